package com.tencent.opensdkwrapper.videoview;

/**
 * 按画面人数给出布局. 主画面隐藏时从第 1 个位置开始排; sequence 为第几次请求布局.
 * 固定布局的提供者对同一人数复用上次的结果.
 */
public abstract class VideoSizeConfigProvider {
    private boolean mainViewHidden;
    private int sequence;
    private int cachedCount = -1;
    private VideoSizeConfig cached;

    public abstract VideoSizeConfig createConfig(int position, int count, int sequence);

    public abstract boolean isFixedSize();

    /** Told when the root view turns between portrait and landscape. */
    public void onLayoutChanged(boolean isLandscape) {
    }

    public void setMainViewHidden(boolean hidden) {
        if (mainViewHidden != hidden) {
            mainViewHidden = hidden;
            cached = null;
        }
    }

    public VideoSizeConfig getConfig(int count, int width, int height) {
        if (isFixedSize() && cached != null && cachedCount == count) {
            return cached;
        }
        cached = createConfig(mainViewHidden ? 1 : 0, count, sequence++);
        cachedCount = count;
        return cached;
    }
}
