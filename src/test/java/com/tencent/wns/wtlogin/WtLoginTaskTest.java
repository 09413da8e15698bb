package com.tencent.wns.wtlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.tencent.base.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The QQ ticket refresh that WnsBizServant submits when the server says the VKey expired: the
 * login helper loads its native library (the build's stand-in), and each refresh ends with the
 * login SDK's refusal, the second one with the same key too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WtLoginTaskTest {

    @Test
    public void eachTicketRefreshEndsWithTheLoginSdkRefusal() throws Exception {
        Global.init(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 2; i++) {
            final BlockingQueue<WtLoginResult> results = new LinkedBlockingQueue<WtLoginResult>();
            WtLoginTask task = new WtLoginTask("10001", 102, null, 549000910L, 549000910L, 1000645L, null);
            task.setListener(new WtLoginListener() {
                @Override
                public void onLoginResult(WtLoginTask task, WtLoginResult result) {
                    results.add(result);
                }
            });
            // submitted from a worker thread, as the servant does: the helper's first use blocks
            // until its library is loaded
            Thread submitter = new Thread(task::submit);
            submitter.setDaemon(true);
            submitter.start();
            WtLoginResult result = results.poll(20, TimeUnit.SECONDS);
            assertNotNull("refresh " + i + " got no result", result);
            assertEquals(WtBaseHelper.ERROR_NOT_SUPPORTED, result.getCode());
        }
    }
}
