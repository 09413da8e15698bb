/*
 * Drives the link-goods button on the live start page. bindView shows or hides the button
 * according to VisibilityConfig for "commodity". When shown, a click sends a data report with the
 * anchor, room and program ids, then opens CommodityWebActivity with the stored url. setUrl
 * supplies that url; while it is empty, a click only reports. setGoodsCount updates the caption
 * and colour and copies the count into LiveStartResultReport, and it needs bindView to have stored
 * the view first.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.LiveStartLogic;
import com.tencent.ilive.pages.livestart.activity.CommodityWebActivity;
import com.tencent.ilive.pages.livestart.report.LiveStartResultReport;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.livesdk.accountengine.UserEngine;

/**
 * 关联商品点击跳转
 */
public class CommodityModule {

    /**
     * These three keys label the ids attached to the click report.
     */
    public static final String KEY_PROGRAM_ID = "program_id";
    public static final String KEY_ANCHOR = "anchor";
    public static final String KEY_ROOM_ID = "roomid";
    public TextView commodityView;
    public LiveStartLogic startLogic;
    public Context context;
    public String jumpUrl;
    /**
     * The address opened on click. It is read when the click happens, so calling setUrl after
     * bindView still takes effect.
     */
    public String url;

    public CommodityModule() {
    }

    public void bindView(TextView textview, LiveStartLogic page) {
        this.commodityView = textview;
        this.context = textview.getContext();
        this.startLogic = page;
        // When the module is hidden, no click listener is attached at all.
        if(VisibilityConfig.isModuleVisible("commodity")){
            commodityView.setVisibility(View.VISIBLE);
            this.commodityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 主播在开播准备页点击关联商品
                     */
                    BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                            .setPage("setting_page")
                            .setPageDesc("开播准备页面")
                            .setModule("goods")
                            .setModuleDesc("关联商品")
                            .setActType("click")
                            .setActTypeDesc("主播点击关联商品")
                            .addKeyValue(KEY_ANCHOR, getAnchorId())
                            .addKeyValue(KEY_ROOM_ID, getRoomId())
                            .addKeyValue(KEY_PROGRAM_ID,getProgramId())
                            .send();
                    // This check comes after the report is sent, so a click is counted even when
                    // no url is known.
                    if(TextUtils.isEmpty(url)){
                        return;
                    }
                    Intent intent = new Intent(context, CommodityWebActivity.class);
                    // The activity receives the address as the "url" extra.
                    intent.putExtra("url", url);
                    StartWebViewHelper.startWebView(context, intent, "");
                }
            });
        }else{
            commodityView.setVisibility(View.GONE);
        }
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setVisible(boolean visible) {
        // Does nothing until bindView has stored a view.
        if(commodityView != null){
            commodityView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setGoodsCount(int count) {
        // A count of 0 shows the plain "关联商品" caption in white. Any other count, negatives
        // included, goes into goods_number in the theme colour; for example, 3 fills the format
        // with 3 and sets goodsNum to "3".
        if (count == 0) {
            commodityView.setText("关联商品");
            commodityView.setTextColor(commodityView.getResources().getColor(R.color.white));
        } else {
            commodityView.setText(String.format(context.getResources().getString(R.string.goods_number), count));
            commodityView.setTextColor(commodityView.getResources().getColor(R.color.app_theme_color));
        }
        LiveStartResultReport.goodsNum = String.valueOf(count) ;
    }

    /**
     * Each id getter returns an empty string when the logic or its room info is missing, so every
     * report key still gets a value.
     */
    private String getProgramId(){
        if(startLogic != null && startLogic.getApplyRoomInfo() != null){
            return startLogic.getApplyRoomInfo().programId;
        }else{
            return "";
        }
    }

    private String getRoomId(){
        if(startLogic != null && startLogic.getApplyRoomInfo() != null){
            return String.valueOf(startLogic.getApplyRoomInfo().roomId);
        }else{
            return "";
        }
    }

    /**
     * The login service is fetched from the user engine, and its userId is returned as text. The
     * result is an empty string if the engine, service or login info is null.
     */
    private String getAnchorId() {
        UserEngine user = BizEngineMgr.getInstance().getUserEngine();
        if (user != null && user.getService(LoginServiceInterface.class) != null && user.getService(LoginServiceInterface.class).getLoginInfo() != null) {
            return String.valueOf(user.getService(LoginServiceInterface.class).getLoginInfo().userId);
        } else {
            return "";
        }
    }

}
