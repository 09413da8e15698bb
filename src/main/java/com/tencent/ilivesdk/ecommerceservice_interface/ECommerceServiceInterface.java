/*
 * Defines the e-commerce contract. The caller sets an adapter, runs one-shot queries that answer
 * through ECommerceServiceCallBack, and registers any number of GoodsPushListener objects, which
 * receive pushed updates until they are removed. The goods count is a plain value stored by the
 * caller and read back; nothing in the service computes it.
 */
package com.tencent.ilivesdk.ecommerceservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.ecommerceservice_interface.model.GoodOnsaleBean;

public interface ECommerceServiceInterface extends ServiceBaseInterface {
    public void setAdapter(ECommerceServiceAdapter adapter);

    public void queryTotal(ECommerceServiceCallBack callback);

    public void addGoodsPushListener(GoodsPushListener listener);

    public void removeGoodsPushListener(GoodsPushListener listener);

    public void queryViewerInfo(ECommerceServiceCallBack callback);

    /**
     * 设置直播间购物车数量
     *
     * @param num 直播间购物车数量
     */
    void setGoodsNum(int num);

    int getGoodsNum();

    /**
     * onTotalChanged is called for push opt 1 or 2, and onGoodsOnsale for opt 3 with the first
     * item in the push.
     */
    interface GoodsPushListener {
        void onTotalChanged(long total);

        void onGoodsOnsale(GoodOnsaleBean data);
    }

    /**
     * Each query reply produces at most one call: onTotal from queryTotal, onViewerInfo from
     * queryViewerInfo, or onError from either.
     */
    interface ECommerceServiceCallBack {
        void onTotal(long total);

        void onViewerInfo(long goodsNum, String jumpUrl, GoodOnsaleBean data);

        void onError(boolean isTimeout, int errCode, String errMsg);
    }
}
