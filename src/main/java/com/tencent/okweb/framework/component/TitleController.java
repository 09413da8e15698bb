/*
 * Title component that keeps an ITitle in step with page events. A received title is written to
 * the bar, while a new page load or an error clears the title to "". Passing in the web client
 * forwards it to the title. After onDestroy both references are null, and the null checks turn
 * later events into no-ops.
 */
package com.tencent.okweb.framework.component;

import com.tencent.okweb.framework.core.client.BaseWebClient;

/**
 * okweb容器title管理器
 *
 */

public class TitleController implements IComponent {

    public BaseWebClient webClient;
    public ITitle title;

    public TitleController(ITitle title) {
        this.title = title;
    }

    /**
     * The client is stored even when there is no title to pass it to.
     */
    @Override
    public void setWebClient(BaseWebClient webClient) {
        this.webClient = webClient;
        if( title != null ){
            title.setWebClient( webClient );
        }
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onPageStart() {
    }

    @Override
    public void onTitleReceived(String title) {
        if (this.title != null) {
            this.title.setTitle(title);
        }
    }

    /**
     * Clears the old page's title so it is not shown while the new page loads.
     */
    @Override
    public void onPageLoad(String msg) {
        if (this.title != null) {
            this.title.setTitle("");
        }
    }

    @Override
    public void showError(String title, String msg, boolean canRetry) {
        if (this.title != null) {
            this.title.setTitle("");
        }
    }

    @Override
    public void onPageEnd() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onDestroy() {
        webClient = null;
        title = null;
    }

}
