/*
 * Builds a title bar from a layout, either inflated here or passed in by the caller, and looks up
 * its child views once in findViews. Its setters switch each left or right slot between text form
 * and image form by toggling visibility. The ITitle overrides map onto slots only by their bodies:
 * for example, setTitleText fills the right text and setRightText fills the subtitle. Both
 * constructors run findViews before any setter can be used, because every setter dereferences the
 * looked-up views. The status bar height is cached in a static field after its first computation
 * and is shared by all instances.
 */
package com.tencent.ilivesdk.webcomponent.widget;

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
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.okweb.framework.core.client.BaseWebClient;

public class CommonActionBar extends BaseActionBar {
    public static final String TAG = "CommonActionBar";
    //title
    public TextView titleView;
    //subTitleView
    public TextView subTitleView;
    //左1，文本形式
    public TextView leftTextView;
    //右1，文本形式
    public TextView rightTextView;
    //左1，图片形式
    public ImageView leftImageView;
    //右1，图片形式
    public ImageView rightImageView;
    //右侧第一个图片
    public ImageView rightImageFirstView;
    //隐藏的占位图片，默认透明
    public ImageView leftImageHideView;
    public ImageView rightImageHideView;
    //分隔线
    public View dividerLineView;
    /**
     * title栏实际高度
     */
    public int actionBarHeight;
    public TextView rightRedPointView;
    //右侧第一个图片的红点
    public TextView rightImageFirstRedPointView;
    /**
     * Holds the same context as the base class field; findViews and the resource lookups read this
     * one.
     */
    public Context actionBarContext;
    // 缓存的状态栏高度
    public static int cachedStatusBarHeight = -1;

    public CommonActionBar(Context context) {
        super(context);
        this.actionBarContext = context;
        // The layout is inflated with a null parent, so the layout params of its root are not
        // applied until the caller attaches rootView to a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_common_title_bar, null);
        findViews();
    }

    public CommonActionBar(Context context, View view) {
        super(context);
        this.actionBarContext = context;
        // The supplied view must contain every id that findViews looks up. A missing id leaves
        // that field null, and the setter that uses it throws NullPointerException.
        this.rootView = view;
        findViews();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Takes a color value as an ARGB int, unlike setTitleColor, which takes a resource id.
        rootView.setBackground(new ColorDrawable(color));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Has no effect in this bar, and neither do setCloseVisible and setEditable.
     */
    @Override
    public void setWebClient(BaseWebClient webClient) {

    }

    @Override
    public void setCloseVisible(boolean isVisible) {

    }


    /**
     * 设置右边文本
     *
     * @param title
     */
    @Override
    public void setTitleText(CharSequence title) {
        // Switches the right slot to text form; the right image is set to GONE so the text and
        // image never show together.
        rightTextView.setText(title);
        rightTextView.setVisibility(View.VISIBLE);
        rightImageView.setVisibility(View.GONE);
    }

    /**
     * 设置左边位图
     *
     * @param resId
     */
    @Override
    public void setTitleSize(int resId) {
        // Treats resId as a drawable resource for the left image and switches the left slot to
        // image form by hiding the left text.
        leftImageView.setImageResource(resId);
        leftTextView.setVisibility(View.GONE);
        leftImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右边文本及颜色
     *
     * @param text
     * @param colorStateList
     */
    @Override
    public void setTitleTextWithColor(CharSequence text, ColorStateList colorStateList) {
        // Calls setTitleText first so the right slot is already in text form before the color is
        // applied.
        setTitleText(text);
        rightTextView.setTextColor(colorStateList);
    }

    /**
     * 设置右边位图
     */
    @Override
    public void setTitleGravity(int resId) {
        // Treats resId as a drawable resource for the right image; the right text is hidden so
        // only the image shows.
        rightImageView.setImageResource(resId);
        rightTextView.setVisibility(View.GONE);
        rightImageView.setVisibility(View.VISIBLE);

    }

    /**
     * 左边文本
     *
     * @param title
     */
    @Override
    public void setSubtitleText(CharSequence title) {
        leftTextView.setText(title);
        // Switches the left slot to text form, hiding the left image.
        leftTextView.setVisibility(View.VISIBLE);
        leftImageView.setVisibility(View.GONE);
    }

    @Override
    public void setRightText(CharSequence title) {
        // The text is set before the visibility check, so an empty or null title still clears the
        // subtitle view.
        this.subTitleView.setText(title);
        boolean isVisible = !TextUtils.isEmpty(title);
        // Only a change of state alters the layout. The title moves to top-centre when the
        // subtitle first appears and back to centre when it goes, so repeated non-empty calls
        // leave the gravity alone. Example: with the subtitle GONE, text "a" gives gravity
        // TOP|CENTER_HORIZONTAL and a VISIBLE subtitle; a later "" gives gravity CENTER and a GONE
        // subtitle.
        if (isVisible && this.subTitleView.getVisibility() == View.GONE) {
            // The cast assumes the title's layout params are FrameLayout params; any other params
            // type throws ClassCastException here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleView.getLayoutParams();
            if (params != null) {
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                titleView.setLayoutParams(params);
            }
            this.subTitleView.setVisibility(View.VISIBLE);
        } else if (!isVisible && this.subTitleView.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleView.getLayoutParams();
            if (params != null) {
                params.gravity = Gravity.CENTER;
                titleView.setLayoutParams(params);
            }
            this.subTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * @param title 左边文本
     */
    public void setLeftTextWithPadding(CharSequence title) {
        leftTextView.setText(title);
        // setPadding takes raw pixels, so the 40 is not scaled by screen density. Unlike
        // setSubtitleText, this method also leaves the left image visible next to the text.
        leftTextView.setPadding(40, 0, 0, 0);
        leftTextView.setVisibility(View.VISIBLE);
        leftImageView.setVisibility(View.VISIBLE);
    }

    /**
     * @param color
     */
    @Override
    public void setTitleColor(int color) {
        // The argument is used as a resource id for the background, not as a color value; a raw
        // color goes through setBackgroundColor instead.
        rootView.setBackgroundResource(color);
    }

    /**
     * 左1点击
     *
     * @param onClickListener
     */
    @Override
    public void setLeftClickListener(View.OnClickListener onClickListener) {
        // One listener serves both forms of the left slot, so it fires whichever of the text or
        // the image is showing.
        leftTextView.setOnClickListener(onClickListener);
        leftImageView.setOnClickListener(onClickListener);
    }

    /**
     * 右1点击
     *
     * @param onClickListener
     */
    @Override
    public void setRightClickListener(View.OnClickListener onClickListener) {
        rightTextView.setOnClickListener(onClickListener);
        rightImageView.setOnClickListener(onClickListener);
    }

    @Override
    public void setTitleVisible(boolean isVisible) {
        // Changes only the enabled state of the right text and image; their visibility is not
        // touched.
        rightTextView.setEnabled(isVisible);
        rightImageView.setEnabled(isVisible);
    }

    @Override
    public void setBackButtonVisible(boolean isVisible) {
        // Affects only the left image; the visibility of the left text is unchanged.
        leftImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏右1
     */
    @Override
    public void hideTitleBar() {
        rightImageView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
    }

    /**
     * 隐藏左1
     */
    @Override
    public void showTitleBar() {
        leftImageView.setVisibility(View.GONE);
        leftTextView.setVisibility(View.GONE);
    }

    @Override
    public void setEditable(boolean editable) {

    }

    public void setRightTextWithColor(CharSequence text, int colorResId) {
        // Resources.getColorStateList throws Resources.NotFoundException for an unknown id.
        setTitleTextWithColor(text, actionBarContext.getResources().getColorStateList(colorResId));
    }

    public void setRightTextWithSize(CharSequence text, int colorResId, int size) {
        setTitleTextWithColor(text, actionBarContext.getResources().getColorStateList(colorResId));
        // TextView.setTextSize(float) reads the size in scaled pixels (sp).
        rightTextView.setTextSize(size);
    }

    /**
     * 设置右侧隐藏图片
     */
    public void setRightHideImageResource(int icon) {
        rightImageHideView.setImageResource(icon);
        rightImageHideView.setVisibility(View.VISIBLE);
        // VISIBLE with alpha 0 keeps the placeholder in the layout while drawing nothing;
        // showRightImageHide can raise the alpha later.
        rightImageHideView.setAlpha(0.0f);
    }

    /**
     * 右侧第一个图片
     *
     * @param icon
     */
    public void setRightFirstImageResource(@DrawableRes int icon) {
        rightImageFirstView.setImageResource(icon);
        // Hides the right text but does not change rightImageView, so this first image can show
        // alongside the right image.
        rightTextView.setVisibility(View.GONE);
        rightImageFirstView.setVisibility(View.VISIBLE);
    }

    /**
     * 右侧第一个图片点击
     *
     * @param listener
     */
    public void setRightFirstImageClickListener(View.OnClickListener listener) {
        rightImageFirstView.setOnClickListener(listener);
    }

    public int getActionBarHeight() {
        // The pixel value read from the title_bar_height dimension in findViews; it does not
        // follow later resizing of the view.
        return actionBarHeight;
    }

    /**
     * 设置左侧隐藏图片
     */
    public void setLeftHideImageResource(int resourceId) {
        leftImageHideView.setImageResource(resourceId);
        leftImageHideView.setVisibility(View.VISIBLE);
        leftImageHideView.setAlpha(0.0f);
    }

    public void findViews() {
        // Reads the configured height instead of measuring the view, so the value is available
        // before layout.
        actionBarHeight = actionBarContext.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        // Each lookup returns null if rootView has no view with that id; the failure then surfaces
        // as a NullPointerException in the setter that uses the field.
        titleView = rootView.findViewById(R.id.title);
        subTitleView = rootView.findViewById(R.id.subTitle);
        leftTextView = rootView.findViewById(R.id.leftText);
        rightTextView = rootView.findViewById(R.id.rightText);
        leftImageView = rootView.findViewById(R.id.leftImage);
        rightImageView = rootView.findViewById(R.id.rightImage);
        rightImageFirstView = rootView.findViewById(R.id.rightImage_first);
        leftImageHideView = rootView.findViewById(R.id.leftImage_hide);
        rightImageHideView = rootView.findViewById(R.id.rightImage_hide);
        rightRedPointView = rootView.findViewById(R.id.right_red_point);
        rightImageFirstRedPointView = rootView.findViewById(R.id.rightImage_first_red_point);
        dividerLineView = rootView.findViewById(R.id.divider_line);
    }

    public void setRightTextWithDrawables(CharSequence text, int textColorRes, Drawable left, Drawable right) {
        setRightTextWithColor(text, textColorRes);

        rightTextView.setCompoundDrawablePadding(UIUtil.dp2px(actionBarContext, 2f));
        // Drawables are laid out at their intrinsic size, and passing null for left or right
        // removes the drawable on that side.
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
    }

    //隐藏、显示红点
    public void showRightRedPoint() {
        rightRedPointView.setVisibility(View.VISIBLE);
    }

    public void showLeftImage(float alpha) {
        // Forces VISIBLE before applying the alpha, so an alpha of 0 keeps the image laid out but
        // invisible, and values between 0 and 1 fade it in; the other show*(alpha) methods work
        // the same way.
        leftImageView.setVisibility(View.VISIBLE);
        leftImageView.setAlpha(alpha);
    }

    public void showLeftImageHide(float alpha) {
        leftImageHideView.setVisibility(View.VISIBLE);
        leftImageHideView.setAlpha(alpha);
    }

    public void showRightImage(float alpha) {
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setAlpha(alpha);
    }

    public void showRightImageHide(float alpha) {
        rightImageHideView.setVisibility(View.VISIBLE);
        rightImageHideView.setAlpha(alpha);
    }

    public void hideRightRedPoint() {
        rightRedPointView.setVisibility(View.GONE);
    }

    //右侧第一个图片的红点
    public void showRightImageFirstRedPoint() {
        rightImageFirstRedPointView.setVisibility(View.VISIBLE);
    }

    //右侧第一个图片的红点
    public void hideRightImageFirstRedPoint() {
        rightImageFirstRedPointView.setVisibility(View.GONE);
    }

    /**
     * 获取标题视图
     *
     * @return
     */
    @Override
    public View getTitleView() {
        return titleView;
    }

    @Override
    public String getTitle() {
        // Converts the current title text to a String, returning null only when the TextView
        // reports no text.
        CharSequence t = titleView.getText();
        if (t != null) {
            return t.toString();
        }
        return null;
    }

    @Override
    public String getSubtitle() {
        // Returns null whatever text the subtitle view holds.
        return null;
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // The cache is a plain static with no synchronization. Once it is set, later calls ignore
        // their context argument, even if that context has a different density.
        if (cachedStatusBarHeight != -1) {
            return cachedStatusBarHeight;
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, which leads to the fallback
        // below.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = -1;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        if (height <= 0) {
            // Falls back to 25dp when the system value is missing or not positive.
            height = UIUtil.dp2px(context, 25.0f);
        }
        // The value is cached whether it came from the system or from the fallback, so a fallback
        // is never retried.
        cachedStatusBarHeight = height;
        return cachedStatusBarHeight;
    }

    @Override
    public void resetTitle() {
        // Hides only the divider line; the title text and the slots are left as they are.
        dividerLineView.setVisibility(View.GONE);
    }
}
