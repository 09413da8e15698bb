/*
 * Keeps two lists of ready WebView beans: noLoadBeans hold blank WebViews, loadBeans hold WebViews
 * into which the pool url (an h5 frame) may be loaded in advance. fetchBean hands a bean out
 * through the callback and creates a new one whenever a list is empty, its entry is null or lacks
 * a WebView, or an exception occurs. releaseBean resets a bean and puts it back. schedulePreload
 * refills a list and, for a url with a _bid, posts loadRunnable after a delay; fetchBean and
 * releaseAll cancel that post.
 */
package com.tencent.okweb.webview.strategy;

import android.content.MutableContextWrapper;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.OkWebUtil;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.okweb.webview.DefaultWebViewCreator;
import com.tencent.okweb.webview.IWebViewCreator;

import java.util.ArrayList;

public class WebViewPool
{
	public static final String TAG 				= "WebClient|WebViewPool";

	public static final int MODE_NO_LOAD 			= 0;
	public static final int MODE_LOAD 				= 1;

	public static final long DEFAULT_DELAY 		= 2 * 1000L; 	//延迟2秒

	public interface FetchWebViewListener
	{
		void onBeanFetched(WebViewBean userRequestBean, boolean isUseCache, int solution);
	}

	/**
	 * Caches a positive readiness result, so isBidPreloaded queries the offline manager only until
	 * it first reports the bid ready.
	 */
	public boolean bidReady = false;
	public boolean hasBid = false;
	public Runnable loadRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			loadFirstBean();
		}
	};


	public String bid = null;
	public String url;

	public ArrayList<WebViewBean> noLoadBeans = new ArrayList<>(1);
	public ArrayList<WebViewBean> loadBeans = new ArrayList<>(1);

	public IWebViewCreator creator;

	public WebViewPool(@NonNull IWebViewCreator creator, String url)
	{
		this.creator = creator;
		this.url = url;

		// Only an http or https url is parsed; hasBid is then recomputed from the parsed _bid, so
		// a url without a non-empty _bid ends with hasBid false.
		hasBid = !TextUtils.isEmpty(url) && (this.url.contains("http://") || this.url.contains("https://"));

		if(hasBid)
			bid = Uri.parse(this.url).getQueryParameter("_bid");

		hasBid = !TextUtils.isEmpty(bid);
	}

	public void prefill()
	{
		noLoadBeans.add(createBean());
		loadBeans.add(createBean());
	}

	/**
	 * @param needWebViewLoad, if false, the bean is taken from the no-load list
	 * @param callback 获取WebView的对象WebViewBean
	 */
	public void fetchBean(boolean needWebViewLoad, @NonNull FetchWebViewListener callback)
	{
		// Cancels any pending delayed loadFirstBean before a bean is taken out.
		OkWebThread.removeMain(loadRunnable);
		// The load list is used only when asked for and the bid's offline package is ready;
		// otherwise a blank bean is returned.
		if(!needWebViewLoad || !isBidPreloaded())
		{
			fetchWithoutLoad(callback);
		}
		else
		{
			fetchWithLoad(callback);
		}
	}

	private void fetchWithoutLoad(FetchWebViewListener callback)
	{
		try
		{
			if(noLoadBeans.size() < 1)
			{
				OkWebLog.info(TAG, "getBeanNoLoad, list is null, just create");
				callback.onBeanFetched(createBean(), false, MODE_NO_LOAD);
				return;
			}
		    WebViewBean bean = noLoadBeans.remove(0);
			if(bean == null)
			{
				OkWebLog.info(TAG, "getBeanNoLoad no cache, just create");
				callback.onBeanFetched(createBean(), false, MODE_NO_LOAD);
				return;
			}
		    // A bean whose WebView is gone has it destroyed and is replaced by a new bean.
		    if(bean.webView == null) //may be error
		    {
			    OkWebLog.info(TAG, "getBeanNoLoad use cache, entity has fault, recreate webView");
			    destroyBean(bean);
			    bean = createBean();
		    }
			callback.onBeanFetched(bean, false, MODE_NO_LOAD);
		}
		catch (Exception e)
		{
			// On any exception the caller still gets a newly created bean.
			OkWebLog.error(TAG, "getBeanNoLoad exception, " + e);
		    callback.onBeanFetched(createBean(), false, MODE_NO_LOAD);
		}
	}

	/**
	 * @param callback, is not null
	 */
	private void fetchWithLoad(FetchWebViewListener callback)
	{
		try
		{
			if(loadBeans.size() < 1)
			{
				OkWebLog.info(TAG, "getBeanLoad, cache list is null, just create");
				callback.onBeanFetched(createBean(), false, MODE_LOAD);
				return;
			}

			WebViewBean bean = loadBeans.remove(0);
			if(bean == null)
			{
				OkWebLog.info(TAG, "getBeanLoad no cache, just create");
				callback.onBeanFetched(createBean(), false, MODE_LOAD);
				return;
			}
			if(bean.webView == null) //may be error
			{
				OkWebLog.info(TAG, "getBeanLoad use cache, entity has fault, recreate webView");
				destroyBean(bean);
				callback.onBeanFetched(createBean(), false, MODE_LOAD);
				return;
			}
			// A bean whose frame was never started is handed out as is, with isUseCache false.
			if(!bean.isLoadHFrame)
			{
				OkWebLog.info(TAG, "getBeanLoad, not load h5 frame");
				callback.onBeanFetched(bean, false, MODE_LOAD);
				return;
			}

			// The frame is still loading, so the result comes from the no-load list as
			// MODE_NO_LOAD. The bean removed above is put back at the head of the load list.
			if(!bean.webView.isFrameLoaded())
			{
				OkWebLog.info(TAG, "getBeanLoad, load h5 frame is not finish, just call getBeanNoLoad");
				loadBeans.add(0, bean);
				fetchWithoutLoad(callback);
				return;
			}

			// Only a bean whose h5 frame has finished loading is reported with isUseCache true.
			callback.onBeanFetched(bean, true, MODE_LOAD);
		}
		catch (Exception e)
		{
			OkWebLog.error(TAG, "getBeanLoad exception, " + e);
			callback.onBeanFetched(createBean(), false, MODE_LOAD);
		}
	}

	/**
	 * @param needWebViewLoad,
	 * @param delay, milli seconds, DEFAULT_DELAY is used if not positive
	 */
	public void schedulePreload(boolean needWebViewLoad, long delay)
	{
		// Keeps at least one bean in the chosen list, so the next fetch after this one can reuse a
		// bean.
		ArrayList<WebViewBean> useList = needWebViewLoad ? loadBeans : noLoadBeans;

		if(useList.size() < 1)
		{
			useList.add(createBean());
		}

		// A non-positive delay, such as the 0 from getLoadStartTime, becomes DEFAULT_DELAY, 2000
		// ms.
		if(delay <= 0L)
			delay = DEFAULT_DELAY;

		// The frame is preloaded only when the pool url has a bid and the first load bean has a
		// WebView whose frame is not started; this checks loadBeans even when needWebViewLoad is
		// false.
		if(hasBid && hasPendingLoadBean())
			OkWebThread.postDelayed(loadRunnable, delay);
	}


	/**
	 * @param bean
	 * @param needWebViewLoad
	 */
	public void releaseBean(WebViewBean bean, boolean needWebViewLoad)
	{
		if(bean == null)
		{
			return;
		}

		try
		{
			if(bean.webView == null)
			{
				destroyBean(bean);
				return;
			}

			//修改context
			if(bean.webView.getContext() instanceof MutableContextWrapper)
			{
				MutableContextWrapper contextWrapper = (MutableContextWrapper) bean.webView.getContext();
				contextWrapper.setBaseContext(contextWrapper.getApplicationContext());
			}

			// Clearing both flags lets loadFirstBean load the frame again into a reused load bean.
			bean.hasLoadUrl = false;
			bean.isLoadHFrame = false;

			// true add to load list
			boolean result = needWebViewLoad ? loadBeans.add(bean) : noLoadBeans.add(bean);
			if(!result)
				destroyBean(bean);
		}
		catch (Exception e)
		{
			OkWebLog.error(TAG, "releaseWebViewBean exception, bean is " + bean + ", e is " + e);
			// An IllegalArgumentException leaves the bean alive and outside both lists; any other
			// exception destroys its WebView.
			if(e instanceof IllegalArgumentException)
				return;

			destroyBean(bean);
		}
	}

	public void releaseAll()
	{
		OkWebThread.removeMain(loadRunnable);
		if(noLoadBeans != null)
		{
			for(WebViewBean webViewBean : noLoadBeans)
			{
				if(webViewBean != null)
					destroyBean(webViewBean);
			}

			noLoadBeans.clear();
		}

		if(loadBeans != null)
		{
			for(WebViewBean webViewBean : loadBeans)
			{
				if(webViewBean != null)
					destroyBean(webViewBean);
			}

			loadBeans.clear();
		}
	}

	private boolean isBidPreloaded()
	{
		// With no bid the load list is never used; once the bid is reported ready, later calls
		// skip the query.
		if(!hasBid)
		    return false;
		if(bidReady)
		    return true;
		bidReady = OkWebManager.getInstance().getOfflineManager().isOfflineReady(bid);
		return bidReady;
	}

	private void loadFirstBean()
	{
		// Runs only when loadRunnable was posted, which needs hasBid, so the url already has a
		// query string and the "&_t=" timestamp joins it correctly; the flag stops a second load
		// of the same bean.
		WebViewBean bean = loadBeans.get(0);
		if(bean != null && bean.webView != null && !bean.isLoadHFrame)
		{
			bean.isLoadHFrame = true;
			bean.webView.loadPage(url + "&_t=" + System.currentTimeMillis());
		}
	}

	private WebViewBean createBean()
	{
		WebViewBean bean = new WebViewBean();
		bean.webView = createWebView();
		bean.hasLoadUrl = false;
		return bean;
	}

	/**
	 * true if the first bean of the load list still needs its h5 frame loaded
	 */
	private boolean hasPendingLoadBean()
	{
	    if(loadBeans == null || loadBeans.size() < 1)
		    return false;
	    WebViewBean bean = loadBeans.get(0);
	    return bean != null && bean.webView != null && !bean.isLoadHFrame;
	}

	/**
	 * destroy web view
	 */
	private void  destroyBean(WebViewBean bean)
	{
		if(bean == null)
			return;
		OkWebUtil.destroyWebView(bean.webView);
		bean.webView = null;
	}

	public BaseWebView createWebView()
	{
		// Uses DefaultWebViewCreator when no creator was set; WebViews are built on the
		// OkWebManager application.
		if(this.creator == null)
		{
			this.creator = new DefaultWebViewCreator();
		}

		return this.creator.createWebView(OkWebManager.getInstance().getApplication());
	}


}
