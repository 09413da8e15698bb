/*
 * Rearranges the live-start layout between portrait and landscape. init stores the activity, the
 * switch view and the start logic. It then looks up the top, bottom, start button, protocol and
 * info views from the activity and hides the switch view. Each switch call asks UIUtil to change
 * the screen orientation, then rewrites the margins and widths of those views in dp converted to
 * pixels. Both calls read the views' params as LinearLayout.LayoutParams, so each view must sit in
 * a LinearLayout parent.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.LiveStartLogic;
import com.tencent.livesdk.accountengine.UserEngine;

public class SwitchOrientationModule {
    public final static String TAG = "SwitchOrientationModule";
    public final static String KEY_ANCHOR = "anchor";
    public final static String KEY_ROOM_ID = "roomid";
    public final static String KEY_PROGRAM_ID = "program_id";
    public Activity activity;
    public View protocolView;
    public View startLiveButton;
    /**
     * Filled by bindViews from activity.findViewById, so they are null when the current content
     * view lacks those ids.
     */
    public View topView, bottomView, infoView, decorView;
    public View switchOrientationView;
    public LiveStartLogic liveStartLogic;

    private String readAnchorId()   {
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine != null
                && userEngine.getService(LoginServiceInterface.class) != null
                && userEngine.getService(LoginServiceInterface.class).getLoginInfo() != null) {
            return String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().userId);
        }
        return "";
    }

    private String readProgramId() {
        if (liveStartLogic != null && liveStartLogic.getApplyRoomInfo()!= null) {
            return liveStartLogic.getApplyRoomInfo().programId;
        }
        return "";
    }

    private String readRoomId() {
        if (liveStartLogic != null && liveStartLogic.getApplyRoomInfo()!= null) {
            return String.valueOf(liveStartLogic.getApplyRoomInfo().roomId);
        }
        return "";
    }

    /**
     * Needs activity and switchOrientationView already set. findViewById searches the activity's
     * current content view, so this must run after that layout is inflated.
     */
    private void  bindViews() {
        decorView = activity.getWindow().getDecorView();
        topView = activity.findViewById(R.id.ll_top);
        bottomView = activity.findViewById(R.id.ll_bottom);
        startLiveButton = activity.findViewById(R.id.btn_start_live);
        protocolView = activity.findViewById(R.id.ll_start_live_protocol);
        infoView = activity.findViewById(R.id.rl_start_live_info);
        switchOrientationView.setVisibility(View.GONE);

    }

    public void init(Activity activity,View switchOrientationView, LiveStartLogic liveStartLogic) {
        this.activity = activity;
        this.switchOrientationView = switchOrientationView;
        this.liveStartLogic = liveStartLogic;
        bindViews();
    }

    public void switchToPortrait() {
        LiveStartLogic.getLogService().i(TAG, "switch to portrait--this=" + this
                + "activity=" + activity + "topView=" + topView+";mSwitchOrientationView="+switchOrientationView);
        // Repeats the lookup when topView is missing, before its params are read below.
        if (topView == null) {
        	bindViews();
        }       
        UIUtil.switchScreenOrientation(activity, true, true);
        //设置顶部区域的边距
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams)topView.getLayoutParams();       
        topParams.topMargin = UIUtil.dp2px(activity, 28.0f);
        topParams.leftMargin = UIUtil.dp2px(activity, 4.0f);
        topParams.rightMargin = UIUtil.dp2px(activity, 10.0f);
        topView.setLayoutParams(topParams);
        //设置底部区域的宽度
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams)bottomView.getLayoutParams();
        // Portrait lets the bottom area span the full width, where landscape fixes it at 375 dp.
        bottomParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        bottomView.setLayoutParams(bottomParams);
        //设置开播按钮的上边距
        LinearLayout.LayoutParams startLiveButtonParam = (LinearLayout.LayoutParams)startLiveButton.getLayoutParams();
        startLiveButtonParam.topMargin = UIUtil.dp2px(activity, 20.0f);
        startLiveButton.setLayoutParams(startLiveButtonParam);
       //设置协议控件的上下边距
        LinearLayout.LayoutParams protocolParams = (LinearLayout.LayoutParams)protocolView.getLayoutParams();
        protocolParams.topMargin = UIUtil.dp2px(activity, 6.0f);
        protocolParams.bottomMargin = UIUtil.dp2px(activity, 0.0f);
        protocolView.setLayoutParams(protocolParams);
        //设置主播信息区域的宽度和上边距
        LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams)infoView.getLayoutParams();
        infoParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        infoParams.topMargin = UIUtil.dp2px(activity, 24.0f);
        infoView.setLayoutParams(infoParams);
    }

    public void switchToLandscape() {
        LiveStartLogic.getLogService().i(TAG, "switch to landscape--this=" + this
                + "activity=" + activity + "topView=" + topView+";mSwitchOrientationView="+switchOrientationView);
        //topView 为空时重新获取控件
        if (topView == null) {
        	bindViews();
        }
        UIUtil.switchScreenOrientation(activity, false, false);
        //设置顶部区域的边距
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams)topView.getLayoutParams();       
        topParams.topMargin = UIUtil.dp2px(activity, 22.0f);
        topParams.leftMargin = UIUtil.dp2px(activity, 50.0f);
        topParams.rightMargin = UIUtil.dp2px(activity, 50.0f);
        topView.setLayoutParams(topParams);
        //设置底部区域的宽度
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams)bottomView.getLayoutParams();
        // Landscape caps the bottom area at 375 dp and, below, the info area at 345 dp, while
        // portrait gives both MATCH_PARENT.
        bottomParams.width = UIUtil.dp2px(activity, 375.0f);
        bottomView.setLayoutParams(bottomParams);
        //设置开播按钮的上边距
        LinearLayout.LayoutParams startLiveButtonParam = (LinearLayout.LayoutParams)startLiveButton.getLayoutParams();
        startLiveButtonParam.topMargin = UIUtil.dp2px(activity, 7.0f);
        startLiveButton.setLayoutParams(startLiveButtonParam);
        //设置协议控件的距离
        LinearLayout.LayoutParams protocolParams = (LinearLayout.LayoutParams)protocolView.getLayoutParams();
        // Landscape removes the protocol margins entirely, where portrait puts 6 dp above it.
        protocolParams.topMargin = 0;
        protocolParams.bottomMargin = 0;
        protocolView.setLayoutParams(protocolParams);
        //设置主播信息区域的宽度和上边距
        LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams)infoView.getLayoutParams();
        infoParams.width = UIUtil.dp2px(activity, 345.0f);
        infoParams.topMargin = UIUtil.dp2px(activity, 10.0f);
        infoView.setLayoutParams(infoParams);
    }

}
