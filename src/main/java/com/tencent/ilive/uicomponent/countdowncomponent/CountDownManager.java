/*
 * Plays a three-digit countdown overlay and reports when it ends. show inflates
 * windowmanager_count_down, loads one raw SVG per digit into three PathViews, adds the root view
 * to the container given at construction and starts animatePath on the first digit. Each digit
 * animates twice and then chains to the next; after the third, the SpreadView plays, and its
 * finish hides the view, sets dismissed and calls the callback. dismiss removes the view from the
 * container instead. The dismissed flag lets only one of those two endings act per show.
 */
package com.tencent.ilive.uicomponent.countdowncomponent;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.fragment.app.FragmentActivity;

import com.eftimoff.androipathview.PathView;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.countdowncomponent.svg.BackInterpolator;
import com.tencent.ilive.uicomponent.countdowncomponent.svg.CircleView;
import com.tencent.ilive.uicomponent.countdowncomponent.svg.SpreadView;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownCallback;

/**
 * <p>描述：倒计时动画控制器。负责创建、展示和移除倒计时视图
 */
public class CountDownManager {

    public static final String TAG = "CountDownManager";
    public Context context;
    public WindowManager windowManager;
    public View rootView;
    /**
     * False from the end of show until the spread finishes or dismiss runs, and both of those
     * check it first.
     */
    public boolean dismissed;
    public ViewGroup container;
    public CountDownCallback callback;
    public CircleView circleView;
    public SpreadView spreadView;
    /**
     * Digit order: index 0 goes to firstPathView and plays first, and index 2 goes to
     * thirdPathView and plays last.
     */
    public int[] animResIds = new int[] {R.raw.count_down_three, R.raw.count_down_two, R.raw.count_down_one};
    public PathView firstPathView;
    public PathView secondPathView;
    public PathView thirdPathView;

    public CountDownManager(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        this.windowManager = ((FragmentActivity) context).getWindowManager();
        this.rootView = rootView;
    }

    public void show() {
        // Every show inflates a new tree and overwrites the view fields that animatePath and the
        // finish listener read.
        rootView = LayoutInflater.from(context).inflate(R.layout.windowmanager_count_down, null);

        spreadView = (SpreadView) rootView.findViewById(R.id.spreadView);
        circleView = (CircleView) rootView.findViewById(R.id.circleView);
        firstPathView = (PathView) rootView.findViewById(R.id.pathview1);
        firstPathView.setPathWidth(UIUtil.dp2px(context, 3.0F));
        firstPathView.setPathColor(0xFFFFFFFF);
        firstPathView.setSvgResource(animResIds[0]);
        firstPathView.useNaturalColors();
        secondPathView = (PathView) rootView.findViewById(R.id.pathview2);
        secondPathView.setPathWidth(UIUtil.dp2px(context, 3.0F));
        secondPathView.setPathColor(0xFFFFFFFF);
        secondPathView.setSvgResource(animResIds[1]);
        secondPathView.useNaturalColors();
        thirdPathView = (PathView) rootView.findViewById(R.id.pathview3);
        thirdPathView.setPathWidth(UIUtil.dp2px(context, 3.0F));
        thirdPathView.setPathColor(0xFFFFFFFF);
        thirdPathView.setSvgResource(animResIds[2]);
        thirdPathView.useNaturalColors();

        // Returning when dismissed is already set stops a dismiss that ran first from being
        // followed by the callback; otherwise the view is only hidden, not removed from the
        // container.
        spreadView.setFinishAnim(new SpreadView.IFinishAnim() {
            @Override
            public void onFinish() {
                if (dismissed) {
                    return;
                }
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }
                dismissed = true;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        /**
         * 设置window type
         */
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        /**
         * 设置图片格式，效果为背景透明
         */
        layoutParams.format = PixelFormat.RGBA_8888;
        /**
         * 设置Window flag
         */
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        layoutParams.width = UIUtil.getScreenWidth(spreadView.getContext());
        layoutParams.height = UIUtil.getScreenHeight(spreadView.getContext());
        container.addView(rootView);

        // Cleared before the first digit starts, so this show's finish listener is not ignored
        // after an earlier dismiss.
        dismissed = false;
        animatePath(0, firstPathView);
    }

    public void setCallback(CountDownCallback callback) {

        this.callback = callback;
    }

    /**
     * Trace: animatePath(0, firstPathView) ends with index + 1 = 1 and calls animatePath(1,
     * secondPathView), which reaches 2 and calls animatePath(2, thirdPathView). That call reaches
     * 3, takes the default branch and starts spreadView 100 ms later. Each digit runs a 300 ms
     * animation, then another 300 ms one after a 500 ms delay.
     */
    public void animatePath(final int index, final PathView view){
        view.getPathAnimator().duration(300).interpolator(new AccelerateDecelerateInterpolator())
                .listenerEnd(new PathView.AnimatorBuilder.ListenerEnd() {
                    @Override
                    public void onAnimationEnd() {
                        // Only the end of this second run advances the countdown, and it uses
                        // BackInterpolator instead of the first run's accelerate-decelerate curve.
                        view.getPathAnimator().delay(500).duration(300).interpolator(new BackInterpolator())
                                .listenerEnd(new PathView.AnimatorBuilder.ListenerEnd() {
                                    // 数字依次绘制，最后一个完成后展示扩散动画
                                    @Override
                                    public void onAnimationEnd() {
                                        switch (index + 1) {
                                            case 1:
                                                animatePath(index + 1, secondPathView);
                                                break;
                                            case 2:
                                                animatePath(index + 1, thirdPathView);
                                                break;
                                            default:
                                                view.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        spreadView.setVisibility(View.VISIBLE);
                                                        spreadView.start();
                                                    }
                                                }, 100);
                                                break;
                                        }
                                    }
                                }).start();
                    }
                }).start();
        // Started right after the first run is launched, not from a listener, so the ring restarts
        // with every digit.
        circleView.start();
    }

    public void dismiss() {
        // Does nothing before any show, or after the spread finish listener has set dismissed.
        if (!dismissed && rootView != null) {
            try {
                container.removeView(rootView);
            } catch (IllegalArgumentException e) {
                // View not attached to container
            }
            // Set even if removeView threw, so a later spread finish no longer calls the callback.
            dismissed = true;
        }
    }



}
