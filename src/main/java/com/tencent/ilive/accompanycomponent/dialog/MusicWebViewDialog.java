/*
 * Hosts a web page in a frameless dialog and lets the page call native code through a JS module
 * named "music", registered alongside the UI interface. Each handler reads its arguments from the
 * page's map and calls into AccompanyComponentAdapter. Several handlers first check the network
 * with the context captured in applyDialogStyle. The handlers that reply answer the page's
 * callback through JSCallDispatcher, with call id 0 on success and 1 on failure.
 * setAccompanyAdapter has to be called before the fragment is created and shown, because onCreate
 * and show both use the adapter.
 */
package com.tencent.ilive.accompanycomponent.dialog;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.falco.utils.NetworkUtil;
import com.tencent.ilive.accompanycomponent.R;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponentAdapter;
import com.tencent.ilivesdk.webcomponent.dialog.BaseWebDialogFragment;
import com.tencent.ilivesdk.webcomponent.js.UIJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class MusicWebViewDialog extends BaseWebDialogFragment {

    public Context dialogContext;
    public AccompanyComponentAdapter accompanyAdapter;

    @Override
    public WebConfig getWebConfig() {
        // Turns caching on, hides the loading progress and keeps the toolbar visible.
        WebConfig config = new WebConfig.Builder()
                .setCacheEnabled(true)
                .setShowProgress(false)
                .setHideToolbar(false)
                .build();
        return config;
    }

    @Override
    public int getLayoutId() {
        return R.layout.music_web_dialog_layout;
    }

    @Override
    public FrameLayout findContainer(View view) {
        return null;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void addJavascriptInterfaces() {
        // The page reaches the handlers below under the module name returned by getModuleName.
        registerJSModule(new MusicJavaScriptInterface(webClient));
        registerJSModule(new UIJavascriptInterface(webClient));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A DialogFragment style only takes effect if it is set before the dialog is created, so
        // this call stays in onCreate, ahead of onCreateDialog.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Light);

        // The inherited url is taken from the adapter's getRoomId(), so the adapter must already
        // be set when the fragment is created.
        url = accompanyAdapter.getRoomId();
    }

    @Override
    public void onDestroy() {
        // Clears the context captured in applyDialogStyle, so the fragment keeps no reference to
        // the dialog's context after destruction.
        dialogContext = null;
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Sends one exposure event each time show is called, after the base show has run.
        accompanyAdapter.getDataReport().newTask()
                .setPage("music_page")
                .setPageDesc("伴奏页面")
                .setModule("music")
                .setModuleDesc("选歌页面")
                .setActType("view")
                .setActTypeDesc("选歌页面曝光一次")
                .send();
    }

    @Override
    public FrameLayout findWebContainer(View rootView) {
        return (FrameLayout) rootView.findViewById(R.id.music_web_container);
    }

    @Override
    public void applyDialogStyle(Dialog dialog) {
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        //由窗口绘制系统栏背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists from API 21 onward, which is why the
            // version check is needed.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        //remember dialog context
        dialogContext = dialog.getContext();
    }

    public class MusicJavaScriptInterface extends BaseJSModule {

        public MusicJavaScriptInterface(BaseWebClient webClient) {
            super(webClient);
        }

        @Override
        public void onEnable() {

        }

        @Override
        public void onDisable() {

        }

        @Override
        public String getModuleName() {
            return "music";
        }

        @NewJavascriptInterface
        public void jump2Room(final Map<String, String> args) {
            // With no network the page gets a toast and no callback, and the dialog stays open.
            if (!NetworkUtil.isNetworkAvailable(dialogContext)) {
                Toast.makeText(dialogContext, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            final String currentMusic = args.get("currentMusic");
            final String musicList = args.get("musicList");
            final String callback = args.get("callback");

            LogUtil.info("music", "js jump2Room,currentMusic:" + currentMusic + " musilcList:" + musicList);
            try {
                accompanyAdapter.reportEvent(currentMusic, musicList);
            } catch (Exception e) {
                LogUtil.e("music", e.toString());
            } finally {
                // Because this is in finally, the dialog closes whether reportEvent returns or
                // throws. The state-loss variant avoids an exception if the fragment's state has
                // already been saved.
                dismissAllowingStateLoss();
            }
        }

        @NewJavascriptInterface
        public void getMyMusicList(final Map<String, String> args) {
            final String callback = args.get("callback");

        }

        @NewJavascriptInterface
        public void setMyMusicList(final Map<String, String> args) {
            final String list = args.get("list");
            final String callback = args.get("callback");
            // A network failure and an exception from setTag both answer with call id 1. Only a
            // setTag call that completes answers with 0.
            if (!NetworkUtil.isNetworkAvailable(dialogContext)) {
                JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(callback).setCallId(1).setNeedsCallback(false).send();
                return;
            }

            try {
                accompanyAdapter.setTag(list);
            } catch (Exception e) {
                JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(callback).setCallId(1).setNeedsCallback(false).send();
                e.printStackTrace();
                return;
            }
            JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(callback).setCallId(0).setNeedsCallback(false).send();
        }

        @NewJavascriptInterface
        public void addMusic(final Map<String, String> args) {
            final String musicItem = args.get("musicItem");
            final String callback = args.get("callback");

            if (!NetworkUtil.isNetworkAvailable(dialogContext)) {
                JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(callback).setCallId(1).setNeedsCallback(false).send();
                return;
            }

            // The adapter's result is sent as song_id through Integer.valueOf, so it must be a
            // decimal integer string. A null or non-numeric value throws NumberFormatException,
            // and then no reply is sent.
            final String songId = accompanyAdapter.getText(musicItem);
            JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(callback).setCallId(0).setNeedsCallback(false).
                    putParam("song_id", Integer.valueOf(songId)).send();

        }

        @NewJavascriptInterface
        public void deleteMusic(final Map<String, String> args) {
            final String songId = args.get("songId");
            final String callback = args.get("callback");

            // This handler has no network check, so the page always receives call id 0 once
            // getConfig returns.
            accompanyAdapter.getConfig(songId);
            JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(callback).setCallId(0).setNeedsCallback(false).send();
        }

        @NewJavascriptInterface
        public void onCutSong(final Map<String, String> args) {
            final String callback = args.get("callback");
            String songId = accompanyAdapter.getUserId();
            // For an empty or null id nothing is sent, so the page's callback is never invoked. A
            // non-empty id must be a decimal integer string for Integer.valueOf, as in addMusic.
            if (!TextUtils.isEmpty(songId)) {
                JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(callback).setCallId(0).
                        putParam("songId", Integer.valueOf(songId)).setNeedsCallback(false).send();
            }
        }
    }

    public void setAccompanyAdapter(AccompanyComponentAdapter accompanyAdapter) {
        this.accompanyAdapter = accompanyAdapter;
    }
}
