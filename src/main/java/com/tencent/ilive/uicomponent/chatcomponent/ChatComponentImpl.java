/*
 * Chat component that turns incoming ChatMessageData into ChatViewMessage objects and hands them
 * to a ChatViewController. setAdapter must follow onCreate: it stores the shared static adapter
 * and builds the controller on the saved root view, and getView, clear and onDestroy all use that
 * controller. convertToMessage maps messageType to a content flag; for text, it rebuilds a
 * HummerMessage whose TLVs processTlvs reads for effects and repeated-message keys. Combo gifts
 * are filled in later, from an image loader callback. Click listeners live in a static set that
 * dispatchClickEvent walks through.
 */
package com.tencent.ilive.uicomponent.chatcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import ixrara.nano.Effect;
import ixrara.nano.EffectElement;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.ilive.hummer.HummerMessage;
import com.tencent.ilive.hummer.HummerStyle;
import com.tencent.ilive.hummer.TLV;
import com.tencent.ilive.hummer.TextElement;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.chatcomponent.model.BaseItemView;
import com.tencent.ilive.uicomponent.chatcomponent.model.ChatViewMessage;
import com.tencent.ilive.uicomponent.chatcomponent.model.FlexibleChatItem;
import com.tencent.ilive.uicomponent.chatcomponent_interface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponent_interface.ChatComponentAdapter;
import com.tencent.ilive.uicomponent.chatcomponent_interface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponent_interface.model.OnClickChatItemListener;
import com.tencent.ilive.uicomponent.chatcomponent_interface.model.UIChatUidInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatComponentImpl extends UIBaseComponent implements ChatComponent {
    public static final String TAG = "ChatComponentImpl";
    /**
     * This is static, so every instance shares it. setAdapter on any instance replaces it and
     * onDestroy sets it to null. ChatAdapter, getAppContext and the gift image callbacks all read it
     * through getAdapter.
     */
    public static ChatComponentAdapter adapter;
    public ChatViewController viewController;
    /**
     * Static, so listeners added through any instance receive every dispatchClickEvent, and
     * onDestroy on any instance removes them all.
     */
    public static Set<OnClickChatItemListener> listeners = new HashSet<>();
    public View rootView;

    public BaseItemView itemView;
    /**
     * Repeated-message keys seen so far, kept per instance; used as a set, with each key mapped to
     * itself, and capped at 1000 entries.
     */
    public Map<String, String> sentKeys = new HashMap<>();

    @Override
    public void clear() {
        // Requires setAdapter to have run, since viewController is created only there.
        this.viewController.flushMessages(true);
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        this.rootView = rootView;
    }

    @Override
    public UIView getView() {
        // Has the same precondition as clear; the controller's list view is cast to BaseItemView
        // and kept in itemView.
        itemView = (BaseItemView) this.viewController.getListView();
        return itemView;
    }

    public static ChatComponentAdapter getAdapter() {
        return adapter;
    }

    public static Context getAppContext() {
        // Throws a NullPointerException if no adapter is set, for example after onDestroy has
        // cleared it.
        return getAdapter().getAppGeneralInfo().getApplication().getApplicationContext();
    }

    @Override
    public void setAdapter(ChatComponentAdapter adapter) {
        this.adapter = adapter;
        this.viewController = new ChatViewController();
        // Uses the rootView saved by onCreate; each call replaces the controller with a new one.
        this.viewController.init(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.viewController.destroy();
        this.listeners.clear();
        // Clearing the static adapter affects every instance and anything that later calls
        // getAdapter.
        this.adapter = null;
        rootView = null;
    }

    @Override
    public void addMessage(ChatMessageData message) {
        ChatViewMessage chatMessage = convertToMessage(message);
        // Before setAdapter has run, the converted message is dropped without notice.
        if (this.viewController != null) {
            this.viewController.handleChatEvent(chatMessage);
        }
    }

    private ChatViewMessage convertToMessage(ChatMessageData message) {
        ChatViewMessage chatMessage = new ChatViewMessage();
        if (message == null) {
            // A null message yields an empty ChatViewMessage with no speaker and no content flag
            // set by this method.
            return chatMessage;
        }
        chatMessage.speaker = chatMessage.new SpeakerInfo();
        chatMessage.speaker.uidInfo = message.speaker.uidInfo;
        chatMessage.speaker.nickname = message.speaker.nickName;
        chatMessage.speaker.userId = message.speaker.avatarUrl;
        // messageType maps to content flags as follows: 1 to 1, non-combo gift 2 to 7, 3 to 8, 4
        // to 5 and 5 to 11. Combo gifts get flag 3 only inside the image callback, and any other
        // type keeps whatever flag ChatViewMessage starts with.
        switch (message.messageType) {
            case 1:
                chatMessage.setContentFlags(1);
                HummerMessage hummerMessage = new HummerMessage();
                HummerStyle style = new HummerStyle();
                hummerMessage.setStyle(style);
                if (message.content == null || message.content.elements.size() == 0) {
                    break;
                }
                for (ChatMessageData.MsgElement element : message.content.elements) {
                    // Only type 1 elements are kept; elements of any other type are skipped.
                    if (element.type == 1) {
                        TextElement hummerElem = new TextElement();
                        String word = null;
                        try {
                            // Text bytes are UTF-16 little-endian, so {0x48,0x00,0x69,0x00}
                            // decodes to "Hi". Java always supports this charset, so the catch
                            // path that leaves word null is not expected to run.
                            word = new String(element.text.data, "utf-16LE");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        hummerElem.setWord(word);
                        hummerMessage.addElement(hummerElem);
                    }
                }
                // tlvs stays null when extData is empty, and processTlvs accepts a null list.
                ArrayList<TLV> tlvs = null;
                for (ChatMessageData.ExtData data : message.content.extData) {
                    if (tlvs == null) {
                        tlvs = new ArrayList<>();
                    }
                    tlvs.add(new TLV(data.type, data.data));
                }
                hummerMessage.setTlvs(tlvs);
                // A false result marks a repeated message; breaking here leaves it with flag 1 but
                // no HummerMessage attached.
                if (!processTlvs(chatMessage, hummerMessage)) {
                    break;
                }
                // A message whose elements were all non-text gets no HummerMessage.
                if (hummerMessage.getElements().size() > 0) {
                    chatMessage.setHummerMessage(hummerMessage);
                }
                break;
            case 2:
                // A null gift leaves the content flag unset by this method.
                if (message.gift != null) {
                    if (!message.gift.isCombo) {
                        ChatViewMessage.GiftInfo giftInfo = chatMessage.new GiftInfo();
                        chatMessage.setContentFlags(7);
                        chatMessage.setGiftCount(message.gift.giftCount);
                        chatMessage.setSummary(message.gift.senderName);
                        // Non-combo gifts carry the sender name in summary and the sender uin, as
                        // a decimal string, in text.
                        chatMessage.setText(String.valueOf(message.gift.senderUin));
                        giftInfo.giftId = message.gift.giftId;
                        chatMessage.timestamp = message.gift.timestamp;
                        giftInfo.giftName = message.gift.giftName;
                        giftInfo.iconUrl = message.gift.giftIcon;
                        chatMessage.gift = giftInfo;
                    } else {
                        // Combo gifts need the icon as a Bitmap for an inline image, so the icon
                        // is fetched first and the message is completed in the listener.
                        final DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.gift_default)
                                .showImageOnFail(R.drawable.gift_default)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .considerExifParams(false)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .displayer(new FadeInBitmapDisplayer(300))
                                .build();
                        // The listener can run after convertToMessage has returned and addMessage
                        // has passed chatMessage on, so the combo fields and flag 3 may appear on
                        // that same object later.
                        getAdapter().getImageLoader().loadImage(message.gift.giftIcon, displayImageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                ChatViewMessage.GiftInfo giftInfo = chatMessage.new GiftInfo();
                                giftInfo.comboId = message.gift.comboSeq;
                                chatMessage.gift = giftInfo;
                                FlexibleChatItem.Items items = new FlexibleChatItem.Items();
                                FlexibleChatItem.TextItem giftName = new FlexibleChatItem.TextItem();
                                // The row reads as the gift name in opaque white, then the icon,
                                // then " x" plus the count; for example "Rose", the icon, " x5".
                                giftName.setText(message.gift.giftName).setColor(0xffffffff);
                                items.addItem(giftName);
                                FlexibleChatItem.ImageItem giftImage = new FlexibleChatItem.ImageItem();
                                giftImage.setBitmap(bitmap);
                                items.addItem(giftImage);
                                FlexibleChatItem.TextItem combo = new FlexibleChatItem.TextItem();
                                combo.setText(" x" + message.gift.giftCount).setColor(-5999);
                                items.addItem(combo);
                                chatMessage.setItems(items);
                                chatMessage.setPriority(-5999);
                                chatMessage.setContentFlags(3);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, String failReason) {
                                // 设置礼物默认图片
                                FlexibleChatItem.Items items = new FlexibleChatItem.Items();
                                // Builds the same row as on success, but gift stays unset here, so
                                // no comboId is recorded on failure.
                                FlexibleChatItem.TextItem giftName = new FlexibleChatItem.TextItem();
                                giftName.setText(message.gift.giftName).setColor(0xffffffff);
                                items.addItem(giftName);
                                FlexibleChatItem.ImageItem giftImage = new FlexibleChatItem.ImageItem();
                                // Decodes the bundled image through rootView's resources, so
                                // rootView must still be set when a load fails.
                                giftImage.setBitmap(BitmapFactory.decodeResource(rootView.getContext().getResources(), R.drawable.gift_default));
                                items.addItem(giftImage);
                                FlexibleChatItem.TextItem combo = new FlexibleChatItem.TextItem();
                                combo.setText(" x" + message.gift.giftCount).setColor(-5999);
                                items.addItem(combo);
                                chatMessage.setItems(items);
                                chatMessage.setPriority(-5999);
                                chatMessage.setContentFlags(3);
                            }
                        });
                    }
                }
                break;
            case 3:
                chatMessage.setContentFlags(8);
                break;

            case 4:
                chatMessage.setContentFlags(5);
                chatMessage.setText(message.text);
                break;
            case 5:
                chatMessage.setContentFlags(11);
                chatMessage.setText(message.text);
                break;
            default:
                break;
        }

        return chatMessage;
    }


    private boolean processTlvs(ChatViewMessage chatMessage, HummerMessage hummerMessage) {
        if (chatMessage == null || hummerMessage == null) {
            // Missing input or an absent TLV list counts as not repeated.
            return true;
        }
        List<TLV> tlvs = hummerMessage.getTlvs();
        if (tlvs == null) {
            return true;
        }
        for (TLV tlv : tlvs) {
            if (tlv == null || tlv.value == null) {
                continue;
            }

            if (tlv.type == 0xe6) {
                continue;
            }

            // 特效消息
            if (tlv.type == 0xe1) {
                try {
                    // 0xe1 values are parsed as an Effect message; its elements are copied field
                    // by field into the speaker's EffectInfo, along with id, affectArea and
                    // priority.
                    Effect effect = Effect.parseFrom(tlv.value);
                    chatMessage.speaker.effects = chatMessage.new EffectInfo();
                    ArrayList<ChatViewMessage.EffectElement> elements = new ArrayList<>();
                    for (EffectElement element : effect.elements) {
                        ChatViewMessage.EffectElement elem = chatMessage.new EffectElement();
                        elem.type = element.elType;
                        elem.fgColor = element.elFgColor;
                        elem.bgColor = element.elBgColor;
                        elem.font = element.elFont;
                        elements.add(elem);
                    }
                    chatMessage.speaker.effects.elements = elements;
                    chatMessage.speaker.effects.id = effect.id;
                    chatMessage.speaker.effects.affectArea = effect.affectArea;
                    chatMessage.speaker.effects.priority = effect.priority;
                } catch (Exception e) {
                    // A parse failure is only logged; the message is not rejected.
                    getAdapter().getLog().logThrowable(e);
                }
            } else if (232 == tlv.type) {
                // The TLV's toString is the repeat key. For example, the first message whose
                // type-232 TLV prints as K stores K, and a later message that prints K returns
                // false.
                String key = tlv.toString();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(sentKeys.get(key))) {
                    getAdapter().getLog().i(TAG, "find repeated message, uin=" + chatMessage.speaker.getUid() + ", chat_time_id=" + key);
                    // Returns at once, so TLVs after the repeated one are not processed.
                    return false;
                } else {
                    // Once 1000 keys are stored, new keys are no longer recorded, so repeats of
                    // those keys pass through.
                    if (sentKeys.size() < 1000) {
                        sentKeys.put(key, key);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void addClickListener(OnClickChatItemListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeClickListener(OnClickChatItemListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    public static void dispatchClickEvent(UIChatUidInfo info) {
        // Runs on the caller's thread in HashSet order, which is unspecified.
        for (OnClickChatItemListener listener : listeners) {
            listener.onChatItemClick(info);
        }
    }

    public ChatViewController getViewController() {
        return viewController;
    }

    public static View getRootView(ChatComponentImpl chatComponent) {
        // Static accessor for the saved root view; it returns null after onDestroy.
        return chatComponent.rootView;
    }
}
