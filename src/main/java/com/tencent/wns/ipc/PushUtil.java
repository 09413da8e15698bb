package com.tencent.wns.ipc;

import android.os.Handler;
import android.os.HandlerThread;
import android.content.Intent;

import com.tencent.wns.data.PushData;
import com.tencent.wns.debug.WnsLog;

/**
 * 应用推送服务（AbstractPushService）收到的Intent的解析与分发
 */
public final class PushUtil {
    public static final String TAG = "PushUtil";
    public static final int TYPE_DATA = 1;
    public static final int TYPE_EXPIRED = 3;
    /** 推送标记里表示"不缓存"的位 */
    public static final int FLAG_NO_CACHE = 0x1;

    private PushUtil() {
    }

    public static boolean isUncachedPush(PushData data) {
        return data != null && (data.getFlag() & FLAG_NO_CACHE) != 0;
    }

    /** 推送数据交给客户端的工作线程（没有时在当前线程）执行pushData */
    public static boolean handleIntent(final IPushClient client, Intent intent) {
        if (client == null || intent == null) {
            return false;
        }
        int type = intent.getIntExtra("push.type", 0);
        if (type == TYPE_DATA) {
            final PushData[] datas = PushData.fromIntent(intent);
            WnsLog.info(TAG, "push data x" + datas.length + " for uin " + intent.getLongExtra("uin", 0));
            HandlerThread thread = client.getWorkerThread();
            if (thread != null && thread.getLooper() != null) {
                return new Handler(thread.getLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        client.pushData(datas);
                    }
                });
            }
            return client.pushData(datas);
        }
        if (type == TYPE_EXPIRED) {
            WnsLog.warn(TAG, "push expired, b2 expired = " + intent.getBooleanExtra("push.expired", false));
            return true;
        }
        return false;
    }
}
