/*
 * Holds one chat message as plain mutable fields: a type code from the TYPE_ constants, a sequence
 * and timestamp, sender info, a text string, content elements and gift details. Each new message
 * creates its speaker, content, element and gift objects, and each MsgElement creates its text and
 * image, so callers can write into them without null checks. The lists in MsgContent,
 * speaker.uidInfo and every String or byte[] field start null.
 */
package com.tencent.ilive.uicomponent.chatcomponent_interface.model;

import java.util.ArrayList;

public class ChatMessageData {
    //消息类型
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_GIFT = 3;
    public static final int TYPE_LIKE = 4;
    public static final int TYPE_SYSTEM = 5;
    //来源
    public static final int SOURCE_LIVE = 1;
    public static final int SOURCE_REPLAY = 2;

    public SpeakerInfo speaker = new SpeakerInfo();

    public int messageType;
    /**
     * Stored as int, unlike GiftInfo.timestamp, which is a long.
     */
    public int timestamp;

    public MsgContent content = new MsgContent();

    public MsgElement element = new MsgElement();

    public String text;

    public int sequence;

    public GiftInfo gift = new GiftInfo();

    /**
     * The nested classes are non-static, so building one from outside needs an enclosing message,
     * e.g. msg.new SpeakerInfo().
     */
    public class SpeakerInfo {
        public String avatarUrl;
        public String nickName;
        public int level;
        public UIChatUidInfo uidInfo;
    }

    public class ExtData {
        public int type;
        public byte[] data;
    }

    public class MsgContent {
        public ArrayList<MsgElement> elements;
        public ArrayList<ExtData> extData;
    }

    public class MsgElement {
        public TextElement text = new TextElement();
        public ImageElement image = new ImageElement();
        public int type;
        public long uin;
    }

    public class TextElement {
        public byte[] data;
    }

    public class ImageElement {
        public String url;
    }

    public class GiftInfo {
        public long senderUin;
        public String senderName;
        public String giftName;
        public String giftIcon;
        public String receiverName;
        public boolean isFree;
        public long timestamp;
        public boolean isCombo;
        public int giftId;
        public int giftCount;
        public long comboSeq;
    }

}
