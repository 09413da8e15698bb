/*
 * Fans room events out to every registered EventHandler, either as list events or as map-shaped
 * object events. The handler list is copy-on-write, so handlers may register or unregister while a
 * dispatch runs; each loop walks the snapshot taken when it began. dispatchListEvent and
 * dispatchObjectEvent also report each dispatch to the context's event monitor, with the event
 * name, the handler count and the payload. The invite and extra-field paths build their own maps
 * and only log them.
 */
package com.tencent.ilivesdk.audioroommediaservice.logic;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.MLog;
import com.tencent.ilivesdk.audioroommediaservice.model.ExtraFields;
import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;
import com.tencent.ilivesdk.audioroommediaservice.nano.ExtraField;
import com.tencent.ilivesdk.audioroommediaservice.nano.OnStagePushBody;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioRoomEventDispatcher {
    public static final String TAG = "AudioRoomEventDispatcher";
    public final AudioRoomContext context;
    /**
     * addIfAbsent keeps each handler at most once, so a handler registered twice still receives
     * each event only once.
     */
    public final CopyOnWriteArrayList<AudioRoomMediaServiceInterface.EventHandler> handlers = new CopyOnWriteArrayList<>();

    public AudioRoomEventDispatcher(AudioRoomContext context) {
        this.context = context;
    }

    public void addEventHandler(@NonNull AudioRoomMediaServiceInterface.EventHandler handler) {
        handlers.addIfAbsent(handler);
    }

    public void removeEventHandler(@NonNull AudioRoomMediaServiceInterface.EventHandler handler) {
        handlers.remove(handler);
    }

    public void dispatchListEvent(AudioRoomMediaServiceInterface.EventIdEnum eventId, @NonNull List<Object> elements) {
        EventMonitor.MonitorEvent monitorEvent = EventMonitor.MonitorEvent.DISPATCH_COMMON_LIST_EVENT;
        // Volume updates are reported under their own monitor event, kept apart from every other
        // list event.
        if (eventId == AudioRoomMediaServiceInterface.EventIdEnum.ListEvent_VolumeDataUpdate) {
            monitorEvent = EventMonitor.MonitorEvent.DISPATCH_AUDIO_VOLUME_LIST_EVENT;
        }
        this.context.getEventMonitor().onEvent(monitorEvent, "event", String.valueOf(eventId), "listeners", String.valueOf(handlers.size()), "list", String.valueOf(elements));
        for (AudioRoomMediaServiceInterface.EventHandler handler : handlers) {
            handler.onListEvent(eventId.getId(), elements);
        }
    }

    public void dispatchObjectEvent(AudioRoomMediaServiceInterface.EventIdEnum eventId, @NonNull Map<String, Object> map) {
        this.context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.DISPATCH_OBJECT_EVENT, "event", String.valueOf(eventId), "listeners", String.valueOf(handlers.size()), "object", String.valueOf(map));
        for (AudioRoomMediaServiceInterface.EventHandler handler : handlers) {
            handler.onObjectEvent(eventId.getId(), map);
        }
    }

    /**
     * Takes a raw int id rather than an enum. The map holds the sender and target user ids, each
     * converted to a map, plus the seat id, and the same map instance goes to every handler.
     */
    public void dispatchInviteEvent(int eventId, @NonNull OnStagePushBody pbBody) {
        MLog.debug(TAG, "[P1] dispatchInviteEvent %d %s", eventId, pbBody.toString());
        Map<String, Object> data = new ArrayMap<>();
        data.put("fromUid", UserIdDO.toMap(UserIdDO.fromNano(pbBody.fromUid)));
        data.put("toUid", UserIdDO.toMap(UserIdDO.fromNano(pbBody.toUid)));
        data.put("seatId", pbBody.seatId);
        for (AudioRoomMediaServiceInterface.EventHandler handler : handlers) {
            handler.onObjectEvent(eventId, data);
        }
    }

    /**
     * Turns the extra fields into a map and passes the enum's numeric id to the handlers.
     */
    public void dispatchCommonObject(AudioRoomMediaServiceInterface.EventIdEnum eventId, ExtraField[] extraFields) {
        HashMap<String, Object> data = ExtraFields.toHashMap(extraFields);
        MLog.debug(TAG, "[P1] dispatchCommonObject %s -> %s", eventId, data);
        for (AudioRoomMediaServiceInterface.EventHandler handler : handlers) {
            handler.onObjectEvent(eventId.getId(), data);
        }
    }

    /**
     * Works the same as dispatchCommonObject, but for ids that are passed through as plain ints.
     */
    public void dispatchCommonObjectById(int eventId, ExtraField[] extraFields) {
        HashMap<String, Object> data = ExtraFields.toHashMap(extraFields);
        MLog.debug(TAG, "[P1] dispatchCommonObject %d -> %s", eventId, data);
        for (AudioRoomMediaServiceInterface.EventHandler handler : handlers) {
            handler.onObjectEvent(eventId, data);
        }
    }
}
