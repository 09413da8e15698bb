/*
 * Tracks user ids whose video is wanted and sends them to the AV room as a view request. Every
 * change to bizViewIds goes through scheduleRequest, which replaces any pending requestRunnable on
 * the main-thread handler with one posted a millisecond later, so a burst of changes yields one
 * request. The runnable rebuilds identifierList and viewList in parallel, one AVView per id that
 * has a video source, then calls requestVideoList. At most one request is in flight. While
 * requesting is true, a new call only sets requestCached, and the completion callback of
 * requestViewList or cancelAllView clears requesting and, if cached, posts another
 * requestVideoList. Each finished view request is also posted as a MediaEventRequestViewList.
 */
package com.tencent.opensdkwrapper.collector;

import android.os.Handler;
import android.os.Looper;

import com.valbetec.mediaevent.MediaEventManager;
import com.valbetec.mediaevent.MediaEventRequestViewList;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.tencent.base.LogUtils;
import com.tencent.opensdkwrapper.OpenSdkMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RequestVideoListManager {
    public static final String TAG = "MediaPESdk|RequestVideoListManager";
    public static volatile RequestVideoListManager instance;

    /**
     * Empties both lists together so their positions stay matched.
     */
    private void clearLists() {
        viewList.clear();
        identifierList.clear();
    }

    /**
     * Parallel to viewList: entry i of viewList is the view requested for identifierList entry i.
     */
    public List<String> identifierList = new ArrayList<>();
    public List<AVView> viewList = new ArrayList<>();
    public boolean disableRequest = false;
    /**
     * True from sending a view request or cancel until its callback runs.
     */
    public boolean requesting = false;
    /**
     * Set when a request arrives while one is in flight; the completion callback consumes it and
     * sends once more.
     */
    public boolean requestCached = false;
    public Set<String> bizViewIds = new HashSet<>();

    public AVRoomMulti.RequestViewListCompleteCallback requestViewCallback =
            new AVRoomMulti.RequestViewListCompleteCallback() {
                @Override
                public void OnComplete(String[] identifiers, AVView[] views, int count, int result, String errInfo) {

                    MediaEventManager.getInstance().postEvent(
                            new MediaEventRequestViewList(identifiers, views, count, result, errInfo));

                    LogUtils.getInstance().info(TAG, "OnComplete RequestVideoListManager identifierList="
                            + Arrays.toString(identifiers) + " viewList=" + views + " count=" + count + " result=" + result
                            + " msg=" + errInfo);
                    // Cleared before the cached check so the posted requestVideoList is able to
                    // send.
                    requesting = false;
                    if (requestCached) {
                        LogUtils.getInstance().info(TAG, "OnComplete , set isRequestCached=true");
                        requestCached = false;
                        LogUtils.getInstance().info(TAG, "OnComplete post runnable to requestVideoList");
                        // The retry calls requestVideoList directly, without fillLists, so it
                        // sends the lists left filled by the fillLists run that set requestCached;
                        // a deferred call does not clear them.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                requestVideoList();
                            }
                        });
                    }
                }
            };

    public static RequestVideoListManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (RequestVideoListManager.class) {
            if (instance == null) {
                instance = new RequestVideoListManager();
            }
        }
        return instance;
    }

    private synchronized void clearAndRequest() {
        bizViewIds.clear();
        scheduleRequest();
    }

    /**
     * Either value drops all wanted ids and schedules a request, which then finds nothing and
     * cancels all views.
     */
    public synchronized void setDisableRequest(boolean disableRequest) {
        LogUtils.getInstance().info(TAG, "setDisableRequest disableRequest={}", disableRequest);
        this.disableRequest = disableRequest;
        clearAndRequest();
    }

    private void requestVideoList() {
        LogUtils.getInstance().info(TAG, "requestVideoList");
        AVContext avContext = OpenSdkMedia.getInstance().getAVContext();
        if (avContext == null) {
            return;
        }
        AVRoomMulti avRoomMulti = avContext.getRoom();
        if (avRoomMulti == null) {
            return;
        }
        // Tested after the context and room checks, so with no room the call is dropped and not
        // cached.
        if (requesting) {
            LogUtils.getInstance().info(TAG, "requestVideoList bRequesting=true, set isRequestCached=true");
            requestCached = true;
            return;
        }
        int size1 = identifierList.size();
        LogUtils.getInstance().info(TAG, "======= requestVideoList identifierList : "
                + Arrays.toString(identifierList.toArray(new String[size1])) + " count=" + identifierList.size());

        // Example: bizViewIds {a, b}, where a has camera video and b has none, sends identifiers
        // [a] with one view of videoSrcType 1 and count 1.
        if (size1 > 0) {
            requesting = true;
            avRoomMulti.requestViewList(identifierList.toArray(new String[size1]),
                    viewList.toArray(new AVView[size1]), identifierList.size(), requestViewCallback);
            identifierList.clear();
            viewList.clear();
        } else {
            // An empty list is sent as cancelAllView rather than an empty view request; requesting
            // still holds off other sends until its callback.
            requesting = true;
            avRoomMulti.cancelAllView(new AVCallback() {
                @Override
                public void onComplete(int result, String errInfo) {
                    requesting = false;
                    LogUtils.getInstance().info(TAG, "cancelAllView i=" + result + ", error=" + errInfo);
                    if (requestCached) {
                        requestCached = false;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                requestVideoList();
                            }
                        });
                    }
                }
            });
        }
    }

    public void refresh() {
        scheduleRequest();
    }

    /**
     * Callers pass the fields themselves, so clearLists empties exactly the lists being refilled.
     * The method is synchronized like add and remove, so bizViewIds is not changed while the loop
     * reads it.
     */
    private synchronized void fillLists(List<String> identifierList, List<AVView> viewList) {
        clearLists();

        AVRoomMulti multi = OpenSdkMedia.getInstance().getAVRoom();
        if (multi == null) {
            return;
        }
        for (String uid : bizViewIds) {
            AVEndpoint endpointById = multi.getEndpointById(uid);
            if (endpointById == null) {
                continue;
            }
            // video source type: 1 camera, 2 screen, 3 media
            int type = 0;
            // Camera wins over screen and screen over media; an endpoint with none of them gets no
            // view and is left out.
            if (endpointById.hasCameraVideo()) {
                type = 1;
            } else if (endpointById.hasScreenVideo()) {
                type = 2;
            } else if (endpointById.hasMediaVideo()) {
                type = 3;
            }
            if (type != 0) {
                AVView view = new AVView();
                view.videoSrcType = type;
                identifierList.add(uid);
                viewList.add(view);
            }
        }
    }

    public synchronized void removeBizViews(String[] uids) {
        bizViewIds.removeAll(Arrays.asList(uids));
        scheduleRequest();
    }

    public synchronized void addBizViews(String[] uids) {
        LogUtils.getInstance().info(TAG, "addBizVideoView uIds={}", Arrays.toString(uids));
        if (disableRequest) {
            LogUtils.getInstance().info(TAG, "addBizAudioView disableRequest={}", disableRequest);
            return;
        }
        bizViewIds.addAll(Arrays.asList(uids));
        scheduleRequest();
    }

    /**
     * Unlike setDisableRequest, no request is scheduled; a call already in flight and the
     * requesting flag are left as they are.
     */
    public synchronized void clearView() {
        LogUtils.getInstance().info(TAG, "clearView");
        bizViewIds.clear();
        clearLists();
        requestCached = false;
        disableRequest = false;
    }

    public void scheduleRequest() {
        handler.removeCallbacks(requestRunnable);
        // Removing the pending runnable first means several calls within the delay run the rebuild
        // once.
        handler.postDelayed(requestRunnable, 1);
    }

    public Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            fillLists(identifierList, viewList);
            requestVideoList();
        }
    };
    /**
     * Declared after requestRunnable, but only read when methods run, after construction has set
     * it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
}
