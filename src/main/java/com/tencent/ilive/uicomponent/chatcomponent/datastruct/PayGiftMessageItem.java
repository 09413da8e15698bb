/*
 * Builds the public chat row for a gift message: a truncated sender name, a round avatar, and a
 * clickable sentence with the gift icon placed over one space character. createView writes the
 * name and avatar, then returns cachedText if one exists. Otherwise it composes the sentence,
 * passes it through decorateText, and hands it to loadGiftLogo when the gift has a name, or to
 * setIconSpan with the bundled gift_default bitmap when it does not. setIconSpan places the icon
 * and, only while senderTW's tag is still this item, stores the result under message_item_tag and
 * shows it; createView then reads that tag into cachedText. senderTW.setTag(this) must therefore
 * happen before any icon is placed.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;
import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponent.helper.ChatLinkMovementMethod;
import com.tencent.ilive.uicomponent.chatcomponent.model.ChatViewMessage;
import com.tencent.ilive.uicomponent.chatcomponent.model.PublicScreenItem;

import java.lang.ref.WeakReference;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 公聊显示的赠送礼物消息的view
 */
public class PayGiftMessageItem extends PublicScreenItem {
    public static final String TAG = "PayGiftMessageItem";
    public ChatViewMessage message;
    /**
     * Avatar options, the same as the plain chat row's: default_face while loading and on failure,
     * memory cache, and RGB_565.
     */
    public DisplayImageOptions faceOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_face)
            .showImageOnFail(R.drawable.default_face)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    //缓存富聊
    public SpannableString cachedText;

    /**
     * Passes 6 to PublicScreenItem; recycled rows' tag_item_type must match that item type in
     * createView.
     */
    public PayGiftMessageItem() {
        super(6);
    }

    public ChatViewMessage getMessage() {
        return message;
    }

    public void setMessage(ChatViewMessage msg) {
        this.message = msg;
    }

    /**
     * Equal for the same instance, or for two PayGiftMessageItems whose non-null messages are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof PayGiftMessageItem) {
            PayGiftMessageItem that = (PayGiftMessageItem) obj;
            if (that.message != null && this.message != null) {
                return that.message.equals(this.message);
            }
        }
        return false;
    }

    @Override
    public View createView(Context context, View convertView, ViewGroup parent) {
        if (convertView != null) {
            Integer viewType = (Integer) convertView.getTag(R.id.tag_item_type);
            // A row tagged for another item type, or untagged, is not reused, and
            // chat_msg_paygift_item is inflated instead.
            if (viewType == null || viewType != this.itemType) {
                convertView = null;
            }
        }

        if (convertView == null) {
            ChatComponentImpl.getAdapter().getLog().e(TAG, "convertView = null, need get new");
            convertView = View.inflate(context, R.layout.chat_msg_paygift_item, null);

            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            convertView.setTag(R.id.tag_item_type, getItemType());
        }

        // With no message, the row is returned as it was, inflated or recycled, without any text
        // being set.
        if (message == null) {
            ChatComponentImpl.getAdapter().getLog().e(TAG, "message is null");
            return convertView;
        }

        // extraCount is read as the gift count for getPrefix. needsRefresh is forced false, so
        // whether the cached text is used depends only on cachedText.
        int giftCount = extraCount;
        needsRefresh = false;
        String speaker = message.getSpeaker().getNickname();
        TextView senderTW = (TextView) convertView.findViewById(R.id.sender);
        // Marks the text view as owned by this item. setIconSpan compares getTag() against this,
        // so an icon that finishes after the view was rebound to another item does not overwrite
        // that item's text.
        senderTW.setTag(this);

        String speakerTrim = speaker != null ? speaker.trim() : "";
        String displayName;
        // Names over five characters keep four and add an ellipsis: "abcdef" becomes "abcd...",
        // while "abcde" is shown whole.
        if (speakerTrim.length() > 5) {
            displayName = speakerTrim.substring(0, 4) + "...";
        } else {
            displayName = speakerTrim;
        }

        StringBuilder contentBuilder = null;
        boolean hasSender = false;
        // Index of the space that the gift icon will replace. -10000 marks that there is no such
        // space, which sends setIconSpan to its fallback.
        int speakerLocation = -1;

        final ChatViewMessage.GiftInfo giftInfo = message.getGift();
        // Without gift info only the fallback sentence is shown, and the method returns before the
        // name view and avatar are updated.
        if (giftInfo == null) {
            ChatComponentImpl.getAdapter().getLog().e(TAG, "message!=null, gift info is null");
            contentBuilder = new StringBuilder(displayName);
            contentBuilder.append("：送出 礼物 ");
            senderTW.setText(contentBuilder);
            return convertView;
        }

        // Highlight color 0 hides the tap highlight on the clickable sentence, and the movement
        // method lets its span receive taps.
        senderTW.setHighlightColor(0);
        senderTW.setMovementMethod(ChatLinkMovementMethod.getInstance());
        TextView nameTW = (TextView) convertView.findViewById(R.id.gift_msg_name_tw);
        nameTW.setText(displayName);
        nameTW.setTextColor(0xccffffff);

        final ImageView headImage = (CircleImageView) convertView.findViewById(R.id.msg_face);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatComponentImpl.dispatchClickEvent(message.speaker.uidInfo);
            }
        });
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

        // The cached path returns after nameTW and the head image are updated.
        if (!needsRefresh && cachedText != null) {
            senderTW.setText(cachedText);
            return convertView;
        }


        // Placeholder text made from getPrefix(giftCount) and the name. It stays until setIconSpan
        // replaces it with the finished sentence.
        senderTW.setText(new StringBuilder(getPrefix(giftCount)).append(" " + displayName + " "));

        //是自己或来自昵称列表，尾部显示登
        if (message.getSpeaker().isSelf() || message.getMsgId() == 0) {
            if (message.getGift().giftId == 106) { // 桃心或者点赞
                hasSender = false;
                contentBuilder = new StringBuilder(" 支持 " + (giftInfo.giftName != null ? giftInfo.giftName : ""));
                if (TextUtils.isEmpty(giftInfo.giftName)) {
                    contentBuilder.append("礼物");
                    speakerLocation = -10000;
                } else {
                    if (message.getGiftCount() > 1) {
                        contentBuilder.append(" X");
                        contentBuilder.append(message.getGiftCount());
                    }
                    contentBuilder.append(" ");
                    // Example: gift name "A" with count 3 gives " 支持 A X3 ", and speakerLocation
                    // is the index of that final space. A count of 1 leaves out the " X" part.
                    speakerLocation = contentBuilder.length() - 1;
                }
            } else {
                hasSender = false;

                contentBuilder = new StringBuilder("  送出 ");
                if (TextUtils.isEmpty(giftInfo.giftName)) {
                    contentBuilder.append("礼物");
                    // Without a gift name the word 礼物 is used and no icon position is recorded.
                    speakerLocation = -10000;
                } else {
                    // Example: count 2 and name "A" give "  送出  x2个A ", and the final space is
                    // where the icon goes.
                    contentBuilder.append(" x");
                    contentBuilder.append(message.getGiftCount());
                    contentBuilder.append("个");
                    contentBuilder.append(giftInfo.giftName);
                    contentBuilder.append(" ");
                    // Here the index is the trailing space after giftName, which the icon
                    // replaces.
                    speakerLocation = contentBuilder.length() - 1;
                }
            }
        } else {    //来自其他人，开头显示名字
            // For other speakers the sentence names the recipient from getSummary(), and the gift
            // name is not written. Only the icon placed on the trailing space shows which gift it
            // is.
            hasSender = true;
            contentBuilder = new StringBuilder("给 ");
            contentBuilder.append(message.getSummary());
            contentBuilder.append("  送了");
            if (TextUtils.isEmpty(giftInfo.giftName)) {
                contentBuilder.append("礼物");
                speakerLocation = -10000; // 无效
            } else {
                contentBuilder.append(" x");
                contentBuilder.append(message.getGiftCount());
                contentBuilder.append("个");
                contentBuilder.append(" ");
                speakerLocation = contentBuilder.length() - 1;
            }
        }

        String text = contentBuilder.toString();
        // start is the position of the summary text and is only passed on to decorateText.
        int start = hasSender ? text.indexOf(message.getSummary()) : -1;

        SpannableString content = new SpannableString(text);

        ClickableSpan speakerSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                // 检测横屏不消费
                Activity activity = ChatComponentImpl.getAdapter().getActivityLife().getTopActivity();
                if (activity != null && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    return;
                }
                // The card opens only for a nonzero uid and a FragmentActivity. An existing
                // fragment tagged mini_user_info_dialog means one is already shown, so the tap is
                // dropped.
                if (message.getSpeaker().getUid() != 0 && activity instanceof FragmentActivity) {
                    FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                    Fragment fragment = supportFragmentManager.findFragmentByTag("mini_user_info_dialog");
                    if (fragment != null) {
                        return;
                    }
                    // 点击小卡片
                    ChatComponentImpl.dispatchClickEvent(message.speaker.uidInfo);
                }

            }

            // Not calling super keeps ClickableSpan's default link color off the text, and the
            // underline is turned off.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // One click span covers the whole sentence, so a tap anywhere on it can open the speaker's
        // card.
        content.setSpan(speakerSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString = decorateText(message, content, giftCount, hasSender, start);

        // Shifts the index by the characters decorateText added in front. decorateText returns
        // content unchanged, so the shift is 0 and -10000 stays negative.
        speakerLocation += spannableString.length() - content.length();

        // Cleared before placing the icon, so the read below sees only a spannable stored during
        // this call.
        senderTW.setTag(R.id.message_item_tag, null);
        // The weak reference lets the text view be collected while an icon load is still pending;
        // setIconSpan then does nothing to it.
        WeakReference<TextView> logoHolder = new WeakReference<>(senderTW);
        // A named gift loads its icon from iconUrl. An unnamed one uses gift_default at once, so
        // setIconSpan runs before the cache read below.
        if (!TextUtils.isEmpty(giftInfo.giftName)) {
            loadGiftLogo(logoHolder, speakerLocation, giftInfo, spannableString);

        } else {
            Bitmap logo = BitmapFactory.decodeResource(ChatComponentImpl.getAppContext().getResources(), R.drawable.gift_default);
            setIconSpan(logoHolder, speakerLocation, spannableString, logo);
        }

        //获取缓存
        cachedText = (SpannableString) senderTW.getTag(R.id.message_item_tag);
        senderTW.setTag(R.id.message_item_tag, null);

        return convertView;
    }


    /**
     * 加载礼物
     */
    private void loadGiftLogo(final WeakReference<TextView> senderTW, final int speakerLocation, final ChatViewMessage.GiftInfo giftInfo, final SpannableString spannableString) {

        // Icon options: gift_default while loading and on failure, memory and disk caching,
        // RGB_565, and a 300 ms fade-in.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gift_default)
                .showImageOnFail(R.drawable.gift_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // The failure, cancel and complete callbacks each end in updateTextSpan, using
        // gift_default when there is no bitmap, so the icon span is placed whatever the result.
        ChatComponentImpl.getAdapter().getImageLoader().loadImage(giftInfo.iconUrl, displayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, String failReason) {
                updateTextSpan(PayGiftMessageItem.this, senderTW, speakerLocation, spannableString, BitmapFactory.decodeResource(ChatComponentImpl.getAppContext().getResources(), R.drawable.gift_default));
                ChatComponentImpl.getAdapter().getLog().i("loadGiftLogo", "onLoadingFailed:%s", failReason);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                updateTextSpan(PayGiftMessageItem.this, senderTW, speakerLocation, spannableString, BitmapFactory.decodeResource(ChatComponentImpl.getAppContext().getResources(), R.drawable.gift_default));
                ChatComponentImpl.getAdapter().getLog().i("loadGiftLogo", "onLoadingCancelled");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                if (bitmap != null) {
                    updateTextSpan(PayGiftMessageItem.this, senderTW, speakerLocation, spannableString, bitmap);
                } else {
                    updateTextSpan(PayGiftMessageItem.this, senderTW, speakerLocation, spannableString, BitmapFactory.decodeResource(ChatComponentImpl.getAppContext().getResources(), R.drawable.gift_default));
                    ChatComponentImpl.getAdapter().getLog().i("loadGiftLogo", "bitmap is null");
                }
            }
        });
    }

    /**
     * 在对应的位置加上指定的图片
     */
    private void setIconSpan(final WeakReference<TextView> senderTW, int speakerLocation, SpannableString spannableString, Bitmap logo) {
        // Example: a 120x60 logo with size 60 gets bounds 120 wide and 60 high, keeping the aspect
        // ratio at a fixed height.
        Drawable drawable = new BitmapDrawable(logo);
        int size = UIUtil.dp2px(ChatComponentImpl.getAppContext(), 20);
        drawable.setBounds(0, 0, logo.getWidth() * size / logo.getHeight(), size);
        CenterIconImageSpan span = new CenterIconImageSpan(drawable);
        // The icon replaces the character at speakerLocation only when that index is in range and
        // holds a space. Otherwise it covers the last character, as in the -10000 case.
        if (speakerLocation >= 0 && speakerLocation < spannableString.length()
                && ' ' == spannableString.charAt(speakerLocation)) {
            spannableString.setSpan(span, speakerLocation, speakerLocation + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 存入tag供getView读取缓存，并刷新文本
        if (senderTW.get() != null && senderTW.get().getTag() == this) {
            senderTW.get().setTag(R.id.message_item_tag, spannableString);
            senderTW.get().setText(spannableString);
        }
    }

    /**
     * Static entry used from the image loader callbacks with the item passed in; it only forwards
     * to setIconSpan.
     */
    public static void updateTextSpan(PayGiftMessageItem item, final WeakReference<TextView> senderTW, int speakerLocation, SpannableString spannableString, Bitmap logo) {
        item.setIconSpan(senderTW, speakerLocation, spannableString, logo);
    }

    /**
     * Returns content unchanged; giftCount, hasSender and the position argument are not used.
     */
    private SpannableString decorateText(ChatViewMessage message, SpannableString content, int giftCount, boolean hasSender, int speakerLocation) {
        return content;
    }
}
