/*
 * Handles one logged-in account whose uin is looked up in AuthManager whenever the account is set.
 * Business events are always accepted, and ticket errors are ignored. ensureLoggedIn opens a
 * session if none is open. If no B2 ticket is stored, it tells the client to log in again through
 * WnsNotify. toString writes the same six fields as the other servants, then the account's login
 * type.
 */
package com.tencent.wns.service;

import com.tencent.wns.account.TicketDB;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.session.SessionManager;

/**
 * WNS Biz，代表一个对应一个具体登录态的状态机
 */
public class OAuthBizServant extends AbstractBizServant {

    public OAuthBizServant(WnsBinder binder, String account, boolean defaultPushEnabled, boolean pushEnabled,
            int pushFlag) {
        super(binder, account, defaultPushEnabled, pushEnabled, pushFlag);
    }

    public OAuthBizServant(WnsBinder binder, String[] states) {
        super(binder, states);
    }

    public OAuthBizServant(WnsBinder binder, String account, boolean defaultPushEnabled) {
        super(binder, account, defaultPushEnabled);
    }

    @Override
    public boolean onBizEvent(String event) {
        return true;
    }

    @Override
    public void onTicketError(int result) {
        // NOTHING
    }

    @Override
    public void ensureLoggedIn() {
        // A destroyed servant neither opens a session nor checks tickets.
        if (this.destroyed) {
            return;
        }

        if (!SessionManager.getInstance().isOpened()) {
            WnsLog.info(logTag, "BEGIN OpenSession For It's not opened");
            SessionManager.getInstance().openSession(getUin());
        }

        // This check runs even if the session was just opened. A missing ticket does not stop the
        // method; it only sends the relogin event.
        boolean isB2Avail = TicketDB.hasB2Ticket(getAccount(), getUin());
        if (!isB2Avail) {
            WnsLog.error(logTag, "ensureB2Login failed,b2Available=" + isB2Avail);
            WnsLog.error(logTag, "notify client to relogin");
            // The call puts event 7 in what and 585 in arg1. The uin goes in as a Long under
            // event.extra, and the default text for 585 goes under event.extra2.
            WnsNotify.sendEvent(7, 585, this.getUin(),
                    com.tencent.wns.data.Error.getDefaultMessage(585));
        }
    }

    @Override
    public void setAccount(String account) {
        // Every account change also refreshes the uin, so the two stay in step.
        super.setAccount(account);
        setUin(AuthManager.getInstance().getUin(account));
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
        // The login type is looked up at the time of writing, not stored in the servant.
        sb.append(AuthManager.getInstance().getLoginType(account));
        return sb.toString();
    }
}
