/*
 * Unchecked exception with the four usual constructors, thrown by Global when its context or host
 * interface is still null.
 */
package com.tencent.base;

/**
 * 定制一个运行时异常.
 *
 */
public class BaseLibException extends RuntimeException{

    /**
     * Keeping this fixed keeps the serialized form compatible across builds.
     */
    public static final long serialVersionUID = 2945737496904114992L;

    public BaseLibException() {
        super();
    }


    public BaseLibException(String detailMessage) {
        super(detailMessage);
    }


    public BaseLibException(Throwable throwable) {
        super(throwable);
    }


    public BaseLibException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
