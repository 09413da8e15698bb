/*
 * Simulated loading progress bar for the page. setLoading(true) shows the bar at 0 and starts a
 * runnable on the main thread that reposts itself every 1ms, growing the bar quickly at first,
 * then slowly, and stalling near the end. Page end, page load, error or reset all route to
 * endProgress, which stops the runnable and either hides the bar or animates it to full. The
 * isLoading flag ensures that only the first setLoading(true) of a load restarts the loop.
 */
package com.tencent.okweb.framework.component;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.widget.WebLoadProgressBar;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebDeviceUtil;
import com.tencent.okweb.utils.OkWebLog;

public class ProgressBarController implements IComponent {
    public static final String TAG = "ProgressBarController";

    /**
     * Scale of the bar. The thresholds in calculateIncrement are fractions of it: 333 and 470.
     */
    public static final int MAX_PROGRESS = 500;
    public ViewGroup parent;
    public WebLoadProgressBar progressBar;
    public boolean isLoading = false;
    public int topMargin;
    public boolean showProgress = true;

    /**
     * Each tick adds calculateIncrement(progress) and reposts itself. The ticks stop once progress
     * hits 500 or the increment becomes 0, and they also stop when the bar has been released.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if( null == getProgressBar() ){
                return;
            }

            int progress = getProgressBar().getProgress();
            int increment = calculateIncrement(progress);

            if (progress < MAX_PROGRESS && increment > 0) {
                getProgressBar().setProgress(progress + increment);
                OkWebThread.postDelayed(this, 1L);
            }
        }

    };

    public ProgressBarController(ViewGroup parent) {
        createProgressBar(parent);
    }

    /**
     * A null parent leaves both parent and progressBar unset.
     */
    private void createProgressBar(ViewGroup parent) {
        if (parent == null) return;
        this.parent = parent;
        if (progressBar == null) {
            Context context = parent.getContext();
            progressBar = new WebLoadProgressBar(context);
            progressBar.setMax(MAX_PROGRESS);
            progressBar.setProgress(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    OkWebDeviceUtil.dpToPx(context, 2.0F));
            // The constructor calls this before setTopMargin can run, so topMargin is still 0 here
            // and the bar starts 45dp from the top, 2dp tall. setTopMargin moves it afterwards.
            params.topMargin = topMargin == 0 ? OkWebDeviceUtil.dpToPx(context, 45.0F) : topMargin;
            progressBar.setLayoutParams(params);
            this.parent.addView(progressBar);
            // The bar is added hidden and only becomes visible once loading starts.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setWebClient(BaseWebClient webClient) {

    }

    /**
     * 设置top距离
     * @param top 距离顶部的距离
     */
    public void setTopMargin(int top) {
        this.topMargin = top;
        if( progressBar == null ) return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.topMargin = top;
        progressBar.setLayoutParams(layoutParams);
    }

    @Override
    public void setLoading(boolean loading) {
        // The loop starts only on the first true call; isLoading is reset when the page ends or on onDestroy.
        if (showProgress && loading && !isLoading) {
            isLoading = true;
            // Drops any pending tick from an earlier run before restarting at 0.
            OkWebThread.removeMain(progressRunnable);
            progressBar.setProgress(0);
            // The last fade-out left the bar transparent.
            progressBar.setAlpha(1.0f);
            progressBar.setVisibility(View.VISIBLE);
            OkWebThread.postMain(progressRunnable);
        }
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onTitleReceived(String title) {

    }

    @Override
    public void onPageLoad(String msg) {
        endProgress();
    }

    @Override
    public void showError(String title, String msg, boolean canRetry) {
        endProgress();
    }

    @Override
    public void onPageEnd() {
        endProgress();
    }

    @Override
    public void onDestroy() {
        OkWebThread.removeMain(progressRunnable);
        if (parent != null && progressBar != null) {
            parent.removeView(progressBar);
        }
        progressBar = null;
        isLoading = false;
    }

    @Override
    public void reset() {
        endProgress();
    }

    public WebLoadProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Example from 0: it steps by 6 through 330 to 336, since 330 < 333. It then steps by 1 until
     * 470 and returns 0 there, so the bar stalls at 470 until endProgress completes it.
     */
    private int calculateIncrement(int currentProgress) {
        if (currentProgress < MAX_PROGRESS * 0.666) {
            return 6;
        } else if (currentProgress < MAX_PROGRESS * 0.94) {
            return 1;
        } else if (currentProgress >= MAX_PROGRESS * 0.94) {
            return 0;
        }
        return 6;
    }

    /**
     * The runnable is cancelled and isLoading cleared before the visibility check, so a hidden bar
     * still gets ready for the next setLoading(true).
     */
    private void endProgress() {
        OkWebThread.removeMain(progressRunnable);
        isLoading = false;
        if (progressBar.getVisibility() == View.GONE) {
            return;
        }

        // With progress display turned off, the bar is hidden at once instead of being animated.
        if( !showProgress ) {
            progressBar.setVisibility(View.GONE);
            return;
        }

        completeProgress();
    }

    /**
     * Below 500, for example when stalled at 470, it animates to 500 with 100 as the duration
     * argument. At 500, a visible bar gets finishLoad instead.
     */
    private void completeProgress() {
        int currentProgress = progressBar.getProgress();
        if (currentProgress < MAX_PROGRESS) {
            OkWebLog.info(TAG, "progressBarEnd: currentProgress is " + currentProgress);
            progressBar.setProgressAnimated(MAX_PROGRESS, 100);
        } else if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.finishLoad();
        }
    }

    /**
     * Only affects later setLoading and endProgress calls; it does not stop a loop that is already
     * running.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * 从url获取pcr参数设置进度条颜色
     * @param url 链接
     */
    public void setColorFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        if( progressBar == null ) return;
        Uri uri = Uri.parse(url);
        String parameter = uri.getQueryParameter("_pcr");
        // The colour is taken from the _pcr query value without a leading '#', so _pcr=ff0000
        // becomes "#ff0000". A value that already starts with '#' is ignored. A value parseColor
        // rejects is logged and leaves the colour unchanged.
        if (!TextUtils.isEmpty(parameter) && !parameter.startsWith("#")) {
            String colorStr = "#" + parameter;
            try {
                int parseColor = Color.parseColor(colorStr);
                progressBar.setProgressBarColor(parseColor);
            } catch (IllegalArgumentException e) {
                OkWebLog.logException(e);
            }
        }
    }
}
