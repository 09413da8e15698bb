package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

/**
 * Task which can be executed by an engine.
 * The engine running the task will be passed to the execute() method.
 *
 */
public interface Task {
    /**
     * This is the method you want to implement to perform the operation you want.
     *
     * @param engine    the running engine to call the task on.
     * @param sp        the sprite to refer
     * @param deltaTime difference time of current to last update, in ms
     */
    void execute(BaseAniEngine engine, Sprite sp, long deltaTime);

    /**
     * @return whether finished
     */
    boolean isFinished();
}
