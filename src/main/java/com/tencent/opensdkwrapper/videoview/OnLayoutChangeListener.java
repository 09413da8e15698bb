package com.tencent.opensdkwrapper.videoview;

import android.view.View;

/**
 * 视频根视图的布局变化监听
 */
public interface OnLayoutChangeListener extends View.OnLayoutChangeListener {
}
