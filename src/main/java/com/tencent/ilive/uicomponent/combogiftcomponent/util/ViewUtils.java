package com.tencent.ilive.uicomponent.combogiftcomponent.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 连击礼物条的视图工具
 */
public class ViewUtils {

    public static final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * 动画结束后恢复位置、透明度和缩放
     */
    public static void resetView(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setRotation(0f);
    }

    /**
     * 取 assets 里的字体，取不到时用默认字体
     */
    public static synchronized Typeface getTypeface(Context context, String assetName) {
        Typeface typeface = typefaces.get(assetName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(assetName, typeface);
        }
        return typeface;
    }
}
