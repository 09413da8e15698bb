package com.tencent.ilive.beautyfilter;

/**
 * 一个美颜项或滤镜项。id/type 为 -1 的项表示"重置"；value 为当前强度（0-100）。
 */
public class PTFilterItemInfo {
    public int id;
    public int type;
    public String name;
    public String key;
    public String filterId;
    public int iconResId;
    public int defaultValue;
    public int value;
    public int progress;
    public boolean selected;

    public int getValue() {
        return value;
    }

    /**
     * 交给美颜接口的强度：与房间里的美颜事件一致，直接用 0-100 的强度
     */
    public int getAdjustedValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        this.progress = value;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void unselect() {
        selected = false;
    }

    /**
     * 把界面上的进度写回强度
     */
    public void syncValue() {
        value = progress;
    }

    /**
     * 把强度刷新到界面进度
     */
    public void update() {
        progress = value;
    }
}
