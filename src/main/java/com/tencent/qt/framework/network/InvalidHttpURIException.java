/*
 * Unchecked exception for a rejected HTTP URI; being an IllegalArgumentException, handlers
 * catching that type also catch it, and each constructor forwards to the matching superclass
 * constructor.
 */
package com.tencent.qt.framework.network;

/**
 * 无效的URI
 */
public class InvalidHttpURIException extends IllegalArgumentException {
	public static final long serialVersionUID = -5766058678007111790L;
	
	public InvalidHttpURIException() {
        super();
    }

    public InvalidHttpURIException(String detailMessage) {
        super(detailMessage);
    }

    public InvalidHttpURIException(Throwable throwable) {
        super(throwable);
    }

    public InvalidHttpURIException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
