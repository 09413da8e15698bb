/*
 * Stand-in for the IM SDK (com.tencent.imsdk), which cannot be had here: an in-memory IM service
 * with only the members the IM plug-in calls. See TIMManager.
 */
package com.tencent.imsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory IM service. Every user who logs in on this process has a mailbox of
 * conversations; a C2C message is stored in the sender's conversation with the peer and in the
 * peer's conversation with the sender, where it counts as unread. When the peer is the logged-in
 * user, the message listeners and the refresh listener hear of it at once. Nothing is sent over a
 * network and nothing outlives the process.
 */
public class TIMManager {

    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, Map<String, TIMConversation>> mailboxes = new HashMap<String, Map<String, TIMConversation>>();
    private final Map<String, String> offlinePushTokens = new HashMap<String, String>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<TIMMessageListener>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, TIMSdkConfig config) {
        return true;
    }

    public synchronized void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "empty identifier");
            return;
        }
        TIMConnListener connListener;
        synchronized (this) {
            loginUser = identifier;
            mailbox(identifier);
            connListener = userConfig.connectionListener;
        }
        if (connListener != null) {
            connListener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(TIMCallBack callback) {
        synchronized (this) {
            loginUser = "";
        }
        callback.onSuccess();
    }

    /** Hands the vendor push token of the logged-in user to the service. */
    public void setOfflinePushToken(String token, TIMCallBack callback) {
        synchronized (this) {
            if (loginUser.isEmpty()) {
                callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            offlinePushTokens.put(loginUser, token);
        }
        callback.onSuccess();
    }

    public synchronized String getOfflinePushToken(String identifier) {
        return offlinePushTokens.get(identifier);
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(loginUser, type, peer);
    }

    /** The logged-in user's conversations that hold messages, the latest first. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<TIMConversation>();
        if (loginUser.isEmpty()) {
            return list;
        }
        for (TIMConversation conversation : mailbox(loginUser).values()) {
            if (conversation.getLastMsg() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMsg().timestamp(), a.getLastMsg().timestamp()));
        return list;
    }

    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return !loginUser.isEmpty() && mailbox(loginUser).remove(key(type, peer)) != null;
    }

    void send(TIMConversation from, String owner, TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        List<TIMMessageListener> listeners;
        TIMRefreshListener refreshListener;
        TIMConversation delivered;
        synchronized (this) {
            if (loginUser.isEmpty() || !loginUser.equals(owner)) {
                callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (msg.getElement(0) == null) {
                callback.onError(ERR_INVALID_PARAMETERS, "empty message");
                return;
            }
            msg.markSent(owner, System.currentTimeMillis() / 1000);
            from.messages.add(msg);
            delivered = from;
            if (from.getType() == TIMConversationType.C2C) {
                delivered = conversation(from.getPeer(), TIMConversationType.C2C, owner);
                if (delivered != from) {
                    delivered.messages.add(msg);
                }
                delivered.unread++;
            }
            boolean toLoginUser = from.getPeer().equals(loginUser);
            listeners = toLoginUser ? new ArrayList<TIMMessageListener>(messageListeners)
                    : Collections.<TIMMessageListener>emptyList();
            refreshListener = toLoginUser ? userConfig.refreshListener : null;
        }
        callback.onSuccess(msg);
        List<TIMMessage> batch = Collections.singletonList(msg);
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(batch)) {
                break;
            }
        }
        if (refreshListener != null) {
            refreshListener.onRefreshConversation(Collections.singletonList(delivered));
        }
    }

    private Map<String, TIMConversation> mailbox(String user) {
        Map<String, TIMConversation> box = mailboxes.get(user);
        if (box == null) {
            box = new LinkedHashMap<String, TIMConversation>();
            mailboxes.put(user, box);
        }
        return box;
    }

    private TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> box = mailbox(owner);
        TIMConversation conversation = box.get(key(type, peer));
        if (conversation == null) {
            conversation = new TIMConversation(owner, type, peer);
            box.put(key(type, peer), conversation);
        }
        return conversation;
    }

    private static String key(TIMConversationType type, String peer) {
        return type.value() + ":" + peer;
    }
}
