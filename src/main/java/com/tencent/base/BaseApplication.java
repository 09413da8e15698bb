/*
 * Application subclass that, on creation, hands Global its context and a host interface whose
 * methods return 0 or null or do nothing.
 */
package com.tencent.base;

import android.app.Application;

import java.util.Map;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // This sets Global's context and host interface, so later getBaseContext and
        // getHostInterface calls do not throw BaseLibException. getReporter and getUserId return
        // null, so callers must handle null.
        Global.init(this, new Global.HostInterface() {
            @Override
            public int getChannelId() {
                return 0;
            }

            @Override
            public Global.AbstractZZReport getReporter() {
                return null;
            }

            @Override
            public int getAppId() {
                return 0;
            }

            @Override
            public String getUserId() {
                return null;
            }

            @Override
            public void logInfo(String tag) {

            }

            // tag , text
            @Override
            public void logError(String tag, String text) {

            }

            @Override
            public void logEvent(String eventName, String uin) {

            }

            @Override
            public Map<String, String> getExtraParams() {
                return null;
            }
        });

    }

}
