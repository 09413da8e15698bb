/*
 * Implements the gift service: it decodes gift broadcasts from pushed binary frames into
 * GiftMessage objects for registered listeners. It also fetches gift lists and single gift details
 * over the adapter's channel and caches the converted GiftInfo by id. setAdapter must come before
 * init2 and the queries, since they reach the logger, push receiver and channel through the
 * adapter. Both queries share toGiftInfo, which sorts combo effects ascending, and
 * matchesComboEffect depends on that order. Effect resource loading goes to a
 * GiftEffectResourceController that init2 initializes with this service.
 */
package com.tencent.ilivesdk.giftservice;

import android.content.Context;
import android.graphics.Point;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.utils.StringUtil;
import com.tencent.ilivesdk.giftservice.controller.GiftEffectResourceController;
import com.tencent.ilivesdk.messageservice.util.InBuffer;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceAdapter;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface.OnQueryAllGiftsInfoCallback;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface.OnQueryGiftInfoCallback;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface.ReceiveGiftMessageListener;
import com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResInfoListener;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResListener;
import com.tencent.protobuf.iliveGiftInfoNew.nano.GiftInfoRsp;
import com.tencent.protobuf.iliveGiftInfoNew.nano.GiftNewEffect;
import com.tencent.protobuf.iliveGiftInfoNew.nano.PersonGetGiftReq;
import com.tencent.protobuf.iliveGiftInfoNew.nano.PersonGetGiftRsp;
import com.tencent.protobuf.iliveGiftInfoNew.nano.PersonGiftListNewReq;
import com.tencent.protobuf.iliveGiftInfoNew.nano.PersonGiftListNewRsp;
import com.tencent.protobuf.iliveGiftInfoNew.nano.TabAndGiftInfo;
import com.tencent.protobuf.payGiftSvr.nano.BroadcastPersonGift;
import com.tencent.protobuf.payGiftSvr.nano.ILiveGiftSite;
import com.tencent.protobuf.payGiftSvr.nano.TransparentMsg;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class GiftService implements GiftServiceInterface {

    public GiftServiceAdapter adapter;

    /**
     * A HashSet, so adding the same listener twice registers it once, and dispatch order is
     * unspecified.
     */
    public Set<ReceiveGiftMessageListener> receiveListeners = new HashSet<>(); //礼物消息接受监听器

    public static final String LOG_TAG = "GiftService";

    /**
     * Checked against the first byte of a push body; only bodies of this type are parsed, and the
     * value is copied into GiftMessage.mType.
     */
    public static final int MESSAGE_TYPE_GIFT = 4; // 礼物Push
    public static final int MESSAGE_TYPE_OTHER = 5;

    public List<GiftInfo> giftList;
    public Map<Integer, List<GiftInfo>> giftsByTab;
    public Map<Integer, GiftInfo> cachedGiftInfoMap;
    public long lastRoomId;
    public  Context context; // 全局上下文
    /**
     * Default format: %s takes the logo key and %d the timestamp; getGiftLogoUrl may replace it
     * with a configured format.
     */
    public String logoUrlFormat = "https://static.example/resource/%s?timastamp=%d";
    /**
     * The two push commands the handler in init2 accepts; any other command is read and dropped.
     */
    public final int PUSH_CMD_GIFT_ONE = 0x3F3;
    public final int PUSH_CMD_GIFT_TWO = 0xBC3;
    /**
     * giftTypeMap and giftInfoMap are filled by both queryAllGiftsInfo and queryGiftInfo, keyed by
     * giftId, and later responses replace earlier entries. Nothing here clears them, so entries
     * from earlier rooms remain.
     */
    public Map<Integer,Integer> giftTypeMap = new HashMap<>();//礼物关联的类型
    public Map<Integer,GiftInfo> giftInfoMap = new HashMap<>();//礼物信息列表

    public GiftEffectResourceController effectResController = new GiftEffectResourceController();

    public GiftServiceAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(GiftServiceAdapter adapter) {
        this.adapter = adapter;
    }

    public Context getContext() {
        return context;
    }

    public GiftEffectResourceController getEffectResController() {
        return effectResController;
    }

    @Override
    public void onDestroy() {
        // Only the context is dropped; listeners, caches and the push registration made in init2
        // are left as they are.
        this.context = null;
    }

    @Override
    public void addReceiveGiftMessageListener(ReceiveGiftMessageListener listener) {
        receiveListeners.add(listener);
    }

    @Override
    public void removeReceiveGiftMessageListener(ReceiveGiftMessageListener listener) {
        receiveListeners.remove(listener);
    }

    /**
     * Must be called after setAdapter, since it registers the push handler through getAdapter()
     * straight away.
     */
    @Override
    public void init2(Context context) {
        this.context = context;
        //初始化资源下载管理
        effectResController.init(context, this);
        // The handler decodes nested length-prefixed frames: an outer header (command,
        // sub-command, body length), then, inside the body, a message type and a second length
        // before the protobuf bytes.
        getAdapter().getPushReceiver().register(48, new PushCallback() {
            @Override
            public void onPush(int i, byte[] bytes) {
                // 1 Head
                // 1.1 Push命令字
                // 1.2 子命令
                // 1.3 body长度
                // 2 body内容
               InBuffer buffer = new InBuffer(bytes);
                try {
                    int cmd = (int) buffer.readUInt32(); //1.1
                    // Other commands fall through without reading any further.
                    if (cmd == PUSH_CMD_GIFT_ONE || cmd == PUSH_CMD_GIFT_TWO) {
                        buffer.readUInt32(); //1.2
                        // newBodyBuffer bounds the declared length by the whole push array. For
                        // example, a declared length of 300 in a 200-byte push throws IOException,
                        // and the catch below drops the message.
                        byte[] body = newBodyBuffer(buffer.readUInt16(), bytes.length); //1.3
                        buffer.readBytes(body); //2
                        InBuffer giftBodyBuffer = new InBuffer(body);
                        // Bodies of any other type are ignored, and nothing reaches listeners.
                        if (giftBodyBuffer.readUnsignedByte() == MESSAGE_TYPE_GIFT) {
                            byte[] giftBody = newBodyBuffer(giftBodyBuffer.readUInt16(), body.length);
                            giftBodyBuffer.readBytes(giftBody);
                            // A parse failure throws a subclass of IOException, so the catch below
                            // handles it the same way as a bad length.
                            BroadcastPersonGift gift = BroadcastPersonGift.parseFrom(giftBody);
                            GiftMessage giftMessage = new GiftMessage();
                            giftMessage.mType =  MESSAGE_TYPE_GIFT;
                            giftMessage.mGiftType = gift.giftType;
                            giftMessage.mUin = gift.dwUserUin;
                            giftMessage.mHeaderKey = gift.headKey;
                            // Byte fields from the protobuf are decoded as UTF-8 strings.
                            giftMessage.mHeaderUrl = new String(gift.logoFullUrl, StandardCharsets.UTF_8);
                            giftMessage.mTimestamp = gift.logoTimestamp;
                            giftMessage.mUserName = new String(gift.userQtName, StandardCharsets.UTF_8);
                            giftMessage.mAnchorUin = gift.dwAnchorUin;
                            giftMessage.mAnchorName = new String(gift.anchorQtName, StandardCharsets.UTF_8);
                            giftMessage.mPlayUid = gift.playUid;
                            giftMessage.mPlayName = new String(gift.playNickname, StandardCharsets.UTF_8);
                            // A non-positive play uid falls back to the anchor. For example,
                            // playUid 0 with anchor uin 1234 yields mPlayUid 1234, and mPlayName
                            // becomes the anchor's name.
                            if (giftMessage.mPlayUid <= 0) {
                                giftMessage.mPlayUid = giftMessage.mAnchorUin;
                                giftMessage.mPlayName = giftMessage.mAnchorName;
                            }
                            giftMessage.mRoomId = gift.roomId;
                            giftMessage.mSubRoomId = gift.subRoomId;
                            giftMessage.mGiftNum = gift.giftNum;
                            giftMessage.mGiftId = gift.giftId;
                            // The receive time comes from the local clock, not from the push.
                            giftMessage.mReceiveTime = System.currentTimeMillis();
                            giftMessage.mSourceType = gift.fromType;
                            giftMessage.mUserOpenId =  new String(gift.userBusinessUid, StandardCharsets.UTF_8);
                            // mPointList is assigned only when sites are present; with none, it
                            // keeps whatever GiftMessage sets by default.
                            if ( gift.iLiveGiftSites.length > 0) {
                                List<Point> sites = new ArrayList<>(gift.iLiveGiftSites.length);
                                for (ILiveGiftSite site : gift.iLiveGiftSites) {
                                    Point point = new Point();
                                    point.set(site.x, site.y);
                                    sites.add(point);
                                }
                                giftMessage.mPointList = sites;
                            }
                            giftMessage.mComboSeq = gift.comboSeq; //连击数
                            giftMessage.mComboCount = gift.comboCount;
                            getAdapter().getLogger().info(LOG_TAG,"giftMessage.mComboSeq = "+giftMessage.mComboSeq+" giftMessage.mComboCount = "+giftMessage.mComboCount);
                            if ( gift.msgComTrans.length > 0) { //透传proto
                                for (TransparentMsg transparentMsg : gift.msgComTrans) {
                                    // TransparentMsg is an inner class of GiftMessage, so it is
                                    // created through this message instance; type and payload are
                                    // copied in push order.
                                    GiftMessage.TransparentMsg msg = giftMessage.new TransparentMsg();
                                    msg.msgType = transparentMsg.msgType;
                                    msg.msgData = transparentMsg.msgData;
                                    giftMessage.mTransparentMsgs.add(msg);
                                }
                            }
                            getAdapter().getLogger().info(LOG_TAG,"onbroacastgift "+ giftMessage.toLogString());

                            getAdapter().getLogger().debug(LOG_TAG,"giftMessage.mComboCount "+giftMessage.mComboCount);
                            // Listeners are called synchronously on the push callback's thread,
                            // each once per message.
                            for (ReceiveGiftMessageListener listener: receiveListeners) {
                                listener.onReceiveGiftMessage(giftMessage);
                            }
                        }
                    }
                } catch (IOException e) {
                    // Any IOException from reading or parsing ends handling of this push with only
                    // a printed stack trace.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the full gift list for a room and groups it by tab. The callback fires only on
     * success. A non-zero result, a parse failure, a timeout or a channel error is only logged or
     * printed, and the callback is never called.
     */
    @Override
    public void queryAllGiftsInfo(long roomId, int roomType, OnQueryAllGiftsInfoCallback callback) {
        PersonGiftListNewReq req = new PersonGiftListNewReq();
        req.roomId = (int)roomId;
        req.roomType = roomType;
        byte[] byteData = MessageNano.toByteArray(req);
        getAdapter().getChannel().sendOneWay(0x5df, 0x77, byteData, new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    PersonGiftListNewRsp rsp = PersonGiftListNewRsp.parseFrom(bytes);
                    if(rsp.retsult != 0){
                        getAdapter().getLogger().verbose(LOG_TAG, "PersonGiftListNewRsp is not 0 is " + rsp.retsult);
                        return;
                    }

                    Map<Integer, List<GiftInfo>> newGiftMap = new HashMap<>();
                    for(TabAndGiftInfo tabInfo : rsp.giftInfoList){
                        for(GiftInfoRsp giftInfoRsp : tabInfo.giftInfoList){
                            GiftInfo giftInfo = toGiftInfo(giftInfoRsp);
                            // 场景礼物归入-1 tab，贵族礼物不放入tab
                            if(giftInfo.giftScene!= 0 || giftInfo.nobleType != 0){
                                // A gift with a non-zero scene or noble type skips its own tab. It
                                // goes to tab -1 only when the scene's low byte is 1: giftScene
                                // 0x101 goes to -1, while 0x102 goes to no tab. A noble gift with
                                // such a scene also lands in -1.
                                if(giftInfo.giftScene!= 0 && ((giftInfo.giftScene & 0xFF) == 1)){
                                    List<GiftInfo> targetList = newGiftMap.get(-1);
                                    if (targetList == null) {
                                        targetList = new ArrayList<>();
                                        newGiftMap.put(-1, targetList);
                                    }
                                    targetList.add(giftInfo);
                                }
                            } else{
                                int giftTabType = tabInfo.tabType;
                                List<GiftInfo> targetList = newGiftMap.get(giftTabType);
                                if (targetList == null) {
                                    targetList = new ArrayList<>();
                                    newGiftMap.put(giftTabType, targetList);
                                }
                                targetList.add(giftInfo);
                            }
                            // Every converted gift is cached here, including gifts placed in no
                            // tab, so getGiftInfo can still return them.
                            giftTypeMap.put(giftInfo.giftId, giftInfo.giftType);
                            giftInfoMap.put(giftInfo.giftId, giftInfo);//存储礼物列表
                        }
                    }

                    // giftsByTab and lastRoomId are replaced only after the whole response
                    // converts, so a failed query leaves the previous values.
                    giftsByTab = newGiftMap;
                    lastRoomId = roomId;
                    if (callback != null) {
                        callback.onGiftsInfoReceived(newGiftMap);
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                if(isTimeout){
                    getAdapter().getLogger().verbose(LOG_TAG, "queryAllGiftsInfo timeout");
                }else{
                    getAdapter().getLogger().verbose(LOG_TAG, "queryAllGiftsInfo on err " + errCode + " msg "+ errMsg);
                }
            }
        });
    }


    /**
     * Collects distinct effect ids from every gift: its own effectId when non-empty, otherwise
     * each non-empty click-effect id. For example, gift A with effectId x and gift B with no
     * effectId but click effects y and x give [x, y]. Both listeners are installed on the
     * controller before preloading, and preloadResInfo gets a null per-call listener.
     */
    @Override
    public void preloadGiftEffects(Map<Integer, List<GiftInfo>> giftMap, final IGetGiftEffectResInfoListener getGiftEffectResInfoListener, final IGetGiftEffectResListener getGiftEffectResListener) {
        // A null map is only logged, and the listeners are not installed.
        if (giftMap == null) {
            getAdapter().getLogger().verbose(LOG_TAG, "query gifts list is null");
            return;
        }

        ArrayList<String> arr = new ArrayList<>();

        Iterator<Map.Entry<Integer, List<GiftInfo>>> it = giftMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<Integer, List<GiftInfo>> entry = it.next();
            if (entry == null) continue;

            List<GiftInfo> list = entry.getValue();
            if (list == null) continue;

            for (int i = 0; i < list.size(); i++) {
                if(list.get(i) == null) continue;
                GiftInfo info = list.get(i);
                if (StringUtil.isEmpty(info.effectId)) { // 没有礼物特效时取连击特效
                    if (info.clickEffects == null) { continue; }
                    for (GiftInfo.GiftNewEffect effect : info.clickEffects) {
                        if (effect == null) { continue; }
                        if (StringUtil.isEmpty(effect.effectId)) { continue; }
                        if (arr.contains(effect.effectId)) { continue; }

                        arr.add(effect.effectId);
                    }
                } else {
                    if (!arr.contains(info.effectId)) {
                        arr.add(info.effectId);
                    }
                }
            }
        }

        ArrayList<String> arr2 = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            arr2.add(i, arr.get(i));
        }

        // 初始化该回调监听 使 effectResController可以回调给上层
        effectResController.setResInfoListener(getGiftEffectResInfoListener);
        effectResController.setResListener(getGiftEffectResListener);

        effectResController.preloadResInfo(arr, null);
    }

    /**
     * Both fetch methods pass straight to the controller with the caller's listener and leave the
     * gift caches untouched.
     */
    @Override
    public void fetchGiftEffectResInfo(ArrayList<String> resourceNames, IGetGiftEffectResInfoListener getGiftEffectResInfoListener) {
        effectResController.preloadResInfo(resourceNames, getGiftEffectResInfoListener);
    }

    @Override
    public void fetchGiftEffectRes(List<GiftEffectResourceInfo> resourceInfoList, IGetGiftEffectResListener getGiftEffectResListener) {
        effectResController.preloadRes(resourceInfoList,getGiftEffectResListener);
    }

    /**
     * Returns the cached GiftInfo. On a miss it returns null and starts a fetch with no callback.
     * For example, the first call for id 7 returns null, and a call made after that fetch succeeds
     * returns the cached gift.
     */
    @Override
    public GiftInfo getGiftInfo(int giftId) {

        // 有的缓存数据 直接返回
        if (giftInfoMap.get(giftId) != null) {
            GiftInfo giftInfo = giftInfoMap.get(giftId);
            return giftInfo;
        }

        // 没的缓存数据 发起查询
        queryGiftInfo(giftId, null);

        return null;
    }

    /**
     * A cache hit answers synchronously on the caller's thread. A miss sends a single-gift request
     * that uses the adapter's room id for both roomId and subRoomId.
     */
    @Override
    public void queryGiftInfo(int giftId, final OnQueryGiftInfoCallback callback) {

        // 有的缓存数据 直接返回
        if (giftInfoMap.get(giftId) != null) {
            GiftInfo giftInfo = giftInfoMap.get(giftId);
            callback.onQuerySuccess(giftInfo);
            return;
        }

        final int option = 39;
        PersonGetGiftReq req = new PersonGetGiftReq();
        req.giftId = giftId;
        req.roomId = (int)adapter.getRoomId();
        req.subRoomId = (int)adapter.getRoomId();
        byte bytes[] = MessageNano.toByteArray(req);

        getAdapter().getChannel().sendOneWay(0x5DF, option, bytes, new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    PersonGetGiftRsp rsp = PersonGetGiftRsp.parseFrom(bytes);
                    // Failure codes: 20 for a non-zero result, a missing giftInfo or a parse
                    // failure; 201 for a timeout; otherwise the channel's errCode, with its
                    // message appended.
                    if(rsp.result != 0 ){
                        if (callback != null) {
                            callback.onQueryFail(20, "not get data");
                        }
                        return;
                    }
                    if(rsp.giftInfo != null){
                        GiftInfo giftInfo = toGiftInfo(rsp.giftInfo);
                        // A successful response is cached before the callback runs, so the
                        // callback can already read it through getGiftInfo.
                        giftTypeMap.put(giftInfo.giftId,giftInfo.giftType);
                        giftInfoMap.put(giftInfo.giftId, giftInfo);//存储礼物列表
                        // 返回礼物信息
                        if (callback != null) {
                            callback.onQuerySuccess(giftInfo);
                        }
                    } else {
                        if (callback != null) {
                            callback.onQueryFail(20, "not get data");
                        }
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    // On a parse failure the callback gets the same error as for missing data.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onQueryFail(20, "not get data");
                    }
                }
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                if(isTimeout){
                    if (callback != null) {
                        callback.onQueryFail(201, "time out");
                    }
                }else{
                    if (callback != null) {
                        callback.onQueryFail(errCode, "not get data " + errMsg);
                    }
                }
            }
        });
    }

    /**
     * Converts a protobuf gift into GiftInfo, decoding byte fields as UTF-8. clickEffects is set
     * only when the response lists effects; otherwise it keeps GiftInfo's default. Effects are
     * sorted ascending by effectNum, and because Collections.sort is stable, equal numbers keep
     * their response order.
     */
    private GiftInfo toGiftInfo(GiftInfoRsp v) {
        GiftInfo giftInfo = new GiftInfo();
        giftInfo.giftId = v.giftId;
        giftInfo.giftName = new String(v.giftName, StandardCharsets.UTF_8);
        giftInfo.price = v.price;
        giftInfo.defaultNum = v.defaultNum;
        giftInfo.priority = v.priority;
        giftInfo.timestamp = v.timestamp;
        giftInfo.smallIcon = new String(v.smallIcon, StandardCharsets.UTF_8);
        giftInfo.middleIcon = new String(v.middleIcon, StandardCharsets.UTF_8);
        giftInfo.bigIcon = new String(v.bigIcon, StandardCharsets.UTF_8);
        giftInfo.giftType = v.giftType;
        giftInfo.apngUrl = new String(v.apngUrl, StandardCharsets.UTF_8);
        giftInfo.effectId = new String(v.effectId, StandardCharsets.UTF_8); // 礼物特效
        giftInfo.comment = new String(v.comment, StandardCharsets.UTF_8);//礼物描述
        giftInfo.nobleType = v.nobelType;
        giftInfo.effectType = v.effectType;
        giftInfo.giftScene = v.giftScene;//低8bit为场景
        giftInfo.activeIcon = new String(v.activeIcon, StandardCharsets.UTF_8);
        giftInfo.giftComment = v.giftComment;
        giftInfo.isLocked = v.isLocked;
        ArrayList<GiftInfo.GiftNewEffect> newEffects = new ArrayList<>();
        if (v.clickEffectList.length > 0){
            for (GiftNewEffect newEffect : v.clickEffectList) {
                GiftInfo.GiftNewEffect effect = giftInfo.new GiftNewEffect();
                effect.effectNum = newEffect.effectNum;
                effect.effectId = new String(newEffect.effectId, StandardCharsets.UTF_8);
                effect.effectType = newEffect.effectType;
                effect.effectWord = new String(newEffect.effectWord, StandardCharsets.UTF_8);
                newEffects.add(effect);
                // Logged once per effect, at debug level.
                getAdapter().getLogger().debug(LOG_TAG,"giftid:%d,efffect_num:%d", giftInfo.giftId, effect.effectNum);
            }
            // 按连击档位升序
            Collections.sort(newEffects, new Comparator<GiftInfo.GiftNewEffect>() {
                @Override
                public int compare(GiftInfo.GiftNewEffect myEffect, GiftInfo.GiftNewEffect otherEffect) {
                    if(myEffect.effectNum > otherEffect.effectNum){
                        return 1;
                    }else if(myEffect.effectNum < otherEffect.effectNum){
                        return -1;
                    }else{
                        return 0;
                    }
                }
            });
            giftInfo.clickEffects = newEffects;
        }


        return giftInfo;
    }

    /**
     * Builds a logo URL from a key and a timestamp. When the config's gift_logo_pic is a non-empty
     * string, it becomes the format and replaces logoUrlFormat for later calls too. A missing key
     * makes JSONObject.get throw JSONException, which is caught and leaves the current format. Any
     * format must take a string, then an integer, as %s and %d do in the default.
     */
    public String getGiftLogoUrl(String strKey, long timestamp) {
        String url = null;

        try {
            String configUrl = (String) adapter.getConfigJson().get("gift_logo_pic");
            if (!StringUtil.isEmpty(configUrl)) {
                url = configUrl;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 配置的地址替换默认格式
        if (!StringUtil.isEmpty(url)) {
            logoUrlFormat = url;
        }

        String urlString = String.format(logoUrlFormat, strKey, timestamp); // logo_url format

        getAdapter().getLogger().debug(LOG_TAG, "getGiftLogoUrl urlString = \n" + urlString);

        return urlString;
    }

    /**
     * Decides whether a message's combo count hits one of the gift's click-effect tiers. It needs
     * clickEffects sorted ascending, as toGiftInfo leaves them, because the loop stops at the
     * first tier above the count. A tier of 1 matches any count that reaches it, while other tiers
     * need an exact count. Null inputs or an empty effect list return false.
     */
    public boolean matchesComboEffect(GiftMessage giftMessage, GiftInfo giftInfo) {
        if(giftMessage == null || giftInfo == null){
            return false;
        }
        if(giftInfo.clickEffects == null || giftInfo.clickEffects.size() == 0){
            return false;
        }


        boolean matched = false;
        // With tiers [3, 5, 10], count 5 passes 3 and matches 5, while count 4 passes 3 and stops
        // at 5, returning false. With tiers [1, 5], any count of 1 or more matches at the first
        // tier.
        if(giftInfo.clickEffects.size() > 1){
            //多combo分档模式
            for (GiftInfo.GiftNewEffect e : giftInfo.clickEffects) {
                if(e.effectNum > giftMessage.mComboCount){
                    break;
                }
                // For gift type 106 only a tier of 0 is considered, so such a gift matches only
                // when the combo count is 0.
                if(giftInfo.giftType == 106){ // 类型106只匹配档位0
                    if(e.effectNum != 0){ continue; }
                }
                if(e.effectNum == 1){ //全局档播放全部
                    matched = true;
                    break;
                }else{
                    if(giftMessage.mComboCount == e.effectNum){
                        matched = true;
                        break;
                    }
                }
            }
        }else if(giftInfo.clickEffects.size() == 1){
            //单独分档
            GiftInfo.GiftNewEffect current = giftInfo.clickEffects.get(0);
            // With a single tier there is no upper-bound check and no type 106 rule. A tier of 1
            // matches any count, even 0, and any other tier needs the exact count.
            if(current.effectNum == 1) {
                //全局档播放全部
                matched = true;
            }else{
                if(giftMessage.mComboCount == current.effectNum){
                    matched = true;
                }
            }
        }

        return matched;
    }

    public void release() {}

    /**
     * Allocates a body buffer after checking that the declared length lies between 0 and the full
     * array size. A bad length throws IOException, so the push handler drops the frame. The bound
     * is the whole array, not the bytes left after the header.
     */
    private static byte[] newBodyBuffer(int length, int available) throws IOException {
        if (length < 0 || length > available) {
            throw new IOException("invalid body length: " + length);
        }
        return new byte[length];
    }

}
