/*
 * Builds the combo-gift UI component and connects it to the room engine's services. create makes a
 * new ComboGiftComponentImpl, looks up the services, then gives the component an adapter that uses
 * them for room and user ids, gift lookups, user profiles and URL building. registerGiftListener
 * subscribes to the gift service and turns incoming gift messages into show or presentation-over
 * calls on the component from the most recent create. create must therefore run before
 * registerGiftListener, because the gift service and log fields stay null until then. The two URL
 * bases are read from live config once and cached in fields that every adapter of this processor
 * shares.
 */
package com.tencent.ilive.uifactory.combogiftcomponent;

import android.text.TextUtils;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.uicomponent.combogiftcomponent.ComboGiftComponentImpl;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGiftComponent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ConsumerUserInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnQueryCGInfoListener;
import com.tencent.ilive.uifactory.UICreateProcessor;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连击礼物
 */

public class ComboGiftCreateProcessor implements UICreateProcessor {

    public static final String LOG_TAG = "ComboGiftCreateProcessor";
    /**
     * Replaced on every create call; the gift listener reads this field when each message arrives,
     * so messages reach whichever component was created last.
     */
    private ComboGiftComponent comboGiftComponent;


    private ChannelInterface channel;
    private DataReportInterface dataReport;
    private HttpInterface http;
    private LogInterface log;
    private ActivityLifeService activityLife;
    private AppGeneralInfoService appGeneralInfo;
    private ImageLoaderInterface imageLoader;
    private MessageServiceInterface messageService;
    private LiveConfigServiceInterface liveConfig;
    private GiftServiceInterface giftService;
    private RoomServiceInterface roomService;
    private UserInfoServiceInterface userInfoService;
    /**
     * Lazily filled caches of the gift-logo format template and the avatar base URL; once
     * non-empty they are never reloaded from live config, and they outlive a single create call.
     */
    private String logoUrlTemplate;
    private String personHeadUrl;
    private LoginServiceInterface loginService;

    @Override
    public Object create() {
        comboGiftComponent = new ComboGiftComponentImpl();
        // Services are looked up before the adapter is attached, and the adapter reads the
        // processor's fields on each call rather than copying them, so a later create changes what
        // every earlier adapter returns.
        initServices();

        comboGiftComponent.setAdapter(new ComboGIftAdapter() {

            @Override
            public LogInterface getLog() {
                return log;
            }

            @Override
            public ChannelInterface getChannel() {
                return channel;
            }

            @Override
            public HttpInterface getHttp() {
                return http;
            }

            @Override
            public DataReportInterface getDataReport() {
                return dataReport;
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfo() {
                return appGeneralInfo;
            }

            @Override
            public long getRoomId() {
                // Returns -100 when the room service or its live info is absent, otherwise the
                // current room's id.
                if (roomService != null && roomService.getLiveInfo() != null) {
                    return roomService.getLiveInfo().roomInfo.roomId;
                }
                return -100;
            }

            @Override
            public ActivityLifeService getActivityLife() {
                return activityLife;
            }

            @Override
            public long getUserId() {
                return loginService.getLoginInfo().userId;
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return imageLoader;
            }

            @Override
            public ComboGiftInfo queryGiftInfo(int appId, long giftId, boolean showToast) {
                // Only giftId is used, and the cast to int keeps its low 32 bits; returns null
                // when the gift service has no info for that id, otherwise a converted copy.
                GiftInfo info = giftService.getGiftInfo((int) giftId);
                if (info == null) {
                    return null;
                }
                return transformGiftInfo(info);
            }

            @Override
            public void queryComboGiftInfo(long goodId, final OnQueryCGInfoListener listener) {
                // Asynchronous: the listener gets the converted info on success, but on failure
                // the error is only logged and the listener is never called, so callers must not
                // wait on it.
                giftService.queryGiftInfo((int) goodId, new GiftServiceInterface.OnQueryGiftInfoCallback() {
                    @Override
                    public void onQuerySuccess(GiftInfo giftInfo) {
                        final ComboGiftInfo info = transformGiftInfo(giftInfo);

                        listener.onQueryCGInfo(info);
                    }

                    @Override
                    public void onQueryFail(int errCode, String errMsg) {
                        log.verbose(LOG_TAG, "queryComboGiftInfo fail errCode: " + errCode + " errMsg: " + errMsg);
                    }
                });
            }


            @Override
            public String resolveTextByLong(String property, long defaultValue) {
                // 获取baseUrl
                if (TextUtils.isEmpty(logoUrlTemplate)) {
                    // Runs while the cache is empty: reads gift_logo_pic from the common_urls
                    // config object; JSONObject.get throws JSONException for a missing key, which
                    // is caught and leads to the fallback, and the value is cast to String, so it
                    // must be stored as a string.
                    String baseUrl = null;
                    try {
                        JSONObject common_urls = liveConfig.getJson("common_urls");
                        if (common_urls != null) {
                            String url = (String) common_urls.get("gift_logo_pic");
                            if (!StringUtil.isEmpty(url)) {
                                baseUrl = url;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The fallback template takes a string then a long, matching the format call
                    // below; a configured template must use compatible specifiers in that order or
                    // String.format throws.
                    if (TextUtils.isEmpty(baseUrl)) {
                        baseUrl = "https://static.example/resource/%s?timastamp=%d";
                    }
                    logoUrlTemplate = baseUrl;
                }

                // generate urlString
                String urlString = String.format(logoUrlTemplate, property, defaultValue);

                // Example with the fallback template: property "abc" and defaultValue 42 fill its
                // %s with abc and its %d with 42.
                log.debug(LOG_TAG, "getGiftLogoUrl urlString = \n" + urlString);
                return urlString;
            }

            @Override
            public String resolveTextByIndex(String property, int defaultIndex) {
                // An empty property returns an empty string before any config lookup, leaving the
                // cache untouched.
                if (StringUtil.isEmpty(property)) {
                    return "";
                }
                // 获取baseUrl
                if (TextUtils.isEmpty(personHeadUrl)) {
                    // Same lazy lookup as the logo template, but from person_head_pic; a missing
                    // key is caught and falls back to the built-in avatar base.
                    String baseUrl = null;
                    try {
                        JSONObject common_urls = liveConfig.getJson("common_urls");
                        if (common_urls != null) {
                            String url = (String) common_urls.get("person_head_pic");
                            if (!StringUtil.isEmpty(url)) {
                                baseUrl = url;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (StringUtil.isEmpty(baseUrl)) {
                        baseUrl = "https://avatar.example/personal/";
                    }
                    personHeadUrl = baseUrl;
                }

                String pre1 = personHeadUrl;
                String pre2 = personHeadUrl;
                if (appGeneralInfo.isForeground()) {
                    pre1 = pre2;
                }

                // The base URL becomes part of the format pattern, so any % in a configured base
                // is read as a specifier; example with the fallback base: property "u1" and index
                // 40 append u1/40 to it.
                String urlString = String.format(pre1 + "%s/%d", property, defaultIndex);

                return urlString;
            }

            @Override
            public void getConsumerUserInfo(long receiver_id, final OnGetConsumerUserInfoListener listener) {
                // Asynchronous; only the avatar URL and nickname are copied into the result.
                userInfoService.queryUserInfo(receiver_id, new UserInfoServiceInterface.OnQueryUserInfoCallback() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        ConsumerUserInfo userInfo = new ConsumerUserInfo();
                        userInfo.avatarUrl = info.avatarUrl;
                        userInfo.nickName = info.nickName;
                        listener.onGetConsumerUserInfo(userInfo);
                    }

                    @Override
                    public void onFailure(boolean isTimeOut, int errCode, String errMsg) {
                        log.verbose(LOG_TAG, "getConsumerUserInfo isTimeOut "+isTimeOut+" errCode " + errCode + "errMsg " + errMsg);
                        // On failure, including timeouts, the listener is still called, with null,
                        // so it must handle a missing user.
                        listener.onGetConsumerUserInfo(null);
                    }
                });
            }
        });
        return comboGiftComponent;
    }

    /**
     * Copies the fields the combo component needs from the service model; apngUrl becomes
     * effectUrl and price becomes giftPrice. Used by both the synchronous and the asynchronous
     * gift query.
     */
    private ComboGiftInfo transformGiftInfo(GiftInfo info) {
        ComboGiftInfo ci = new ComboGiftInfo();
        ci.giftId = info.giftId;
        ci.giftName = info.giftName;
        ci.giftType = info.giftType;
        ci.giftPrice = info.price;
        ci.effectUrl = info.apngUrl;
        if (info.clickEffects != null) {
            for (GiftInfo.GiftNewEffect effect : info.clickEffects) {
                // GiftNewEffect is an inner class of ComboGiftInfo, so each effect is created
                // through the ci instance; effectId is stored as the effect url and effectNum as
                // its count. A null clickEffects leaves newEffectList as the constructor made it.
                ComboGiftInfo.GiftNewEffect eff = ci.new GiftNewEffect();
                eff.count = effect.effectNum;
                eff.name = effect.effectWord;
                eff.type = effect.effectType;
                eff.url = effect.effectId;
                ci.newEffectList.add(eff);
            }
        }
        return ci;
    }

    /**
     * Feeds the component of the latest create call from the room's gift service. The room
     * page's ComboGiftModule calls it; the app's overlay module listens to the service itself.
     */
    public void registerGiftListener() {
        // Each call adds another listener to the gift service; giftService and log are only set by
        // create, so calling this first throws NullPointerException.
        giftService.addReceiveGiftMessageListener(new GiftServiceInterface.ReceiveGiftMessageListener() {
            @Override
            public void onReceiveGiftMessage(GiftMessage giftMessage) {
                log.debug(LOG_TAG, "giftMessage.messageType is " + giftMessage.mType + " giftMessage.giftType is " + giftMessage.mGiftType);
                // message type 4 with gift type 101 is a combo gift, message type 5 ends a presentation
                if (giftMessage.mType == 4 && giftMessage.mGiftType == 101) {
                    // Combo messages are converted and shown on the current component; messages
                    // matching neither branch are only logged.
                    ComboGiftData comboGiftMsg = transGiftMessageToComboData(giftMessage);
                    comboGiftComponent.showGift(comboGiftMsg);
                } else if (giftMessage.mType == 5) {
                    // The end-of-presentation payload carries the sender, receiver, gift type and
                    // combo count and sequence, but no gift id or avatar.
                    OnPresentGiftOverData giftOverData = transGiftMessageToGiftOverData(giftMessage);
                    comboGiftComponent.notifyPresentGiftOver(giftOverData);
                }
            }
        });
    }

    /**
     * 将服务的GiftMessage转成礼物数据
     */
    private OnPresentGiftOverData transGiftMessageToGiftOverData(GiftMessage giftMessage) {
        OnPresentGiftOverData giftData = new OnPresentGiftOverData();
        giftData.senderUid = giftMessage.mUin;
        giftData.senderName = giftMessage.mUserName;
        giftData.receiverName = giftMessage.mPlayName;
        giftData.giftType = giftMessage.mGiftType;
        giftData.comboCount = giftMessage.mComboCount;
        giftData.mComboSeq = giftMessage.mComboSeq;
        return giftData;
    }

    /**
     * 将服务的GiftMsg转成礼物数据
     */
    private ComboGiftData transGiftMessageToComboData(GiftMessage giftMessage) {
        // The service's combo sequence becomes comboIndex and its receive time becomes sendTime;
        // the log below records the sender and combo position of each converted message.
        ComboGiftData comboGiftData = new ComboGiftData();
        comboGiftData.senderUid = giftMessage.mUin;
        comboGiftData.senderName = giftMessage.mUserName;
        comboGiftData.senderAvatar = giftMessage.mHeaderUrl;
        comboGiftData.receiverName = giftMessage.mPlayName;
        comboGiftData.anchorUid = giftMessage.mAnchorUin;
        comboGiftData.giftId = giftMessage.mGiftId;
        comboGiftData.giftType = giftMessage.mGiftType;
        comboGiftData.roomId = giftMessage.mRoomId;
        comboGiftData.sendTime = giftMessage.mReceiveTime;
        comboGiftData.comboIndex = giftMessage.mComboSeq;
        comboGiftData.comboCount = giftMessage.mComboCount;

        log.debug(LOG_TAG, "transGiftMessageToComboData comboGiftData.senderUid is " + comboGiftData.senderUid + " comboGiftData.comboIndex = " + comboGiftData.comboIndex
                + " comboGiftData.comboCount = " + comboGiftData.comboCount);
        return comboGiftData;
    }

    /**
     * 初始化数据服务接口
     */
    private void initServices() {
        // All thirteen services come from the same room engine of the BizEngineMgr singleton and
        // are fetched again on every create.
        channel = BizEngineMgr.getInstance().getRoomEngine().getService(ChannelInterface.class);
        dataReport = BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class);
        http = BizEngineMgr.getInstance().getRoomEngine().getService(HttpInterface.class);
        log = BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
        activityLife = BizEngineMgr.getInstance().getRoomEngine().getService(ActivityLifeService.class);
        appGeneralInfo = BizEngineMgr.getInstance().getRoomEngine().getService(AppGeneralInfoService.class);
        imageLoader = BizEngineMgr.getInstance().getRoomEngine().getService(ImageLoaderInterface.class);
        messageService = BizEngineMgr.getInstance().getRoomEngine().getService(MessageServiceInterface.class);
        liveConfig = BizEngineMgr.getInstance().getRoomEngine().getService(LiveConfigServiceInterface.class);
        giftService = BizEngineMgr.getInstance().getRoomEngine().getService(GiftServiceInterface.class);
        userInfoService = BizEngineMgr.getInstance().getRoomEngine().getService(UserInfoServiceInterface.class);
        loginService = BizEngineMgr.getInstance().getRoomEngine().getService(LoginServiceInterface.class);
        roomService = BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class);
    }
}
