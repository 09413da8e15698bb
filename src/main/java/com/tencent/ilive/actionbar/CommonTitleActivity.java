package com.tencent.ilive.actionbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * 带通用标题栏的页面：setContentView 的内容放在标题栏下方，标题栏左右按钮回调 onLeftClick/onRightClick
 */
public class CommonTitleActivity extends FragmentActivity {

    public CommonActionBar actionBar;
    public FrameLayout contentContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        actionBar = new CommonActionBar(this);
        root.addView(actionBar.getContentView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionBar.getHeight()));
        contentContainer = new FrameLayout(this);
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        actionBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        actionBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        contentContainer.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    public void onLeftClick() {
        onLeftButtonClick();
    }

    public void onLeftButtonClick() {
        finish();
    }

    public void onRightClick() {
    }

    public void setActionBarVisibility(int visibility) {
        actionBar.getContentView().setVisibility(visibility);
    }

    public void setActionBarBackgroundColor(int color) {
        actionBar.setBackgroundColor(color);
    }

    public void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    public void setActionBarTitleTextSize(int unit, float size) {
        actionBar.titleView.setTextSize(unit, size);
    }

    public void setTitleText(String title) {
        actionBar.setTitle(title);
    }

    public void setTitleColor(int color) {
        actionBar.titleView.setTextColor(color);
    }

    public void setTitleTextSize(int unit, float size) {
        actionBar.titleView.setTextSize(unit, size);
    }

    public void setTitleVisibility(int visibility) {
        actionBar.titleView.setVisibility(visibility);
    }

    public void setLeftText(int resId) {
        actionBar.setLeftText(getString(resId));
    }

    public void setRightText(int resId) {
        actionBar.setRightText(getString(resId));
    }

    public void setLeftVisibility(int visibility) {
        actionBar.leftImageView.setVisibility(visibility);
        actionBar.leftTextView.setVisibility(visibility);
    }

    public void setLeftButtonVisibility(int visibility) {
        actionBar.leftImageView.setVisibility(visibility);
    }

    public void setLeftTextVisibility(int visibility) {
        actionBar.leftTextView.setVisibility(visibility);
    }

    public void setRightButtonVisibility(int visibility) {
        actionBar.rightImageView.setVisibility(visibility);
        actionBar.rightTextView.setVisibility(visibility);
    }

    public void setRightIconVisibility(int visibility) {
        actionBar.rightImageView.setVisibility(visibility);
    }

    public void setRightTextVisibility(int visibility) {
        actionBar.rightTextView.setVisibility(visibility);
    }
}
