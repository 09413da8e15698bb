/*
 * A public-screen item, of the type passed to the base class as 9, that inflates the
 * listitem_chat_effect_msg layout and shows the message text in its msg_content_tw view with a
 * semi-transparent shadow. A recycled view is reused only when its item-type tag matches, and new
 * views are tagged so they can be reused later.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponent.model.ChatViewMessage;
import com.tencent.ilive.uicomponent.chatcomponent.model.PublicScreenItem;

public class HintChatEffectItem extends PublicScreenItem {
    public ChatViewMessage message;

    public HintChatEffectItem() {
        super(9);
    }

    public void setMessage(ChatViewMessage msg) {
        message = msg;
    }

    public ChatViewMessage getMessage() {
        return message;
    }

    @Override
    public View createView(Context context, View convertView, ViewGroup parent) {
        if (convertView != null) {
            Integer tag = (Integer) convertView.getTag(R.id.tag_item_type);
            // A view that has no tag or a different tag is dropped and a new one is inflated.
            if (tag == null || tag != this.itemType) {
                convertView = null;
            }
        }

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_chat_effect_msg, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // The tag lets later calls recognise this view as reusable for the same item type.
            convertView.setTag(R.id.tag_item_type, getItemType());
        }

        TextView mKeyTV = (TextView) convertView.findViewById(R.id.msg_content_tw);
        // 半透明黑色阴影
        mKeyTV.setShadowLayer(1, 0, 0.5f, 0x80000000);
        // The shadow and text are set on every call, so reused views are refreshed too. message
        // must be non-null here, or getText throws a NullPointerException.
        mKeyTV.setText(message.getText());

        return convertView;
    }
}
