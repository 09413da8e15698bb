package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A shop good.
 */
public final class ShopGoodsInfo extends MessageNano {

    public static volatile ShopGoodsInfo[] _emptyArray;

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

    public static ShopGoodsInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ShopGoodsInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public ShopGoodsInfo() {
        clear();
    }

    public ShopGoodsInfo clear() {
        id = "";
        appid = "";
        state = 0;
        image = "";
        price = 0L;
        commissionShare = 0L;
        quantity = 0L;
        isOnsale = 0;
        updateTime = 0L;
        auditState = 0;
        url = "";
        sales = 0L;
        name = "";
        goodsCreateTime = 0L;
        commission = 0L;
        discountPrice = 0L;
        jumpUrl = "";
        shopGoodsId = "";
        createTime = 0L;
        exist = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!id.equals("")) {
            output.writeString(1, id);
        }
        if (!appid.equals("")) {
            output.writeString(2, appid);
        }
        if (state != 0) {
            output.writeUInt32(3, state);
        }
        if (!image.equals("")) {
            output.writeString(4, image);
        }
        if (price != 0L) {
            output.writeUInt64(5, price);
        }
        if (commissionShare != 0L) {
            output.writeUInt64(6, commissionShare);
        }
        if (quantity != 0L) {
            output.writeUInt64(7, quantity);
        }
        if (isOnsale != 0) {
            output.writeUInt32(8, isOnsale);
        }
        if (updateTime != 0L) {
            output.writeUInt64(9, updateTime);
        }
        if (auditState != 0) {
            output.writeUInt32(10, auditState);
        }
        if (!url.equals("")) {
            output.writeString(11, url);
        }
        if (sales != 0L) {
            output.writeUInt64(12, sales);
        }
        if (!name.equals("")) {
            output.writeString(13, name);
        }
        if (goodsCreateTime != 0L) {
            output.writeUInt64(14, goodsCreateTime);
        }
        if (commission != 0L) {
            output.writeUInt64(15, commission);
        }
        if (discountPrice != 0L) {
            output.writeUInt64(16, discountPrice);
        }
        if (!jumpUrl.equals("")) {
            output.writeString(17, jumpUrl);
        }
        if (!shopGoodsId.equals("")) {
            output.writeString(18, shopGoodsId);
        }
        if (createTime != 0L) {
            output.writeUInt64(19, createTime);
        }
        if (exist != 0) {
            output.writeUInt32(20, exist);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!id.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, id);
        }
        if (!appid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, appid);
        }
        if (state != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, state);
        }
        if (!image.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, image);
        }
        if (price != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, price);
        }
        if (commissionShare != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(6, commissionShare);
        }
        if (quantity != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(7, quantity);
        }
        if (isOnsale != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, isOnsale);
        }
        if (updateTime != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(9, updateTime);
        }
        if (auditState != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(10, auditState);
        }
        if (!url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, url);
        }
        if (sales != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(12, sales);
        }
        if (!name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(13, name);
        }
        if (goodsCreateTime != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(14, goodsCreateTime);
        }
        if (commission != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(15, commission);
        }
        if (discountPrice != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(16, discountPrice);
        }
        if (!jumpUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(17, jumpUrl);
        }
        if (!shopGoodsId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(18, shopGoodsId);
        }
        if (createTime != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(19, createTime);
        }
        if (exist != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(20, exist);
        }
        return size;
    }

    @Override
    public ShopGoodsInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    id = input.readString();
                    break;
                }
                case 18: {
                    appid = input.readString();
                    break;
                }
                case 24: {
                    state = input.readUInt32();
                    break;
                }
                case 34: {
                    image = input.readString();
                    break;
                }
                case 40: {
                    price = input.readUInt64();
                    break;
                }
                case 48: {
                    commissionShare = input.readUInt64();
                    break;
                }
                case 56: {
                    quantity = input.readUInt64();
                    break;
                }
                case 64: {
                    isOnsale = input.readUInt32();
                    break;
                }
                case 72: {
                    updateTime = input.readUInt64();
                    break;
                }
                case 80: {
                    auditState = input.readUInt32();
                    break;
                }
                case 90: {
                    url = input.readString();
                    break;
                }
                case 96: {
                    sales = input.readUInt64();
                    break;
                }
                case 106: {
                    name = input.readString();
                    break;
                }
                case 112: {
                    goodsCreateTime = input.readUInt64();
                    break;
                }
                case 120: {
                    commission = input.readUInt64();
                    break;
                }
                case 128: {
                    discountPrice = input.readUInt64();
                    break;
                }
                case 138: {
                    jumpUrl = input.readString();
                    break;
                }
                case 146: {
                    shopGoodsId = input.readString();
                    break;
                }
                case 152: {
                    createTime = input.readUInt64();
                    break;
                }
                case 160: {
                    exist = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static ShopGoodsInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ShopGoodsInfo(), data);
    }

    public static ShopGoodsInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ShopGoodsInfo().mergeFrom(input);
    }
}
