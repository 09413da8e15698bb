package com.tencent.falco.base.libapi.music;

/**
 * setProgress, setStartTime, setEndTime and seekTo all take milliseconds counted from 0.
 */
public interface MusicDubInterface {
    /**
     * 初始化
     */
    boolean init();

    /**
     * 停止
     */
    void stop();

    void pause();

    boolean play();

    void setProgress(int ms);

    /**
     * 设置音量
     *
     * @param volume 音量
     */
    void setVolume(float volume);

    /**
     * 获取音量
     *
     * @return 音量
     */
    float getVolume();

    /**
     * 设置音调
     */
    void setPitch(float pitch);

    /**
     * 设置音乐文件
     *
     * @param filePath 文件位置
     */
    boolean setSource(String filePath, String userId);

    /**
     * 设置开始时间
     *
     * @param startTimeMs 开始时间,起始为0,单位毫秒
     */
    void setStartTime(int startTimeMs);

    /**
     * 设置结束时间
     *
     * @param endTimeMs 结束时间,起始为0,单位毫秒
     */
    void setEndTime(int endTimeMs);

    /**
     * 设置循环次数
     *
     * @param count 循环次数
     */
    void setLoopCount(int count);

    void setMute(boolean mute);

    /**
     * 获取当前播放时间,起始为0,播放时调用
     */
    int getTimestamp();

    int getLength();

    /**
     * Seek到某个时间点,单位毫秒
     *
     * @param ts 时间
     */
    void seekTo(int ts);

    /**
     * 设置通知回调,主要提供错误信息
     *
     * @param notify 回调
     */
    void setNotify(MusicDubNotify notify);

    /**
     * onStateChanged receives MusicDubStateCallback.STATE_STOPPED (0) or STATE_PLAYING (1).
     */
    void setStateCallback(MusicDubStateCallback stateCallback);

    /**
     * 设置音乐播放倍速
     */
    void setSpeed(float speed);

}
