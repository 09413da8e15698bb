/*
 * Turns a root view into a tap-to-focus surface by laying a full-size FocusAnimateView over it and
 * relaying that view's focus-area requests to a listener the caller supplies. onCreate must run
 * before setEnableFocus or onDestroy, since both use the overlay it creates. onDestroy detaches
 * the relay and removes the overlay. The component exposes no UIView or view model, and asking for
 * either throws.
 */
package com.tencent.ilive.focuscomponent;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ilive.focuscomponent.widget.FocusAnimateView;
import com.tencent.ilive.focuscomponent_interface.FocusComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class FocusComponentImpl extends UIBaseComponent implements FocusComponent, FocusAnimateView.OnRequestFocusListener {

    public FocusAnimateView focusView;
    public ViewGroup container;
    public FocusComponent.OnRequestFocusListener requestFocusListener;

    @Override
    public void onRequestFocus(Rect area) {
        // With no listener set the request is dropped, though the overlay still draws its
        // indicator because it redraws before calling out.
        if (requestFocusListener != null) {
            requestFocusListener.onRequestFocus(area);
        }
    }

    @Override
    public void onCreate(View root) {
        super.onCreate(root);

        // The root must be a ViewGroup, or the cast throws ClassCastException.
        container = (ViewGroup) root;
        focusView = new FocusAnimateView(root.getContext());
        container.addView(focusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        focusView.setOnRequestFocusListener(this);
    }

    @Override
    public UIView getView() {
        throw new UnsupportedOperationException("不支持.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        focusView.setOnRequestFocusListener(null);
        container.removeView(focusView);
    }

    @Override
    public UIViewModel getViewModel() {
        throw new UnsupportedOperationException("不支持.");
    }

    @Override
    public void setEnableFocus(boolean enable) {
        focusView.setEnableFocus(enable);
    }

    @Override
    public void setOnRequestFocusListener(FocusComponent.OnRequestFocusListener listener) {
        requestFocusListener = listener;
    }
}
