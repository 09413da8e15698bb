/*
 * Shows luxury gift animations in a live room by bridging a LuxuryGiftComponent to the room
 * engine's services. onCreate subscribes the module to greenrobot EventBus and adds a gift message
 * listener. A message that passes the filter becomes LuxuryGiftData and is posted as a user info
 * request, and the reply arriving in onGiftUserInfo fills in sender name and head before showGift.
 * onEnterRoom then looks up services, inflates the gift slot, builds the component with an adapter
 * that answers its gift info, URL and resource queries through the gift and config services, and
 * observes ShowLuxuryAnimationEvent on the room event channel. When an animation ends, its data is
 * copied into a GiftOverEvent for the room, and onDestroy undoes both registrations made in
 * onCreate.
 */
package com.tencent.ttcaige.module.liveroom.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.bizmodule.BaseBizModule;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.ShowLuxuryAnimationEvent;
import com.tencent.ilive.uicomponent.luxurygiftcomponent.LuxuryGiftComponentImpl;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftAdapter;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftComponent;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftInfo;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnFetchH264GiftInfoListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnFetchH264ResListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnQueryLGInfoListener;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResInfoListener;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResListener;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ttcaige.R;
import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveUserId;
import com.tencent.ttcaige.module.liveroom.jsonmodel.gift.GiftUserInfo;
import com.tencent.ttcaige.module.liveroom.member.LiveUserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 豪华礼物模块
 */

public class CGLuxuryGiftModule extends BaseBizModule {

    /**
     * Log tag used by the gift message listener and by both URL builders in the adapter.
     */
    public static final String TAG = "ComboGiftModule";

    /**
     * These service references are filled by initServices during onEnterRoom and are handed to the
     * component through the adapter getters below, so the component sees null for any of them
     * until the room has been entered.
     */
    public ActivityLifeService activityLifeService;
    public DataReportInterface dataReportService;
    public HttpInterface httpService;
    public AppGeneralInfoService appGeneralInfoService;
    public ImageLoaderInterface imageLoaderService;
    public MessageServiceInterface messageService;
    public LiveConfigServiceInterface liveConfigService;
    public UserInfoServiceInterface userInfoService;
    public LoginServiceInterface loginService;

    /**
     * Null until setupGiftView runs in onEnterRoom; the EventBus handlers below check for null, so
     * gift, enable and pause events that arrive before that are dropped rather than queued.
     */
    public LuxuryGiftComponent luxuryGiftComponent;
    /**
     * Assigned twice, first in onCreate so the message listener can be added before entering the
     * room, then again by initServices.
     */
    public GiftServiceInterface giftService;
    public LogInterface logService;

    /**
     * Kept as a field so onDestroy can remove the same listener instance that onCreate added.
     */
    public GiftServiceInterface.ReceiveGiftMessageListener receiveGiftListener;

    /**
     * Cache for the remote URL format; it stays empty until the first getRemoteUrl call, and after
     * that the configuration is not read again for remote URLs.
     */
    public String giftLogoUrlFormat = "";

    /**
     * Unregisters from EventBus and from the gift service before the base teardown, so no further
     * user info replies or gift messages reach a destroyed module.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        giftService.removeReceiveGiftMessageListener(receiveGiftListener);

        super.onDestroy();
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // greenrobot EventBus throws if the same subscriber is registered twice, so the check
        // keeps a repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Fetched here rather than waiting for initServices, because the listener has to be added
        // during onCreate.
        giftService = BizEngineMgr.getInstance().getRoomEngine().getService(GiftServiceInterface.class);
        receiveGiftListener = new GiftServiceInterface.ReceiveGiftMessageListener() {
            @Override
            public void onReceiveGiftMessage(GiftMessage giftMessage) {
                logService.d(TAG, "giftMessage.messageType is " + giftMessage.mType + " giftMessage.giftType is "
                        + giftMessage.mGiftType);
                // Only messages with mType 4 and mGiftType 104 are shown. If the component's
                // static adapter is the one set in setupGiftView, getRoomId returns the logged-in
                // uid, so this also skips gifts the viewer sent. The sender's name and head are
                // asked of Flutter first; onGiftUserInfo shows the gift with its answer.
                if (giftMessage.mUin != LuxuryGiftComponentImpl.getAdapter().getRoomId() && giftMessage.mType == 4 && giftMessage.mGiftType == 104 ) {
                    // The data is not shown yet; it travels inside the request so the reply can
                    // carry it back to onGiftUserInfo.
                    LuxuryGiftData data = toLuxuryGiftDataFromMessage(giftMessage);
                    EventBus.getDefault().post(new RequestUserInfoEvent(data));
                }
            }
        };
        giftService.addReceiveGiftMessageListener(receiveGiftListener);
    }

    /**
     * Receives the reply to the request posted by the message listener, on the main thread; it
     * expects luxuryGiftData to be set and replaces the head URL and sender name that came from
     * the gift message with the reply's values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftUserInfo(GiftUserInfo userInfo){
        LuxuryGiftData data = userInfo.luxuryGiftData;
        data.imageUrl=userInfo.headUrl;
        data.senderName=userInfo.userNickName;
        if (luxuryGiftComponent != null) {
            luxuryGiftComponent.showGift(data);
        }
    }

    /**
     * Forwards the enabled flag to the component unchanged; ignored before the component exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEnabled(GiftEnableEvent state) {
        if (luxuryGiftComponent != null) {
            luxuryGiftComponent.setEnabled(state.enabled);
        }
    }

    /**
     * Passes the event's paused value to setQueueEnabled as it is, without inverting it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPaused(GiftPauseEvent state) {
        if (luxuryGiftComponent != null) {
            luxuryGiftComponent.setQueueEnabled(state.paused);
        }
    }

    /**
     * The order matters: services must be fetched before the adapter can return them, the stub
     * must be inflated to give the component its root view, and observers are added last because
     * their callbacks call luxuryGiftComponent without a null check.
     */
    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
        initServices();

        // Inflating replaces the ViewStub in the hierarchy, so this lookup finds the stub only on
        // the first entry; the cast below also requires the root of luxury_gift_layout to be a
        // FrameLayout.
        ViewStub viewStub = (ViewStub) getRootView().findViewById(R.id.luxury_gift_slot);
        viewStub.setLayoutResource(R.layout.luxury_gift_layout);
        FrameLayout chatSlot = (FrameLayout) viewStub.inflate();
        setupGiftView(chatSlot);
        observeAnimationEvents();
    }

    /**
     * Each service is looked up from the room engine held by BizEngineMgr; the fields keep
     * whatever it returns, including null.
     */
    private void initServices() {
        dataReportService = BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class);
        httpService = BizEngineMgr.getInstance().getRoomEngine().getService(HttpInterface.class);
        logService = BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
        activityLifeService = BizEngineMgr.getInstance().getRoomEngine().getService(ActivityLifeService.class);
        appGeneralInfoService = BizEngineMgr.getInstance().getRoomEngine().getService(AppGeneralInfoService.class);
        imageLoaderService = BizEngineMgr.getInstance().getRoomEngine().getService(ImageLoaderInterface.class);
        messageService = BizEngineMgr.getInstance().getRoomEngine().getService(MessageServiceInterface.class);
        liveConfigService = BizEngineMgr.getInstance().getRoomEngine().getService(LiveConfigServiceInterface.class);
        giftService = BizEngineMgr.getInstance().getRoomEngine().getService(GiftServiceInterface.class);
        userInfoService = BizEngineMgr.getInstance().getRoomEngine().getService(UserInfoServiceInterface.class);
        loginService = BizEngineMgr.getInstance().getRoomEngine().getService(LoginServiceInterface.class);
    }

    /** 观察礼物动画事件 */
    private void observeAnimationEvents() {
        // Uses the room's own event channel from getEvent(), which is separate from the greenrobot
        // EventBus used for the enable, pause and user info events.
        getEvent().observe(ShowLuxuryAnimationEvent.class, new Observer<ShowLuxuryAnimationEvent>() {
            @Override
            public void onChanged(@Nullable ShowLuxuryAnimationEvent showLuxuryAnimationEvent) {
                // Converted before the lookup so both callbacks can reach it;
                // toLuxuryGiftDataFromEvent always returns a new object, so the null checks inside
                // the callbacks always pass.
                LuxuryGiftData luxuryGiftData = toLuxuryGiftDataFromEvent(showLuxuryAnimationEvent);
                // The LiveUserId result is not used and onSuccess and onError do the same thing,
                // so the gift is shown whether the lookup succeeds or fails; the query only delays
                // the showGift call until it answers.
                LiveUserManager.getInstance().queryBizUserId(showLuxuryAnimationEvent.senderUid,
                        new LiveUserManager.QueryBizUserIdCallback() {
                            @Override
                            public void onSuccess(LiveUserId liveUserId) {
                                if (luxuryGiftData != null) {
                                    luxuryGiftComponent.showGift(luxuryGiftData);
                                }
                            }

                            @Override
                            public void onError(boolean isNetError, int errCode, String errMsg) {
                                if (luxuryGiftData != null) {
                                    luxuryGiftComponent.showGift(luxuryGiftData);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Builds the component on the inflated slot, then installs the adapter through which the
     * component reaches services, gift data and URLs, and the listener that reports the end of
     * each animation.
     */
    private void setupGiftView(View view) {

        luxuryGiftComponent = (LuxuryGiftComponent) getUiFactory().createBuilder(LuxuryGiftComponent.class)
                .setRootView(view)
                .build();
        luxuryGiftComponent.setAdapter(new LuxuryGiftAdapter() {
            @Override
            public long getAppId() {
                // Answers with the entered room's roomId, or 0 while roomContext is not yet set.
                if (roomContext != null) {
                    return roomContext.getEnterRoomInfo().roomId;
                }
                return 0;
            }

            @Override
            public long getRoomId() {
                // Gives the logged-in user's id; the message listener in onCreate compares each
                // sender's mUin against this value.
                return loginService.getLoginInfo().userId;
            }

            @Override
            public LogInterface getLogger() {
                return logService;
            }

            @Nullable
            @Override
            public DataReportInterface getDataReport() {
                return dataReportService;
            }

            @Nullable
            @Override
            public HttpInterface getHttp() {
                return httpService;
            }

            @Nullable
            @Override
            public ActivityLifeService getActivityLife() {
                return activityLifeService;
            }

            @Nullable
            @Override
            public AppGeneralInfoService getGeneralInfo() {
                return appGeneralInfoService;
            }

            @Nullable
            @Override
            public ImageLoaderInterface getImageLoader() {
                return imageLoaderService;
            }

            @Nullable
            @Override
            public Context getContext() {
                // Hands over the context kept by the base module, which is set once onCreate has
                // run.
                return CGLuxuryGiftModule.this.context;
            }

            @Override
            public LuxuryGiftInfo getGiftInfo(int appId, long giftId, boolean isCombo) {
                // The id is narrowed to int, so values above Integer.MAX_VALUE wrap, e.g.
                // 2147483648 becomes -2147483648; null is returned when the gift service has no
                // local entry for the id.
                GiftInfo giftInfo = giftService.getGiftInfo((int)giftId);
                if (giftInfo == null) {
                    return null;
                }
                return toLuxuryGiftInfoFromGift(giftInfo);
            }

            @Override
            public void queryGiftInfo(long giftId, OnQueryLGInfoListener onQueryLGInfoListener) {
                // Asynchronous lookup; the listener is called only on success, because onQueryFail
                // is empty and the listener hears nothing when the query fails.
                giftService.queryGiftInfo((int)giftId, new GiftServiceInterface.OnQueryGiftInfoCallback() {
                    @Override
                    public void onQuerySuccess(GiftInfo giftInfo) {
                        LuxuryGiftInfo info = toLuxuryGiftInfoFromGift(giftInfo);
                        if (onQueryLGInfoListener != null) {
                            onQueryLGInfoListener.onQueryLGInfo(info);
                        }
                    }

                    @Override
                    public void onQueryFail(int errCode, String errMsg) {
                    }
                });
            }

            @Override
            public JSONObject getConfig() {
                // The component receives no configuration object from this adapter.
                return null;
            }

            @Override
            public JSONObject getExtraConfig() {
                // Likewise, no extra configuration is supplied.
                return null;
            }

            // Builds a URL from a format string rather than a file path, reading the common_urls
            // configuration on every call with no caching, unlike getRemoteUrl.
            @Override
            public String getLocalPath(String url, long timeStamp) {
                String urlString = null;
                try {
                    JSONObject obj = liveConfigService.getJson("common_urls");
                    if (obj != null) {
                        // JSONObject.get throws JSONException when gift_logo_pic is absent; the
                        // catch below then leaves urlString null so the built-in format is used.
                        String configuredFormat = (String) obj.get("gift_logo_pic");
                        if (!StringUtil.isEmpty(configuredFormat)) {
                            urlString = configuredFormat;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Falls back to the built-in format when the configuration is missing, lacks the
                // key or holds an empty string.
                if (TextUtils.isEmpty(urlString)) {
                    urlString = "https://gift-cdn.example/resource/%s?timastamp=%d";
                }
                // The format takes the string first and the number second, so a configured format
                // must have a string placeholder followed by an integer one; with url "abc" and
                // timeStamp 42, %s becomes abc and %d becomes 42.
                urlString = String.format(urlString, url, timeStamp);
                logService.d(TAG, "getGiftLogoUrl urlString = \n" + urlString);
                return urlString;
            }

            // Same lookup and fallback as getLocalPath, but the chosen format, even the built-in
            // one, is stored in giftLogoUrlFormat, so later configuration changes are not seen by
            // this module instance.
            @Override
            public String getRemoteUrl(String resourceId, long timestamp) {
                // 只在首次使用时读取配置并缓存地址格式
                if (TextUtils.isEmpty(giftLogoUrlFormat)) {
                    String urlString = null;
                    try {
                        JSONObject obj = liveConfigService.getJson("common_urls");
                        if (obj != null) {
                            String configuredFormat = (String) obj.get("gift_logo_pic");
                            if (!StringUtil.isEmpty(configuredFormat)) {
                                urlString = configuredFormat;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (StringUtil.isEmpty(urlString)) {
                        urlString = "https://gift-cdn.example/resource/%s?timastamp=%d";
                    }
                    giftLogoUrlFormat = urlString;
                }
                // Filled exactly as in getLocalPath, with resourceId in the string slot and
                // timestamp in the integer slot.
                String url = String.format(giftLogoUrlFormat, resourceId, timestamp);
                logService.d(TAG, "getGiftLogoUrl urlString = \n" + url);
                return url;
            }

            @Override
            public void fetchH264Res(LuxuryGiftInfo luxuryGiftInfo, final OnFetchH264ResListener fetchListener) {
                // Sends a single gift as a one-element list; its converted resource info carries
                // only the eleven fields copied by toEffectResourceInfo.
                GiftEffectResourceInfo needUpdateResourceInfo = toEffectResourceInfo(luxuryGiftInfo);

                ArrayList<GiftEffectResourceInfo> resourceInfos = new ArrayList<>();
                resourceInfos.add(needUpdateResourceInfo);
                giftService.fetchGiftEffectRes(resourceInfos, new IGetGiftEffectResListener() {
                    @Override
                    public void onGetGiftEffectRes(GiftEffectResourceInfo giftEffectResourceInfo) {
                        // A null resource from the gift service is passed on as a null
                        // LuxuryGiftInfo, so the listener must accept null.
                        LuxuryGiftInfo info = giftEffectResourceInfo != null ? toLuxuryGiftInfoFromResource(giftEffectResourceInfo) : null;
                        fetchListener.onFetchH264Res(info);
                    }
                });
            }

            @Override
            public void fetchH264GiftInfo(ArrayList<String> arrayList, final OnFetchH264GiftInfoListener fetchListener) {
                // Each returned resource info is converted in list order; a null entry turns into
                // a null element, and the result is dropped when no listener was given.
                giftService.fetchGiftEffectResInfo(arrayList, new IGetGiftEffectResInfoListener() {
                    @Override
                    public void onGetGiftEffectResInfo(List<GiftEffectResourceInfo> h264GiftResInfoList) {
                        List<LuxuryGiftInfo> infoList = new ArrayList<>();
                        for (GiftEffectResourceInfo info : h264GiftResInfoList) {
                            infoList.add(toLuxuryGiftInfoFromResource(info));
                        }
                        if (fetchListener != null) {
                            fetchListener.onFetchH264GiftInfo(infoList);
                        }
                    }
                });
            }

            @Override
            public void preloadResources(ArrayList<String> arrayList) {
                // Runs the info fetch with no listener, so no result comes back to the component.
                giftService.fetchGiftEffectResInfo(arrayList, (IGetGiftEffectResInfoListener) null);
            }

            // Converts every item to resource info and hands the list to fetchGiftEffectRes
            // without a listener, so nothing reports completion; an empty list is passed through
            // as an empty list.
            @Override
            public void saveGiftInfos(List<LuxuryGiftInfo> list) {
                ArrayList<GiftEffectResourceInfo> resourceInfos = new ArrayList<>();
                for (LuxuryGiftInfo info : list) {
                    resourceInfos.add(toEffectResourceInfo(info));
                }
                giftService.fetchGiftEffectRes(resourceInfos, (IGetGiftEffectResListener) null);
            }
        });
        // Copies the finished animation's data field by field into a GiftOverEvent and posts it on
        // the room event channel, so room modules can react to the end of each gift.
        luxuryGiftComponent.setPresentOverListener(new OnPresentLuxuryGiftOverListener() {
            @Override
            public void onPresentLuxuryGiftOver(OnPresentLuxuryGiftOverData data) {
                GiftOverEvent event = new GiftOverEvent();
                event.senderName = data.senderName;
                event.senderUid = data.senderUid;
                event.giftType = data.giftType;
                event.giftCount = data.giftCount;
                event.giftName = data.giftName;
                event.giftId = data.giftId;
                event.senderHeadUrl = data.senderHeadUrl;
                event.comboSeq = data.comboSeq;
                event.receiverName = data.receiverName;
                event.receiverUid = data.receiverUid;
                event.playUrl = data.playUrl;
                getEvent().post(event);
            }
        });
    }

    /**
     * Copies the eleven fields that LuxuryGiftInfo and GiftEffectResourceInfo share;
     * toLuxuryGiftInfoFromResource copies the same eleven back, so a round trip keeps only these
     * and every other field ends at its default. A null argument is dereferenced here.
     */
    private GiftEffectResourceInfo toEffectResourceInfo(LuxuryGiftInfo luxuryGiftInfo) {
        GiftEffectResourceInfo resourceInfo = new GiftEffectResourceInfo();
        resourceInfo.senderName = luxuryGiftInfo.senderName;
        resourceInfo.hintText = luxuryGiftInfo.hintText;
        resourceInfo.hasBadge = luxuryGiftInfo.hasBadge;
        resourceInfo.footerText = luxuryGiftInfo.footerText;
        resourceInfo.labelText = luxuryGiftInfo.labelText;
        resourceInfo.subText = luxuryGiftInfo.subText;
        resourceInfo.sortOrder = luxuryGiftInfo.sortOrder;
        resourceInfo.backgroundUrl = luxuryGiftInfo.backgroundUrl;
        resourceInfo.foregroundUrl = luxuryGiftInfo.foregroundUrl;
        resourceInfo.maxCombo = luxuryGiftInfo.maxCombo;
        resourceInfo.minCombo = luxuryGiftInfo.minCombo;
        return resourceInfo;
    }

    /**
     * Returns null for null input instead of throwing, which lets the fetch callbacks pass a
     * missing resource through.
     */
    private LuxuryGiftInfo toLuxuryGiftInfoFromResource(GiftEffectResourceInfo effectResourceInfo) {
        if (effectResourceInfo == null ) {
            return null;
        }
        LuxuryGiftInfo luxuryGiftInfo = new LuxuryGiftInfo();
        luxuryGiftInfo.senderName = effectResourceInfo.senderName;
        luxuryGiftInfo.hintText = effectResourceInfo.hintText;
        luxuryGiftInfo.hasBadge = effectResourceInfo.hasBadge;
        luxuryGiftInfo.footerText = effectResourceInfo.footerText;
        luxuryGiftInfo.labelText = effectResourceInfo.labelText;
        luxuryGiftInfo.subText = effectResourceInfo.subText;
        luxuryGiftInfo.sortOrder = effectResourceInfo.sortOrder;
        luxuryGiftInfo.backgroundUrl = effectResourceInfo.backgroundUrl;
        luxuryGiftInfo.foregroundUrl = effectResourceInfo.foregroundUrl;
        luxuryGiftInfo.maxCombo = effectResourceInfo.maxCombo;
        luxuryGiftInfo.minCombo = effectResourceInfo.minCombo;
        return luxuryGiftInfo;
    }

    /**
     * Builds a new LuxuryGiftData by the pairing below and never returns null; giftId is cast from
     * long to int for giftType and expireTime to int for count, so values beyond int range wrap.
     */
    private LuxuryGiftData toLuxuryGiftDataFromEvent(ShowLuxuryAnimationEvent animationEvent) {
        LuxuryGiftData luxuryGiftData = new LuxuryGiftData();
        luxuryGiftData.giftType = (int) animationEvent.giftId;
        luxuryGiftData.senderUid = animationEvent.senderUid;
        luxuryGiftData.imageUrl = animationEvent.senderAvatar;
        luxuryGiftData.resUrl = animationEvent.bgUrl;
        luxuryGiftData.height = animationEvent.height;
        luxuryGiftData.width = animationEvent.width;
        luxuryGiftData.md5 = animationEvent.extraJson;
        luxuryGiftData.name = animationEvent.text;
        luxuryGiftData.priority = animationEvent.priority;
        luxuryGiftData.giftId = animationEvent.animationType;
        luxuryGiftData.count = (int)animationEvent.expireTime;
        luxuryGiftData.sourceUrl = animationEvent.senderName;
        luxuryGiftData.startTime = animationEvent.receiverUid;
        luxuryGiftData.receiverName = animationEvent.receiverName;
        luxuryGiftData.timestamp = animationEvent.roomId;
        luxuryGiftData.endTime = animationEvent.startTime;
        luxuryGiftData.duration = animationEvent.duration;
        luxuryGiftData.title = animationEvent.textColor;
        luxuryGiftData.tag = animationEvent.subtitle;
        return luxuryGiftData;
    }

    /**
     * Fills only these seven fields and leaves the rest at their defaults; onGiftUserInfo later
     * overwrites imageUrl and senderName with the user info reply.
     */
    private LuxuryGiftData toLuxuryGiftDataFromMessage(GiftMessage giftMessage) {
        LuxuryGiftData giftData = new LuxuryGiftData();
        giftData.senderUid = giftMessage.mUin;
        giftData.giftId = giftMessage.mGiftId;
        giftData.receiverName = giftMessage.mPlayName;
        giftData.imageUrl = giftMessage.mHeaderUrl;
        giftData.timestamp = giftMessage.mTimestamp;
        giftData.senderName = giftMessage.mUserName;
        giftData.giftType = giftMessage.mGiftType;

        return giftData;
    }

    /**
     * Copies the gift service's record into a new LuxuryGiftInfo, setting resourceVersion to 0
     * every time and rebuilding the nested lists as LuxuryGiftInfo's own inner objects;
     * specialNumbers, effects and each effect's two flash effects must be non-null, or this
     * throws.
     */
    private LuxuryGiftInfo toLuxuryGiftInfoFromGift(GiftInfo giftInfo) {
        LuxuryGiftInfo luxuryGiftInfo = new LuxuryGiftInfo();
        luxuryGiftInfo.width = giftInfo.width;
        luxuryGiftInfo.giftId = giftInfo.giftId;
        luxuryGiftInfo.giftName = giftInfo.giftName;
        luxuryGiftInfo.description = giftInfo.description;
        luxuryGiftInfo.receiverName = giftInfo.receiverName;
        luxuryGiftInfo.animationType = giftInfo.animationType;
        luxuryGiftInfo.level = giftInfo.level;
        luxuryGiftInfo.resUrl = giftInfo.resUrl;
        luxuryGiftInfo.md5 = giftInfo.md5;
        luxuryGiftInfo.height = giftInfo.height;
        luxuryGiftInfo.resourceData = giftInfo.resourceData;
        luxuryGiftInfo.isVisible = giftInfo.isVisible;
        luxuryGiftInfo.isCombo = giftInfo.isCombo;
        luxuryGiftInfo.giftType = giftInfo.giftType;
        luxuryGiftInfo.tag = giftInfo.tag;
        luxuryGiftInfo.resourceVersion = 0;
        luxuryGiftInfo.senderName = giftInfo.senderName;
        luxuryGiftInfo.startTime = giftInfo.startTime;
        luxuryGiftInfo.priority = giftInfo.priority;
        luxuryGiftInfo.title = giftInfo.title;
        luxuryGiftInfo.endTime = giftInfo.endTime;
        luxuryGiftInfo.comboCount = giftInfo.comboCount;
        luxuryGiftInfo.extra = giftInfo.extra;
        luxuryGiftInfo.price = giftInfo.price;
        luxuryGiftInfo.status = giftInfo.status;
        luxuryGiftInfo.imageData = giftInfo.imageData;
        luxuryGiftInfo.iconUrl = giftInfo.iconUrl;
        for (GiftInfo.SpecialNumber number : giftInfo.specialNumbers) {
            // SpecialNumber is an inner class, so each instance is created through
            // luxuryGiftInfo.new and tied to that object before being appended to its list.
            LuxuryGiftInfo.SpecialNumber specialNumber = luxuryGiftInfo.new SpecialNumber();
            specialNumber.data = number.data;
            specialNumber.id = number.id;
            luxuryGiftInfo.specialNumbers.add(specialNumber);
        }
        luxuryGiftInfo.count = giftInfo.count;
        luxuryGiftInfo.sendCount = giftInfo.sendCount;
        // Every source effect yields one new GiftEffect with two FlashEffect objects; frameIndexes
        // and frames are assigned by reference, so the new and old effects share those values.
        for (GiftInfo.GiftEffect giftEffect : giftInfo.effects) {
            LuxuryGiftInfo.GiftEffect luxuryEffect = luxuryGiftInfo.new GiftEffect();
            LuxuryGiftInfo.FlashEffect flashEffect = luxuryGiftInfo.new FlashEffect();
            GiftInfo.FlashEffect tmpEffect = giftEffect.flashEffect;
            flashEffect.frameIndexes = tmpEffect.frameIndexes;
            flashEffect.frames = tmpEffect.frames;
            luxuryEffect.flashEffect = flashEffect;
            // A fresh FlashEffect is made for the secondary slot so that it does not overwrite the
            // primary one already stored in luxuryEffect.
            flashEffect = luxuryGiftInfo.new FlashEffect();
            tmpEffect = giftEffect.secondaryFlashEffect;
            flashEffect.frameIndexes = tmpEffect.frameIndexes;
            flashEffect.frames = tmpEffect.frames;
            luxuryEffect.secondaryFlashEffect = flashEffect;
            luxuryEffect.data = giftEffect.data;
            luxuryEffect.type = giftEffect.type;
            luxuryEffect.id = giftEffect.id;
            luxuryGiftInfo.effects.add(luxuryEffect);
        }
        return luxuryGiftInfo;
    }
}
