/*
 * Holds one chat message prepared for display: the speaker, text, gift data, optional rich items,
 * flags and timestamp. It can wrap a HummerMessage; setHummerMessage then derives contentFlags and
 * text from it. The nested info classes are inner classes, so each must be created through an
 * enclosing ChatViewMessage instance. Equality compares speaker, then text, then items.
 */
package com.tencent.ilive.uicomponent.chatcomponent.model;

import android.graphics.Bitmap;

import com.tencent.ilive.hummer.HummerElement;
import com.tencent.ilive.hummer.HummerMessage;
import com.tencent.ilive.hummer.ImageElement;
import com.tencent.ilive.hummer.SysFaceElement;
import com.tencent.ilive.hummer.TextElement;
import com.tencent.ilive.uicomponent.chatcomponent_interface.model.UIChatUidInfo;

import java.util.ArrayList;

/*
 * 聊天展示用的消息，可由HummerMessage封装而来
 */
public class ChatViewMessage {

    public interface MsgType {
        int MSG_TYPE_0 = 0;
        int MSG_TYPE_1 = 1;
        int MSG_TYPE_2 = 2;
        int MSG_TYPE_3 = 3;
        int MSG_TYPE_5 = 5;
        int MSG_TYPE_6 = 6;
        int MSG_TYPE_7 = 7;
        int MSG_TYPE_8 = 8;
        int MSG_TYPE_10 = 10;
        int MSG_TYPE_11 = 11;
    }

    public HummerMessage hummerMessage;
    public String summary;
    public String text;
    public SpeakerInfo speaker;
    public int giftCount;//礼物赠送
    public int priority = 0;
    /**
     * Bit 0x01 means the wrapped message has text or system-face elements, and bit 0x02 means it
     * has an image; both are filled in by setHummerMessage.
     */
    public int contentFlags = 0;
    /**
     * FlexibleChatItem renders a gift line only when this holds exactly three entries: text,
     * image, then text.
     */
    public FlexibleChatItem.Items items;
    public long timestamp;
    public int rank = 0;

    public int styleId;

    public void setItems(FlexibleChatItem.Items items) {
        this.items = items;
    }

    public GiftInfo getGift() {
        return gift;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setContentFlags(int contentFlags) {
        this.contentFlags = contentFlags;
    }

    public FlexibleChatItem.Items getItems() {
        return items;
    }

    public GiftInfo gift;
    public int status;

    /**
     * The default is wall-clock milliseconds at construction; setTimestamp replaces it.
     */
    public ChatViewMessage() {
        timestamp = System.currentTimeMillis();
    }

    /**
     * Being a non-static inner class, this is created as message.new SpeakerInfo(), and it is
     * bound to that message instance.
     */
    public class SpeakerInfo {
        public String userId;
        public String nickname;
        /**
         * The initializer creates EffectInfo through the same enclosing ChatViewMessage as this
         * speaker.
         */
        public EffectInfo effects = new EffectInfo();
        public boolean self = false;
        public Bitmap avatar;
        public UIChatUidInfo uidInfo;

        public String getUserId() {
            return userId;
        }

        public boolean isSelf() {
            return self;
        }

        /**
         * uidInfo must be set, or this dereference fails.
         */
        public long getUid() {
            return uidInfo.userId;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Reads the same flag as isSelf.
         */
        public boolean isSelfSpeaker() {
            return self;
        }

        public void setSelf(boolean is_self) {
            self = is_self;
        }

        public void setNickname(String nickname){
            this.nickname = nickname;
        }

    }

    public class EffectInfo {
        public int count;
        public int level;
        public int type;
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;

        /**
         * Starts empty rather than null, so callers can iterate or add without a check.
         */
        public ArrayList<EffectElement> elements = new ArrayList<>();
        public int id;
        public int affectArea;
        public int priority;
    }

    public class EffectElement {
        public int type;
        public int fgColor;
        public int bgColor;
        public String font;
        public String path;
        public int width;
        public int height;
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
    }

    public class GiftInfo {
        public int giftId;
        public String senderName;
        public String description;
        public String iconUrl; // 礼物图标
        public String animationUrl; // 礼物动画
        public String backgroundUrl; // 礼物背景img
        public boolean isCombo; // 是否是连击礼物

        public long comboId; //连击组的id
        public int count; // 连击次数
        public long price;
        public int level;
        public int type;
        public String giftName;
        public String imageUrl;
        public static final int CODE_101 = 101;
        public static final int CODE_102 = 102;
        public static final int CODE_104 = 104;
        public static final int CODE_105 = 105;
        public static final int CODE_106 = 106;
        public static final int CODE_107 = 107;
        public static final int CODE_125 = 125;
        public static final int CODE_150 = 150;
        public static final int CODE_160 = 160;
    }

    public HummerMessage getHummerMessage() {
        return hummerMessage;
    }

    public int getContentFlags() {
        return contentFlags;
    }

    public int getPriority() {
        return priority;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public long msgId;

    public long getMsgId() { return msgId; }

    public SpeakerInfo getSpeaker() {
        return speaker;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * ORs one bit per element kind. For example, a text element plus an image element gives 0x03,
     * and only system faces give 0x01. Other element kinds add nothing. A null message or one with
     * no elements yields 0.
     */
    public static int computeContentFlags(HummerMessage message) {
        int flags = 0x00;
        if (message == null || message.getElements().size() == 0) {
            return flags;
        }

        for (HummerElement element : message.getElements()) {
            if (element instanceof TextElement || element instanceof SysFaceElement) {
                flags = flags | 0x01;
            } else if (element instanceof ImageElement) {
                flags = flags | 0x02;
            }
        }
        return flags;
    }

    public void setSpeaker(SpeakerInfo speaker) {
        this.speaker = speaker;
    }

    public void setStyleId(int style_id) {
        this.styleId = style_id;
    }

    public int  getStyleId() { return this.styleId;}

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Passing null stores null but leaves the previous contentFlags and text as they were.
     */
    public void setHummerMessage(HummerMessage message) {
        hummerMessage = message;
        if (hummerMessage != null) {
            setContentFlags(computeContentFlags(hummerMessage));
            setText(hummerMessage.toString());
        }
    }

    public String getText(){
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setGiftCount(int count) {
        this.giftCount = count;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMsgId(long msgId) { this.msgId = msgId; }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * A null speaker on both sides counts as equal without looking at text or items, and so does
     * null text on both sides with equal speakers. SpeakerInfo and Items do not override equals,
     * so those comparisons match only the same objects. The text comparison uses String content.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (obj instanceof ChatViewMessage) {
            ChatViewMessage other = (ChatViewMessage) obj;
            if (other.speaker == null && this.speaker == null) {
                return true;
            }
            if (other.speaker != null && this.speaker != null && other.speaker.equals(this.speaker)) {
                if (other.text == null && this.text == null) {
                    return true;
                }
                if (other.text != null && this.text != null && other.text.equals(this.text)) {
                    if (other.items == null && this.items == null) {
                        return true;
                    }
                    if (other.items != null && this.items != null && other.items.equals(this.items)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
