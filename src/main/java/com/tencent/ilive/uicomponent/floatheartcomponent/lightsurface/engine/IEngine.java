/*
 * Contract for an engine that adds its drawing view to a layout, accepts sprites, hands out
 * reusable sprites and controls the lifecycle of the drawing behind that view.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.engine;

import android.widget.FrameLayout;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.ImageSprite;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

public interface IEngine {

    void attachView();

    void attachView(FrameLayout.LayoutParams layoutParams);

    boolean offerSprite(Sprite sprite);

    void addSprite(Sprite sprite);

    ImageSprite obtainSprite();

    void resume();

    void halt();

    void release();

}
