/*
 * Login listener covering completion, errors with a retry flag, and account-change results.
 */
package com.tencent.pridator.idl.communication;

public interface IRALoginListener {
    void onComplete(boolean cancel);
    void onError(boolean retry, int errorCode, String errorDescription);
    void onAccountResult(boolean change, RAAccountInfo accountInfo);
}
