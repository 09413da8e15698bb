/*
 * Keeps the beauty and filter item lists used by the media SDK and saves the user's choices in a
 * key-value store opened under beauty_filter_sp. init fills both lists from
 * LiveSdkBeautyFilterConfig and applies stored selections and values; save and uninit write them
 * back. The disk keys are the two selection keys below, plus each item's own key for its value.
 */
package com.tencent.ilivesdk.avmediaservice;

import android.content.Context;

import com.tencent.falco.utils.SPUtil;
import com.tencent.ilive.beautyfilter.LiveSdkBeautyFilterConfig;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyStatusInterface;

import java.util.ArrayList;
import java.util.List;

public class MediaBeautyStatusImpl implements MediaBeautyStatusInterface {
    /**
     * Both lists start empty so the setters can fill them before init; init replaces both.
     */
    public List<PTFilterItemInfo> beautyItems = new ArrayList<>();
    public List<PTFilterItemInfo> filterItems = new ArrayList<>();
    public SPUtil diskStore;

    public MediaBeautyStatusImpl(Context context) {
        diskStore = SPUtil.getInstance(context,"beauty_filter_sp");
    }

    /**
     * Store keys for the id of the selected beauty item and of the selected filter item; a stored
     * 0, or no stored value, is read as nothing saved.
     */
    public static interface FaceFilterDiskStoreKey {
        String beautySelectedKey = "beauty_selected_key";
        String filterSelectedKey = "filter_selected_key";
    }

    @Override
    public List<PTFilterItemInfo> getFilterItems() {
        return filterItems;
    }

    @Override
    public List<PTFilterItemInfo> getBeautyItems() {
        return beautyItems;
    }

    @Override
    public void clearFilterItems() {
        filterItems.clear();
    }

    @Override
    public void clearBeautyItems() {
        beautyItems.clear();
    }

    public void restoreSelection() {
        // With no saved beauty selection, the beauty items keep the state the config gave them,
        // values included.
        int beautySelected = diskStore.get(FaceFilterDiskStoreKey.beautySelectedKey, 0);
        if (beautySelected != 0) {
            for (PTFilterItemInfo info : beautyItems) {
                info.selected = false;
                // Only items whose id matches are selected; if none match, all of them end up
                // unselected.
                if (info.id == beautySelected) {
                    info.selected = true;
                }
                // Each item's value is read from its own key, falling back to its default value.
                info.setValue(diskStore.get(info.key, info.getDefaultValue()));
            }
        }

        int filterSelected = diskStore.get(FaceFilterDiskStoreKey.filterSelectedKey, 0);
        // With no saved filter selection, the filter items keep the state the config gave them,
        // values included.
        if (filterSelected != 0) {
            for (PTFilterItemInfo info : filterItems) {
                info.selected = false;
                if (info.id == filterSelected) {
                    info.selected = true;
                }
                info.setValue(diskStore.get(info.key, info.getDefaultValue()));
            }
        }
    }


    public void persistSelection() {
        for (PTFilterItemInfo info : beautyItems) {
            // If several items are selected, the last one's id is stored; if none is, the old
            // stored id stays.
            if (info.selected) {
                diskStore.put(FaceFilterDiskStoreKey.beautySelectedKey, info.id);
            }
            // Values are saved for every item, selected or not.
            diskStore.put(info.key, info.getValue());
        }
        for (PTFilterItemInfo info : filterItems) {
            if (info.selected) {
                diskStore.put(FaceFilterDiskStoreKey.filterSelectedKey, info.id);
            }
            diskStore.put(info.key, info.getValue());
        }
    }

    @Override
    public void init() {
        // Assigns the config's lists, replacing anything the setters added before.
        filterItems = LiveSdkBeautyFilterConfig.getFilterList();
        beautyItems = LiveSdkBeautyFilterConfig.getBeautyList();
        restoreSelection();
    }



    @Override
    public void save() {
        persistSelection();
    }

    @Override
    public void uninit() {
        persistSelection();
    }

    @Override
    public void setFilterItems(List<PTFilterItemInfo> filterItems) {
        // Items are added only while the list is empty, so a second call, or any call after init
        // loaded items, has no effect until clearFilterItems empties the list.
        if (this.filterItems.isEmpty()) {
            this.filterItems.addAll(filterItems);
        }
    }

    @Override
    public void setBeautyItems(List<PTFilterItemInfo> beautyItems) {
        if (this.beautyItems.isEmpty()) {
            this.beautyItems.addAll(beautyItems);
        }
    }

}
