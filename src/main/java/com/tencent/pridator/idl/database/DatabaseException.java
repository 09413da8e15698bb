/*
 * Unchecked, so callers need not declare it; getMsg returns getMessage.
 */
package com.tencent.pridator.idl.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String msg) {
        super(msg);
    }

    public String getMsg() {
        return getMessage();
    }
}
