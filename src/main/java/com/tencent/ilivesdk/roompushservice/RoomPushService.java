/*
 * Thin service facade that forwards every call to the process-wide RoomPushMgr singleton. The
 * constructor hands the adapter to it, init sets the channel and starts polling, onDestroy resets
 * the manager, and getPushReceiver hands out receivers that later register with it.
 */
package com.tencent.ilivesdk.roompushservice;

import android.content.Context;

import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.roompushservice.impl.RoomPushMgr;
import com.tencent.ilivesdk.roompushservice.impl.RoomPushReceiverImpl;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceAdapter;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;

public class RoomPushService implements RoomPushServiceInterface
{
    public RoomPushServiceAdapter adapter;

    public RoomPushService(RoomPushServiceAdapter adapter)
    {
        this.adapter = adapter;
        // The manager is shared, so the adapter of the most recently constructed service replaces
        // any earlier one.
        RoomPushMgr.getInstance().setAdapter(adapter);
    }

    @Override
    public void setPushInterval(long interval, long duration) {
        RoomPushMgr.getInstance().setPushInterval(interval,duration);
    }

    @Override
    public void init2(Context context)
    {

    }

    @Override
    public void init(int appid, int channelId)
    {
        // A non-zero channelId starts the pull loop immediately.
        RoomPushMgr.getInstance().setChannel(appid,channelId);
    }

    @Override
    public void onDestroy()
    {
        RoomPushMgr.getInstance().reset();
    }

    @Override
    public PushReceiver getPushReceiver()
    {
        // A new receiver is returned on each call; it receives nothing until register is called on
        // it.
        return new RoomPushReceiverImpl(adapter);
    }
}
