/*
 * Renders one combo-gift banner with the sender avatar and name, a caption, the gift image, and a
 * count that pops each time the combo grows. showGift is the entry point. On the first show it
 * fills the views, sizes the gift image by the gift's effect level and slides the banner in, and
 * it can fly a copy of the gift icon from a screen point to the gift image. Later calls only
 * restyle the count and replay its pop. playFadeOut hides the banner and reports through a
 * CGAnimaListener, while cancelAnimation and reset clear that listener and restore view state. All
 * host services come from the static adapter of ComboGiftComponentImpl.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.falco.utils.UIUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.tencent.ilive.uicomponent.combogiftcomponent.apng.APngImageView;
import com.tencent.ilive.uicomponent.combogiftcomponent.util.ViewUtils;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ConsumerUserInfo;

public class ComboGiftAnimater extends FrameLayout {

    /**
     * Log tag passed to every adapter log call in this class.
     */
    public String TAG = "ComboGiftAimationCtrl|combo_gift";
    public ImageView giftImageAnimator;
    public TextView giftCount;
    public Typeface typeface;
    public View background;

    /**
     * Last data passed to showGift and read by the click listener, so clicks before the first
     * showGift do nothing.
     */
    public ComboGiftData giftData;
    /**
     * When false, dispatchTouchEvent returns false, so neither this view nor its children receive
     * touches.
     */
    public boolean touchEnabled = true;

    /**
     * Options for the flying gift copy: a placeholder while loading or for an empty uri, memory
     * and disk caching, RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), and a 300 ms
     * fade-in.
     */
    public DisplayImageOptions giftImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.gift_default)
            .showImageForEmptyUri(R.drawable.gift_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();
    /**
     * Same settings as giftImageOptions but with the default head image as placeholder; used for
     * the sender avatar.
     */
    public DisplayImageOptions headImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_head_img)
            .showImageForEmptyUri(R.drawable.default_head_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();


    /**
     * Base left margin and side length of the gift image in pixels, both read from dimens in
     * initViews; updateLayout scales from these values on each show.
     */
    public int leftMargin;
    public int giftSize;


    public CircleImageView senderHeader;
    public TextView senderName;
    public TextView giftName;
    public APngImageView giftImage;


    /**
     * Sender uid recorded by loadSenderHead on each first show.
     */
    public long lastId;

    /**
     * Shared by the banner and the avatar view. On a click it passes the current gift's sender to
     * hideInputMethod, which applies its own checks.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (giftData != null) {
                hideInputMethod(giftData.senderUid, giftData.senderName);
            }

        }
    };

    /**
     * Set by playFadeOut and cleared by reset and cancelAnimation. The fade-out end callback hides
     * the banner and notifies only while this is non-null, so clearing it suppresses both.
     */
    public CGAnimaListener animaListener = null;

    /**
     * Each constructor calls initViews after super, so child views exist as soon as construction
     * returns.
     */
    public ComboGiftAnimater(Context context) {
        super(context);
        initViews(context);
    }

    public ComboGiftAnimater(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ComboGiftAnimater(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the banner to idle. It drops the listener so a pending fade-out end does nothing,
     * sets INVISIBLE so the banner keeps its layout space, and then hands the view to
     * ViewUtils.resetView.
     */
    public void reset() {
        animaListener = null;
        this.setVisibility(View.INVISIBLE);
        ViewUtils.resetView(this);
    }

    /**
     * Inflates item_native_combo_gift with this view as the attached parent, so the layout's
     * content becomes a child of this FrameLayout. It then caches the child views and the two base
     * dimensions.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_native_combo_gift, this, true);

        senderHeader = (CircleImageView) findViewById(R.id.sender_header);
        senderHeader.setBorderWidth(context.getResources().getDimensionPixelSize(R.dimen.head_border_width));
        senderName = (TextView) findViewById(R.id.sender_name);
        giftName = (TextView) findViewById(R.id.gift_name);
        giftCount = (TextView) findViewById(R.id.gift_count);

        giftImage = (APngImageView) findViewById(R.id.gift_image);

        giftImageAnimator = (ImageView) findViewById(R.id.gift_image_animator);

        background = findViewById(R.id.background);

        // The (int) cast truncates the float pixel dimension toward zero.
        leftMargin = (int) getResources().getDimension(R.dimen.combo_gift_img_left_margin);
        giftSize = (int) (getResources().getDimension(R.dimen.combo_gift_size));
    }

    //根据giftInfo更新布局
    private void updateLayout(int giftType, long giftId) {
        // The effect level is the gift's effectHeight, or 0 for an unknown gift, clamped to 0..2;
        // e.g. 5 becomes 2 and -1 becomes 0.
        ComboGiftInfo giftInfo = queryGiftInfo(giftType, giftId);
        int level;
        if (giftInfo != null) {
            level = giftInfo.effectHeight;
        } else {
            level = 0;
        }
        level = Math.max(0, level);
        level = Math.min(2, level);

        float ratio = 1.0f;
        FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) giftImage.getLayoutParams();
        FrameLayout.LayoutParams textLayoutParams = (LayoutParams) giftCount.getLayoutParams();

        // Each level picks a background, a count margin and offset, and an image scale ratio.
        // Level 0 uses 1.0 and centres the image vertically, level 1 uses 1.28 and aligns the
        // image to the bottom, and level 2 triples the image.
        switch (level) {

            case 0:
                this.background.setBackgroundResource(R.drawable.comb_gift_bkg);
                textLayoutParams.leftMargin = UIUtil.dp2px(getContext(), 170);
                // Resets the shift because the same view may still carry an offset from an earlier
                // level 1 or 2 banner.
                giftCount.setTranslationX(0);
                ratio = 1.f;
                imageLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                break;

            case 1:
                this.background.setBackgroundResource(R.drawable.comb_gift_bkg_level1);
                giftCount.setTranslationX(UIUtil.dp2px(getContext(), 18));
                ratio = 1.28f;
                imageLayoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                textLayoutParams.leftMargin = UIUtil.dp2px(getContext(), 187);
                break;

            case 2:
                this.background.setBackgroundResource(R.drawable.comb_gift_bkg_level2);
                giftCount.setTranslationX(UIUtil.dp2px(getContext(), 28));
                ratio = 3.0f;
                imageLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                textLayoutParams.leftMargin = UIUtil.dp2px(getContext(), 198);
                break;
        }
        // The params object is changed in place and then set again so the view lays out with the
        // new margin.
        giftCount.setLayoutParams(textLayoutParams);

        // Grows the image about its original centre by pulling the left margin back by half the
        // growth. E.g. giftSize 100 px with ratio 1.28 gives size 128, and the margin drops by
        // (128 - 100) / 2 = 14 px.
        int size = (int) (giftSize * ratio);
        imageLayoutParams.leftMargin = leftMargin - (size - giftSize) / 2;
        imageLayoutParams.height = size;
        imageLayoutParams.width = size;
        giftImage.setLayoutParams(imageLayoutParams);
    }


    /**
     * Shows data with continueCount as the displayed count; null data is only logged. If the
     * banner is not yet visible, it fills every view and plays the entrance. If the banner is
     * already visible, only the layout, count style and giftData update before the count pop
     * replays, so sender, caption and images keep their values from the first show.
     */
    public void showGift(final ComboGiftData data, int continueCount) {
        if (null == data) {
            ComboGiftComponentImpl.getAdapter().getLog().i(TAG, "run_animation_fail(null == giftEvent)");
            return;
        }
        // Raises this banner above its sibling views in the same parent.
        this.bringToFront();
        updateLayout(data.giftType, data.giftId);

        updateCountStyle(continueCount);
        giftData = data;
        // An empty sender name is only logged, and the banner still shows with empty text.
        if (TextUtils.isEmpty(data.senderName)) {
            ComboGiftComponentImpl.getAdapter().getLog().i(TAG, "nick name is null");
        }
        setOnClickListener(clickListener);

        if (this.getVisibility() != VISIBLE) {
            ComboGiftComponentImpl.getAdapter().getLog().i(TAG, "run_animation(in,id=%d, count=%d, show_count=%d, seq=%d)",
                    data.giftType, data.comboCount, continueCount, data.comboIndex);
            loadSenderHead(data);

            //画礼物
            String giftIcon = ComboGiftComponentImpl.getAdapter().resolveTextByLong(data.giftIcon, data.giftPrice);
            // Both the icon and the gift url are resolved with the price. Without a giftUrl the
            // icon is used instead, and hasGiftUrl is passed on to APngImageView.loadImage.
            String giftLogo = ComboGiftComponentImpl.getAdapter().resolveTextByLong(data.giftUrl, data.giftPrice);
            boolean hasGiftUrl = !TextUtils.isEmpty(data.giftUrl);
            if (!hasGiftUrl) {
                giftLogo = giftIcon;
            }
            // Sets the placeholder first so the image from a previous gift does not stay on screen
            // while the new one loads.
            giftImage.setImageResource(R.drawable.gift_default);
            giftImage.loadImage(giftLogo, hasGiftUrl);
            ComboGiftComponentImpl.getAdapter().getLog().i(TAG, "gift_logo=" + ((giftLogo == null) ? "null" : giftLogo));

            //飞行动画用的礼物图
            PointF point = data.position;
            // The flying copy is prepared only when a start point is given. A null point or (0,0)
            // means there is no origin, so the copy is hidden.
            if ((point != null && !point.equals(0.f, 0.f))) {
                giftImageAnimator.setImageResource(R.drawable.gift_default);
                ComboGiftComponentImpl.getAdapter().getImageLoader().displayImage(giftIcon, giftImageAnimator, giftImageOptions);
                giftImageAnimator.setVisibility(View.VISIBLE);
            } else {
                giftImageAnimator.setVisibility(View.GONE);
            }

            setVisibility(View.VISIBLE);
            senderName.setText(data.senderName);

            // Gifts from the current room, or with roomId 0, caption the gift name, and gift id
            // 106 takes the "支持" format instead of "送一个". Gifts from another room caption the
            // receiver's name instead.
            if (data.roomId == ComboGiftComponentImpl.getAdapter().getRoomId() || data.roomId == 0) {
                if (data.giftId == 106) {
                    giftName.setText(String.format("支持%s", data.giftName));
                } else {
                    giftName.setText(String.format("送一个%s", data.giftName));
                }
            } else {
                giftName.setText(String.format("送给%s", data.receiverName));
            }

            // The full entrance runs only when the count is 1. The banner bounces in from the left
            // for 300 ms; then either the count pops while the icon flies from data.position, or,
            // without a position, the gift image bounces in and the count pops after it. Higher
            // counts on a hidden banner only pop the count.
            if (continueCount == 1) {
                YoYo.with(Techniques.BounceInLeft).duration(300L).onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        PointF point = data.position;
                        if ((point != null && !point.equals(0.f, 0.f))) {
                            YoYo.with(new InOutAnima()).duration(300L).playOn(giftCount);
                            flyGiftImage(data.position);
                        } else {
                            YoYo.with(Techniques.BounceInLeft).duration(300L).onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    YoYo.with(new InOutAnima()).duration(300L).playOn(giftCount);
                                }
                            }).playOn(giftImage);
                        }
                    }
                }).playOn(this);

            } else {
                YoYo.with(new InOutAnima()).duration(300L).playOn(giftCount);
            }
        } else {
            ComboGiftComponentImpl.getAdapter().getLog().i(TAG, "run_animation(vis,id=%d, count=%d, show_count=%d, seq=%d)",
                    data.giftType, data.comboCount, continueCount, data.comboIndex);
            // Clears any view animation and resets the banner through ViewUtils, then replays a
            // 200 ms pop, shorter than the 300 ms pop used on a first show.
            giftCount.clearAnimation();
            ViewUtils.resetView(this);
            YoYo.with(new InOutAnima()).duration(200L).playOn(giftCount);
        }
    }


    /**
     * Chooses the avatar source in order: the senderAvatar url, then receiverAvatar resolved with
     * index 80, then an asynchronous user-info lookup by senderUid. The lookup callback writes the
     * returned values into data, so the shared ComboGiftData object changes, and then tries the
     * same order again. It falls back to the default head image when nothing is usable or userInfo
     * is null.
     */
    private void loadSenderHead(final ComboGiftData data) {
        lastId = data.senderUid;
        senderHeader.setOnClickListener(clickListener);

        if (!TextUtils.isEmpty(data.senderAvatar)) {
            ComboGiftComponentImpl.getAdapter().getImageLoader().displayImage(data.senderAvatar, senderHeader, headImageOptions);
        } else if (!TextUtils.isEmpty(data.receiverAvatar)) {
            String avatarUrl = ComboGiftComponentImpl.getAdapter().resolveTextByIndex(data.receiverAvatar, 80);
            ComboGiftComponentImpl.getAdapter().getImageLoader().displayImage(avatarUrl, senderHeader, headImageOptions);
        } else {
            ComboGiftComponentImpl.getAdapter().getConsumerUserInfo(data.senderUid, new ComboGIftAdapter.OnGetConsumerUserInfoListener() {
                @Override
                public void onGetConsumerUserInfo(ConsumerUserInfo userInfo) {
                    if (userInfo != null) {
                        data.receiverAvatar = userInfo.nickName;
                        data.senderAvatar = userInfo.avatarUrl;
                    }
                    if (userInfo != null) {
                        if (!TextUtils.isEmpty(data.senderAvatar)) {
                            ComboGiftComponentImpl.getAdapter().getImageLoader().displayImage(data.senderAvatar, senderHeader, headImageOptions);
                        } else if (!TextUtils.isEmpty(data.receiverAvatar)) {
                            String avatarUrl = ComboGiftComponentImpl.getAdapter().resolveTextByIndex(data.receiverAvatar, 80);
                            ComboGiftComponentImpl.getAdapter().getImageLoader().displayImage(avatarUrl, senderHeader, headImageOptions);
                        } else {
                            senderHeader.setImageResource(R.drawable.default_head_img);
                        }
                    } else {
                        senderHeader.setImageResource(R.drawable.default_head_img);
                    }
                }
            });
        }
    }

    /**
     * Fades the banner up and out over 500 ms. At the end it sets INVISIBLE and calls the listener
     * only if animaListener is still set. A null listener, or a reset or cancelAnimation in
     * between, skips both and leaves visibility to whoever last set it.
     */
    public void playFadeOut(CGAnimaListener listener) {
        animaListener = listener;
        YoYo.with(Techniques.FadeOutUp).duration(500L).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                if (animaListener != null) {
                    ComboGiftAnimater.this.setVisibility(View.INVISIBLE);
                    animaListener.onAnimationEnd();
                }
            }
        }).playOn(this);
    }

    /**
     * Does nothing unless a fade-out is pending. Otherwise it drops the listener so the pending
     * end callback is ignored, cancels and clears any view Animation, resets the view and makes it
     * VISIBLE again.
     */
    public void cancelAnimation() {
        if (animaListener == null) {
            return;
        }
        animaListener = null;
        if (this.getAnimation() != null) {
            this.getAnimation().cancel();
        }
        this.clearAnimation();
        ViewUtils.resetView(this);
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the font once and, together with it, sets the text size to 35 sp. If
     * ViewUtils.getTypeface returns null, both steps repeat on the next call.
     */
    private void updateCountStyle(int count) {
        if (typeface == null) {
            typeface = ViewUtils.getTypeface(getContext(), "GothamRounded-BookItalic.ttf");
            giftCount.setTypeface(typeface);
            giftCount.setTextSize(35);
        }
        // Count colour by range: below 10, 10 to 66, 67 to 99, and 100 or more.
        if (count < 10) {
            giftCount.setTextColor(Color.rgb(255, 208, 00));
        } else if (count < 67) {
            giftCount.setTextColor(Color.rgb(255, 172, 60));
        } else if (count < 100) {
            giftCount.setTextColor(Color.rgb(255, 83, 74));
        } else {
            giftCount.setTextColor(Color.rgb(224, 103, 209));
        }

        // E.g. a count of 12 shows as *12 in the second colour.
        giftCount.setText("*" + String.valueOf(count));
    }

    /**
     * Flies the gift copy from a screen point to where giftImage sits on screen; a null or (0,0)
     * start point is ignored.
     */
    public void flyGiftImage(PointF fromPosition) {

        if (fromPosition == null || fromPosition.equals(0.f, 0.f)) {
            return;
        }

        final int[] desPosition = new int[2];
        // The destination is read when the flight starts, after the banner's bounce-in has ended,
        // so it reflects the settled on-screen position of giftImage.
        giftImage.getLocationOnScreen(desPosition);
        giftImageAnimator.setVisibility(View.VISIBLE);

        new GiftAnimator().animateGift(giftImageAnimator, fromPosition,
                new PointF(desPosition[0], desPosition[1]));
    }

    /**
     * Returns null while the component has no adapter. Otherwise it asks the adapter, passing true
     * as the third argument.
     */
    private ComboGiftInfo queryGiftInfo(int giftType, long giftId) {
        if (null == ComboGiftComponentImpl.getAdapter()) {
            return null;
        }

        return ComboGiftComponentImpl.getAdapter().queryGiftInfo(giftType, giftId, true);
    }


    /**
     * Returns early when the top activity is landscape or the uid is 0. Otherwise, when the top
     * activity is a FragmentActivity, it hides the soft keyboard from the focused view's window.
     */
    private void hideInputMethod(long senderUid, String senderName) {
        // Only the exact SCREEN_ORIENTATION_LANDSCAPE value matches; sensor or reverse landscape
        // values go on to the keyboard step.
        if (ComboGiftComponentImpl.getAdapter().getActivityLife().getTopActivity() != null && ComboGiftComponentImpl.getAdapter().getActivityLife().getTopActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        if (senderUid == 0) {
            return;
        }
        Activity topActivity = ComboGiftComponentImpl.getAdapter().getActivityLife().getTopActivity();
        if (topActivity instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) topActivity;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment f = fm.findFragmentByTag("mini_user_info_dialog");
            if (f != null) {

            }
        }
    }


    /**
     * The count pop fades in over the first third of the run, across four evenly spaced keyframes,
     * while scaling from 2x through 0.9 and 1.05 down to 0.8. The count therefore rests at 0.8x
     * its natural size when the pop ends.
     */
    public class InOutAnima extends BaseViewAnimator {
        @Override
        public void prepare(View target) {
            target.clearAnimation();
            getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f, 1.0f, 1.0f),
                    ObjectAnimator.ofFloat(target, "scaleX", 2.f, 0.9f, 1.05f, 0.8f),
                    ObjectAnimator.ofFloat(target, "scaleY", 2.f, 0.9f, 1.05f, 0.8f)
            );
        }
    }

    /**
     * 礼物图片飞行动画类
     */
    public class GiftAnimator {

        /**
         * Moves view along a parabola from from to to in 300 ms, shrinks it, and sets GONE when
         * the animation ends. The evaluator returns offsets relative to to, and the translation
         * reaches 0 at the end, so the view lands on to only if it is laid out there.
         */
        public void animateGift(final View view, final PointF from, final PointF to) {
            if (view == null) {
                return;
            }

            final PointEvaluator pointEvaluator = new PointEvaluator();
            pointEvaluator.setControlPoints(from, to);


            ValueAnimator anim = ValueAnimator.ofObject(pointEvaluator,
                    new Object[]{from, to});
            anim.setDuration(300L);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    PointF position = (PointF) valueAnimator.getAnimatedValue();
                    view.setTranslationX(position.x);
                    view.setTranslationY(position.y);
                    float percent = valueAnimator.getAnimatedFraction();
                    // Scale falls linearly from 1.0 to 0.2; e.g. halfway through it is 1 - 0.5 *
                    // 40 / 50 = 0.6.
                    float radioX = 1.0f - percent * 40 / 50;

                    view.setScaleX(radioX);
                    view.setScaleY(radioX);
                    view.invalidate();

                }
            });
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    view.setVisibility(View.GONE);

                }
            });
            anim.start();
        }

        /**
         * 自定义对象估值器类
         */
        public class PointEvaluator implements TypeEvaluator {
            /**
             * 抛物线 y = a * x * x + b * x + c 的系数
             */
            public float coefA = 0f, coefB = 0f, coefC = 0f;

            /**
             * 根据起点和终点生成曲线经过的三个点
             *
             * @param start
             * @param end
             */
            public void setControlPoints(PointF start, PointF end) {
                // The middle point lies halfway along x and 50 px above the end's y, because
                // screen y grows downward. E.g. from (0,500) to (200,100) the middle point is
                // (100,50), so the curve peaks above the end before landing.
                float[][] controlPoints = new float[][]{
                        new float[]{start.x, start.y},
                        new float[]{start.x + (end.x - start.x) / 2, end.y - 50},
                        new float[]{end.x, end.y},
                };
                solveCurve(controlPoints);
            }

            /**
             * 估值方法
             */
            @Override
            public Object evaluate(float fraction, Object startValue,
                                   Object endValue) {
                // x moves linearly with fraction and y comes from the fitted parabola, rather than
                // from interpolating the points directly. Both are then made relative to the end
                // point, so fraction 1 gives (0,0).
                PointF start = (PointF) startValue;
                PointF end = (PointF) endValue;
                float x = start.x + (fraction * (end.x - start.x));
                float y = quadratic(x, coefA, coefB, coefC);

                PointF point = new PointF(0, 0);
                point.x = x - end.x;
                point.y = y - end.y;
                return point;
            }

            /**
             * 求经过三个点的抛物线系数
             *
             * @param points 二维数组 0: { x1, y1 } 1: { x2, y2 } 2: { x3, y3 }
             */
            private void solveCurve(float[][] points) {
                float x1 = points[0][0], y1 = points[0][1];
                float x2 = points[1][0], y2 = points[1][1];
                float x3 = points[2][0], y3 = points[2][1];
                // All three x values are equal only when start.x equals end.x, because the middle
                // x is their average. The coefficients then keep their previous values, which are
                // 0 for a new evaluator, so y stays 0.
                if ((x1 == x2 && x1 == x3)) {
                    return;
                }
                // Closed-form fit of y = a x² + b x + c through three points. coefA divides the
                // cyclic sum of y1(x2 - x3) by the same sum with x² in place of y. coefB is the
                // slope between the first two points minus (x1 + x2)·a, and coefC comes from the
                // first point. E.g. for (0,0), (1,1) and (2,4), t = -2 and s1 = -2, so a = 1, b =
                // (0 - 1)/(-1) - 1·1 = 0 and c = 0.
                float a, b, c, z1, z2, z3, w1, w2, w3, s1, s2, s3, t;
                a = x2 - x3;
                b = x3 - x1;
                c = x1 - x2;
                z1 = x1 * x1;
                z2 = x2 * x2;
                z3 = x3 * x3;
                w1 = y1 * a;
                w2 = y2 * b;
                w3 = y3 * c;
                t = w1 + w2 + w3;
                s1 = z1 * a;
                s2 = z2 * b;
                s3 = z3 * c;
                s1 = s1 + s2 + s3;
                coefA = t / s1;
                s1 = (y1 - y2) / c;
                s2 = x2 + x1;
                coefB = s1 - s2 * coefA;
                s1 = x1 * coefB;
                coefC = y1 - coefA * z1 - s1;
            }

            /**
             * 解一元二次方程
             *
             * @param x 参数x的值
             * @param a 参数a的值
             * @param b 参数b的值
             * @param c 参数c的值
             * @return y 参数y的值
             */
            private float quadratic(float x, float a, float b, float c) {
                // Evaluates a·x² + b·x + c at x; it does not solve for roots.
                float term1 = a * x * x;
                float term2 = b * x;
                return term1 + term2 + c;
            }
        }
    }

}
