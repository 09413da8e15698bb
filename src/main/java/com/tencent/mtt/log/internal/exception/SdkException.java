package com.tencent.mtt.log.internal.exception;

/**
 * Init or storage failure of the SDK; the code of an init failure is kept in
 * SdkLauncher.errorCode. It is a kind of SdkException2, so plugin steps that meet it pass it on.
 */
public class SdkException extends SdkException2 {

    public SdkException(int errorCode, String message) {
        super(errorCode, message);
    }
}
