/*
 * Main-process startup: after the base init it starts the crash monitor, user-action reporting and
 * WnsUtil's global setup with the application object, then calls FlutterMain.startInitialization,
 * which must run before a Flutter engine is used.
 */
package com.tencent.ttcaige;

import com.tencent.beacon.event.UserAction;
import com.tencent.melonteam.util.app.BaseAppInterface;
import com.tencent.melonteam.util.app.BaseApplication;
import com.tencent.melonteam.util.app.Global;
import com.tencent.ttcaige.bugly.BuglyModule;
import com.tencent.ttcaige.utils.WnsUtil;

import io.flutter.view.FlutterMain;

public class MainAppInterface extends BaseAppInterface {

    @Override
    public void init() {
        super.init();
        BaseApplication application = Global.getApplication();
        BuglyModule.initCrashMonitor();
        UserAction.initUserAction(application, true);
        WnsUtil.initGlobal(application);

        FlutterMain.startInitialization(application);
    }
}
