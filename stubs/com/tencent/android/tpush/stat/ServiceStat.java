// Stand-in for the TPNS push SDK (com.tencent.android.tpush, not served): its click statistics.
// There is no statistics server; each report goes to logcat with its message id.
package com.tencent.android.tpush.stat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ServiceStat {
    public static void appReportNotificationClicked(Context context, Intent intent) {
        Log.i("ServiceStat", "notification clicked, msgId=" + intent.getLongExtra("msgId", 0L));
    }
}
