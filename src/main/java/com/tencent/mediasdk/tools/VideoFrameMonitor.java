/*
 * Watches frame rates on the receive and send sides and tells a listener when either falls to or
 * below its threshold and when it recovers. Callers count frames through onFrameReceived and
 * onFrameSent. Every CHECK_PERIOD seconds a main-looper message runs checkFrameRate, which pushes
 * each period's count into a sliding window per side and averages it into frames per second. The
 * handler compares the resulting bits with state and fires an event only when a bit flips. start
 * loads thresholds from the shared profile and seeds the windows; stop clears the listener and
 * counters and cancels the pending check.
 */
package com.tencent.mediasdk.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFrameMonitor {
    public final static String LOG_TAG = "MediaPESdk|VideoFrameMonitor";
    public IVideoFrameListener listener;
    /**
     * FLAG_RECEIVER and FLAG_SENDER bits choose which sides are checked; state holds the same bits
     * for the sides currently at or below threshold.
     */
    public int mask = 0;
    public int state = 0;

    public long receiveDuration = 0;
    public int receiveThreshold = 0;
    /**
     * Frames counted since the last check; checkFrameRate moves the count into receiveQueue and
     * zeroes it.
     */
    public int receiveFrameCount = 0;
    /**
     * Sliding window of per-period counts; its length stays as set in initCounters because each
     * check removes one entry before adding one.
     */
    public Queue<Integer> receiveQueue;

    public long sendDuration = 0;
    public int sendThreshold = 0;
    public int sendFrameCount = 0;
    public Queue<Integer> sendQueue;

    /**
     * Bound to the main looper, so checks, state changes and listener callbacks all run on the
     * main thread.
     */
    public WorkTaskLoop workLoop = new WorkTaskLoop(Looper.getMainLooper());
    public final static int CHECK_PERIOD = 2;
    public final static int MSG_CHECK_FRAME = 10001;
    public final static int FLAG_RECEIVER = 1;
    public final static int FLAG_SENDER = 1 << 1;

    public class WorkTaskLoop extends Handler {
        public WorkTaskLoop(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_CHECK_FRAME) {
                return;
            }
            int newState = VideoFrameMonitor.this.checkFrameRate();
            // Only a flip of the receive bit triggers an event: clear to set reports instability,
            // set to clear reports restore.
            if ((newState & FLAG_RECEIVER) != (VideoFrameMonitor.this.state & FLAG_RECEIVER)) {
                if ((VideoFrameMonitor.this.state & FLAG_RECEIVER) == 0) {
                    VideoFrameMonitor.this.notifyEvent(IVideoFrameListener.EVENT_RECEIVE_STATE, 1002015);
                    VideoFrameMonitor.this.state = VideoFrameMonitor.this.state | FLAG_RECEIVER;
                    LogUtils.getInstance().verbose(LOG_TAG, "CheckFrame| receiver network instability.");
                } else {
                    VideoFrameMonitor.this.state = VideoFrameMonitor.this.state & (~FLAG_RECEIVER);
                    VideoFrameMonitor.this.notifyEvent(IVideoFrameListener.EVENT_RECEIVE_STATE, 1002016);
                    LogUtils.getInstance().verbose(LOG_TAG, "CheckFrame| receiver network restore.");
                }
            }
            if ((newState & FLAG_SENDER) != (VideoFrameMonitor.this.state & FLAG_SENDER)) {
                if ((VideoFrameMonitor.this.state & FLAG_SENDER) == 0) {
                    VideoFrameMonitor.this.notifyEvent(IVideoFrameListener.EVENT_SEND_STATE, 2);
                    VideoFrameMonitor.this.state = VideoFrameMonitor.this.state | FLAG_SENDER;
                    LogUtils.getInstance().verbose(LOG_TAG, "CheckFrame| sender network instability.");
                } else {
                    VideoFrameMonitor.this.notifyEvent(IVideoFrameListener.EVENT_SEND_STATE, IVideoFrameListener.EVENT_RESTORED);
                    VideoFrameMonitor.this.state = VideoFrameMonitor.this.state & (~FLAG_SENDER);
                    LogUtils.getInstance().verbose(LOG_TAG, "CheckFrame| sender network restore.");
                }
            }
            // The check reschedules itself each time; only stop or a new start removes the pending
            // message.
            VideoFrameMonitor.this.workLoop.sendEmptyMessageDelayed(MSG_CHECK_FRAME, CHECK_PERIOD * 1000);
        }
    }

    public void start(int mask, IVideoFrameListener listener) {
        LogUtils.getInstance().info(LOG_TAG, "start|mask=" + mask);
        if (this.workLoop == null) {
            return;
        }
        // A zero mask would check nothing, so no loop is started and earlier settings stay in
        // place.
        if (mask == 0) {
            return;
        }
        this.listener = listener;
        this.mask = mask;
        this.initCounters();
        // Removing any pending check first keeps a repeated start from running two loops.
        this.workLoop.removeMessages(MSG_CHECK_FRAME);
        this.workLoop.sendEmptyMessageDelayed(MSG_CHECK_FRAME, CHECK_PERIOD * 1000);
    }

    public void onFrameReceived() {
        receiveFrameCount++;
    }

    public void onFrameSent() {
        sendFrameCount++;
    }

    public void stop() {
        LogUtils.getInstance().info(LOG_TAG, "stop.");
        this.listener = null;
        this.resetState();
        if (workLoop != null) {
            workLoop.removeMessages(MSG_CHECK_FRAME);
        }
    }

    private void initCounters() {
        this.loadConfig();
        // Ceiling division turns seconds into periods: the default 3 s with a 2 s period gives 2
        // entries, and 9 s gives 5.
        long queueSize = (receiveDuration + CHECK_PERIOD - 1) / CHECK_PERIOD;
        // Converted to ms only after the window size has been computed from the value in seconds.
        receiveDuration = receiveDuration * 1000;
        receiveQueue = new ConcurrentLinkedQueue<>();
        for (int i = 0; i < queueSize; i++) {
            // Each seed is threshold + 25 frames per period; with send threshold 15, a window of
            // seeds averages ceil(40 / 2) = 20 per second, above the threshold, so the first
            // checks report no loss.
            receiveQueue.add(receiveThreshold + 25);
        }
        receiveFrameCount = 0;

        queueSize = (sendDuration + CHECK_PERIOD - 1) / CHECK_PERIOD;
        sendDuration = sendDuration * 1000;
        sendQueue = new ConcurrentLinkedQueue<>();
        for (int i = 0; i < queueSize; i++) {
            sendQueue.add(sendThreshold + 25);
        }
        sendFrameCount = 0;
        state = 0;
        LogUtils.getInstance().info(LOG_TAG, String.format("init|RDuration=%s, RThreshold = %s, SDuration=%s, SThreshold = %s, period=%s",
                                                 receiveDuration, receiveThreshold, sendDuration, sendThreshold, CHECK_PERIOD));
    }

    private void loadConfig() {
        // Defaults, kept when the profile is missing or unreadable.
        receiveDuration = 3;
        receiveThreshold = 0;
        sendDuration = 3;
        sendThreshold = 15;
        JSONObject config = AVMediaFoundation.profile;
        if (config == null) {
            LogUtils.getInstance().verbose(LOG_TAG, " loadConfig|  mProfile == null");
            return;
        }
        try {
            JSONObject avException = config.getJSONObject("avException");
            if (avException == null) {
                LogUtils.getInstance().verbose(LOG_TAG, " loadConfig|  avException == null");
                return;
            }

            receiveDuration = 9;
            if (receiveDuration <= 0) {
                receiveDuration = 3;
            }
            // Values are read as strings and parsed; zero or negative values fall back to the
            // defaults.
            sendDuration = Long.parseLong(avException.getString("frameLostDuration"));
            if (sendDuration <= 0) {
                sendDuration = 3;
            }
            sendThreshold = Integer.parseInt(avException.getString("frameLostThreshold"));
            if (sendThreshold <= 0) {
                sendThreshold = 15;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.getInstance().verbose(LOG_TAG, " loadConfig|  mProfile is invalid:" + config);
        }
    }

    private int checkFrameRate() {
        int ret = 0;
        if ((mask & FLAG_RECEIVER) != 0) {
            // Drops the oldest count and appends this period's count, so the window length stays
            // fixed.
            receiveQueue.poll();
            receiveQueue.add(receiveFrameCount);
            receiveFrameCount = 0;
            int sum = 0;
            for (int count: receiveQueue) {
                sum += count;
            }
            // Average frames per second, rounded up: a window holding 30 and 20 gives ceil(50 / 2
            // / 2) = 13.
            int avg = (int)Math.ceil(sum * 1.0 / receiveQueue.size() / CHECK_PERIOD) ;
            // At or below the threshold counts as unstable; with receiveThreshold 0, only a window
            // with no frames at all sets the bit.
            ret = receiveThreshold < avg ? 0 : FLAG_RECEIVER;
            LogUtils.getInstance().verbose(LOG_TAG, "checkFrameRate| receive avg =" + avg);
        }
        if ((mask & FLAG_SENDER) != 0) {
            sendQueue.poll();
            sendQueue.add(sendFrameCount);
            sendFrameCount = 0;
            int sum = 0;
            for (int count: sendQueue) {
                sum += count;
            }
            int avg = (int)Math.ceil(sum * 1.0 / sendQueue.size() / CHECK_PERIOD) ;
            // ORs into ret so the receive bit computed above is kept.
            ret = sendThreshold < avg ? ret : (ret | FLAG_SENDER);
            LogUtils.getInstance().verbose(LOG_TAG, "checkFrameRate| send avg =" + avg);
        }
        return ret;
    }

    private void notifyEvent(int action, int state) {
        // With no listener the event is dropped, while the handler still updates state.
        if (null != listener) {
            listener.onEvent(action, state);
        }
    }

    /**
     * Leaves mask untouched; stop clears the listener itself before calling this.
     */
    private void resetState() {
        receiveDuration = 0;
        receiveThreshold = 0;
        receiveFrameCount = 0;
        receiveQueue = null;
        sendDuration = 0;
        sendThreshold = 0;
        sendFrameCount = 0;
        sendQueue = null;
        state = 0;
    }

    public interface IVideoFrameListener {
        int EVENT_NORMAL = 0;
        int EVENT_RECEIVE_STATE = 1;
        int EVENT_SEND_STATE = 2;
        int EVENT_RESTORED = 3;
        void onEvent(int action, int state);
    }
}
