package com.tencent.ilivesdk.ecommerceservice_interface.model;

/**
 * 橱窗商品信息
 */
public class ShopGoodsInfoBean {
    public String id;
    public String appid;
    public int state;
    public String image;
    public long price;
    public long commissionShare;
    public long quantity;
    public int isOnsale;
    public long updateTime;
    public int auditState;
    public String url;
    public long sales;
    public String name;
    public long goodsCreateTime;
    public long commission;
    public long discountPrice;
    public String jumpUrl;
    public String shopGoodsId;
    public long createTime;
    public int exist;
}
