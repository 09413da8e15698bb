package com.tencent.mtt.log.internal.exception;

/**
 * Failure of a task or a plugin step. getErrorMessage gives the "rspCode=...&rspMsg=..." form that
 * ResponseParser reads.
 */
public class SdkException2 extends Exception {

    public final int errorCode;

    public SdkException2(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return ApiException.formatMessage(errorCode, getMessage());
    }
}
