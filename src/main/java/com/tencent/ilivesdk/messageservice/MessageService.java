package com.tencent.ilivesdk.messageservice;

import android.content.Context;
import android.util.Base64;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceAdapter;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间消息服务：发送聊天消息，并把房间推送里的聊天消息分发给监听者。消息在通道和推送里都是 JSON。
 */
public class MessageService implements MessageServiceInterface {

    public static final String TAG = "MessageService";
    public static final String CMD_SEND = "ilive-message-Send";
    public static final int TIMEOUT = 10000;

    public MessageServiceAdapter adapter;
    public List<ReceiveMessageListener> listeners = new CopyOnWriteArrayList<>();
    // 已取消的消息 id，它们的发送结果不再回调
    public Set<Long> cancelledIds = new HashSet<>();
    public PushReceiver pushReceiver;

    @Override
    public void setAdapter(MessageServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void init2(Context context) {
        pushReceiver = adapter.getPushReceiver().register(MessageData.TYPE_DEFAULT, new PushCallback() {
            @Override
            public void onPush(int cmd, byte[] body) {
                try {
                    MessageData messageData = fromJson(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    for (ReceiveMessageListener listener : listeners) {
                        listener.onMessage(messageData);
                    }
                } catch (JSONException e) {
                    adapter.getLog().e(TAG, "bad message push " + e);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (pushReceiver != null) {
            pushReceiver.unregister();
            pushReceiver = null;
        }
        listeners.clear();
    }

    @Override
    public void addReceiveListener(ReceiveMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeReceiveListener(ReceiveMessageListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void sendMessage(MessageData messageData, OnSendMessageCallback callback) {
        sendMessageWithFlag(messageData, callback, 0);
    }

    @Override
    public void sendMessageWithFlag(MessageData messageData, final OnSendMessageCallback callback, int savedbType) {
        final long msgId = messageData.msgId;
        synchronized (cancelledIds) {
            cancelledIds.remove(msgId);
        }
        JSONObject req;
        try {
            req = toJson(messageData);
            req.put("appId", adapter.getAppId());
            req.put("uid", adapter.getUserId());
            req.put("savedbType", savedbType);
        } catch (JSONException e) {
            callback.onFailure(-1, e.toString());
            return;
        }
        adapter.getChannel().sendRequest(CMD_SEND, req.toString().getBytes(StandardCharsets.UTF_8), TIMEOUT, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                if (isCancelled(msgId) || callback == null) {
                    return;
                }
                try {
                    JSONObject rsp = new JSONObject(new String(data, StandardCharsets.UTF_8));
                    int retcode = rsp.optInt("retcode", -1);
                    if (retcode == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(retcode, rsp.optString("errmsg"));
                    }
                } catch (JSONException e) {
                    callback.onFailure(-1, e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                if (!isCancelled(msgId) && callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    @Override
    public void cancelMessage(long msgId) {
        synchronized (cancelledIds) {
            cancelledIds.add(msgId);
        }
    }

    private boolean isCancelled(long msgId) {
        synchronized (cancelledIds) {
            return cancelledIds.contains(msgId);
        }
    }

    public static JSONObject toJson(MessageData data) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msgType", data.msgType);
        json.put("msgSubType", data.msgSubType);
        json.put("msgId", data.msgId);
        json.put("sessionId", data.sessionId);
        json.put("text", data.text);
        json.put("speaker", new JSONObject().put("uid", data.speaker.uid).put("nickname", data.speaker.nickname)
                .put("avatarUrl", data.speaker.avatarUrl).put("openId", data.speaker.openId)
                .put("gender", data.speaker.gender).put("city", data.speaker.city));
        JSONArray elements = new JSONArray();
        for (MessageData.MsgElement element : data.content.elements) {
            JSONObject e = new JSONObject().put("elementType", element.elementType).put("timestamp", element.timestamp);
            if (element.text.content != null) {
                e.put("text", new String(element.text.content, StandardCharsets.UTF_8));
            }
            e.put("imageUrl", element.image.url);
            elements.put(e);
        }
        json.put("elements", elements);
        JSONArray ext = new JSONArray();
        for (MessageData.ExtData extData : data.content.extData) {
            ext.put(new JSONObject().put("key", extData.key)
                    .put("value", extData.value == null ? "" : Base64.encodeToString(extData.value, Base64.NO_WRAP)));
        }
        json.put("ext", ext);
        return json;
    }

    public static MessageData fromJson(JSONObject json) throws JSONException {
        MessageData data = new MessageData();
        data.msgType = json.optInt("msgType");
        data.msgSubType = json.optInt("msgSubType");
        data.msgId = json.optInt("msgId");
        data.sessionId = json.optString("sessionId");
        data.text = json.optString("text", null);
        JSONObject speaker = json.optJSONObject("speaker");
        if (speaker != null) {
            data.speaker.uid = speaker.optLong("uid");
            data.speaker.nickname = speaker.optString("nickname");
            data.speaker.avatarUrl = speaker.optString("avatarUrl");
            data.speaker.openId = speaker.optString("openId");
            data.speaker.gender = speaker.optInt("gender");
            data.speaker.city = speaker.optString("city");
        }
        JSONArray elements = json.optJSONArray("elements");
        for (int i = 0; elements != null && i < elements.length(); i++) {
            JSONObject e = elements.getJSONObject(i);
            MessageData.MsgElement element = data.new MsgElement();
            element.elementType = e.optInt("elementType");
            element.timestamp = e.optLong("timestamp");
            if (e.has("text")) {
                element.text.content = e.getString("text").getBytes(StandardCharsets.UTF_8);
            }
            element.image.url = e.optString("imageUrl", null);
            data.content.elements.add(element);
        }
        JSONArray ext = json.optJSONArray("ext");
        for (int i = 0; ext != null && i < ext.length(); i++) {
            JSONObject e = ext.getJSONObject(i);
            MessageData.ExtData extData = data.new ExtData();
            extData.key = e.optInt("key");
            extData.value = Base64.decode(e.optString("value"), Base64.NO_WRAP);
            data.content.extData.add(extData);
        }
        return data;
    }
}
