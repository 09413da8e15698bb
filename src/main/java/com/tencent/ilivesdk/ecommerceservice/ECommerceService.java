/*
 * Sends e-commerce queries and fans out pushed goods updates. queryTotal and queryViewerInfo each
 * build a protobuf request from the adapter's associated id and client type, send it on the
 * adapter's channel under command 1540, and turn the reply into exactly one callback call or none.
 * init2 registers pushCallback for command 155, and each push is decoded as an LpMsg and handed to
 * every registered GoodsPushListener. setAdapter must run before init2, onDestroy or either query,
 * since all of them dereference the adapter. The listener list and the stored cart count are the
 * only shared state, and two private helpers copy protobuf messages into bean objects.
 */
package com.tencent.ilivesdk.ecommerceservice;

import android.content.Context;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceAdapter;
import com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceInterface;
import com.tencent.ilivesdk.ecommerceservice_interface.model.GoodOnsaleBean;
import com.tencent.ilivesdk.ecommerceservice_interface.model.ShopGoodsInfoBean;
import com.tencent.protobuf.iliveEbuyAssociate.nano.GoodOnsale;
import com.tencent.protobuf.iliveEbuyAssociate.nano.LpMsg;
import com.tencent.protobuf.iliveEbuyAssociate.nano.ShopGoodsInfo;
import com.tencent.protobuf.iliveEbuyAssociate.nano.TotalReq;
import com.tencent.protobuf.iliveEbuyAssociate.nano.TotalRsp;
import com.tencent.protobuf.iliveEbuyAssociate.nano.ViewerReq;
import com.tencent.protobuf.iliveEbuyAssociate.nano.ViewerRsp;

import java.util.ArrayList;
import java.util.List;

public class ECommerceService implements ECommerceServiceInterface {

    public static final String TAG = "ECommerceService";
    /**
     * Null until setAdapter is called; init2, onDestroy and both queries would throw
     * NullPointerException before then.
     */
    public ECommerceServiceAdapter adapter;
    /**
     * Used both when registering in init2 and as a second filter inside pushCallback.
     */
    public static final int PUSH_CMD = 155;
    /**
     * Duplicates are allowed: a listener added twice is notified twice per push, and one remove
     * call drops only one copy.
     */
    public List<GoodsPushListener> goodsPushListeners = new ArrayList<>();
    /**
     * Starts at 0 and changes only through setGoodsNum; neither the queries nor pushes update it.
     */
    public int goodsNum = 0;
    /**
     * LpMsg opt values: 1 and 2 are handled the same way (total changed), and 3 carries an on-sale
     * item.
     */
    public static final int OPT_TYPE_1 = 1;
    public static final int OPT_TYPE_2 = 2;
    public static final int OPT_TYPE_3 = 3;

    @Override
    public void setAdapter(ECommerceServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void init2(Context context) {
        // Registration happens here and not in setAdapter, so no push is received until init2
        // runs.
        adapter.getPushReceiver().register(PUSH_CMD, pushCallback);
    }

    @Override
    public void onDestroy() {
        // Clearing the listeners after unregistering stops any further notifications, even if the
        // service is registered again later.
        adapter.getPushReceiver().unregister();
        goodsPushListeners.clear();
    }

    @Override
    public void queryTotal(final ECommerceServiceCallBack callback) {
        TotalReq req = new TotalReq();
        req.associatedId = adapter.getAssociatedId();
        req.clientType = adapter.getClientType();
        // Subcommand 6 asks for the total; the reply arrives asynchronously in onRecv or onError
        // below.
        adapter.getChannel().sendOneWay(1540, 6, MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    TotalRsp rsp = TotalRsp.parseFrom(bytes);
                    // A code of 0 means success; any other code goes to onError with isTimeout
                    // false plus the server's code and message, and is also logged.
                    if (rsp.code == 0) {
                        if (callback != null) {
                            callback.onTotal(rsp.total);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(false, rsp.code, rsp.msg);
                        }
                        adapter.getLog().verbose(TAG, "getSelectedGoodsNum errorCode = %d, errMsg = %s", rsp.code, rsp.msg);
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(false, -1, e.getMessage());
                    }
                }
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(isTimeout, errCode, errMsg);
                }
                adapter.getLog().verbose(TAG, "getSelectedGoodsNum isTimeOut = %b, errorCode = %d, errMsg = %s", isTimeout, errCode, errMsg);
            }
        });
    }

    @Override
    public void queryViewerInfo(final ECommerceServiceCallBack callback) {
        ViewerReq req = new ViewerReq();
        req.associatedId = adapter.getAssociatedId();
        req.clientType = adapter.getClientType();
        // Subcommand 9 asks for viewer info: goods count, jump URL and the top on-sale item.
        adapter.getChannel().sendOneWay(1540, 9, MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    ViewerRsp rsp = ViewerRsp.parseFrom(bytes);
                    if (rsp.code == 0) {
                        if (callback != null) {
                            // On success with no top item, the caller gets no callback at all for
                            // this reply, neither onViewerInfo nor onError.
                            if (rsp.top != null) {
                                callback.onViewerInfo(rsp.goodsNum, rsp.jumpUrl, toGoodOnsaleBean(rsp.top));
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(false, rsp.code, rsp.msg);
                        }
                        adapter.getLog().verbose(TAG, "getSelectedGoodsNum errorCode = %d, errMsg = %s", rsp.code, rsp.msg);
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(false, -1, e.getMessage());
                    }
                }
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(isTimeout, errCode, errMsg);
                }
                adapter.getLog().verbose(TAG, "getSelectedGoodsNum isTimeOut = %b, errorCode = %d, errMsg = %s", isTimeout, errCode, errMsg);
            }
        });
    }

    @Override
    public void addGoodsPushListener(GoodsPushListener listener) {
        goodsPushListeners.add(listener);
    }

    @Override
    public void removeGoodsPushListener(GoodsPushListener listener) {
        goodsPushListeners.remove(listener);
    }

    @Override
    public void setGoodsNum(int num) {
        goodsNum = num;
    }

    @Override
    public int getGoodsNum() {
        return goodsNum;
    }


    /**
     * Built during field initialization, so it already exists when init2 passes it to the push
     * receiver.
     */
    public PushCallback pushCallback = new PushCallback() {
        @Override
        public void onPush(int cmd, final byte[] data) {
            if (cmd == PUSH_CMD) {
                onPushData(data);
            }
        }
    };

    private void onPushData(byte[] data) {
        try {
            LpMsg lpMsg = LpMsg.parseFrom(data);
            // Opt values other than 1, 2 and 3 are ignored without any logging.
            switch (lpMsg.opt) {
                case OPT_TYPE_1:
                case OPT_TYPE_2:
                    if (goodsPushListeners != null) {
                        for (GoodsPushListener goodsPushListener : goodsPushListeners) {
                            goodsPushListener.onTotalChanged(lpMsg.total);
                        }
                    }
                    break;
                case OPT_TYPE_3:
                    if (goodsPushListeners != null) {
                        for (GoodsPushListener goodsPushListener : goodsPushListeners) {
                            // An empty infos array returns from the whole method, so no listener
                            // is notified. Otherwise only infos[0] is used, and each listener gets
                            // its own freshly converted bean.
                            if (lpMsg.infos.length == 0) {
                                return;
                            }
                            if (lpMsg.infos[0] != null) {
                                goodsPushListener.onGoodsOnsale(toGoodOnsaleBean(lpMsg.infos[0]));
                            }
                        }
                    }
                    break;
            }
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null input. A missing shopGood is replaced by an empty ShopGoodsInfo, so a
     * non-null result always has a non-null shopGoods holding the protobuf defaults.
     */
    private GoodOnsaleBean toGoodOnsaleBean(GoodOnsale goodOnsale) {
        if (goodOnsale == null) {
            return null;
        }
        GoodOnsaleBean goodOnsaleBean = new GoodOnsaleBean();
        goodOnsaleBean.sequence = goodOnsale.sequence;
        goodOnsaleBean.type = goodOnsale.type;
        goodOnsaleBean.shopGoods = toShopGoodsInfoBean(goodOnsale.shopGood != null ? goodOnsale.shopGood : new ShopGoodsInfo());
        return goodOnsaleBean;
    }

    /**
     * Copies fields one by one and needs a non-null argument; toGoodOnsaleBean guarantees that.
     */
    private ShopGoodsInfoBean toShopGoodsInfoBean(ShopGoodsInfo shopGoodsInfo) {
        ShopGoodsInfoBean shopGoodsInfoBean = new ShopGoodsInfoBean();
        shopGoodsInfoBean.id = shopGoodsInfo.id;
        shopGoodsInfoBean.appid = shopGoodsInfo.appid;
        shopGoodsInfoBean.state = shopGoodsInfo.state;
        shopGoodsInfoBean.image = shopGoodsInfo.image;
        shopGoodsInfoBean.price = shopGoodsInfo.price;
        shopGoodsInfoBean.commissionShare = shopGoodsInfo.commissionShare;
        shopGoodsInfoBean.quantity = shopGoodsInfo.quantity;
        shopGoodsInfoBean.isOnsale = shopGoodsInfo.isOnsale;
        shopGoodsInfoBean.updateTime = shopGoodsInfo.updateTime;
        shopGoodsInfoBean.auditState = shopGoodsInfo.auditState;
        shopGoodsInfoBean.url = shopGoodsInfo.url;
        shopGoodsInfoBean.sales = shopGoodsInfo.sales;
        shopGoodsInfoBean.name = shopGoodsInfo.name;
        shopGoodsInfoBean.goodsCreateTime = shopGoodsInfo.goodsCreateTime;
        shopGoodsInfoBean.commission = shopGoodsInfo.commission;
        shopGoodsInfoBean.discountPrice = shopGoodsInfo.discountPrice;
        shopGoodsInfoBean.jumpUrl = shopGoodsInfo.jumpUrl;
        shopGoodsInfoBean.shopGoodsId = shopGoodsInfo.shopGoodsId;
        shopGoodsInfoBean.createTime = shopGoodsInfo.createTime;
        shopGoodsInfoBean.exist = shopGoodsInfo.exist;
        return shopGoodsInfoBean;
    }
}
