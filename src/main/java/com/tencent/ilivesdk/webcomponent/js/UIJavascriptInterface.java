/*
 * Exposes page-callable UI actions, each taking a string map of parameters, that drive the hosting
 * screen: finishing or unwinding web activities, opening URLs in a new WebActivity, toggling the
 * loading state, showing toasts and dialogs, and configuring the title bar. Title-bar methods
 * reach the ITitle through the web client's WebConfig and do nothing when any link in that chain
 * is missing. Actions that report back to the page, such as title-button taps and dialog buttons,
 * send the page-supplied function name through JSCallDispatcher with call id 0 and the callback
 * flag set. The inherited activity and webClient fields are shared by all methods, and onDisable
 * clears activity.
 */
package com.tencent.ilivesdk.webcomponent.js;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.component.ITitle;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.core.ui.WebParentProxy;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UIJavascriptInterface extends BaseJSModule {
    public static final String TAG = "UIJavascriptInterface";

    public UIJavascriptInterface(BaseWebClient webClient) {
        super(webClient);
    }

    @Override
    public String getModuleName() {
        return "ui";
    }

    /**
     * 关闭webview并且返回到目标webview。
     */
    @NewJavascriptInterface
    public void backToWebView(Map<String, String> params) {
        // index is the position in the activity-life service's list to return to, and every live
        // activity after it is finished. For example, index "1" with four tracked activities
        // finishes positions 2 and 3. A missing or non-numeric index throws inside the try, is
        // only logged, and closes nothing.
        String index = params.get("index");
        try {
            int i = Integer.valueOf(index);
            List<WeakReference<Activity>> list =
                    WebComponentManager.getInstance().getActivityLifeService().getActivities();
            int len = list.size();
            for (int j = i + 1; j < len; j++) {
                WeakReference<Activity> activityWeakReference = list.get(j);
                // Activities already collected leave cleared weak references in the list, so those
                // slots are skipped rather than dereferenced.
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    continue;
                }
                activityWeakReference.get().finish();
            }
        } catch (Exception e) {
            LogUtil.info(TAG, e.toString());
        }
    }

    @NewJavascriptInterface
    public void closeCurrentWebView(Map<String, String> params) {
        LogUtil.logD(TAG, "closeCurrentWebView");
        // Finishing goes through the parent proxy the client reports; with no proxy the call only
        // logs.
        WebParentProxy proxy = webClient.getParentProxy();
        if (proxy != null) {
            proxy.finish();
        } else {
            LogUtil.logD(TAG, "closeCurrentWebView no proxy");
        }
    }

    /**
     * 隐藏页面的loading
     */
    @NewJavascriptInterface
    public void hideLoading(Map<String, String> params) {
        LogUtil.info(TAG, "hideLoading");
        // Hiding the loading state is delegated to the client's onPause, the same step stopLoading
        // and stoploading take.
        if (webClient != null) {
            webClient.onPause();
        }
    }

    /**
     * 打开一个Web页面
     */
    @NewJavascriptInterface
    public void openUrl(Map<String, String> params) {
        String url = params.get("url");
        Uri uri = Uri.parse(url);
        String target = params.get("target");
        try {
            // 仅校验target格式
            Integer.valueOf(target);
        } catch (Exception e) {
            LogUtil.info(TAG, "illegal target");
        }
        if (!TextUtils.isEmpty(url)) {
            // Only http, https and file URLs open a page; empty URLs and any other scheme are
            // dropped without a message.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("needskey", true);
                intent.putExtra("url", url);
                // The launch goes through StartWebViewHelper with the component manager's context,
                // and the intent carries the URL plus a needskey flag set to true.
                StartWebViewHelper.startWebView(WebComponentManager.getInstance().getContext(), intent);
            }
        }
    }

    /**
     * 刷新页面标题
     */
    @NewJavascriptInterface
    public void refreshTitle(Map<String, String> params) {
        WebView webView = getWebView();
        // The title is read from the web view's current document; when getWebView finds no web
        // view, the title bar is set to null.
        String title = webView == null ? null : webView.getTitle();

        // 设置标题
        ITitle titleView = null;
        if (webClient != null) {
            WebConfig config = webClient.getConfig();
            titleView = config == null ? null : config.getTitle();
        }
        if (titleView != null) {
            titleView.setTitle(title);
        }
    }

    @NewJavascriptInterface
    public void setBackButton(Map<String, String> params) {
        final String callback = params.get("callback");
        WebConfig config = webClient == null ? null : webClient.getConfig();
        ITitle titleView = config == null ? null : config.getTitle();
        if (titleView != null) {
            // Only the left-button listener changes here; its visibility is left as it was.
            setLeftCallback(titleView, callback);
        }
    }

    /** A tap on the title's left button calls the page's callback, when it names one. */
    private void setLeftCallback(ITitle titleView, final String callback) {
        // An empty or missing callback leaves any listener already set on the left button in
        // place.
        if (!TextUtils.isEmpty(callback)) {
            titleView.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap sends the page's named function with call id 0 and the callback
                    // flag, without extra parameters.
                    JSCallDispatcher.of(webClient.getJsSender())
                            .setFunctionName(callback)
                            .setCallId(0)
                            .setNeedsCallback(true)
                            .send();
                }
            });
        }
    }

    @NewJavascriptInterface
    public void setLeftTitleButton(Map<String, String> params) {
        // The flag is true when the page passes "0", and that value goes straight to
        // setBackButtonVisible, so "0" shows the back button while any other value, or none, hides
        // it.
        boolean hidden = "0".equals(params.get("hidden"));
        final String callback = params.get("callback");

        // 设置标题
        ITitle titleView = null;
        if (webClient != null) {
            WebConfig config = webClient.getConfig();
            titleView = config == null ? null : config.getTitle();
        }
        if (titleView == null) {
            return;
        }
        titleView.setBackButtonVisible(hidden);
        // The callback is registered after the visibility change, and an empty callback keeps the
        // previous listener.
        setLeftCallback(titleView, callback);
    }

    @NewJavascriptInterface
    public void setRightTitleButton(Map<String, String> params) {
        // 设置标题
        ITitle titleView = null;
        if (webClient != null) {
            WebConfig config = webClient.getConfig();
            titleView = config == null ? null : config.getTitle();
        }
        if (titleView == null) {
            return;
        }
        // Any hidden value other than "0", including a missing one, hides the whole title bar
        // rather than just this button.
        if ("0".equals(params.get("hidden"))) {
            boolean disabled = "1".equals(params.get("disabled"));
            final String callback = params.get("callback");

            String text = params.containsKey("text") ? params.get("text") : null;
            // Text wins over an image: the image key is only consulted when text is empty or
            // absent.
            if (!TextUtils.isEmpty(text)) {
                // 按钮显示文字
                // 处理自定义颜色
                String customColor = params.get("color");
                ColorStateList textColor = null;
                if (!TextUtils.isEmpty(customColor)) {
                    try {
                        // The color is parsed as hex RGB and alpha is added below: "FF0000" gives
                        // 0x00FF0000, so pressed and disabled states use 0x80FF0000 and the
                        // default state 0xFFFF0000. An eight-digit value above 7FFFFFFF overflows
                        // int, throws NumberFormatException and falls back to the resource color.
                        int colorInteger = Integer.parseInt(customColor, 16);
                        textColor = new ColorStateList(new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{-android.R.attr.state_enabled},
                                new int[]{}
                        }, new int[]{
                                colorInteger | 0x80000000,//按钮按下时的文字颜色
                                colorInteger | 0x80000000,
                                colorInteger | 0XFF000000//正常时状态下的文字颜色
                        });
                    } catch (NumberFormatException e) {
                        LogUtil.logI(TAG, "setRightTitleButton color format error");
                    }
                }
                if (textColor == null) {
                    // Used when no color was given or it failed to parse.
                    textColor = activity.getResources().getColorStateList(R.color.button_text);
                }
                titleView.setTitleTextWithColor(text, textColor);
            } else {
                // 按钮显示图片
                String image = params.containsKey("image") ? params.get("image") : null;
                // Any non-empty image value shows the same built-in share icon; the value itself
                // is not read further.
                if (!TextUtils.isEmpty(image)) {
                    // 目前按钮图标均不能动态配置，暂时对url细类不做处理
                    titleView.setTitleGravity(R.drawable.web_share);
                }
            }
            // disabled "1" calls setTitleVisible(false); anything else keeps it visible.
            titleView.setTitleVisible(!disabled);
            if (!TextUtils.isEmpty(callback)) {
                // As on the left button, an empty callback leaves any existing right listener in
                // place.
                titleView.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        JSCallDispatcher.of(webClient.getJsSender())
                                .setFunctionName(callback)
                                .setCallId(0)
                                .setNeedsCallback(true)
                                .send();
                    }
                });
            }
        } else {
            titleView.hideTitleBar();
        }
    }

    @NewJavascriptInterface
    public void setTitle(Map<String, String> params) {
        // 设置标题
        ITitle titleView = null;
        if (webClient != null) {
            WebConfig config = webClient.getConfig();
            titleView = config == null ? null : config.getTitle();
        }
        if (titleView == null) {
            return;
        }
        String title = params.get("title");
        String subTitle = params.get("subTitle");
        // Missing keys pass null to both setters, so a call without title or subTitle clears them.
        titleView.setTitle(title);
        titleView.setRightText(subTitle);
    }

    @NewJavascriptInterface
    public void showDialog(Map<String, String> params) {
        if (activity.isFinishing()) {
            return;
        }
        final String callback = params.get("callback");
        String title = params.get("title");
        String msg = params.get("text");
        String buttonsJson = params.get("buttons");

        try {
            // buttons must be a JSON array; invalid or missing JSON is caught and printed, and an
            // empty array shows no dialog.
            JSONArray array = new JSONArray(buttonsJson);

            if (array.length() > 0) {
                // With two or more entries only the first two are used, and both must be non-empty
                // or no dialog appears. The tapped button's position goes back to the page as
                // index 0 or 1 in the callback.
                if (array.length() > 1) {
                    // 显示两个按钮
                    String button1 = (String) array.get(0);
                    String button2 = (String) array.get(1);
                    if (!TextUtils.isEmpty(button1) && !TextUtils.isEmpty(button2)) {
                        // The dialog is shown through the support fragment manager, so nothing
                        // appears when the activity is not a FragmentActivity.
                        if (activity instanceof FragmentActivity) {
                            DialogUtil.createDialog(activity, title, msg, button1, button2, new CustomizedDialog.OnDialogBtnClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                            JSCallDispatcher.of(webClient.getJsSender())
                                                    .setFunctionName(callback)
                                                    .setCallId(0)
                                                    .setNeedsCallback(true)
                                                    .putParam("index", 0)
                                                    .send();
                                        }
                                    },
                                    new CustomizedDialog.OnDialogBtnClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                            JSCallDispatcher.of(webClient.getJsSender())
                                                    .setFunctionName(callback)
                                                    .setCallId(0)
                                                    .setNeedsCallback(true)
                                                    .putParam("index", 1)
                                                    .send();
                                        }
                                    }).show(((FragmentActivity) activity).getSupportFragmentManager(), "");
                        }
                    }
                } else {
                    if (activity instanceof FragmentActivity) {
                        // 显示一个按钮
                        String button1 = (String) array.get(0);
                        DialogUtil.createDialog(activity, title, msg, button1, new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                JSCallDispatcher.of(webClient.getJsSender())
                                        .setFunctionName(callback)
                                        .setCallId(0)
                                        .setNeedsCallback(true)
                                        .putParam("index", 0)
                                        .send();
                            }
                        }).show(((FragmentActivity) activity).getSupportFragmentManager(), "");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NewJavascriptInterface
    public void showLoadFailView(Map<String, String> params) {
        LogUtil.info(TAG, "showLoadFailView");
        webClient.showNetworkError();
    }

    /**
     * 显示页面loading状态
     */
    @NewJavascriptInterface
    public void showLoading(Map<String, String> params) {
        // Showing the loading state is the client's onResume, the counterpart of the onPause used
        // by hideLoading.
        webClient.onResume();
    }

    @NewJavascriptInterface
    public void showTips(Map<String, String> params) {
        LogUtil.logD(TAG, "showTips");
        String iconMode = params.get("iconMode");
        int type;
        // iconMode maps to the toast type: "2" gives 0, "3" gives 1, and any other value or none
        // gives 2.
        if ("2".equals(iconMode)) {
            type = 0;
        } else if ("3".equals(iconMode)) {
            type = 1;
        } else {
            type = 2;
        }
        String text = params.get("text");
        WebComponentManager.getInstance().getToast().show(text, type);
    }

    /**
     * 关闭loading
     */
    @NewJavascriptInterface
    public void stopLoading(Map<String, String> params) {
        LogUtil.info(TAG, "stoploading");
        if (webClient != null) {
            webClient.onPause();
        }
    }

    @NewJavascriptInterface
    public void stoploading(Map<String, String> params) {
        LogUtil.info(TAG, "stoploading");
        if (webClient != null) {
            webClient.onPause();
        }
    }

    private BaseWebView getWebView() {
        BaseWebView webView = null;
        // A view is returned only when the adapter reports mode 0 and its web instance's view is a
        // BaseWebView; any other case yields null.
        if (webAdapter != null &&
                webAdapter.getMode() == 0 &&
                webAdapter.getWebInstance() != null &&
                webAdapter.getWebInstance().getView() instanceof BaseWebView) {
            webView = (BaseWebView) webAdapter.getWebInstance().getView();
        }
        return webView;
    }

    @Override
    public void onEnable() {

    }

    @Override
    public void onDisable() {
        // Drops the module's activity reference when it is disabled; onEnable restores nothing.
        activity = null;
    }
}
