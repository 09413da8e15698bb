/*
 * Delivers service events and push data to the client side. Events travel as Android Messages
 * through a static Messenger that must first be set with setMessenger. Without it, sendEvent logs
 * and returns false. Push data and push-expiry notices travel as Intents with the push IPC action,
 * addressed to the package Global names.
 */
package com.tencent.wns.service;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tencent.base.Global;
import com.tencent.wns.data.PushData;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IPushClient;

import java.io.Serializable;

public class WnsNotify {

    public static final String TAG = "WnsNotify";

    public static Messenger messenger;

    /**
     * The shorter overloads use 0 for arg1 and null for both extras.
     */
    public static final boolean sendEvent(int event) {
        return sendEvent(event, 0, null);
    }

    public static final boolean sendEvent(int event, int arg1) {
        return sendEvent(event, arg1, null);
    }

    public static final boolean sendEvent(int event, int arg1, Object obj) {
        return sendEvent(event, arg1, obj, null);
    }

    public static boolean sendEvent(int event, int arg1, Object obj, String ext) {
        Messenger messenger = getMessenger();
        if (messenger == null) {
            WnsLog.info(TAG, "sendEvent messenger is null , event=" + event + ",arg1=" + arg1 + "obj=" + obj + ",ext="
                    + ext);
            return false;
        }
        Message msg = Message.obtain();
        msg.what = event;
        msg.arg1 = arg1;
        // The extra's type decides where it goes. A String, a Long or any other Serializable goes
        // under event.extra, and an Integer goes in arg2. The String and Long checks come before
        // Serializable, and other objects are dropped. For example, sendEvent(7, 585, 12345L,
        // text) sets what 7, arg1 585, a long 12345 and the text under event.extra2.
        if (obj != null) {
            if (obj instanceof String) {
                msg.getData().putString("event.extra", obj.toString());
            } else if (obj instanceof Integer) {
                msg.arg2 = (Integer) obj;
            } else if (obj instanceof Long) {
                msg.getData().putLong("event.extra", (Long) obj);
            } else if (obj instanceof Serializable) {
                msg.getData().putSerializable("event.extra", (Serializable) obj);
            }
        }
        if (ext != null) {
            msg.getData().putString("event.extra2", ext);
        }
        try {
            messenger.send(msg);
            return true;
        } catch (RemoteException e) {
            WnsLog.warn(TAG, "sendEvent failed", e);
        }
        return false;
    }

    public static void sendPushData(PushData[] pushDatas, long uin) {
        Intent intent = new Intent(IPushClient.IPC_ACTION);
        intent.setPackage(Global.getPackageName2());
        PushData.putToIntent(intent, pushDatas);
        intent.putExtra("uin", uin);

        try {
            // The same intent is both started as a service and broadcast. If the service start
            // throws SecurityException, the broadcast is skipped.
            Global.startServiceIntent(intent);
            Global.sendBroadcastIntent(intent);
        } catch (SecurityException e) {
            WnsLog.warn(TAG, "", e);
        }
    }

    public static void sendPushExpired(String pushData, boolean b2Expired) {
        Intent intent = new Intent(IPushClient.IPC_ACTION);
        intent.setPackage(Global.getPackageName2());
        intent.putExtra("push.type", 3);
        intent.putExtra("push.data", pushData);
        intent.putExtra("push.expired", b2Expired);
        // Unlike sendPushData, the expiry notice is only started as a service and is not
        // broadcast.
        Global.startServiceIntent(intent);
    }

    public static void setMessenger(Messenger messenger) {
        WnsNotify.messenger = messenger;
    }

    public static Messenger getMessenger() {
        return WnsNotify.messenger;
    }

}
