/*
 * Tracks elapsed animation time in milliseconds for an AniView and calls a listener when that time
 * reaches a key time given in frames. start records the base time, lastTime. updateKeyTime runs on
 * each update and recomputes currentTime, which getFrameCount returns. In the none and loop types,
 * time counts up from the base. In the normal type it counts down from the moment the type was
 * set, and on reaching the key it switches back to counting up from the key. pause and resume move
 * the base forward by the paused span.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

/**
 * Sprite动画时间计算
 */
public class AniTime {

    public static final String TAG = "lightsurface:AniTime";
    public static final int KEY_TYPE_NONE = 1;
    public static final int KEY_TYPE_NORMAL = 2;
    public static final int KEY_TYPE_LOOP = 3;
    public static final int KEY_TIME_UNSET = -1;

    /**
     * Frames per second for both conversions. It is static, so changing it affects every instance.
     */
    public static int frameRate = 30;
    public volatile long startTime = 0;
    public volatile long pauseDuration = 0;
    public volatile long lastTime = 0;
    public volatile long currentTime = 0;
    public volatile long endTime = 0;

    public volatile long keyTime = 0;
    public volatile long loopOffset = 0;

    public volatile boolean paused = false;
    public volatile int keyType = KEY_TYPE_NONE;
    public int frameCount = 0;
    public OnKeyTimeListener keyTimeListener = null;

    /**
     * 帧数转化为毫秒
     *
     * @param frameCount 帧数
     * @return 毫秒
     */
    public static long toMillis(long frameCount) {
        // Multiplies before dividing to keep precision: 45 frames at 30 fps gives 45*1000/30 =
        // 1500 ms.
        return frameCount * 1000 / frameRate;
    }

    /**
     * 毫秒数转化为帧数
     *
     * @param time 毫秒数
     * @return 帧数
     */
    public static int toFrames(long time) {
        // Truncates: 1550 ms gives 1550*30/1000 = 46 frames (46.5 rounded down).
        return (int) (time * frameRate / 1000);
    }

    /**
     * 更新时间为暂停时间
     */
    public void pause() {
        if (!paused) {
            paused = true;
            // While paused, startTime holds the moment of pausing, which resume uses to measure
            // the pause.
            startTime = System.currentTimeMillis();
            if (QLog.isDebugEnabled()) {
                QLog.logDebug(TAG, 5, "pause  mPauseTime:" + pauseDuration);
            }
        }
    }

    /**
     * 切换为恢复播放
     */
    public void resume() {
        pauseDuration = System.currentTimeMillis() - startTime;
        // Moving the base forward by the pause keeps the paused time out of currentTime: pausing
        // at clock 5000 and resuming at 5800 adds 800 ms to lastTime.
        lastTime += pauseDuration;
        paused = false;
    }

    /**
     * 动画开始
     */
    public void start() {
        this.lastTime = System.currentTimeMillis();
    }

    /**
     * 更新关键帧
     */
    public void updateKeyTime() {
        if (!paused) {
            if (keyType != KEY_TYPE_NORMAL) {
                long previousTime = currentTime;
                currentTime = System.currentTimeMillis() - lastTime;
                // Fires when an update crosses keyTime, from before it to at or past it.
                if (keyTime != KEY_TIME_UNSET && previousTime < keyTime && currentTime >= keyTime) {
                    if (keyTimeListener != null) {
                        // keyTime is stored in milliseconds, so it is converted back to frames for
                        // the listener.
                        keyTimeListener.onKeyTime(toFrames(keyTime));
                    }
                }
            } else {
                // Time runs backward from the moment the normal type was set. With lastTime 1000
                // and setKeyType called at clock 4000, endTime is 8000, so currentTime is 3000 at
                // clock 4000 and 2500 at clock 4500.
                currentTime = endTime - lastTime - System.currentTimeMillis();
                if ((keyTime != KEY_TIME_UNSET) && (currentTime <= keyTime)) {
                    // Moves the base so counting up resumes from keyTime. With keyTime 1500 and
                    // loopOffset 3000 - 1500 = 1500, the key is reached at clock 5500. lastTime
                    // then becomes 1000 + 3000 = 4000, and the next update counts up from about
                    // 1500.
                    lastTime += loopOffset * 2;
                    currentTime = keyTime;
                    setKeyType(KEY_TYPE_NONE);
                    if (keyTimeListener != null) {
                        keyTimeListener.onKeyTime(toFrames(keyTime));
                    }
                    keyTime = KEY_TIME_UNSET;
                }
            }
        }
    }

    /**
     * 返回当前动画时间（毫秒）
     *
     * @return 当前动画时间
     */
    public long getFrameCount() {
        // Only when BaseAniEngine.debug is set does frameCount step through 0..120. The returned
        // value is the elapsed time in ms, not that counter.
        if (BaseAniEngine.debug) {
            frameCount++;
            if (frameCount > 120) {
                frameCount = 0;
            }
        }
        return currentTime;
    }

    /**
     * 获取当前关键帧类型
     *
     * @return keyType
     */
    public int getKeyType() {
        return keyType;
    }

    /**
     * 设置关键帧帧数、类型和通知。
     *
     * @param keyframe 关键帧帧数
     * @param keytype  关键帧类型，KEY_TYPE_NONE， KEY_TYPE_NORMAL， KEY_TYPE_LOOP
     * @param listener 通知
     */
    public void setKeyTime(int keyframe, int keytype, OnKeyTimeListener listener) {
        this.keyTimeListener = listener;
        // The sentinel is kept as is, because toMillis(-1) would give -33, which would no longer
        // match KEY_TIME_UNSET in updateKeyTime.
        if (KEY_TIME_UNSET == keyframe) {
            keyTime = KEY_TIME_UNSET;
        } else {
            keyTime = toMillis(keyframe);
        }
        setKeyType(keytype);
        if (keytype == KEY_TYPE_NORMAL) {
            // loopOffset is taken from the last computed currentTime, so it is the distance still
            // to travel down to the key; updateKeyTime adds it twice when the key is reached.
            loopOffset = currentTime - keyTime;
        }
    }

    /**
     * 设置关键帧类型
     *
     * @param keytype 关键帧类型，KEY_TYPE_NONE， KEY_TYPE_NORMAL， KEY_TYPE_LOOP
     */
    public void setKeyType(int keytype) {
        keyType = keytype;
        // endTime is used only by the normal type, where it is twice the clock at the moment the
        // type is set.
        if (keyType != KEY_TYPE_NORMAL) {
            endTime = 0;
        } else {
            endTime = System.currentTimeMillis() * 2;
        }
    }

    /**
     * 关键帧通知
     */
    public static interface OnKeyTimeListener {

        void onKeyTime(int frame);
    }
}
