/*
 * Bridges a Flutter app's method and event channels to the IM SDK's TIMManager, turning SDK
 * callbacks into JSON responses built by the Tim* model classes. A caller is expected to run init
 * before login and any messaging or conversation call, because init registers the refresh and
 * message listeners and the user config. Each MethodChannel call is answered through
 * result.success, with failures carried as a nonzero code inside the JSON rather than through
 * result.error. Incoming messages and conversation refreshes are pushed over the event sinks that
 * the listen_ methods store. Badge updates take one of two routes depending on the device
 * manufacturer.
 */
package com.pridator.flutterim;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.pridator.flutterim.mode.TimConversation;
import com.pridator.flutterim.mode.TimConversationRefreshPush;
import com.pridator.flutterim.mode.TimConversationRsp;
import com.pridator.flutterim.mode.TimMessage;
import com.pridator.flutterim.mode.TimMessagePush;
import com.pridator.flutterim.mode.TimMessageRsp;
import com.pridator.flutterim.mode.TimRsp;
import com.pridator.flutterim.utils.ThirdPushTokenMgr;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.shortcut.badge.BadgeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ImsdkAPIModuleImpl extends ImsdkAPIModule {

    /**
     * Notification channel id, registered and used only on API 26 and above when a badge
     * notification is posted.
     */
    public static final String NOTIFICATION_CHANNEL = "com.pridator.flutterim";

    /**
     * Set by the first getInstance call and reused afterwards, so the context of that first call
     * is the one every later call uses.
     */
    public static ImsdkAPIModuleImpl mInstance;

    /**
     * Paging anchors for getLocalMessages, keyed by conversation id only, so a C2C and a group
     * conversation with the same id share one entry.
     */
    public Map<String, TIMMessage> pageLastMessageMap = new HashMap<>();

    public Context mContext;
    /**
     * Stored by listen_listenConversation and listen_listenMessage; until then they are null and
     * pushed events are logged and dropped.
     */
    public EventChannel.EventSink convEventSink;
    public EventChannel.EventSink msgEventSink;
    public NotificationManager mNotificationManager;

    /**
     * Incremented before each badge notification, so the first one gets id 1 and each later one
     * gets a new id instead of replacing the previous notification.
     */
    public int notificationId;

    /**
     * Last count sent on the manufacturer-specific badge path, used to compute the difference for
     * the next call; the other path ignores it.
     */
    public int lastBadgeNumber = 0;

    /**
     * Set through setPushToken and forwarded to the SDK only on a successful login, so a token set
     * after login waits for the next login.
     */
    public String pushToken;

    public TIMMessageListener timMessageListener;
    public TIMRefreshListener timRefreshListener;

    public ImsdkAPIModuleImpl(Context context) {
        super();
        mContext = context;

        // Created once here so that init can remove and re-add this same instance.
        timMessageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                // A null or empty batch produces no event at all; otherwise every message is
                // wrapped in order and sent as one push with code 0.
                if (list != null && list.size() > 0) {
                    List<TimMessage> msgList = new ArrayList<>();

                    for (TIMMessage m: list) {
                        msgList.add(new TimMessage(m));
                    }

                    TimMessagePush push = new TimMessagePush(0, "ok", msgList);
                    if (msgEventSink != null) {
                        msgEventSink.success(push.toJSON());
                    } else {
                        Log.e("flutter.ImsdkAPIModule", "onNewMessage but eventSink is null");
                    }
                }

                return false;
            }
        };

        timRefreshListener = new TIMRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("flutter.ImsdkAPIModule", "timRefreshListener refresh");
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> list) {
                // Unlike new messages, a refresh is pushed even when the list is null or empty, as
                // an empty conversation list.
                List<TimConversation> l = new ArrayList<>();

                if (list != null && list.size() > 0) {
                    for (TIMConversation c:list) {
                        l.add(new TimConversation(c));
                    }
                }

                TimConversationRefreshPush push = new TimConversationRefreshPush(0, "success", l);
                if (convEventSink != null) {
                    convEventSink.success(push.toJSON());
                } else {
                    Log.e("flutter.ImsdkAPIModule", "onRefreshConversation but eventSink is null");
                }
            }
        };

        // Fetched once here; the badge notification path needs it for creating the channel and
        // posting.
        mNotificationManager = (NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    /**
     * Lazily creates the shared instance; the check and assignment are not synchronized.
     */
    public static ImsdkAPIModuleImpl getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new ImsdkAPIModuleImpl(context);
        }
        return mInstance;
    }

    @Override
    public void login(String uid, String sig, final MethodChannel.Result result) {
        Log.d("flutter.ImsdkAPIModule", "login uid:" + uid);
        // Only the same uid already logged in short-circuits, and the caller gets code 0
        // without a new login.
        if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())
                && TextUtils.equals(TIMManager.getInstance().getLoginUser(), uid)) {
            result.success(new TimRsp(0, "alreay login").toJSON());
            return;
        }
        // The result is answered from the SDK callback, so the Flutter call stays pending until
        // login succeeds or fails.
        TIMManager.getInstance().login(uid,
                sig,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("flutter.ImsdkAPIModule", "login error. code:" + code + ", desc:" + desc);
                        TimRsp rsp = new TimRsp(code, desc);
                        result.success(rsp.toJSON());
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("flutter.ImsdkAPIModule", "login success. TPush pushToken:" + pushToken);
                        // The token is handed to ThirdPushTokenMgr and then pushed to the SDK only
                        // after login, so a token stored earlier by setPushToken is applied at
                        // this point.
                        if (pushToken != null) {
                            ThirdPushTokenMgr.getInstance().setThirdPushToken(pushToken);
                            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                        }

                        TimRsp rsp = new TimRsp(0, "login succ");
                        Log.i("flutter.ImsdkAPIModule", "login success. rsp:" + rsp.toJSON().toString());
                        result.success(rsp.toJSON());
                    }
                });
    }

    @Override
    public void logout(final MethodChannel.Result result) {

        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                result.success(new TimRsp(code, desc).toJSON());
            }

            @Override
            public void onSuccess() {
                result.success(new TimRsp(0, "logout success").toJSON());
            }
        });
    }

    @Override
    public void init(int sdkAppId, MethodChannel.Result result) {
        Log.d("flutter.ImsdkAPIModule", "init appid:" + sdkAppId);

        // Logs are written under a flutter_imsdk folder in external storage, with printing
        // enabled.
        TIMSdkConfig config = new TIMSdkConfig(sdkAppId)
                .enableLogPrint(true)
                .setLogLevel(3)
                .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/flutter_imsdk/");

        TIMManager.getInstance().init(mContext, config);

        TIMUserConfig userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        Log.i("flutter.ImsdkAPIModule", "onForceOffline");
                    }

                    @Override
                    public void onUserSigExpired() {
                        Log.i("flutter.ImsdkAPIModule", "onUserSigExpired");
                    }
                })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        Log.i("flutter.ImsdkAPIModule", "onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        Log.i("flutter.ImsdkAPIModule", "onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        Log.i("flutter.ImsdkAPIModule", "onWifiNeedAuth");
                    }
                })
                .setGroupEventListener(new TIMGroupEventListener() {
                    @Override
                    public void onGroupTipsEvent(TIMGroupTipsElem timGroupTipsElem) {
                        Log.i("flutter.ImsdkAPIModule", "onGroupTipsEvent, type: " + timGroupTipsElem.getTipsType());
                    }
                })
                .setRefreshListener(timRefreshListener);

        // A second config is built from the first one, adding disabled auto report and enabled
        // read receipts on top of the listeners set above.
        userConfig = new TIMUserConfig(userConfig)
                .disableAutoReport(true)
                .enableReadReceipt(true);

        TIMManager.getInstance().setUserConfig(userConfig);

        // Removing first means that calling init again does not leave this listener registered
        // twice, since the same instance is passed each time.
        TIMManager.getInstance().removeMessageListener(timMessageListener);
        TIMManager.getInstance().addMessageListener(timMessageListener);

        Log.d("flutter.ImsdkAPIModule", "init success");

        result.success(new TimRsp(0, "init success").toJSON());
    }

    @Override
    public void sendCustomMessage(String uid,
                                  String content,
                                  String customStr,
                                  String title,
                                  String desc,
                                  final MethodChannel.Result result) {

        TIMMessage msg = new TIMMessage();
        msg.setCustomStr(customStr);

        TIMCustomElem elem = new TIMCustomElem();
        // The payload is the content string encoded with the platform default charset, so content
        // must not be null.
        elem.setData(content.getBytes());

        // A nonzero return from addElement is answered with code -1 before anything is sent.
        if (msg.addElement(elem) != 0) {
            Log.d("flutter.ImsdkAPIModule", "addElement failed");
            result.success(new TimRsp(-1, "addElement failed").toJSON());
            return;
        }

        // Offline push is turned off only when both title and desc are empty; either one non-empty
        // enables it with both values passed on.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            disableMessageOfflinePush(msg);
        } else {
            enableMessageOfflinePush(msg, title, desc);
        }

        // Custom messages always go to a one-to-one conversation with uid as its peer.
        TIMConversation conv = TIMManager.getInstance().getConversation(TIMConversationType.C2C, uid);
        conv.sendMessage(msg, new TIMValueCallBack<TIMMessage>(){

            @Override
            public void onError(int code, String errMsg) {
                Log.d("flutter.ImsdkAPIModule", "send message failed. code: " + code + " errmsg: " + errMsg);
                result.success(new TimRsp(code, errMsg).toJSON());
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                result.success(new TimRsp(0, "success").toJSON());
            }
        });
    }

    private void disableMessageOfflinePush(TIMMessage msg) {
        TIMMessageOfflinePushSettings disableSettings = new TIMMessageOfflinePushSettings();
        disableSettings.setEnabled(false);
        msg.setOfflinePushSettings(disableSettings);
    }

    private void enableMessageOfflinePush(TIMMessage msg, String title, String desc) {
        // The ext payload is a small JSON object with a single schema key; a JSONException here is
        // only printed, and the object is still attached.
        JSONObject extObj = new JSONObject();
        try {
            extObj.put("schema", "caige://im/");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TIMMessageOfflinePushSettings oSettings = new TIMMessageOfflinePushSettings();
        TIMMessageOfflinePushSettings.AndroidSettings aSettings = new TIMMessageOfflinePushSettings
                .AndroidSettings();
        // The same title is applied to the Android and the iOS settings, while desc goes into the
        // shared description.
        aSettings.setTitle(title);

        TIMMessageOfflinePushSettings.IOSSettings iSettings = new TIMMessageOfflinePushSettings.IOSSettings();
        iSettings.setTitle(title);

        oSettings.setEnabled(true);
        oSettings.setDescr(desc);
        oSettings.setExt(extObj.toString().getBytes());
        oSettings.setAndroidSettings(aSettings);
        oSettings.setIosSettings(iSettings);

        msg.setOfflinePushSettings(oSettings);
    }

    @Override
    public void listen_listenConversation(EventChannel.EventSink events) {
        Log.d("flutter.ImsdkAPIModule", "bizai onEvent listenConveration");
        // Keeps the sink for onRefreshConversation; a later call replaces it.
        convEventSink = events;
    }

    @Override
    public void cancel_listenConversation() {

    }

    @Override
    public void listen_listenMessage(EventChannel.EventSink events) {
        Log.d("flutter.ImsdkAPIModule", "bizai onEvent listenMessage");
        msgEventSink = events;
    }

    @Override
    public void cancel_listenMessage() {

    }

    @Override
    public void getConversations(MethodChannel.Result result) {
        // A null or empty list is answered with an empty conversation list rather than null, so
        // the response always carries a list.
        List<TIMConversation> list = TIMManager.getInstance().getConversationList();

        List<TimConversation> convList = new ArrayList<>();

        if (list == null || list.size() <= 0) {
            result.success(new TimConversationRsp(0, "success", convList).toJSON());
            return;
        }

        for (TIMConversation conv:list) {
            convList.add(new TimConversation(conv));
        }

        result.success(new TimConversationRsp(0, "success", convList).toJSON());
    }

    @Override
    public void readConversation(String convId, int convType, final MethodChannel.Result result) {
        // Only C2C conversations are marked read here; any other type is answered as unsupported.
        if (convType != TIMConversationType.C2C.value()) {
            result.success(new TimRsp(-1, "unsupported conversation type " + convType).toJSON());
        } else {
            TIMConversation conversation = TIMManager.getInstance().getConversation(
                    TIMConversationType.C2C, convId);
            // Passing null as the message marks the conversation read without naming a specific
            // last message; the response waits for the callback.
            conversation.setReadMessage(null, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.d("flutter.ImsdkAPIModule", "readConversation failed. code: " + code + " errmsg: " + desc);
                    result.success(new TimRsp(code, desc).toJSON());
                }

                @Override
                public void onSuccess() {
                    result.success(new TimRsp(0, "success").toJSON());
                }
            });
        }
    }

    @Override
    public void deleteConversationAndLocalMsgs(String convId, final MethodChannel.Result result) {
        // Always treats the id as C2C and answers code 0 right after the call, whatever it
        // returns.
        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, convId);
        result.success(new TimRsp(0, "success").toJSON());
    }

    @Override
    public void getLocalMessages(String convId, int count, boolean last, int convType,
                                 final MethodChannel.Result result) {
        // Type 2 selects a group conversation; any other value falls back to C2C.
        TIMConversationType type = TIMConversationType.C2C;
        if (convType == 2) {
            type = TIMConversationType.Group;
        }

        TIMConversation conversation = TIMManager.getInstance().getConversation(type, convId);

        TIMMessage lastMsg = null;
        // When last is false the stored anchor is cleared and a null anchor is passed, starting a
        // fresh page; when true the anchor saved by the previous page is used. Example: a first
        // call with count 20 that returns 20 messages stores the 20th, and the next call with last
        // true continues from it.
        if (last) {
            lastMsg = pageLastMessageMap.get(convId);
        } else {
            pageLastMessageMap.put(convId, null);
        }

        conversation.getLocalMessage(count, lastMsg, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Log.d("flutter.ImsdkAPIModule", "getLocalMessage failed. code: " + code + " errmsg: " + desc);
                result.success(new TimRsp(code, desc).toJSON());
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                if (list != null && list.size() > 0) {
                    Log.d("flutter.ImsdkAPIModule", "getLocalMessage success. msg.size : " + list.size());

                    // Only a non-empty page moves the anchor, so an empty page leaves it where it
                    // was.
                    pageLastMessageMap.put(convId, list.get(list.size() - 1));

                    List<TimMessage> msgs = new ArrayList<>();

                    for (TIMMessage msg: list) {
                        msgs.add(new TimMessage(msg));
                    }

                    TimMessageRsp rsp = new TimMessageRsp(0, "ok", msgs);
                    result.success(rsp.toJSON());
                } else {
                    // An empty or null page is answered with code 0 and a null message list,
                    // unlike getConversations, which sends an empty list.
                    TimMessageRsp rsp = new TimMessageRsp(0, "ok", null);
                    result.success(rsp.toJSON());
                }
            }

        });
    }

    @Override
    public void sendTextMessage(String uid,
                                String content,
                                String customStr,
                                String title,
                                String desc,
                                final MethodChannel.Result result) {
        final TIMMessage msg = new TIMMessage();
        msg.setCustomStr(customStr);

        TIMTextElem elem = new TIMTextElem();
        elem.setText(content);

        if (msg.addElement(elem) != 0) {
            Log.d("flutter.ImsdkAPIModule", "addElement failed");
            result.success(new TimRsp(-1, "addElement failed").toJSON());
            return;
        }

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            disableMessageOfflinePush(msg);
        } else {
            enableMessageOfflinePush(msg, title, desc);
        }

        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, uid);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.e("flutter.ImsdkAPIModule", "send message failed. code: " + code + " errmsg: " + desc);

                // Codes 80001 and 20003 get their own fixed texts, 120001 to 120004 keep the SDK
                // description, and any other code gets one generic text.
                switch (code) {
                    case 80001: //一些敏感词被后台拒绝了
                        desc = "消息带有敏感词汇，发送失败";
                        break;
                    case 20003:
                        desc = "::valid";
                        break;
                    case 120001:
                    case 120002:
                    case 120003:
                    case 120004:
                        break;
                    default:
                        desc = "通讯站连接故障，发送失败";
                        break;
                }

                // The text chosen above is also stored as the message's custom string before the
                // response is sent.
                msg.setCustomStr(desc);

                result.success(new TimRsp(code, desc).toJSON());
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Log.d("flutter.ImsdkAPIModule", "sendTextMessage: " + content + "|success");
                result.success(new TimRsp(0, "success").toJSON());
            }
        });
    }

    @Override
    public void setBadgeNumber(int num, final MethodChannel.Result result) {
        Log.d("flutter.ImsdkAPIModule", "setBadgeNumber:" + num);

        // On the matched manufacturer the badge is driven by notifications carrying the change in
        // count; elsewhere BadgeUtil sets or clears the count directly.
        if (Build.MANUFACTURER.equalsIgnoreCase("XIAOMI")) {
            // Example: with lastBadgeNumber 3, a call with 5 gives diff 2 and stores 5; a later
            // call with 3 gives diff -2; an equal count posts nothing.
            int diff = num - lastBadgeNumber;

            if (diff != 0) {
                Log.d("flutter.ImsdkAPIModule", "setBadgeNumber xiaomi:" + diff);
                applyXiaomiNotification(diff);
                lastBadgeNumber = num;
            }
        } else {
            // Zero or a negative count removes the badge instead of applying it.
            if (num > 0) {
                BadgeUtil.applyCount(mContext, num);
            } else {
                BadgeUtil.removeCount(mContext);
            }
        }

        result.success(new TimRsp(0, "ok").toJSON());
    }

    public void setPushToken(String token) {
        pushToken = token;
    }

    // Xiaomi launchers show the badge count through a notification.
    private void applyXiaomiNotification(int num) {
        // The tap target is the launch intent of a fixed package name, wrapped in a PendingIntent
        // that FLAG_UPDATE_CURRENT updates in place on each call.
        Intent intent = mContext.getPackageManager()
                .getLaunchIntentForPackage("com.tencent.ttcaige");
        PendingIntent contentIntent = PendingIntent.getActivities(mContext, 0, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder mBuilder = new Notification.Builder(mContext)
                .setContentTitle("一条新电波到达~")
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher);

        // Notification channels exist only from API 26, and creating one with an existing id does
        // not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL, "ShortcutBadger Sample", NotificationManager.IMPORTANCE_DEFAULT);

            mNotificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL);
        }

        Notification notification = mBuilder.build();
        // BadgeUtil attaches the count to the notification before it is posted, so the count must
        // be applied ahead of notify.
        notificationId++;
        BadgeUtil.applyNotification(mContext, notification, num);
        mNotificationManager.notify(notificationId, notification);
    }
}
