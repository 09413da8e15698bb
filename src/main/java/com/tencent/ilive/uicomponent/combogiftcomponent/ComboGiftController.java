/*
 * Schedules combo gift animations on two channels, top and bottom, each an AnimaTaskHelper bound
 * to a ComboGiftAnimater. Incoming gifts go to a TimeSliceSetController, which calls back through
 * timeSliceListener to count idle channels and to place a gift, with the bottom channel tried
 * first. Each helper steps a counter through the combo count with a self-reposting animTask on the
 * UI thread, then arms timeoutTask, which fades out and reports the shown count back through
 * yieldGift. All tasks are posted keyed on the controller, so release can clear them. attach must
 * run before addGift or release.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent;

import android.text.TextUtils;
import android.view.View;

import com.tencent.thread.ThreadCenter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;

public class ComboGiftController implements ThreadCenter.HandlerKeyable {

    /**
     * Caps how many counts another sender's gift replays when it starts. Example: comboCount 10
     * and shownCount 0 give playCount min(3, 10) = 3 and curCount 8, so 8, 9 and 10 are shown.
     */
    public static final int MAX_SHOW_COUNT = 3;

    public String tag = "ComboGiftController|combo_gift";

    public AnimaTaskHelper topHelper = new AnimaTaskHelper();
    public AnimaTaskHelper bottomHelper = new AnimaTaskHelper();

    public boolean forceShow = false;
    /**
     * When false, only the viewer's own gifts reach animater.showGift, while counting and timeouts
     * still run for every gift.
     */
    public boolean animationEnabled = true;

    public TimeSliceSetController timeSliceController;
    public ComboGiftComponentImpl componentImpl;


    public TimeSliceSetController.OnTimeSliceSetControllerListener timeSliceListener = new TimeSliceSetController.OnTimeSliceSetControllerListener() {

        @Override
        public boolean onPlayGift(TimeSliceSetController.GiftPlayInfo playInfo) {
            // addOrUpdate fails only for an unbound channel, null data, sender id 0, or a channel
            // busy with a different gift; returning false tells the time-slice controller the gift
            // was not placed.
            if (bottomHelper.addOrUpdate(playInfo.giftData, playInfo.shownComboCount)) {
                return true;
            }

            if (topHelper.addOrUpdate(playInfo.giftData, playInfo.shownComboCount)) {
                return true;
            }

            return false;
        }

        @Override
        public int getChannelCount() {
            return 2;
        }

        @Override
        public int getIdleCount() {
            // Number of idle helpers, from 0 to 2.
            int ret = 0;

            if (!topHelper.isBusy()) {
                ret++;
            }

            if (!bottomHelper.isBusy()) {
                ret++;
            }

            return ret;
        }

        @Override
        public void onSelfSendEvent(ComboGiftData data) {
            if (data == null) {
                return;
            }
            if (bottomHelper.mergeIfSame(data)) {
                return;
            }
            if (topHelper.mergeIfSame(data)) {
                return;
            }
            // 无法合并时，优先尝试下面板位
            if (bottomHelper.addOrUpdate(data, data.isLuxury ? data.comboCount - MAX_SHOW_COUNT : 0)) {
                return;
            }
            if (topHelper.addOrUpdate(data, data.isLuxury ? data.comboCount - MAX_SHOW_COUNT : 0)) {
                return;
            }

            // 上下板位均不可用时，清空下面板位后重新添加
            bottomHelper.stopTasks();
            if (bottomHelper.addGiftDefault(data)) {
                return;
            }
        }
    };

    public void attach(ComboGiftAnimater topView, ComboGiftAnimater bottomView,
                       ComboGiftComponentImpl impl) {
        topHelper.bind(topView, "top");
        bottomHelper.bind(bottomView, "bom");

        componentImpl = impl;
        // Created only here; addGift and release dereference it, so they depend on attach having
        // run.
        timeSliceController = new TimeSliceSetController(timeSliceListener, impl);
    }

    public void release() {
        // The helpers are released first because their clearState calls yieldGift on
        // timeSliceController, which is destroyed and nulled only afterwards.
        topHelper.release();
        bottomHelper.release();

        timeSliceController.destroy();
        timeSliceController = null;
        ThreadCenter.clear(this);
    }

    public void addGift(ComboGiftData giftData) {
        if (giftData == null) {
            return;
        }
        timeSliceController.onComboGiftReceived(giftData);
    }

    public void notifyGiftInfo(ComboGiftData giftData, ComboGiftInfo giftInfo) {
        ComboGiftListener listener = componentImpl.getComboGiftListener();
        if (listener != null) {
            listener.onComboGift(giftData, giftInfo);
        }
    }

    /**
     * One display channel: busy marks it occupied, currentData holds a clone of the playing gift,
     * and curCount is the next combo number to show.
     */
    public class AnimaTaskHelper {
        public ComboGiftAnimater animater;
        public boolean busy;
        public String animName;
        public ComboGiftData currentData;
        public int curCount = 0;

        public Runnable animTask = new Runnable() {
            @Override
            public void run() {
                // A stale post after clearState or after the adapter is gone does nothing.
                if (currentData == null || ComboGiftComponentImpl.getAdapter() == null) {
                    return;
                }

                // With comboStatus 1 the count jumps to the end. Example: comboCount 7 and
                // curCount 3 show 7 once.
                if (currentData.comboStatus == 1 && curCount <= currentData.comboCount) {
                    // comboStatus为1时直接跳到最终连击数播放
                    curCount = currentData.comboCount;
                }

                // While counts remain, show one and repost: 30 ms steps for the viewer's own gift
                // and 300 ms for others. Once past the end, the fade-out timer is armed for
                // giftCount ms if positive, else 3000 ms.
                if (curCount <= currentData.comboCount) {
                    ComboGiftComponentImpl.getAdapter().getLog().i(tag,
                            "animation(%s, id=%d, count=%d,cur_count=%d, seq=%d, uName=%s)", animName,
                            currentData.giftId, currentData.comboCount, curCount, currentData.comboIndex, currentData.senderName);
                    if ((animationEnabled || (currentData.senderUid == ComboGiftComponentImpl.getAdapter().getUserId()))) {
                        animater.showGift(currentData, curCount);
                    }

                    curCount++;

                    // 自己赠送的礼物快速播放
                    ThreadCenter.postDelayedUITask(ComboGiftController.this, animTask,
                            ComboGiftComponentImpl.getAdapter().getUserId() == currentData.senderUid ? 30L : 300L);
                    // More counts are still being shown, so any fade-out armed earlier is
                    // cancelled.
                    ThreadCenter.removeUITask(ComboGiftController.this, timeoutTask);
                } else {
                    ThreadCenter.removeUITask(ComboGiftController.this, timeoutTask);
                    // Removed before posting so only one fade-out timer is ever pending for this
                    // helper.
                    ThreadCenter.postDelayedUITask(ComboGiftController.this, timeoutTask,
                            currentData.giftCount > 0 ? currentData.giftCount : 3000L);
                }
            }
        };

        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // The channel stays busy during the fade; clearState runs only from the fade's end
                // callback.
                animater.playFadeOut(new CGAnimaListener() {
                    @Override
                    public void onAnimationEnd() {
                        ThreadCenter.removeUITask(ComboGiftController.this, animTask);

                        if (currentData != null) {
                            ComboGiftComponentImpl.getAdapter().getLog().i(tag,
                                    "timeout(id=%d, count=%d,cur_count=%d, seq=%d)",
                                    currentData.giftId, currentData.comboCount, curCount, currentData.comboIndex);
                        } else {
                            ComboGiftComponentImpl.getAdapter().getLog().i(tag, "timeout(mGiftInfo = null)");
                        }

                        clearState();
                    }
                });
            }
        };

        /**
         * Reports curCount - 1 as the shown count. Example: after showing 5 of 5, curCount is 6,
         * so 5 is yielded. It then frees the channel. Logging here needs the adapter to still be
         * set.
         */
        private void clearState() {
            if (currentData != null) {

                int shownCount = getShownCount();
                timeSliceController.yieldGift(currentData.senderUid, currentData.comboIndex, shownCount);

                ComboGiftComponentImpl.getAdapter().getLog().d(tag,
                        "clear:mComboGiftData.consumerUin = " +
                                currentData.senderUid + " mComboGiftData.comboSeq = " + currentData.comboIndex +
                                " shownCount = " + shownCount);

            } else {
                ComboGiftComponentImpl.getAdapter().getLog().e(tag, "clear:mGiftInfo == null");
            }

            busy = false;
            currentData = null;
            curCount = 0;

            if (animater != null) {
                animater.reset();
            }
        }

        /**
         * After release the animater is null, so addOrUpdate and mergeIfSame return false for this
         * channel.
         */
        public void release() {
            stopTasks();

            if (animater != null) {
                animater.setVisibility(View.GONE);
            }
            animater = null;
        }

        public void stopTasks() {
            // Cancels both pending tasks, then clears state immediately, even mid-animation.
            ThreadCenter.removeUITask(ComboGiftController.this, animTask);
            ThreadCenter.removeUITask(ComboGiftController.this, timeoutTask);
            clearState();
        }

        public void bind(ComboGiftAnimater view, String name) {
            animater = view;
            animName = name;
        }

        public boolean addGiftDefault(ComboGiftData giftData) {
            return addOrUpdate(giftData, giftData.isLuxury ? giftData.comboCount - MAX_SHOW_COUNT : 0);
        }

        public int getShownCount() {
            // Returns -1 on an idle channel, where curCount is 0.
            return curCount - 1;
        }

        public ComboGiftData getData() {
            return currentData;
        }

        /**
         * 合并和自己相同的礼物
         */
        public boolean mergeIfSame(ComboGiftData data) {
            // Merges only into a busy channel holding the same sender, gift id, type and combo
            // index; the shownCount of 0 is ignored on that update path.
            if (animater == null || data == null) {
                return false;
            }

            if (!isBusy()) {
                return false;
            }

            if (!isSameGift(data, currentData)) {
                return false;
            }

            return addOrUpdate(data, 0);
        }

        public boolean addOrUpdate(ComboGiftData data, int shownCount) {
            if (animater == null || data == null) {
                return false;
            }

            // Sender id 0 is rejected outright; an empty avatar or name below is only logged.
            if (0L == data.senderUid) {
                ComboGiftComponentImpl.getAdapter().getLog().i(tag, "exception task, sender uin is 0");
                return false;
            }

            if (TextUtils.isEmpty(data.receiverAvatar)) {
                ComboGiftComponentImpl.getAdapter().getLog().i(tag, "sender headKey is null");
            }

            if (TextUtils.isEmpty(data.receiverName)) {
                ComboGiftComponentImpl.getAdapter().getLog().i(tag, "sender headUrl is null");
            }

            boolean same = isSameGift(data, currentData);

            // A busy channel accepts only updates to the gift it is already showing.
            if (isBusy() && !same) {
                return false;
            }

            if (!isBusy()) {
                currentData = data.clone();

                // The viewer's own gift resumes at shownCount + 1, so all remaining counts play.
                // Others show at most the last 3. Example: comboCount 10 and shownCount 9 give
                // playCount 1 and curCount 10.
                if (data.senderUid == ComboGiftComponentImpl.getAdapter().getUserId()) {
                    curCount = shownCount + 1;
                } else {
                    int playCount = Math.min(MAX_SHOW_COUNT, data.comboCount - shownCount);
                    curCount = data.comboCount - playCount + 1;
                }
                busy = true;
                // The first step runs asynchronously on the UI thread, not inside this call.
                ThreadCenter.postUITask(ComboGiftController.this, animTask);

                ComboGiftComponentImpl.getAdapter().getLog().i(tag,
                        "add task(%s, id=%d, count=%d, seq=%d, uin=%d, name=%s)", animName,
                        currentData.giftId, currentData.comboCount, currentData.comboIndex, currentData.senderUid, currentData.senderName);
            } else {
                ComboGiftComponentImpl.getAdapter().getLog().i("sender", "sender name:%s working", currentData.senderName);
                // Only a higher count updates; an equal or lower one is treated as out of order
                // and ignored, yet still returns true.
                if (currentData.comboCount < data.comboCount) {
                    if (animater != null) {
                        animater.cancelAnimation();
                    }
                    // The viewer's own gift restarts stepping in 50 ms. Others restart only if
                    // stepping had already finished, after 500 ms. Example: old count 5, curCount
                    // 6 waiting on the fade timer, new count 8, so it resumes at 6. Otherwise the
                    // running chain picks up the new count.
                    if (currentData.senderUid == ComboGiftComponentImpl.getAdapter().getUserId()) {
                        ThreadCenter.removeUITask(ComboGiftController.this, animTask);
                        ThreadCenter.postDelayedUITask(ComboGiftController.this, animTask, 50L);
                    } else {
                        if (curCount > currentData.comboCount) {
                            ThreadCenter.removeUITask(ComboGiftController.this, animTask);
                            ThreadCenter.postDelayedUITask(ComboGiftController.this, animTask, 500L);
                        }
                    }
                    currentData.comboCount = data.comboCount;
                    // More counts now remain, so the pending fade-out is cancelled.
                    ThreadCenter.removeUITask(ComboGiftController.this, timeoutTask);

                    ComboGiftComponentImpl.getAdapter().getLog().i(tag,
                            "update task(%s, id=%d, count=%d,cur_count=%d, show_count=%d, seq=%d)", animName,
                            currentData.giftId, currentData.comboCount, curCount, data.comboCount, currentData.comboIndex);
                } else {
                    ComboGiftComponentImpl.getAdapter().getLog().i(tag,
                            "包乱序(%s, id=%d, count=%d, cur_count=%d, show_count=%d, seq=%d)", animName,
                            currentData.giftId, currentData.comboCount, curCount, data.comboCount, currentData.comboIndex);
                }
            }

            return true;
        }

        public boolean isBusy() {
            return busy;
        }
    }

    @Deprecated
    public void setForceShow(boolean enabled) {
        forceShow = enabled;
    }

    /**
     * Two nulls compare equal; otherwise gifts match by identity or by sender, gift id, gift type
     * and combo index.
     */
    private boolean isSameGift(ComboGiftData data1, ComboGiftData data2) {
        if (data1 == null && data2 == null) {
            return true;
        } else if (data1 == null) {
            return false;
        } else if (data2 == null) {
            return false;
        } else {
            if (data1 == data2) {
                return true;
            }
            return data1.senderUid == data2.senderUid && data1.giftId == data2.giftId
                    && data1.giftType == data2.giftType && data1.comboIndex == data2.comboIndex;
        }
    }

    public void onPresentGiftOver(OnPresentGiftOverData data) {
        // Dropped silently before attach or after release, when no time-slice controller exists.
        if (timeSliceController != null) {
            timeSliceController.onPresentGiftOver(data);
        }
    }
}
