/*
 * Creates the focus component in focus_view and keeps it disabled until a FirstFrameEvent is
 * observed on the room event bus, after which focusing is enabled. Once the room is entered, each
 * focus request the component reports as a screen Rect is posted as a FocusEvent on the same bus.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.ilive.R;
import com.tencent.ilive.focuscomponent_interface.FocusComponent;
import com.tencent.ilive.pages.room.events.FirstFrameEvent;
import com.tencent.ilive.pages.room.events.FocusEvent;

public class FocusModule extends BaseBizModule {

    public FocusComponent focusComponent;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        focusComponent = (FocusComponent) getUiFactory().createBuilder(FocusComponent.class)
                    .setRootView(getRootView().findViewById(R.id.focus_view))
                    .build();
        focusComponent.setEnableFocus(false);

        getEvent().observe(FirstFrameEvent.class, new Observer<FirstFrameEvent>() {
            @Override
            public void onChanged(@Nullable FirstFrameEvent firstFrameEvent) {
                // The null check covers an event that arrives after the field has been cleared.
                if (focusComponent != null) {
                    focusComponent.setEnableFocus(true);
                }
            }
        });
    }

    /**
     * Relies on onCreate having built focusComponent, since it is used here without a null check.
     */
    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
        //设置点击屏幕焦距回调
        focusComponent.setOnRequestFocusListener(new FocusComponent.OnRequestFocusListener() {
            @Override
            public void onRequestFocus(Rect rect) {
                getEvent().post(new FocusEvent(rect));
            }
        });
    }
}
