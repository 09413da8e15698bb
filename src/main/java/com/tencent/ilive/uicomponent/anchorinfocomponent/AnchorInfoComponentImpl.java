/*
 * Binds the anchor info panel: onCreate inflates the given ViewStub and caches the head image,
 * nickname and popularity views, and the setters then fill those views in. Clicks on the head
 * image or the nickname are passed to whatever Callback is set at the moment of the click.
 * onCreate must run before any setter, because the cached view fields stay null until it does.
 */
package com.tencent.ilive.uicomponent.anchorinfocomponent;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.anchorinfocomponent_interface.AnchorInfoComponent;
import com.tencent.ilive.uicomponent.anchorinfocomponent_interface.model.PopularityInfo;

/**
 * 主播信息
 */
public class AnchorInfoComponentImpl extends UIBaseComponent implements AnchorInfoComponent {
    public static final String TAG = "AnchorInfo";

    public ViewGroup popularityLayout;
    public ImageView headImage;
    public TextView nickNameView;
    public TextView popularityTitleView;
    public TextView popularityValueView;

    /**
     * Read at each click rather than captured, so setCallback may run before or after onCreate;
     * while it is null, clicks do nothing.
     */
    public Callback callback;

    /**
     * 显示View
     */
    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        // rootView must be a ViewStub. inflate replaces the stub with its layout, whose root is
        // cast to RelativeLayout, and a stub can be inflated only once, so onCreate cannot be
        // repeated on the same view.
        ViewStub viewStub = (ViewStub) rootView;
        RelativeLayout anchorInfoContainer = (RelativeLayout) viewStub.inflate();

        headImage = (ImageView) anchorInfoContainer.findViewById(R.id.iv_head);
        nickNameView = (TextView) anchorInfoContainer.findViewById(R.id.tv_nick_name);
        popularityTitleView = (TextView) anchorInfoContainer.findViewById(R.id.tv_popularity_title);
        popularityValueView = (TextView) anchorInfoContainer.findViewById(R.id.tv_popularity_value);
        popularityLayout = (ViewGroup) anchorInfoContainer.findViewById(R.id.ll_popularity_layout);

        setClickListeners();
    }

    private void setClickListeners() {
        // One listener is shared by both views, so the head image and the nickname fire the same
        // callback.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onAnchorInfoClick();
                }
            }
        };
        headImage.setOnClickListener(listener);
        nickNameView.setOnClickListener(listener);
    }

    @Override
    public UIView getView() {
        return null;
    }


    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    /**
     * 设置回调监听
     */
    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 设置主播头像
     */
    @Override
    public void loadHeadImage(String avatarUrl) {
        getImageLoader().displayImage(avatarUrl, headImage, buildDisplayOptions(R.drawable.default_head_img));
    }

    /**
     * 设置主播名称
     */
    @Override
    public void setNickName(String nickName) {
        nickNameView.setText(nickName);
    }

    /**
     * 设置主播人气信息
     */
    @Override
    public void setPopularityInfo(PopularityInfo popularityInfo) {
        // Missing info or an empty label hides the whole popularity row, so no old title or value
        // stays on screen.
        if (popularityInfo == null || TextUtils.isEmpty(popularityInfo.label)) {
            popularityLayout.setVisibility(View.GONE);
            return;
        }
        popularityLayout.setVisibility(View.VISIBLE);
        popularityTitleView.setText(popularityInfo.label);
        // Only label and popularity are shown; for example, popularity 1200 becomes the text
        // "1200". The other PopularityInfo fields are not used here.
        popularityValueView.setText(String.valueOf(popularityInfo.popularity));
    }

    /**
     * The one resource is used while loading, for an empty url and on failure alike, so
     * loadHeadImage uses default_head_img in all three.
     */
    private DisplayImageOptions buildDisplayOptions(int defaultRes) {
        // Images are cached in memory and on disk, and EXIF orientation is applied.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }
}
