// Stand-in for the Bugly upgrade SDK (com.tencent.bugly.beta; the served AAR calls its servers).
// There is no upgrade server, so no upgrade is ever offered: the listeners are only held.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.ui.UILifecycleListener;

public class Beta {
    public static boolean enableHotfix = true;
    public static UILifecycleListener<UpgradeInfo> upgradeDialogLifecycleListener;
    public static DownloadListener downloadListener;
}
