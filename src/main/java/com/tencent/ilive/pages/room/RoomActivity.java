/*
 * Hosts a live room screen in either orientation. launchRoomWithOrientation writes the orientation
 * and a forced entertainment config type into the launch intent. onCreate reads the orientation
 * into isLandscape before the base class runs, then styles the system bars to match.
 * createLandScapeFragment and createPortraitFragment give their fragment a Bundle carrying the
 * config type and orientation; the fragments use it to build their module sets. Activity results
 * are passed on to the room engine's Weibo SDK service, and the screen is kept on while the
 * activity is shown.
 */
package com.tencent.ilive.pages.room;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.tencent.falco.base.libapi.weibosdk.WeiboSdkInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.base.LandScapeFragment;
import com.tencent.ilive.base.LiveLayoutActivity;
import com.tencent.ilive.base.PortraitFragment;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.uifactory.UIFactory;

public class RoomActivity extends LiveLayoutActivity {

    public final String logTag = "RoomActivity";

    /**
     * Only delegates to the base class; overriding it changes nothing.
     */
    @Override
    public UIFactory getUIFactory() {
        return super.getUIFactory();
    }

    @Override
    public LandScapeFragment createLandScapeFragment() {
        RoomLandScapeFragment fragment = new RoomLandScapeFragment();
        Bundle bundle = createArguments();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public PortraitFragment createPortraitFragment() {
        RoomPortraitFragment fragment = new RoomPortraitFragment();
        Bundle bundle = createArguments();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the arguments both fragment factories share. The config type is copied from the
     * intent as-is, so an activity started without ROOM_CONFIG_TYPE hands the fragments a null
     * type, and RoomConfigFactory returns null for it.
     */
    public Bundle createArguments() {
        Bundle bundle = new Bundle();
        String configType = getIntent().getStringExtra(RoomConst.ROOM_CONFIG_TYPE);
        bundle.putString(RoomConst.ROOM_CONFIG_TYPE, configType);
        // Uses the isLandscape value that onCreate has already read from the intent.
        bundle.putBoolean(RoomConst.SCREEN_ORIENTATION_LANDSCAPE, isLandscape);
        return bundle;
    }

    /**
     * Portrait launch; it is the same as passing false for isLandscape.
     */
    public static void launchRoom(Context context, Intent intent) {
        launchRoomWithOrientation(context, intent, false);
    }

    public static void launchRoomWithOrientation(Context context, Intent intent, boolean isLandscape) {
        // Overrides any component the caller set, so the intent always targets this activity.
        intent.setClass(context, RoomActivity.class);
        // setFlags replaces any flags already on the intent. NEW_TASK allows a non-Activity
        // context to start it. CLEAR_TOP closes activities above an existing instance of this
        // activity in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(RoomConst.SCREEN_ORIENTATION_LANDSCAPE, isLandscape);
        //强制娱乐直播
        intent.putExtra(RoomConst.ROOM_CONFIG_TYPE, RoomConfigFactory.ENTERTAINMENT);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base handling so the Weibo SDK service also receives the result.
        BizEngineMgr.getInstance().getRoomEngine().getService(WeiboSdkInterface.class).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Pure delegation; back handling is left to LiveLayoutActivity.
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(logTag, "onCreate");
        // Keeps the display on for as long as the room window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before super.onCreate so that isLandscape already holds the intent's value
        // while the base class sets itself up; a missing extra means portrait.
        isLandscape = getIntent().getBooleanExtra(RoomConst.SCREEN_ORIENTATION_LANDSCAPE, false);
        super.onCreate(savedInstanceState);
        // Landscape hides both system bars. Portrait lays content out behind the status bar with
        // sticky immersive flags. Both make the status bar transparent.
        if (isLandscape) {
            UIUtil.setSystemBarsVisible(this, false, false);
            UIUtil.setStatusBarColor(this, Color.TRANSPARENT);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            UIUtil.setStatusBarColor(this, Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(logTag, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(logTag, "onStart");
    }
}
