/*
 * Wraps a title-bar view tree, either inflated from layout_live_common_title_bar or passed in, and
 * exposes setters that drive its child views. initViews resolves each child by id into a public
 * field, and both constructors call it, so the instance setters can rely on those fields. On each
 * side, setLeftText or setRightText and the image setters swap text and image using GONE. The hide
 * images start out transparent and are faded in by the alpha setters. The static status-bar height
 * helper caches its first result for the whole process.
 */
package com.tencent.ilive.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.tencent.falco.utils.UIUtil;

public class CommonActionBar extends BaseActionBar {

    public static final String TAG = "CommonActionBar";
    public TextView titleView;
    public TextView subTitleView;
    public TextView leftTextView;
    public TextView rightTextView;
    public ImageView leftImageView;
    public ImageView rightImageView;
    public ImageView leftHideImageView;
    public ImageView rightHideImageView;
    public ImageView rightFirstImageView;
    public TextView rightFirstRedPoint;
    public TextView rightRedPoint;
    public View dividerLine;

    /**
     * Same Context the base constructor stores; initViews and the colour and padding helpers read
     * resources through it.
     */
    public Context context2;
    /**
     * Pixel size of R.dimen.title_bar_height, read in initViews; getHeight returns this fixed
     * value, not a measured height.
     */
    public int height;

    /**
     * Process-wide cache for getStatusBarHeight. -1 means not yet computed; once set, the value is
     * shared by every instance and every Context.
     */
    public static int sStatusBarHeight = -1;


    public CommonActionBar(Context context) {
        super(context);
        context2 = context;
        // Inflating with a null parent leaves the root's layout_ attributes unapplied and
        // contentView detached, so the caller must add getContentView() to its own layout.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_live_common_title_bar, null);
        initViews();
    }

    /**
     * 使用已有的 contentView 构造
     */
    public CommonActionBar(Context context, View contentView) {
        super(context);
        context2 = context;
        // The supplied view must carry the same ids as the bundled layout. Any id initViews cannot
        // find leaves its field null, and the setter using that field then throws
        // NullPointerException.
        this.contentView = contentView;
        initViews();
    }

    /**
     * Must run after contentView is set. Calling it again re-resolves every field from the current
     * contentView.
     */
    public void initViews() {
        height = context2.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        titleView = contentView.findViewById(R.id.title);
        subTitleView = contentView.findViewById(R.id.subTitle);
        leftTextView = contentView.findViewById(R.id.leftText);
        rightTextView = contentView.findViewById(R.id.rightText);
        leftImageView = contentView.findViewById(R.id.leftImage);
        rightImageView = contentView.findViewById(R.id.rightImage);
        rightFirstImageView = contentView.findViewById(R.id.rightImage_first);
        leftHideImageView = contentView.findViewById(R.id.leftImage_hide);
        rightHideImageView = contentView.findViewById(R.id.rightImage_hide);
        rightRedPoint = contentView.findViewById(R.id.right_red_point);
        rightFirstRedPoint = contentView.findViewById(R.id.rightImage_first_red_point);
        dividerLine = contentView.findViewById(R.id.divider_line);
    }

    public View getTitleView() {
        return titleView;
    }

    public String getTitle() {
        if (titleView.getText() != null) {
            return titleView.getText().toString();
        }
        return null;
    }

    public void hideDivider() {
        dividerLine.setVisibility(View.GONE);
    }

    /**
     * The left slot shows text or image, not both: the image goes GONE, so it takes no space.
     * showLeftText is the variant that keeps both.
     */
    public void setLeftText(CharSequence leftText) {
        leftTextView.setText(leftText);
        leftTextView.setVisibility(View.VISIBLE);
        leftImageView.setVisibility(View.GONE);
    }

    public void setRightText(CharSequence rightText) {
        rightTextView.setText(rightText);
        rightTextView.setVisibility(View.VISIBLE);
        rightImageView.setVisibility(View.GONE);
    }

    /**
     * color is a colour resource id, resolved to a ColorStateList so any state colours in the
     * resource still apply; setBackgroundColor, by contrast, takes a raw ARGB value.
     */
    public void setRightTextColorRes(CharSequence rightText, int color) {
        setRightTextAndColor(rightText, context2.getResources().getColorStateList(color));
    }

    public void setRightTextAndColor(CharSequence rightText, ColorStateList colorStateList) {
        setRightText(rightText);
        rightTextView.setTextColor(colorStateList);
    }

    /**
     * Mirror of setRightText: the text goes GONE and the image is shown in its place.
     */
    public void setRightImage(@DrawableRes int drawable) {
        rightImageView.setImageResource(drawable);
        rightTextView.setVisibility(View.GONE);
        rightImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the right text but leaves rightImageView untouched, so the first image can appear
     * beside the main right image.
     */
    public void setRightFirstImage(@DrawableRes int drawable) {
        rightFirstImageView.setImageResource(drawable);
        rightTextView.setVisibility(View.GONE);
        rightFirstImageView.setVisibility(View.VISIBLE);
    }




    /**
     * Covers only the right text and image; rightFirstImageView keeps its enabled state.
     */
    public void setRightEnabled(boolean isEnabled) {
        rightTextView.setEnabled(isEnabled);
        rightImageView.setEnabled(isEnabled);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }



    public void setLeftImageResource(int imageResid) {
        leftImageView.setImageResource(imageResid);
        leftTextView.setVisibility(View.GONE);
        leftImageView.setVisibility(View.VISIBLE);
    }

    /**
     * The hide image becomes VISIBLE but fully transparent, so it already takes its layout space
     * and setLeftHideImageAlpha can fade it in without a layout change.
     */
    public void setLeftHideImage(int imageResid) {
        leftHideImageView.setImageResource(imageResid);
        leftHideImageView.setVisibility(View.VISIBLE);
        leftHideImageView.setAlpha(0f);
    }

    /**
     * false uses GONE, so the slot collapses instead of leaving a blank gap.
     */
    public void setLeftImageVisible(boolean visible) {
        leftImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundResource(int resId) {
        contentView.setBackgroundResource(resId);
    }

    /**
     * The new ColorDrawable replaces any background set earlier by setBackgroundResource.
     */
    public void setBackgroundColor(int color) {
        contentView.setBackground(new ColorDrawable(color));
    }

    /**
     * Both left views share one listener, so taps work whichever of text or image is showing; the
     * left hide image gets no listener here.
     */
    public void setLeftClickListener(View.OnClickListener l) {
        leftTextView.setOnClickListener(l);
        leftImageView.setOnClickListener(l);
    }

    public void setRightClickListener(View.OnClickListener l) {
        rightTextView.setOnClickListener(l);
        rightImageView.setOnClickListener(l);
    }

    public void setRightFirstClickListener(View.OnClickListener l) {
        rightFirstImageView.setOnClickListener(l);
    }

    /**
     * Forces VISIBLE before setting alpha, so this also undoes setLeftImageVisible(false). Alpha
     * runs from 0 (transparent) to 1 (opaque).
     */
    public void setLeftImageAlpha(float alpha) {
        leftImageView.setVisibility(View.VISIBLE);
        leftImageView.setAlpha(alpha);
    }

    /**
     * Can be paired with setLeftImageAlpha: for example 0.7f there and 0.3f here keeps both left
     * images visible at those opacities.
     */
    public void setLeftHideImageAlpha(float alpha) {
        leftHideImageView.setVisibility(View.VISIBLE);
        leftHideImageView.setAlpha(alpha);
    }

    public void setRightImageAlpha(float alpha) {
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setAlpha(alpha);
    }

    public void setRightHideImageAlpha(float alpha) {
        rightHideImageView.setVisibility(View.VISIBLE);
        rightHideImageView.setAlpha(alpha);
    }

    public int getHeight() {
        return height;
    }


    /**
     * Unlike setLeftText, keeps the left image visible and pads the text by 40 raw pixels, not dp,
     * so the offset looks smaller on denser screens. setPadding also resets the other three
     * paddings to 0.
     */
    public void showLeftText(CharSequence leftText) {
        leftTextView.setText(leftText);
        leftTextView.setPadding(40, 0, 0, 0);
        leftTextView.setVisibility(View.VISIBLE);
        leftImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only on a change of state. Non-empty text while the subtitle is GONE moves the title to
     * top-centre and shows the subtitle; empty or null text while it is VISIBLE re-centres the
     * title and hides the subtitle. Any other case, including an INVISIBLE subtitle, only updates
     * the text. For example, setSubTitle("a") then setSubTitle("") ends with the title centred and
     * the subtitle gone.
     */
    public void setSubTitle(CharSequence subTitle) {
        subTitleView.setText(subTitle);
        boolean isEmpty = TextUtils.isEmpty(subTitle);
        if (!isEmpty && subTitleView.getVisibility() == View.GONE) {
            // Assumes the title sits in a FrameLayout, otherwise the cast throws
            // ClassCastException. Null params skip the gravity change, but the subtitle is still
            // shown.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                titleView.setLayoutParams(layoutParams);
            }
            subTitleView.setVisibility(View.VISIBLE);
        } else if (isEmpty && subTitleView.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.gravity = Gravity.CENTER;
                titleView.setLayoutParams(layoutParams);
            }
            subTitleView.setVisibility(View.GONE);
        }
    }

    public void showRightFirstRedPoint() {
        rightFirstRedPoint.setVisibility(View.VISIBLE);
    }


    public void hideRightFirstRedPoint(){
        rightFirstRedPoint.setVisibility(View.GONE);
    }

    public void showRightRedPoint() {
        rightRedPoint.setVisibility(View.VISIBLE);
    }

    public void hideRightRedPoint() {
        rightRedPoint.setVisibility(View.GONE);
    }


    /**
     * Same pattern as setLeftHideImage: the view is visible at alpha 0 until
     * setRightHideImageAlpha raises it.
     */
    public void setRightHideImageResource(int imageResid) {
        rightHideImageView.setImageResource(imageResid);
        rightHideImageView.setVisibility(View.VISIBLE);
        rightHideImageView.setAlpha(0f);
    }

    /**
     * Hides the left slot in both its text and image forms; the left hide image is not touched.
     */
    public void hideLeftImages() {
        leftImageView.setVisibility(View.GONE);
        leftTextView.setVisibility(View.GONE);
    }

    public void hideRightImages() {
        rightTextView.setVisibility(View.GONE);
        rightImageView.setVisibility(View.GONE);
    }

    /**
     * right_red_point_bg_color is passed on as a colour resource id, and setRightText also hides
     * the right image. left or right may be null to omit that drawable. The drawables keep their
     * intrinsic size, with UIUtil.dp2px(context2, 2.0f) as the gap to the text.
     */
    public void setRightTextWithDrawables(CharSequence rightText, int right_red_point_bg_color, Drawable left, Drawable right) {
        setRightTextColorRes(rightText, right_red_point_bg_color);
        rightTextView.setCompoundDrawablePadding(UIUtil.dp2px(context2, 2.0f));
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
    }

    public void setRightTextWithSize(CharSequence rightText, int color, int unit_without_space) {
        setRightTextAndColor(rightText, context2.getResources().getColorStateList(color));
        // setTextSize(float) reads the value in sp, so unit_without_space 14 gives 14sp text that
        // follows the user's font scale.
        rightTextView.setTextSize(unit_without_space);
    }

    /**
     * Once computed, the cached value is returned and the Context argument is ignored. Otherwise
     * this looks up the platform dimen status_bar_height; getIdentifier returns 0 when it is
     * absent. For example, a resource of 72 px is cached and returned by every later call.
     */
    public static int getStatusBarHeight(Context context) {
        if (sStatusBarHeight != -1) {
            return sStatusBarHeight;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // The -1 sentinel lets a missing resource fall through to the check below.
        int statusBar = -1;
        if (resourceId > 0) {
            statusBar = resources.getDimensionPixelSize(resourceId);
        }
        // Covers both a missing system dimen and a non-positive value by falling back to
        // UIUtil.dp2px(context, 25.0f).
        if (statusBar <= 0) {
            statusBar = UIUtil.dp2px(context, 25.0f);
        }
        sStatusBarHeight = statusBar;
        return sStatusBarHeight;
    }
}
