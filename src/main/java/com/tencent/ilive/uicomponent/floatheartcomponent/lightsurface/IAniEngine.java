package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import android.graphics.Paint;
import android.widget.FrameLayout;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

/**
 * 该接口主要对外提供了以下功能：<br>
 * <ul>
 * <li>统一的动画框架接口
 * <li>增加/移除一个动画
 * <li>控制动画框架的运行/停止/暂停
 * </ul>
 *
 */
public interface IAniEngine {
    /**
     * Starts the engine.
     */
    void start5();

    /**
     * Returns whether the engine is running.
     *
     * @return the engine is running or not.
     */
    boolean isRunning();

    /**
     * Stops the rendering thread.
     */
    void stop();

    /**
     * Sets the background color of canvas.
     *
     * @param color Color to fill with.
     */
    void setBackgroundColor(int color);

    /**
     * Pauses the engine.
     */
    void pause();

    /**
     * Resumes the engine.
     */
    void resume();

    /**
     * Callback interface for intercepting engine life cycle events.
     *
     */
    public interface EngineListener {
        /**
         * Called when the engine starts.
         *
         * @param engine the interface about the engine.
         */
        public void onEngineStart(IAniEngine engine);

        /**
         * Called when the engine stops.
         *
         * @param engine the interface about the engine.
         */
        public void onEngineStop(IAniEngine engine);
    }

    /**
     * Adds a sprite to the sprite pool.
     *
     * @param sprite the sprite to be added
     * @return true if allowed to add, false otherwise.
     */
    public boolean addSprite(Sprite sprite);

    /**
     * Remove a sprite from the sprite pool.
     *
     * @param sp the sprite to be removed.
     */
    void removeSprite(Sprite sp);

    /**
     * 设置Paint
     *
     * @param paint the paint to your canvas
     */
    void setPaint(Paint paint);

    /**
     * BaseAniEngine calls the hooks below on its render thread. onPrepare runs before the first
     * frame and onRelease after the loop ends. updateSprite runs for each sprite after its
     * animators, and RuntimeExceptions from it are logged and skipped.
     */
    void setLayoutParams(FrameLayout.LayoutParams layoutParams);

    /**
     * 使engine相关资源在线程开始前有机会进行初始化
     */
    void onPrepare();

    /**
     * engine线程结束前释放相关资源
     */
    void onRelease();

    /**
     * 每帧由engine处理该sprite的update流程
     *
     * @param sp        sprite对象
     * @param deltaTime 两次update间隔的时间
     */
    void updateSprite(Sprite sp, long deltaTime);
}
