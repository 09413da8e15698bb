/*
 * A BaseWebActivity with its own layout and a title bar that the page can switch between a
 * transparent look and an opaque one. After the base modules, it registers an extra UI module
 * whose "easeShowNavBar" method picks the style and whose "closeCurrentWebViewEaseOut" method
 * closes the page with an animation. It also loads an optional background cover image and passes
 * pay results on to a page callback.
 */
package com.tencent.ilivesdk.webcomponent.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.js.AppJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.UIJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.ilivesdk.webcomponent.widget.CommonActionBar;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.component.ITitle;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class TransparentTitleWebActivity extends BaseWebActivity {
    public static final int DEFAULT_REQUEST_CODE = 300;
    public ImageView backImage;
    public View actionBar;
    public View dividerLine;
    public View titleView;
    public String backgroundCoverUrl;
    /**
     * Name of the page function that receives the pay result in onActivityResult.
     */
    public String payCallbackName;

    /**
     * Caches covers in memory and on disk and decodes them as RGB_565. The same default drawable
     * is shown while loading, on failure and for an empty URI, and images fade in over 200 ms.
     */
    public final DisplayImageOptions coverDisplayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.transparent_web_default_bkg)
            .showImageOnFail(R.drawable.transparent_web_default_bkg)
            .showImageForEmptyUri(R.drawable.transparent_web_default_bkg)
            .displayer(new FadeInBitmapDisplayer(200))
            .build();

    @Override
    public int getLayoutId() {
        return R.layout.activity_transparent_title_webview;
    }


    /**
     * Unlike the base version, this expects the action bar and its children to exist, and it does
     * not pass webClient to the bar. The bar starts with the title hidden, the light back icon
     * showing and the divider hidden. Its close buttons finish the activity without stepping back
     * in page history.
     */
    @Override
    public ITitle createTitleBar() {
        View title = findViewById(R.id.action_bar);
        actionBar = title;
        titleView = title.findViewById(R.id.title);
        backImage = (ImageView) title.findViewById(R.id.leftImage);


        actionBar.setBackgroundColor(0xf7f7f7);
        titleView.setVisibility(View.GONE);
        backImage.setImageResource(R.drawable.back_light);

        dividerLine = title.findViewById(R.id.divider_line);
        dividerLine.setVisibility(View.GONE);

        CommonActionBar bar = new CommonActionBar(this, title);
        if (getIntent().getBooleanExtra("right_close", false)) {
            bar.showTitleBar();
            bar.setTitleGravity(R.drawable.loading_cancel);
            bar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            if (getIntent().getBooleanExtra("hide_title_left", false)) {
                bar.showTitleBar();
            } else {
                bar.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }

        return bar;
    }

    /**
     * After the base modules, registers the transparent UI module and has the "app" module hide
     * the title bar once the page reports that it has finished.
     */
    @Override
    public void registerJsInterfaces() {
        super.registerJsInterfaces();
        registerJsModule(new TransparentUIJavascriptInterface(webClient));
        AppJavascriptInterface appInterface = (AppJavascriptInterface) webClient.getJsModuleProvider().getJsModule("app",
                AppJavascriptInterface.class);
        if (appInterface != null) {
            appInterface.setPageFinishListener(new AppJavascriptInterface.PageFinishListener() {
                @Override
                public void onPageFinished() {
                    if (titleBar != null) {
                        titleBar.hideTitleBar();
                    }
                }
            });
        }
    }

    /**
     * super.finish is BaseWebActivity.finish, so the keyboard and result handling still run before
     * the exit transition is applied.
     */
    public void finishWithAnimation() {
        super.finish();
        //退出动画
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * H5通知过来的透明style，show为0的时候切换为透明。
     */
    public void applyTransparentStyle() {
        // Hides the title, the light back icon and the divider, and makes the bar fully
        // transparent.
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        titleView.setVisibility(View.GONE);
        backImage.setImageResource(R.drawable.back_light);
        dividerLine.setVisibility(View.GONE);

        if (getIntent().getBooleanExtra("right_close", false)) {
            titleBar.setTitleGravity(R.drawable.loading_cancel);
        }
    }

    /**
     * Does nothing when backgroundCoverUrl is empty. Otherwise it reveals the cover view and loads
     * the image through the shared image loader with coverDisplayOptions.
     */
    public void loadBackgroundCover() {
        if (!TextUtils.isEmpty(backgroundCoverUrl)) {
            ImageView coverImage = (ImageView) findViewById(R.id.background_cover);
            coverImage.setVisibility(View.VISIBLE);

            WebComponentManager.getInstance().getImageLoader().displayImage(backgroundCoverUrl, coverImage, coverDisplayOptions);
        }
    }

    /**
     * The reverse of applyTransparentStyle: an opaque bar with the title, the dark back icon and
     * the divider shown, plus the pm_close icon when "right_close" is set.
     */
    public void applyOpaqueStyle() {
        actionBar.setBackgroundColor(0xFFF7F7F7);
        titleView.setVisibility(View.VISIBLE);
        backImage.setImageResource(R.drawable.back);
        dividerLine.setVisibility(View.VISIBLE);
        if (getIntent().getBooleanExtra("right_close", false)) {
            titleBar.setTitleGravity(R.drawable.pm_close);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The base handling runs first; it does not handle 100, so pay results are processed only
        // here. A missing pay_result or pay_amount is sent as 0.
        if (requestCode == REQUEST_CODE_PAY && data != null) {
            Bundle bundle = data.getExtras();

            if (bundle != null) {
                int payResult = bundle.getInt("pay_result");
                float payAmount = bundle.getFloat("pay_amount");

                LogUtil.debug(TAG, "onActivityResult: payResult=" + payResult + " payAmount=" + payAmount);
                JSCallDispatcher.of(webClient.getJsSender())
                        .setFunctionName(payCallbackName)
                        .setCallId(0)
                        .setNeedsCallback(false)
                        .putParam("result", payResult)
                        .putParam("amount", payAmount)
                        .send();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Read after super.onCreate has already loaded the page.
                backgroundCoverUrl = bundle.getString("cover_url");
            }
        }
        setTheme(R.style.WhiteBackground);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public class TransparentUIJavascriptInterface extends UIJavascriptInterface {
        public TransparentUIJavascriptInterface(BaseWebClient client) {
            super(client);
        }

        /**
         * A "show" value of "0" selects the transparent style; any other value, including a
         * missing key, selects the opaque style.
         */
        @NewJavascriptInterface
        public void easeShowNavBar(Map<String, String> args) {
            final String isShown = args.get("show");

            if ("0".equals(isShown)) {
                applyTransparentStyle();
            } else {
                applyOpaqueStyle();
            }
        }

        @NewJavascriptInterface
        public void closeCurrentWebViewEaseOut(Map<String, String> args) {
            finishWithAnimation();
        }
    }
}
