package com.tencent.falco.base.channel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelServiceAdapter;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.wns.WnsInterface;
import com.tencent.falco.base.wns.WnsComponent;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelComponentTest {
    private final List<String> results = new ArrayList<>();

    /**
     * The WNS transfer as the access server answers it: the reply names the command and echoes
     * the body; "slow" commands time out with WNS code 515.
     */
    static class TransferClient extends WnsClient {
        @Override
        public void sendTransfer(RemoteData.TransferArgs args, RemoteCallback.TransferCallback callback) {
            RemoteData.TransferResult result = new RemoteData.TransferResult();
            if (args.getCommand().startsWith("slow")) {
                callback.onError(args, 515);
                return;
            }
            result.setBizBuffer((args.getCommand() + "/" + args.getTimeout() + ":"
                    + new String(args.getBusiData(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            callback.onResult(args, result.getBundle());
        }
    }

    private ChannelCallback record() {
        return new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                results.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off main ")
                        + new String(data, StandardCharsets.UTF_8));
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                results.add("error " + isTimeout + " " + code);
            }
        };
    }

    @Test
    public void requestsTravelOverWnsAndPushesReachTheirReceivers() throws Exception {
        final WnsComponent wns = new WnsComponent(new TransferClient());
        ChannelComponent channel = new ChannelComponent(new ChannelServiceAdapter() {
            public LogInterface getLogger() {
                return null;
            }

            public AppGeneralInfoService getGeneralInfo() {
                return null;
            }

            public int getAppId() {
                return 1;
            }

            public WnsInterface getWns() {
                return wns;
            }

            public String getAppKey() {
                return "";
            }
        });
        byte[] body = "hi".getBytes(StandardCharsets.UTF_8);
        // the WNS client answers on a thread of its own; the channel hands replies out on the main looper
        Thread wnsThread = new Thread(() -> {
            channel.sendRequest("ilive-room-EnterRoom", body, 3000, record());
            channel.sendRequest("ilive-login", "Login", body, record());
            channel.sendRequest(29952, 3, body, record());
            channel.sendRequest("slow-cmd", body, record());
        });
        wnsThread.start();
        wnsThread.join();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        PushReceiver receiver = channel.getPushReceiver();
        PushCallback push = (cmd, data) -> results.add("push " + cmd + " " + new String(data, StandardCharsets.UTF_8));
        receiver.register(200, push);
        channel.onPush(200, body);
        receiver.unregister();
        channel.onPush(200, body);

        assertEquals("[ilive-room-EnterRoom/3000:hi, ilive-login-Login/15000:hi, ilive.29952.3/15000:hi,"
                + " error true 515, push 200 hi]", results.toString());
    }
}
