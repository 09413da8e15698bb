/*
 * Page component that shows a full-size error overlay in the container. The overlay is inflated
 * lazily on the first showError, added to the parent, and reused after that. Each later call only
 * updates its text and retry handler. Loading and page-end events hide the overlay, and onDestroy
 * removes it, so a later showError inflates it again. Retry checks the network, then asks the web
 * client to enable loading.
 */
package com.tencent.okweb.framework.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.okweb.R;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.utils.OkWebNetUtil;

public class ErrorViewController implements IComponent {
    public static final String TAG = "ErrorViewController";
    public View errorView;
    public TextView tipsView;

    public ViewGroup parent;
    public BaseWebClient webClient;
    public Context context;

    /**
     * Retry uses the application context for both the network check and the toast, so it does not
     * depend on the view's context. With no web client set, a retry on a working network does
     * nothing.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context contexts = OkWebManager.getInstance().getApplication().getApplicationContext();
            if (OkWebNetUtil.isNetworkAvailable(contexts)) {
                if (webClient != null) {
                    webClient.setLoadingEnabled(true);
                }
            } else {
                Toast.makeText(contexts, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The context always comes from the given parent. If that parent is an IWebRefreshParent, the
     * overlay is added to the parent's own parent instead, so it sits beside the refresh wrapper
     * rather than inside it.
     */
    public ErrorViewController(ViewGroup parent  ) {
        this.parent = parent;

        if( null != parent ){
            this.context = parent.getContext();

            if( parent instanceof IWebRefreshParent ) {
                this.parent = (ViewGroup) parent.getParent();
            }
        }
    }

    @Override
    public void setWebClient(BaseWebClient webClient) {
        this.webClient = webClient;
    }

    /**
     * Hides the overlay whatever the flag is, because any loading call means a new attempt has
     * begun.
     */
    @Override
    public void setLoading(boolean loading) {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onTitleReceived(String title) {

    }

    @Override
    public void onPageEnd() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the overlay with the url as its message and retry enabled.
     */
    @Override
    public void onPageLoad(String url) {
        showError("", url, true);
    }

    /**
     * 展示错误视图
     *
     * @param title 标题
     * @param msg 错误信息
     * @param canRetry 是否可以重试
     */
    @Override
    public void showError(String title, String msg, boolean canRetry) {
        if (errorView == null) {
            errorView = LayoutInflater.from(context).inflate(R.layout.error_view_layout, null);
            errorView.setBackgroundColor( 0xFFF2F2F2 );

            // An empty listener makes the overlay clickable, so taps are consumed and do not reach
            // the views underneath.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT );
            errorView.setLayoutParams( params );
            parent.addView(errorView);

            tipsView = errorView.findViewById(R.id.tips);
            // Sets the error icon above the tip text. The numeric 0 arguments mean no drawable on
            // the other sides.
            tipsView.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.prompt_error , 0 , 0 );
        }

        tipsView.setText(msg);
        // The retry listener is set or cleared on every call, so a non-retryable error never keeps
        // an earlier retry handler.
        if (canRetry) {
            tipsView.setOnClickListener(retryListener);
        } else {
            tipsView.setOnClickListener(null);
        }

        errorView.setVisibility(View.VISIBLE);

    }


    @Override
    public void reset() {

    }

    @Override
    public void onDestroy() {
        webClient = null;

        // Detaches the listeners and the view, and clears errorView, so the next showError starts
        // from a fresh inflate.
        if (tipsView != null) {
            tipsView.setOnClickListener(null);
            tipsView.setOnLongClickListener(null);
        }
        if (parent != null && errorView != null) {
            parent.removeView(errorView);
        }
        errorView = null;
    }

}
