package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK (outside code): what one share carries.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
    public MultiImageObject multiImageObject;
    public VideoSourceObject videoSourceObject;
}
