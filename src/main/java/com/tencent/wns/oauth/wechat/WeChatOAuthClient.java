/*
 * OAuthClient subclass adding only a week-length constant in milliseconds and a log tag.
 */
package com.tencent.wns.oauth.wechat;

import com.tencent.wns.oauth.OAuthClient;

/**
 * 微信的OAuth客户端信息
 * 
 */
public class WeChatOAuthClient extends OAuthClient {
	public static final long WEEK_MILLIS = 7L * 24L * 60L * 60L * 1000L;
	public static final String TAG = "WeChatOAuthClient";

}
