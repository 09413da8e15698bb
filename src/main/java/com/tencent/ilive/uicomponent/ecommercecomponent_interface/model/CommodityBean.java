package com.tencent.ilive.uicomponent.ecommercecomponent_interface.model;

/**
 * 展示用的商品；价格以分计
 */
public class CommodityBean {
    public String goodsId;
    public String name;
    public long price;
    public long originalPrice;
    public long discountPrice;
    public String imageUrl;
    public String detailUrl;
    public long salesCount;
    public long stock;
    public String shopId;
    public String shopName;
    public int platform;
    public int status;
    public int sortIndex;
    public String label;
    public String couponInfo;
    public long startTime;
    public long endTime;
    public int jumpType;
    public String jumpUrl;
    public String extInfo;
}
