/*
 * Connects the preview screen's filter entrance to a face-filter panel component and keeps filter
 * state in the preview logic's item list. init creates the component and makes this object its
 * adapter, lifecycle owner source and service provider, and it records the currently selected
 * filter for the start-result report. Panel callbacks change the live beauty parameter and the
 * selected and value fields on those items. Both the entrance click and a panel dismiss update the
 * visibility of the panel view passed to init. destroyPanel saves the beauty settings, then tears
 * the component down.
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

import java.util.List;

/**
 * 滤镜初始化
 */
public class FilterModule implements FaceFilterPanelComponent.FaceFilterAdapter, UIBaseAdapter, FaceFilterPanelComponent.OnDismissListener {
    public FaceFilterPanelComponent panelComponent;
    public LivePreviewLogic previewLogic;
    public Context context;
    public View panelView;

    /**
     * Every filter read and write goes through this preview logic, which holds the item list and
     * applies beauty parameters.
     */
    public FilterModule(LivePreviewLogic livePreviewLogic) {
        previewLogic = livePreviewLogic;
    }

    /**
     * The entrance view's context must be a FragmentActivity, because the component takes its
     * lifecycle from it; the adapter and lifecycle are set before onCreate builds the component on
     * the entrance view.
     */
    public void init(View entranceView, View faceFilterPanel) {
        this.panelView = faceFilterPanel;
        this.context = entranceView.getContext();
        panelComponent = new FaceFilterPanelComponentImp();
        panelComponent.setFaceFilterAdapter(this);
        ((FaceFilterPanelComponentImp)panelComponent).setLifecycle(((FragmentActivity)context).getLifecycle());
        ((FaceFilterPanelComponentImp)panelComponent).setAdapter(this);
        ((FaceFilterPanelComponentImp)panelComponent).onCreate(entranceView);
        entranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                        .setPage("setting_page")
                        .setPageDesc("开播准备页面")
                        .setModule("filter")
                        .setModuleDesc("滤镜")
                        .setActType("click")
                        .setActTypeDesc("主播点击滤镜")
                        .send();
                // In portrait the click calls openPanel, which detaches the dismiss listener;
                // otherwise closePanel attaches it. Both hand the current items to the panel and
                // hide the panel view.
                if (UIUtil.isPortrait(entranceView.getContext())) {
                    openPanel();
                } else {
                    closePanel();
                }
            }
        });
        // Takes the first selected item for the report; with none selected, the report gets a JSON
        // object with an empty result.
        PTFilterItemInfo filterItemInfo = null;
        for (PTFilterItemInfo item : previewLogic.getFilterItems()) {
            if (item.selected) {
                filterItemInfo = item;
                break;
            }
        }
        LiveStartResultReport.filterParamJson = (filterItemInfo != null) ? LiveSdkBeautyFilterConfig.toReportJson(filterItemInfo) : "{\"result\":\"\"}";
    } 


    @Override
    public LogInterface getLogger() {
        return BizEngineMgr.getInstance().getUserEngine().getService(LogInterface.class);
    }

    @Override 
    public HttpInterface getHttp() {
        return BizEngineMgr.getInstance().getUserEngine().getService(HttpInterface.class);
    }

    @Override  
    public ImageLoaderInterface getImageLoader() {
        return BizEngineMgr.getInstance().getUserEngine().getService(ImageLoaderInterface.class);
    }

    @Override
    public List<PTFilterItemInfo> getFilterItems() {
        return null;
    }

    /**
     * Clears the live beauty parameter and resets selection and value on every item except the one
     * with id -1, which keeps its state.
     */
    @Override
    public void onFilterReset() {
        previewLogic.setBeautyParam("", 0f);
        for (PTFilterItemInfo item : previewLogic.getFilterItems()) {
            if (item.id == -1) continue;
            item.selected = false;
            item.value = 0;
            item.update();
        }
    }

    @Override
    public void onFilterChanged(String key, int progress) {
        // Progress is read as a percentage, so 75 is applied as 0.75; the matching item is marked
        // selected and given the raw value, and all other items are deselected.
        previewLogic.setBeautyParam(key, progress * 1.0f / 100);
        for (PTFilterItemInfo item : previewLogic.getFilterItems()) {
            item.selected = false;
            // Matches by reference first, so a null key selects items whose key is null; otherwise
            // it compares by equals.
            if (item.key == key || (key != null && key.equals(item.key))) {
                item.selected = true;
                item.setValue(progress);
            }
        }
    }

    private void openPanel() {
        panelComponent.setFilterItems(previewLogic.getFilterItems());
        panelComponent.removeOnDismissListener(this);
        setPanelVisible(false);
    }

    private void closePanel() {
        panelComponent.setFilterItems(previewLogic.getFilterItems());
        panelComponent.addOnDismissListener((FaceFilterPanelComponent.OnDismissListener) this);
        setPanelVisible(false);
    }

    /**
     * Beauty settings are saved before the component is destroyed; after this panelComponent is
     * null, so the click handler must not run again.
     */
    public void destroyPanel() {
        previewLogic.saveBeauty();
        ((FaceFilterPanelComponentImp) panelComponent).onDestroy();
        panelComponent = null;
    }


    private void setPanelVisible(boolean visible) {
        panelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * When the panel is dismissed, the panel view is shown again and the report JSON is rebuilt
     * from the selection that is current now.
     */
    @Override
    public void onDismiss() {
        setPanelVisible(true);
        PTFilterItemInfo filterItemInfo = null;
        for (PTFilterItemInfo item : previewLogic.getFilterItems()) {
            if (item.selected) {
                filterItemInfo = item;
                break;
            }
        }
        LiveStartResultReport.filterParamJson = (filterItemInfo != null) ? LiveSdkBeautyFilterConfig.toReportJson(filterItemInfo) : "{\"result\":\"\"}";
    }
}
