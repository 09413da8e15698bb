package com.tencent.ilive.uicomponent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例组件：在根布局里加一行文字，内容先取自 adapter
 */
public class DemoComponentImpl extends UIBaseComponent implements DemoComponent {

    public DemoAdapter adapter;
    public TextView textView;
    public List<DemoTextClickListener> listeners = new ArrayList<>();

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        textView = new TextView(rootView.getContext());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (DemoTextClickListener listener : new ArrayList<>(listeners)) {
                    listener.onTextClick();
                }
            }
        });
        ((ViewGroup) rootView).addView(textView);
        if (adapter != null) {
            adapter.getText(new DemoAdapter.GetTextRsp() {
                @Override
                public void onTextReady(String text) {
                    setText(text);
                }
            });
        }
    }

    @Override
    public void setUIDemoAdapter(DemoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void addTextClickListener(DemoTextClickListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        listeners.clear();
    }
}
