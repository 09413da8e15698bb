/*
 * Sits between the X5 WebView and an optional wrapped WebChromeClient. Each overridden callback
 * forwards its arguments to wrappedClient when one is set, and otherwise falls back to the base
 * WebChromeClient behaviour, returning whatever that path gives. Title updates are the one
 * exception: registered ChromeClientListener objects receive the title first, in the order they
 * were added, and then the same forwarding rule applies. Every callback reads wrappedClient
 * afresh, so swapping it through setWrappedClient or the public field takes effect on the next
 * callback.
 */
package com.tencent.okweb.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.tencent.okweb.webview.listeners.ChromeClientListener;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class WebChromeClientProxy extends WebChromeClient {

    /**
     * The client that receives every forwarded callback. When it is null, the base WebChromeClient
     * implementation handles the callback instead.
     */
    public WebChromeClient wrappedClient;

    /**
     * onReceivedTitle iterates over this list. ArrayList iterators are fail-fast, so adding a
     * listener from inside a listener's onReceivedTitle would throw
     * ConcurrentModificationException.
     */
    public ArrayList<ChromeClientListener> listeners = new ArrayList<>();

    /**
     * Null listeners are dropped here, which lets onReceivedTitle call each entry without a null
     * check. Duplicates are kept, and a duplicate is notified once per copy.
     */
    public void addListener(ChromeClientListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Every forwarding override below follows this pattern. The wrapped client's answer
        // replaces the default entirely, and super is consulted only when no client is set.
        if (wrappedClient != null) {
            return wrappedClient.getDefaultVideoPoster();
        }
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (wrappedClient != null) {
            return wrappedClient.getVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (wrappedClient != null) {
            wrappedClient.getVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (wrappedClient != null) {
            wrappedClient.onCloseWindow(window);
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        if (wrappedClient != null) {
            // The returned flag tells the WebView whether the message was handled, and it comes
            // only from whichever handler was chosen.
            return wrappedClient.onConsoleMessage(message);
        }
        return super.onConsoleMessage(message);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (wrappedClient != null) {
            // The proxy neither sends resultMsg nor looks at the returned flag. Both are left
            // entirely to the chosen handler.
            return wrappedClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (wrappedClient != null) {
            wrappedClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        } else {
            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (wrappedClient != null) {
            wrappedClient.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        if (wrappedClient != null) {
            wrappedClient.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (wrappedClient != null) {
            wrappedClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (wrappedClient != null) {
            // For the JS dialog callbacks, a true result means the handler has taken over and must
            // complete the JsResult itself. The proxy passes the flag through unchanged.
            return wrappedClient.onJsAlert(view, url, message, result);
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (wrappedClient != null) {
            return wrappedClient.onJsBeforeUnload(view, url, message, result);
        }
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (wrappedClient != null) {
            return wrappedClient.onJsConfirm(view, url, message, result);
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (wrappedClient != null) {
            return wrappedClient.onJsPrompt(view, url, message, defaultValue, result);
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {
        if (wrappedClient != null) {
            return wrappedClient.onJsTimeout();
        }
        return super.onJsTimeout();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (wrappedClient != null) {
            wrappedClient.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        if (wrappedClient != null) {
            wrappedClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        } else {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (wrappedClient != null) {
            wrappedClient.onReceivedIcon(view, icon);
        } else {
            super.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Listeners receive only the title string, not the view, and they receive it before the
        // wrapped client or super does. An exception thrown by a listener stops both the remaining
        // listeners and the forwarding below.
        for (ChromeClientListener listener : listeners) {
            listener.onReceivedTitle(title);
        }
        if (wrappedClient != null) {
            wrappedClient.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (wrappedClient != null) {
            wrappedClient.onReceivedTouchIconUrl(view, url, precomposed);
        } else {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (wrappedClient != null) {
            wrappedClient.onRequestFocus(view);
        } else {
            super.onRequestFocus(view);
        }
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (wrappedClient != null) {
            wrappedClient.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
        if (wrappedClient != null) {
            wrappedClient.onShowCustomView(view, requestedOrientation, callback);
        } else {
            super.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Whichever handler returns true takes responsibility for answering filePathCallback. The
        // proxy does not touch the callback itself.
        if (wrappedClient != null) {
            return wrappedClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (wrappedClient != null) {
            wrappedClient.openFileChooser(uploadFile, acceptType, capture);
        } else {
            super.openFileChooser(uploadFile, acceptType, capture);
        }
    }

    /**
     * Replaces the target for all later callbacks, and passing null reverts to the base behaviour.
     * Registered listeners are not affected.
     */
    public void setWrappedClient(WebChromeClient wrappedClient) {
        this.wrappedClient = wrappedClient;
    }
}
