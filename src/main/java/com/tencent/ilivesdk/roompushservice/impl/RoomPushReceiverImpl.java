/*
 * Binds one command id and callback to RoomPushMgr. register stores both and adds this object to
 * the manager's receiver set; unregister clears the callback and removes it, after which messages
 * no longer reach it.
 */
package com.tencent.ilivesdk.roompushservice.impl;

import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceAdapter;

public class RoomPushReceiverImpl implements PushReceiver
{
    public int cmdId;
    public PushCallback callback;
    public RoomPushServiceAdapter adapter;

    public RoomPushReceiverImpl(RoomPushServiceAdapter adapter)
    {
        this.adapter = adapter;
    }

    public int getCmdId()
    {
        return cmdId;
    }

    public PushCallback getCallback()
    {
        return callback;
    }

    @Override
    public PushReceiver register(int cmdId, PushCallback callback)
    {
        // Registering again overwrites the command and callback; the set keeps this object only
        // once, so it listens for one command at a time.
        this.cmdId = cmdId;
        this.callback = callback;
        RoomPushMgr.getInstance().addReceiver(this);
        return this;
    }

    @Override
    public void unregister()
    {
        callback = null;
        RoomPushMgr.getInstance().removeReceiver(this);
    }
}
