/*
 * Delivers float-heart pushes to listeners and loads per-room gift info. setAdapter stores the
 * adapter in a static field shared by all instances and registers a handler for push command 48.
 * That handler unwraps a nested length-prefixed binary frame, decodes a BroadcastFreeLove
 * protobuf, sums counts per loveType, and gives one message per type to every listener.
 * queryFloatHeartInfo requests the room's hidden gift list, keeps only entries with giftType 107
 * and hideGiftType 1, replaces giftInfoMap with the result and passes it to the callback. The
 * listener list is guarded by the class-wide lock.
 */
package com.tencent.ilivesdk.floatheartservice;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.freegiftsvr.nano.BroadcastFreeLove;
import com.tencent.freegiftsvr.nano.FreeLove;
import com.tencent.ilivesdk.floatheartservice.pb.pbgiftinfo;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceAdapter;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartInfo;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage;
import com.tencent.ilivesdk.messageservice.util.InBuffer;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class FloatHeartService implements FloatHeartServiceInterface {

    public static final String TAG = "FloatHeartService";
    /**
     * getIconUrl fills %s with channelId and %d with anchorId, in that order.
     */
    public String mStrFmtUrl = "https://cdn.example/resource/%s?timastamp=%d";
    /**
     * Static, so calling setAdapter on any instance replaces the adapter for all of them;
     * getAdapter reads this field.
     */
    public static FloatHeartServiceAdapter adapter;
    /**
     * Read and changed only while holding the FloatHeartService.class lock.
     */
    public ArrayList<OnReceiveFloatHeartListener> mListeners = new ArrayList<OnReceiveFloatHeartListener>();
    // 当前房间内的礼物缓存
    public Map<Integer, FloatHeartInfo> giftInfoMap;

    /**
     * Runs on every setAdapter call, so calling setAdapter twice calls register twice.
     */
    private void registerPushCallback(){
        adapter.getPushReceiver().register(48, new PushCallback() {
            @Override
            public void onPush(int cmd, byte[] bytes) {
                // A null payload is ignored silently.
                if(bytes != null){
                    try {
                        InBuffer in = new InBuffer(bytes);
                        // Reads an unsigned 32-bit value; only the value 3012 goes on to be
                        // decoded.
                        int dwAppId = (int) in.readUInt32();
                        Log.d(TAG, "收到礼物消息，dwAppId=" + dwAppId);
                        if(dwAppId != 3012) return;
                        // 跳过未使用的字段
                        in.readUInt32();
                        // A 16-bit length followed by that many bytes forms the inner frame, which
                        // is parsed by a second InBuffer.
                        byte[] payload = new byte[in.readUInt16()];
                        in.readBytes(payload);
                        InBuffer in2 = new InBuffer(payload);
                        // 跳过未使用的字段
                        in2.readUnsignedByte();
                        // After one skipped byte, the inner frame holds another 16-bit length and
                        // the protobuf body.
                        byte[] wLen = new byte[in2.readUInt16()];
                        in2.readBytes(wLen);
                        BroadcastFreeLove broadcastFreeLove = BroadcastFreeLove.parseFrom(wLen);
                        // Merges entries by loveType. For example, (type 2, num 3), (type 5, num
                        // 1) and (type 2, num 4) give {2:7, 5:1}; SparseArray keeps keys sorted,
                        // so messages come out for type 2, then type 5.
                        SparseArray<Integer> giftIdNumMap = new SparseArray();
                        for(FreeLove freeLove : broadcastFreeLove.freeLoves){
                            giftIdNumMap.put(freeLove.loveType, giftIdNumMap.get(freeLove.loveType, 0) + freeLove.loveNum);
                        }
                        ArrayList<FloatHeartMessage> messages = new ArrayList<>();
                        for(int i = 0; i < giftIdNumMap.size(); ++i){
                            FloatHeartMessage message = new FloatHeartMessage();
                            // The love type key becomes the message color.
                            message.color = giftIdNumMap.keyAt(i);
                            message.count = giftIdNumMap.valueAt(i);
                            messages.add(message);
                            Log.d(TAG, "receive heart message, color=" + message.color + ", count=" + message.count);
                        }
                        // Listeners run while the class lock is held, so add and remove calls on
                        // other threads wait until the dispatch finishes.
                        synchronized (FloatHeartService.class) {
                            for (int i = 0; i < mListeners.size(); i++) {
                                mListeners.get(i).onFloatHeartMessages(messages);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void init2(Context context) {
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 添加收到 礼物 监听
     *
     * @param l 监听回调
     */
    @Override
    public void addReceiveListener(OnReceiveFloatHeartListener l) {
        // The lock is class-wide, so it is shared with every instance and with push dispatch.
        synchronized (FloatHeartService.class) {
            mListeners.add(l);
        }
    }

    @Override
    public void sendMessage(FloatHeartMessage data) {

    }

    /**
     * 移除收到 礼物 监听
     *
     * @param l 监听回调
     */
    @Override
    public void removeReceiveListener(OnReceiveFloatHeartListener l) {
        synchronized (FloatHeartService.class) {
            mListeners.remove(l);
        }
    }

    /**
     * @return logo完整路径
     */
    @Override
    public String getIconUrl(String channelId, long anchorId) {
        String urlString = String.format(mStrFmtUrl, channelId, anchorId);
        adapter.getLogger().debug(TAG, "getGiftLogoUrl urlString = \n" + urlString);
        return urlString;
    }

    @Override
    public void setAdapter(FloatHeartServiceAdapter adapter) {
        // The push handler is registered here; init2 does nothing.
        FloatHeartService.adapter = adapter;
        registerPushCallback();
    }

    @Override
    public void queryFloatHeartInfo(long dwRoomId, int dwRoomType, final OnQueryFloatHeartInfoCallback callback) {
        pbgiftinfo.PersonGiftListNewReq req = new pbgiftinfo.PersonGiftListNewReq();
        // Only the low 32 bits of the room id are sent, because of the int cast.
        req.room_id.set((int) dwRoomId);
        req.room_type.set(dwRoomType);
        // Command 1511 with subcommand 119; the reply is handled asynchronously below.
        getAdapter().getChannel().sendOneWay(1511, 119, req.toByteArray(), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                pbgiftinfo.PersonGiftListNewRsp rsp = new pbgiftinfo.PersonGiftListNewRsp();
                try {
                    rsp.mergeFrom(bytes);
                    Map<Integer, FloatHeartInfo> tmp = new HashMap<>();
                    // Example: entries with (giftType, hideGiftType) of (107,1), (107,0) and (5,1)
                    // keep only the first. When two kept entries share a giftId, the later one
                    // wins.
                    if (rsp.hide_gift_info_list.get().size() > 0){
                        for (pbgiftinfo.GiftInfoRsp info: rsp.hide_gift_info_list.get()){
                            FloatHeartInfo convertInfo = convertGiftInfo(info);
                            if (convertInfo.giftType == 107 && convertInfo.hideGiftType == 1){
                                tmp.put(convertInfo.giftId, convertInfo);
                            }
                        }
                    }
                    // Assigned even when empty, and the callback gets the same map object as the
                    // field.
                    giftInfoMap = tmp;
                    if (callback != null) {
                        callback.onFloatHeartInfoReceived(giftInfoMap);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                if (isTimeout) {
                    getAdapter().getLogger().verbose(TAG, "queryAllGiftsInfo timeout");
                } else {
                    getAdapter().getLogger().verbose(TAG, "queryAllGiftsInfo on err " + errCode + " msg " + errMsg);
                }
            }
        });
    }

    public static FloatHeartServiceAdapter getAdapter() {
        return adapter;
    }

    private FloatHeartInfo convertGiftInfo(pbgiftinfo.GiftInfoRsp info) {
        FloatHeartInfo floatHeartInfo = new FloatHeartInfo();
        floatHeartInfo.giftId = info.gift_id.get();
        floatHeartInfo.giftName = info.gift_name.get().toStringUtf8();
        floatHeartInfo.price = info.price.get();
        floatHeartInfo.defaultNum = info.default_num.get();
        floatHeartInfo.priority = info.priority.get();
        floatHeartInfo.timestamp = info.timestamp.get();
        floatHeartInfo.smallIcon = info.small_icon.get().toStringUtf8();
        floatHeartInfo.middleIcon = info.middle_icon.get().toStringUtf8();
        floatHeartInfo.bigIcon = info.big_icon.get().toStringUtf8();
        floatHeartInfo.giftType = info.gift_type.get();
        floatHeartInfo.apngUrl = info.apng_url.get().toStringUtf8();
        floatHeartInfo.effectId = info.effect_id.get().toStringUtf8();
        floatHeartInfo.comment = info.comment.get().toStringUtf8();
        floatHeartInfo.style = info.style.get();
        floatHeartInfo.speed = info.speed.get();
        floatHeartInfo.nobelType = info.nobel_type.get();
        floatHeartInfo.effectType = info.effect_type.get();
        floatHeartInfo.giftScene = info.gift_scene.get();
        floatHeartInfo.activeIcon = info.active_icon.get().toStringUtf8();
        floatHeartInfo.giftComment = info.gift_comment.get();
        floatHeartInfo.hideGiftType = info.hide_gift_type.get();
        floatHeartInfo.isLocked = info.is_locked.get();
        ArrayList<FloatHeartInfo.GiftNewEffect> giftNewEffectList = new ArrayList<>();
        if (info.click_effect_list.get().size() > 0){
            for (pbgiftinfo.GiftNewEffect effect : info.click_effect_list.get()){
                // GiftNewEffect is an inner class, so each effect object is bound to this
                // floatHeartInfo.
                FloatHeartInfo.GiftNewEffect giftNewEffect = floatHeartInfo.new GiftNewEffect();
                giftNewEffect.num = effect.effect_num.get();
                giftNewEffect.effectId = effect.effect_id.get().toStringUtf8();
                giftNewEffect.effectType = effect.effect_type.get();
                giftNewEffect.effectWord = effect.effect_word.get().toStringUtf8();
                giftNewEffectList.add(giftNewEffect);
                getAdapter().getLogger().debug(TAG ,"giftid:%d,efffect_num:%d", floatHeartInfo.giftId, giftNewEffect.num);
            }
            // Sorts by num in ascending order; for example, nums 10, 1, 5 become 1, 5, 10.
            // Collections.sort is stable, so entries with equal nums keep their server order.
            Collections.sort(giftNewEffectList, new Comparator<FloatHeartInfo.GiftNewEffect>() {
                @Override
                public int compare(FloatHeartInfo.GiftNewEffect lhs, FloatHeartInfo.GiftNewEffect rhs) {
                    if (lhs.num > rhs.num)
                        return 1;
                    else if (lhs.num < rhs.num)
                        return -1;
                    return 0;
                }
            });

            // Assigned only when the server sent at least one effect; otherwise clickEffects keeps
            // FloatHeartInfo's own default.
            floatHeartInfo.clickEffects = giftNewEffectList;
        }
        return floatHeartInfo;
    }
}
