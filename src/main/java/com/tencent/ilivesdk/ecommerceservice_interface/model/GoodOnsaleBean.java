/*
 * Plain holder for one on-sale entry: its shop goods, sequence number and type.
 */
package com.tencent.ilivesdk.ecommerceservice_interface.model;

public class GoodOnsaleBean {
    public ShopGoodsInfoBean shopGoods;

    public long sequence;

    public long type;
}
