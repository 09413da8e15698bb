package com.tencent.interfaces;

/**
 * A render that applies the beauty filter before drawing.
 */
public interface IBeautyRender {
}
