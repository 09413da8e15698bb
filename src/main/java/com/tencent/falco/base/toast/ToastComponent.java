package com.tencent.falco.base.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.falco.base.libapi.toast.ToastInterface;

/**
 * Toast组件：在主线程弹出系统Toast，超过2秒的时长按长Toast显示
 */
public class ToastComponent implements ToastInterface {
    public static final int LONG_THRESHOLD_MS = 2000;

    public Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init2(Context context) {
        this.context = context.getApplicationContext();
    }

    private void showText(final CharSequence text, final int durationMS) {
        if (context == null || text == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text,
                        durationMS > LONG_THRESHOLD_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String text(int messageId) {
        return context == null ? null : context.getString(messageId);
    }

    @Override
    public void showMessage(String message) {
        showText(message, 0);
    }

    @Override
    public void showResource(int messageId) {
        showText(text(messageId), 0);
    }

    @Override
    public void showToast(String message) {
        showText(message, 0);
    }

    @Override
    public void showToast(String message, int toastType) {
        showText(message, 0);
    }

    @Override
    public void showToast(int messageId, int toastType) {
        showText(text(messageId), 0);
    }

    @Override
    public void show(String message, int durationMS) {
        showText(message, durationMS);
    }

    @Override
    public void show(String message, int durationMS, boolean important) {
        showText(message, durationMS);
    }

    @Override
    public void show(String message, int durationMS, boolean important, int toastType) {
        showText(message, durationMS);
    }

    @Override
    public void show(int messageId, int durationMS) {
        showText(text(messageId), durationMS);
    }

    @Override
    public void show(String message, boolean important) {
        showText(message, 0);
    }

    @Override
    public void show(int messageId, boolean important) {
        showText(text(messageId), 0);
    }

    @Override
    public void show(int messageId, int durationMS, boolean important) {
        showText(text(messageId), durationMS);
    }

    @Override
    public void onDestroy() {
    }
}
