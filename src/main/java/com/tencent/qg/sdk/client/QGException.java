/*
 * A checked exception with three constructors: no arguments, a message, or a message and a cause.
 */
package com.tencent.qg.sdk.client;

public class QGException extends Exception {
    public QGException() {
    }

    public QGException(String message) {
        super(message);
    }

    public QGException(String message, Throwable cause) {
        super(message, cause);
    }
}
