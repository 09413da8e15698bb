/*
 * Builds a gift row for the chat list: a bold, clickable sender name, then "送出" with the gift
 * name, then the gift icon and the count. The widths are estimated with measureTextWidth, which
 * counts a basic CJK character as one unit and any other character as half. Each unit is treated
 * as roughly one 14dp text size wide. From that estimate, createView decides whether to shorten
 * the nickname and the gift name with "...". It also binds the avatar, which loads an image by
 * speaker userId and sends a click event with the speaker's uid info. Messages without exactly
 * three items get empty text.
 */
package com.tencent.ilive.uicomponent.chatcomponent.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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

import java.util.ArrayList;

/*
 * 聊天消息的item实体，用来内部展示使用
 */
public class FlexibleChatItem extends PublicScreenItem {
    public final String logTag = "FlexibleChatItem";
    public final String egg = "   ";
    /**
     * Appended after any shortened nickname or gift name.
     */
    public final String ment = "...";
    public ChatViewMessage message;
    /**
     * Shows the default face while loading and on failure, caches in memory, and decodes to the
     * 16-bit RGB_565 format.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_face)
            .showImageOnFail(R.drawable.default_face)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565) // 选择16位质量
            .build();

    public FlexibleChatItem() {
        super(8);
    }

    public void setMessage(ChatViewMessage message) {
        this.message = message;
    }

    public ChatViewMessage getMessage() {
        return message;
    }

    /**
     * Same rule as UserEnterMessageItem: equal only when both wrapped messages are non-null and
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
        if (obj instanceof FlexibleChatItem) {
            ChatViewMessage other = ((FlexibleChatItem) obj).message;
            if (other != null && this.message != null) {
                return other.equals(this.message);
            }
        }
        return false;
    }

    @Override
    public View createView(Context context, View convertView, ViewGroup parent) {
        // A recycled view tagged with another row type, or not tagged, is discarded so a matching
        // layout gets inflated.
        if (convertView != null) {
            Integer type = (Integer) convertView.getTag(R.id.tag_item_type);
            if (type == null || type != itemType) {
                convertView = null;
            }
        }
        // needsRefresh ends up true whenever a new view will be inflated; if the flag was already
        // set it stays set.
        if (convertView == null || needsRefresh) {
            needsRefresh = true;
        }
        if (convertView == null) {
            ChatComponentImpl.getAdapter().getLog().verbose(logTag, "convertView = null, need get new");
            convertView = View.inflate(context, R.layout.listitem_flexible_msg, null);
            convertView.setLayoutParams(
                    new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.setTag(R.id.tag_item_type, getItemType());
        }

        TextView content = (TextView) convertView.findViewById(R.id.msg_content_tw);

        //添加内容
        if (message != null && message.getSpeaker().getNickname() != null) {
            // Cleared first because everything below is appended piece by piece.
            content.setText(null);
            int contentWidth;
            // Uses the list width when a parent is given and 291dp otherwise. A parent not yet
            // laid out reports width 0, which makes every budget below negative.
            if (parent != null) {
                contentWidth = parent.getWidth();
            } else {
                contentWidth = UIUtil.dp2px(content.getContext(), 291);
            }


            // One estimate unit costs this many pixels; at 3x density, 14dp gives 42.
            int textSize = UIUtil.dp2px(content.getContext(), 14);
            ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "textSize is "+textSize);
            ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "contentWidth is "+contentWidth);

            //just for gift
            if (message.getItems() != null && message.getItems().items.size() == 3) {

                TextItem giftTextItem = (TextItem) message.getItems().items.get(0);
                ImageItem imageItem = (ImageItem) message.getItems().items.get(1);
                TextItem countTextItem = (TextItem) message.getItems().items.get(2);

                //gift icon width
                Drawable dra = new BitmapDrawable(imageItem.bitmap);
                int iconHeight = UIUtil.dp2px(ChatComponentImpl.getAppContext(), 28);
                // Keeps the bitmap's aspect ratio at a fixed height of 28dp. At 3x the height is
                // 84px, so a 120x60 drawable gets width 84*120/60 = 168.
                int iconWidth = iconHeight * dra.getIntrinsicWidth() / dra.getIntrinsicHeight();
                ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "iconWidth is "+iconWidth);

                // The count is measured in units and then doubled. For example, "x10" is 1.5
                // units, ceiled to 2 and doubled to 4.
                int giftCountLength = measureTextWidth(countTextItem.text);
                giftCountLength = 2 *giftCountLength;
                ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "giftCountLength is "+giftCountLength);

                //去掉图标、前后空格和数量后剩下给名字的宽度
                int namesSpace = contentWidth - iconWidth - textSize*2 -textSize*giftCountLength ;
                ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "namesSpace is "+namesSpace);

                int giftNameItemLength = measureTextWidth(giftTextItem.text);
                ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "giftNameItemLength is "+giftNameItemLength);

                int giftNameLength = giftNameItemLength;

                // Only three units are reserved for the gift name here; any longer name may get
                // back the room the nickname leaves unused.
                int maxGiftNameLength = 3;
                int spacer = 2;//前后的空格
                if (giftNameItemLength > maxGiftNameLength)
                    giftNameLength = maxGiftNameLength;//最大长度的3，超过3就不用再算了

                //计算出speaker的空间
                int speakerNameExtraSpace = namesSpace - textSize*(giftNameLength+   spacer);
                ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameExtraSpace is "+speakerNameExtraSpace);

                //算出来昵称的空间
                String speakerName = message.getSpeaker().getNickname().trim();
                ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameChars is "+speakerName);
                int speakerNameLength = measureTextWidth(speakerName);
                ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameLength is "+speakerNameLength);

                // A four-character CJK nickname is 4 units, or 168 px at textSize 42.
                int speakerNameSpace = speakerNameLength * textSize;
                ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameSpace is " + speakerNameSpace);
                ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameExtraSpace is " + speakerNameExtraSpace);

                //先算空间不够可以容纳全长的昵称和礼物名
                boolean needSplitSpeakerName = false;
                boolean needSplitGiftName = false;
                // Only when the nickname does not fit is it cut to the whole units that fit. An
                // eight-character CJK nickname needs 336 > 243 px, so speakerNameLength becomes
                // 243/42 = 5.
                if (speakerNameSpace >  speakerNameExtraSpace) { //不能全显示
                    ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameSpace > speakerNameExtraSpace");
                    ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameSpace "+(speakerNameSpace));
                    ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameExtraSpace "+speakerNameExtraSpace);
                    speakerNameLength = speakerNameExtraSpace/ textSize;
                    needSplitSpeakerName = true;
                    ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "needSplitSpeakerName");

                    // If the nickname overflows, the gift name gets no extra room and is shortened
                    // whenever it exceeds three units.
                    if (giftNameLength < giftNameItemLength) {
                        ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "needSplitGiftName");
                        needSplitGiftName = true;
                    }

                }
                else {
                    //发现名字可以全显示 , 如果礼物名不可以全显示，看名字空间是否可以容纳礼物名字，不能的话，在压缩礼物名空间，需要空两格
                    ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameSpace <= speakerNameExtraSpace");
                    if (giftNameLength < giftNameItemLength) {
                        ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "giftNameLength < giftNameItemLength");
                        ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "giftNameLength "+giftNameLength);
                        ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "giftNameItemLength "+giftNameItemLength);

                        // needFullSpace is the pixel cost of the rest of the gift name plus two
                        // spaces, and speakOut is the room the nickname leaves unused. For a
                        // 6-unit gift name: needFullSpace = (6-3+2)*42 = 210.
                        int needFullSpace = (giftNameItemLength - giftNameLength + spacer)*textSize;
                        int speakOut = speakerNameExtraSpace-speakerNameSpace;

                        // When the spare room covers the full gift name, nothing is cut and the
                        // whole gift name is shown.
                        if (speakOut > needFullSpace) {
                            ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameExtraSpace - speakerNameSpace > needFullSpace");
                            ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameExtraSpace "+(speakerNameExtraSpace));
                            ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "needFullSpace "+(needFullSpace));
                            ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameSpace "+(speakerNameSpace));
                        }
                        else {
                            ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameExtraSpace - speakerNameSpace <= needFullSpace");
                            // Otherwise the gift name grows by the spare room in whole units. With
                            // speakOut 243 - 168 = 75, this adds (75-2)/42 = 1, so giftNameLength
                            // becomes 4.
                            giftNameLength = giftNameLength + ((speakOut-spacer)/textSize);
                            ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "giftNameLength "+(giftNameLength));
                            needSplitGiftName = true;
                        }
                    }
                }

                //开始处理
                String speakerNameString = speakerName.trim();
                String giftNameString = "送出" + giftTextItem.text;

                if (needSplitSpeakerName) {
                    ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "needSplitSpeakerName");
                    ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerName "+(speakerNameString));
                    ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameLength "+(speakerNameLength));
                    // Units are used as a character index here. A budget of 5 units keeps the
                    // first 5-2-1 = 2 characters before "..." is added.
                    speakerNameString = LongWordBreaker.breakAt(speakerNameString,speakerNameLength-spacer-1);
                    speakerNameString = speakerNameString + ment;
                    ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerName "+(speakerNameString));
                    ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "speakerNameLength "+(speakerNameLength));
                }

                if (needSplitGiftName) {
                    ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "needSplitGiftName");
                    if (giftNameLength > 1) {
                        // Keeps giftNameLength-1 characters of the gift name. A length of 4 keeps
                        // 3 characters plus "..."; a length of 1 or less leaves the full "送出"
                        // text.
                        giftNameString = "送出"+ giftTextItem.text.substring(0,giftNameLength-spacer+1) + ment;
                    }
                    ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "giftName "+(giftNameString));
                    ChatComponentImpl.getAdapter().getLog().debug(logTag+"_text", "giftNameLength "+(giftNameLength));
                }


                // The local copy shadows the inherited field only so it can be passed to
                // getPrefix.
                int extraCount = this.extraCount;
                // The trailing space belongs to the name span, so the bold, click and colour spans
                // all end after it.
                StringBuffer name = new StringBuffer(getPrefix(extraCount));
                name.append(speakerNameString);
                name.append(" ");

                SpannableString nameSpan = new SpannableString(name);
                nameSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nameSpan.setSpan(new PublicScreenItem.NoLineClickSpan(message,name.toString()), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nameSpan.setSpan(new ForegroundColorSpan(0xCCFFFFFF), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                content.append(nameSpan);
                // Needed so the click span on the name receives taps; the shared instance logs any
                // touch exception instead of rethrowing it.
                content.setMovementMethod(ChatLinkMovementMethod.getInstance());
                content.setLongClickable(false);

                ChatComponentImpl.getAdapter().getLog().debug(logTag, "getView: name is " + nameSpan.toString());

                SpannableString giftNameSpan = new SpannableString(giftNameString);
                // hasBold and hasColor are set only by the TextItem setters, so unset styles leave
                // the span unstyled instead of forcing normal weight or color 0.
                if (giftTextItem.hasBold) {
                    giftNameSpan.setSpan(new StyleSpan(giftTextItem.bold ? Typeface.BOLD : Typeface.NORMAL),
                            0, giftNameString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (giftTextItem.hasColor) {
                    giftNameSpan.setSpan(new ForegroundColorSpan(giftTextItem.color),
                            0, giftNameString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                content.append(giftNameSpan);

                //礼物图标
                SpannableString imageSpan1= new SpannableString("pic");
                dra.setBounds(0, 0, iconWidth, iconHeight);
                imageSpan1.setSpan(new CenterIconImageSpan(dra), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                content.append(imageSpan1);

                TextItem countItem = countTextItem;
                // normalize returns its input unchanged, so the span ranges taken from
                // countItem.text.length() match countSrc.
                String countSrc = LongWordBreaker.normalize(countItem.text);
                SpannableString sp =new SpannableString(countSrc);

                if (countItem.hasBold) {
                    sp.setSpan(new StyleSpan(countItem.bold ? Typeface.BOLD : Typeface.NORMAL),
                            0, countItem.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (countItem.hasColor) {
                    sp.setSpan(new ForegroundColorSpan(countItem.color),
                            0, countItem.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                content.append(sp);

            } else {
                // Messages without exactly three items show no text, though the avatar is still
                // bound.
                content.setText(null);
            }
            
        } else {
            content.setText(null);
        }

        //设置头像
        ImageView face = (CircleImageView) convertView.findViewById(R.id.msg_face);
        face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (message != null) {
                    ChatComponentImpl.dispatchClickEvent(message.getSpeaker().uidInfo);
                }
            }
        });
        // The speaker's userId is the address handed to the image loader. Load failures are only
        // logged here; nothing retries them.
        if (message != null && message.getSpeaker().userId != null) {
            ChatComponentImpl.getAdapter().getImageLoader().displayImage(message.getSpeaker().userId, face, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String logstr, View view) {
                }

                @Override
                public void onLoadingFailed(String logstr, View view, String logstr1) {
                    if (ChatComponentImpl.getAdapter() != null) {
                        ChatComponentImpl.getAdapter().getLog().verbose(logTag, "onLoadingFailed url is " + logstr + " reason is " + logstr1);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
        return convertView;
    }

    /**
     * Adds 1 for each character in U+4E00–U+9FA5 and 0.5 for any other char, then rounds up. For
     * example, "ab中" gives 2 and "abc" gives 1.5, rounded to 2. An emoji's two chars count 0.5
     * each. src must be non-null.
     */
    public int measureTextWidth(String src) {
        double measureTextWidth = 0;
        int charStart = 0;
        while (charStart < src.length()) {
            String tempStr = src.substring(charStart, charStart + 1);
            measureTextWidth += (tempStr.matches("[\u4E00-\u9FA5]")) ? (double)1 : (double)0.5;
            charStart++;
        }
        measureTextWidth = (int) Math.ceil(measureTextWidth);
        return (int)measureTextWidth;

    }

    /**
     * Order matters: createView reads the entries by position 0, 1 and 2.
     */
    public static class Items {
        public ArrayList<Item> items = new ArrayList<>();

        /**
         * Returns the backing list itself, not a copy.
         */
        public ArrayList<Item> addItem(Item item) {
            this.items.add(item);
            return items;
        }
    }

    public interface Item {
    }

    public static class ImageItem implements Item {
        public Bitmap bitmap;

        public ImageItem setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }
    }

    /**
     * Each setter returns this, so items can be built in one chained expression; setColor and
     * setBold also record that the style was given explicitly.
     */
    public static class TextItem implements Item {
        public String text;
        public int color;
        public boolean hasColor;
        public boolean bold;
        public boolean hasBold;

        public TextItem setText(String text) {
            this.text = text;
            return this;
        }

        public TextItem setColor(int color) {
            this.color = color;
            this.hasColor = true;
            return this;
        }

        public TextItem setBold(boolean bold) {
            this.bold = bold;
            this.hasBold = true;
            return this;
        }
    }
}
