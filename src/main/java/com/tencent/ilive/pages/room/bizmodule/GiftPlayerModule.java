/*
 * Gift-player room module whose create and destroy hooks only call through to the base module.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;

/**
 * 礼物播放组件
 */
public class GiftPlayerModule extends BaseBizModule {

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
