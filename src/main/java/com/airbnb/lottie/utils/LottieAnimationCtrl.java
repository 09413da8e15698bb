/*
 * Wraps one LottieAnimationView and forwards playback, progress, listener and asset calls to it.
 * setAnimation and setImagesFolder load the animation file and image folder and skip a null view.
 * setTextAsset draws text into a bitmap with StaticLayout and puts it in place of a named image
 * asset through updateBitmap.
 */
package com.airbnb.lottie.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 动画控制器
 */
public class LottieAnimationCtrl {

    /**
     * Public and checked only in setAnimation and setImagesFolder, so every other method needs a
     * non-null view here.
     */
    public LottieAnimationView animationView;

    public LottieAnimationCtrl(LottieAnimationView view){
        animationView = view;
    }

    /*
    * 设置动画配置文件
    * */
    public void setAnimation(String jsonFileName){
        if (null == animationView) {
            return;
        }
        // Always cached, so a composition preloaded by AnimationPreloader is used at once.
        animationView.setCacheComposition(true);
        animationView.setAnimation(jsonFileName);
    }

    public void setImagesFolder(String imagesFolder){
        if (null == animationView) {
            return;
        }
        animationView.setImageAssetsFolder(imagesFolder);
    }

    public void restartAnimation(){
        // Goes through the false branch, which sets progress to 0 before playAnimation is called.
        playAnimation(false);
    }

    /*
    * 同时设置动画配置文件和图片文件夹
    * */
    public void setAnimationWithFolder(String jsonFileName, String imagesFolder) {
        // Runs setAnimation before setImagesFolder; each returns silently when the view is null.
        setAnimation(jsonFileName);
        setImagesFolder(imagesFolder);
    }

    /*
    * 暂停动画
    * */
    public void pauseAnimation() {
        animationView.pauseAnimation();
    }

    public void setLooping(boolean loop){
        animationView.loop(loop);
    }

    /*
    * 播放动画
    * */
    public void playAnimation(boolean loop) {
        // The flag does not turn on looping, which setLooping does; false only adds a reset of
        // progress to 0 before the same playAnimation call.
        if (loop) {
            animationView.playAnimation();
        } else {
            animationView.setProgress(0f);
            animationView.playAnimation();
        }
    }

    /*
    * 取消动画
    * */
    public void cancelAnimation() {
        animationView.cancelAnimation();
    }

    /*
    * 添加动画监听接口
    * */
    public void addAnimatorListener(Animator.AnimatorListener listener){
        animationView.addAnimatorListener(listener);
    }

    /*
    * 添加动画更新接口
    * */
    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener updateListener){
        animationView.addAnimatorUpdateListener(updateListener);
    }

    /*
    * 设置动画进度
    * */
    public void setProgress(float progress) {
        animationView.setProgress(progress);
    }

    /**
     * 设置 Lottie 动画中某个图片
     */
    public void setImageBitmap(String assetFileName, Bitmap bitmap) {
        animationView.updateBitmap(assetFileName, bitmap);
    }

    /**
     * 给 Lottie 中的文字图片赋值
     */
    public void setTextAsset(String assetFileName, CharSequence textAsset, int textSizePx) {
        // A null bitmap comes only from empty text, and then the asset keeps its current image.
        Bitmap bitmap = renderText(textAsset, textSizePx);
        if (bitmap != null) {
            setImageBitmap(assetFileName, bitmap);
        }
    }

    /**
     * 将 CharSequence 转换成 Bitmap
     */
    private Bitmap renderText(CharSequence text, int textSizePx) {
        // Empty text would give a zero-width layout, and Bitmap.createBitmap rejects a width or
        // height of 0.
        if (text.length() == 0) {
            return null;
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSizePx);
        // Wrap width is the character count times the size in pixels, e.g. 5 characters at 40px
        // give 200px; the bitmap takes the layout's width and height.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, text.length() * textSizePx,
                Layout.Alignment.ALIGN_NORMAL, 1, 0f, true);
        // ARGB_8888 keeps alpha, so the area outside the glyphs stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        staticLayout.draw(canvas);
        return bitmap;
    }

}
