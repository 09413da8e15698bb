/*
 * Defines the contract of a face beauty and filter panel component. Callers give it two adapters,
 * each supplying the items to list and receiving change and reset callbacks. They may also push
 * item lists directly and register listeners that are told when the panel is dismissed.
 */
package com.tencent.ilive.facefiltercomponent_interface;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.uicomponent.UIOuter;

import java.util.List;

public interface FaceFilterPanelComponent extends UIOuter {

    void setFaceBeautyAdapter(FaceBeautyAdapter faceBeautyAdapter);

    void setFaceFilterAdapter(FaceFilterAdapter filterAdapter);

    void setFilterItems(List<PTFilterItemInfo> list);

    void setBeautyItems(List<PTFilterItemInfo> list);

    void addOnDismissListener(OnDismissListener dismissListener);

    void replaceOnDismissListener(OnDismissListener dismissListener);

    void removeOnDismissListener(OnDismissListener dismissListener);

    void clearOnDismissListeners(OnDismissListener dismissListener);

    interface FaceBeautyAdapter {
        void onBeautyChanged(int index, int progress);

        void onBeautyReset();

        List<PTFilterItemInfo> getBeautyItems();
    }

    interface FaceFilterAdapter {

        List<PTFilterItemInfo> getFilterItems();

        /**
         * Filters are reported by string id, while beauty changes are reported by integer
         * position.
         */
        void onFilterChanged(String filterId, int progress);

        void onFilterReset();
    }

    interface OnDismissListener {

        void onDismiss();
    }

}
