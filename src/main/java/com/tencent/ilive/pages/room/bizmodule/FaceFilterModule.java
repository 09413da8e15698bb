/*
 * Connects the beauty and filter panel to the media service's beauty state. onCreate reads the
 * beauty status, passes its beauty and filter item lists to the panel, and registers this module
 * as both adapters. Slider and reset callbacks therefore come back here, update the item lists and
 * post change events. Each panel-show event installs a dismiss listener that reports the final
 * beauty values or the selected filter through the data report service. The beauty status is saved
 * on destroy.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.beautyfilter.LiveSdkBeautyFilterConfig;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.facefiltercomponent_interface.FaceFilterPanelComponent;
import com.tencent.ilive.pages.room.events.FaceBeautyChangeEvent;
import com.tencent.ilive.pages.room.events.FaceFilterChangeEvent;
import com.tencent.ilive.pages.room.events.FaceFilterPanelShowEvent;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyStatusInterface;

import java.util.List;

/**
 * 美颜滤镜业务模块
 */

public class FaceFilterModule extends BaseBizModule implements FaceFilterPanelComponent.FaceBeautyAdapter, FaceFilterPanelComponent.FaceFilterAdapter {

    @Override
    public void onCreate(Context activity) {
        super.onCreate(activity);
        // 1.获取业务SDK接口
        AVMediaServiceInterface mediaService = BizEngineMgr.getInstance().getRoomEngine().getService(AVMediaServiceInterface.class);

        //2. 获取美颜数据
        beautyStatus = mediaService.getBeautyStatus();

        // 3.获取ui组件实例
        panelComponent = (FaceFilterPanelComponent) getUiFactory().createComponent(FaceFilterPanelComponent.class)
                .setParentView(getRootView()).build();
        panelComponent.setBeautyItems(beautyStatus.getBeautyItems());
        panelComponent.setFilterItems(beautyStatus.getFilterItems());
        // Both adapters point at this module, so every slider and reset callback from the panel
        // lands in the methods below.
        panelComponent.setFaceBeautyAdapter(this);
        panelComponent.setFaceFilterAdapter(this);

        // 4.监听IoC组件事件
        getEvent().observe(FaceFilterPanelShowEvent.class, new Observer<FaceFilterPanelShowEvent>() {
            @Override
            public void onChanged(@Nullable FaceFilterPanelShowEvent event) {
                if (event == null) {
                    return;
                }
                // Panel type 1 is beauty and 2 is filter. The dismiss listener is replaced rather
                // than added, so only the panel shown last reports on dismiss. Any other type
                // keeps the previous listener.
                if(event.panelType == 1){
                    //美颜面板消失监听
                    panelComponent.replaceOnDismissListener(new FaceFilterPanelComponent.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            List<PTFilterItemInfo> beautyItems= beautyStatus.getBeautyItems();
                            // All beauty items are serialized to JSON and sent as zt_str1 under
                            // the beauty_platform module.
                            String reportJson=LiveSdkBeautyFilterConfig.beautyItemsToJson(beautyItems);
                            getLogger().debug("beauty_filter_report", "beauty_platform "+reportJson);
                            BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask().setPage("room_page").setPageDesc("直播间").setModule("beauty_platform").setModuleDesc("美颜面板").setActType("result").setActTypeDesc("美颜面板消失之后上报所有美颜数值").addKeyValue("zt_str1",reportJson).send();
                        }
                    });
                } else if (event.panelType == 2) {
                    //滤镜面板消失监听
                    panelComponent.replaceOnDismissListener(new FaceFilterPanelComponent.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            List<PTFilterItemInfo> filterItems=beautyStatus.getFilterItems();
                            PTFilterItemInfo filterItem=null;
                            // Only the first selected filter is reported. When none is selected, a
                            // fixed JSON with an empty result is sent instead.
                            for(PTFilterItemInfo item: filterItems){
                                if(item.selected){
                                    filterItem=item;
                                    break;
                                }
                            }
                            String reportJson;
                            if(filterItem!=null){
                                reportJson=LiveSdkBeautyFilterConfig.filterItemToJson(filterItem);
                            }else{
                                reportJson="{\"result\":\"\"}";
                            }
                            getLogger().debug("beauty_filter_report", "filter_platform "+reportJson);
                            BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask().setPage("room_page").setPageDesc("直播间").setModule("filter_platform").setModuleDesc("滤镜面板").setActType("result").setActTypeDesc("滤镜面板消失之后上报所有滤镜数值").addKeyValue("zt_str1",reportJson).send();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();

    }

    @Override
    public void onDestroy() {
        // beautyStatus.save runs after the base destroy and stores the values that the adapter
        // methods wrote during the session.
        super.onDestroy();
        //销毁时，保存美颜数据
        beautyStatus.save();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();

    }


    @Override
    public void onBeautyChanged(int itemId, int value) {
        List<PTFilterItemInfo> beautyItems=beautyStatus.getBeautyItems();
        // Each item is deselected as the loop passes it. Afterwards only items whose id matches
        // are selected and hold the new value.
        for(PTFilterItemInfo item: beautyItems){
            item.selected=false;
            if(item.id==itemId){
                item.setValue(value);
                item.selected=true;
                // The posted value is read back from the item after setValue. For item 20, a
                // stored 75 posts 50, 50 posts 0, and 0 posts -100.
                if (item.id==20){
                    // item 20 is reported on a range centered at zero
                    getEvent().post(new FaceBeautyChangeEvent(itemId,item.getValue() *2 -100));
                } else{
                    getEvent().post(new FaceBeautyChangeEvent(itemId, item.getValue()));
                }
            }
        }
    }

    @Override
    public void onFilterChanged(String name, int value) {
        // The change event is posted before the stored items are updated. Matching is by name, and
        // an unknown name leaves every filter deselected.
        getEvent().post(new FaceFilterChangeEvent(name,value));
        List<PTFilterItemInfo> filterItems=beautyStatus.getFilterItems();
        for(PTFilterItemInfo item: filterItems){
            item.selected=false;
            if(TextUtils.equals(item.name, name)){
                item.setValue(value);
                item.selected=true;
            }
        }
    }

    /*
    面板自带重置功能：
    将美颜数值重置为0.
     */
    @Override
    public void onBeautyReset() {
        List<PTFilterItemInfo> items = beautyStatus.getBeautyItems();
        for (PTFilterItemInfo item : items) {
            // Items with id -1 are skipped. Every other item has its progress zeroed and gets a
            // change event with value 0.
            if (item.id == -1){
                continue;
            }
            item.progress = 0;
            getEvent().post(new FaceBeautyChangeEvent(item.id, 0));
        }
    }
    /*
    面板自带重置功能：
    清除滤镜效果
     */
    @Override
    public void onFilterReset() {
        // An event with an empty name and value 0 is posted first. Then stored progress is zeroed
        // and syncValue is called on each item except those with id -1.
        getEvent().post(new FaceFilterChangeEvent("", 0));
        List<PTFilterItemInfo> items=beautyStatus.getFilterItems();
        for(PTFilterItemInfo item : items){
            if(item.id==-1){
                continue;
            }
            item.progress=0;
            item.syncValue();
        }
    }

    @Override
    public List<PTFilterItemInfo> getBeautyItems() {
        return null;
    }

    @Override
    public List<PTFilterItemInfo> getFilterItems() {
        return null;
    }

    //美颜滤镜面板
    public FaceFilterPanelComponent panelComponent;
    //美颜数据
    public MediaBeautyStatusInterface beautyStatus;


}
