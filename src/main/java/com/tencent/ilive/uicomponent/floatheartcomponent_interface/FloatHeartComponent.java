/*
 * Declares a UI component contract for showing floating-heart bitmaps, setting visibility and
 * holding an adapter with a canShow check.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent_interface;

import android.graphics.Bitmap;

import com.tencent.ilive.uicomponent.UIOuter;

public interface FloatHeartComponent extends UIOuter {

    interface FloatHeartAdapter{
        boolean canShow();
    }

    void setAdapter(FloatHeartAdapter adapter);
    void setVisibility(int status);

    void showFloatHeart(Bitmap bitmap,int randomInt,int moveMode);
}
