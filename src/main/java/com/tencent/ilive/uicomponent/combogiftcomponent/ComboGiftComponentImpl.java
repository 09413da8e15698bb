/*
 * Receives combo gift events and fills each one's display fields from the adapter's gift list. It
 * then hands the gift to a ComboGiftController, which times playback on two animator views taken
 * from the root FrameLayout. For a gift missing from the list it asks the adapter asynchronously,
 * one request at a time: pendingGiftData is the gift being looked up and waitingQueue holds later
 * ones. Each request arms nextGiftTask as a 5-second timeout, and either the reply or the timeout
 * releases the pending gift and starts the next queued lookup. setAdapter must be called before
 * showGift, and onCreate must attach the controller before any gift arrives.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.thread.ThreadCenter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGiftComponent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.NeedShowLuxuryAnimationListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentOverGiftListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnQueryCGInfoListener;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class ComboGiftComponentImpl extends UIBaseComponent implements ComboGiftComponent, ThreadCenter.HandlerKeyable {

    public static final String TAG = "ComboGiftComponentImpl";
    /**
     * Static, so every instance shares it; set by setAdapter, cleared in onDestroy, and read by
     * the controller through getAdapter for logging and the user id.
     */
    public static ComboGIftAdapter adapter;
    public View rootView;
    public ComboGiftController controller = new ComboGiftController();
    public ComboGiftListener listener;
    /**
     * Gifts whose info is unknown, waiting for the single in-flight lookup to finish; drained
     * first-in first-out with pop.
     */
    public LinkedList<ComboGiftData> waitingQueue = new LinkedList<>();
    /**
     * Non-null while a lookup is outstanding, which makes showGift queue further unknown gifts
     * instead of sending another request.
     */
    public ComboGiftData pendingGiftData;
    /**
     * Backed by a HashSet, so registering the same listener twice keeps one entry, and dispatch
     * order across listeners is unspecified.
     */
    public Set<NeedShowLuxuryAnimationListener> luxuryAnimationListeners = new HashSet<>();
    public Set<OnPresentOverGiftListener> presentOverListeners = new HashSet<>();

    public static ComboGIftAdapter getAdapter() {
        return adapter;
    }

    public static Context getAppContext() {
        // Throws a NullPointerException if no adapter is set or it was cleared by onDestroy.
        return getAdapter().getAppGeneralInfo().getApplication().getApplicationContext();
    }

    @Override
    public void setAdapter(ComboGIftAdapter comboGIftAdapter) {
        adapter = comboGIftAdapter;
    }

    @Override
    public void showGift(ComboGiftData giftData) {
        ComboGiftInfo giftInfo = getAdapter().queryGiftInfo(giftData.giftType, giftData.giftId, true);
        if (giftInfo != null) {
            // Info fields are copied onto the gift before playback; giftCount takes effectWidth,
            // which the controller later uses as the fade-out delay in milliseconds when positive.
            giftData.giftName = giftInfo.giftName;
            giftData.giftIcon = giftInfo.receiverName;
            giftData.giftPrice = giftInfo.giftPrice;
            giftData.giftUrl = giftInfo.roomName;
            giftData.giftCount = giftInfo.effectWidth;

            // The combo listener hears about the gift before it is queued for timed playback.
            controller.notifyGiftInfo(giftData, giftInfo);
            // 交给时序控制代码
            controller.addGift(giftData);
        } else {
            // 礼物不在列表中时请求礼物信息，已有请求进行中则先入队列
            getAdapter().getLog().i(TAG, "该礼物不在列表中, gift_id=" + giftData.giftId);

            // Only one lookup may be in flight, so a second unknown gift waits in the queue.
            if (pendingGiftData != null) {
                getAdapter().getLog().i(TAG, "已有其他礼物信息请求，该礼物先入队列, gift_id=" + giftData.giftId);
                waitingQueue.add(giftData);
            } else {
                getAdapter().getLog().i(TAG, "请求礼物信息, gift_id=" + giftData.giftId);
                pendingGiftData = giftData;
                requestGiftInfo(pendingGiftData.giftId);
            }
        }
    }

    @Override
    public void setLuxuryAnimationListener(NeedShowLuxuryAnimationListener listener) {
        luxuryAnimationListeners.add(listener);
    }

    @Override
    public void removePresentOverGiftListener(OnPresentOverGiftListener listener) {
        presentOverListeners.remove(listener);
    }

    @Override
    public void setPresentOverGiftListener(OnPresentOverGiftListener listener) {
        presentOverListeners.add(listener);
    }

    @Override
    public void removeLuxuryAnimationListener(NeedShowLuxuryAnimationListener listener) {
        luxuryAnimationListeners.remove(listener);
    }

    public void dispatchLuxuryAnimation(ComboGiftData giftData) {
        for (NeedShowLuxuryAnimationListener listener : luxuryAnimationListeners) {
            listener.onNeedShowLuxuryAnimation(giftData);
        }
    }

    public void dispatchPresentGiftOver(OnPresentGiftOverData data) {
        for (OnPresentOverGiftListener listener : presentOverListeners) {
            listener.onPresentGiftOver(data);
        }
    }

    /**
     * Inbound event routed to the controller; dispatchPresentGiftOver is the separate outbound
     * path to registered listeners.
     */
    @Override
    public void notifyPresentGiftOver(OnPresentGiftOverData data) {
        if (controller != null) {
            controller.onPresentGiftOver(data);
        }
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released before the adapter is nulled because its helpers' clearState
        // logs through getAdapter.
        if (controller != null) {
            controller.release();
        }
        adapter = null;
        rootView = null;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        rootView = view;
        // Only a FrameLayout root is wired: child 0 becomes the top channel and child 1 the
        // bottom, and both must be ComboGiftAnimater or the casts throw.
        if (view instanceof FrameLayout) {
            ComboGiftAnimater topView = (ComboGiftAnimater) ((FrameLayout) view).getChildAt(0);
            ComboGiftAnimater bottomView = (ComboGiftAnimater) ((FrameLayout) rootView).getChildAt(1);
            controller.attach(topView, bottomView, this);
        }
    }

    @Override
    public void setComboGiftListener(ComboGiftListener listener) {
        this.listener = listener;
    }

    @Override
    public ComboGiftListener getComboGiftListener() {
        return listener;
    }

    @Override
    public void release() {
        listener = null;
    }

    /**
     * Lookup timeout, also run directly when a reply carries no info. Example: A pending with B
     * and C queued and no reply for 5 s, so A is dropped, B becomes pending and is requested, and
     * C keeps waiting.
     */
    public Runnable nextGiftTask = new Runnable() {
        @Override
        public void run() {
            if (pendingGiftData != null) {
                getAdapter().getLog().i(TAG, "请求礼物信息超时, gift_id=" + pendingGiftData.giftId);
                pendingGiftData = null;

                if (waitingQueue != null && waitingQueue.size() > 0) {
                    pendingGiftData = waitingQueue.pop();
                    // LinkedList accepts null elements; a popped null stops the chain and leaves
                    // the rest of the queue untouched.
                    if (pendingGiftData == null) {
                        return;
                    }
                    requestGiftInfo(pendingGiftData.giftId);
                }
            }
        }
    };

    private void requestGiftInfo(int gift_id) {
        getAdapter().queryComboGiftInfo(gift_id, queryInfoListener);
        getAdapter().getLog().i(TAG, "请求下一礼物信息, gift_id=" + gift_id);
        // Posted keyed on this component so the reply can cancel exactly this timeout.
        ThreadCenter.postDelayedUITask(this, nextGiftTask, 5000L);
    }

    public OnQueryCGInfoListener queryInfoListener = new OnQueryCGInfoListener() {
        @Override
        public void onQueryCGInfo(ComboGiftInfo giftInfo) {

            // Cancelled first so the old timeout cannot later drop the next gift that becomes
            // pending.
            ThreadCenter.removeUITask(ComboGiftComponentImpl.this, nextGiftTask);

            getAdapter().getLog().i(TAG, "礼物信息到达, gift_id=%d, query_gift_id=%d",
                    (giftInfo != null ? giftInfo.giftId : 0), (pendingGiftData != null ? pendingGiftData.giftId : 0));

            // A null reply is handled like a timeout: drop the pending gift and move on to the
            // queue.
            if (giftInfo == null) {
                nextGiftTask.run();
                return;
            }

            // A reply arriving after a timeout with an empty queue finds nothing pending and is
            // ignored.
            if (pendingGiftData == null) {
                return;
            }

            // 如果返回的礼物信息和当前请求的信息对应
            if (pendingGiftData != null && giftInfo.giftId == pendingGiftData.giftId) {
                pendingGiftData.giftName = giftInfo.giftName;
                pendingGiftData.giftIcon = giftInfo.receiverName;
                pendingGiftData.giftPrice = giftInfo.giftPrice;
                pendingGiftData.giftUrl = giftInfo.roomName;
                pendingGiftData.giftCount = giftInfo.effectWidth;

                controller.notifyGiftInfo(pendingGiftData, giftInfo);

                // 交给时序控制代码
                controller.addGift(pendingGiftData);
            }

            // 处理队列头数据
            pendingGiftData = null;
            if (waitingQueue != null && waitingQueue.size() > 0) {
                pendingGiftData = waitingQueue.pop();
                if (pendingGiftData == null) {
                    return;
                }
                requestGiftInfo(pendingGiftData.giftId);
            }
        }
    };
}
