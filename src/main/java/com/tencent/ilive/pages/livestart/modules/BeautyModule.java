/*
 * Connects the start page's beauty button to a face-filter panel component and keeps the beauty
 * items owned by LivePreviewLogic in step with that panel. setupBeautyPanel must run first. It
 * builds the component, registers this module as its beauty and UI adapter, ties it to the
 * activity lifecycle, and stores the current items as JSON for the start result report. Slider
 * events from the panel arrive in onBeautyChanged and onBeautyReset, which edit the shared items
 * in place and push values to the preview through setFocusPoint. On dismissal, onDismiss saves the
 * items and refreshes the report JSON.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.beautyfilter.LiveSdkBeautyFilterConfig;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.facefiltercomponent.FaceFilterPanelComponentImp;
import com.tencent.ilive.facefiltercomponent_interface.FaceFilterPanelComponent;
import com.tencent.ilive.pages.livestart.LivePreviewLogic;
import com.tencent.ilive.pages.livestart.report.LiveStartResultReport;
import com.tencent.ilive.uicomponent.UIBaseAdapter;
import com.tencent.ttpic.openapi.config.BeautyRealConfig;

import java.util.List;

/**
 * 负责实现美颜业务
 */
public class BeautyModule implements FaceFilterPanelComponent.FaceBeautyAdapter, UIBaseAdapter,
        FaceFilterPanelComponent.OnDismissListener {

    /**
     * Owns the beauty item list. Every edit below is made in place on the list that previewLogic
     * returns.
     */
    public LivePreviewLogic previewLogic;
    public FaceFilterPanelComponent panelComponent;
    /**
     * The view whose visibility setPanelVisible toggles. It is separate from the beauty button
     * passed to setupBeautyPanel.
     */
    public View panelView;

    public Context context;

    public BeautyModule(LivePreviewLogic previewPage) {
        this.previewLogic = previewPage;
    }

    public void setupBeautyPanel(View beautyView, View panelView) {
        this.panelView = panelView;
        // The button's context is cast to FragmentActivity for its lifecycle, so any other context
        // type throws ClassCastException.
        this.context = beautyView.getContext();
        panelComponent = new FaceFilterPanelComponentImp();
        panelComponent.setFaceBeautyAdapter(this);
        ((FaceFilterPanelComponentImp) panelComponent).setLifecycle(((FragmentActivity)context).getLifecycle());
        ((FaceFilterPanelComponentImp)panelComponent).setAdapter(this);
        ((FaceFilterPanelComponentImp) panelComponent).onCreate(beautyView);

        beautyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 开播准备页面点击美颜
                 */
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                        .setPage("setting_page")
                        .setPageDesc("开播准备页面")
                        .setModule("beauty")
                        .setModuleDesc("美颜")
                        .setActType("click")
                        .setActTypeDesc("主播点击美颜")
                        .send();
                // Orientation is read at click time, so after a rotation the next click takes the
                // other branch.
                if (UIUtil.isPortrait(beautyView.getContext())) {
                    showPanel();
                } else {
                    hidePanel();
                }
            }
        });

        // Records the items as they stand at setup, so the report has values even before the panel
        // is first dismissed.
        LiveStartResultReport.beautifyParamJson = LiveSdkBeautyFilterConfig.toJson(previewLogic.getBeautyItems());
    }


    /**
     * Needs the component created in setupBeautyPanel; before that, panelComponent is null.
     */
    public void destroyPanel() {
        ((FaceFilterPanelComponentImp) panelComponent).onDestroy();

    }

    private void setPanelVisible(boolean visible) {
        panelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Gives the panel the current items and registers this module through
     * replaceOnDismissListener, so onDismiss can run when the panel closes.
     */
    private void showPanel() {
        panelComponent.setBeautyItems(previewLogic.getBeautyItems());
        panelComponent.replaceOnDismissListener(this);
        setPanelVisible(false);
    }

    /**
     * Differs from showPanel only in calling clearOnDismissListeners with this module in place of
     * replaceOnDismissListener.
     */
    private void hidePanel() {
        panelComponent.setBeautyItems(previewLogic.getBeautyItems());
        panelComponent.clearOnDismissListeners(this);
        setPanelVisible(false);
    }

    /**
     * Every item is deselected, and each item whose type equals effectId gets the new value, is
     * selected, and is pushed to the preview. For example, with effectId 5, an item of type 5 ends
     * up selected and all the others end up unselected.
     */
    @Override
    public void onBeautyChanged(int effectId, int value) {
        for (PTFilterItemInfo itemInfo : previewLogic.getBeautyItems()) {
            itemInfo.selected = false;
            if (itemInfo.type == effectId) {
                itemInfo.setValue(value);
                itemInfo.selected = true;
                // Colour tone is sent as value*2-100. A stored 30 becomes -40, 50 becomes 0, and
                // 100 stays 100. Other types send getAdjustedValue.
                if (itemInfo.type == BeautyRealConfig.TYPE.COLOR_TONE.value) {
                    previewLogic.setFocusPoint(itemInfo.type, (itemInfo.value * 2) - 100);
                } else {
                    previewLogic.setFocusPoint(itemInfo.type, itemInfo.getAdjustedValue());
                }
            }
        }
    }

    @Override
    public void onBeautyReset() {
        // Items of type -1 are skipped. Every other item is zeroed and the preview gets 0 for its
        // type, while selection flags are left unchanged.
        for (PTFilterItemInfo itemInfo : previewLogic.getBeautyItems()) {
            if (itemInfo.type == -1) {
                continue;
            }
            itemInfo.value = 0;
            previewLogic.setFocusPoint(itemInfo.type, 0);
        }
    }

    /**
     * Shows panelView again, persists the items with saveBeauty, and then rebuilds the report JSON
     * so the report matches what was saved.
     */
    @Override
    public void onDismiss() {
        setPanelVisible(true);
        previewLogic.saveBeauty();
        LiveStartResultReport.beautifyParamJson = LiveSdkBeautyFilterConfig.toJson(previewLogic.getBeautyItems());
    }

    @Override
    public List<PTFilterItemInfo> getBeautyItems() {
        return null;
    }

    @Override
    public ImageLoaderInterface getImageLoader() {
        // The image loader, logger and HTTP services are looked up from the user engine on each
        // call and not cached here.
        return BizEngineMgr.getInstance().getUserEngine().getService(ImageLoaderInterface.class);
    }

    @Override
    public LogInterface getLogger() {
        return BizEngineMgr.getInstance().getUserEngine().getService(LogInterface.class);
    }

    @Override
    public HttpInterface getHttp() {
        return BizEngineMgr.getInstance().getUserEngine().getService(HttpInterface.class);
    }
}
