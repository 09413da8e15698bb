/*
 * Non-main processes only start the crash monitor after the base init.
 */
package com.tencent.ttcaige;

import com.tencent.melonteam.util.app.BaseAppInterface;
import com.tencent.ttcaige.bugly.BuglyModule;

public class OtherAppInterface extends  BaseAppInterface  {


    @Override
    public void init() {
        super.init();
        BuglyModule.initCrashMonitor();
    }
}
