package com.tencent.ilive.uicomponent.ecommercecomponent_interface.model;

/**
 * 展示用的商品；价格以分计
 */
public class CommodityBean {
    public String goodsId;
    public String name;
    public long price;
    public long discountPrice;
    public String imageUrl;
    public String detailUrl;
    public long salesCount;
    public long stock;
    public int status;
    public String jumpUrl;
}
