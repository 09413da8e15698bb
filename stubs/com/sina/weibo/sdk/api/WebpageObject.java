package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK (outside code): a web page of a share.
 */
public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
    public String defaultText;
}
