package com.tencent.android.hwpush;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.huawei.hms.support.api.push.PushReceiver;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HWPushMessageReceiverTest {

    @Test
    public void tokenAndMessageReachThePushSdk() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        BroadcastReceiver push = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter("com.tencent.android.tpush.action.FEEDBACK");
        filter.addAction("com.tencent.android.tpush.action.PUSH_MESSAGE");
        app.registerReceiver(push, filter);
        XGPushConfig.enableOtherPush(app, true);

        // The Huawei push service's broadcasts reach the receiver the manifest declares.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(app.getPackageName())
                .putExtra(PushReceiver.EXTRA_TOKEN, "hw-token-1".getBytes(StandardCharsets.UTF_8)));
        app.sendBroadcast(new Intent(PushReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushReceiver.EXTRA_MESSAGE, "{\"gift\":3}".getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hw-token-1", XGPushConfig.getOtherPushToken(app));
        assertEquals(2, received.size());
        assertEquals("hw-token-1", received.get(0).getStringExtra("other_push_token"));
        assertEquals(1, received.get(0).getIntExtra("TPUSH.FEEDBACK", 0));
        assertEquals("{\"gift\":3}", received.get(1).getStringExtra("content"));
        assertEquals(102, received.get(1).getIntExtra("pushChannel", 0));
    }
}
