package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK (outside code): text of a share.
 */
public class TextObject {
    public String text;
}
