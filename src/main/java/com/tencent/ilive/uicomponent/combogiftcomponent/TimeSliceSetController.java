/*
 * Decides which combo-gift streaks get a display slot and when each streak's end notice is sent.
 * Each event is routed by sender: the local user's own events are kept in delayClearMap and passed
 * straight to the listener, while other senders' events go into comboGiftInfoMap and trigger a
 * scheduling pass posted through ThreadCenter. That pass starts at most one waiting streak, chosen
 * at random, in a free slot. When an animation yields, its streak either waits to be picked again
 * or moves to delayClearMap, where delayClearRunnable expires it; cancelNotRan expires streaks
 * that never ran. notifyPresentOver sends the end notice at most once per GiftPlayInfo, and every
 * event is also checked for luxury effects.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent;

import com.tencent.thread.ThreadCenter;
import com.tencent.ilive.uicomponent.combogiftcomponent.util.ArrayUtils;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every post goes through ThreadCenter with this instance as the handler key, so
 * ThreadCenter.clear(this) in destroy cancels all pending passes and the self-reposting clear
 * loop.
 */
public class TimeSliceSetController implements ThreadCenter.HandlerKeyable {
    public static final long CHECK_INTERVAL_MS = 1 * 1000;       //本地维护的闲置礼物检测调用时间
    public static final int MAX_WAIT_TIME = 10 * 1000;           //补偿队列，清楚礼物打点时间
    /**
     * Static, so each construction reloads it from resources and every instance reads the latest
     * array; both add paths check comboCount against it.
     */
    public static int[] specialGiftNumbers;                      //特殊礼物


    public String logTag = "TimeSliceSetController|combo_gift";
    public ComboGiftComponentImpl comboGiftComponent;            //UI组件
    public OnTimeSliceSetControllerListener listener;

    public HashMap<PlayKey, GiftPlayInfo> comboGiftInfoMap = new HashMap<>();      //当前盒子中礼物
    /**
     * Holds the keys that onPlayGift accepted; a scheduling pass never adds a key that is already
     * listed, because running keys are removed from the candidates first.
     */
    public List<PlayKey> runningSliceGiftIds = new ArrayList<>();                  //当前正在显示的礼物id
    public HashMap<PlayKey, GiftPlayInfo> delayClearMap = new HashMap<>();         //检测未收到礼物列表

    public boolean isPause = false;

    public interface OnTimeSliceSetControllerListener {
        //请求接受礼物播放
        boolean onPlayGift(GiftPlayInfo presentInfo);

        //返回UI组件当前空位
        int getIdleCount();

        //返回UI组件格子总数
        int getChannelCount();

        //本地用户礼物秀发送处理
        void onSelfSendEvent(ComboGiftData mComboGiftData);
    }

    /**
     * Identifies one streak by sender uin and combo sequence; equals and hashCode compare values,
     * so a freshly built key finds entries stored under another instance.
     */
    public class PlayKey {
        public long comboSeq;
        public long playUin;

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            PlayKey other = (PlayKey) o;
            return this.comboSeq == other.comboSeq && this.playUin == other.playUin;
        }

        @Override
        public int hashCode() {
            // Folds each long into an int and combines the two with 31, which matches equals; for
            // example comboSeq 1 and playUin 2 give 1 * 31 + 2 = 33.
            return (int) (comboSeq ^ (comboSeq >>> 32)) * 31 + (int) (playUin ^ (playUin >>> 32));
        }
    }


    /**
     * Mutable per-streak state shared between the two maps, the running list and the listener,
     * which receives the same object in onPlayGift.
     */
    public class GiftPlayInfo {
        public ComboGiftData giftData;
        /**
         * Set from the yielded animation's count, or preset to comboCount minus 3 for the local
         * user's special-count gifts.
         */
        public int shownComboCount;
        public boolean running;
        public int extraCount;          //礼物连击总数只是在点之间插值，延迟部分有的时候大于最大点数，此数据记录相差用于GiftPresentSlice上显示
        public boolean overShown;       //礼物结束文本已经接收
        public long lastActiveTime;     //上次收到活动卖弄的事件（用与补偿）
    }

    /**
     * The listener must be non-null, because every scheduling pass and every self event calls it.
     */
    public TimeSliceSetController(OnTimeSliceSetControllerListener listener, ComboGiftComponentImpl combogiftcomponent) {
        comboGiftComponent = combogiftcomponent;
        specialGiftNumbers = ComboGiftComponentImpl.getAppContext().getResources().getIntArray(R.array.special_gift_number);
        this.listener = listener;
    }

    /**
     * Nulling the component turns dispatchEffect and notifyPresentOver into no-ops for any work
     * that is still in flight.
     */
    public void destroy() {
        ThreadCenter.clear(this);
        comboGiftComponent = null;
    }

    /**
     * 接受到礼物连击事件
     *
     * @param comboGiftData
     */
    public void onComboGiftReceived(ComboGiftData comboGiftData) {
        // The user's own gifts go straight to the listener; everyone else's wait for a slice.
        if (comboGiftData.senderUid == ComboGiftComponentImpl.getAdapter().getUserId()) {
            addFromSelf(comboGiftData);
        } else {
            addFromOther(comboGiftData);
        }
        // Runs after the add step, because the add paths set isLuxury on the same data object and
        // this check reads that flag to pick between dispatching now and bundling.
        checkNeedShowEffect(comboGiftData);
    }

    /**
     * 礼物动画退出
     */
    public void yieldGift(long playuin, long comboseq, int shownGiftCount) {
        // Builds a lookup key for the yielded streak; equality is by value, so a new instance
        // matches the stored one.
        PlayKey playKey = new PlayKey();
        playKey.playUin = playuin;
        playKey.comboSeq = comboseq;
        GiftPlayInfo giftPlayInfo = comboGiftInfoMap.get(playKey);
        ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "addFromOther debug_gift playKey.uin = " + playKey.playUin + " playKey.seq = " + playKey.comboSeq);
        ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "yield uin = " + playuin + " comboSeq = " + comboseq + " shownComboCount = " + shownGiftCount);

        // The key is removed before the null check so that the slot's running mark is freed even
        // when no entry is found.
        runningSliceGiftIds.remove(playKey);
        if (giftPlayInfo != null) {
            ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "debug_gift yield mComboGiftInfoHashMap.get(playKey) != null");
            runningSliceGiftIds.remove(playKey);
            giftPlayInfo.running = false;
            giftPlayInfo.shownComboCount = shownGiftCount;
            // The streak has caught up with its highest combo. For example, with comboCount 10 and
            // 10 shown, it moves to delayClearMap with a fresh timestamp. With only 7 shown, it
            // stays in comboGiftInfoMap and a later pass can pick it again.
            if (shownGiftCount >= giftPlayInfo.giftData.comboCount) {
                giftPlayInfo.lastActiveTime = System.currentTimeMillis();
                ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "debug_gift after delayClearMap.get info.shownComboCount = " + giftPlayInfo.shownComboCount + " info.comboGiftData.comboCount = " + giftPlayInfo.giftData.comboCount);
                ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "debug_gift after delayClearMap.get info.comboGiftData.comboSeq = " + giftPlayInfo.giftData.comboIndex);
                delayClearMap.put(playKey, giftPlayInfo);
                ComboGiftComponentImpl.getAdapter().getLog().i(logTag, "yield seq:%d, uin:%d,shownComboCount:%d", playKey.comboSeq, playKey.playUin, shownGiftCount);
                removePlayKey(playKey);
            }
        }
        // A slot has just been freed, so a pass is always requested, even when the key was
        // unknown.
        scheduleNextTimeSlice();
    }


    /**
     * 排查下一个可以显示的
     */
    private void scheduleNextTimeSlice() {
        // Posted instead of run inline, so the pass runs on ThreadCenter's thread under this key.
        // Several calls in a row post several passes, and each can start one streak.
        ThreadCenter.post(this, new Runnable() {
            @Override
            public void run() {
                int idleCount = listener.getIdleCount();
                // Nothing is scheduled while the listener reports zero idle slots.
                if (idleCount <= 0) {
                    return;
                }

                // Busy slots are total capacity minus the idle count. If more keys are marked
                // running than that, the running list is reset so every waiting key becomes a
                // candidate again.
                int capacity = listener.getChannelCount() - idleCount;
                // Example: 4 channels with 1 idle gives capacity 3. If 5 keys are marked running,
                // the list is cleared and every active key becomes a candidate again.
                if (runningSliceGiftIds.size() > capacity) {
                    runningSliceGiftIds.clear();
                    ComboGiftComponentImpl.getAdapter().getLog().e(logTag, "nextTimeSlice:err, mRunningSliceGiftId.clear()");
                }

                // Candidates are all active keys not already running. Each call starts at most one
                // of them, and only if onPlayGift accepts it.
                List<PlayKey> keySet = new ArrayList<>(comboGiftInfoMap.keySet());
                keySet.removeAll(runningSliceGiftIds);
                ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "nextTimeSlice mComboGiftInfoHashMap.size() = " + comboGiftInfoMap.size() + " mRunningSliceGiftId = " + runningSliceGiftIds + " keySet.size() = " + keySet.size());
                if (keySet.size() > 0) {
                    double random = Math.random();
                    // Scales the random value to the last index and rounds it, so the two end
                    // positions get half the weight of the others. With 3 candidates, index 0
                    // comes for r < 0.25, index 1 for 0.25 to 0.75, and index 2 above that. A
                    // single candidate always gives index 0.
                    int index = (int) ((keySet.size() - 1) * random + 0.5);
                    PlayKey playKey = keySet.get(index);
                    GiftPlayInfo presentInfo = comboGiftInfoMap.get(playKey);
                    boolean isSuc = listener.onPlayGift(presentInfo);
                    ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "nextTimeSlice key.seq = " + playKey.comboSeq + " key.uin = " + playKey.playUin + " isSuc = " + isSuc + " randomIndex = " + index);
                    if (isSuc) {
                        presentInfo.running = true;
                        runningSliceGiftIds.add(playKey);
                    }
                }
                // Expiry runs only on passes that got past the idle check, because the early
                // return above skips it.
                cancelNotRan();
            }
        });
    }


    /**
     * 添加礼物任务
     *
     * @param mWillAddGiftData
     */
    private void addFromSelf(ComboGiftData mWillAddGiftData) {
        // Self events never enter comboGiftInfoMap, so they are never scheduled into slots here;
        // display is left to onSelfSendEvent.
        PlayKey playKey = new PlayKey();
        playKey.playUin = mWillAddGiftData.senderUid;
        playKey.comboSeq = mWillAddGiftData.comboIndex;
        ComboGiftComponentImpl.getAdapter().getLog().i(logTag, "addFromSelf seq:%d, uin:%d", playKey.comboSeq, playKey.playUin);
        GiftPlayInfo giftPlayInfo = delayClearMap.get(playKey);
        // For a special combo count, the event is marked luxury and the shown count is preset
        // below the combo, for example 66 becomes 63, unless the stored entry already has this
        // comboIndex.
        if (ArrayUtils.contains(specialGiftNumbers, mWillAddGiftData.comboCount)) {
            if (giftPlayInfo == null || giftPlayInfo.giftData.comboIndex != mWillAddGiftData.comboIndex) {
                if (giftPlayInfo == null) {
                    giftPlayInfo = new GiftPlayInfo();
                    delayClearMap.put(playKey, giftPlayInfo);
                }
                mWillAddGiftData.isLuxury = true;
                giftPlayInfo.shownComboCount = mWillAddGiftData.comboCount - 3;
            }
        }

        if (giftPlayInfo == null) {
            giftPlayInfo = new GiftPlayInfo();
            delayClearMap.put(playKey, giftPlayInfo);
            ComboGiftComponentImpl.getAdapter().getLog().i(logTag, "addFromSelf info == null");
        }
        // Keeps the event with the highest comboCount; on a tie, the newer event replaces the
        // stored one.
        if (giftPlayInfo.giftData == null || giftPlayInfo.giftData.comboCount <= mWillAddGiftData.comboCount) {
            giftPlayInfo.giftData = mWillAddGiftData;
        }

        // Refreshing the timestamp restarts the delayed clearance, so an active self streak is not
        // expired while events keep arriving.
        giftPlayInfo.lastActiveTime = System.currentTimeMillis();
        listener.onSelfSendEvent(mWillAddGiftData);
    }


    /**
     * 添加礼物任务
     *
     * @param mWillAddGiftData
     */
    private void addFromOther(ComboGiftData mWillAddGiftData) {
        PlayKey playKey = new PlayKey();
        playKey.playUin = mWillAddGiftData.senderUid;
        playKey.comboSeq = mWillAddGiftData.comboIndex;
        // The active map is checked first; the delayed map is consulted only for streaks that are
        // not active.
        GiftPlayInfo giftPlayInfo = comboGiftInfoMap.get(playKey);
        ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "addFromOther debug_gift playKey.uin = " + playKey.playUin + " playKey.seq = " + playKey.comboSeq);
        if (giftPlayInfo == null) {
            // Only the first event of a streak that is not active can be marked luxury here, and
            // only when its comboCount is one of the special numbers.
            if (ArrayUtils.contains(specialGiftNumbers, mWillAddGiftData.comboCount)) {
                ComboGiftComponentImpl.getAdapter().getLog().i(logTag, "debug_gift contains special number");
                giftPlayInfo = delayClearMap.get(playKey);
                if (giftPlayInfo == null || giftPlayInfo.giftData.comboIndex == mWillAddGiftData.comboIndex) {
                    if (giftPlayInfo == null)
                        mWillAddGiftData.isLuxury = true;
                } else {
                    mWillAddGiftData.isLuxury = true;
                }
            }
        }

        // A streak that is not active is either revived from delayClearMap, keeping its shown
        // count and overShown flag, or created new. A revived entry whose end notice already went
        // out will not get a second one.
        if (giftPlayInfo == null) {
            ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "debug_gift info == null");
            giftPlayInfo = delayClearMap.get(playKey);
            if (giftPlayInfo == null) {
                ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "debug_gift after delayClearMap.get info == null");
                giftPlayInfo = new GiftPlayInfo();
                giftPlayInfo.giftData = mWillAddGiftData;
                // Example: comboCount 12 at level 5 gives 12 - 5 - 1 = 6 extra; comboCount 3 at
                // level 5 would be negative, so it gives 0.
                giftPlayInfo.extraCount = Math.max(0, mWillAddGiftData.comboCount - mWillAddGiftData.level - 1);
            } else {
                ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "debug_gift after delayClearMap.get info !!= null");
                delayClearMap.remove(playKey);
            }
            comboGiftInfoMap.put(playKey, giftPlayInfo);
        }

        ComboGiftComponentImpl.getAdapter().getLog().i(logTag, "addFromOther seq:%d, uin:%d", playKey.comboSeq, playKey.playUin);
        // Same highest-count rule as the self path; zeroing lastActiveTime marks the streak as not
        // waiting, and delayClearRunnable skips zero timestamps.
        if (giftPlayInfo.giftData == null || giftPlayInfo.giftData.comboCount <= mWillAddGiftData.comboCount) {
            giftPlayInfo.giftData = mWillAddGiftData;
            giftPlayInfo.lastActiveTime = 0;
        }
        scheduleNextTimeSlice();
    }


    /**
     * 检测是否需要扩容
     *
     * @param data
     */
    private void checkNeedShowEffect(ComboGiftData data) {
        //检测礼物是否需要扩容
        ComboGiftInfo info = ComboGiftComponentImpl.getAdapter().queryGiftInfo(data.giftType, data.giftId, true);
        // Without gift metadata or an effect list, no effect is dispatched for this event.
        if (info == null) {
            ComboGiftComponentImpl.getAdapter().getLog().e(logTag, " checkNeedShowEffect info ==null");
            return;
        }
        List<ComboGiftInfo.GiftNewEffect> effectList = info.newEffectList;
        if (effectList == null || effectList.size() == 0) {
            ComboGiftComponentImpl.getAdapter().getLog().e(logTag, " checkNeedShowEffect effectList ==null");
            return;
        }
        PlayKey playKey = new PlayKey();
        playKey.playUin = data.senderUid;
        playKey.comboSeq = data.comboIndex;
        ArrayList<ComboGiftData> mComboAdd = new ArrayList<>();

        if (info.newEffectList.size() > 1) {
            int effNum = 0;

            // When senderLevel is 106, effNum becomes the effect type closest to comboCount from
            // below. For example, types 1, 10 and 66 with comboCount 30 give differences 29, 20
            // and -36, so effNum is 10. Only effects of that type pass the loop below.
            if (info.senderLevel == 106) {
                int nearestDiff = data.comboCount - info.newEffectList.get(0).type;
                if (nearestDiff >= 0)
                    effNum = info.newEffectList.get(0).type;
                //通过最近特效判断显示那个级别的动画
                for (ComboGiftInfo.GiftNewEffect item : info.newEffectList) {
                    int effectDff = data.comboCount - item.type;
                    if (effectDff >= 0 && (effectDff < nearestDiff || nearestDiff < 0)) {
                        nearestDiff = effectDff;
                        effNum = item.type;
                    }
                }
                ComboGiftComponentImpl.getAdapter().getLog().i(logTag, "get effnum " + effNum);
            }

            for (ComboGiftInfo.GiftNewEffect eff : info.newEffectList) {
                if (info.senderLevel == 106) {
                    if (effNum != eff.type) continue;
                }
                // Only effects whose type is 1 build effect data; all other types are skipped.
                if (eff.type == 1) {
                    ComboGiftData comboGiftData = new ComboGiftData();
                    comboGiftData.giftType = info.giftId;
                    comboGiftData.giftId = info.senderLevel;
                    comboGiftData.senderName = data.senderName;
                    comboGiftData.receiverName = data.receiverName;
                    comboGiftData.receiverAvatar = data.receiverAvatar;
                    comboGiftData.effectUrl = eff.name;
                    comboGiftData.effectType = eff.count;
                    comboGiftData.senderUid = data.senderUid;
                    comboGiftData.roomId = data.roomId;
                    comboGiftData.senderAvatar = data.senderAvatar;
                    comboGiftData.effectId = eff.type;
                    comboGiftData.comboKey = eff.url;
                    ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "onshoweffect:giftid:" + info.giftId);
                    // A non-luxury gift dispatches the first matching effect immediately and
                    // stops. A luxury gift instead collects effects whose type equals comboCount
                    // and sends them together below.
                    if (!data.isLuxury) { //非超级豪华礼物
                        dispatchEffect(comboGiftData);
                        break;
                    } else { //超级豪华礼物
                        if (data.comboCount == eff.type) {
                            mComboAdd.add(comboGiftData);
                            if (eff.type != 1 && info.senderLevel == 101) {
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            ComboGiftComponentImpl.getAdapter().getLog().e(logTag, " effectList size  < 1");
            // With a single effect, the loop steps i while i * type <= comboCount. The cap of 100
            // stops the loop even when type is 0 and the condition would always hold.
            ComboGiftInfo.GiftNewEffect mNewEff = info.newEffectList.get(0);
            for (int i = 1; i * mNewEff.type <= data.comboCount; i++) {
                if (i > 100) {
                    break;
                }
                if (mNewEff.type == 1) {
                    ComboGiftData comboGiftData = new ComboGiftData();
                    comboGiftData.giftType = info.giftId;
                    comboGiftData.giftId = info.senderLevel;
                    comboGiftData.senderName = data.senderName;
                    comboGiftData.effectUrl = mNewEff.name;
                    comboGiftData.effectType = mNewEff.count;
                    comboGiftData.senderUid = data.senderUid;
                    comboGiftData.receiverAvatar = data.receiverAvatar;
                    comboGiftData.receiverName = data.receiverName;
                    comboGiftData.effectId = mNewEff.type;
                    comboGiftData.comboKey = mNewEff.url;
                    comboGiftData.senderAvatar = data.senderAvatar;
                    comboGiftData.roomId = data.roomId;
                    ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "on show effect: gift id =" + info.giftId);

                    if (!data.isLuxury) {
                        dispatchEffect(comboGiftData);
                        break;
                    } else {
                        if (data.comboCount == mNewEff.type) {
                            mComboAdd.add(comboGiftData);

                            if (mNewEff.type != 1 && info.senderLevel == 101)
                            {
                                break;
                            }
                        }
                    }
                }
            }

        }
        //豪华礼物
        if (mComboAdd.size() != 0) {
            // The collected luxury effects travel as subGifts of one wrapper, so the component
            // receives them in a single dispatch.
            ComboGiftData comboGiftData = new ComboGiftData();
            comboGiftData.subGifts = mComboAdd;
            dispatchEffect(comboGiftData);
        }
        ComboGiftComponentImpl.getAdapter().getLog().e(logTag, " effect finish");
    }


    /**
     * 清楚未显示的礼物
     */
    private void cancelNotRan() {
        long curTime = System.currentTimeMillis();

        // Removal goes through the iterator, so entries can be dropped during the walk without a
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<PlayKey, GiftPlayInfo>> it = comboGiftInfoMap.entrySet().iterator(); it.hasNext(); ) {
            GiftPlayInfo giftPlayInfo = it.next().getValue();

            if (giftPlayInfo.running && giftPlayInfo.shownComboCount > 0) {
                continue;                           //运行中，已经播放过的礼物，交给presentOver触发
            }
            // The wait is measured from the sendTime of the stored event, which is the
            // highest-count one. For example, an event sent 12000 ms ago exceeds MAX_WAIT_TIME and
            // is expired with an end notice.
            long waitTime = curTime - giftPlayInfo.giftData.sendTime;
            if (waitTime > MAX_WAIT_TIME) {
                it.remove();
                notifyPresentOver(giftPlayInfo);
                ComboGiftComponentImpl.getAdapter().getLog().i(logTag, "cancelNotRan seq:%d, uin:%d, waitTime = %d", giftPlayInfo.giftData.comboIndex, giftPlayInfo.giftData.senderUid, waitTime);
            }
        }
    }

    /**
     * 不添加循环任务 检测长时间休眠未播放的任务，直接清楚（可能是被底层未播放）
     */
    public Runnable delayClearRunnable = new Runnable() {
        @Override
        public void run() {
            long curTime = System.currentTimeMillis();
            for (Iterator<Map.Entry<PlayKey, GiftPlayInfo>> it = delayClearMap.entrySet().iterator(); it.hasNext(); ) {
                GiftPlayInfo giftPlayInfo = it.next().getValue();
                // Entries with a zero timestamp are skipped. Any other entry expires once it has
                // been idle for getDelayTime of its data.
                if (giftPlayInfo.lastActiveTime != 0 && curTime - giftPlayInfo.lastActiveTime >= getDelayTime(giftPlayInfo.giftData)) {
                    it.remove();
                    notifyPresentOver(giftPlayInfo);
                    ComboGiftComponentImpl.getAdapter().getLog().i(logTag, "mDelayClearRunnable clear seq:%d, uin:%d,exp:%d, durattion = %d", giftPlayInfo.giftData.comboIndex, giftPlayInfo.giftData.senderUid, curTime - giftPlayInfo.lastActiveTime, getDelayTime(giftPlayInfo.giftData));
                }
            }

            // Reposts itself under this instance's key every CHECK_INTERVAL_MS, so the loop keeps
            // running until destroy clears the key.
            ThreadCenter.postDelayed(TimeSliceSetController.this, this, CHECK_INTERVAL_MS);
        }
    };

    /**
     * Example: giftCount 500 gives a delay of 2500 ms before an idle delayed streak is cleared.
     */
    private long getDelayTime(ComboGiftData card) {
        return 2000 + card.giftCount;
    }

    /**
     * Skips dispatch once destroy has nulled the component.
     */
    private void dispatchEffect(ComboGiftData giftData) {
        if (comboGiftComponent != null) {
            comboGiftComponent.dispatchLuxuryAnimation(giftData);
        }
    }

    /**
     * Removes the key from the active map and the running list only; the caller has already placed
     * the entry in delayClearMap.
     */
    private void removePlayKey(PlayKey playKey) {
        comboGiftInfoMap.remove(playKey);
        runningSliceGiftIds.remove(playKey);
    }

    /**
     * 礼物播放结束处理
     *
     * @param data
     */
    public void onPresentGiftOver(OnPresentGiftOverData data) {
        ComboGiftComponentImpl.getAdapter().getLog().d(logTag, "handleOverGiftData onPresentGiftOverData.senderUid = " + data.senderUid + " onPresentGiftOverData.mComboSeq = " + data.mComboSeq);

        // The entry is looked up but not removed; if it is not found, notifyPresentOver ignores
        // the null.
        GiftPlayInfo giftPlayInfo = findPlayInfo(data.senderUid, data.mComboSeq);
        notifyPresentOver(giftPlayInfo);
    }

    /**
     * 本地查找礼物
     *
     * @param uin
     * @param seq
     * @return
     */
    private GiftPlayInfo findPlayInfo(long uin, int seq) {
        // The int sequence widens to long, so keys built here equal keys built from comboIndex.
        PlayKey playKey = new PlayKey();
        playKey.playUin = uin;
        playKey.comboSeq = seq;

        // The active map is checked before the delayed map, so an active streak wins if the key is
        // in both.
        GiftPlayInfo giftPlayInfo = comboGiftInfoMap.get(playKey);
        if (giftPlayInfo == null) {
            giftPlayInfo = delayClearMap.get(playKey);
        }
        return giftPlayInfo;
    }

    /**
     * 通知UI组件礼物结束信息以及动画结束
     *
     * @param giftPlayInfo
     */
    private void notifyPresentOver(GiftPlayInfo giftPlayInfo) {
        // overShown is set before dispatch and is never reset here, so each entry sends its end
        // notice at most once, whichever path triggers it.
        if (comboGiftComponent != null && giftPlayInfo != null) {
            if (!giftPlayInfo.overShown) {
                giftPlayInfo.overShown = true;
                OnPresentGiftOverData data = new OnPresentGiftOverData();
                data.senderName = giftPlayInfo.giftData.senderName;
                data.mComboSeq = giftPlayInfo.giftData.comboIndex;
                data.mExtraCount = giftPlayInfo.extraCount;
                data.giftType = giftPlayInfo.giftData.giftType;
                data.mGiftName = giftPlayInfo.giftData.giftName;
                data.mGiftId = giftPlayInfo.giftData.giftId;
                data.comboCount = giftPlayInfo.giftData.comboCount;
                data.senderUid = giftPlayInfo.giftData.senderUid;
                // The display text is built by the adapter from the gift's icon and price.
                data.mResolvedText = ComboGiftComponentImpl.getAdapter().resolveTextByLong(giftPlayInfo.giftData.giftIcon, giftPlayInfo.giftData.giftPrice);
                data.mReceiverAvatar = giftPlayInfo.giftData.receiverAvatar;
                data.mComboStatus = giftPlayInfo.giftData.comboStatus;
                data.mSenderAvatar = giftPlayInfo.giftData.senderAvatar;
                data.extra = giftPlayInfo.giftData.extra;
                comboGiftComponent.dispatchPresentGiftOver(data);
                ComboGiftComponentImpl.getAdapter().getLog().i(logTag, "task over giftid = %d,sendcount = %d", giftPlayInfo.giftData.giftType, giftPlayInfo.shownComboCount);
            } else {
                ComboGiftComponentImpl.getAdapter().getLog().i(logTag, "present over but shownOver giftid = %d seq = %d,sendcount = %d", giftPlayInfo.giftData.giftType, giftPlayInfo.giftData.comboIndex, giftPlayInfo.giftData.comboCount);
            }
        }
    }

}
