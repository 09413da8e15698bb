/*
 * Handles an account whose uin is looked up in TicketDB. A business event counts as accepted when
 * TicketDB reports a valid VKey for it. On ticket error -1234567 with an expired VKey, it submits
 * a WtLoginTask to refresh tickets. When that task finishes, queued ticket callbacks run if it
 * succeeded and are cleared either way. toString writes the shared six fields, then 0.
 */
package com.tencent.wns.service;

import com.tencent.wns.account.TicketDB;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.wtlogin.WtBaseTask;
import com.tencent.wns.wtlogin.WtLoginListener;
import com.tencent.wns.wtlogin.WtLoginResult;
import com.tencent.wns.wtlogin.WtLoginTask;

public class WnsBizServant extends AbstractBizServant {

    public WnsBizServant(WnsBinder binder, String account, boolean defaultPushEnabled, boolean pushEnabled,
            int pushFlag) {
        super(binder, account, defaultPushEnabled, pushEnabled, pushFlag);
    }

    public WnsBizServant(WnsBinder binder, String[] states) {
        super(binder, states);
    }

    public WnsBizServant(WnsBinder binder, String account, boolean defaultPushEnabled) {
        super(binder, account, defaultPushEnabled);
    }

    @Override
    public boolean onBizEvent(String event) {
        // The event string is the key that gets checked. onTicketError passes the account name
        // here.
        return TicketDB.isVKeyValid(event);
    }

    @Override
    public void onTicketError(int result) {
        if (this.destroyed) {
            return;
        }
        // The listener takes the same lock, so it cannot clear the queue or reset the flag until
        // the task has been submitted and this block has exited.
        synchronized (pendingTicketCallbacks) {
            // If the VKey is still valid, no refresh is needed.
            if (result == -1234567) {
                if (onBizEvent(getAccount())) {
                    return;
                }
            }
            // Only -1234567 is handled; any other code does nothing.
            switch (result) {
                case -1234567: {
                    WnsLog.warn(logTag, "VKey Protection : VKey Expired, Refresh Ticket First");
                    // 先一本正经的刷掉票据
                    final WtBaseTask task = new WtLoginTask(getAccount(), 102,
                            null, 549000910L, 549000910L,
                            WnsGlobal.getInstance().getAppId(), null);
                    task.setListener(new WtLoginListener() {
                        @Override
                        public void onLoginResult(WtLoginTask task, WtLoginResult result) {
                            synchronized (pendingTicketCallbacks) {
                                // The flag is reset on success and on failure, so a later error
                                // can start a new refresh.
                                ticketCheckInProgress = false;
                                if (null != pendingTicketCallbacks) {
                                    if (result.getCode() == 0) {
                                        for (Runnable ticketCallback : pendingTicketCallbacks) {
                                            ticketCallback.run();
                                        }
                                    }
                                    // Callbacks are dropped on failure too. Each one runs at most
                                    // once, and only after a successful refresh.
                                    pendingTicketCallbacks.clear();
                                }
                            }
                        }
                    });
                    ticketCheckInProgress = true;
                    task.submit();
                }
                    break;
            }
        }
    }

    @Override
    public void setAccount(String account) {
        super.setAccount(account);
        // A null account gives uin 0 without a lookup.
        if (account == null)
            setUin(0);
        else
            setUin(TicketDB.getUin(account));
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(account).append(";");
        sb.append(guestMode).append(";");
        sb.append(pushEnabled).append(";");
        sb.append(pushFlag).append(";");
        sb.append(xiaomiId).append(";");
        sb.append(huaweiId).append(";");
        sb.append(0);
        return sb.toString();
    }
}
