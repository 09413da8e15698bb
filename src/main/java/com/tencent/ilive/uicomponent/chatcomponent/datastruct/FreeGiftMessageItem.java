/*
 * A public-screen item, of the type passed to the base class as 5, that shows a free-gift message.
 * It combines a level prefix, the speaker's nickname cut to a maximum length and the gift count,
 * then puts the result into msg_name_tw of an inflated layout. Recycled views are reused only when
 * their item-type tag matches, and new views are tagged for later reuse.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;
import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponent.model.ChatViewMessage;
import com.tencent.ilive.uicomponent.chatcomponent.model.PublicScreenItem;

public class FreeGiftMessageItem extends PublicScreenItem {
    public ChatViewMessage message;

    public FreeGiftMessageItem() {
        super(5);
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
        } else if (obj instanceof FreeGiftMessageItem) {
            FreeGiftMessageItem item = (FreeGiftMessageItem) obj;
            return item.message != null && this.message != null && item.message.equals(this.message);
        }

        return false;
    }

    @Override
    public View createView(Context context, View convertView, ViewGroup parent) {
        if (convertView != null) {
            Integer tag = (Integer) convertView.getTag(R.id.tag_item_type);
            // A view that has no tag or a different tag is discarded, so a fresh layout is
            // inflated.
            if (tag == null || tag != this.itemType) {
                convertView = null;
            }
        }

        // A reused view leaves needsRefresh as it was; only inflating a new view forces it to
        // true.
        if (convertView != null) {
            if (this.needsRefresh) {
            } else {
                this.needsRefresh = false;
            }
        } else {
            this.needsRefresh = true;
        }

        // Text is filled in for both new and reused views. New views are tagged with the
        // item type so they can be reused.
        if (convertView == null) {
            // Logs through the component adapter each time a new view has to be inflated.
            ChatComponentImpl.getAdapter().getLog().i("FreeGiftMessageItem", "convertView = null, need get new");
            convertView = View.inflate(context, R.layout.chat_msg_freegift_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView.setTag(R.id.tag_item_type, getItemType());
        }

            // With a null message the view is returned without setting text, so a reused view
            // keeps its old text.
            if (this.message != null) {
                // getSpeaker() must return non-null here.
                CharSequence name = message.getSpeaker().getNickname();

                // getStatus serves as the maximum name length. A longer name keeps maxCount - 1
                // characters plus "...", so a limit of 5 turns "abcdefg" into "abcd...". A limit
                // of 0 with a non-empty name gives "...".
                int maxCount = message.getStatus();
                if (name.length() > maxCount) {
                    // Concatenating with "..." turns the name into a plain String. A negative
                    // limit also gives just "...".
                    name = name.subSequence(0, Math.max(0, maxCount - 1)) + "...";
                }
                // The prefix comes from getPrefix, keyed by the inherited extraCount.
                int level = extraCount;
                StringBuffer userIntroSpanBuilder = new StringBuffer(getPrefix(level));
                userIntroSpanBuilder.append(name);

                new SpannableString(userIntroSpanBuilder);
                // Fixed text and the gift count are appended. For example, with a prefix P, the
                // name "abcd..." and a count of 3, the result is P followed by "abcd... 送给主播
                // 玫瑰x3".
                userIntroSpanBuilder.append(" 送给主播").append(" 玫瑰x").append(message.getGiftCount());

                TextView mKeyTV = (TextView) convertView.findViewById(R.id.msg_name_tw);
                mKeyTV.setText(userIntroSpanBuilder);
            }

        return convertView;
    }
}
