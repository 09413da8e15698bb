package com.tencent.common.render;

/**
 * 相对父视图的矩形, 各值为父视图宽高的比例: (0, 0, 1, 1) 铺满父视图
 */
public class RelaRect {
    public float x;
    public float y;
    public float width;
    public float height;

    public RelaRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "RelaRect(" + x + ", " + y + ", " + width + ", " + height + ")";
    }
}
