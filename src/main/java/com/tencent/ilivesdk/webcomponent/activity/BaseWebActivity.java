/*
 * Shows one web page inside a FragmentActivity. onCreate reads the intent extras, builds the title
 * bar, builds a web client through WebBuilder, registers the JS modules, attaches the client to
 * the container and loads the url. The lifecycle callbacks are passed on to the web adapter. Page
 * visibility, network changes and activity results reach the page as JS calls sent through
 * JSCallDispatcher. When an optional notify utility class is found by reflection, its static
 * fields are written from the extras at start and copied into the result intent on finish.
 */
package com.tencent.ilivesdk.webcomponent.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.js.AppJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.ComodityJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.DeviceJavacriptInterface;
import com.tencent.ilivesdk.webcomponent.js.MediaJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.ReportJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.UIJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.ilivesdk.webcomponent.utils.PerformanceUtil;
import com.tencent.ilivesdk.webcomponent.widget.CommonActionBar;
import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.binding.IBindingProxy;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.component.ITitle;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.core.client.WebBuilder;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.BaseJSModuleRegistry;
import com.tencent.okweb.framework.jsmodule.EventJavascriptInterface;
import com.tencent.okweb.framework.loadstrategy.BaseStrategy;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.utils.Provider;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.okweb.webview.adapter.WebViewAdapter;
import com.tencent.okweb.webview.binding.IWebViewBindingProxy;
import com.tencent.okweb.webview.strategy.NormalStrategy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 单纯的表示一个网页
 */
public abstract class BaseWebActivity extends FragmentActivity implements IWebParentProxy {

    /**
     * 日志
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * onActivityResult uses this request code to send an edited title to the page's "titleEdit"
     * callback.
     */
    public static final int REQUEST_CODE_EDIT_TITLE = 895;
    /**
     * Taken from webClient in onCreate, and nulled again in onDestroy; that is why every lifecycle
     * forwarder checks it for null.
     */
    public BaseWebAdapter webAdapter;
    public FrameLayout container;
    public ITitle titleBar;
    public BaseWebClient webClient;
    /**
     * Set only by the binding proxy's bindWebView, and only when the adapter is a WebViewAdapter;
     * the title bar's back button uses it to step back through page history.
     */
    public BaseWebView webView;

    /**
     * Sent as "oldType" in the next networkchange call and refreshed after each one, so the page
     * sees each transition as a pair of old and new types.
     */
    public String lastNetworkType;

    public String url;
    public String coverUrl;
    public Bundle extras;
    /**
     * Defaults to true when the "safe_url" extra is absent, and reaches the framework as the
     * safe-page flag in getWebConfig.
     */
    public boolean safeUrl;
    public boolean hardwareAcceleration;

    // 旧版本兼容：通过反射读写选择结果，类不存在时为null
    public Class<?> notifyUtilClass = null;
    //是否初始换显示网页进度条
    public boolean progressVisible = true;
    /**
     * Read from the "remove_loading_byweb" extra, which defaults to false.
     */
    public boolean removeLoadingByWeb = false;
    public boolean supportRefresh = false;
    public boolean supportZoom = false;

    /**
     * Created together with the activity; onCreate registers it for connectivity broadcasts and
     * onDestroy unregisters it.
     */
    public NetworkReceiver networkReceiver = new NetworkReceiver();

    /**
     * onActivityResult compares against the literal 112 rather than this constant; the pay code
     * below is handled in TransparentTitleWebActivity.
     */
    public static final int REQUEST_CODE_MEDAL = 112;
    public static final int REQUEST_CODE_PAY = 100;



    /**
     * Looks up the optional class by name once per instance. If the class is absent the field
     * stays null, and readIntentExtras and finish then skip all of their reflective access.
     */
    public BaseWebActivity() {
        try {
            notifyUtilClass = Class.forName("com.tencent.now.app.start.QQNotifyUtil");
        } catch (ClassNotFoundException e) {
            notifyUtilClass = null;
        }
    }

    /**
     * Wraps the R.id.action_bar view in a CommonActionBar. Returns null when there is no intent or
     * the layout lacks that view. With "right_close", a right icon finishes the activity.
     * Otherwise "hide_title_left" only shows the bar; if it is not set, the left button goes back
     * in page history and finishes the activity once there is no history left.
     */
    public ITitle createTitleBar() {
        View mainTitle = findViewById(R.id.action_bar);
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }

        ITitle bar = null;
        if (mainTitle != null) {
            bar = new CommonActionBar(this, mainTitle);
            bar.setWebClient(webClient);
            if (getIntent().getBooleanExtra("right_close", false)) {
                bar.showTitleBar();
                bar.setTitleGravity(R.drawable.pm_close);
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
                            if (webView != null && webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                finish();
                            }
                        }
                    });
                }
            }
            // When "hide_title_divider" is set, the title colour becomes opaque white (alpha FF).
            if (getIntent().getBooleanExtra("hide_title_divider", false)) {
                bar.setTitleColor(0xFFFFFFFF);
            }
            bar.resetTitle();
        }

        return bar;
    }

    /**
     * Registers seven modules. registerJsModule clears any providers already held under the same
     * module name, so a subclass that registers again after calling super replaces a module by its
     * name.
     */
    public void registerJsInterfaces() {
        registerJsModule(new UIJavascriptInterface(webClient));
        registerJsModule(new AppJavascriptInterface(webClient));
        registerJsModule(new DeviceJavacriptInterface(webClient));
        registerJsModule(new MediaJavascriptInterface(webClient));
        registerJsModule(new EventJavascriptInterface(webClient));
        registerJsModule(new ComodityJavascriptInterface(webClient));
        registerJsModule(new ReportJavascriptInterface(webClient));
    }



    /**
     * These IWebParentProxy accessors hand the web framework this activity and its platform
     * FragmentManager.
     */
    @Override
    public FragmentManager getFragmentManager2() {
        return getFragmentManager();
    }

    public androidx.fragment.app.FragmentManager getSupportFragmentManager2() {
        return null;
    }

    @Override
    public Activity getActivity2() {
        return this;
    }

    @Override
    public void finish2() {
        finish();
    }

    /**
     * Builds a new config on every call from the current fields. The extras and titleBar must
     * therefore be set before the framework asks for it; caching is always on.
     */
    @Override
    public WebConfig getWebConfig() {
        return new WebConfig.Builder()
                .setCacheEnabled(true)
                .setShowProgress(progressVisible)
                .setSafePage(safeUrl)
                .setTitle(titleBar)
                .build();
    }

    /**
     * Subclasses override this to use another layout. That layout needs an R.id.container
     * FrameLayout whose parent is a ViewGroup, because onCreate casts it and attaches the client
     * there.
     */
    public int getLayoutId() {
        return R.layout.activity_pullfresh_webview;
    }

    /**
     * Code 1 passes the request and result codes to the "media" module's onCameraResult. Code 112
     * with result 2 sends the medal id, type and index (each 0 when missing) to the page's
     * "medalCallback". The title-edit code with RESULT_OK sends the new name to the callback
     * registered as "titleEdit".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", requestCode);
            bundle.putInt("resultCode", resultCode);
            if (webClient != null) {
                BaseJSModule jsModule = webClient.getJsModuleProvider().getJsModule("media", MediaJavascriptInterface.class);
                if (jsModule != null) {
                    ((MediaJavascriptInterface) jsModule).onCameraResult(bundle);
                }
            }
        } else if (requestCode == 112) {
            if (resultCode == 2) {
                int medalId = data.getIntExtra("medal_id", 0);
                int medalType = data.getIntExtra("medal_type", 0);
                int medalIndex = data.getIntExtra("medal_index", 0);
                LogUtil.info(TAG, "medalId is " + medalId + ", medalType is " + medalType + ", medalIndex is " + medalIndex);
                // A callId of 0 together with setNeedsCallback(false) makes this a one-way call
                // that expects no answer from the page.
                JSCallDispatcher.of(webClient.getJsSender())
                        .setFunctionName("medalCallback")
                        .setCallId(0)
                        .setNeedsCallback(false)
                        .putParam("medal_id", medalId)
                        .putParam("medal_type", medalType)
                        .putParam("medal_index", medalIndex)
                        .send();
            }
        } else if (requestCode == REQUEST_CODE_EDIT_TITLE) {
            if (resultCode == RESULT_OK) {
                String newName = data.getStringExtra("newName");
                LogUtil.info(TAG, "new name=" + newName);
                String callback = webClient.getCallback("titleEdit");
                // Nothing is sent when the page has not registered a "titleEdit" callback.
                if (!TextUtils.isEmpty(callback)) {
                    JSCallDispatcher.of(webClient.getJsSender())
                            .setFunctionName(callback)
                            .setCallId(0)
                            .setNeedsCallback(false)
                            .putParam("name", newName)
                            .send();
                }
            }
        }
    }

    /**
     * When webClient.canGoBack() returns true, the back press is consumed here. Otherwise the
     * default handling runs, and if that throws, the activity is finished directly.
     */
    @Override
    public void onBackPressed() {
        if (webClient != null && webClient.canGoBack()) {
            LogUtil.info(TAG, "Activity onBackPressed: consume it, just return");
            return;
        }
        try {
            LogUtil.info(TAG, "Activity super.onBackPressed");
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * The steps run in a fixed order. The layout comes first because createTitleBar looks up views
     * in it. readIntentExtras sets url before createWebClient uses it, and registerJsInterfaces
     * needs the client. The receiver is registered last, after the adapter check, so network
     * reports only start once the adapter exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info("LOAD_TAG", "Web click");
        PerformanceUtil.recordStart(WEB_PERFOMANCE_TAG);
        Intent intent = getIntent();
        // Keeps the soft keyboard hidden on entry and resizes the window when the keyboard does
        // appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // If inflating the layout fails, onCreate returns early, leaving webClient and webAdapter
        // null and the receiver unregistered.
        try {
            setContentView(getLayoutId());
        } catch (Exception e) {
            LogUtil.logThrowableWithTag(TAG, e);
            return;
        }

        // Clears the window background drawable, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        readIntentExtras(intent);

        titleBar = createTitleBar();
        createWebClient(url);
        registerJsInterfaces();
        container = (FrameLayout) findViewById(R.id.container);
        webAdapter = webClient.getAdapter();
        // The activity cannot show anything without an adapter, so it finishes straight away.
        if (webAdapter == null) {
            LogUtil.verbose(TAG, "Web Wrapper init failed");
            finish();
            return;
        }
        webClient.attach((ViewGroup) container.getParent(), container);
        webClient.loadUrl(url);

        // Seeds the type so that the first networkchange call already carries an "oldType".
        lastNetworkType = DeviceJavacriptInterface.getCurrentNetworkType();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(networkReceiver, filter);
        PerformanceUtil.logElapsed(WEB_PERFOMANCE_TAG, "onCreate finish");
    }

    /**
     * Unregistering sits in a try block because it throws IllegalArgumentException when onCreate
     * returned before registering. Adapter and client are then destroyed and nulled, the views are
     * released, and super runs last.
     */
    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "onDestroy");

        try {
            unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.logThrowableWithTag(TAG, e);
        }

        if (webAdapter != null) {
            webAdapter.onDestroy();
        }
        if (webClient != null) {
            webClient.destroy();
        }

        webClient = null;
        webAdapter = null;

        releaseView();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The adapter handles the new intent first; super runs only when there is no adapter or the
     * adapter returns false.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (webAdapter == null) {
            super.onNewIntent(intent);
            return;
        }
        if (!webAdapter.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    /**
     * Clears the shared web client that onResume hands to WebComponentManager, so the manager
     * holds only the client of the page in front.
     */
    @Override
    public void onPause() {
        LogUtil.info(TAG, "onPause");
        super.onPause();

        resumed = false;

        //清空WebViewClient缓存
        WebComponentManager.getInstance().clearWebClient();
    }

    /**
     * The page's "visibilitychange" callback receives state 1 here; onStop sends state 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webAdapter != null) {
            webAdapter.onStop();
        }
        PerformanceUtil.logElapsed(WEB_PERFOMANCE_TAG, "onResume finish");
        resumed = true;

        //设置WebViewClient缓存
        WebComponentManager.getInstance().setWebClient(webClient);

        String vcallback = webClient.getCallback("visibilitychange");
        JSCallDispatcher.of(webClient.getJsSender())
                .putParam("state", 1)
                .setFunctionName(vcallback)
                .setCallId(0)
                .setNeedsCallback(false)
                .send();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (webAdapter != null) {
            webAdapter.onStart();
        }
    }

    /**
     * Sends state 0 to the page's "visibilitychange" callback as the activity leaves the
     * foreground.
     */
    @Override
    public void onStop() {
        LogUtil.info(TAG, "onStop");
        super.onStop();
        if (webAdapter != null) {
            webAdapter.onFinish();
        }

        String vcallback = webClient.getCallback("visibilitychange");
        JSCallDispatcher.of(webClient.getJsSender())
                .putParam("state", 0)
                .setFunctionName(vcallback)
                .setCallId(0)
                .setNeedsCallback(false)
                .send();
    }

    /**
     * 网络类型检测
     */
    public int networkState = -1;

    public boolean resumed = false;

    /**
     * 通知网络状态的变化
     *
     * @param type 网络状态
     */
    private void notifyNetworkChanged(int type) {
        // Reports nothing until the adapter exists. It also sends only when the state value
        // changes: going from a mobile type to another non-wifi type maps to 1 both times, so the
        // second report is dropped.
        if (webAdapter == null) {
            return;
        }

        if (webAdapter != null && networkState != type) {
            networkState = type;

            // Unlike the other calls here, this one asks for a callback. It sends the state along
            // with the old and current network types.
            JSCallDispatcher.of(webClient.getJsSender())
                    .setFunctionName(webClient.getCallback("networkchange"))
                    .setCallId(0)
                    .setNeedsCallback(true)
                    .putParam("state", networkState)
                    .putParam("oldType", lastNetworkType)
                    .putParam("currentType", DeviceJavacriptInterface.getCurrentNetworkType())
                    .send();

            // Refreshed after sending, so the next report's "oldType" is the type just reported.
            lastNetworkType = DeviceJavacriptInterface.getCurrentNetworkType();
        }
    }

    /**
     * Maps each connectivity broadcast to a state. No active network gives -1, which shows a toast
     * and sends state 0; TYPE_WIFI sends state 2; any other type sends state 1. A broadcast with
     * the same type as the previous one is only logged.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        public final String networkLogTag = "network_log";
        /**
         * Starts at a value no broadcast produces, so the first broadcast counts as a change.
         */
        public int lastType = 65535;

        /**
         * Private, so the only instance is the one created by the outer class's field initializer.
         */
        private NetworkReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                int currType = activeNetInfo == null ? -1 : activeNetInfo.getType();
                LogUtil.verbose(networkLogTag, "cur type: " + currType + " last type: " + lastType + " cur hash code" + hashCode());
                if (lastType == currType) {
                    LogUtil.verbose(networkLogTag, "same type, ignore!");
                } else {
                    if (currType == -1) {
                        WebComponentManager.getInstance().getToast().showToast(getString(R.string.web_network_error));
                        dispatchNetworkState(BaseWebActivity.this, 0);
                    } else if (currType == ConnectivityManager.TYPE_WIFI) {
                        dispatchNetworkState(BaseWebActivity.this, 2);
                    } else {
                        dispatchNetworkState(BaseWebActivity.this, 1);
                    }
                }
                // Updated even when the broadcast was ignored, so the next comparison always uses
                // the latest type.
                lastType = currType;
            }
        }
    }

    /**
     * Static entry point the receiver uses to reach the private notifyNetworkChanged of its host
     * activity.
     */
    public static void dispatchNetworkState(BaseWebActivity hostActivity, int state) {
        hostActivity.notifyNetworkChanged(state);
    }

    /**
     * 读取传递的变量
     */
    private void readIntentExtras(Intent intent) {
        // With no intent or no extras, url stays null and the boolean fields keep their initial
        // values. When extras exist, safe_url, progress_visible and is_hardware_acceleration
        // default to true.
        if (intent != null) {
            extras = intent.getExtras();
            if (extras != null) {
                url = extras.getString("url");
                safeUrl = extras.getBoolean("safe_url", true);
                coverUrl = extras.getString("cover_url");
                progressVisible = extras.getBoolean("progress_visible", true);

                hardwareAcceleration = extras.getBoolean("is_hardware_acceleration", true);
                removeLoadingByWeb = extras.getBoolean("remove_loading_byweb", false);

                // Stores the passed-in JSON array string in the helper class's static
                // "sSelectedUinJsonArray"; the target argument is ignored for a static field. Any
                // reflection failure is logged and the activity carries on.
                if (notifyUtilClass != null) {
                    try {
                        Field field = notifyUtilClass.getDeclaredField("sSelectedUinJsonArray");
                        if (field != null) {
                            field.set(notifyUtilClass, extras.getString("selected_uins_json_array"));
                        }
                    } catch (Exception e) {
                        LogUtil.logThrowableWithTag(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * Empties the container, then calls InputMethodManager.windowDismissed through reflection with
     * the decor view's window token, and finally applies the UIUtil leak fixes. A failed
     * reflective call is logged and does not stop the rest of the release.
     */
    private void releaseView() {
        View containerView = findViewById(R.id.container);
        if (containerView instanceof ViewGroup) {
            ((ViewGroup) containerView).removeAllViews();
        }
        //解决InputMethodManager导致的内存泄漏问题
        InputMethodManager windowManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        try {
            Method method = InputMethodManager.class.getMethod("windowDismissed", IBinder.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(windowManager, getWindow().getDecorView().getWindowToken());
            }
        } catch (Exception e) {
            LogUtil.logThrowableWithTag(TAG, e);
        }

        UIUtil.fixInputMethodLeak(this);
        UIUtil.fixContextLeak(this);
    }

    /**
     * One PerformanceUtil key shared by the start mark in onCreate and the elapsed logs at the end
     * of onCreate and in onResume.
     */
    protected static final String WEB_PERFOMANCE_TAG = "web_performance";

    /**
     * The load strategy is always a NormalStrategy built from the url field. A binding proxy is
     * made only for a WebViewAdapter; it stores the bound view in webView and reports no refresh
     * parent. Any other adapter gets a null proxy.
     */
    private void createWebClient(String url) {
        webClient = WebBuilder.create(url, this)
                .setJsModuleRegistry(new BaseJSModuleRegistry())
                .setStrategyCreator(new StrategyCreator() {
                    @Override
                    public BaseStrategy create(BaseWebAdapter adapter) {
                        return new NormalStrategy(null, BaseWebActivity.this.url);
                    }
                })
                .setBindingProxyCreator(new BindingProxyCreator() {
                    @Override
                    public IBindingProxy createProxy(BaseWebAdapter adapter) {
                        if (adapter instanceof WebViewAdapter) {
                            return new IWebViewBindingProxy() {
                                @Override
                                public void bindWebView(BaseWebView webView) {
                                    BaseWebActivity.this.webView = webView;
                                }

                                @Override
                                public IWebRefreshParent getRefreshParent() {
                                    return null;
                                }
                            };
                        }
                        return null;
                    }
                })
                .build();
    }

    /**
     * 注册给JS调用的方法
     */
    public void registerJsModule(final BaseJSModule moduleObj) {
        // Clears the providers already held under this module name, so the lazy provider
        // registered next is the one used; it returns the same module instance on every get.
        if (webClient.getJsModuleProvider().getProviders(moduleObj.getModuleName()) != null) {
            webClient.getJsModuleProvider().getProviders(moduleObj.getModuleName()).clear();
        }
        webClient.getJsModuleProvider().registerJsModuleLazy(moduleObj.getModuleName(), new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return moduleObj;
            }
        });
    }

    /**
     * Hides the keyboard and pauses the adapter. If the helper class is present and both its uin
     * and wording fields are non-empty, it copies four static values into the launching intent and
     * sets RESULT_OK. Any reflection failure is logged, and super.finish still runs.
     */
    @Override
    public void finish() {
        LogUtil.info(TAG, "finish");
        if (getCurrentFocus() != null) {
            KeyboardUtil.hideSoftInput(this, getCurrentFocus().getWindowToken());
        }
        if (webAdapter != null) {
            webAdapter.onPause();
        }

        try {
            if (notifyUtilClass != null) {
                Field selectedUin = notifyUtilClass.getField("sSelectedUin");
                Field selectedWording = notifyUtilClass.getField("sSelectedWordingText");

                String selectedUinText = (String) selectedUin.get(notifyUtilClass);
                String selectedWordingText = (String) selectedWording.get(notifyUtilClass);

                if (!TextUtils.isEmpty(selectedUinText) && !TextUtils.isEmpty(selectedWordingText)) {
                    Intent data = getIntent();

                    Field selectedCount = notifyUtilClass.getField("sSelectedCount");
                    Field selectedUinJsonArray = notifyUtilClass.getField("sSelectedUinJsonArray");

                    data.putExtra("selected_uins", selectedUinText);
                    data.putExtra("selected_wording", selectedWordingText);
                    // A null count fails on unboxing; the outer catch logs it and no result is
                    // set.
                    data.putExtra("selected_count", ((Integer) (selectedCount.get(notifyUtilClass))).intValue());
                    data.putExtra("selected_uins_json_array", (String) selectedUinJsonArray.get(notifyUtilClass));

                    setResult(RESULT_OK, data);
                }
            }
        } catch (Exception e) {
            LogUtil.logThrowableWithTag(TAG, e);
        }

        super.finish();
    }

    /**
     * 获取该进程对应的pid
     *
     * @param context     该进程下的上下文，通过context获取 ActivityManager对象
     * @param processName 进程名称，通过进程名称来找到对应的pid
     * @return pid：如果没有找到该进程名称，返回值为-1
     */
    public static int getProcessPid(Context context, String processName) {
        // Returns the pid of the first running process whose name matches exactly. It returns -1
        // when nothing matches, or when the ActivityManager or its process list is null.
        int pid = -1;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return pid; // 安全性判断
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if (appProcess.processName.equals(processName)) {
                pid = appProcess.pid;
                break;
            }
        }
        return pid;
    }
}
