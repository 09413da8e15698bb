/*
 * Handles an anonymous session that always uses account "999" and uin 999, no matter which
 * constructor is used. It keeps an anonymous id, which it reads back from a saved state array and
 * writes out again in toString. Push registration is allowed only once that id is non-empty.
 * Business events are always accepted, and ticket errors are ignored.
 */
package com.tencent.wns.service;

import android.text.TextUtils;

import com.tencent.wns.debug.WnsLog;

public class AnonymousBizServant extends AbstractBizServant {

    public String anonymousId;

    public AnonymousBizServant(WnsBinder binder, String[] states) {
        super(binder, states);
        setAccount("999");
        setUin(999L);
    }

    @Override
    public void restoreFromRecord(String[] states) {
        super.restoreFromRecord(states);
        // The id sits at a position that depends on the record's length. An eight-field record, as
        // toString writes it, holds the id at index 6. A six-field record holds it at index 4 and
        // has no vendor push ids, so those are cleared. Records of length 5 or 7 leave the id
        // unset.
        if (states != null && states.length > 4) {
            if (states.length == 6) {
                xiaomiId = null;
                huaweiId = null;
                setAnonymousId(states[4]);
            } else if (states.length > 7) {
                setAnonymousId(states[6]);
            }
        }
    }

    public void setAnonymousId(String anonymousId) {
        this.anonymousId = anonymousId;
    }

    public String saveLifetime() {
        return this.anonymousId;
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
        // A null id is written as an empty field, so the record still has eight fields and the id
        // stays at index 6.
        String extra = (saveLifetime() != null) ? saveLifetime() : "";
        sb.append(extra).append(";");
        sb.append(2);
        return sb.toString();
    }

    public AnonymousBizServant(WnsBinder binder, boolean pushEnabled) {
        super(binder, "999", false, pushEnabled, 0);
        setAccount("999");
        setUin(999L);
        // Push arguments are set again with flag 0, after the account and uin are fixed.
        setPushArgs(pushEnabled, 0);
    }

    @Override
    public boolean canRegisterPush() {
        WnsLog.info(logTag, "anony id = " + anonymousId);
        // A null or empty anonymous id returns false.
        return !TextUtils.isEmpty(anonymousId);
    }

    @Override
    public boolean onBizEvent(String event) {
        return true;
    }

    @Override
    public void onTicketError(int state) {

    }

    @Override
    public boolean needsConfigLoad() {
        return true;
    }

}
