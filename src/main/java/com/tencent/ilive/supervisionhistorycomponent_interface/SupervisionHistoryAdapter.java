package com.tencent.ilive.supervisionhistorycomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.supervisionhistorycomponent_interface.model.PunishedPerson;

import java.util.List;

/**
 * 处罚历史需要的外部能力：禁言和踢出的分页历史、撤销处罚、头像地址
 */
public interface SupervisionHistoryAdapter {
    LogInterface getLogger();

    DataReportInterface getDataReporter();

    ToastInterface getToast();

    ImageLoaderInterface getImageLoader();

    String getHeadIconUrl(String originAvatar, String uin, int size);

    void cancelBanChat(long uid, CancelPunishCallback callback);

    void getBanChatHistory(int offset, int limit, GetPunishHistoryCallback callback);

    void cancelKickOut(long uid, CancelPunishCallback callback);

    void getKickOutHistory(int offset, int limit, GetPunishHistoryCallback callback);

    interface CancelPunishCallback {
        void onSuccess(long uid);

        void onFail(boolean isTimeout, int errCode, String errMsg);
    }

    /**
     * persons is null for an empty page
     */
    interface GetPunishHistoryCallback {
        void onSuccess(List<PunishedPerson> persons, int total, boolean finish);

        void onFail(boolean isTimeout, int errCode, String errMsg);
    }
}
