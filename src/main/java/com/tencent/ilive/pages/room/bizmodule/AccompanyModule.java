/*
 * Builds the accompaniment component into its operate slot when the module is created and gives it
 * the lyrics slot as its custom view; entering the room does nothing beyond the base class.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;

import com.tencent.ilive.R;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponent;

public class AccompanyModule extends BaseBizModule {

    public AccompanyComponent accompanyComponent;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        accompanyComponent = getUiFactory().newBuilder(AccompanyComponent.class)//实例化组件
                .setRootView(getRootView().findViewById(R.id.operate_accompany_slot))//设置组件被添加在的根布局
                .build();//实例化组件

        accompanyComponent.setCustomView(getRootView().findViewById(R.id.accompany_lyrics_slot));
    }

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
    }

}
