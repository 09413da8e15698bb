/*
 * Carries the display and behaviour switches for one web page. Instances come only from the nested
 * Builder, because the constructor is private. Builder holds the defaults, its static getters read
 * each field, and the private constructor copies all twelve values into the config. In this code
 * safePage gates loading in PreloadWebClient, keepAlive goes to the binding on attach, and the
 * whole config goes to WebUiController.
 */
package com.tencent.okweb.framework.config;

import com.tencent.okweb.framework.component.IComponent;
import com.tencent.okweb.framework.component.ITitle;

public class WebConfig {

    /**
     * These fields are public and non-final, so code holding a config can still change them after
     * build.
     */
    public boolean showLoading;         // 默认false
    public boolean showProgress;        // 默认false
    public boolean cacheEnabled;        // 默认false
    /**
     * When false, PreloadWebClient skips loading and shows a network-error title instead.
     */
    public boolean safePage;            // 默认true
    public boolean hideToolbar;          // 默认false
    public boolean showErrorPage;       // 默认false
    /**
     * Neither this class nor Builder gives it an initializer, so it is false unless
     * setShowTitle(true) is called.
     */
    public boolean showTitle;
    /**
     * Passed to binding.attachTo in BaseWebClient.attach.
     */
    public boolean keepAlive;           // 默认false
    public boolean fullScreen;          // 默认false
    public IComponent topComponent;     // 默认null
    public IComponent bottomComponent;  // 默认null
    public ITitle title;

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Builder defaults plus cacheEnabled: safePage and cacheEnabled are true, every other flag is
     * false, and the components and title are null. PreloadWebClient.setProxy falls back to this
     * when the proxy supplies no config.
     */
    public static WebConfig createDefault() {
        return new Builder()
                .setCacheEnabled(true)
                .build();
    }

    public IComponent getBottomComponent() {
        return bottomComponent;
    }

    public IComponent getTopComponent() {
        return topComponent;
    }

    public boolean isShowErrorPage() {
        return showErrorPage;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public boolean isHideToolbar() {
        return hideToolbar;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public ITitle getTitle() {
        return title;
    }

    public boolean isSafePage() {
        return safePage;
    }

    /**
     * Reads through the static Builder getters rather than the fields directly. A field added to
     * Builder must also be copied here, or the built config keeps the Java default.
     */
    private WebConfig(Builder builder) {
        cacheEnabled = Builder.getCacheEnabled(builder);
        showLoading = Builder.getShowLoading(builder);
        keepAlive = Builder.getKeepAlive(builder);
        showErrorPage = Builder.getShowErrorPage(builder);
        showProgress = Builder.getShowProgress(builder);
        hideToolbar = Builder.getHideToolbar(builder);
        showTitle = Builder.getShowTitle(builder);
        safePage = Builder.getSafePage(builder);
        topComponent = Builder.getTopComponent(builder);
        bottomComponent = Builder.getBottomComponent(builder);
        title = Builder.getTitle(builder);
        fullScreen = Builder.getFullScreen(builder);
    }

    /**
     * Mutable and chainable: each setter returns this, so calls can be strung together and ended
     * with build.
     */
    public static class Builder {
        public boolean showLoading;         // 默认false
        public boolean showProgress;        // 默认false
        public boolean cacheEnabled;        // 默认false
        /**
         * The only default that is not false, so a page counts as safe unless setSafePage(false)
         * is called.
         */
        public boolean safePage = true;            // 默认true
        public boolean hideToolbar;          // 默认false
        public boolean showErrorPage;       // 默认false
        public boolean showTitle;
        public boolean keepAlive;           // 默认false
        public boolean fullScreen;          // 默认false
        public IComponent topComponent;     // 默认null
        public IComponent bottomComponent;  // 默认null
        public ITitle title;

        /**
         * Static accessors used by the WebConfig constructor; each returns the matching field of
         * the given builder.
         */
        public static ITitle getTitle(Builder builder) {
            return builder.title;
        }

        public static boolean getFullScreen(Builder builder) {
            return builder.fullScreen;
        }

        public static IComponent getTopComponent(Builder builder) {
            return builder.topComponent;
        }

        public static IComponent getBottomComponent(Builder builder) {
            return builder.bottomComponent;
        }

        public static boolean getKeepAlive(Builder builder) {
            return builder.keepAlive;
        }

        public static boolean getShowErrorPage(Builder builder) {
            return builder.showErrorPage;
        }

        public static boolean getShowProgress(Builder builder) {
            return builder.showProgress;
        }

        public static boolean getHideToolbar(Builder builder) {
            return builder.hideToolbar;
        }

        public static boolean getShowTitle(Builder builder) {
            return builder.showTitle;
        }

        public static boolean getSafePage(Builder builder) {
            return builder.safePage;
        }

        public static boolean getCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        public static boolean getShowLoading(Builder builder) {
            return builder.showLoading;
        }

        public Builder setShowErrorPage(boolean showErrorPage) {
            this.showErrorPage = showErrorPage;
            return this;
        }

        public Builder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public Builder setHideToolbar(boolean hideToolbar) {
            this.hideToolbar = hideToolbar;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public Builder setSafePage(boolean safePage) {
            this.safePage = safePage;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setBottomComponent(IComponent bottomComponent) {
            this.bottomComponent = bottomComponent;
            return this;
        }

        public Builder setTopComponent(IComponent topComponent) {
            this.topComponent = topComponent;
            return this;
        }

        public Builder setTitle(ITitle title) {
            this.title = title;
            return this;
        }

        /**
         * Creates a new WebConfig on each call. Later setter calls don't change configs already
         * built, though components and title are shared by reference.
         */
        public WebConfig build() {
            return new WebConfig(this);
        }
    }



}
