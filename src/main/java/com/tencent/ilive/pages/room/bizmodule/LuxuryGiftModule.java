/*
 * Shows luxury gift animations in the room by wiring a LuxuryGiftComponent to room-engine
 * services. On entering the room it looks up the services, inflates the gift layout from a
 * ViewStub, and builds the component with an adapter that answers its requests for URLs, gift info
 * and effect resources. ShowLuxuryAnimationEvent from the room event bus and qualifying gift
 * messages from the gift service are each converted to LuxuryGiftData and passed to showGift. When
 * the component finishes presenting a gift, the module posts a GiftOverEvent back on the bus, and
 * private converters map between the gift service's models and the component's models.
 */
package com.tencent.ilive.pages.room.bizmodule;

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
import com.tencent.ilive.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.ShowLuxuryAnimationEvent;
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
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 豪华礼物效果
 */
public class LuxuryGiftModule extends BaseBizModule {

    /**
     * Log tag for the debug lines written through logService.
     */
    public static final String TAG = "ComboGiftModule";

    //组件
    public LuxuryGiftComponent luxuryGiftComponent;
    /**
     * Room-engine services; all are null until initServices runs in onEnterRoom, and the adapter
     * and gift-message listener read them only after that.
     */
    public HttpInterface httpService;
    public DataReportInterface dataReportService;
    public GiftServiceInterface giftService;
    public AppGeneralInfoService appGeneralInfoService;
    public LogInterface logService;
    public ActivityLifeService activityLifeService;
    public ImageLoaderInterface imageLoaderService;
    public UserInfoServiceInterface userInfoService;
    public LoginServiceInterface loginService;
    public LiveConfigServiceInterface liveConfigService;
    public MessageServiceInterface messageService;
    /**
     * Cached URL format for gift logos; the empty string means not yet resolved, and getRemoteUrl
     * fills it on its first call and keeps it for later calls.
     */
    public String logoUrlFormat = "";


    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    /**
     * Order matters here: services must be fetched before the adapter or the gift listener can use
     * them, and the component must exist before either subscription can call showGift on it.
     */
    @Override
    public void onEnterRoom() {
        super.onEnterRoom();

        initServices();

        // inflate replaces the stub with luxury_gift_layout and returns that layout's root, which
        // the cast below requires to be a FrameLayout.
        ViewStub viewStub = (ViewStub) getRootView().findViewById(R.id.luxury_gift_slot);
        viewStub.setLayoutResource(R.layout.luxury_gift_layout);
        View onViewBack = viewStub.inflate();
        initGiftComponent((FrameLayout)onViewBack);

        subscribeLuxuryAnimation();
        subscribeGiftMessages();

    }

    /**
     * Each service is fetched from the room engine owned by BizEngineMgr and stored as returned,
     * with no null check here.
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


    /**
     * Builds the component on the inflated view and installs an adapter through which the
     * component pulls context, services, URLs and gift data, plus a listener for when a
     * presentation ends.
     */
    private void initGiftComponent(View rootView) {
        luxuryGiftComponent = (LuxuryGiftComponent) getUiFactory().createBuilder(LuxuryGiftComponent.class)
                .setRootView(rootView).build();
        luxuryGiftComponent.setAdapter(new LuxuryGiftAdapter() {
            @Override
            public Context getContext() {
                // The qualified this reaches the module's context field rather than the anonymous
                // adapter.
                return LuxuryGiftModule.this.context;
            }

            @Override
            public LogInterface getLogger() {
                return logService;
            }

            /**
             * 获取静态资源的远程路径
             * @param resourceId 静态资源id
             * @return 获取的路径
             */
            @Override
            public String getRemoteUrl(String resourceId, long timestamp) {
                // Resolve the format once: read gift_logo_pic from the common_urls live-config
                // JSON, treat a missing key (JSONObject.get throws JSONException, which is caught)
                // or an empty value as absent, and fall back to the built-in format; later calls
                // reuse logoUrlFormat without reading config again.
                if (TextUtils.isEmpty(logoUrlFormat)) {
                    JSONObject commonUrlConfig = null;
                    String url = null;
                    try {
                        commonUrlConfig = liveConfigService.getJson("common_urls");
                        if (commonUrlConfig != null) {
                            url = (String) commonUrlConfig.get("gift_logo_pic");
                            if (StringUtil.isEmpty(url)) {
                                url = null;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (StringUtil.isEmpty(url)) {
                        url = "https://cdn.example/gift/resource/%s?timastamp=%d";
                    }
                    logoUrlFormat = url;

                }
                // The format takes the resource id for %s, then the timestamp for %d. With resourceId "42"
                // and timestamp 1000 the fallback ends in "/resource/42?…=1000". A configured
                // format with these in the other order throws IllegalFormatConversionException.
                String urlString = String.format(logoUrlFormat, resourceId, timestamp);
                logService.d(TAG, "getGiftLogoUrl urlString = \n" + urlString);
                return urlString;
            }

            @Override
            public String getLocalPath(String resourceId, long timestamp) {
                // Resolves the format the same way as getRemoteUrl but reads config on every call
                // and leaves logoUrlFormat untouched, so the two give the same string for the same
                // id and timestamp while config stays unchanged.
                JSONObject commonUrlConfig;
                String url = null;
                try {
                    commonUrlConfig = liveConfigService.getJson("common_urls");
                    if (commonUrlConfig != null) {
                        url = (String) commonUrlConfig.get("gift_logo_pic");
                        if (StringUtil.isEmpty(url)) {
                            url = null;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(url)) {
                    url = "https://cdn.example/gift/resource/%s?timastamp=%d";
                }
                String urlString = String.format(url, resourceId, timestamp);
                logService.d(TAG, "getGiftLogoUrl urlString = \n" + urlString);
                return urlString;
            }

            // Narrows giftId to int for the service, keeping only its low 32 bits, so 4294967297
            // becomes 1. On success the GiftInfo is converted and handed to the listener if one
            // was given; on failure the listener gets no call.
            @Override
            public void queryGiftInfo(final long giftId, final OnQueryLGInfoListener queryListener) {
                giftService.queryGiftInfo((int)giftId, new GiftServiceInterface.OnQueryGiftInfoCallback() {
                    @Override
                    public void onQuerySuccess(GiftInfo giftInfo) {
                        final LuxuryGiftInfo luxuryGiftInfo = toLuxuryGiftInfo(giftInfo);
                        if (queryListener != null) {
                            queryListener.onQueryLGInfo(luxuryGiftInfo);
                        }
                    }

                    @Override
                    public void onQueryFail(int errorCode, String errMsg) {

                    }
                });
            }

            // Synchronous lookup from the gift service; a missing gift yields null before reaching
            // toLuxuryGiftInfo(GiftInfo), which reads its argument's fields directly.
            @Override
            public LuxuryGiftInfo getGiftInfo(int i, long giftId, boolean isComeFromLive) {
                GiftInfo giftInfo = giftService.getGiftInfo((int)giftId);
                if (giftInfo == null) {
                    return null;
                }
                return toLuxuryGiftInfo(giftInfo);
            }

            // Hands the ids to the service's effect-info fetch with no listener, so nothing is
            // reported back to the component.
            @Override
            public void preloadResources(ArrayList<String> urls) {
                giftService.fetchGiftEffectResInfo(urls, null);
            }

            @Override
            public void fetchH264GiftInfo(ArrayList<String> resourceIds, final OnFetchH264GiftInfoListener giftInfoListener) {
                // Entries in the callback list are converted in order, and a null entry becomes a
                // null LuxuryGiftInfo; an empty list still delivers an empty result to the
                // listener.
                giftService.fetchGiftEffectResInfo(resourceIds, new IGetGiftEffectResInfoListener() {
                    @Override
                    public void onGetGiftEffectResInfo(List<GiftEffectResourceInfo> list) {
                        List<LuxuryGiftInfo> giftEffectResourceList = new ArrayList<LuxuryGiftInfo>();
                        for (GiftEffectResourceInfo info : list) {
                            giftEffectResourceList.add(toLuxuryGiftInfo(info));
                        }
                        if (giftInfoListener != null) {
                            giftInfoListener.onFetchH264GiftInfo(giftEffectResourceList);
                        }
                    }
                });
            }

            // Converts the component's infos back to service models and asks the service to fetch
            // their effect resources, with no listener for the outcome.
            @Override
            public void saveGiftInfos(List<LuxuryGiftInfo> luxuryGiftInfos) {
                List<GiftEffectResourceInfo> giftEffectResourceInfos = new ArrayList<GiftEffectResourceInfo>();
                for (LuxuryGiftInfo info : luxuryGiftInfos) {
                    giftEffectResourceInfos.add(toGiftEffectResourceInfo(info));
                }
                giftService.fetchGiftEffectRes(giftEffectResourceInfos, null);
            }

            // Wraps the single info in a one-element list because the service fetch takes a list;
            // each resource the service reports back is converted and forwarded to the listener.
            @Override
            public void fetchH264Res(LuxuryGiftInfo luxuryGiftInfo,
                                     final OnFetchH264ResListener listener) {

                GiftEffectResourceInfo giftEffectResourceInfo = toGiftEffectResourceInfo(luxuryGiftInfo);

                List<GiftEffectResourceInfo> giftEffectResourceInfos = new ArrayList<GiftEffectResourceInfo>();
                giftEffectResourceInfos.add(giftEffectResourceInfo);

                giftService.fetchGiftEffectRes(giftEffectResourceInfos, new IGetGiftEffectResListener() {
                    @Override
                    public void onGetGiftEffectRes(GiftEffectResourceInfo giftEffectResourceInfo) {
                        listener.onFetchH264Res(toLuxuryGiftInfo(giftEffectResourceInfo));
                    }
                });
            }


            @Override
            public long getAppId() {
                // Gives 0 while roomContext is unset.
                return roomContext != null ? roomContext.getLiveRoomInfo().appId : 0;
            }

            @Override
            public long getRoomId() {
                return loginService.getLoginInfo().userId;
            }

            // These getters hand back the services stored by initServices, which runs before this
            // adapter is created.
            @Override
            public AppGeneralInfoService getGeneralInfo() {
                return appGeneralInfoService;
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return imageLoaderService;
            }

            @Override
            public HttpInterface getHttp() {
                return httpService;
            }

            @Override
            public DataReportInterface getDataReport() {
                return dataReportService;
            }

            @Override
            public ActivityLifeService getActivityLife() {
                return activityLifeService;
            }

            // The component receives no config objects from this module; both config getters
            // return null.
            @Override
            public JSONObject getConfig() {
                return null;
            }

            @Override
            public JSONObject getExtraConfig() {
                return null;
            }
        });
        // Relays the end of a presentation to other modules by copying the component's data field
        // by field into a GiftOverEvent and posting it on the room event bus.
        luxuryGiftComponent.setPresentOverListener(new OnPresentLuxuryGiftOverListener() {
            @Override
            public void onPresentLuxuryGiftOver(OnPresentLuxuryGiftOverData onPresentLuxuryGiftOverData) {
                GiftOverEvent giftOverEvent = new GiftOverEvent();
                giftOverEvent.price = onPresentLuxuryGiftOverData.price; // 礼物价格
                giftOverEvent.senderUid = onPresentLuxuryGiftOverData.senderUid; // 发送者uid
                giftOverEvent.senderName = onPresentLuxuryGiftOverData.senderName; // 发送者名字
                giftOverEvent.giftType = onPresentLuxuryGiftOverData.giftType; // 礼物类型
                giftOverEvent.giftCount = onPresentLuxuryGiftOverData.giftCount; // 连送的个数
                giftOverEvent.giftId = onPresentLuxuryGiftOverData.giftId; // 礼物id
                giftOverEvent.receiverUid = onPresentLuxuryGiftOverData.receiverUid; // 接收者uid
                giftOverEvent.giftUrl = onPresentLuxuryGiftOverData.giftUrl; // 礼物动效URL
                giftOverEvent.giftIcon = onPresentLuxuryGiftOverData.giftIcon; // 礼物图标Icon
                giftOverEvent.receiverName = onPresentLuxuryGiftOverData.receiverName; // 接收者名字
                giftOverEvent.extra = onPresentLuxuryGiftOverData.extra; // 附加信息
                getEvent().post(giftOverEvent);
            }
        });

    }

    /**
     * 监听豪华礼物动画事件
     */
    private void subscribeLuxuryAnimation() {
        // Before showing, the sender's profile is queried: success sets senderName from the
        // nickname, while a failure or timeout still shows the gift without that name, so a failed
        // lookup does not stop the animation.
        getEvent().observe(ShowLuxuryAnimationEvent.class, new Observer<ShowLuxuryAnimationEvent>() {
            @Override
            public void onChanged(@Nullable final ShowLuxuryAnimationEvent showLuxuryAnimationEvent) {
                // Converted before the query so both callbacks share the same data object.
                final LuxuryGiftData luxuryGiftData = toLuxuryGiftData(showLuxuryAnimationEvent);
                userInfoService.queryUserInfo(showLuxuryAnimationEvent.senderUid, new UserInfoServiceInterface.OnQueryUserInfoCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (luxuryGiftData != null) {
                            luxuryGiftData.senderName = userInfo.nickName;
                            luxuryGiftComponent.showGift(luxuryGiftData);
                        }
                    }

                    @Override
                    public void onFailure(boolean isTimeout, int errCode, String errMsg) {
                        if (luxuryGiftData != null) {
                            luxuryGiftComponent.showGift(luxuryGiftData);
                        }
                    }
                });
            }
        });
    }

    /**
     * Registers with the gift service, so giftService must already be set by initServices.
     */
    private void subscribeGiftMessages(){
        giftService.addReceiveGiftMessageListener(new GiftServiceInterface.ReceiveGiftMessageListener() {
            @Override
            public void onReceiveGiftMessage(final GiftMessage giftMessage ) {
                LuxuryGiftData luxuryGiftData;
                logService.d(TAG, "giftMessage.messageType is " + giftMessage.mType + " giftMessage.giftType is " + giftMessage.mGiftType);
                // Only messages with mType 4 and mGiftType 104 pass; for example mType 4 with
                // mGiftType 101, or mType 3 with 104, returns right after the debug log.
                if ( giftMessage.mType != 4 || giftMessage.mGiftType != 104 ) {
                    return;
                }
                luxuryGiftData = toLuxuryGiftData(giftMessage);
                // Unlike the animation-event path, this shows at once, with the sender name taken
                // from the message and no user-info lookup.
                luxuryGiftComponent.showGift(luxuryGiftData);
            }
        });
    }

    /**
     * Fills a new LuxuryGiftData from the event field by field as listed, with giftId and
     * expireTime passing through int casts. senderName is not set here, which leaves it for the
     * user-info callback to supply.
     */
    private LuxuryGiftData toLuxuryGiftData(ShowLuxuryAnimationEvent showLuxuryAnimationEvent) {
        LuxuryGiftData luxuryGiftData = new LuxuryGiftData();
        luxuryGiftData.giftType = (int)showLuxuryAnimationEvent.giftId;
        luxuryGiftData.senderUid = showLuxuryAnimationEvent.senderUid;
        luxuryGiftData.imageUrl = showLuxuryAnimationEvent.senderAvatar;
        luxuryGiftData.resUrl = showLuxuryAnimationEvent.bgUrl;
        luxuryGiftData.height = showLuxuryAnimationEvent.height;
        luxuryGiftData.width = showLuxuryAnimationEvent.width;
        luxuryGiftData.md5 = showLuxuryAnimationEvent.extraJson;
        luxuryGiftData.name = showLuxuryAnimationEvent.text;
        luxuryGiftData.priority = showLuxuryAnimationEvent.priority;
        luxuryGiftData.giftId = showLuxuryAnimationEvent.animationType;
        luxuryGiftData.count = (int)showLuxuryAnimationEvent.expireTime;
        luxuryGiftData.sourceUrl = showLuxuryAnimationEvent.senderName;
        luxuryGiftData.startTime = showLuxuryAnimationEvent.receiverUid;
        luxuryGiftData.receiverName = showLuxuryAnimationEvent.receiverName;
        luxuryGiftData.timestamp = showLuxuryAnimationEvent.roomId;
        luxuryGiftData.endTime = showLuxuryAnimationEvent.startTime;
        luxuryGiftData.duration = showLuxuryAnimationEvent.duration;
        luxuryGiftData.title = showLuxuryAnimationEvent.textColor;
        luxuryGiftData.tag = showLuxuryAnimationEvent.subtitle;
        return luxuryGiftData;
    }

    /**
     * Copies seven message fields, and every other LuxuryGiftData field keeps its default.
     */
    private LuxuryGiftData toLuxuryGiftData(GiftMessage giftMessage) {
        LuxuryGiftData luxuryGiftData = new LuxuryGiftData();
        luxuryGiftData.senderUid = giftMessage.mUin;
        luxuryGiftData.giftId = giftMessage.mGiftId;
        luxuryGiftData.imageUrl = giftMessage.mHeaderUrl;
        luxuryGiftData.receiverName = giftMessage.mPlayName;
        luxuryGiftData.senderName = giftMessage.mUserName;
        luxuryGiftData.giftType = giftMessage.mGiftType;
        luxuryGiftData.count = giftMessage.mGiftNum;
        return luxuryGiftData;
    }

    /**
     * Copies the eleven shared display fields and is the inverse of
     * toLuxuryGiftInfo(GiftEffectResourceInfo), so a round trip through both keeps those eleven
     * fields unchanged.
     */
    private GiftEffectResourceInfo toGiftEffectResourceInfo(LuxuryGiftInfo luxuryGiftInfo) {
        GiftEffectResourceInfo giftEffectResourceInfo = new GiftEffectResourceInfo();
        giftEffectResourceInfo.senderName = luxuryGiftInfo.senderName;
        giftEffectResourceInfo.hintText = luxuryGiftInfo.hintText;
        giftEffectResourceInfo.hasBadge = luxuryGiftInfo.hasBadge;
        giftEffectResourceInfo.footerText = luxuryGiftInfo.footerText;
        giftEffectResourceInfo.labelText = luxuryGiftInfo.labelText;
        giftEffectResourceInfo.subText = luxuryGiftInfo.subText;
        giftEffectResourceInfo.sortOrder = luxuryGiftInfo.sortOrder;
        giftEffectResourceInfo.backgroundUrl = luxuryGiftInfo.backgroundUrl;
        giftEffectResourceInfo.foregroundUrl = luxuryGiftInfo.foregroundUrl;
        giftEffectResourceInfo.maxCombo = luxuryGiftInfo.maxCombo;
        giftEffectResourceInfo.minCombo = luxuryGiftInfo.minCombo;
        return giftEffectResourceInfo;
    }

    /**
     * A null input returns null, which lets list conversions carry null entries through without
     * throwing.
     */
    private LuxuryGiftInfo toLuxuryGiftInfo(GiftEffectResourceInfo giftEffectResourceInfo) {
        if (giftEffectResourceInfo == null) {
            return null;
        }
        LuxuryGiftInfo luxuryGiftInfo = new LuxuryGiftInfo();
        luxuryGiftInfo.senderName = giftEffectResourceInfo.senderName;
        luxuryGiftInfo.hintText = giftEffectResourceInfo.hintText;
        luxuryGiftInfo.hasBadge = giftEffectResourceInfo.hasBadge;
        luxuryGiftInfo.footerText = giftEffectResourceInfo.footerText;
        luxuryGiftInfo.labelText = giftEffectResourceInfo.labelText;
        luxuryGiftInfo.subText = giftEffectResourceInfo.subText;
        luxuryGiftInfo.sortOrder = giftEffectResourceInfo.sortOrder;
        luxuryGiftInfo.backgroundUrl = giftEffectResourceInfo.backgroundUrl;
        luxuryGiftInfo.foregroundUrl = giftEffectResourceInfo.foregroundUrl;
        luxuryGiftInfo.maxCombo = giftEffectResourceInfo.maxCombo;
        luxuryGiftInfo.minCombo = giftEffectResourceInfo.minCombo;
        return luxuryGiftInfo;
    }

    /**
     * Builds a component-side info from a service GiftInfo: scalar fields are copied,
     * resourceVersion is set to 0 instead of copied, and the special numbers and effects are
     * rebuilt as the component's inner classes. getGiftInfo checks for null before calling this.
     */
    private LuxuryGiftInfo toLuxuryGiftInfo(GiftInfo giftInfo) {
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

        // Inner-class instances are created with luxuryGiftInfo.new so each belongs to the info it
        // is added to; the order of specialNumbers follows the source list.
        for (GiftInfo.SpecialNumber number : giftInfo.specialNumbers) {
            LuxuryGiftInfo.SpecialNumber specialNumber = luxuryGiftInfo.new SpecialNumber();
            specialNumber.data = number.data;
            specialNumber.id = number.id;
            luxuryGiftInfo.specialNumbers.add(specialNumber);
        }
        luxuryGiftInfo.count = giftInfo.count;
        luxuryGiftInfo.sendCount = giftInfo.sendCount;
        // Each source effect gets two fresh FlashEffect holders, primary and secondary, filled
        // from that effect's frameIndexes and frames, and the result is appended in source order.
        for (GiftInfo.GiftEffect effect : giftInfo.effects) {
            LuxuryGiftInfo.GiftEffect gi = luxuryGiftInfo.new GiftEffect();

            LuxuryGiftInfo.FlashEffect flashEffect = luxuryGiftInfo.new FlashEffect();
            flashEffect.frameIndexes = effect.flashEffect.frameIndexes;
            flashEffect.frames = effect.flashEffect.frames;
            gi.flashEffect = flashEffect;

            LuxuryGiftInfo.FlashEffect secondFlashEffect = luxuryGiftInfo.new FlashEffect();
            secondFlashEffect.frameIndexes = effect.secondaryFlashEffect.frameIndexes;
            secondFlashEffect.frames = effect.secondaryFlashEffect.frames;
            gi.secondaryFlashEffect = secondFlashEffect;

            gi.data = effect.data;
            gi.type = effect.type;
            gi.id = effect.id;
            luxuryGiftInfo.effects.add(gi);

        }
        return luxuryGiftInfo;
    }

}
