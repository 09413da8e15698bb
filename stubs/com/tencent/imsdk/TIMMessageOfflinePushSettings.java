/*
 * Stand-in for the IM SDK (com.tencent.imsdk), which cannot be had here: an in-memory IM service
 * with only the members the IM plug-in calls. See TIMManager.
 */
package com.tencent.imsdk;

public class TIMMessageOfflinePushSettings {

    private boolean enabled = true;
    private String descr;
    private byte[] ext;
    private AndroidSettings androidSettings;
    private IOSSettings iosSettings;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public void setAndroidSettings(AndroidSettings androidSettings) {
        this.androidSettings = androidSettings;
    }

    public void setIosSettings(IOSSettings iosSettings) {
        this.iosSettings = iosSettings;
    }

    public static class AndroidSettings {
        private String title;

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class IOSSettings {
        private String title;

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
