// Stand-in for the Bugly upgrade SDK (com.tencent.bugly.beta; the served AAR calls its servers).
package com.tencent.bugly.beta.download;

public class DownloadTask {
}
