/*
 * Builds a DefaultWebView that fills its FrameLayout parent, with id R.id.webview and over-scroll
 * disabled, or returns null when no Application is given.
 */
package com.tencent.okweb.webview;

import android.app.Application;
import android.content.MutableContextWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.okweb.R;

public class DefaultWebViewCreator implements IWebViewCreator {
    @Override
    public BaseWebView createWebView(Application context) {
        if (null == context)
            return null;

        // Wrapping the application context in a MutableContextWrapper lets BaseWebView.destroy
        // reset the base context later.
        DefaultWebView webView = new DefaultWebView(new MutableContextWrapper(context.getApplicationContext()));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setId(R.id.webview);
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        return webView;
    }
}
