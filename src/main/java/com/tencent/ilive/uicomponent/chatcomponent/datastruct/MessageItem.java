/*
 * Builds one public chat row: a bold, clickable speaker name followed by the message's text and
 * system-face elements, plus a round avatar. createView first decides whether a recycled row can
 * be reused by comparing its tag_item_type tag with itemType; otherwise it inflates
 * listitem_chat_msg. It then either puts cachedText back on the text view, when extraCount from
 * the superclass is 0 and a cache exists, or rebuilds the spans element by element. Last, it wires
 * the avatar click to dispatchClickEvent and loads the avatar from the speaker's userId through
 * the adapter's image loader.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.hummer.HummerElement;
import com.tencent.ilive.hummer.SysFaceElement;
import com.tencent.ilive.hummer.SystemFaces;
import com.tencent.ilive.hummer.TextElement;
import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;
import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponent.helper.ChatLinkMovementMethod;
import com.tencent.ilive.uicomponent.chatcomponent.helper.LongWordBreaker;
import com.tencent.ilive.uicomponent.chatcomponent.model.ChatViewMessage;
import com.tencent.ilive.uicomponent.chatcomponent.model.PublicScreenItem;

import java.util.List;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 一条公聊信息文本的view
 */
public class MessageItem extends PublicScreenItem {
    /**
     * The message shown by this row. createView and the avatar click handler read this field at
     * the time they run, so a later setMessage changes what a click dispatches.
     */
    public ChatViewMessage message;
    public static final String TAG = "MessageItem";
    public static final boolean ENABLED = true;
    public static final int WHITE = 0xffffffff;
    public static final int GRAY_COLOR = 0xffa7efda;

    public static final int SPECIAL_VALUE = -5999;
    public static final int ZERO = 0;

    //缓存富聊
    public SpannableString cachedText;
    /**
     * Avatar load options: default_face is shown while loading and on failure, bitmaps are kept in
     * the memory cache, and RGB_565 stores two bytes per pixel with no alpha channel.
     */
    public DisplayImageOptions faceOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_face)
            .showImageOnFail(R.drawable.default_face)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    public int loadCount = 0;


    /**
     * Passes 1 to PublicScreenItem. createView tags new rows with getItemType() and drops recycled
     * rows whose tag does not equal itemType.
     */
    public MessageItem() {
        super(1);
    }


    public void setMessage(ChatViewMessage msg) {
        this.message = msg;
    }

    public ChatViewMessage getMessage() {
        return message;
    }

    /**
     * True when getFlag() equals either privilege_message_normal_flag or
     * privilege_message_checked_flag.
     */
    public boolean isNormalOrChecked() {
        return Flag.privilege_message_normal_flag == getFlag() || Flag.privilege_message_checked_flag == getFlag();
    }

    /**
     * Two items are equal only when they are the same instance, or when both are MessageItems with
     * non-null messages that are equal by ChatViewMessage.equals. Two distinct items with null
     * messages are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof MessageItem) {
            MessageItem that = (MessageItem) obj;
            if (that.message != null && this.message != null) {
                return that.message.equals(this.message);
            }
        }
        return false;
    }

    private boolean isHighlighted() {
        // 发言者名字高亮开关，当前始终关闭
        return false;
    }


    /**
     * Returns the row view for this item. convertView is a recycled row from the list and may have
     * been built for another item type.
     */
    @Override
    public View createView(final Context context, View convertView, ViewGroup parent) {
        if (convertView != null) {
            Integer viewType = (Integer) convertView.getTag(R.id.tag_item_type);
            // Unboxing compares the numbers, so a row tagged with another item's type, or not
            // tagged at all, is discarded and a fresh layout is inflated.
            if (viewType == null || viewType != this.itemType) {
                convertView = null;
            }
        }
        if (convertView == null) {
            ChatComponentImpl.getAdapter().getLog().e(TAG, "getView: convertView is null, need create");
            convertView = View.inflate(context, R.layout.listitem_chat_msg, null);
            // WRAP_CONTENT in both directions lets the row size itself to the message. The tag
            // written next is what the check above reads on reuse.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            convertView.setTag(R.id.tag_item_type, getItemType());
        }

        final TextView msgTW = (TextView) convertView.findViewById(R.id.msg_content_tw);

        // Both a message and a nickname are needed to build text; otherwise the else branch clears
        // it.
        if (message != null && message.getSpeaker().getNickname() != null) {
            //extraCount 不为 0 时需要重新生成文本，否则可复用缓存

            if (extraCount == 0) {
                needsRefresh = false;
            } else {
                needsRefresh = true;
                // Resetting extraCount means the next createView for this item reuses the cache,
                // unless extraCount is set again first.
                extraCount = 0;
            }

            // Cleared first because everything below is added with append. Without this, a
            // recycled row would keep the previous item's text in front.
            msgTW.setText(null);
            StringBuilder speakerBuilder;
            String speaker;
            speaker = message.getSpeaker().getNickname();
            // 添加名字前缀
            speaker = speaker.trim();
            // Example: nickname "  Ann " is trimmed to "Ann", giving getPrefix(0) + "Ann: ". Every
            // span below covers that whole string.
            speakerBuilder = new StringBuilder(getPrefix(0));

            speakerBuilder
                    .append(speaker)
                    .append(": ");
            SpannableString speakerSB = new SpannableString(speakerBuilder);
            TextView msgNameTW = (TextView) convertView.findViewById(R.id.msg_name_tw);

            msgNameTW.setTextColor(0xccffffff);


            msgTW.setTextColor(WHITE);


            // Returning here skips the head image setup further down, so on this path the avatar
            // and its click listener stay as the view already had them.
            if (!needsRefresh && cachedText != null) {
                msgTW.setText(cachedText);
                //无需刷新且有缓存，直接返回
                return convertView;
            }


            StyleSpan span = new StyleSpan(Typeface.BOLD);
            speakerSB.setSpan(span, 0, speakerBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            NoLineClickSpan speakerSpan = new NoLineClickSpan(message, speakerBuilder.toString());
            speakerSB.setSpan(speakerSpan, 0, speakerBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // isHighlighted() returns false, so the name uses 0xccffffff, the same color given to
            // msgNameTW.
            ForegroundColorSpan speakerColor = new ForegroundColorSpan(isHighlighted() ? WHITE : 0xccffffff);
            speakerSB.setSpan(speakerColor, 0, speakerBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            msgTW.append(speakerSB);
            // The movement method routes touches to the click span on the name; long clicks on the
            // text are switched off.
            msgTW.setMovementMethod(ChatLinkMovementMethod.getInstance());
            msgTW.setLongClickable(false);

            ChatComponentImpl.getAdapter().getLog().d(TAG, "getView: name is " + speakerSB.toString());

            // With no content elements only the name is shown.
            boolean noElements = message.getHummerMessage() == null || message.getHummerMessage().getElements() == null
                    || message.getHummerMessage().getElements().size() == 0;
            if (noElements) {
                ChatComponentImpl.getAdapter().getLog().d(TAG, "getView: return  " + speakerSB.toString());
            }

            // Either branch gives color 0, a fully transparent background, which is applied to
            // every text and face span below.
            BackgroundColorSpan bgWhiteSpan;
            if (isHighlighted()) {
                //关键字匹配高亮
                bgWhiteSpan = new BackgroundColorSpan(ZERO);
            } else {
                //普通显示，透明背景
                bgWhiteSpan = new BackgroundColorSpan(ZERO);
            }
            // When noElements is true the list is null and length is 0, so the loop is skipped and
            // only the name remains.
            List<HummerElement> elements = noElements ? null : message.getHummerMessage().getElements();
            int length = elements == null ? 0 : elements.size();
            for (int i = 0; i < length; i++) {
                HummerElement element = elements.get(i);
                if (element instanceof TextElement) {
                    final String text = LongWordBreaker.normalize(((TextElement) element).toString());
                    SpannableString content = new SpannableString(text);

                    content.setSpan(bgWhiteSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    msgTW.append(content);
                } else if (element instanceof SysFaceElement) {
                    // A plain space goes in before every face element.
                    msgTW.append(" ");
                    SysFaceElement sysFaceElement = (SysFaceElement) element;
                    // When getFaceResId returns -1 the face has no image, and its toString text is
                    // appended as plain text.
                    int sysFacePic = SystemFaces.getFaceResId(sysFaceElement.getFaceIndex());
                    String sysFaceStr = sysFaceElement.toString();

                    SpannableString content = new SpannableString(sysFaceStr);

                    if (sysFacePic != -1)//该表情有对应图片时用图片显示
                    {
                        Drawable d = context.getResources().getDrawable(sysFacePic);
                        if (d != null) {
                            int w, h;
                            // The face is drawn as a square with sides of UIUtil.dp2px(context,
                            // 20), aligned to the bottom of the line by ALIGN_BOTTOM.
                            w = h = UIUtil.dp2px(context, 20);
                            d.setBounds(0, 0, w, h);
                            ImageSpan faceSpan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                            content.setSpan(faceSpan, 0, sysFaceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }

                    content.setSpan(bgWhiteSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    msgTW.append(content);
                }
            }

            //获取缓存
            cachedText = (SpannableString) msgTW.getTag(R.id.message_item_tag);
            // Clearing the tag after reading keeps a later item that reuses this text view from
            // reading this value as its cache.
            msgTW.setTag(R.id.message_item_tag, null);
        } else {
            // With no message or no nickname the text is cleared. With no message the head image
            // code below is skipped.
            msgTW.setText(null);
            if (message == null) {
                return convertView;
            }
        }


        // The click listener reads message when tapped and passes the speaker's uidInfo to
        // ChatComponentImpl.dispatchClickEvent.
        final ImageView headImage = (CircleImageView) convertView.findViewById(R.id.msg_face);

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatComponentImpl.dispatchClickEvent(message.speaker.uidInfo);
            }
        });

        // The speaker's userId is passed to displayImage as the image URI. The listener only logs
        // failures, checking that getAdapter() is not null before logging.
        if (message.speaker.userId != null) {
            ChatComponentImpl.getAdapter().getImageLoader().displayImage(message.speaker.userId, headImage, faceOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, String reason) {
                    if (ChatComponentImpl.getAdapter() != null) {
                        ChatComponentImpl.getAdapter().getLog().e(TAG, "onLoadingFailed url is " + imageUri + " reason is " + reason);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }


        return convertView;
    }

}
