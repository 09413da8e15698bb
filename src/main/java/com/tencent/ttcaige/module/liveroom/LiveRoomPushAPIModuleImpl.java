/*
 * Registers the room push commands that Flutter asks for with the room push service. Each received
 * push goes to the Flutter sink as a map of cmd and raw data bytes. onContextBind must run first
 * to fetch the service from the room engine; until it succeeds, initCmd and setPullInterval reply
 * success without doing anything. Each registered command keeps its PushReceiver in receivers,
 * keyed by command number, so uninitCmd and onRelease can unregister it.
 */
package com.tencent.ttcaige.module.liveroom;

import android.util.SparseArray;

import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.pridator.log.MLog;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class LiveRoomPushAPIModuleImpl extends LiveRoomPushAPIModule implements PushCallback {

    public RoomPushServiceInterface roomPushService;

    public EventChannel.EventSink eventSink;

    /**
     * Maps command number to its receiver, with one entry per command, since initCmd refuses
     * duplicates.
     */
    public SparseArray<PushReceiver> receivers = new SparseArray<>();

    public LiveRoomPushAPIModuleImpl() {
    }

    @Override
    public void initCmd(int cmd, MethodChannel.Result result) {
        // A second init of the same command is refused but still answers success, so Flutter sees
        // no error.
        if(receivers.indexOfKey(cmd) >= 0) {
            MLog.logError(TAG, String.format("cmd 0x%x already exist!", cmd));
            result.success(null);
            return;
        }

        MLog.logInfo(TAG, String.format("init cmd 0x%x", cmd));

        if( roomPushService != null ) {
            PushReceiver receiver = roomPushService.getPushReceiver().register(cmd, this);
            // SparseArray.append is optimised for a key larger than all present ones and otherwise
            // behaves like put.
            receivers.append(cmd, receiver);
        }
        result.success(null);
    }

    @Override
    public void uninitCmd(int cmd, MethodChannel.Result result) {
        PushReceiver receiver = receivers.get(cmd);
        if(receiver != null) {
            MLog.logInfo(TAG, String.format("uninit cmd 0x%x", cmd));
            receiver.unregister();
            receivers.delete(cmd);
        }
        else{
            MLog.logError(TAG, String.format("cmd 0x%x not exist!", cmd));
        }
        // Replies success whether or not the command was registered.
        result.success(null);
    }

    @Override
    public void onRelease() {
        MLog.logInfo(TAG, "release");

        super.onRelease();
        // Unregisters every stored receiver and empties the map, so no receiver stays attached to
        // this module after release.
        for(int i=0,l=receivers.size();i<l;++i){
            PushReceiver receiver = receivers.valueAt(i);
            receiver.unregister();
        }
        receivers.clear();
    }

    @Override
    public void stopListen() {
        eventSink = null;
    }

    @Override
    public void onContextBind() {
        RoomEngine roomEngine = BizEngineMgr.getInstance().getRoomEngine();
        if (roomEngine == null) {
            MLog.logError(TAG, "roomEngine == null");
            return;
        }

        roomPushService = roomEngine.getService(RoomPushServiceInterface.class);
    }

    @Override
    public void setPullInterval(long interval, long duration, MethodChannel.Result result) {
        if( roomPushService != null ) {
            roomPushService.setPushInterval(interval, duration);
        }
        result.success(null);
    }

    @Override
    public void startListen(EventChannel.EventSink events) {
        this.eventSink = events;
    }

    @Override
    public void onPush(int type, byte[] data) {
        MLog.logInfo(TAG,String.format("onRecv cmd 0x%x",type));

        // Pushes that arrive while Flutter is not listening are dropped, not queued.
        if (eventSink != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("cmd", type);
            params.put("data", data);

            eventSink.success(params);
        }
    }
}
