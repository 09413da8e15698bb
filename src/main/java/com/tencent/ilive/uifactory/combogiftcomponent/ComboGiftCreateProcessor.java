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
     * Holds only the component from the most recent create call; each call overwrites it.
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
     * Gift logo URL template, filled on first use and never cleared, so config changes after that
     * point are not picked up.
     */
    private String logoUrlTemplate;
    /**
     * Avatar URL base, cached the same way as logoUrlTemplate.
     */
    private String personHeadUrl;
    private LoginServiceInterface loginService;

    @Override
    public Object create() {
        // The services are fetched right after the component exists and before the adapter is
        // attached, so adapter calls made from setAdapter onward can see them.
        comboGiftComponent = new ComboGiftComponentImpl();
        initServices();

        // The adapter reads the processor's fields at call time instead of copying them. A later
        // create call refreshes those fields for every adapter built by this processor.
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
                if (roomService != null && roomService.getLiveInfo() != null) {
                    return roomService.getLiveInfo().roomInfo.roomId;
                }
                // When there is no room service or live info, -100 is returned instead of
                // throwing.
                return -100;
            }

            @Override
            public ActivityLifeService getActivityLife() {
                return activityLife;
            }

            @Override
            public long getUserId() {
                return loginService.getLoginInfo().uid;
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return imageLoader;
            }

            @Override
            public ComboGiftInfo queryGiftInfo(int appId, long giftId, boolean showToast) {
                // The gift service takes int ids, so the long id is cast down. Only ids within int
                // range map to the intended gift.
                GiftInfo info = giftService.getGiftInfo((int) giftId);
                // This is a local lookup only: an unknown gift gives null and no remote query is
                // made.
                if (info == null) {
                    return null;
                }
                return transformGiftInfo(info);
            }

            @Override
            public void queryComboGiftInfo(long goodId, final OnQueryCGInfoListener listener) {
                // The listener is called only on success. On failure the error is only logged, so
                // callers get no callback.
                giftService.queryGiftInfo((int) goodId, new GiftServiceInterface.OnQueryGiftInfoCallback() {
                    @Override
                    public void onQuerySuccess(GiftInfo giftInfo) {
                        final ComboGiftInfo info = transformGiftInfo(giftInfo);

                        listener.onQueryComboGiftInfo(info);
                    }

                    @Override
                    public void onQueryFail(int i, String s) {
                        log.verbose(LOG_TAG, "queryComboGiftInfo fail errCode: " + i + " errMsg: " + s);
                    }
                });
            }


            @Override
            public String resolveTextByLong(String property, long defaultValue) {
                // 获取baseUrl
                if (TextUtils.isEmpty(logoUrlTemplate)) {
                    String baseUrl = null;
                    try {
                        JSONObject common_urls = liveConfig.getJson("common_urls");
                        if (common_urls != null) {
                            // get throws JSONException when the key is absent. That is caught
                            // below and leads to the default.
                            String url = (String) common_urls.get("gift_logo_pic");
                            if (!StringUtil.isEmpty(url)) {
                                baseUrl = url;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(baseUrl)) {
                        // Used when the config is missing, lacks the key, or holds an empty value.
                        baseUrl = "https://static.example/resource/%s?timastamp=%d";
                    }
                    logoUrlTemplate = baseUrl;
                }

                // generate urlString
                String urlString = String.format(logoUrlTemplate, property, defaultValue);

                log.debug(LOG_TAG, "getGiftLogoUrl urlString = \n" + urlString);
                return urlString;
            }

            @Override
            public String resolveTextByIndex(String property, int defaultIndex) {
                // A null or empty property returns "" before any config is read.
                if (StringUtil.isEmpty(property)) {
                    return "";
                }
                // 获取baseUrl
                if (TextUtils.isEmpty(personHeadUrl)) {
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

                String urlString = String.format(pre1 + "%s/%d", property, defaultIndex);

                return urlString;
            }

            @Override
            public void getConsumerUserInfo(long receiver_id, final OnGetConsumerUserInfoListener listener) {
                // Unlike queryComboGiftInfo, this always answers the listener. On failure it
                // passes null, so listeners must handle null.
                userInfoService.queryUserInfo(receiver_id, new UserInfoServiceInterface.OnQueryUserInfoCallback() {
                    @Override
                    public void onQuerySuccess(UserInfo info) {
                        ConsumerUserInfo userInfo = new ConsumerUserInfo();
                        userInfo.b = info.f;
                        userInfo.c = info.e;
                        listener.onGetConsumerUserInfo(userInfo);
                    }

                    @Override
                    public void onQueryFail(boolean isTimeOut, int errCode, String errMsg) {
                        log.verbose(LOG_TAG, "getConsumerUserInfo isTimeOut "+isTimeOut+" errCode " + errCode + "errMsg " + errMsg);
                        listener.onGetConsumerUserInfo(null);
                    }
                });
            }
        });
        return comboGiftComponent;
    }

    /**
     * Copies a GiftInfo field by field into a new ComboGiftInfo. Nested entries are rebuilt as
     * inner instances of the new object, so no nested element object is shared with the source.
     */
    private ComboGiftInfo transformGiftInfo(GiftInfo info) {
        ComboGiftInfo ci = new ComboGiftInfo();

        ci.f = info.f;
        ci.a = info.a;
        ci.b = info.b;
        ci.r = info.r;
        ci.p = info.p;
        ci.A = info.A;
        ci.z = info.z;
        ci.j = info.j;
        // H, and G below, are always set to 0 rather than copied from the source.
        ci.H = 0;
        ci.k = info.k;
        ci.g = info.g;
        ci.F = info.F;
        ci.w = info.w;
        ci.v = info.v;
        ci.c = info.c;
        ci.x = info.x;
        ci.G = 0;
        ci.o = info.o;
        ci.s = info.s;
        ci.B = info.B;
        ci.u = info.u;
        ci.t = info.t;
        ci.D = info.D;
        ci.y = info.y;
        ci.d = info.d;
        ci.h = info.h;
        ci.n = info.n;
        ci.i = info.i;

        for (GiftInfo.SpecialNumber sn : info.specialNumbers) {
            // The inner class is created through ci so that each copy belongs to the new
            // ComboGiftInfo.
            ComboGiftInfo.SpecialNumber cp = ci. new SpecialNumber();
            cp.b = sn.b;
            cp.a = sn.a;
            ci.specialNumbers.add(cp);
        }

        ci.e = info.e;
        ci.E = info.E;

        for (GiftInfo.GiftNewEffect effect : info.newEffects) {
            ComboGiftInfo.GiftNewEffect eff = ci. new GiftNewEffect();
            eff.b = effect.b;
            eff.a = effect.a;
            eff.d = effect.d;
            eff.c = effect.c;
            ci.newEffects.add(eff);
        }

        // Both ge.d and ge.e are dereferenced, so every source effect must carry both flash
        // effects.
        for (GiftInfo.GiftEffect ge : info.effects) {
            ComboGiftInfo.GiftEffect eff = ci. new GiftEffect();
            ComboGiftInfo.FlashEffect fe1 = ci. new FlashEffect();
            fe1.a = ge.d.a;
            fe1.b = ge.d.b;
            eff.d = fe1;
            ComboGiftInfo.FlashEffect fe2 = ci. new FlashEffect();
            fe2.a = ge.e.a;
            fe2.b = ge.e.b;
            eff.e = fe2;
            eff.c = ge.c;
            eff.b = ge.b;
            eff.a = ge.a;
            ci.effects.add(eff);
        }
        return ci;
    }

    private void registerGiftListener() {
        giftService.addReceiveGiftMessageListener(new GiftServiceInterface.ReceiveGiftMessageListener() {
            @Override
            public void onReceiveGiftMessage(GiftMessage giftMessage) {
                log.debug(LOG_TAG, "giftMessage.messageType is " + giftMessage.messageType + " giftMessage.giftType is " + giftMessage.giftType);
                // message type 4 with gift type 101 is a combo gift, message type 5 ends a presentation
                if (giftMessage.messageType == 4 && giftMessage.giftType == 101) {
                    ComboGiftData comboGiftMsg = transGiftMessageToComboData(giftMessage);
                    comboGiftComponent.showGift(comboGiftMsg);
                } else if (giftMessage.messageType == 5) {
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
        // comboCount fills both c and f, and i repeats a, which comes from giftMessage.d.
        OnPresentGiftOverData giftData = new OnPresentGiftOverData();
        giftData.consumerUin = giftMessage.consumerUin;
        giftData.c = giftMessage.comboCount;
        giftData.giftType  = giftMessage.giftType;
        giftData.b = giftMessage.k;
        giftData.e = giftMessage.i;
        giftData.g = giftMessage.l;
        giftData.f = giftMessage.comboCount;
        giftData.a = giftMessage.d;
        giftData.j = giftMessage.o;
        giftData.k = giftMessage.j;
        giftData.l = giftMessage.r;
        giftData.i = giftData.a;

        return giftData;
    }

    /**
     * 将服务的GiftMsg转成礼物数据
     */
    private ComboGiftData transGiftMessageToComboData(GiftMessage giftMessage) {
        ComboGiftData comboGiftData = new ComboGiftData();
        comboGiftData.consumerUin = giftMessage.consumerUin;
        comboGiftData.giftType = giftMessage.giftType;
        // The raw bytes are decoded as UTF-8. Malformed sequences become replacement characters
        // rather than raising an error.
        comboGiftData.p = new String(giftMessage.p, StandardCharsets.UTF_8);
        comboGiftData.o = giftMessage.o;
        comboGiftData.w = giftMessage.q;
        comboGiftData.h = giftMessage.d;
        comboGiftData.m = giftMessage.s;
        comboGiftData.n = giftMessage.t;
        comboGiftData.x = giftMessage.g;
        comboGiftData.y = giftMessage.h;
        comboGiftData.v = giftMessage.l;
        comboGiftData.b = giftMessage.i;
        comboGiftData.A = giftMessage.w;
        comboGiftData.B = giftMessage.r;
        comboGiftData.comboSeq = giftMessage.comboSeq;
        comboGiftData.comboCount = giftMessage.comboCount;
        comboGiftData.C = giftMessage.z;

        log.debug(LOG_TAG, "transGiftMessageToComboData comboGiftData.consumerUin is " + comboGiftData.consumerUin + " comboGiftData.comboSeq = " + comboGiftData.comboSeq
                + " comboGiftData.comboCount = " + comboGiftData.comboCount);
        return comboGiftData;
    }

    /**
     * 初始化数据服务接口
     */
    private void initServices() {
        // Every field is looked up again on each create call, replacing what earlier adapters
        // read.
        channel = BizEngineMgr.getInstance().getServiceEngine().getService(ChannelInterface.class);
        dataReport = BizEngineMgr.getInstance().getServiceEngine().getService(DataReportInterface.class);
        http = BizEngineMgr.getInstance().getServiceEngine().getService(HttpInterface.class);
        log = BizEngineMgr.getInstance().getServiceEngine().getService(LogInterface.class);
        activityLife = BizEngineMgr.getInstance().getServiceEngine().getService(ActivityLifeService.class);
        appGeneralInfo = BizEngineMgr.getInstance().getServiceEngine().getService(AppGeneralInfoService.class);
        imageLoader = BizEngineMgr.getInstance().getServiceEngine().getService(ImageLoaderInterface.class);
        messageService = BizEngineMgr.getInstance().getServiceEngine().getService(MessageServiceInterface.class);
        liveConfig = BizEngineMgr.getInstance().getServiceEngine().getService(LiveConfigServiceInterface.class);
        giftService = BizEngineMgr.getInstance().getServiceEngine().getService(GiftServiceInterface.class);
        userInfoService = BizEngineMgr.getInstance().getServiceEngine().getService(UserInfoServiceInterface.class);
        loginService = BizEngineMgr.getInstance().getServiceEngine().getService(LoginServiceInterface.class);
        roomService = BizEngineMgr.getInstance().getServiceEngine().getService(RoomServiceInterface.class);
    }
}
