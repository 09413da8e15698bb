/*
 * Shows gift animations: on enter-room it inflates the combo-gift layout into its slot, builds the
 * component and registers the gift listener on the component's creation processor. It bridges two
 * component callbacks to page events. A luxury-animation request becomes ShowLuxuryAnimationEvent
 * posts, and a finished combo becomes a GiftOverEvent, which ChatModule observes and turns into a
 * chat gift line.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.ilive.R;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.ShowLuxuryAnimationEvent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGiftComponent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.NeedShowLuxuryAnimationListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentOverGiftListener;
import com.tencent.ilive.uifactory.UIFactory;
import com.tencent.ilive.uifactory.combogiftcomponent.ComboGiftCreateProcessor;

/**
 * 处理礼物动画效果
 */

public class ComboGiftModule extends BaseBizModule {
    public static final String LOG_TAG = "ComboGiftModule";

    /**
     * Set once in bindComboGiftComponent on enter-room; the callbacks below live on this instance.
     */
    public ComboGiftComponent comboGiftComponent;

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();

        ViewStub stub = getRootView().findViewById(R.id.combo_gift_slot);
        stub.setLayoutResource(R.layout.combo_gift_layout);
        // The inflated root must be a FrameLayout for the cast to succeed, and the stub can
        // inflate only once.
        View rootView = (FrameLayout) stub.inflate();
        bindComboGiftComponent(rootView);
    }

    private void bindComboGiftComponent(View rootView) {
        comboGiftComponent = getUiFactory().getUIComponent(ComboGiftComponent.class).setRootView(rootView).build();//使用builder模式生成UI组件
        // 房间页的连击礼物由创建器从礼物服务推给组件
        ((ComboGiftCreateProcessor) UIFactory.getConfig().getProcessors().get(ComboGiftComponent.class)).registerGiftListener();
        // Null data posts nothing; data with no sub-gifts posts one event built from itself, and
        // data with sub-gifts posts one event per sub-gift and none for the parent, e.g. three
        // sub-gifts give three posts; the event built on the first line is used only in the
        // no-sub-gift case.
        comboGiftComponent.setLuxuryAnimationListener(new NeedShowLuxuryAnimationListener() {
            @Override
            public void onNeedShowLuxuryAnimation(ComboGiftData comboGiftData) {
                ShowLuxuryAnimationEvent event = convertToLuxuryEvent(comboGiftData);
                if (comboGiftData != null && comboGiftData.subGifts.size() < 1) {
                    getEvent().post(event);
                } else if (comboGiftData != null && comboGiftData.subGifts.size() > 0) {
                    for (ComboGiftData giftData : comboGiftData.subGifts) {
                        ShowLuxuryAnimationEvent eventSub = convertToLuxuryEvent(giftData);
                        getEvent().post(eventSub);
                    }

                }
            }
        });

        // Every field of the finished-combo data is copied under the same name into a new
        // GiftOverEvent, then posted.
        comboGiftComponent.setPresentOverGiftListener(new OnPresentOverGiftListener() {
            @Override
            public void onPresentGiftOver(OnPresentGiftOverData comboInfoEntity) {
                GiftOverEvent event = new GiftOverEvent();
                event.comboCount = comboInfoEntity.comboCount;
                event.price = comboInfoEntity.price;
                event.senderUid = comboInfoEntity.senderUid;
                event.senderName = comboInfoEntity.senderName;
                event.giftType = comboInfoEntity.giftType;
                event.giftCount = comboInfoEntity.giftCount;
                event.giftId = comboInfoEntity.giftId;
                event.receiverUid = comboInfoEntity.receiverUid;
                event.giftUrl = comboInfoEntity.giftUrl;
                event.giftIcon = comboInfoEntity.giftIcon;
                event.receiverName = comboInfoEntity.receiverName;
                event.level = comboInfoEntity.level;
                event.extra = comboInfoEntity.extra;
                getEvent().post(event);
            }
        });
    }

    /**
     * 根据连击信息构建 显示连击礼物的Event
     *
     * @param comboInfo
     * @return
     */
    private ShowLuxuryAnimationEvent convertToLuxuryEvent(ComboGiftData comboInfo) {
        // Null input returns null; otherwise each combo field is copied onto a fixed event field,
        // often one with a different name, so observers of the event must read these exact fields.
        if (comboInfo == null) {
            return null;
        }
        ShowLuxuryAnimationEvent sendGiftSuccessEvent = new ShowLuxuryAnimationEvent();
        sendGiftSuccessEvent.extraJson = comboInfo.comboKey;
        sendGiftSuccessEvent.bgUrl = comboInfo.effectUrl;
        sendGiftSuccessEvent.height = comboInfo.effectId;
        sendGiftSuccessEvent.width = comboInfo.effectType;
        sendGiftSuccessEvent.textColor = comboInfo.giftIcon;
        sendGiftSuccessEvent.giftId = comboInfo.giftType;
        sendGiftSuccessEvent.text = comboInfo.giftName;
        sendGiftSuccessEvent.priority = comboInfo.level;
        sendGiftSuccessEvent.expireTime = comboInfo.giftPrice;
        sendGiftSuccessEvent.animationType = comboInfo.giftId;
        sendGiftSuccessEvent.senderName = comboInfo.senderName;
        sendGiftSuccessEvent.receiverUid = comboInfo.anchorUid;
        sendGiftSuccessEvent.receiverName = comboInfo.receiverName;
        sendGiftSuccessEvent.animationUrl = comboInfo.receiverAvatar;
        sendGiftSuccessEvent.roomId = comboInfo.roomId;
        sendGiftSuccessEvent.startTime = comboInfo.timestamp;
        sendGiftSuccessEvent.duration = comboInfo.seqId;
        sendGiftSuccessEvent.senderUid = comboInfo.senderUid;
        sendGiftSuccessEvent.senderAvatar = comboInfo.senderAvatar;
        sendGiftSuccessEvent.subtitle = comboInfo.extra;

        return sendGiftSuccessEvent;
    }

}
