/*
 * A public-screen chat item, of the type passed to the base class as 10, that shows a message's
 * text in a bold white single TextView with padding, a shadow and the chat_msg_bg background. A
 * recycled view is reused only when its item-type tag matches. Two items are equal when both hold
 * non-null, equal messages.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class FollowAnchorMessageItem extends PublicScreenItem {
    public ChatViewMessage message;

    public FollowAnchorMessageItem() {
        super(10);
    }

    public void setMessage(ChatViewMessage msg) {
        message = msg;
    }

    public ChatViewMessage getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof FollowAnchorMessageItem) {
            FollowAnchorMessageItem item = (FollowAnchorMessageItem) obj;
            // Two different items whose messages are null are never equal.
            return item.message != null && this.message != null && item.message.equals(this.message);
        }

        return false;
    }

    @Override
    public View createView(Context context, View convertView, ViewGroup parent) {
        TextView mKeyTV = null;
        if (convertView != null) {
            Integer tag = (Integer) convertView.getTag(R.id.tag_item_type);
            // This method never sets the tag, so only a view that already carries a matching tag
            // is reused.
            if (tag != null && tag == this.itemType) {
                mKeyTV = (TextView) convertView;
                // A reused view gets fresh layout params but keeps the styling it already has.
                mKeyTV.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }
        }

        if (mKeyTV == null) {
            // Styling is applied only to a newly created TextView.
            mKeyTV = new TextView(context);
            mKeyTV.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            mKeyTV.setTextColor(Color.WHITE);
            mKeyTV.setLineSpacing(0, 1.15f);
            mKeyTV.setPadding(
                    UIUtil.dp2px(context, 10f),
                    UIUtil.dp2px(context, 2f),
                    UIUtil.dp2px(context, 10f),
                    UIUtil.dp2px(context, 2f));
            mKeyTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mKeyTV.setTypeface(null, Typeface.BOLD);
            // 半透明黑色阴影
            mKeyTV.setShadowLayer(1, 0, 0.5f, 0x80000000);
            mKeyTV.setBackgroundResource(R.drawable.chat_msg_bg);
        }

        // The text is set on every call, new or reused. message must be non-null here, or getText
        // throws a NullPointerException.
        mKeyTV.setText(LongWordBreaker.normalize(this.message.getText()));
        return mKeyTV;
    }
}
