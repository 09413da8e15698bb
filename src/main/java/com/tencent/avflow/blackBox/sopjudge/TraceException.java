/*
 * Holds one traced error or result, made of a type, a numeric code, a tag, tips and a message, and
 * links to further TraceExceptions through next to form a chain. Constructors taking a Throwable
 * store its stack trace text as the message, and the one taking only a Throwable uses type 6 and
 * code -1. appendCause, getCodeChain and toString walk the chain recursively. count starts at 1 in
 * every constructor and changes only through setCount and incrementCount.
 */
package com.tencent.avflow.blackBox.sopjudge;

import android.text.TextUtils;
import android.util.Log;

public class TraceException {
    public int count = 0;
    /***
     * 异常类型
     */
    public int type;
    /**
     * 异常的编码
     */
    public int codec;
    /**
     * 异常的操作标记
     */
    public String opTag;
    /**
     * 异常提示，详细的异常信息
     */
    public String tips;
    /**
     * 异常信息，如异常的栈信息
     */
    public String exceptionMsg;
    public TraceException next = null;

    public TraceException(int type, int code, String exceptionMsg) {
        this.type = type;
        codec = code;
        this.exceptionMsg = exceptionMsg;
        count = 1;
    }

    public TraceException(Throwable throwable) {
        type = 6;
        codec = -1;
        this.exceptionMsg = Log.getStackTraceString(throwable);
        count = 1;
    }

    public TraceException(int type, int code, Throwable throwable) {
        this.type = type;
        codec = code;
        this.exceptionMsg = Log.getStackTraceString(throwable);
        count = 1;
    }

    public TraceException(int type, int code, String opTag, String exceptionMsg) {
        this.type = type;
        this.codec = code;
        this.opTag = opTag;
        this.exceptionMsg = exceptionMsg;
        count = 1;
    }

    public TraceException(int type, int code, String opTag, Throwable throwable) {
        this.type = type;
        this.codec = code;
        this.opTag = opTag;
        exceptionMsg = Log.getStackTraceString(throwable);
        count = 1;
    }

    /**
     * Attaches at the end of the chain, not directly after this one, and returns the appended
     * exception rather than this, so chained calls continue from the tail.
     */
    public TraceException appendCause(TraceException traceException) {
        if (null != next) next.appendCause(traceException);
        else next = traceException;
        return traceException;
    }

    /**
     * Replaces the direct successor, dropping the rest of the old chain, and returns the new
     * successor.
     */
    public TraceException setNext(TraceException next) {
        this.next = next;
        return next;
    }

    public TraceException setType(int type) {
        this.type = type;
        return this;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public int getType() {
        return type;
    }

    public String getOpTag() {
        return opTag;
    }

    public String getTips() {
        return tips;
    }

    // 后续异常的编码按 10 倍叠加到当前编码上
    public int getCodeChain() {
        // E.g. codes 1, 2, 3 give 1 + (2 + 3 * 10) * 10 = 321, and codes -1, -2 give -1 + (-2) *
        // 10 = -21.
        int code = codec;
        if (null != next) {
            code += next.getCodeChain() * 10;
        }
        return code;
    }

    public void clearNext() {
        // Drops the whole tail, not only the next link.
        next = null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Empty fields other than codec are left out, and each successor follows on a new line
        // after an arrow, recursively.
        sb.append("{");
        sb.append("codec=" + codec);
        if (!TextUtils.isEmpty(opTag)) sb.append(" opTag=" + opTag);
        if (!TextUtils.isEmpty(tips)) sb.append(" tips=" + tips);
        if (!TextUtils.isEmpty(exceptionMsg))
            sb.append(" exceptionMsg=" + exceptionMsg);
        sb.append("}");
        if (null != next) {
            sb.append("\n   --->");
            sb.append(next.toString());
        }
        return sb.toString();
    }

    public int getCodec() {
        return codec;
    }

    public int getCount() {
        return count;
    }

    public TraceException setCount(int count) {
        this.count = count;
        return this;
    }

    public TraceException setTips(String tips) {
        this.tips = tips;
        return this;
    }

    public TraceException setCodec(int codec) {
        this.codec = codec;
        return this;
    }

    public TraceException setOpTag(String opTag) {
        this.opTag = opTag;
        return this;
    }

    public TraceException setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
        return this;
    }

    public TraceException incrementCount() {
        count++;
        return this;
    }
}
