/*
 * Holds the outcome of one judge check: a success flag, code, message, origin, detail and stack
 * trace, plus a fill count. Callers build a new instance per check and fill it through the
 * setters. toString renders a readable summary, and reset prepares the object for reuse through
 * IRecycle.
 */
package com.tencent.avflow.blackBox.sopjudge;

import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.utils.StringUtils;

public class RunResult implements IRecycle {
    public String message = "";
    public int count;
    public String origin = "";
    public String detail;
    public boolean success;
    public int code;
    public String stackTrace;

    public RunResult() {
        this.count = 0;
        this.message = "";
        this.origin = "";
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }

    public RunResult setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
        return RunResult.this;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * origin is left unchanged, whereas the other fields return to their defaults.
     */
    @Override
    public void reset() {
        this.code = 0;
        this.count = 0;
        this.message = "";
        this.detail = "";
        this.success = false;
        this.stackTrace = "";
    }

    public void increaseCount() {
        count++;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrigin() {
        return origin;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Joins the message, a line with the success flag and the detail through StringUtils.concat;
     * the stack trace is appended only when the check failed.
     */
    @Override
    public String toString() {
        String info = "\n    详情：" + detail;
        if (!success) {
            info += " StackTrace:" + stackTrace;
        }
        String ret = StringUtils.concat(message, "\n执行结果:" + success, info);
        return ret;
    }
}
