/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): thrown when a buffer
 * does not hold a well-formed message, for example when it is truncated.
 */
package com.tencent.mobileqq.pb;

import java.io.IOException;

public class InvalidProtocolBufferMicroException extends IOException {

    public InvalidProtocolBufferMicroException(String message) {
        super(message);
    }

    public InvalidProtocolBufferMicroException(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
