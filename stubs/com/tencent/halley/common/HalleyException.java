package com.tencent.halley.common;

/**
 * Stand-in for the Halley downloader SDK (outside code): thrown when a task can't be resumed.
 */
public class HalleyException extends Exception {
    public HalleyException(String message) {
        super(message);
    }
}
