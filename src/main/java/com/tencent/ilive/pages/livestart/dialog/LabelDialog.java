/*
 * Opens a half-height web page dialog for picking a label. It registers a JavaScript module named
 * "topic" on the dialog's web client. When the page calls topicSelected with a non-empty "label"
 * entry, that text is passed to OnSelectLabelListener.
 */
package com.tencent.ilive.pages.livestart.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.ilive.R;
import com.tencent.ilivesdk.webcomponent.dialog.HalfSizeWebviewDialog;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;

/**
 * 标签拾取器
 */

public class LabelDialog extends HalfSizeWebviewDialog {

    public OnSelectLabelListener listener;

    public static final String TAG = "SelectPhotoDialog";

    public interface OnSelectLabelListener{
        /**
         * 选中标签
         * @param label 标签文本
         */
        void onLabelSelected(String label);
    }

    @Override
    public void addJavascriptInterfaces() {
        super.addJavascriptInterfaces();
        // The base interfaces are registered first, and then the topic module is added on the same
        // webClient, so the page can reach both.
        registerJSModule(new TopicJsModule(webClient));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This uses the same no-title style and EnableSendDialogStyle theme as the other
        // start-page dialogs.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.EnableSendDialogStyle);
    }

    public void setListener(OnSelectLabelListener listener) {
        this.listener = listener;
    }

    public class TopicJsModule extends BaseJSModule {
        public TopicJsModule(BaseWebClient baseWebClient) {
            super(baseWebClient);
        }

        @Override
        public void onEnable() {

        }

        @Override
        public void onDisable() {

        }

        /**
         * Pages address this module by the name "topic".
         */
        @Override
        public String getModuleName() {
            return "topic";
        }

        /**
         * Called from the page with a string map. A null map, a missing or empty "label", or a
         * null listener makes the call a no-op with no error.
         */
        @NewJavascriptInterface
        public void topicSelected(Map<String, String> map){
            if(map != null && map.containsKey("label") && !TextUtils.isEmpty(map.get("label"))){
                if(listener != null){
                    listener.onLabelSelected(map.get("label"));
                }
            }
        }
    }
}
