/*
 * Mutable holder pairing a WebView with its url and two flags that the pool and strategies read
 * and reset; toString prints every field plus the identity hash.
 */
package com.tencent.okweb.webview.strategy;

import com.tencent.okweb.webview.BaseWebView;

public final class WebViewBean
{
	public BaseWebView webView;
	//真实的url
	public String url;

	//是否会话级别的预加载，WebView loadUrl
    public boolean hasLoadUrl = false;

	//是否预加载
    public boolean isLoadHFrame = false;

	@Override
	public String toString()
	{
		String sb = "{" + " webView: " + webView +
				"\nurl: " + url +
				"\nisLoadHFrame: " + isLoadHFrame +
				"\nhasLoadUrl: " + hasLoadUrl +
				" }" + "\n" +
				"object is " + "@" + Integer.toHexString(hashCode());
		return sb;
	}
}
