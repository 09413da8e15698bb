/*
 * Turns pushes of type 99 from the adapter's push receiver into strike notices for a listener.
 * setAdapter must run before setViolationStrikeListener or onDestroy, because both read the
 * adapter field directly. Registering a listener decodes each push as a PunishInfo message and
 * hands its extinfo to the listener. onDestroy unregisters from the push receiver.
 */
package com.tencent.ilivesdk.violationstrikeservice;

import android.content.Context;

import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceAdapter;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceInterface;
import com.tencent.protobuf.ilivePunishSvr.nano.PunishInfo;

/**
 * 提供主播违规相关信息的服务
 */
public class ViolationStrikeService implements ViolationStrikeServiceInterface {

    public static final String TAG = "ViolationStrikeService";
    public ViolationStrikeServiceAdapter adapter;

    @Override
    public void init2(Context context) {

    }

    @Override
    public void onDestroy() {
        adapter.getPushReceiver().unregister();
    }

    @Override
    public void setAdapter(ViolationStrikeServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setViolationStrikeListener(final ViolationStrikeListener listener) {
        // The switch below acts only on type 99, so any other push type reaching this callback is
        // ignored.
        adapter.getPushReceiver().register(99, new PushCallback() {
            @Override
            public void onPush(int pushType, byte[] data) {
                switch (pushType) {
                    case 99:
                        /**
                         * 收到警告告警信息
                         */
                        try {
                            PunishInfo info = PunishInfo.parseFrom(data);
                            if (listener != null) {
                                adapter.getLog().info(TAG, "on punish: " + info.type + " msg: " + info.extinfo);
                                // Every decoded punish push is reported as NOTICE, whatever
                                // info.type holds; info.type is only logged. With a null listener
                                // the push is still parsed but nothing is logged or reported.
                                listener.onStrike(StrikeType.NOTICE, info.extinfo);
                            }
                        } catch (Exception e) {
                            // Parse or listener exceptions are logged at verbose level and
                            // swallowed here, so they never leave the push callback.
                            adapter.getLog().verbose(TAG, e.getMessage());
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }


}
