/*
 * A FrameLayout tile that inflates a head image, a selection background and a title from its
 * layout, and lets callers fill the image from a Drawable, a resource or a URL. The URL path goes
 * through the image loader with the default head drawable shown while loading or on failure.
 * Selection is kept in its own field and shown by recoloring the title and toggling the selection
 * background.
 */
package com.tencent.ilive.facefiltercomponent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.ilive.facefiltercomponent.R;
import com.tencent.ilive.facefiltercomponent.utils.UIUtils;

public class HeadItem extends FrameLayout {

    public ImageView headImage;
    public ImageView selectedBg;
    public TextView titleText;

    /**
     * Holds the last value passed to setSelected. The override below never calls super, so View's
     * built-in selected flag is not updated, and getSelected reads this field instead.
     */
    public boolean selected = false;

    public ImageLoaderInterface imageLoader = UIUtils.getImageLoader();
    /**
     * Used only by setHeadUrl. The default head drawable appears while loading and on failure, and
     * results are cached in memory and on disk. RGB_565 decoding stores each pixel in two bytes
     * with no alpha.
     */
    public DisplayImageOptions displayOptions =
            new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_head_img)
                    .showImageOnFail(R.drawable.default_head_img)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

    public HeadItem(Context context) {
        super(context);
        initView(context);
    }

    public HeadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeadItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing true attaches the inflated layout as this view's children. The findViewById
        // calls below therefore resolve only after this inflation.
        LayoutInflater.from(context).inflate(R.layout.layout_head_item, this, true);
        headImage = findViewById(R.id.head_image);
        selectedBg = findViewById(R.id.head_selected_bg);
        titleText = findViewById(R.id.title_text);
    }

    public boolean getSelected() {
        return selected;
    }

    public void setHeadIcon(Drawable drawable) {
        headImage.setImageDrawable(drawable);
    }

    public void setHeadResId(int resId) {
        // The resource is set as the background, so an image given through setHeadIcon or
        // setHeadUrl draws over it rather than replacing it.
        headImage.setBackgroundResource(resId);
    }

    public void setHeadUrl(String url) {
        imageLoader.displayImage(url, headImage, displayOptions);
    }

    @Override
    public void setSelected(boolean selected) {
        // A selected tile gets a blue title and a visible selection background. An unselected tile
        // reverts to a white title, and GONE removes the background from layout.
        this.selected = selected;
        if (selected) {
            titleText.setTextColor(Color.parseColor("#2980ff"));
            selectedBg.setVisibility(VISIBLE);
        } else {
            titleText.setTextColor(Color.parseColor("#ffffff"));
            selectedBg.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
