/*
 * Common base for the share channels. It keeps the activity passed to the constructor and a
 * channelType code that each subclass constructor overwrites.
 */
package com.tencent.ttcaige.module.share.channel;

import android.app.Activity;

/**
 * <p>
 * 一个分享平台，如wechat，对应一个本IShareChannel的实现
 */
public abstract class BaseShareChannel implements IShareChannel {

    public int channelType;
    public Activity activity;

    public BaseShareChannel( Activity activity) {
        this.activity = activity;
    }
}
