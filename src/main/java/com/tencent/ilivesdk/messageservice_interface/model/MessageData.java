/*
 * Plain mutable model of one chat message: who sent it, its content as a list of typed elements
 * plus key-value extension data, gift details, and type and subtype codes. The nested parts are
 * created by field initialisers, so speaker, content and gift are non-null on a new instance.
 */
package com.tencent.ilivesdk.messageservice_interface.model;

import java.util.ArrayList;

public class MessageData {
    //成员
    public SpeakerInfo speaker = new SpeakerInfo();
    //内容
    public MsgContent content = new MsgContent();

    public int msgType;  //指令
    public int msgSubType; //指令子命令 (1是聊天弹幕、2是图片弹幕)

    public String sessionId;
    /**
     * 消息ID
     */
    public int msgId;

    public GiftInfo gift = new GiftInfo();

    public String text; //系统消息文本

    public static final int TYPE_DEFAULT = 0x21; //IM消息（ 0x21 ）
    public static final int SUB_TYPE_TEXT = 0x01;

    public static final int SUB_TYPE_IMAGE = 0x02;

    //子消息类型
    public static final int ELEMENT_TEXT = 1;
    public static final int ELEMENT_IMAGE = 2;
    public static final int ELEMENT_GIFT = 3;
    public static final int ELEMENT_EXT = 4;
    public static final int ELEMENT_CUSTOM = 5;

    /**
     * The nested classes are inner, not static, so they can only be created from an existing
     * MessageData, e.g. msg.new MsgElement().
     */
    public class SpeakerInfo {
        public String avatarUrl; //头像（logo_url）
        public long uid;  //用户的uid
        public String nickname; //用户的昵称
        public String openId; //用户的openid
        public int gender; //用户的性别
        public String city; //用户的城市
    }

    public class MsgContent {
        //子消息
        public ArrayList<MsgElement> elements = new ArrayList<>();
        //ext
        public ArrayList<ExtData> extData = new ArrayList<>();

    }

    //ext结构
    public class ExtData {
        //key-value对
        public int key;
        /**
         * Held as raw bytes; no decoding is applied here.
         */
        public byte[] value;
    }

    public class MsgElement {
        //体支持多种类型
        public int elementType;
        /**
         * Every element allocates both a text part and an image part, whatever its elementType is.
         */
        public TextElement text = new TextElement();
        public ImageElement image = new ImageElement();
        public long timestamp; //消息时间戳
    }

    /**
     * Text is kept as raw bytes, so whoever reads it chooses the charset for decoding.
     */
    public class TextElement {
        //text弹幕的内容
        public byte[] content;
    }

    public class ImageElement {
        //url类
        public String url;
    }

    public class GiftInfo {
        //礼物ID
        public int giftId;
        //礼物名称
        public String giftName;
        //礼物icon url链接
        public String giftIconUrl;
        //礼物单次发送数量
        public long giftCount;
        //礼物单价
        public long giftPrice;

        //礼物描述
        public String giftDesc;
        //礼物类型
        public int giftType;

        //是否批量礼物
        public boolean isCombo;
        //组合序列号
        public String comboId;

        //礼物是否全麦礼物
        public boolean isSendToAll;
    }
}
