/*
 * Carries the four crash details from the Bugly callback as public fields on a Throwable, so they
 * can travel inside an RABox. The superclass message is built from the constructor arguments in
 * the same format as toString.
 */
package com.tencent.ttcaige.bugly;

public class CrashException extends Throwable {
    public int crashType;
    public String errorType;
    public String errorMessage;
    public String errorStack;

    public CrashException(int crashType, String errorType, String errorMessage, String errorStack) {
        super("CrashException{" +
                "crashType=" + crashType +
                ", errorType='" + errorType + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", errorStack='" + errorStack + '\'' +
                '}');
        this.crashType = crashType;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.errorStack = errorStack;
    }

    /**
     * Rebuilt from the current fields on each call, so it stops matching getMessage if a public
     * field is reassigned later.
     */
    @Override
    public String toString() {
        return "CrashException{" +
                "crashType=" + crashType +
                ", errorType='" + errorType + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", errorStack='" + errorStack + '\'' +
                '}';
    }
}
