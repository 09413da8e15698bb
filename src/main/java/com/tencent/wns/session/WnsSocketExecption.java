package com.tencent.wns.session;

/**
 * 收包出错，带错误码
 */
public class WnsSocketExecption extends Exception {
    public final int errCode;

    public WnsSocketExecption(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }
}
