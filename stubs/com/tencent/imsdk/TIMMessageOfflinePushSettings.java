/*
 * Stand-in for the IM SDK (com.tencent.imsdk), which cannot be had here: an in-memory IM service
 * with only the members the IM plug-in calls. See TIMManager.
 */
package com.tencent.imsdk;

public class TIMMessageOfflinePushSettings {

    public void setEnabled(boolean enabled) {
    }

    public void setDescr(String descr) {
    }

    public void setExt(byte[] ext) {
    }

    public void setAndroidSettings(AndroidSettings androidSettings) {
    }

    public void setIosSettings(IOSSettings iosSettings) {
    }

    public static class AndroidSettings {
        public void setTitle(String title) {
        }
    }

    public static class IOSSettings {
        public void setTitle(String title) {
        }
    }
}
