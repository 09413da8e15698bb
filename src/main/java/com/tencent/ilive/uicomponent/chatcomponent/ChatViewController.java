/*
 * Buffers incoming chat messages in a pending queue and moves them into the list adapter in
 * batches, scrolling the list toward its newest row. Most messages are queued only after their
 * speaker's avatar load completes or fails, while three content kinds skip that wait. Every flush
 * goes through flushMessages, which holds back while the user is touching a non-empty list;
 * refresh lifts that hold once the last touch is more than two seconds old. Timed work is posted
 * to ThreadCenter under this controller's key, so destroy can cancel all of it. init must run
 * first, because later calls use the adapter and list view it sets up.
 */
package com.tencent.ilive.uicomponent.chatcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.DeviceInfoUtil;
import com.tencent.thread.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.litelivelistview.LiteLiveListView;
import com.tencent.ilive.uicomponent.chatcomponent.model.ChatViewMessage;
import com.tencent.ilive.uicomponent.chatcomponent.model.PublicScreenItem;

import java.util.ArrayList;
import java.util.List;

public class ChatViewController implements ThreadCenter.HandlerKeyable {
    public static final String TAG = "ChatViewController";
    public final int sourceId = 3013;
    public ChatAdapter adapter = null;
    /**
     * Assigned in init; stays null if the root view is neither the list itself nor a FrameLayout
     * holding it.
     */
    public LiteLiveListView listView;
    public OnOutputChatCtrlNotify outputNotify;
    /**
     * Cleared in onScroll when the first visible row moves up, and reset in onScrollStateChanged
     * to whether the last row is showing.
     */
    public boolean autoScroll = true;
    public int firstVisibleIndex = -1;
    /**
     * Set by every touch event. Cleared by a forced flush, by refresh two seconds after the last
     * touch, or by an idle scroll that ends at the bottom.
     */
    public boolean userTouching = false;
    public long lastTouchTime = 0;
    /**
     * Messages waiting to be moved into the adapter; flushMessages drains it in one batch.
     */
    public List<ChatViewMessage> pendingMessages = new ArrayList<>();
    /**
     * Screen-width bucket from getColumnCount, set in init and passed to each message through
     * setStatus.
     */
    public int columnCount;

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch event marks the user as touching, but only the initial press notifies
            // the listener. Returning false still lets the list view handle the event.
            if (event.getAction() == MotionEvent.ACTION_DOWN && outputNotify != null) {
                outputNotify.onChatTouched();
            }
            userTouching = true;
            lastTouchTime = SystemClock.uptimeMillis();
            return false;
        }
    };

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (autoScroll) {
                // A smaller first-visible index means the content moved back toward older rows.
                // For example, going from 10 to 8 turns auto-scroll off until the scroll state
                // changes.
                if (firstVisibleIndex > firstVisibleItem) {
                    autoScroll = false;
                }
                firstVisibleIndex = firstVisibleItem;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            autoScroll = isAtBottom();
            // 停止滑动时，从可见区域之前向上收集条目，直到已检查的特权消息为止
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                List<PublicScreenItem> cacheItems = new ArrayList<PublicScreenItem>();
                // Starts two rows above the first visible position, clamped to the last adapter
                // index. For example, first visible 5 with 20 items gives 3. A first visible
                // position of 0 or 1 gives a negative start, so the loop does not run.
                int visibleLastIndex = Math.min(listView.getFirstVisiblePosition() - 2, adapter.getCount() - 1);
                while (adapter.getCount() > 0 && visibleLastIndex >= 0)
                {
                    PublicScreenItem item = (PublicScreenItem) adapter.getItem(visibleLastIndex);
                    if (PublicScreenItem.Flag.privilege_message_checked_flag == item.getFlag()) {
                        break;
                    }
                    cacheItems.add(item);
                    visibleLastIndex--;
                }
            }

            // 滑动停止且位于底部时，恢复自动滚动
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                    autoScroll) {
                // Reaching the bottom counts as the user giving up control, so the hold on
                // flushing is lifted before the queue is drained.
                userTouching = false;
                ChatViewController.this.flushMessages(false);
            }
        }
    };

    private static final int REFRESH_INTERVAL = 100; // ms
    private static final int AUTO_SCROLL_INTERVAL = 200; // ms
    private static final int FORCE_SCROLL_INTERVAL = 2 * 1000; // ms
    /* 等待头像加载的消息的延迟刷新间隔 */
    private static final int DELAY_PIC_MSG_INTERVAL = 1 * 1000; // ms

    private boolean isAtBottom() {
        // Header rows come before adapter rows in list positions. With 1 header and 20 items, the
        // list counts as at the bottom once the last visible position reaches 20.
        int headerViewsCount = listView.getHeaderViewsCount();
        int count = headerViewsCount + adapter.getCount();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (lastVisiblePosition >= count - 1) {
            return true;
        } else {
            return false;
        }
    }

    private void refresh(boolean bAutoScroll) {
        // If the user is touching, this first call returns early. When the last touch is more than
        // 2000 ms old, the flag is cleared and the second call does the flush.
        flushMessages(bAutoScroll);
        if (userTouching && (SystemClock.uptimeMillis() - lastTouchTime > FORCE_SCROLL_INTERVAL)) {
            userTouching = false;
            flushMessages(bAutoScroll);
        }
    }

    public Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            // Second stage of a long scroll: flushes again after the quick jump, and that flush
            // scrolls the rest of the way or jumps again.
            flushMessages(false);
        }
    };

    public void scheduleRefresh() {
        // 合并操作
        ThreadCenter.removeTask(this, refreshTask);
        ThreadCenter.postDelayedTask(this, refreshTask, REFRESH_INTERVAL);

    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh(false);
        }
    };

    public Runnable delayedRefreshTask = new Runnable() {
        @Override
        public void run() {
            refresh(false);
            // 队列中仍有消息时，继续延迟刷新
            if (pendingMessages.size() > 0) {
                ThreadCenter.postDelayedTask(ChatViewController.this, delayedRefreshTask, DELAY_PIC_MSG_INTERVAL);
            }
        }
    };

    public void flushMessages(boolean autoScroll) {
        // A true argument forces the flush even during a touch; it shadows the autoScroll field
        // and does not change it.
        if (autoScroll) {
            userTouching = false;
        }
        // Queued messages stay pending while the user touches a non-empty list. An empty list is
        // filled anyway.
        if (userTouching && adapter.getCount() > 0) {
            return;
        }
        adapter.addMessages(pendingMessages);
        pendingMessages.clear();
        int listViewHeaderCount = listView.getHeaderViewsCount();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int listViewFooterCount = listView.getFooterViewsCount();
        // Last position including header and footer rows. With 1 header, 40 items and 1 footer, it
        // is 41.
        int lastIndex = listViewHeaderCount + adapter.getCount() + listViewFooterCount - 1;
        if (lastVisiblePosition < lastIndex) {
            // Jumps in steps of ten, keeping about ten rows short of the end. For example, last
            // visible 5 and last index 50 gives a gap of 45, so the target is 5 + 1 + (4 - 1) * 10
            // = 36. Any gap under 20 scrolls one row ahead. scrollToBottomTask then repeats the
            // flush after 200 ms.
            int quickScrollIndex = lastVisiblePosition + 1 +
                    Math.max((lastIndex - lastVisiblePosition) / 10 - 1, 0) * 10;
            listView.smoothScrollToPosition(quickScrollIndex);
            ThreadCenter.postDelayedTask(ChatViewController.this, scrollToBottomTask, AUTO_SCROLL_INTERVAL);
        } else {
            listView.smoothScrollToPosition(lastIndex);
        }
    }

    public void setVisible(boolean show) {
        if (listView != null) {
            listView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void destroy() {
        if (adapter != null) {
            adapter.stopRefresh();
        }
        if (listView != null) {
            listView.setOnScrollListener(null);
            listView.setOnTouchListener(null);
            touchListener = null;
            scrollListener = null;
        }

        // Removes every task posted under this key: the coalesced refresh, the one-second repeat
        // and the scroll continuation.
        ThreadCenter.clearTasks(ChatViewController.this);
    }

    public void setOnOutputChatCtrlNotify(OnOutputChatCtrlNotify notify) {
        outputNotify = notify;
    }

    public void handleChatEvent(ChatViewMessage message) {
        boolean needDelay = false;
        // Other speakers' messages go through the 100 ms coalesced refresh. The local user's own
        // messages are refreshed at once.
        if (!message.getSpeaker().isSelf()) {
            needDelay = true;
        } else {
            ChatComponentImpl.getAdapter().getLog().i(TAG, "handleChatEvent: is self, not delay");
        }

        // The one-second repeat is started only when the queue is empty. While it holds messages,
        // the already-running repeat keeps going.
        if (pendingMessages.size() <= 0) {
            ThreadCenter.removeTask(ChatViewController.this, delayedRefreshTask);
            ThreadCenter.postDelayedTask(ChatViewController.this, delayedRefreshTask, DELAY_PIC_MSG_INTERVAL);
        }

        message.setStatus(columnCount);

        adapter.startRefresh();

        // 这几类消息不等待头像加载，直接入队
        if (message.contentFlags == 5 ||
            message.contentFlags == 8 ||
            message.contentFlags == 11) {
            pendingMessages.add(message);
        } else {
            loadChatFace(message, needDelay);
        }

        if (needDelay) {
            scheduleRefresh();
        } else {
            // 自己发的消息立刻刷新
            refresh(message.getSpeaker().isSelf());
        }
    }

    public void setMaxSize(int size) {
        // Needs the adapter created by init.
        adapter.setMaxSize(size);
    }

    /**
     * Shows the default face while loading and on failure, caches in memory and on disk, and
     * decodes to RGB_565.
     */
    public DisplayImageOptions faceOptions = new DisplayImageOptions.Builder() //
            .showImageOnLoading(R.drawable.default_face) //
            .showImageOnFail(R.drawable.default_face) //
            .cacheInMemory(true).cacheOnDisk(true) //
            .bitmapConfig(Bitmap.Config.RGB_565) //
            .build();

    private void loadChatFace(final ChatViewMessage message, final boolean needDelay) {
        if (null == message) {
            return;
        }
        // The speaker's user id is passed where the loader expects an image URI.
        ChatComponentImpl.getAdapter().getImageLoader().loadImage(message.speaker.userId, faceOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String url, View view, String reason) {
                if (null != ChatComponentImpl.getAdapter() && null != ChatComponentImpl.getAdapter().getLog()) {
                    ChatComponentImpl.getAdapter().getLog().error(TAG, "loadChatFace fail url is " + url + " reason is " + reason);
                }
                // A failed avatar load still queues the message, which is then shown with the
                // fallback face.
                pendingMessages.add(message);

                if (!needDelay) {
                    refresh(message.getSpeaker().isSelf());
                } else {
                    scheduleRefresh();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                pendingMessages.add(message);

                if (!needDelay) {
                    refresh(message.getSpeaker().isSelf());
                } else {
                    scheduleRefresh();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public void init(View root) {
        if (root == null) {
            return;
        }
        // The root is either the list itself or a FrameLayout whose first child is cast to
        // LiteLiveListView. A different first child makes the cast throw.
        if (root instanceof LiteLiveListView) {
            listView = (LiteLiveListView)root;
        } else if (root instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) root;
            if (frameLayout.getChildCount() > 0) {
                listView = (LiteLiveListView)frameLayout.getChildAt(0);
            }
        }

        if (listView == null) return;

        // Both pull gestures are turned off, so the chat list only scrolls.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        // 针对魅族手机需要把item加载更多框关闭调
        if ("Meizu".equalsIgnoreCase(DeviceInfoUtil.getManufacturer())) {
            listView.setFooterViewEnable(false);
        }
        // Computed before the adapter is attached. Touch and scroll listeners come last because
        // their callbacks use the adapter.
        columnCount = ChatViewController.getColumnCount(root.getContext());
        adapter = new ChatAdapter(root.getContext());
        listView.setAdapter(adapter);
        listView.setOnTouchListener(touchListener);
        listView.setOnScrollListener(scrollListener);
        setVisible(true);

        ChatComponentImpl.getAdapter().getLog().i(TAG, "OutputChatCtrl init appId = " + ChatComponentImpl.getAdapter().getAppId());
    }

    public static int getColumnCount(Context context) {
        // Without a context, the 720–1080 px bucket value is used.
        if (null == context) {
            return 13;
        }
        int columnCount;
        int screenPx = UIUtil.getScreenWidth(context);
        // Width buckets, for example 1080 px gives 13, 720 px gives 8 and 400 px gives 6. Exactly
        // 480 px and anything over 1080 px fall to the else branch, giving 15.
        if (screenPx > 720 && screenPx <= 1080) {
            columnCount = 13;
        } else if (screenPx > 480 && screenPx <= 720) {
            columnCount = 8;
        } else if (screenPx < 480) {
            columnCount = 6;
        } else {
            columnCount = 15;
        }
        return columnCount;
    }

    public ViewGroup getListView() {
        // Null until init finds a list view.
        return listView;
    }

    public interface OnOutputChatCtrlNotify {
        /**
         * Called on each initial press on the chat list.
         */
        public void onChatTouched();
    }
}
