/*
 * Receives room push messages from the channel, keeps those addressed to the current user and
 * routes them to listeners or the context's event dispatcher. The constructor picks the push
 * command list (defaults or an extras override) and takes one PushReceiver per command.
 * startReceive registers this object with each receiver under its command, and stopReceive
 * unregisters them. Each push passes through onPush, which unwraps an ExtData envelope, checks the
 * sub-command, filters by target uid, and then dispatchPushEvent picks a route by event type.
 */
package com.tencent.ilivesdk.audioroommediaservice.network;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.MLog;
import com.tencent.ilivesdk.audioroommediaservice.model.ServerResponseDO;
import com.tencent.ilivesdk.audioroommediaservice.nano.AudioRoomPushEvent;
import com.tencent.ilivesdk.audioroommediaservice.nano.ExtraField;
import com.tencent.ilivesdk.audioroommediaservice.nano.OnStagePushBody;
import com.tencent.ilivesdk.audioroommediaservice.nano.ServerResponse;
import com.tencent.ilivesdk.audioroommediaservice.push_head.nano.ExtData;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Acts as the PushCallback for every registered command; the cmd argument of onPush is not used
 * for routing, only the payload.
 */
public class AudioRoomPushReceiver implements PushCallback {
    public static final String TAG = "AudioRoomPushReceiver";
    public static final int PUSH_SUBCMD = 1;
    /**
     * Copy-on-write so that listeners can be added or removed while a notification is iterating.
     */
    public final CopyOnWriteArrayList<ListUpdateEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Indexed in step with pushCmds: receivers.get(i) is registered for pushCmds[i].
     */
    public final ArrayList<PushReceiver> receivers = new ArrayList<>(2);
    /**
     * Default push commands, replaced as a whole when the extras supply a list.
     */
    public int[] pushCmds = {163, 166};
    public final AudioRoomContext context;

    public AudioRoomPushReceiver(AudioRoomContext context) {
        this.context = context;
        // An int array under this extras key overrides the defaults; if the key is absent, the
        // defaults stay.
        int[] pushCmds = context.getAppGeneralInfo().getExtras().getIntArray("audio_room.push_receive_cmds");
        if (pushCmds != null) {
            MLog.verbose(TAG, "configured custom room push cmds: %s", Arrays.toString(pushCmds));
            this.pushCmds = pushCmds;
        }
        // One receiver per command is taken here, so the list size equals pushCmds.length and the
        // index pairing in startReceive holds.
        for (int i = 0; i < this.pushCmds.length; i++) {
            receivers.add(context.getPushReceiver());
        }
    }

    /**
     * Guards against double registration; it is cleared by stopReceive so a later startReceive can
     * register again.
     */
    public boolean started = false;

    @UiThread
    public void startReceive() {
        if (started) {
            MLog.error(TAG, "already start! ignore!");
            return;
        }
        MLog.info(TAG, "start receive Push");
        started = true;
        // Pairs each receiver with the command at the same index, for example receivers.get(1)
        // with 166 under the defaults.
        for (int i = 0; i < receivers.size(); i++) {
            receivers.get(i).register(pushCmds[i], this);
        }
    }

    /**
     * Unregisters every receiver whether or not startReceive ran, then allows a fresh start.
     */
    @UiThread
    public void stopReceive() {
        MLog.info(TAG, "stop receive Push");
        for (PushReceiver receiver : receivers) {
            receiver.unregister();
        }
        started = false;
    }

    /**
     * A push with no target uids goes to everyone. Otherwise it is kept only when ArrayUtils.indexOf, called
     * with toUids and this user's uid, returns a non-negative value.
     */
    private boolean shouldDispatchToMe(AudioRoomPushEvent event) {
        // The uid filter applies only when toUids is non-empty.
        boolean send = event.toUids.length == 0 || ArrayUtils.indexOf(event.toUids, context.getUid()) >= 0;
        if (!send) {
            MLog.verbose(TAG, "shouldDispatchToMySelf message is not to myself(%d), ignore", context.getUid());
        }
        return send;
    }

    @UiThread
    @Override
    public void onPush(int cmd, byte[] data) {
        // Pushes are dropped with no log when the payload is null, the envelope has another
        // sub-command or fails to parse, or the push targets other users.
        if (data == null) return;
        AudioRoomPushEvent event = extractPushEvent2(data);
        if (event == null) {
            return;
        }
        if (!shouldDispatchToMe(event)) {
            return;
        }
        dispatchPushEvent(event);
    }

    public void addListUpdateListener(ListUpdateEventListener listener) {
        // Adding the same listener twice keeps one entry, so it is notified once per update.
        listeners.addIfAbsent(listener);
    }

    public void removeListUpdateListener(ListUpdateEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Iterates a snapshot of the list, so a listener that removes itself during the callback does
     * not affect this round.
     */
    private void notifyListUpdate(int listUpdateType, long sequence, String notifyMessage) {
        for (ListUpdateEventListener listener : listeners) {
            listener.onListUpdate(listUpdateType, sequence, notifyMessage);
        }
    }

    private void dispatchOnStagePush(int eventType, OnStagePushBody body) {
        context.getEventDispatcher().dispatchInviteEvent(eventType, body);
    }

    private void dispatchEventFields(AudioRoomMediaServiceInterface.EventIdEnum eventType, ExtraField[] fields) {
        context.getEventDispatcher().dispatchCommonObject(eventType, fields);
    }

    private void dispatchExtraFields(int eventType, ExtraField[] fields) {
        context.getEventDispatcher().dispatchCommonObjectById(eventType, fields);
    }

    private void dispatchServerError(ServerResponse error) {
        ServerResponseDO responseDO = ServerResponseDO.fromNano(error);
        context.getEventDispatcher().dispatchObjectEvent(AudioRoomMediaServiceInterface.EventIdEnum.ObjectEvent_OnServerErrorMessage, ServerResponseDO.toMap(responseDO));
    }

    /**
     * Routes by event type: 2 goes to the list listeners, 4 to the pending-count event, 1 and 3 to
     * invite events 10 and 11, and 5 to the server error event. Any other type is dispatched by
     * its own id only when it is flagged as common extra data.
     */
    private void dispatchPushEvent(AudioRoomPushEvent event) {
        switch (event.eventType) {
            case 2:
                notifyListUpdate(event.listUpdateType, event.sequence, event.message);
                break;
            case 4:
                dispatchEventFields(AudioRoomMediaServiceInterface.EventIdEnum.ObjectEvent_OnPendingListNumUpdate, event.pendingListNumUpdateBody);
                break;
            case 1:
                dispatchOnStagePush(10, event.invitePushBody);
                break;
            case 3:
                dispatchOnStagePush(11, event.agreePushBody);
                break;
            case 5:
                dispatchServerError(event.serverMessage);
                break;
            default:
                if (event.isCommonExtraData) {
                    dispatchExtraFields(event.eventType, event.commonExtraData);
                } else {
                    MLog.warn(TAG, "dispatchPushEvent no matched event type(%d), wont dispatch...", event.eventType);
                }
        }
    }

    @Nullable
    private AudioRoomPushEvent extractPushEvent2(byte[] data) {
        try {
            ExtData extData = ExtData.parseFrom(data);
            if (extData.cmd != PUSH_SUBCMD) {
                MLog.verbose(TAG, "extractPushEvent() event received, but subcmd didn't match (%d!=%d), ignore..", PUSH_SUBCMD, extData.cmd);
                return null;
            }
            AudioRoomPushEvent event = AudioRoomPushEvent.parseFrom(extData.data);
            MLog.info(TAG, "extractPushEvent() event=%s", event);
            return event;
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
            MLog.info(TAG, "extractPushEvent() parse push error! %s", e.toString());
        }
        return null;
    }

    /**
     * Notified for type-2 pushes with the list type, the sequence and the message from the push.
     */
    public interface ListUpdateEventListener {
        public void onListUpdate(int type, long sequence, String message);
    }
}
