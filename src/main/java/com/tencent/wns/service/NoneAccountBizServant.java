/*
 * Handles the state with no login: every business event is accepted, and a ticket error does
 * nothing, so this servant never requests a ticket.
 */
package com.tencent.wns.service;

/**
 * 代表没有登录态的状态机
 */
public class NoneAccountBizServant extends AbstractBizServant {

    public NoneAccountBizServant(WnsBinder binder, String account, boolean defaultPushEnabled) {
        super(binder, account, false);
    }

    @Override
    public boolean onBizEvent(String event) {
        return true;
    }

    @Override
    public void onTicketError(int result) {
        // NOTHING
        // noneAccount的servant在没有ticket的时候，不会主动请求ticket
    }

}
