/*
 * Keeps one business account's connection-side state in the service process: push registration,
 * heartbeats, ticket and token renewal, IPC data transfer, and lifetime statistics. Most network
 * work is posted to a single worker HandlerThreadEx, so its handler serializes registration tasks,
 * renewal state and ticket-error messages, and ensureLoggedIn may block that thread while a B2
 * login completes. Push registration is a state machine held in pushRegState: registerPush queues
 * a decision task, execPushReg schedules the SessionManager request with a delay from
 * PUSH_REG_DELAYS, and onPushRegResult moves the state and sends a heartbeat on success. Errors
 * from logins, heartbeats and registrations all pass through handleError, which queues retry
 * callbacks for ticket errors and stops the servant on code 1915. Servants are built by type
 * through the static factories or restored from a semicolon-separated record, and subclasses
 * supply onBizEvent and onTicketError.
 */
package com.tencent.wns.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.base.Global;
import com.tencent.base.os.HandlerThreadEx;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.access.ZZReportProxy;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.Const;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.PushData;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.PushRegisterRequest;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.export.EmptyService;
import com.tencent.wns.heartbeat.HeartbeatManager;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.PushUtil;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.CYTARO.RetryInfo;
import com.tencent.wns.jce.LANRITIX.TokenInfo;
import com.tencent.wns.jce.LANRITIX.WnsCmdGetTokenRsp;
import com.tencent.wns.oauth.OAuthToken;
import com.tencent.wns.session.SessionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 业务帐号 Servant
 */
public abstract class AbstractBizServant {
    /**
     * Interval checked by sendHeartbeatIfDue: 30 * 60 * 1000 = 1,800,000 ms. Because
     * lastHeartbeatTime starts at 0, the first check always passes.
     */
    public static final long HEARTBEAT_INTERVAL_MS = 30 * 60 * 1000;     // 30 mins
    /**
     * Option key under which dispatchPushes adds up the number of received pushes, only when
     * Global.isDebugOrGray() is true.
     */
    public static final String PUSH_COUNT_KEY = "push_count_new";
    /**
     * Size in bytes, 512 * 1024 = 524,288, above which transfer logs a warning about a large
     * response; the response is still delivered to the caller.
     */
    public static final long MAX_BUSI_BUFF_SIZE = 512 * 1024;
    /**
     * Worker-handler message ids 0x0400, 0x0401 and 0x0402 are 1024, 1025 and 1026, the literals
     * that messageCallback switches on. handleError sends MSG_TICKET_ERROR, heartbeat sends
     * MSG_LIFETIME_UPDATE, and requestStartReport sends MSG_START_REPORT.
     */
    public static final int MSG_TICKET_ERROR = 0x0400;
    public static final int MSG_LIFETIME_UPDATE = 0x0401;
    public static final int MSG_START_REPORT = 0x0402;
    /**
     * 在标记状态机中，Ticket 失效，用于区分一般的错误码
     */
    public static final int ERR_TICKET_INVALID = -1234567;
    // 默认在 token 过期前，提前刷新 token
    public static final int RENEWAL_AHEAD_MS = 10 * 60 * 1000;
    /**
     * Delays in ms for successive push registration attempts, indexed by pushRegRetryCount in
     * execPushReg. The first attempt runs at once, the second after 30 s and the third after 60 s.
     * The final -1 stops further attempts until an immediate registerPush resets the counter.
     */
    public static final long[] PUSH_REG_DELAYS = {
            0,
            30 * 1000,
            60 * 1000,
            -1
    };
    /**
     * Shared by every servant in the process and read and set under the class lock in
     * onPushRegResult. The first successful registration sends a heartbeat with reason 1, and
     * every later one uses reason 2.
     */
    public static volatile boolean firstHeartbeatSent;
    // 注册推送失败重置次数
    public volatile int pushRegRetryCount = 0;
    // 默认帐号
    public String account;
    // Binder 代理
    public WnsBinder binder;
    // 会否游客帐号
    public boolean guestMode;
    // 是否开启推送
    public volatile boolean pushEnabled;
    // 推送标记
    public volatile int pushFlag;
    // xiaomi
    public volatile String xiaomiId = "";
    // huawei
    public volatile String huaweiId = "";
    // Uin
    public long uin;
    /**
     * True for servants restored from a record; start then registers push right away with scene 3.
     */
    public volatile boolean accountProtected;
    /**
     * Written by onB2LoginEnd and read by ensureLoggedIn, together with b2LoginLock, to end the
     * login wait. It is volatile because the two run on different threads.
     */
    public volatile boolean b2LoginDone;
    /**
     * Push registration states: NotDone, Doing (set when the SessionManager request goes out), and
     * Success or Failed (set in onPushRegResult). heartbeat sends only while this is Success.
     */
    public volatile AbstractBizServant.PushRegState pushRegState;
    /**
     * Set when an immediate scene-1 registration is requested while one is Doing. onPushRegResult
     * then discards that reply and registers again.
     */
    public volatile boolean pushArgsChanged;
    /**
     * Monitor on which ensureLoggedIn waits, for up to 60 s, for onB2LoginEnd to call notifyAll.
     */
    public final Object b2LoginLock = new Object();
    /**
     * Retry callbacks queued by handleError for ticket errors, guarded by synchronizing on the
     * list itself. Code in this class only adds to it.
     */
    public final List<Runnable> pendingTicketCallbacks;
    /**
     * While true, handleError only queues the callback and sends no new MSG_TICKET_ERROR; this
     * class only reads it.
     */
    public volatile boolean ticketCheckInProgress;
    // 注册推送场景
    public volatile short pushScene;
    /**
     * Registration tasks posted by registerPush that have not yet finished. A task does its work
     * only while it is still in this set, so cancelPushRegTasks can stop tasks that are already
     * posted. The set is synchronized because other threads add to it and clear it.
     */
    public Set<Runnable> pushRegTasks;
    /**
     * Wall-clock time when sendHeartbeatIfDue last fired; the initial 0 makes the first check
     * fire.
     */
    public long lastHeartbeatTime;
    /**
     * Single worker thread. Its handler serializes most of this servant's work and receives the
     * MSG_ messages through messageCallback. logout quits it.
     */
    public HandlerThreadEx workerThread;
    /**
     * Starts as "Biz.X" and becomes "Biz." plus the uin once setUin runs.
     */
    public String logTag;
    public Handler.Callback messageCallback;
    /**
     * In this class, only handleError sets this, on code 1915. Once it is true, most entry points
     * return early and dispatchPushes reports a failure.
     */
    public volatile boolean destroyed;
    /**
     * Access token renewal progress. Every write in this class happens on the worker thread,
     * either directly or through updateRenewalState, so the Doing check in renewAccessToken needs
     * no lock.
     */
    public volatile AbstractBizServant.RenewalToken renewalState;
    /**
     * SystemClock.elapsedRealtime() at construction or at the last saveLifetime. The time elapsed
     * since then is service lifetime that has not yet been saved.
     */
    public long lifetimeBase;
    /**
     * The single delayed registration scheduled by execPushReg. Scheduling a new one removes the
     * previous one first, so at most one is queued.
     */
    public Runnable pendingPushRegTask;

    /**
     * Full constructor. Defaults and the worker thread are set up before the setters, because
     * setGuestMode can reach registerPush, which posts to that thread's handler and adds to
     * pushRegTasks. Since guestMode starts false, setGuestMode(true) does not register and
     * setGuestMode(false) changes nothing. pushEnabled and pushFlag are assigned only afterwards,
     * and start runs once every argument is stored.
     */
    public AbstractBizServant(WnsBinder binder, String account, boolean guestMode,
                              boolean pushEnabled, int pushFlag, boolean accountProtected) {
        this.pushRegRetryCount = 0;
        this.guestMode = false;
        this.pushEnabled = false;
        this.pushFlag = 0;
        this.xiaomiId = "";
        this.huaweiId = "";
        this.uin = 0L;
        this.accountProtected = false;
        this.b2LoginDone = false;
        this.pushRegState = PushRegState.NotDone;
        this.pushArgsChanged = false;
        this.pendingTicketCallbacks = new ArrayList();
        this.ticketCheckInProgress = false;
        this.pushScene = 0;
        this.pushRegTasks = Collections.synchronizedSet(new HashSet());
        this.lastHeartbeatTime = 0L;
        this.logTag = "Biz.X";
        // Handles the worker messages. 1024 passes arg1, the error code, to onTicketError; 1026
        // reports the start source and then the lifetime; 1025 saves the lifetime and reports it
        // if it has reached a day. It returns false, so under the Handler.Callback contract the
        // handler's own handleMessage also runs.
        this.messageCallback = new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                boolean handled = false;
                switch (msg.what) {
                    case 1024:
                        AbstractBizServant.this.onTicketError(msg.arg1);
                        break;
                    case 1026:
                        AbstractBizServant.this.reportStartSource();
                        AbstractBizServant.this.reportLifetime();
                        break;
                    case 1025:
                        AbstractBizServant.this.saveLifetime();
                        AbstractBizServant.this.checkLifetime();
                }

                return handled;
            }
        };
        this.destroyed = false;
        this.renewalState = AbstractBizServant.RenewalToken.NotDone;
        this.lifetimeBase = SystemClock.elapsedRealtime();
        this.workerThread = new HandlerThreadEx("Wns.Account.Invoker", false, 0, this.messageCallback);
        this.setBinder(binder);
        this.setAccount(account);
        this.setGuestMode(guestMode);
        this.pushEnabled = pushEnabled;
        this.pushFlag = pushFlag;
        this.accountProtected = accountProtected;
        this.start();
    }

    /**
     * Same as the full constructor with accountProtected false, so start does not register push
     * for a non-guest account.
     */
    public AbstractBizServant(WnsBinder binder, String account, boolean guestMode,
                              boolean pushEnabled, int pushFlag) {
       this(binder, account, guestMode, pushEnabled, pushFlag, false);
    }

    /**
     * Same default setup as the full constructor, then setGuestMode(true) regardless of the
     * guestMode argument. As a result, start requests guest configs and no push registration is
     * queued.
     */
    public AbstractBizServant(WnsBinder binder, String account, boolean guestMode) {
        this.pushRegRetryCount = 0;
        this.guestMode = false;
        this.pushEnabled = false;
        this.pushFlag = 0;
        this.xiaomiId = "";
        this.huaweiId = "";
        this.uin = 0L;
        this.accountProtected = false;
        this.b2LoginDone = false;
        this.pushRegState = PushRegState.NotDone;
        this.pushArgsChanged = false;
        this.pendingTicketCallbacks = new ArrayList();
        this.ticketCheckInProgress = false;
        this.pushScene = 0;
        this.pushRegTasks = Collections.synchronizedSet(new HashSet());
        this.lastHeartbeatTime = 0L;
        this.logTag = "Biz.X";
        this.messageCallback = new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                boolean handled = false;
                switch (msg.what) {
                    case 1024:
                        AbstractBizServant.this.onTicketError(msg.arg1);
                        break;
                    case 1026:
                        AbstractBizServant.this.reportStartSource();
                        AbstractBizServant.this.reportLifetime();
                        break;
                    case 1025:
                        AbstractBizServant.this.saveLifetime();
                        AbstractBizServant.this.checkLifetime();
                }

                return handled;
            }
        };
        this.destroyed = false;
        this.renewalState = AbstractBizServant.RenewalToken.NotDone;
        this.lifetimeBase = SystemClock.elapsedRealtime();
        this.workerThread = new HandlerThreadEx("Wns.Account.Invoker", false, 0, this.messageCallback);
        this.setBinder(binder);
        this.setAccount(account);
        this.setGuestMode(true);
        this.start();
    }

    /**
     * Restores a servant from a record already split on ';' (see toString and isValidRecord).
     * restoreFromRecord sets the account, guest mode and push arguments. accountProtected is then
     * forced to true, so start registers push with scene 3 for a non-guest record.
     */
    public AbstractBizServant(WnsBinder binder, String[] tokens) {
        this.pushRegRetryCount = 0;
        this.guestMode = false;
        this.pushEnabled = false;
        this.pushFlag = 0;
        this.xiaomiId = "";
        this.huaweiId = "";
        this.uin = 0L;
        this.accountProtected = false;
        this.b2LoginDone = false;
        this.pushRegState = PushRegState.NotDone;
        this.pushArgsChanged = false;
        this.pendingTicketCallbacks = new ArrayList();
        this.ticketCheckInProgress = false;
        this.pushScene = 0;
        this.pushRegTasks = Collections.synchronizedSet(new HashSet());
        this.lastHeartbeatTime = 0L;
        this.logTag = "Biz.X";
        this.messageCallback = new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                boolean handled = false;
                switch (msg.what) {
                    case 1024:
                        AbstractBizServant.this.onTicketError(msg.arg1);
                        break;
                    case 1026:
                        AbstractBizServant.this.reportStartSource();
                        AbstractBizServant.this.reportLifetime();
                        break;
                    case 1025:
                        AbstractBizServant.this.saveLifetime();
                        AbstractBizServant.this.checkLifetime();
                }

                return handled;
            }
        };
        this.destroyed = false;
        this.renewalState = AbstractBizServant.RenewalToken.NotDone;
        this.lifetimeBase = SystemClock.elapsedRealtime();
        this.workerThread = new HandlerThreadEx("Wns.Account.Invoker", false, 0, this.messageCallback);
        this.setBinder(binder);
        this.restoreFromRecord(tokens);
        this.accountProtected = true;
        WnsLog.error(this.logTag, "Account Protection : " + Arrays.toString(tokens));
        this.start();
    }

    /**
     * Accepts a record only if it splits into at least 5 fields and the first field, the account,
     * is non-blank and not "null" in any letter case. For example, "null;false;true;0;1" fails and
     * "acct;false;true;0;1" passes; null input returns false.
     */
    public static boolean isValidRecord(String info) {
        if (info == null) {
            return false;
        } else {
            String[] tokens = info.split(";");
            return tokens != null && tokens.length >= 5 ? (tokens[0].trim()).length() >= 1 && !"null".equalsIgnoreCase(tokens[0]) : false;
        }
    }

    /**
     * Maps the stored type to a subclass: 0 and 4 give WnsBizServant, 1, 3, 7 and 8 give
     * OAuthBizServant, and 2 gives AnonymousBizServant, which receives only pushEnable. Any other
     * type, or an exception from a constructor, returns null, so callers must check the result.
     */
    public static AbstractBizServant createBizServantFull(WnsBinder binder, String account, boolean guestMode, boolean pushEnable, int pushFlag, int type) {
        AbstractBizServant servant = null;
        try {
            switch (type) {
                case 0:
                case 4:
                    servant = new WnsBizServant(binder, account, guestMode, pushEnable, pushFlag);
                    break;
                case 1:
                case 3:
                case 7:
                case 8:
                    servant = new OAuthBizServant(binder, account, guestMode, pushEnable, pushFlag);
                    break;
                case 2:
                    servant = new AnonymousBizServant(binder, pushEnable);
            }
        } catch (Exception e) {
            WnsLog.error("AbstractBizServant", "BizServant Recovery Failed", e);
        }

        return servant;
    }

    /**
     * Same type mapping as createBizServantFull but without push arguments; the anonymous servant
     * is built with push disabled.
     */
    public static AbstractBizServant createBizServant(WnsBinder binder, String account, boolean guestMode, int type) {
        AbstractBizServant servant = null;
        try {
            switch (type) {
                case 0:
                case 4:
                    servant = new WnsBizServant(binder, account, guestMode);
                    break;
                case 1:
                case 3:
                case 7:
                case 8:
                    servant = new OAuthBizServant(binder, account, guestMode);
                    break;
                case 2:
                    servant = new AnonymousBizServant(binder, false);
            }
        } catch (Exception e) {
            WnsLog.error("AbstractBizServant", "BizServant Recovery Failed", e);
        }

        return servant;
    }

    /**
     * The type comes from the record's last field. For example, "acct;false;true;0;1" splits into
     * 5 fields, the last field "1" selects OAuthBizServant, and that servant receives all fields.
     * A non-numeric last field throws NumberFormatException, which is caught here, and an unmapped
     * type matches no case; both return null.
     */
    public static AbstractBizServant recoverBizServant(WnsBinder binder, String data) {
        AbstractBizServant servant = null;

        try {
            switch (Integer.valueOf(((String) data).split(";")[Integer.valueOf(((String) data).split(";").length - 1).intValue()].trim()).intValue()) {
                case 0:
                case 4:
                    servant = new WnsBizServant(binder, ((String) data).split(";"));
                    break;
                case 1:
                case 3:
                case 7:
                case 8:
                    servant = new OAuthBizServant(binder, ((String) data).split(";"));
                    break;
                case 2:
                    servant = new AnonymousBizServant(binder, ((String) data).split(";"));
            }
        } catch (Exception e) {
            WnsLog.error("AbstractBizServant", "BizServant Recovery Failed", e);
        }

        return servant;
    }

    public boolean isGuestMode() {
        return this.guestMode;
    }

    public boolean isPushEnabled() {
        return this.pushEnabled;
    }

    public int getPushFlag() {
        return this.pushFlag;
    }

    public String getAccount() {
        return this.account;
    }

    public long getUin() {
        return this.uin;
    }

    public WnsBinder getBinder() {
        return this.binder;
    }

    public boolean isAccountProtected() {
        return this.accountProtected;
    }

    public void setAccountProtected(boolean accountProtected) {
        this.accountProtected = accountProtected;
    }

    /**
     * Passes the same values as both old and new arguments, so every call re-registers push
     * immediately with scene 2, even when the id is unchanged.
     */
    public void setXiaomiId(String xiaomiId) {
        this.xiaomiId = xiaomiId;
        this.onPushArgsChanged(this.isPushEnabled(), this.getPushFlag(), this.isPushEnabled(), this.getPushFlag());
    }

    /**
     * Same as setXiaomiId: any call triggers an immediate scene-2 registration.
     */
    public void setHuaweiId(String huaweiId) {
        this.huaweiId = huaweiId;
        this.onPushArgsChanged(this.isPushEnabled(), this.getPushFlag(), this.isPushEnabled(), this.getPushFlag());
    }

    /**
     * Called last in each constructor. Guest accounts fetch configs, and protected accounts
     * register push (non-immediate, scene 3). Every account then runs sendHeartbeatIfDue, which
     * fires on this first call because lastHeartbeatTime is still 0, and hands the uin to the
     * reporter.
     */
    public void start() {
        if (this.isGuestMode()) {
            this.requestGuestConfigs();
        } else if (this.accountProtected) {
            this.registerPush(false, (short)3);
        }

        this.sendHeartbeatIfDue();
        Global.getMtaReporter().setUin(this.uin);
    }

    /**
     * The config request is posted to the worker because ensureLoggedIn may block for up to 60 s
     * on a B2 login.
     */
    public void requestGuestConfigs() {
        WnsLog.info(this.logTag, "Guest Account need Configs");
        if (this.destroyed) {
            return;
        }
        this.workerThread.getHandler().post(new Runnable() {
            public void run() {
                AbstractBizServant.this.ensureLoggedIn();
                SessionManager.getInstance().requestConfig(AbstractBizServant.this.getUin());
            }
        });
    }

    /**
     * The base class returns false, so transfer always runs ensureLoggedIn first; a subclass
     * returning true skips that step.
     */
    public boolean needsConfigLoad() {
        return false;
    }

    public void goOffline() {
        SessionManager.getInstance().setOnline(this.getUin(), false);
        WnsLog.info(this.logTag, "Let " + this.getUin() + " => Offline");
    }

    public boolean deliverPushes(List<STMsg> pushes, byte pushSource) {
        return this.dispatchPushes(pushes, pushSource);
    }

    /**
     * Wraps each (data, addTime) pair in an STMsg with no flag set, then dispatches the list like
     * deliverPushes.
     */
    public boolean deliverPushPairs(List<Pair<byte[], Long>> pushPairs, byte pushSource) {
        ArrayList pushes = new ArrayList(pushPairs.size());
        if (pushPairs != null) {
            for (final Pair<byte[], Long> pushPair : pushPairs) {
                STMsg st = new STMsg();
                st.setData(pushPair.first);
                st.setAddTime(pushPair.second);
                pushes.add(st);
            }
        }

        return this.dispatchPushes(pushes, pushSource);
    }

    /**
     * Heartbeat reasons 6, 5 and 7 are passed on to HeartbeatManager. heartbeat sends nothing for
     * guests, for destroyed servants, or before push registration has succeeded.
     */
    public void notifyBackground() {
        WnsLog.info(this.logTag, "heartbeat to notify entering background");
        this.heartbeat((byte) 6);
    }

    public void notifyForeground() {
        WnsLog.info(this.logTag, "heartbeat to notify entering foreground");
        this.heartbeat((byte) 5);
    }

    public void notifyLoginState() {
        WnsLog.info(this.logTag, "heartbeat to update login state");
        this.heartbeat((byte) 7);
    }

    /**
     * Copies, then clears, then unposts. Clearing first also stops a task that has already been
     * dequeued, at its contains check, and iterating the copy avoids walking the synchronized set
     * while it changes.
     */
    public void cancelPushRegTasks() {
        Set<Runnable> tasks = new HashSet(this.pushRegTasks);
        this.pushRegTasks.clear();
        Iterator iterator = tasks.iterator();

        while (iterator.hasNext()) {
            Runnable task = (Runnable) iterator.next();
            this.workerThread.getHandler().removeCallbacks(task);
        }

    }

    /**
     * Handled on the worker by reportStartSource followed by reportLifetime.
     */
    public void requestStartReport() {
        this.workerThread.getHandler().obtainMessage(MSG_START_REPORT).sendToTarget();
    }

    /**
     * Synchronized on the servant, like the comparison in onPushRegResult, so that comparison
     * never sees one value updated and the other not. Guests keep their arguments; for other
     * accounts, a change to either value triggers an immediate scene-2 registration.
     */
    public void setPushArgs(boolean pushEnable, int pushFlag) {
        synchronized (this) {
            if (this.isGuestMode()) {
                WnsLog.warn(this.logTag, "Guest DON\'T Support PushArgs Change From Now On :(");
            } else {
                boolean oldPushEnable = this.pushEnabled;
                int oldPushFlag = this.pushFlag;
                this.pushEnabled = pushEnable;
                this.pushFlag = pushFlag;
                if (oldPushEnable != this.pushEnabled || oldPushFlag != this.pushFlag) {
                    this.onPushArgsChanged(oldPushEnable, oldPushFlag, this.pushEnabled, this.pushFlag);
                }
            }
        }
    }

    /**
     * Quitting the worker thread first drops its queued work, including pending registrations and
     * ticket-error messages. A missing business type throws. SIMPLE and IM both log the uin out
     * through SessionManager with the onExit flag.
     */
    public void logout(boolean onExit) {
        this.workerThread.quit();
        Const.BusinessType bt = WnsGlobal.getClient().getBusinessType();
        WnsLog.info(this.logTag, "Logout of " + this.getUin() + ", tellServer = " + onExit + ", businessType=" + bt);

        if(bt == null) {
            throw new RuntimeException("must set businessType");
        }

        switch (bt) {
            case SIMPLE:
                SessionManager.getInstance().logout(this.getUin(), onExit, true);
                break;
            case IM:
                SessionManager.getInstance().logout(this.getUin(), onExit, true);
                break;
            default:
                WnsLog.error(this.logTag, "unknown business type");
                break;
        }
    }

    public abstract boolean onBizEvent(String event);

    /**
     * Posting the write keeps renewalState owned by the worker thread, where renewAccessToken
     * checks for Doing and sets it, so a renewal callback on another thread never races that
     * check.
     */
    public void updateRenewalState(AbstractBizServant.RenewalToken state) {
        this.workerThread.getHandler().post(new Runnable() {
            public void run() {
                AbstractBizServant.this.renewalState = state;
            }
        });
    }

    /**
     * Wraps SessionManager.sendData so that error 606 renews the access token and resends once.
     * Every other result goes straight to callback, when one is given.
     */
    public boolean sendData(final long subUin, final byte[] data, final String cmd, final boolean newTLV, final boolean compressEnable, final int type, final int timeout, final RetryInfo retryInfo, final byte priority, final OnDataSendListener callback) {
        final long startSendTime = System.currentTimeMillis();
        return SessionManager.getInstance().sendData(subUin, data, cmd, newTLV, compressEnable, type, timeout, retryInfo, priority, new OnDataSendListener() {
            public void onDataSendSuccess(long i, int error, Object rsp, boolean hasNext) {
                if (callback != null) {
                    callback.onDataSendSuccess(i, error, rsp, hasNext);
                }

            }

            public void onDataSendProgress(long i, boolean hasNext, byte[] data) {
                if (callback != null) {
                    callback.onDataSendProgress(i, hasNext, data);
                }

            }

            public void onDataSendFailed(long i, int error, String msg) {
                // The resend keeps the original deadline but never gets less than 1 s. For
                // example, a timeout of 15,000 ms with 14,500 ms already spent leaves 500, so the
                // resend gets 1,000; with 4,000 ms spent it gets 11,000. The resend passes
                // callback directly, so a second 606 reaches the caller with no further renewal.
                if (error == 606) {
                    long passTime = System.currentTimeMillis() - startSendTime;
                    long leftTime = (long)timeout - passTime;
                    long newTimeout = leftTime <= 1000L ? 1000L : leftTime;
                    // force=true asks for renewal regardless of the token's expiry. The renewal is
                    // only posted to the worker, so the resend below does not wait for it to
                    // finish.
                    AbstractBizServant.this.renewAccessToken(i, true);
                    SessionManager.getInstance().sendData(i, data, cmd, newTLV, compressEnable, type, (int)newTimeout, retryInfo, priority, 192, callback);
                } else {
                    if (callback != null) {
                        callback.onDataSendFailed(i, error, msg);
                    }
                }

            }
        });
    }

    /**
     * Acts only when the login type for the uin is 1. Renewal is needed when forced, when no token
     * is stored, or when the token expires within RENEWAL_AHEAD_MS. With expireTime 5 minutes
     * ahead, now plus 10 minutes passes it, so the token is renewed; with 15 minutes ahead it is
     * not.
     */
    public void renewAccessToken(final long uin, boolean force) {
        if (1 == AuthManager.getInstance().getLoginType(String.valueOf(uin))) {
            final String accountName = AuthManager.getInstance().getAccountNameByUin(uin);
            OAuthToken token = AuthManager.getInstance().getAccessToken(accountName);
            long currentTime = System.currentTimeMillis();
            WnsLog.error(this.logTag, "expireTime = " + (token == null ? "null" : Long.valueOf(token.expireTime)));
            if (force || token == null || currentTime + (long)RENEWAL_AHEAD_MS > token.expireTime) {
                WnsLog.debug(this.logTag, "need to renewal access token . force = " + force);
                // Checked and set on the worker thread, so at most one renewal runs at a time.
                // Requests that arrive while it is Doing are dropped, not queued.
                this.workerThread.getHandler().post(new Runnable() {
                    public void run() {
                        if (AbstractBizServant.this.renewalState == AbstractBizServant.RenewalToken.Doing) {
                            WnsLog.debug(AbstractBizServant.this.logTag, "renewal token request is doing, so ignor.");
                        } else {
                            AbstractBizServant.this.renewalState = AbstractBizServant.RenewalToken.Doing;
                            SessionManager.getInstance().renewToken(uin, new OnDataSendListener() {
                                public void onDataSendSuccess(long i, int error, Object rsp, boolean hasNext) {
                                    AbstractBizServant.this.updateRenewalState(AbstractBizServant.RenewalToken.Success);
                                    if (rsp != null) {
                                        WnsCmdGetTokenRsp wnsRsp = (WnsCmdGetTokenRsp) rsp;
                                        // Only the first token in the reply is used, and only when
                                        // its type is 193. It is stored for the account name with
                                        // expire_in multiplied by 1000.
                                        TokenInfo info = (TokenInfo) wnsRsp.tokens.get(0);
                                        if (info != null && info.type == 193) {
                                            AuthManager.getInstance().setToken(accountName, new OAuthToken(new String(info.token), (long) info.expire_in * 1000L));
                                        }
                                    }

                                }

                                public void onDataSendFailed(long i, int error, String msg) {
                                    AbstractBizServant.this.updateRenewalState(AbstractBizServant.RenewalToken.Failed);
                                }

                                public void onDataSendProgress(long i, boolean hasNext, byte[] data) {
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    public abstract void onTicketError(int errorCode);

    /**
     * Returns true when the error was taken over here and false when the caller should carry on.
     * Ticket errors (ERR_TICKET_INVALID, 1903, 1906, 1910) queue callback for a ticket check, and
     * 1915 stops the servant. Any other code, including 0, returns false.
     */
    public boolean handleError(final int err, final Runnable callback) {
        if (err != ERR_TICKET_INVALID && err != 1903 && err != 1906 && err != 1910) {
            if (err == 1915) {
                WnsLog.error(this.logTag, "Error QUA FORBIDDEN, Account Service Stop");
                // destroyed is set under the servant lock. Then every queued worker task and
                // message is removed, so no registration or retry runs after the stop, and the
                // account is logged out through the binder; a RemoteException is ignored.
                synchronized (this) {
                    this.destroyed = true;
                }

                this.workerThread.getHandler().removeCallbacksAndMessages(null);

                try {
                    this.getBinder().logout(new RemoteData.LogoutArgs(this.getUin(), this.getAccount(), false, false), null);
                } catch (RemoteException e) {
                    ;
                }

                return true;
            } else {
                return false;
            }
        } else {
            WnsLog.error(this.logTag, "Ticket Expired Check of " + this.getUin() + " => err = " + err);
            // Every ticket error adds its callback, but at most one MSG_TICKET_ERROR is queued:
            // none while a check is in progress, and none if one is already waiting. It goes to
            // the front of the queue, so the ticket check runs before other queued work.
            synchronized (this.pendingTicketCallbacks) {
                this.pendingTicketCallbacks.add(callback);
                if (this.ticketCheckInProgress) {
                    return true;
                } else {
                    if (!this.workerThread.getHandler().hasMessages(MSG_TICKET_ERROR)) {
                        Message msg = Message.obtain();
                        msg.what = MSG_TICKET_ERROR;
                        msg.arg1 = err;
                        this.workerThread.getHandler().sendMessageAtFrontOfQueue(msg);
                    }

                    return true;
                }
            }
        }
    }

    /**
     * 0x15180 is 86,400 seconds, which is 24 hours. saveLifetime has just added the current
     * interval to the stored total.
     */
    private void checkLifetime() {
        int lifetime = Option.getInt("key_lifetime", 0);
        if (lifetime >= 0x15180) {
            WnsLog.info(this.logTag, "lifetime bigger than 24 hours, report now ");
            this.reportLifetime();
        }

    }

    /**
     * Reports and clears the accumulated lifetime. The start source reported is the one stored
     * earlier, or the current one if none was stored, and it is replaced by the current source
     * before anything is sent.
     */
    private void reportLifetime() {
        int lifetime = Option.getInt("key_lifetime", 0);
        int startSource = Option.getInt("start_source", WnsBinder.INSTANCE.getStartSource());
        Option.putInt("start_source", WnsBinder.INSTANCE.getStartSource());
        Option.save();
        // When no lifetime is stored, nothing is sent or cleared, but the start source is still
        // updated. Scene 4 or 5 and the statistic name depend on whether the daemon is enabled.
        if (lifetime > 0) {
            int scene = 0;
            String ext1 = "";
            if (EmptyService.isDaemonEnabled()) {
                scene = 4;
                ext1 = "wns.start.lifetime";
            } else {
                scene = 5;
                ext1 = "wns.start.lifetime.nodaemon";
            }
            Statistic statistic = AccessCollector.getInstance().obtainStatistic();
            statistic.set(10, ext1);
            statistic.set(9, Long.valueOf(this.uin));
            statistic.set(12, Integer.valueOf(lifetime));
            statistic.set(11, Integer.valueOf(startSource));
            AccessCollector.getInstance().collect(statistic);
            AccessCollector.getInstance().collect();
            AccessCollector.getInstance().upload();
            // Removing key_lifetime makes saveLifetime start summing again from 0.
            Option.remove("key_lifetime");
            Option.save();

            ZZReportProxy.getInstance().report(scene, "lifetime", lifetime);
        }

        WnsLog.info(this.logTag, "wns lifetime = " + lifetime + "sec, start src = " + startSource);
    }

    /**
     * Counts cached pushes older than 300,000 ms (5 minutes) at dispatch time and reports that
     * count if it is non-zero. For example, pushes cached 10 minutes ago and 1 minute ago give a
     * count of 1.
     */
    private void reportCachedPushes(PushData[] cacheList) {
        long currentTime = System.currentTimeMillis();
        int size = 0;
        PushData[] pushes = cacheList;
        int count = cacheList.length;

        for (int index = 0; index < count; ++index) {
            PushData bean = pushes[index];
            if (currentTime - bean.getTime() > 300000L) {
                ++size;
            }
        }

        if (size > 0) {
            AccessCollector.getInstance().report("wns.push.cache", this.uin, 0, size, false);
        }

    }

    private void reportExpiredPush(int expiredRows) {
        WnsLog.info(this.logTag, "has " + expiredRows + "expired push");
        AccessCollector.getInstance().report("wns.push.cache.expire", this.uin, 0, expiredRows, false);
    }

    /**
     * Re-registers with the scene from the last run or immediate request; pushScene starts at 0.
     */
    private void forceRegisterPush(boolean immediately) {
        this.registerPush(immediately, this.pushScene);
    }

    /**
     * Sends pushes to the main process. Destroyed servants, non-guest servants with push off, and
     * guests drop everything, each reporting its own failure code when the list was non-empty.
     * Otherwise, with caching on, stored pushes inside the retention window go first, followed by
     * incoming pushes that are not duplicates, and cacheable new pushes are saved. Returns whether
     * anything was sent.
     */
    public boolean dispatchPushes(List<STMsg> pushes, byte pushSource) {
        int pushCount = pushes == null ? 0 : pushes.size();
        WnsLog.info(this.logTag, "recv " + pushCount + " pushes from " + pushSource);
        if (this.destroyed) {
            WnsLog.info(this.logTag, "assert true");
            if (pushCount > 0) {
                AccessCollector.getInstance().report("wns.push.fail", this.uin, 0x266, 0);
            }

            return false;
        } else if (!this.isGuestMode() && !this.isPushEnabled()) {
            WnsLog.info(this.logTag, "push closed");
            if (pushCount > 0) {
                AccessCollector.getInstance().report("wns.push.fail", this.uin, 0x264, 0);
            }

            return false;
        } else if (this.isGuestMode()) {
            WnsLog.info(this.logTag, "guest mode donot send push to main proc");
            if (pushCount > 0) {
                AccessCollector.getInstance().report("wns.push.fail", this.uin, 0x265, 0);
            }

            return false;
        } else {
            ArrayList pushList = new ArrayList();
            // Caching is on only when the IsSdkCachePush setting is exactly 1. Retention defaults
            // to 7 days, so expireTime = now - 7*24*3600*1000 = now - 604,800,000 ms. Older rows
            // are deleted, and counted, before the query.
            boolean cacheEnabled = ConfigManager.getInstance().getSettings().getLong("IsSdkCachePush", 0L) == 1L;
            PushData[] cachedPushes = null;
            if (cacheEnabled) {
                long expireTime = System.currentTimeMillis() - ConfigManager.getInstance().getSettings().getLong("SdkCachePushDuration", 7L) * 24L * 3600L * 1000L;
                int expiredRows = AccountDB.getInstance().deleteExpiredPushes(this.uin, expireTime);
                if (expiredRows > 0) {
                    WnsLog.info(this.logTag, "expiredRows=" + expiredRows);
                    this.reportExpiredPush(expiredRows);
                }

                cachedPushes = AccountDB.getInstance().queryPushes(this.uin, expireTime);
            } else {
                WnsLog.info(this.logTag, "sdk cache push closed");
            }
            if (cachedPushes != null && cachedPushes.length > 0) {
                WnsLog.info(this.logTag, "adding cached push count=" + cachedPushes.length);
                this.reportCachedPushes(cachedPushes);
                for (int index = 0; index < cachedPushes.length; ++index) {
                    pushList.add(cachedPushes[index]);
                }
            }

            // Each incoming push becomes a PushData stamped at receive time and carrying its data,
            // addTime, flag and the dispatch source.
            for (int index = 0; index < pushCount; ++index) {
                PushData pushData = PushData.createNow();
                pushData.setData(pushes.get(index).getData());
                pushData.setAddTime(pushes.get(index).getAddTime());
                pushData.setFlag(pushes.get(index).getFlag());
                pushData.setSrc(pushSource);
                boolean isNew = true;
                // An incoming push counts as a duplicate when a cached push has the same addTime
                // but a different source. For example, a push cached with addTime 500 from source
                // 1 makes an incoming addTime 500 from source 2 neither sent nor saved, while the
                // same push from source 1 again is sent and saved again. Uncached pushes skip this
                // check.
                if (!PushUtil.isUncachedPush(pushData) && cachedPushes != null && cachedPushes.length > 0) {
                    PushData[] cached = cachedPushes;
                    int cachedCount = cachedPushes.length;

                    for (int cachedIndex = 0; cachedIndex < cachedCount; ++cachedIndex) {
                        PushData bean = cached[cachedIndex];
                        if (bean != null && bean.getAddTime() == pushData.getAddTime() &&
                                bean.getSrc() != pushData.getSrc()) {
                            isNew = false;
                            break;
                        }
                    }
                }
                if (isNew) {
                    pushList.add(pushData);
                }

                if (cacheEnabled && !PushUtil.isUncachedPush(pushData)) {
                    if (isNew) {
                        AccountDB.getInstance().savePush(this.uin, pushData, pushSource);
                    } else {
                        WnsLog.info(this.logTag, "push already exist in db ,addtime=" + pushData.getAddTime());
                    }
                }
            }

            // Cached pushes alone can make this list non-empty, which is how the empty list from
            // sendHeartbeatIfDue still sends the cache.
            PushData[] toSend = (PushData[]) pushList.toArray(new PushData[0]);
            if (toSend.length < 1) {
                WnsLog.info(this.logTag, "there\'s no push to main proc");
                return false;
            } else {
                WnsLog.info(this.logTag, "sending " + toSend.length + " pushes to main proc");
                WnsNotify.sendPushData(toSend, this.uin);
                // pushCount counts every incoming push, including those dropped as duplicates. A
                // send made up only of cached pushes updates no counter and sends no broadcast.
                if (pushCount > 0) {
                    if (Global.isDebugOrGray()) {
                        Option.putInt(PUSH_COUNT_KEY, Option.getInt(PUSH_COUNT_KEY, 0) + pushCount).commit();
                    }

                    WnsLog.info(this.logTag, "recv new push,sending broadcast " + Const.Push.PUSH_RECEIVE_ACTION);
                    Intent intent = new Intent(Const.Push.PUSH_RECEIVE_ACTION);
                    intent.putExtra("param_uin", this.uin);
                    intent.putExtra("param_push_count", pushCount);
                    LocalBroadcastManager.getInstance(Global.getBaseContext()).sendBroadcast(intent);
                }

                return true;
            }
        }
    }

    /**
     * Returns true only when a heartbeat was handed to HeartbeatManager. Every non-guest call
     * posts MSG_LIFETIME_UPDATE first, even when registration has not succeeded, so the lifetime
     * is saved either way.
     */
    public boolean heartbeat(byte reason) {
        if (this.destroyed) {
            return false;
        } else if (this.isGuestMode()) {
            WnsLog.verbose(this.logTag, "Guest Mode has No Heartbeat");
            return false;
        } else {
            this.workerThread.getHandler().obtainMessage(MSG_LIFETIME_UPDATE).sendToTarget();
            if (this.pushRegState == PushRegState.Success) {
                HeartbeatManager.getInstance().sendHeartbeat(reason, this.workerThread.getHandler(), this);
                return true;
            } else {
                WnsLog.error(this.logTag, "No Push Registered, No HeartBeat");
                return false;
            }
        }
    }

    /**
     * The base class always allows registration; a subclass returning false makes registerPush log
     * and return without queueing.
     */
    public boolean canRegisterPush() {
        return true;
    }

    /**
     * Queues the registration decision on the worker. When the task runs, an immediate request
     * records the scene and resets the retry counter. Success re-registers only if immediate;
     * NotDone and Failed always go through execPushReg; Doing only marks pushArgsChanged for an
     * immediate scene-1 request. Calls after destroy, for guests, or when canRegisterPush is false
     * return without queueing.
     */
    public void registerPush(boolean immediately, final short scene) {
        WnsLog.info(this.logTag, "BEGIN RegPush of " + this.getUin() + " with (" + this.pushEnabled + ", " + this.pushFlag + ", " + scene + ")" + (immediately ? "FORCE" : "") + ",pushState=" + this.pushRegState);

        if(this.destroyed){
            return;
        }

        if (this.isGuestMode()) {
            WnsLog.info(this.logTag, "END RegPush Success, For it\'s Guest Mode. Nothing Happened");
            return;
        }

        if(!this.canRegisterPush()) {
            WnsLog.info(this.logTag, "END RegPush Success, For it\'s Anonymous. Nothing Happened");
            return;
        }

        final boolean immediatelyF = immediately;
        Runnable task = new Runnable() {
            public void run() {
                // keepAlive runs even for a task that was cancelled, because it comes before the
                // membership check.
                WnsBinder.INSTANCE.keepAlive();
                if (!AbstractBizServant.this.pushRegTasks.contains(this)) {
                    return;
                }
                WnsLog.info(AbstractBizServant.this.logTag, "push register run");

                if (immediatelyF) {
                    AbstractBizServant.this.pushScene = scene;
                    AbstractBizServant.this.pushRegRetryCount = 0;
                }

                switch (AbstractBizServant.this.pushRegState) {
                    case Success:
                        if (immediatelyF) {
                            AbstractBizServant.this.execPushReg(scene);
                        }
                        break;
                    case NotDone:
                    case Failed:
                        AbstractBizServant.this.execPushReg(scene);
                        break;
                    case Doing:
                        if (immediatelyF && scene == 1) {
                            AbstractBizServant.this.pushArgsChanged = true;
                        }
                }

                AbstractBizServant.this.pushRegTasks.remove(this);
            }
        };
        this.pushRegTasks.add(task);
        this.workerThread.getHandler().post(task);
    }

    private void execPushReg(final short scene) {
        WnsLog.info(this.logTag, "exec RegPush of " + this.getUin() + " with (pushEnable=" + this.pushEnabled + ", pushflag=" + this.pushFlag + ", scene=" + scene + ",xiaomiId=" + this.xiaomiId + ", huaweiId=" + this.huaweiId + ")");
        // Clamps the counter to the last slot. Counts 0, 1 and 2 give delays of 0, 30 s and 60 s.
        // Count 3 gives -1 and becomes 4, which the next call clamps back to 3, so retries stay
        // stopped until an immediate request resets the counter to 0.
        if (this.pushRegRetryCount >= PUSH_REG_DELAYS.length) {
            this.pushRegRetryCount = PUSH_REG_DELAYS.length - 1;
        }
        long delay = PUSH_REG_DELAYS[this.pushRegRetryCount];
        WnsLog.warn(this.logTag, "PUSH REG TIME => " + this.pushRegRetryCount + " & DELAY = " + delay);
        ++this.pushRegRetryCount;
        if (delay < 0L) {
            WnsLog.warn(this.logTag, "END RegPush Failed, For No retry Time");
        } else {
            if (this.pendingPushRegTask != null) {
                this.workerThread.getHandler().removeCallbacks(this.pendingPushRegTask);
            }
            // The scheduled task logs in first, which can block the worker for up to 60 s. It then
            // marks Doing and sends the request with the current push arguments and both ids; the
            // reply comes back through onPushRegResult.
            this.pendingPushRegTask = new Runnable() {
                public void run() {
                    AbstractBizServant.this.ensureLoggedIn();
                    AbstractBizServant.this.pushRegState = PushRegState.Doing;
                    AbstractBizServant.this.pushScene = scene;
                    SessionManager.getInstance().registerPush(AbstractBizServant.this.getUin(), AbstractBizServant.this.isPushEnabled(), AbstractBizServant.this.getPushFlag(), scene, AbstractBizServant.this.xiaomiId, AbstractBizServant.this.huaweiId);
                }
            };
            this.workerThread.getHandler().postDelayed(this.pendingPushRegTask, delay);
        }
    }

    /**
     * Called when a B2 login finishes. It marks the login done and wakes ensureLoggedIn before any
     * error handling, so a waiter does not sit out its 60 s timeout. For ticket errors, the retry
     * is another ensureLoggedIn; when the servant is destroyed, it returns true.
     */
    public boolean onB2LoginEnd(final int resultCode) {
        if (this.destroyed) {
            return true;
        } else {
            WnsLog.info(this.logTag, "END B2Login of " + this.getUin() + ", ret = " + resultCode);
            this.b2LoginDone = true;
            synchronized (this.b2LoginLock) {
                this.b2LoginLock.notifyAll();
            }

            return this.handleError(resultCode, new Runnable() {
                public void run() {
                    AbstractBizServant.this.ensureLoggedIn();
                }
            });
        }
    }

    /**
     * Handles the reply to a registration request. If the request's uin, enable flag, push flag or
     * either id differs from the current values, or pushArgsChanged is set, the reply is discarded
     * and an immediate registration with the saved scene starts. Result 0 moves the state to
     * Success and sends one heartbeat; other results move it to Failed.
     */
    public void onPushRegResult(int resultCode, Request req) {
        if (this.destroyed) {
            return;
        }
        boolean needRegAgain = false;
        synchronized (this) {
            PushRegisterRequest prr = (PushRegisterRequest) req;
            if (prr.getUin() != this.getUin() || prr.pushEnabled != this.isPushEnabled() || prr.getPushFlag() != this.getPushFlag() || !this.xiaomiId.equals(prr.xiaomiId) || !this.huaweiId.equals(prr.huaweiId)) {
                needRegAgain = true;
            } else {
                this.pushRegState = PushRegState.NotDone;
            }
        }
        if (needRegAgain || this.pushArgsChanged) {
            WnsLog.warn(this.logTag, "push args changed ,register again");
            this.pushRegState = PushRegState.NotDone;
            this.pushArgsChanged = false;
            this.registerPush(true, this.pushScene);
            return;
        }

        if (resultCode == 0) {
            this.pushRegState = PushRegState.Success;
            WnsLog.warn(this.logTag, "END RegPush Success, So Heartbeat Once");
            Boolean hasLate;
            synchronized (AbstractBizServant.class) {
                hasLate = AbstractBizServant.firstHeartbeatSent;
                AbstractBizServant.firstHeartbeatSent = true;
            }

            this.heartbeat(hasLate ? (byte) 2 : (byte) 1);
        } else {
            if (this.pushRegState == PushRegState.Success) {
                WnsLog.warn(this.logTag, "push.register failed back when push state is success");
                return;
            }

            this.pushRegState = PushRegState.Failed;
            // Results 1907 and 3020 leave the state Failed, and this method starts no retry for
            // them.
            if (resultCode == 1907 || resultCode == 3020) {
                return;
            }

            WnsLog.error(this.logTag, "END RegPush Failed with ret = " + resultCode);
            // If handleError takes the error over (ticket errors or 1915), this method returns.
            // Otherwise forceRegisterPush(false) retries with the next delay from PUSH_REG_DELAYS.
            if (this.handleError(resultCode, new Runnable() {
                public void run() {
                    AbstractBizServant.this.forceRegisterPush(false);
                }
            })) {
                return;
            }

            this.forceRegisterPush(false);
        }
    }

    /**
     * Whatever changed, this re-registers immediately with scene 2.
     */
    private void onPushArgsChanged(boolean oldEnable, int oldFlag, boolean newEnable, int newFlag) {
        if (this.destroyed) {
            return;
        }

        WnsLog.warn(this.logTag, "Push Args Changed, From " + oldEnable + "," + oldFlag + " → " + newEnable + "," + newFlag);
        this.registerPush(true, (short) 2);
    }

    /**
     * A ticket error in a heartbeat result retries that heartbeat with the same reason once the
     * ticket check calls back. The 30-minute cache send then runs if it is due.
     */
    public void handleHeartbeatRequest(int resultCode, final byte reason) {
        if (this.destroyed) {
            return;
        }

        this.handleError(resultCode, new Runnable() {
            public void run() {
                AbstractBizServant.this.heartbeat(reason);
            }
        });
        this.sendHeartbeatIfDue();
    }

    /**
     * Only a move to state 3 from any state other than 4 re-registers. With Success, the request
     * is immediate with scene 3; otherwise it is immediate with the saved pushScene, and either
     * way the retry counter is reset.
     */
    public void onStateChanged(int from, int to) {
        if (this.destroyed) {
            return;
        }

        if (to == 3 && from != 4) {
            if (this.pushRegState == PushRegState.Success) {
                this.registerPush(true, (short) 3);
            } else {
                this.forceRegisterPush(true);
            }

        }
    }

    /**
     * Only an actual change is passed on. Leaving guest mode registers push immediately with scene
     * 2; entering it does nothing more.
     */
    public void setGuestMode(boolean guestMode) {
        boolean prevGuestMode = this.isGuestMode();
        this.guestMode = guestMode;
        if (prevGuestMode != guestMode) {
            this.onGuestModeChanged(prevGuestMode, this.isGuestMode());
        }

    }

    private void onGuestModeChanged(boolean oldMode, boolean newMode) {
        if (this.destroyed) {
            return;
        }

        WnsLog.warn(this.logTag, "GuestMode Changed，From " + oldMode + " → " + newMode + " ...");
        if (!newMode) {
            this.registerPush(true, (short) 2);
        }

    }

    /**
     * Reads fields in toString order: account, guest mode, push enabled, push flag. The id at
     * index 4 is read only when there are more than 5 fields, and the id at index 5 only when
     * there are more than 6. A "null" account or a parse error leaves the account, guest mode and
     * push arguments untouched. Boolean.valueOf gives false for anything except "true" in any
     * letter case.
     */
    public void restoreFromRecord(String[] tokens) {
        try {
            String accountName = tokens[0];
            boolean guestMode = Boolean.valueOf(tokens[1]).booleanValue();
            boolean pushEnable = Boolean.valueOf(tokens[2]).booleanValue();
            int pushFlag = Integer.valueOf(tokens[3]).intValue();
            if (tokens.length > 5) {
                this.xiaomiId = tokens[4];
            }

            if (tokens.length > 6) {
                this.huaweiId = tokens[5];
            }

            if ("null".equals(accountName)) {
                WnsLog.error(this.logTag, "BizServant Recovery Failed : Account = " + accountName);
                return;
            }

            this.setAccount(accountName);
            this.setGuestMode(guestMode);
            this.pushEnabled = pushEnable;
            this.pushFlag = pushFlag;
        } catch (Exception e) {
            WnsLog.error(this.logTag, "BizServant Recovery Failed", e);
        }

    }

    /**
     * Record format read back by the record constructors: account;guest;pushEnabled;pushFlag;-1.
     * recoverBizServant takes the servant type from the last field, and -1 matches none of its
     * cases.
     */
    public String toString() {
        return this.account + ";" + this.guestMode + ";" + this.pushEnabled + ";" + this.pushFlag + ";" + (-1);
    }

    public void setBinder(WnsBinder newBinder) {
        this.binder = newBinder;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Also rebuilds the log tag from the uin, and notifies the host on the shared thread pool so
     * that the caller does not wait.
     */
    public void setUin(final long uin) {
        this.uin = uin;
        this.logTag = "Biz." + this.getUin();
        WnsThreadPool.getInstance().execute(new Runnable() {
            public void run() {
                Global.getHostInterface().onUinChanged(String.valueOf(uin));
            }
        });
    }

    /**
     * Runs an IPC transfer on the worker. It ensures a login unless needsConfigLoad returns true,
     * checks the access token, then sends with type 1 and the caller's retry info and priority.
     * Each outcome becomes a TransferResult bundle for callback; a RemoteException from the remote
     * side is only logged.
     */
    public void transfer(final RemoteData.TransferArgs args, final IRemoteCallback callback) {

        this.workerThread.getHandler().post(new Runnable() {
            public void run() {
                if (AbstractBizServant.this.destroyed) {
                    return;
                }

                if (!AbstractBizServant.this.needsConfigLoad()) {
                    AbstractBizServant.this.ensureLoggedIn();
                }

                AbstractBizServant.this.renewAccessToken(args.getAccountUin(), false);
                AbstractBizServant.this.sendData(args.getAccountUin(), args.getBusiData(), args.getCommand(), args.isTlvFlag(),
                        args.isNeedCompress(), 1, args.getTimeout(),
                        new RetryInfo((short) args.getRetryFlag(), (short) args.getRetryCount(), args.getRetryPkgId()),
                        args.getPriority(), new OnDataSendListener() {
                            public void onDataSendSuccess(long uin, int errCode, Object rsp, boolean hasNext) {
                                if (callback != null) {
                                    try {
                                        QmfDownstream downstream = (QmfDownstream) rsp;
                                        // A success with no response object is reported as failure
                                        // code 539.
                                        if (downstream == null) {
                                            this.onDataSendFailed(uin, 539, "Success But No Data !?");
                                            return;
                                        }

                                        long len = 0L;
                                        if (downstream.BusiBuff != null) {
                                            len = downstream.BusiBuff.length;
                                        }
                                        if (len > MAX_BUSI_BUFF_SIZE) {
                                            WnsLog.warn(AbstractBizServant.this.logTag, "警告:业务回包过大，BusiBuff size=" + len + ",uin=" + args.getAccountUin() + ",cmd=" + args.getCommand() + ",sdk接受数据限制长度为512K字节。请联系你的后台同学，把回包减小（或分页）。详见文档：https://www.qcloud.com/document/product/276/3208 系统环境要求和限制");
                                        }

                                        RemoteData.TransferResult tRsp = new RemoteData.TransferResult();
                                        tRsp.setWnsCode(downstream.WnsCode);
                                        tRsp.setBizBuffer(downstream.BusiBuff);
                                        tRsp.setBizCode(downstream.BizCode);
                                        tRsp.setBizMsg(downstream.WnsErrorMsg);
                                        // On success, the tlv flag copies hasNext, and Extra is
                                        // passed on as the default value.
                                        tRsp.setHasNext(hasNext);
                                        tRsp.setTlv(hasNext);
                                        tRsp.setDefValue((Serializable) downstream.Extra);
                                        WnsLog.info(AbstractBizServant.this.logTag, "END Transfer(S) => " + tRsp + ",uin=" + args.getAccountUin() + ",cmd=" + args.getCommand());
                                        callback.onResult(tRsp.getBundle());
                                    } catch (RemoteException e) {
                                        WnsLog.error(AbstractBizServant.this.logTag, "透传回调远端异常", e);
                                    }
                                }
                            }

                            public void onDataSendProgress(long uin, boolean hasNext, byte[] data) {
                                if (callback != null) {
                                    try {
                                        RemoteData.TransferResult result = new RemoteData.TransferResult();
                                        // A progress chunk is reported with code 0, biz code 0 and
                                        // tlv true, carrying the chunk as the buffer.
                                        result.setWnsCode(0);
                                        result.setBizBuffer(data);
                                        result.setBizCode(0);
                                        result.setBizMsg((String) null);
                                        result.setHasNext(hasNext);
                                        result.setTlv(true);
                                        WnsLog.info(AbstractBizServant.this.logTag, "END Transfer(V) => " + result);
                                        callback.onResult(result.getBundle());
                                    } catch (RemoteException e) {
                                        WnsLog.error(AbstractBizServant.this.logTag, "透传回调远端异常", e);
                                    }
                                }

                            }

                            public void onDataSendFailed(long uin, int errCode, String errMsg) {
                                if (callback != null) {
                                    try {
                                        // A failure carries the error code and message, no buffer,
                                        // and hasNext false.
                                        RemoteData.TransferResult result = new RemoteData.TransferResult();
                                        result.setWnsCode(errCode);
                                        result.setBizBuffer((byte[]) null);
                                        result.setBizCode(0);
                                        result.setBizMsg(errMsg);
                                        result.setHasNext(false);
                                        result.setTlv(false);
                                        WnsLog.warn(AbstractBizServant.this.logTag, "END Transfer(F) => " + result);
                                        callback.onResult(result.getBundle());
                                    } catch (RemoteException e) {
                                        WnsLog.error(AbstractBizServant.this.logTag, "透传回调远端异常", e);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Ensures that a session is open and the B2 ticket is valid before network work; a uin below
     * 10000 is skipped entirely. With a valid ticket it returns at once. Otherwise it starts
     * b2Login and blocks the calling thread until onB2LoginEnd or 60 s, which is why the calls
     * posted in this class run it on the worker.
     */
    public void ensureLoggedIn() {
        if(this.destroyed){
            return;
        }

        if (this.getUin() < 10000L) {
            return;
        } else if (!SessionManager.getInstance().isOpened()) {
            WnsLog.info(this.logTag, "BEGIN OpenSession For It\'s not opened");
            SessionManager.getInstance().openSession(this.getUin());
        }

        if (!TicketDB.isB2TicketValid(this.getAccount(), this.getUin())) {
            WnsLog.warn(this.logTag, "FOUND B2 Ticket of <" + this.uin + "> Expired / NotExsit");
            WnsLog.warn(this.logTag, "BEGIN B2Login for <" + this.uin + "> ...");
            // Reset before starting the login. If onB2LoginEnd arrives before the wait below, the
            // flag is already true again and no wait happens.
            this.b2LoginDone = false;
            SessionManager.getInstance().b2Login(this.getUin());
        } else {
            return;
        }

        if (!this.b2LoginDone) {
            // The second check while holding the lock rules out a missed wakeup, because
            // onB2LoginEnd sets the flag before it takes the lock to notify. An interrupt ends the
            // wait silently.
            synchronized (this.b2LoginLock) {
                try {
                    if (!this.b2LoginDone) {
                        this.b2LoginLock.wait(60000L);
                    }
                } catch (InterruptedException e) {
                    ;
                }
            }

        } else {
            WnsLog.warn(this.logTag, "B2Login Lock Detected, Callback got before Call");
        }
    }

    /**
     * Fires at most once per 30 minutes of wall-clock time. It dispatches an empty push list with
     * source 1, which sends any cached pushes to the main process and sends no broadcast.
     */
    private void sendHeartbeatIfDue() {
        if (System.currentTimeMillis() - this.lastHeartbeatTime >= HEARTBEAT_INTERVAL_MS) {
            this.lastHeartbeatTime = System.currentTimeMillis();
            this.deliverPushes(Collections.EMPTY_LIST, (byte) 1);
        }
    }

    /**
     * Renewal progress held in renewalState: Doing makes new renewal requests be dropped, while
     * Success and Failed, set by the renewal callbacks, both allow the next one.
     */
    public static enum RenewalToken {
        NotDone,
        Doing,
        Success,
        Failed
    }

    public static enum PushRegState {
        NotDone,
        Doing,
        Success,
        Failed
    }

    /**保存生命周期*/
    private void saveLifetime() {
        // Adds the whole seconds since lifetimeBase to the stored key_lifetime, then moves the
        // base to now. For example, a base of 1,000,000 ms and a current time of 1,125,500 ms add
        // 125 s; the 500 ms remainder is dropped because the base moves forward.
        int lifetime = Option.getInt("key_lifetime", 0);

        long current = SystemClock.elapsedRealtime();
        int thisLifetime = (int)((current - this.lifetimeBase) / 1000L);
        lifetime += thisLifetime;
        Option.putInt("key_lifetime", lifetime);
        Option.save();

        this.lifetimeBase = SystemClock.elapsedRealtime();
    }
    /**上报启动来源*/
    private void reportStartSource() {
        // Uploads a start-source statistic with the lifetime field set to 0; unlike
        // reportLifetime, it leaves the stored options alone.
        int startSource = WnsBinder.INSTANCE.getStartSource();
        Statistic statistic = AccessCollector.getInstance().obtainStatistic();
        statistic.set(10, "wns.start.source");
        statistic.set(9, Long.valueOf(this.uin));
        statistic.set(12, Integer.valueOf(0));
        statistic.set(11, Integer.valueOf(startSource));
        AccessCollector.getInstance().collect(statistic);
        AccessCollector.getInstance().collect();
        AccessCollector.getInstance().upload();
        WnsLog.info(this.logTag, "start service  scene = " + startSource);
    }
}
