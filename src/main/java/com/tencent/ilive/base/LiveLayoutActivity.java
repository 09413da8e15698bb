package com.tencent.ilive.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.ilive.uifactory.UIFactory;

/**
 * 直播页面的宿主：按 isLandscape 建竖屏或横屏的 Fragment，放进整屏的容器；返回键先交给 Fragment
 */
public abstract class LiveLayoutActivity extends AppCompatActivity {

    public boolean isLandscape;

    public UIFactory uiFactory;

    public LiveFragment fragment;

    private static final String LIVE_FRAGMENT_TAG = "live_layout_fragment";

    public abstract LandScapeFragment createLandScapeFragment();

    public abstract PortraitFragment createPortraitFragment();

    public UIFactory getUIFactory() {
        return uiFactory;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        uiFactory = new UIFactory();
        uiFactory.attach(getLifecycle());

        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        fragment = isLandscape ? createLandScapeFragment() : createPortraitFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment restored = getSupportFragmentManager().findFragmentByTag(LIVE_FRAGMENT_TAG);
        if (restored != null) {
            transaction.remove(restored);
        }
        transaction.add(container.getId(), fragment, LIVE_FRAGMENT_TAG).commitNow();
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiFactory.destroy();
    }
}
