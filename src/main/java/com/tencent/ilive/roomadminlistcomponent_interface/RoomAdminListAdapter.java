/*
 * Host-side contract for a room admin list component: it supplies toast, log, image loader and
 * data report services, loads the admin list and cancels an admin by uid, and reports each outcome
 * through a nested callback with one success and one failure method.
 */
package com.tencent.ilive.roomadminlistcomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.roomadminlistcomponent_interface.model.SimpleRoomAdminInfo;

import java.util.List;

public interface RoomAdminListAdapter {
    ToastInterface getToast();

    LogInterface getLog();

    ImageLoaderInterface getImageLoader();

    DataReportInterface getDataReport();

    /**
     * Results arrive through the callback, not a return value, and each failure method carries a
     * boolean flag, a numeric code and a message.
     */
    void getAdminList(GetAdminListCallback callback);

    void cancelAdmin(long uid, CancelAdminCallback callback);

    String formatMessage(String formatString, String arg1, int arg2);

    interface GetAdminListCallback {
        void onAdminListLoaded(List<SimpleRoomAdminInfo> admins, int PageIndex);

        void onAdminListFailed(boolean e, int code, String msg);
    }

    interface CancelAdminCallback {
        void onAdminCancelled(long uid, long pos);

        void onCancelAdminFailed(boolean e, int code, String msg);
    }
}
