package com.tencent.ilivesdk.giftservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResInfoListener;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 礼物服务：收礼推送、礼物信息查询和礼物特效资源
 */
public interface GiftServiceInterface extends ServiceBaseInterface {

    void setAdapter(GiftServiceAdapter adapter);

    void addReceiveGiftMessageListener(ReceiveGiftMessageListener listener);

    void removeReceiveGiftMessageListener(ReceiveGiftMessageListener listener);

    /**
     * 按 tab 查询房间的全部礼物
     */
    void queryAllGiftsInfo(long roomId, int roomType, OnQueryAllGiftsInfoCallback callback);

    /**
     * 有缓存时直接返回，否则发起查询并返回 null
     */
    GiftInfo getGiftInfo(int giftId);

    void queryGiftInfo(int giftId, OnQueryGiftInfoCallback callback);

    void preloadGiftEffects(Map<Integer, List<GiftInfo>> giftMap, IGetGiftEffectResInfoListener resInfoListener, IGetGiftEffectResListener resListener);

    /**
     * 按特效 id 取特效资源信息
     */
    void fetchGiftEffectResInfo(ArrayList<String> resourceNames, IGetGiftEffectResInfoListener listener);

    /**
     * 下载并解压特效资源
     */
    void fetchGiftEffectRes(List<GiftEffectResourceInfo> resourceInfoList, IGetGiftEffectResListener listener);

    interface ReceiveGiftMessageListener {
        void onReceiveGiftMessage(GiftMessage giftMessage);
    }

    interface OnQueryGiftInfoCallback {
        void onQuerySuccess(GiftInfo giftInfo);

        void onQueryFail(int errCode, String errMsg);
    }

    interface OnQueryAllGiftsInfoCallback {
        void onGiftsInfoReceived(Map<Integer, List<GiftInfo>> giftsByTab);
    }
}
