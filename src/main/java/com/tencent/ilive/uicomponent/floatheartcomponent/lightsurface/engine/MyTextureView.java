/*
 * A TextureView set up as a transparent overlay: it draws, is not opaque, and on API 23 and lower
 * gets a fully transparent background. Any exception thrown while it detaches from its window is
 * caught and reported to an optional listener instead of propagating.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.engine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

public class MyTextureView extends TextureView {
    public static final String TAG = "MyTextureView";
    public TextureExceptionListener listener;

    public MyTextureView(Context context) {
        this(context, null);
    }

    public MyTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setWillNotDraw(false);
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)) {
            this.setBackground(new ColorDrawable(0));
        }
        this.setOpaque(false);
    }

    public void setListener(TextureExceptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        Log.i(TAG, "onDetachedFromWindow");
        try {
            // The exception stops here; a registered listener, such as the one in TextureEngine,
            // gets onException so it can tear down its drawing.
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onException();
            }
        }
    }

    public interface TextureExceptionListener {
        void onException();
    }
}
