/*
 * Network failure description with an int type, a long code, a message, and an optional nested
 * error, forming a chain through subError.
 */
package com.tencent.pridator.idl.communication;

public class RANetworkError {

    public static final int TYPE_UNKNOWN = 0;


    /**
     * Same value as TYPE_UNKNOWN, so the two types cannot be told apart by value.
     */
    public static final int TYPE_DEFAULT = 0;


    public static final int TYPE_SYSTEM = 1;

    public int type;
    public long errorCode;
    public String errorMessage;
    public RANetworkError subError;

    public RANetworkError(int type, long errorCode, String errorMsg, RANetworkError subError) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorMessage = errorMsg;
        this.subError = subError;
    }

    public int getType() {
        return type;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public RANetworkError getSubError() {
        return subError;
    }

    @Override
    public String toString() {
        // String concatenation calls subError's toString, so the whole chain prints nested; a null
        // subError prints as "null".
        return "RANetworkError{" +
                "mType=" + type +
                ",mErrorCode=" + errorCode +
                ",mErrorMsg=" + errorMessage +
                ",mSubError=" + subError +
                "}";
    }
}
