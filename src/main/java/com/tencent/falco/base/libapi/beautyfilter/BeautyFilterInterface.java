/*
 * Declares a beauty filter that video frames pass through. Frames are submitted, then drawn
 * through a GL10 handle into filtered BeautyFrame results. Size, viewport, float or map parameters
 * and an enabled flag shape the output. The filter has its own create, resume, pause and destroy
 * lifecycle.
 */
package com.tencent.falco.base.libapi.beautyfilter;

import android.graphics.SurfaceTexture;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public interface BeautyFilterInterface {
    /**
     * Shared string keys "width" and "height" live on the interface, so implementations and
     * callers name the frame size the same way.
     */
    public interface ConstKey {
        public static final String KEY_WIDTH = "width";
        public static final String KEY_HEIGHT = "height";
    }

    /**
     * 渲染视频帧
     *
     * @return 美颜过的BeautyFrame
     */
    public BeautyFrame drawFrame(GL10 gl);

    public void setSize(int width, int height);

    public void setViewport(int x, int y, int screenWidth, int screenHeight);

    /**
     * 叠加参数
     *
     * @param key   参数名
     * @param value 设置值
     */
    public void setParam(String key, float value);

    /**
     * 批量叠加参数
     */
    public void setParams(final Map<String, Object> params);

    /**
     * 设置是否使能
     *
     * @param isEnabled true为使能
     */
    public void setEnabled(boolean isEnabled);

    /**
     * 重置参数
     */
    public void reset();

    /**
     * 提交视频帧
     */
    public boolean submitFrame(BeautyFrame frame);

    public SurfaceTexture getSurfaceTexture();

    /**
     * 美颜效果的生命周期
     */
    public void onCreate();

    /**
     * 美颜效果的生命周期
     */
    public void onDestroy();

    /**
     * 美颜效果的生命周期
     */
    public void onResume();

    /**
     * 美颜效果的生命周期
     */
    public void onPause();
}
