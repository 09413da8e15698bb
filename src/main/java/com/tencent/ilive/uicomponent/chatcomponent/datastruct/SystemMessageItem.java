/*
 * Shows a system message as a single bold TextView on the chat_msg_bg background, without
 * inflating a layout. createView reuses convertView only when its tag_item_type tag equals
 * itemType; otherwise it creates and styles a new TextView. It then sets the text to
 * "nickname:text" when a nickname exists, or to the message text alone, passed through
 * LongWordBreaker.normalize.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponent.helper.LongWordBreaker;
import com.tencent.ilive.uicomponent.chatcomponent.model.ChatViewMessage;
import com.tencent.ilive.uicomponent.chatcomponent.model.PublicScreenItem;

/**
 * 系统消息
 */
public class SystemMessageItem extends PublicScreenItem {
    public ChatViewMessage message;

    /**
     * Passes 3 to PublicScreenItem as the item type compared in createView.
     */
    public SystemMessageItem() {
        super(3);
    }


    public void setMessage(ChatViewMessage msg) {
        this.message = msg;
    }

    public ChatViewMessage getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof SystemMessageItem) {
            SystemMessageItem that = (SystemMessageItem) obj;
            if (that.message != null && this.message != null) {
                return that.message.equals(this.message);
            }
        }
        return false;
    }


    @Override
    public View createView(final Context context, View convertView, ViewGroup parent) {
        TextView msgTW = null;
        if (convertView != null) {
            Integer viewType = (Integer) convertView.getTag(R.id.tag_item_type);
            // A reused view keeps the styling it was given when created; only its layout params
            // are reset.
            if (viewType != null && viewType == this.itemType) {
                msgTW = (TextView) convertView;
                msgTW.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.WRAP_CONTENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            }
        }

        if (msgTW == null) {
            msgTW = new TextView(context);
            msgTW.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            msgTW.setTextColor(0xffa4ffe5);
            msgTW.setLineSpacing(0f, 1.15f);
            msgTW.setPadding(UIUtil.dp2px(context, 10), UIUtil.dp2px(context, 2), UIUtil.dp2px(context, 10), UIUtil.dp2px(context, 2));
            msgTW.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            msgTW.setTypeface(null, Typeface.BOLD);
            // Shadow radius 1 with a half-pixel downward offset, in half-transparent black.
            msgTW.setShadowLayer(1f, 0, 0.5f, 0x80000000);
            msgTW.setBackgroundResource(R.drawable.chat_msg_bg);
        }


        String speaker = message.getSpeaker().getNickname();
        // Example: nickname "Sys" and text "hi" give "Sys:hi". An empty or null nickname gives
        // just "hi".
        if (!TextUtils.isEmpty(speaker)) {
            speaker += ":" + message.getText();
        } else {
            speaker = message.getText();
        }

        msgTW.setText(LongWordBreaker.normalize(speaker));

        return msgTW;
    }
}
