/*
 * Contract for a sprite drawing loop: queue sprites in or out, hand out pooled sprites, and pause,
 * resume, clear or stop the loop.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.engine;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.ImageSprite;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

public interface IDrawTask {

    boolean addSprite(Sprite sprite);

    ImageSprite obtainSprite();

    void removeSprite(Sprite sprite);

    boolean isPaused();

    void unpause();

    void pause();

    void clear();

    void halt();
}
