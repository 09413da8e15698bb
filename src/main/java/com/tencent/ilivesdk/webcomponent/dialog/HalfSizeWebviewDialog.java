/*
 * Shows the page in a half-screen dialog with an optional title bar holding back and close
 * buttons. onCreate adds size and title-bar options to the arguments the base reads. initViews
 * wires the bar during onCreateView, before the web client exists, and the base then registers the
 * modules listed here. applyDialogStyle places and sizes the window on each resume, and pageDepth
 * drives the back button's visibility.
 */
package com.tencent.ilivesdk.webcomponent.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.js.AppJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.DeviceJavacriptInterface;
import com.tencent.ilivesdk.webcomponent.js.MediaJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.UIJavascriptInterface;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.EventJavascriptInterface;
import com.tencent.okweb.utils.Provider;

public class HalfSizeWebviewDialog extends BaseWebDialogFragment {
    public ImageView closeButton;
    public ImageView backButton;
    /**
     * Defaults to false, so the bar stays hidden unless the showTitleBar argument is true.
     */
    public boolean showTitleBar = false;
    public int width;
    /**
     * A width or height of 0 makes applyDialogStyle use half of the screen size.
     */
    public int height = 0;
    public ViewGroup barLayout;
    /**
     * The back button shows only while this is non-zero.
     */
    public int pageDepth = 0;

    @Override
    public void initViews(View view) {
        initBar(view);
    }

    @Override
    public WebConfig getWebConfig() {
        WebConfig webConfig = new WebConfig.Builder()
                .setCacheEnabled(true)
                .setShowProgress(true)
                .setHideToolbar(false)
                .build();
        return webConfig;
    }

    /**
     * Adds no members of its own, so it registers under the module name it inherits.
     */
    public class WebUIJavascriptInterface extends UIJavascriptInterface {
        public WebUIJavascriptInterface(BaseWebClient webClient) {
            super(webClient);
        }


    }



    @Override
    public int getLayoutId() {
        return R.layout.half_web_dialog_layout;
    }

    @Override
    public void addJavascriptInterfaces() {
        // Each call replaces any module already registered under the same name, including the
        // base's report module if the names match.
        registerJSModule(new WebUIJavascriptInterface(webClient));
        registerJSModule(new AppJavascriptInterface(webClient));
        registerJSModule(new MediaJavascriptInterface(webClient));
        registerJSModule(new DeviceJavacriptInterface(webClient));
        registerJSModule(new EventJavascriptInterface(webClient));
    }

    public static int decrementPageDepth(HalfSizeWebviewDialog halfSizeWebviewDialog) {
        // Post-decrement, so it returns the depth before the step; for example, a depth of 1
        // returns 1 and leaves 0.
        return halfSizeWebviewDialog.pageDepth--;
    }

    public static void refreshBackButtonOf(HalfSizeWebviewDialog halfSizeWebviewDialog) {
        halfSizeWebviewDialog.refreshBackButton();
    }

    private void refreshBackButton() {
        // Only zero hides the button; any other value, including a negative one, shows it.
        if (pageDepth == 0) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            width = bundle.getInt("width");
            height = bundle.getInt("height");
            // Missing keys give 0 for the sizes and false for the title bar.
            showTitleBar = bundle.getBoolean("showTitleBar", false);
        }
    }

    @Override
    public FrameLayout findContainer(View rootView) {
        // Both finders return the same web_container frame, so the client is attached with one
        // view as both frame and web container.
        return (FrameLayout) rootView.findViewById(R.id.web_container);
    }


    @Override
    public FrameLayout findWebContainer(View rootView) {
        return (FrameLayout) rootView.findViewById(R.id.web_container);
    }


    @Override
    public void applyDialogStyle(Dialog dialog) {
        // dialog is null when the web page failed to set up in onCreateView.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            // Without an activity, the gravity and animation are left as they were.
            if (getActivity() != null) {
                if (UIUtil.isPortrait(getActivity()) == true) {
                    dialogWindow.setWindowAnimations(R.style.HalfWebDialogBottomInOutAnimationStyle);
                    lp.gravity = Gravity.BOTTOM;
                } else {
                    dialogWindow.setWindowAnimations(R.style.LandscapeDialogEnterAnim);
                    lp.gravity = Gravity.RIGHT;
                }

            }
            // a size of 0 means half of the screen
            if (width == 0) {
                // For example, a screen width of 1080 gives 540.
                lp.width = UIUtil.getScreenWidth(dialog.getContext()) / 2;
            } else {
                lp.width = width;
            }
            if (height == 0) {
                lp.height = UIUtil.getScreenHeight(dialog.getContext()) / 2;
            } else {
                lp.height = height;
            }

            dialogWindow.setAttributes(lp);
        }

    }


    public void initBar(View rootView) {
        barLayout = rootView.findViewById(R.id.hwdl_bar_ll);
        // Runs from onCreateView through initViews, after onCreate has read showTitleBar.
        barLayout.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        backButton = rootView.findViewById(R.id.hwdl_back_iv);
        closeButton = rootView.findViewById(R.id.hwdl_close_iv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webClient is read at click time, after initWebPage has built it; with no history
                // to go back to, the dialog closes.
                if (!webClient.canGoBack()) {
                    dismiss();
                } else {
                    // Otherwise one level is dropped; for example, a depth of 1 becomes 0 and the
                    // button hides.
                    decrementPageDepth(HalfSizeWebviewDialog.this);
                    refreshBackButtonOf(HalfSizeWebviewDialog.this);
                }

            }
        });

    }

    @Override
    public void registerJSModule(final BaseJSModule module) {
        if (webClient.getJsModuleProvider().getProviders(module.getModuleName()) != null) {
            webClient.getJsModuleProvider().getProviders(module.getModuleName()).clear();
        }
        webClient.getJsModuleProvider().registerJsModuleLazy(module.getModuleName(), new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return module;
            }
        });
    }


}
