/*
 * Strategy that does not preload. On a visibility request it fetches a pooled WebView bean, unless
 * the current bean has already loaded a url. It drops its bean whenever an adapter is bound or
 * unbound.
 */
package com.tencent.okweb.webview.strategy;

import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.utils.OkWebLog;

public class NormalStrategy extends WebViewStrategy
{
	public NormalStrategy(PreloadConfig config, String url)
	{
		super(config, url);
	}

	@Override
	public boolean isVisible()
	{
		return false;
	}

	@Override
	public void setVisible(boolean visible)
	{
		if(webViewBean != null && webViewBean.hasLoadUrl)
		{
			OkWebLog.info("WebStrategy", "preload mode or has load url, just return");
			return;
		}
		// name holds the constructor's url, so checkUsePreloadFrame can check it when visible is
		// true.
		loadWebViewBean(visible, name);
	}

	private void clearAndNotify(BaseWebAdapter webAdapter)
	{
		clearBean();

		if(webAdapter != null)
			webAdapter.onDestroy();
	}

	@Override
	public boolean bindAdapter(BaseWebAdapter webAdapter)
	{
		//clear old data
		clearAndNotify(webAdapter);
		return true;
	}

	@Override
	public void unbindAdapter(BaseWebAdapter webAdapter)
	{
		clearAndNotify(webAdapter);
	}


}
