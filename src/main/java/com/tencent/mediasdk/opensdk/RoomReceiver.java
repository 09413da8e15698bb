/*
 * Keeps the list of remote video streams to pull and the audio identifier lists, and sends them to
 * the room held by AVContextModel. Semi-auto video events reach updateAVView, which compares each
 * endpoint's screen, media-file and camera video with the request list and adds or drops entries.
 * When anything changed and requesting is enabled, it calls syncVideoView. That either sends the
 * whole list with requestViewList or, for an empty list, cancels every view. The completion
 * callbacks clear the in-progress flags and ask a VideoRender to refresh; the list itself is the
 * one owned by the RequestViewModel singleton.
 */
package com.tencent.mediasdk.opensdk;

import android.text.TextUtils;

import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.config.AVConfig;
import com.tencent.mediasdk.opensdk.videoRender.RequestView;
import com.tencent.mediasdk.opensdk.videoRender.RequestViewModel;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;
import com.tencent.report.AVReporterAgent;
import com.tencent.report.AVReporterException;
import com.tencent.thread.ThreadCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoomReceiver {
    public static final String TAG = "MediaPESdk|RoomReceiver";

    /**
     * Set by updateAVView just before it syncs. The requestViewList callback always clears it, and
     * with a render that is not a VideoRender it first uses it to run one more sync.
     */
    public boolean mRequestViewPending = false;
    /**
     * When false, updateAVView still edits the list but does not send it. The next enable call
     * sends whatever has built up.
     */
    public boolean mEnableRequestView = true;

    /**
     * Removes any queued copy of itself first, so at most one delayed retry is pending. While a
     * cancelAllView call is unanswered, it reposts itself every 1000 ms instead of requesting
     * views.
     */
    public Runnable mResumeRunnable = new Runnable() {
        @Override
        public void run() {
            ThreadCenter.removeTask(mResumeRunnable);
            if (!mCancelAllViewInProgress) {
                requestVideoView();
                LogUtils.getInstance().info(TAG, " mResumeRunnable requestVideoView");
            } else {
                ThreadCenter.postDelayed(mResumeRunnable, 1000L);
                LogUtils.getInstance().info(TAG, " mResumeRunnable requestVideoView  1000ms delay");
            }
        }
    };

    /**
     * True from a requestViewList call until its callback; stays false when there was no context
     * or room to call.
     */
    public boolean mRequestViewListInProgress = false;

    /**
     * True from a cancelAllView call until its callback; mResumeRunnable polls it.
     */
    public boolean mCancelAllViewInProgress = false;
    /**
     * Identifiers sent by requestAudioList2. addAudio keeps it free of duplicates.
     */
    public List<String> mAudioIdentifiers = new ArrayList<String>();
    /**
     * Filled by syncAudioStream from events 5 and 6 whether or not auto focus is on.
     * clearRequestViews leaves it untouched.
     */
    public List<String> mRecvAudioIdentifiers = new ArrayList<String>(); //存储有音频的用户
    /**
     * Same list object as RequestViewModel's, so every add, remove and clear here is seen through
     * that singleton and through getRequestViews.
     */
    public List<RequestView> requestViews = RequestViewModel.getInstance().getViews();

    /**
     * 停止所有的视图请求
     * */
    private void cancelAllView2() {
        // Clears the flag before anything else, so a waiting mResumeRunnable can go ahead on its
        // next run. A VideoRender is refreshed only on result 0.
        AVCallback CancelAllViewCompleteCallback = new AVCallback() {
            @Override
            public void onComplete(final int result, String msg) {
                mCancelAllViewInProgress = false;

                LogUtils.getInstance().info(TAG, "CancelAllViewCompleteCallback.OnComplete result: " + result + "  msg" + msg);
                if (result == 0 &&
                        (AVMediaFoundation.getInstance(1).getMediaManager().getRender() instanceof VideoRender)) {
                    VideoRender videoRender = (VideoRender) AVMediaFoundation.getInstance(1).getMediaManager().getRender();
                    videoRender.requestViewUpdate();
                }
            }
        };

        // Without a context and room nothing is sent and the flag stays false, so no callback will
        // clear it.
        if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() != null) {
            AVContextModel.getInstance().getAVContext().getRoom().cancelAllView(CancelAllViewCompleteCallback);
            mCancelAllViewInProgress = true;
        }
    }

    /**
     * Sends the whole list, not a difference: each entry becomes one identifier/view pair, passed
     * to the room in list order.
     */
    private void requestVideoView() {
        AVRoomMulti.RequestViewListCompleteCallback requestViewListCompleteCallback =
                new AVRoomMulti.RequestViewListCompleteCallback() {
                    @Override
                    public void OnComplete(String[] identifiers, AVView[] views,
                                           int count, final int result, final String msg) {
                        mRequestViewListInProgress = false;

                        LogUtils.getInstance().info(TAG, "RequestViewListCompleteCallback.OnComplete" + msg);
                        LogUtils.getInstance().info(TAG, "RequestViewListCompleteCallback identifierList : " +
                                Arrays.toString(identifiers) + " result=" + result + " count=" + count + " msg=" + msg);

                        // On success a VideoRender is asked to refresh. With any other render, a
                        // set mRequestViewPending triggers one more sync. A failure is reported
                        // when a reporter exists.
                        if (result == 0) {
                            if (AVMediaFoundation.getInstance(1).getMediaManager().getRender() instanceof VideoRender) {
                                VideoRender videoRender = (VideoRender) AVMediaFoundation.getInstance(1).getMediaManager().getRender();
                                videoRender.requestViewUpdate();
                            } else {
                                if (mRequestViewPending) {
                                    syncVideoView();
                                }
                            }
                        } else if (AVReporterAgent.hasReporter()) {
                                    try {
                                        AVReporterAgent.createReportInfo(3)
                                                .addString("recordDataName", "linkMicException")
                                                .addInt("RTRExcepModule", 2231207)
                                                .addInt("RTRExcepCMD", 32764)
                                                .addInt("RTRExcepSubCMD", 81)
                                                .addString("desc", "RoomReceiver requestVideoView had exceptions.")
                                                .addString("className", "RoomReceiver")
                                                .addString("excepType", "requestVideoView.complete failed:" + Arrays.toString(identifiers) + ",count:" + count)
                                                .addInt("code", result)
                                                .addString("info", msg)
                                                .submit();
                                    } catch (AVReporterException e) {
                                        LogUtils.getInstance().verbose(TAG, e.getMessage());
                                    }
                        }
                        mRequestViewPending = false;
                    }
                };

        // An empty list sends nothing here; syncVideoView routes that case to cancelAllView2
        // instead.
        int totalSize = requestViews.size();
        if (totalSize > 0) {
            ArrayList<String> identifiers = new ArrayList<String>();
            ArrayList<AVView> views = new ArrayList<AVView>();

            // Any linked-room-user entry makes a VideoRender refresh at once, before the room
            // answers.
            boolean isRequestLinkedRoomUserVideo = false;
            for (RequestView requestView : requestViews) {
                if (requestView.isLinkedRoomUser) {
                    isRequestLinkedRoomUserVideo = true;
                }
                identifiers.add(requestView.getIdentifier());
                views.add(requestView.getView());
                LogUtils.getInstance().info(TAG, "requestVideoView=====> identifier= " + requestView.getIdentifier() + " isLinkedRoomUser=" + requestView.isLinkedRoomUser);
            }

            if (isRequestLinkedRoomUserVideo && AVMediaFoundation.getInstance(1).getMediaManager().getRender() instanceof VideoRender) {
                VideoRender videoRender = (VideoRender) AVMediaFoundation.getInstance(1).getMediaManager().getRender();
                videoRender.requestViewUpdate();
            }

            if (identifiers.size() == 0) {
                mRequestViewPending = false;
                return;
            }
            if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() != null) {
               // Both arrays are sized by totalSize; each entry added exactly one identifier and
               // one view, so they match the list.
               AVContextModel.getInstance().getAVContext().getRoom().requestViewList(identifiers.toArray(new String[totalSize]), views.toArray(new AVView[totalSize]), identifiers.size(), requestViewListCompleteCallback);
                mRequestViewListInProgress = true;
            }
        }
    }

    /**
     * Picks by list size. For example, two entries lead to one requestViewList with both, and zero
     * entries lead to cancelAllView.
     */
    private void syncVideoView() {
        if (getRequestViewCount() != 0) {
            requestVideoView();
        } else {
            cancelAllView2();
        }
    }

    /**
     * Like syncVideoView, but requests go through mResumeRunnable, so they wait for an outstanding
     * cancel. On an empty list, it drops any queued retry before cancelling.
     */
    private void syncVideoViewEx() {
        LogUtils.getInstance().info(TAG, " syncVideoViewEx ");
        if (getRequestViewCount() != 0) {
            mResumeRunnable.run();
        } else {
            ThreadCenter.removeTask(mResumeRunnable);
            cancelAllView2();
        }
    }

    public void allowRequestView() {
        mEnableRequestView = true;
    }

    /**
     * Works only locally: the view and audio lists are emptied but the room is not told until the
     * next sync.
     */
    public void resetRequestState() {
        mEnableRequestView = true;
        clearRequestViews();
    }

    /**
     * Synchronized on this instance, so overlapping video events apply their list edits one at a
     * time. Each identifier other than the local user's is checked against its endpoint. Every
     * type the endpoint lacks is deleted, and the chosen type is added.
     */
    private synchronized void updateAVView(String[] identifierList) {

        LogUtils.getInstance().info(TAG, "UpdateAVView identifierList : " + Arrays.toString(identifierList));

        if (AVContextModel.getInstance().getAVContext() == null) {
            LogUtils.getInstance().info(TAG, "AVContextModel.getInstance().getAVContext==null ");
            return;
        }

        AVRoomMulti avRoomMulti = AVContextModel.getInstance().getAVContext().getRoom();
        if (avRoomMulti == null) {
            LogUtils.getInstance().info(TAG, "avRoomMulti==null ");
            return;
        }

        boolean bRequestViewChanged = false;
        AVEndpoint endpoint = null;
        // Used only for the log line below, with the index checked against the array bounds.
        final String[] terminalTypes = {"Unknown", "Mobile", "iPhone", "iPad", "Android", "PC", "WINRTPAD", "WINRTPHONE", "AndroidPad"};

        for (String identifier : identifierList) {
            //这里是被别人请求音视频数据，不是请求其他用户的音视频数据，直接过滤掉
            if (identifier.equals(AVContextModel.getInstance().getStartParam().identifier)) {
                LogUtils.getInstance().info(TAG, "UpdateAVView identifier==  getStartParam().identifier ");
                continue;
            }

            // A native link error and any other exception are both treated as a missing endpoint,
            // so this user's entries are removed below.
            try {
                endpoint = avRoomMulti.getEndpointById(identifier);
            } catch (UnsatisfiedLinkError e) {
                LogUtils.getInstance().info(TAG, "avRoomMulti getEndpointById error= " + e);
                e.printStackTrace();
                endpoint = null;
            } catch (Exception e) {
                LogUtils.getInstance().info(TAG, "avRoomMulti getEndpointById Exception e= " + e);
                e.printStackTrace();
                endpoint = null;
            }

            // Endpoint gone: every entry for this identifier is removed, whatever its type.
            if (endpoint == null) {
                bRequestViewChanged = (deleteRequestView(identifier) || bRequestViewChanged);
                LogUtils.getInstance().info(TAG, "getEndpointById identifier : " + identifier + " endpoint=null");
                continue;
            }

            AVEndpoint.Info userInfo = endpoint.getInfo();
            // videoSrcType 0 means nothing to pull. viewSizeType 1 is the size given to every
            // request built here.
            AVView nRequestVideoView = new AVView();
            nRequestVideoView.videoSrcType = 0;
            nRequestVideoView.viewSizeType = 1;

            LogUtils.getInstance().info(TAG, "endpoint====>  : identifier=" + identifier + " hasScreenVideo=" + endpoint.hasScreenVideo() + " hasMediaVideo=" + endpoint.hasMediaVideo() + " hasCameraVideo()=" + endpoint.hasCameraVideo() + " id=" + endpoint.getId() + " hasAudio" + endpoint.hasAudio() + " isLinkedRoomUser=" + endpoint.isLinkedRoomUser() + " userInfo=" + userInfo);
            if (userInfo != null) {
                LogUtils.getInstance().info(TAG, "endpoint====>  info: state" + userInfo.state + " openId=" + userInfo.openId + " terminalType=" + userInfo.terminalType + " sdkVersion=" + userInfo.sdkVersion);
                if (userInfo.terminalType >= 0 && userInfo.terminalType < terminalTypes.length) {
                    LogUtils.getInstance().info(TAG, "endpoint====>  : identifier=" + identifier + " terminalType=" + terminalTypes[userInfo.terminalType]);
                }
            }

            //桌面共享
            if (endpoint.hasScreenVideo()) {
                // The checks run screen, media, camera, and the last present source wins. For an
                // endpoint with screen and camera, the type becomes 1. Its existing type-2 entry
                // is kept because screen is present, but no new type-2 entry is added.
                nRequestVideoView.videoSrcType = 2;
            } else {
                // Removes only the first entry with this identifier and type.
                bRequestViewChanged = (deleteRequestViewByType(identifier, 2) || bRequestViewChanged);
            }

            //媒体文件
            if (endpoint.hasMediaVideo()) {
                nRequestVideoView.videoSrcType = 3;
            } else {
                bRequestViewChanged = (deleteRequestViewByType(identifier, 3) || bRequestViewChanged);
            }

            //摄像头
            if (endpoint.hasCameraVideo()) {
                nRequestVideoView.videoSrcType = 1;
            } else {
                bRequestViewChanged = (deleteRequestViewByType(identifier, 1) || bRequestViewChanged);
            }

            //需要拉取视频流时加入请求列表
            if (nRequestVideoView.videoSrcType != 0) {
                // True only when a new entry was added. A matching entry just takes the new size
                // type and returns false.
                bRequestViewChanged = (addRequestView(identifier, nRequestVideoView, endpoint.isLinkedRoomUser()) || bRequestViewChanged);
            }
        }

        if (bRequestViewChanged && mEnableRequestView) {
            // Set before syncing, so the requestViewList callback sees it.
            mRequestViewPending = true;

            LogUtils.getInstance().info(TAG, "onLinkMicEvent nRequestViewList count: " + requestViews.size());

            if (VideoViewHelper.getInstance() != null) {
                VideoViewHelper.getInstance().onUploadMicEvent(6, 0, Arrays.toString(identifierList));
            }

            LogUtils.getInstance().info(TAG, "syncVideoView nRequestViewList count: " + requestViews.size());
            syncVideoView();
        }

        LogUtils.getInstance().info(TAG, "UpdateAVView over : changed=" + bRequestViewChanged + " mEnableRequestView=" + (mEnableRequestView));
    }

    /**
     * Keeps just the first entry for identifier and drops the rest. For example, [A camera, B
     * camera, A screen] with A becomes [A camera]. An identifier not in the list empties it. The
     * room is not told.
     */
    public void resetRemoteView(String identifier) {
        LogUtils.getInstance().info(TAG, " resetRemoteView  ");
        RequestView copyView = null;

        for (int i = 0, size = requestViews.size(); i < size; i++) {
            if (identifier.equals(requestViews.get(i).getIdentifier())) {
                copyView = requestViews.get(i);
                break;
            }
        }

        //移除所有
        requestViews.clear();

        if(copyView != null){
            requestViews.add(copyView);
        }
    }

    public void onSemiAutoRecvCameraVideo(String[] identifierList) {
        LogUtils.getInstance().info(TAG, "onSemiAutoRecvCameraVideo identifierList : " + Arrays.toString(identifierList));
        updateAVView(identifierList);
    }

    public void onSemiAutoRecvMediaFileVideo(String[] identifierList) {
        LogUtils.getInstance().info(TAG, "onSemiAutoRecvMediaFileVideo identifierList : " + Arrays.toString(identifierList));
        updateAVView(identifierList);
    }

    public void onSemiAutoRecvScreenVideo(String[] identifierList) {
        LogUtils.getInstance().info(TAG, "onSemiAutoRecvScreenVideo identifierList : " + Arrays.toString(identifierList));
        updateAVView(identifierList);
    }

    /**
     * Codes 5 and 6 do not update video here; syncAudioStream acts on those same codes.
     */
    public void onSemiAutoRecvVideoEvent(int aEventId, String[] identifierList) {
        if (aEventId != 5 &&
                aEventId != 6) {
            updateAVView(identifierList);
        }
    }

    /**
     * Same as enableRequestView, except that enabling goes through syncVideoViewEx. A request then
     * waits while a cancelAllView is still unanswered.
     */
    public void enableRequestViewEx(boolean bEnabled) {
        LogUtils.getInstance().info(TAG, "enableRequestViewEx ");
        LogUtils.getInstance().info(TAG, "enableRequestView = " + bEnabled);
        mEnableRequestView = bEnabled;

        if (mEnableRequestView) {
            syncVideoViewEx();
        } else {
            cancelAllView2();
        }
    }

    public List<RequestView> getRequestViews() {
        return requestViews;
    }

    /**
     * Enabling syncs at once: the list is sent, or every view cancelled when it is empty.
     * Disabling cancels every view but keeps the list, so a later enable resends it.
     */
    public void enableRequestView(boolean bEnabled) {
        LogUtils.getInstance().info(TAG, "enableRequestView = " + bEnabled);
        mEnableRequestView = bEnabled;

        if (mEnableRequestView) {
            syncVideoView();
        } else {
            cancelAllView2();
        }
    }

    public void delAudio(String aIdentifier) {
        LogUtils.getInstance().info(TAG, "delAudio :  aIdentifier=" + aIdentifier);

        // remove(Object) drops a single occurrence; addAudio never stores two.
        if (mAudioIdentifiers.contains(aIdentifier)) {
            mAudioIdentifiers.remove(aIdentifier);
        }
    }

    /**
     * An empty list still calls requestAudioList, with an empty array, rather than
     * cancelAudioList.
     */
    public void requestAudioList2() {
        int size = mAudioIdentifiers.size();

        if (size > 0) {
            if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() != null) {
                LogUtils.getInstance().info(TAG, "requestAudioList requestAudioList : " + Arrays.toString(mAudioIdentifiers.toArray()));
                AVContextModel.getInstance().getAVContext().getRoom().requestAudioList(mAudioIdentifiers.toArray(new String[size]));
            }
        } else {
            LogUtils.getInstance().info(TAG, "requestAudioList requestIdentifierList =null ");

            if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() != null) {
                AVContextModel.getInstance().getAVContext().getRoom().requestAudioList(new String[]{});
            }
        }
    }

    /**
     * This is where the audio list reaches the room; addAudio, delAudio and syncAudioStream only
     * edit it locally.
     */
    public void syncRequestAudio(boolean isRequestAudio) {
        LogUtils.getInstance().info(TAG, "syncAudioStream aIsRequestAudio : " + isRequestAudio);

        if (isRequestAudio) {
            requestAudioList2();
        } else {
            cancelAudioList2();
        }
    }


    /**
     * 添加一个视频窗口
     *
     * @param identifier 窗口标识id
     * @param info       视频流信息
     * @return true可以添加 false存在相同的窗口且不处理
     */
    public boolean addRequestView(String identifier, AVView info, boolean isLinkedRoomUser) {
        if (TextUtils.isEmpty(identifier))
            return false;

        // Matching needs identifier and type together, so one user may hold a camera entry and a
        // screen entry at the same time.
        int count = getRequestViewCount();
        int pos = 0;
        for (pos = 0; pos < count; pos++) {
            if (getRequestView(pos).getIdentifier().equals(identifier) && getRequestView(pos).getView().videoSrcType == info.videoSrcType) {
                break;
            }
        }

        // 已经存在相同的，不处理
        if (pos != count) {
            // Only the size type is refreshed in place; the false result tells callers the list
            // did not grow.
            getRequestView(pos).getView().viewSizeType = info.viewSizeType;
            return false;
        }

        //新增
        requestViews.add(new RequestView(info, identifier, isLinkedRoomUser));
        LogUtils.getInstance().info(TAG, "add  :  identifier=" + identifier + " type=" + info.videoSrcType);
        return true;
    }

    public boolean deleteRequestViewByType(String identifier, int videoSrcType) {
        if (TextUtils.isEmpty(identifier)) {
            return false;
        }

        int count = getRequestViewCount();
        // Returns right after the first removal, so the index shift caused by remove never affects
        // the loop.
        for (int i = 0; i < count; i++) {
            if (getRequestView(i).getIdentifier().equals(identifier) && getRequestView(i).getView().videoSrcType == videoSrcType) {
                requestViews.remove(i);
                LogUtils.getInstance().info(TAG, "delete 2 :  identifier=" + identifier);
                return true;
            }
        }
        return false;
    }

    /**
     * Local only; the next syncVideoView turns the emptied list into a cancelAllView call.
     */
    public void clearRequestViews() {
        requestViews.clear();
        mAudioIdentifiers.clear();
    }

    public RequestView getRequestView(int index) {
        return requestViews.get(index);
    }

    /**
     * 是否存在该流和流类型
     *
     * @param identifier 流id
     * @param videoSrcType 流类型
     * @return true 存在 false不存在
     */
    public boolean hasRequestViewOfType(String identifier, int videoSrcType) {
        // Type 0 is the "no video" value updateAVView never stores, so it cannot match.
        if (TextUtils.isEmpty(identifier) || videoSrcType == 0) {
            return false;
        }

        int count = getRequestViewCount();
        for (int i = 0; i < count; i++) {
            if (identifier.equals(getRequestView(i).getIdentifier()) && videoSrcType == getRequestView(i).getView().videoSrcType) {
                return true;
            }
        }
        return false;
    }

    public void addAudio(String aIdentifier) {
        LogUtils.getInstance().info(TAG, "addAudio :  aIdentifier=" + aIdentifier);

        if (!mAudioIdentifiers.contains(aIdentifier)) {
            mAudioIdentifiers.add(aIdentifier);
        }
    }

    /**
     * Returns the first listed identifier equal to neither argument, ignoring case, or "" if none.
     * For example, list [me, host, guest] with arguments (me, host) gives guest.
     */
    public String getRemoteIdentifier(String inputIdentifier, String aIdentifier) {
        String nRemoteIdentifier = "";
        LogUtils.getInstance().info(TAG, " getRemoteIdentifier  ");

        for (int i = 0, size = requestViews.size(); i < size; i++) {
            if (!aIdentifier.equalsIgnoreCase(requestViews.get(i).getIdentifier()) &&
                    !inputIdentifier.equalsIgnoreCase(requestViews.get(i).getIdentifier())) {
                nRemoteIdentifier = requestViews.get(i).getIdentifier();
                break;
            }
        }
        LogUtils.getInstance().info(TAG, " getRemoteIdentifier ===> nRemoteIdentifier=" + nRemoteIdentifier);

        return nRemoteIdentifier;
    }

    public boolean containsRecvAudio(String identifier) {
        return mRecvAudioIdentifiers.contains(identifier);
    }

    public void cancelAudioList2() {
        if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() != null) {
            LogUtils.getInstance().info(TAG, "requestAudioList cancelAudioList : ");
            AVContextModel.getInstance().getAVContext().getRoom().cancelAudioList();
        }
    }

    /**
     * Event 5 appends the identifier to mRecvAudioIdentifiers and event 6 removes one occurrence
     * of it. Only with auto focus on is the requested-audio list changed: 5 adds or removes by
     * aIsRecv, 6 removes. The room is not called here.
     */
    public void syncAudioStream(int aEventId, String aIdentifier, boolean aIsRecv) {
        LogUtils.getInstance().info(TAG, "syncAudioStream eventid=" + aEventId
                + " aIdentifier=" + aIdentifier + " aIsRecv=" + aIsRecv
                + " getRecvAudioCfg=" + AVConfig.isEnableAutoFocus());

        if (aEventId == 5) {
            //获取有音频的用户集合，用户自己做业务逻辑使用
            mRecvAudioIdentifiers.add(aIdentifier);
        } else if (aEventId == 6) {
            mRecvAudioIdentifiers.remove(aIdentifier);
        }

        if (AVConfig.isEnableAutoFocus()) {
            if (aEventId != 5 &&
                    aEventId != 6) {
                return;
            }

            if (aEventId == 5) {
                if (aIsRecv) {
                    addAudio(aIdentifier);
                } else {
                    delAudio(aIdentifier);
                }
            } else if (aEventId == 6) {
                delAudio(aIdentifier);
            }
        }
    }

    /**
     * 删除指定id的流
     *
     * @return true存在 false不存在
     */
    public boolean deleteRequestView(String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return false;
        }

        // Removes every entry with this identifier, whatever its type.
        int count = getRequestViewCount();
        boolean deleted = false;
        // Walks backwards, so removing an entry does not shift the ones still to check. For
        // example, [A camera, A screen] loses index 1, then index 0.
        for (int i = count - 1; i >= 0; i--) {
            if (getRequestView(i).getIdentifier().equals(identifier)) {
                requestViews.remove(i);
                LogUtils.getInstance().info(TAG, "delete  :  identifier=" + identifier);
                deleted = true;
            }
        }

        return deleted;
    }

    /**
     * 返回当前已有流数量
     */
    public int getRequestViewCount() {
        return requestViews.size();
    }
}
