/*
 * Builds the landscape chat row for a gift message. createView reuses a recycled row only when the
 * row's item-type tag matches, and it swaps the background for combo gifts. It then fits four
 * parts into one line: the speaker name, "送出" followed by the gift name, the gift icon, and the
 * suffix text. Widths are estimated with measureText in units of one 14dp character, and the
 * speaker name or gift name is cut with an ellipsis when the estimate overflows. The avatar is
 * loaded by user id, and tapping it dispatches the speaker's uid info, as the name span does.
 */
package com.tencent.ilive.uicomponent.chatcomponent.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;
import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.CenterIconImageSpan;
import de.hdodenhof.circleimageview.CircleImageView;
import com.tencent.ilive.uicomponent.chatcomponent.helper.ChatLinkMovementMethod;
import com.tencent.ilive.uicomponent.chatcomponent.helper.LongWordBreaker;

/**
 * 横屏的列表项
 */
public class LandScapeFlexibleChatItem extends PublicScreenItem {
    /**
     * Message drawn by createView. When it is null, createView clears the text and loads no
     * avatar, and the avatar click does nothing.
     */
    public ChatViewMessage chatMessage;
    public final String logTag = "LandScapeFlexibleChatItem";
    public final String nameSeparator = "   ";
    public final String ellipsis = "...";
    /**
     * Shows default_face while the avatar loads and when loading fails. Decoded bitmaps are cached
     * in memory as RGB_565, which uses two bytes per pixel and has no alpha channel.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_face)
            .showImageOnFail(R.drawable.default_face)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public LandScapeFlexibleChatItem() {
        // Registers TYPE_EIGHT, which createView stores as the row's view tag and later compares
        // to decide whether a recycled view can be reused.
        super(TYPE_EIGHT);
    }


    public void setChatMessage(ChatViewMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public ChatViewMessage getChatMessage() {
        return this.chatMessage;
    }

    @Override
    public boolean equals(Object o) {
        // By operator precedence this reads as (o non-null and the same instance) or (o is this
        // type and both messages are non-null and equal). Two distinct items that both hold null
        // messages are therefore not equal.
        return !(null == o)
                && (this == o)
                || (o instanceof LandScapeFlexibleChatItem
                && (null != ((LandScapeFlexibleChatItem) o).chatMessage
                && null != chatMessage
                && ((LandScapeFlexibleChatItem) o).chatMessage.equals(chatMessage)));
    }

    @Override
    public View createView(Context context, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view != null) {
            // A recycled view is kept only if its tag equals getItemType(). An untagged view or
            // one from another row type is dropped and reinflated, so lookups of this layout's ids
            // are never done on a foreign layout.
            Integer itemType = (Integer) view.getTag(R.id.tag_item_type);
            if (itemType != null) {
                if (itemType != getItemType()) {
                    view = null;
                }
            } else {
                view = null;
            }
        }
        // needsRefresh stays false only for a reused row that was already clean. A new inflation
        // or a pending refresh sets it, and getView clears it after createView returns.
        if (view != null && !needsRefresh) {
            needsRefresh = false;
        } else {
            needsRefresh = true;
        }
        if (view == null) {
            ChatComponentImpl.getAdapter().getLog().verbose("FlexibleChatItem", "convertView = null, need get new");
            view = View.inflate(context, R.layout.listitem_landscape_flexible_msg, null);
            // Wrap-content list params are set here because the view is inflated without a parent,
            // so the layout file's root params are not applied.
            view.setLayoutParams(new AbsListView.LayoutParams
                    (AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            view.setTag(R.id.tag_item_type, getItemType());
        }
        ImageView background = view.findViewById(R.id.luxury_item_image_bkg);
        TextView combinedContent = view.findViewById(R.id.msg_content_tw);

        // Combo gifts show the luxury image and remove the root background. Every other message
        // hides the image and restores chat_msg_bg, so a recycled row never keeps the previous
        // message's styling.
        if (chatMessage != null && chatMessage.gift != null && chatMessage.gift.isCombo) {
            view.findViewById(R.id.item_root).setBackground(null);
            background.setVisibility(View.VISIBLE);

        } else {
            background.setVisibility(View.GONE);
            view.findViewById(R.id.item_root).setBackgroundResource(R.drawable.chat_msg_bg);
        }

        // Text is built only when the speaker has a nickname. setText(null) first clears text left
        // from a recycled row before the spans are appended.
        if (chatMessage != null && chatMessage.getSpeaker().getNickname() != null) {
            combinedContent.setText(null);

            int contentWidth = 0;
            // Uses the list's actual width in pixels. Without a parent it falls back to 291dp.
            if (parent != null) {
                contentWidth = parent.getWidth();
            } else {
                contentWidth = UIUtil.dp2px(combinedContent.getContext(), 291);
            }

            // One estimated character is 14dp in pixels. All width budgets below are this value
            // multiplied by measureText units.
            int textSizePixels = UIUtil.dp2px(combinedContent.getContext(),14);
            ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "textSize is " + textSizePixels);
            ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "contentWidth is " + contentWidth);


            // Expects exactly three items in the order text, image, text. With any other count the
            // content is left empty, and with other item types at these positions the casts throw.
            if (chatMessage.getItems() != null && chatMessage.getItems().items.size() == 3) {
                FlexibleChatItem.TextItem prefix = (FlexibleChatItem.TextItem) chatMessage.getItems().items.get(0);
                FlexibleChatItem.ImageItem giftIcon = (FlexibleChatItem.ImageItem) chatMessage.getItems().items.get(1);
                FlexibleChatItem.TextItem suffix = (FlexibleChatItem.TextItem) chatMessage.getItems().items.get(2);

                //图标的宽度
                Drawable drawable = new BitmapDrawable(giftIcon.bitmap);
                int giftIconHeight = UIUtil.dp2px(ChatComponentImpl.getAppContext(), 28);
                //单位是像素
                int giftIconWidth = giftIconHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "iconWidth is " + giftIconWidth);

                // The suffix is budgeted at twice its measured width. For example, "x10" measures
                // ceil(1.5) = 2, so it reserves 4 character widths.
                int suffixActual = 2 * measureText(suffix.text);
                ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "giftCountLength is " + suffixActual);

                //总共的宽度减去数量和图标占据的之后剩余的宽度  左右各预留一个字符宽度
                //单位是px
                int remainingWidth = contentWidth - giftIconWidth - textSizePixels * 2 - suffixActual * textSizePixels;
                ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "namesSpace is " + remainingWidth);

                //礼物名称的长度
                int giftNameLength = measureText(prefix.text);
                ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "giftNameItemLength is " + giftNameLength);

                int actualGiftNameLength = giftNameLength;
                // At most three units of the gift name are reserved up front. Any extra is granted
                // only if the speaker name leaves room for it.
                if (actualGiftNameLength > 3) {
                    actualGiftNameLength = 3;
                }

                //用户剩余的宽度
                int restSpace = remainingWidth - (actualGiftNameLength + 2) * textSizePixels;
                ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameExtraSpace is " + restSpace);

                String speakerName = chatMessage.getSpeaker().getNickname().trim();
                ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameChars is " + speakerName);
                int speakerNameChars = measureText(speakerName);
                ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameLength is " + speakerNameChars);

                int speakerNameSpace = (speakerNameChars) * textSizePixels;
                ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameSpace is " + speakerNameSpace);
                ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameExtraSpace is " + restSpace);


                boolean needSplitSpeakerName = false;
                boolean needSplitGiftName = false;
                //用户名的宽度加上礼物名称和数量的宽度是否超过总宽度
                //超了则截取用户名字
                if (speakerNameSpace > restSpace) {
                    ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameSpace > speakerNameExtraSpace");
                    ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameSpace " + speakerNameSpace);
                    ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameExtraSpace " + restSpace);
                    speakerNameChars = restSpace / textSizePixels;
                    needSplitSpeakerName = true;
                    ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "needSplitSpeakerName");

                    if (actualGiftNameLength < giftNameLength) {
                        needSplitGiftName = true;
                        ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "needSplitGiftName");
                        giftNameLength = actualGiftNameLength;
                    }
                } else {
                    ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameSpace <= speakerNameExtraSpace");
                    // The name fits. A gift name over three units keeps its full length only if
                    // the space left after the name exceeds the width of the extra units plus two
                    // characters.
                    if (actualGiftNameLength < giftNameLength) {
                        ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "giftNameLength < giftNameItemLength");
                        ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "giftNameLength " + actualGiftNameLength);
                        ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "giftNameItemLength " + giftNameLength);
                        int needFullSpace = textSizePixels * (giftNameLength - actualGiftNameLength + 2);
                        int restSpace1 = restSpace - speakerNameSpace;
                        if (restSpace1 > needFullSpace) {
                            ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameExtraSpace - speakerNameSpace > needFullSpace");
                            ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameExtraSpace " + restSpace);
                            ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "needFullSpace " + needFullSpace);
                            ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameSpace " + speakerNameSpace);
                        } else {
                            ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameExtraSpace - speakerNameSpace <= needFullSpace");
                            // Example: a four-unit name (168px) leaves 156px. A six-unit gift
                            // needs 42*(6-3+2) = 210px, which is more, so the length becomes 3 +
                            // 154/42 = 6.
                            int finalTypeSpace = restSpace1 - 2;
                            giftNameLength = actualGiftNameLength + finalTypeSpace / textSizePixels;
                            needSplitGiftName = true;
                            ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "giftNameLength " + giftNameLength);
                        }
                    }

                }

                String intactName = speakerName.trim();
                if (needSplitSpeakerName) {
                    ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "needSplitSpeakerName");
                    ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerName " + intactName);
                    ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameLength " + speakerNameChars);

                    // Keeps three units fewer than the computed budget before appending "..." (7
                    // units give index 4), leaving room for the ellipsis and the trailing space.
                    intactName = LongWordBreaker.breakAt(intactName, speakerNameChars - 1 - 2) + ellipsis;

                    ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerName " + intactName);
                    ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "speakerNameLength " + speakerNameChars);
                }

                String typeName = "送出" + prefix.text;
                if (needSplitGiftName) {
                    ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "needSplitGiftName");
                    // The cut uses giftNameLength - 1 characters plus "...", and only when more
                    // than one unit remains. Units equal characters only for the CJK range
                    // measureText counts as 1.
                    if (giftNameLength > 1) {
                        typeName = "送出" + prefix.text.substring(0, giftNameLength - 1) + ellipsis;
                    }
                    ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "giftName " + typeName);
                    ChatComponentImpl.getAdapter().getLog().debug("LandScapeFlexibleChatItem_text", "giftNameLength " + giftNameLength);

                }
                int extraCount = this.extraCount;
                StringBuffer nameBuffer = new StringBuffer();
                // getPrefix is final in the base class and returns an empty string, so extraCount
                // adds nothing to the name.
                nameBuffer.append(getPrefix(extraCount));
                nameBuffer.append(intactName);
                nameBuffer.append(" ");
                SpannableString span = new SpannableString(nameBuffer);
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, nameBuffer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Makes the bold name clickable so that a tap dispatches the speaker's uid info
                // through NoLineClickSpan.
                span.setSpan(new NoLineClickSpan(chatMessage, nameBuffer.toString()), 0, nameBuffer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Draws the name in white with 0xcc alpha.
                span.setSpan(new ForegroundColorSpan(0xccffffff), 0, nameBuffer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                combinedContent.append(span);
                // ClickableSpan only receives taps when a link movement method is set. Long-click
                // is turned off for this text view.
                combinedContent.setMovementMethod(ChatLinkMovementMethod.getInstance());
                combinedContent.setLongClickable(false);
                ChatComponentImpl.getAdapter().getLog().debug(logTag, "getView: name is " + span.toString());

                SpannableString typeNameSpanHolder = new SpannableString(typeName);
                // The gift text gets bold or color spans only when the message item sets the
                // matching has-flag. Otherwise it inherits the TextView's style.
                if (prefix.hasBold) {
                    typeNameSpanHolder.setSpan(new StyleSpan(prefix.bold ? Typeface.BOLD : Typeface.NORMAL), 0, typeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                if (prefix.hasColor) {
                    typeNameSpanHolder.setSpan(new ForegroundColorSpan(prefix.color), 0, typeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                combinedContent.append(typeNameSpanHolder);

                // The three-character placeholder is replaced on screen by the icon span, so its
                // letters never show.
                SpannableString giftInfoPic = new SpannableString("pic");
                // Bounds must be set before the span draws. They use the same scaled width that
                // was subtracted from the budget above.
                drawable.setBounds(0, 0, giftIconWidth, giftIconHeight);
                CenterIconImageSpan imageSpan = new CenterIconImageSpan(drawable);
                giftInfoPic.setSpan(imageSpan, 0, giftInfoPic.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                combinedContent.append(giftInfoPic);


                // The suffix is shown in full and never truncated. Its spans cover suffix.text's
                // length.
                SpannableString giftNameAndCount = new SpannableString(LongWordBreaker.normalize(suffix.text));
                if (suffix.hasBold) {
                    giftNameAndCount.setSpan(new StyleSpan(suffix.bold ? Typeface.BOLD : Typeface.NORMAL), 0, suffix.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (suffix.hasColor) {
                    giftNameAndCount.setSpan(new ForegroundColorSpan(suffix.color), 0, suffix.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                combinedContent.append(giftNameAndCount);
            } else {
                combinedContent.setText(null);
            }

        } else {
            combinedContent.setText(null);
        }

        final CircleImageView headImage = view.findViewById(R.id.msg_face);
        // The listener is replaced on every bind and reads the field at click time, so a recycled
        // avatar always reports this item's current message.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatMessage != null) {
                    ChatComponentImpl.dispatchClickEvent(chatMessage.speaker.uidInfo);
                }
            }
        });

        if (chatMessage != null && chatMessage.speaker.userId != null) {
            // Passes the speaker's userId as the image address. Only loading failures are acted
            // on, and those are only logged.
            ChatComponentImpl.getAdapter().getImageLoader().displayImage(
                    chatMessage.speaker.userId, headImage,
                    imageOptions,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUrl, View view) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUrl, View view, String failReason) {
                            if (ChatComponentImpl.getAdapter() != null) {
                                ChatComponentImpl.getAdapter().getLog().verbose("LandScapeFlexibleChatItem", "onLoadingFailed url is " + imageUrl + " reason is " + failReason);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUrl, View view) {
                        }
                    }
            );
        }
        return view;
    }


    /**
     * Estimates display width in character units: each char in U+4E00 to U+9FA5 counts 1, and
     * every other char counts 0.5. The total is rounded up, so "ab中" gives 2 and "abc" gives
     * ceil(1.5) = 2.
     */
    public int measureText(String text) {
        double count = 0;
        for (int i = 0; i < text.length(); i++) {
            String s = text.substring(i, i + 1);
            if (s.matches("[\u4e00-\u9fa5]")) {
                count++;
            } else {
                count = count + 0.5;
            }
        }
        return (int) Math.ceil(count);
    }

}
