package com.tencent.ilive.uicomponent;

/**
 * 示例组件：一行文字，点击时通知监听者
 */
public interface DemoComponent extends UIOuter {
    void setUIDemoAdapter(DemoAdapter adapter);

    void addTextClickListener(DemoTextClickListener listener);

    void setText(String text);

    interface DemoTextClickListener {
        void onTextClick();
    }

    interface DemoAdapter {
        void getText(GetTextRsp callback);

        void release();

        interface GetTextRsp {
            void onTextReady(String text);
        }
    }
}
