/*
 * Strategy that can load a page before it is shown. registerJsModules loads the url into the
 * bean's WebView and sets preloadActive, so the next setVisible call uses up that flag instead of
 * fetching a bean. config.needCacheWebView decides whether a bean is fetched from the pool without
 * a url and whether it is kept on unbind. isReady is false while url preloading is configured and
 * no unused bean is held.
 */
package com.tencent.okweb.webview.strategy;

import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.OkWebNetUtil;

public class PreloadStrategy extends WebViewStrategy
{
	//if true, means already call loadUrl(loadUrl method)
	public boolean preloadActive = false;

	public PreloadStrategy(PreloadConfig config, String url)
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
		// A fetch happens only when no preload is pending and the current bean, if any, has not
		// loaded a url; otherwise the pending flag is cleared once.
		if(!preloadActive && (webViewBean == null || !webViewBean.hasLoadUrl))
		{
			if(config.needCacheWebView)
			{
				// With caching on, an existing bean is reused; the null url makes
				// checkUsePreloadFrame return false, so the pool gives a blank bean.
				if(null == webViewBean)
				{
					//load from pool
					loadWebViewBean(visible, null);
				}
			}
			else
			{
				loadWebViewBean(visible, name);
			}

			return;
		}

		preloadActive = false;
		OkWebLog.warn("WebStrategy", "preload mode or has load url, just return");
	}

	@Override
	public boolean isReady()
	{
		if(!config.needPreloadUrl || isCached())
			return true;

		OkWebLog.info("WebStrategy", "getWebViewHelper(name):" + config.webName + ", not reset WebView");
		return false;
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
		boolean needCache = config.needCacheWebView;

		//a cached WebView is kept
		if(!needCache)
			clearAndNotify(webAdapter);
	}

	@Override
	public void registerJsModules(String url, IJsModuleProvider moduleProvider)
	{
		if(!OkWebNetUtil.isNetworkAvailable(OkWebManager.getInstance().getContext()))
			return;

		if(webViewBean != null && webViewBean.webView != null)
		{
			webViewBean.webView.setJsModuleProvider(moduleProvider);
			webViewBean.webView.loadPage(url);
			webViewBean.hasLoadUrl = true;
			preloadActive = true;
		}
		else
		{
			OkWebLog.info("WebStrategy", "loadUrl(name):" + config.webName + ", failed, is null");
		}
	}
}
