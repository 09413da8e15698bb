/*
 * Shows combo-gift animations in the live room and turns the combo component's callbacks into
 * events. onCreate registers on the default EventBus and adds a listener to the gift service.
 * onEnterRoom inflates the combo view and builds the component with its three listeners, so
 * messages can only be handled once onEnterRoom has run. Gifts from other users arrive through the
 * gift service, and the user's own gifts arrive as SelfGiftSendEvent. Both go through
 * handleGiftMessage, which either shows a combo or reports a gift as over. Several values travel
 * in fields with other names, so toComboGiftData and onComboGift must stay paired; onDestroy
 * undoes the registrations.
 */
package com.tencent.ttcaige.module.liveroom.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.bizmodule.BaseBizModule;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.ShowLuxuryAnimationEvent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGiftComponent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.NeedShowLuxuryAnimationListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentOverGiftListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent.LuxuryGiftComponentImpl;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.R;
import com.tencent.ttcaige.module.liveroom.jsonmodel.gift.GiftBasicInfo;
import com.tencent.ttcaige.module.liveroom.jsonmodel.gift.GiftRecvInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CGComboGiftModule extends BaseBizModule {
    /**
     * Log tag for the parse failure in onSelfGiftSendEvent.
     */
    public static final String TAG = "ComboGiftModule";
    /**
     * Set in onCreate, then used again in onDestroy.
     */
    public GiftServiceInterface giftService;
    /**
     * Kept so onDestroy removes the same listener instance that onCreate added.
     */
    public GiftServiceInterface.ReceiveGiftMessageListener giftReceiveListener;
    /**
     * Built in bindComboGiftView during onEnterRoom and null before that; handleGiftMessage and
     * onDestroy both call it.
     */
    public ComboGiftComponent comboGiftComponent;

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
        View superParent = getRootView();
        // The root view must hold a ViewStub with this id. inflate swaps the stub for
        // combo_gift_layout, whose root must be a FrameLayout for the cast.
        ViewStub comboGiftViewStub = (ViewStub)superParent.findViewById(R.id.combo_gift_slot);
        comboGiftViewStub.setLayoutResource(R.layout.combo_gift_layout);
        FrameLayout comboGiftView = (FrameLayout)comboGiftViewStub.inflate();
        bindComboGiftView(comboGiftView);

    }

    @Override
    public void onDestroy() {
        // Unregistering first stops SelfGiftSendEvent from reaching the component while it is
        // being released.
        EventBus.getDefault().unregister(this);
        comboGiftComponent.release();
        giftService.removeReceiveGiftMessageListener(giftReceiveListener);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfGiftSendEvent(SelfGiftSendEvent event) {
        GiftMessage message = new GiftMessage();
        message.mType = 4;
        message.mGiftType = 101;
        GiftRecvInfo giftRecvInfo = event.giftInfo;
        // A parse failure stops the copying at that field. For example, a bad fromUid leaves the
        // receiver at its default. The message is still shown.
        try {
            // A null giftInfo leaves mGiftId at its default, and the copying continues.
            if (giftRecvInfo.giftInfo != null) {
                message.mGiftId = giftRecvInfo.giftInfo.giftId;
            }

            message.mGiftNum = giftRecvInfo.giftNum;
            message.mComboSeq = giftRecvInfo.comboSeq;
            message.mComboCount = giftRecvInfo.comboCount;
            // The int cast keeps only the low 32 bits of the long roomId.
            message.mRoomId = (int) giftRecvInfo.roomId;
            // Long.parseLong also throws NumberFormatException for a null fromUid or toUid, so a
            // null uid is caught like a malformed one.
            message.mUin = Long.parseLong(giftRecvInfo.fromUid);
            message.mPlayUid = Long.parseLong(giftRecvInfo.toUid);
        } catch (NumberFormatException e) {
            MLog.logDebug(TAG, "parse giftRecvInfo ex");
        }
        handleGiftMessage(message);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // EventBus throws if an object registers twice, so the check keeps a repeated onCreate
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The service is looked up once here and kept for onDestroy.
        giftService = BizEngineMgr.getInstance().getRoomEngine().getService(GiftServiceInterface.class);
        giftReceiveListener = new GiftServiceInterface.ReceiveGiftMessageListener() {
            @Override
            public void onReceiveGiftMessage(GiftMessage giftMessage) {
                // Compared with the sender uin, which is the same field that onSelfGiftSendEvent
                // fills from fromUid.
                long selfUid = LuxuryGiftComponentImpl.getInstance().getSelfUid();
                // if self gift,ignore it,because client display it first
                if (giftMessage.mUin == selfUid) {
                    return;
                }

                handleGiftMessage(giftMessage);
            }
        };
        giftService.addReceiveGiftMessageListener(giftReceiveListener);
    }

    private void handleGiftMessage(GiftMessage giftMessage) {
        // Any other mType, or mType 4 with a different giftType, is dropped without notice.
        if (giftMessage.mType == 4 && giftMessage.mGiftType == 101) {
            ComboGiftData data = toComboGiftData(giftMessage);
            // Needs comboGiftComponent from onEnterRoom; a message that arrives earlier would meet
            // a null component.
            comboGiftComponent.showGift(data);
        } else if (giftMessage.mType == 5) {
            OnPresentGiftOverData giftOverData = toGiftOverData(giftMessage);
            // Type 5 marks a finished gift, and no gift-type check applies to it.
            comboGiftComponent.notifyPresentGiftOver(giftOverData);
        }
    }

    /**
     * Copies message fields into the component's data, reusing roomId, timestamp and level as
     * carriers; onComboGift reads them back.
     */
    private ComboGiftData toComboGiftData(GiftMessage giftMessage) {
        ComboGiftData comboGiftData = new ComboGiftData();
        comboGiftData.senderUid = giftMessage.mUin;
        comboGiftData.giftId = giftMessage.mGiftId;
        comboGiftData.receiverName = giftMessage.mPlayName;
        comboGiftData.anchorUid = giftMessage.mAnchorUin;
        comboGiftData.senderName = giftMessage.mUserName;
        // 收礼人、房间号和礼物数放在 roomId、timestamp、level 里，onComboGift 从这三处取回
        comboGiftData.roomId = giftMessage.mPlayUid;
        comboGiftData.senderAvatar = giftMessage.mHeaderUrl;
        comboGiftData.timestamp = giftMessage.mRoomId;

        comboGiftData.level = giftMessage.mGiftNum;
        comboGiftData.giftType = giftMessage.mGiftType;
        comboGiftData.sendTime = giftMessage.mReceiveTime;

        comboGiftData.comboIndex = giftMessage.mComboSeq;
        comboGiftData.comboCount = giftMessage.mComboCount;

        return comboGiftData;
    }

    /**
     * Builds the type 5 payload from the message's receiver, count, sender, gift and combo fields;
     * fields not set here stay at their defaults.
     */
    private OnPresentGiftOverData toGiftOverData(GiftMessage giftMessage) {
        OnPresentGiftOverData data = new OnPresentGiftOverData();

        data.receiverUid = giftMessage.mPlayUid;
        data.giftCount = giftMessage.mGiftNum;
        data.giftType = giftMessage.mGiftType;

        data.senderName = giftMessage.mUserName;
        data.senderUid = giftMessage.mUin;
        data.comboCount = giftMessage.mComboCount;
        data.mComboSeq = giftMessage.mComboSeq;
        data.mGiftId = giftMessage.mGiftId;
        data.receiverName = giftMessage.mPlayName;
        return data;
    }


    private void bindComboGiftView(View view) {
        // The component gets the inflated FrameLayout as its root, and every listener below is set
        // on this instance.
        comboGiftComponent = (ComboGiftComponent) getUiFactory().getComponent(ComboGiftComponent.class)
                .setRootView(view)
                .build();
        comboGiftComponent.setNeedShowLuxuryAnimationListener(new NeedShowLuxuryAnimationListener() {
            @Override
            public void onNeedShowLuxuryAnimation(ComboGiftData comboGiftData) {
                //由业务方决定是否是豪华礼物
                ShowLuxuryAnimationEvent event = toLuxuryEvent(comboGiftData);
                // 当.subGifts 数量小于1的时候，就不是组合礼物，直接弹幕和播放动画
                if (comboGiftData != null && (comboGiftData.subGifts == null || comboGiftData.subGifts.size() < 1)) {
                    getEvent().post(event);
                } else if (comboGiftData != null && comboGiftData.subGifts != null && comboGiftData.subGifts.size() > 0) {
                    // 组合礼物，播放动画，弹幕则需要遍历.
                    for (ComboGiftData subComboGiftData : comboGiftData.subGifts) {
                        ShowLuxuryAnimationEvent tmpEvent = toLuxuryEvent(subComboGiftData);
                        getEvent().post(tmpEvent);
                    }
                }
            }
        });
        comboGiftComponent.setPresentOverGiftListener(new OnPresentOverGiftListener() {
            @Override
            public void onPresentGiftOver(OnPresentGiftOverData onPresentGiftOverData) {
                // Copies the finish data field by field into a GiftOverEvent and posts it on
                // getEvent(), not on the default EventBus.
                GiftOverEvent event = new GiftOverEvent();
                event.comboCount = onPresentGiftOverData.comboCount;
                event.price = onPresentGiftOverData.price;
                event.senderUid = onPresentGiftOverData.senderUid;
                event.senderName = onPresentGiftOverData.senderName;
                event.giftType = onPresentGiftOverData.giftType;
                event.giftCount = onPresentGiftOverData.giftCount;
                event.giftId = onPresentGiftOverData.giftId;
                event.receiverUid = onPresentGiftOverData.receiverUid;
                event.giftUrl = onPresentGiftOverData.giftUrl;
                event.giftIcon = onPresentGiftOverData.giftIcon;
                event.receiverName = onPresentGiftOverData.receiverName;
                event.level = onPresentGiftOverData.level;
                event.extra = onPresentGiftOverData.extra;
                getEvent().post(event);
            }
        });

        comboGiftComponent.setComboGiftListener(new ComboGiftListener() {
            @Override
            public void onComboGift(ComboGiftData comboGiftData, ComboGiftInfo comboGiftInfo) {
                // Reverses the packing in toComboGiftData. For a message with mPlayUid 123,
                // mRoomId 456 and mGiftNum 3, the data holds roomId 123, timestamp 456 and level
                // 3. Those become toUid and playUid "123", roomId 456 and giftNum 3 here.
                GiftRecvInfo giftRecvInfo = new GiftRecvInfo();
                giftRecvInfo.comboCount = comboGiftData.comboCount;
                giftRecvInfo.comboSeq = comboGiftData.comboIndex;
                giftRecvInfo.fromUid = String.valueOf(comboGiftData.senderUid);
                giftRecvInfo.playUid = String.valueOf(comboGiftData.roomId);
                giftRecvInfo.toUid = String.valueOf(comboGiftData.roomId);
                giftRecvInfo.roomId = comboGiftData.timestamp;

                giftRecvInfo.giftNum = comboGiftData.level;
                // giftPrice travels in timestamp, and the receiver and sender names travel in
                // GiftBasicInfo's bigIcon and smallIcon.
                giftRecvInfo.timestamp = comboGiftInfo.giftPrice;
                GiftBasicInfo giftBasicInfo = new GiftBasicInfo();
                giftBasicInfo.giftId = comboGiftInfo.giftId;
                giftBasicInfo.giftName = comboGiftInfo.giftName;
                giftBasicInfo.bigIcon = comboGiftInfo.receiverName;
                giftBasicInfo.smallIcon = comboGiftInfo.senderName;
                giftRecvInfo.giftInfo = giftBasicInfo;
                // Posted on the default EventBus, where onSelfGiftSendEvent and other subscribers
                // listen, unlike the getEvent() posts above.
                EventBus.getDefault().post(giftRecvInfo);
            }
        });
    }

    /**
     * Returns null for null data. Otherwise each field lands under another name, for example
     * comboKey in extraJson, effectId in height, effectType in width and giftId in animationType,
     * so readers of the event must use this mapping.
     */
    private ShowLuxuryAnimationEvent toLuxuryEvent(ComboGiftData comboGiftData) {
        if (comboGiftData == null) {
            return null;
        }
        ShowLuxuryAnimationEvent event = new ShowLuxuryAnimationEvent();
        event.extraJson = comboGiftData.comboKey;
        event.bgUrl = comboGiftData.effectUrl;
        event.height = comboGiftData.effectId;
        event.width = comboGiftData.effectType;
        event.textColor = comboGiftData.giftIcon;
        event.giftId = comboGiftData.giftType;
        event.text = comboGiftData.giftName;

        event.priority = comboGiftData.level;
        event.expireTime = comboGiftData.giftPrice;
        event.animationType = comboGiftData.giftId;
        event.senderName = comboGiftData.senderName;
        event.receiverUid = comboGiftData.anchorUid;
        event.receiverName = comboGiftData.receiverName;

        event.animationUrl = comboGiftData.receiverAvatar;

        event.roomId = comboGiftData.roomId;
        event.startTime = comboGiftData.timestamp;
        event.duration = comboGiftData.seqId;
        event.senderUid = comboGiftData.senderUid;
        event.senderAvatar = comboGiftData.senderAvatar;
        event.subtitle = comboGiftData.extra;
        return event;
    }


}
