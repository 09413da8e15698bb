/*
 * Renders a public-screen row announcing that a user entered the live room, built from the
 * ChatViewMessage given to setMessage. createView reuses a recycled row only when its type tag
 * matches, and otherwise inflates a new one. It then rebuilds the text each time: a prefix from
 * getPrefix(extraCount) plus the trimmed speaker nickname, styled and clickable, followed by the
 * fixed entry phrase. The layout's label container is hidden on every binding. Equality is
 * delegated to the wrapped messages.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponent.helper.ChatLinkMovementMethod;
import com.tencent.ilive.uicomponent.chatcomponent.helper.LongWordBreaker;
import com.tencent.ilive.uicomponent.chatcomponent.model.ChatViewMessage;
import com.tencent.ilive.uicomponent.chatcomponent.model.PublicScreenItem;

public class UserEnterMessageItem extends PublicScreenItem {

    /**
     * Must hold a message with a non-null speaker before createView runs, because the nickname is
     * read without null checks on either.
     */
    public ChatViewMessage message;

    public UserEnterMessageItem() {
        super(4);
    }

    public void setMessage(ChatViewMessage message) {
        needsRefresh = true;
        this.message = message;
    }

    public ChatViewMessage getMessage() {
        return message;
    }

    /**
     * Two items are equal only when both wrap non-null messages that ChatViewMessage.equals
     * accepts; an item whose message is null equals nothing but itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof UserEnterMessageItem) {
            ChatViewMessage other = ((UserEnterMessageItem) obj).message;
            if (other != null && this.message != null) {
                return other.equals(this.message);
            }
        }
        return false;
    }

    @Override
    public View createView(Context context, View convertView, ViewGroup parent) {
        // A recycled view whose type tag is missing or belongs to another row type is dropped, so
        // findViewById below never runs against a different layout.
        if (convertView != null) {
            Integer type = (Integer) convertView.getTag(R.id.tag_item_type);
            if (type == null || type != getItemType()) {
                convertView = null;
            }
        }

        // The type tag written here is what the check above reads when this view is recycled
        // later.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_user_enter_room_msg, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                     ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.setTag(R.id.tag_item_type, getItemType());
        }
        TextView content = (TextView) convertView.findViewById(R.id.msg_content_tw);

        // 设置文字效果
        content.setTextColor(0xCCFFFFFF);
        content.setTypeface(null, Typeface.BOLD);
        content.setShadowLayer(1, 0, 0.5f, 0x80000000);

        // 计算文字颜色、名称
        String nickname = message.getSpeaker().getNickname();
        // A null nickname becomes the empty string. normalize returns its input unchanged, so the
        // name is the trimmed nickname as is.
        String userName = LongWordBreaker.normalize(nickname == null ? "" : nickname.trim());
        message.getStatus();
        // Size is set in sp on every binding, so a recycled view cannot keep a size set elsewhere.
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // An empty nickname clears the TextView's text, so a recycled row shows no earlier name.
        if (!TextUtils.isEmpty(userName)) {
            // The click and colour spans cover only the prefix and name. For example, a
            // 2-character prefix and the name "Tom" give spans over 0..5, and " 进入直播间" stays
            // unstyled.
            String prefix = getPrefix(extraCount);
            String middle = " 进入直播间";
            SpannableString nameSpan = new SpannableString(prefix + userName + middle);
            nameSpan.setSpan(new PublicScreenItem.NoLineClickSpan(message, userName),
                             0, prefix.length()+userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nameSpan.setSpan(new ForegroundColorSpan(0xCCFFFFFF),
                             0, prefix.length()+userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without a link movement method the click span would not receive taps; this shared
            // instance also logs and absorbs touch exceptions.
            content.setMovementMethod(ChatLinkMovementMethod.getInstance());
            content.setLongClickable(false);
            content.setText(nameSpan);
        } else {
            content.setText("");
        }

        // Every binding clears the label container's click listener and hides it, so this row type
        // never shows the QQ or user label. The label text still gets its bold style and shadow.
        View levelLayout = convertView.findViewById(R.id.msg_label_container);
        ImageView qqIcon = (ImageView)convertView.findViewById(R.id.msg_qq_label_iv);
        TextView user_tv = (TextView)convertView.findViewById(R.id.msg_user_label_tv);
        user_tv.setTypeface(null, Typeface.BOLD);
        user_tv.setShadowLayer(1, 0, 0.5f, 0x80000000);
        levelLayout.setOnClickListener(null);
        levelLayout.setVisibility(View.GONE);
        return convertView;
    }
}
