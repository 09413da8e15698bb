/*
 * Pairs a numeric result code with a message, and renders either an ApiException or any other
 * exception as a "rspCode=...&rspMsg=..." string.
 */
package com.tencent.mtt.log.internal.exception;

public class ApiException extends Exception {

    public int code;
    public String message;

    public ApiException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static String formatMessage(int code, String message) {
        return "rspCode=" + code + "&rspMsg=" + message;
    }

    public static String toMessage(Exception ex) {
        if (ex instanceof ApiException) {
            return ((ApiException)ex).getFormattedMessage();
        } else {
            // Any other exception maps to code 8999 with its own message, so a timeout reading
            // "read timed out" becomes "rspCode=8999&rspMsg=read timed out".
            return formatMessage(8999, ex.getMessage());
        }
    }

    public int getCode() {
        return code;
    }

    public String getFormattedMessage() {
        return formatMessage(code, message);
    }
}
