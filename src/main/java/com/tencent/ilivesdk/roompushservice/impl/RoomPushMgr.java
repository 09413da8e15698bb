/*
 * Polls the server for room push messages and fans them out to registered receivers. setChannel
 * starts a loop in which scheduleNextPull sends a pull request and reposts itself on a dedicated
 * handler. Each response is checked against the current room and lastMsgSeq, then every message is
 * posted, staggered, as a PushNotifyRunnable. Each runnable calls the receivers whose cmdId
 * matches and then returns itself to a small pool. lastMsgSeq, maxMsgNum, the static cookie and
 * the intervals carry state from one request to the next.
 */
package com.tencent.ilivesdk.roompushservice.impl;

import android.os.Handler;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.utils.DevOptUtil;
import com.tencent.thread.ThreadCenter;
import com.tencent.ilivesdk.roompushservice.impl.proto.pbpush2pull;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceAdapter;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.HashSet;
import java.util.Set;

public class RoomPushMgr
{
    public static final String TAG = "roompush";

    public static final int POOL_SIZE = 15;
    /**
     * Message i in a response is posted after i * 20 ms, so the third message (i = 2) runs 40 ms
     * after the response.
     */
    public static final int ITEM_DELAY_STEP = 20;
    /**
     * Floor applied to the server-supplied pull interval.
     */
    public static final long MIN_PULL_INTERVAL = 500;

    public static RoomPushMgr instance = null;
    public int roomId;
    public int appId;
    public RoomPushServiceAdapter adapter;
    public Set<PushReceiver> receivers = new HashSet<>();
    public Handler handler;
    /**
     * Default delay between pulls until a response supplies pull_interval.
     */
    public volatile long pullInterval = 2000;
    /**
     * While pushInterval and pushCount are both positive, each scheduled pull uses pushInterval
     * and uses up one count.
     */
    public volatile long pushInterval = -1;
    public long pushCount = 0;
    /**
     * Highest message sequence accepted so far; it is sent in each request, and responses that do
     * not exceed it are dropped.
     */
    public volatile long lastMsgSeq;
    public volatile int maxMsgNum;
    /**
     * Cookie returned by the server and echoed on later requests; it is static, and reset does not
     * clear it.
     */
    public static ByteStringMicro cookie;
    /**
     * Each run sends a pull and posts this same runnable again, so it forms a self-perpetuating
     * loop.
     */
    public final Runnable pullRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            scheduleNextPull();
        }
    };

    /**
     * Stack of reusable runnables; poolIndex is the top slot and -1 means empty.
     */
    public final PushNotifyRunnable[] runnablePool = new PushNotifyRunnable[POOL_SIZE];
    public int poolIndex = -1;

    public RoomPushMgr()
    {
        handler = ThreadCenter.createHandler("RoomPush");
    }

    public static RoomPushMgr getInstance()
    {
        if (instance == null) instance = new RoomPushMgr();
        return instance;
    }

    public void setAdapter(RoomPushServiceAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void resetLastMsgSeq()
    {
        lastMsgSeq = 0;
    }

    public void addReceiver(PushReceiver receiver)
    {
        if (receivers.contains(receiver)) return;
        receivers.add(receiver);
    }

    public void removeReceiver(PushReceiver receiver)
    {
        if (!receivers.contains(receiver)) return;
        receivers.remove(receiver);
    }

    public void setChannel(int appId, int channelId)
    {
        this.appId = appId;
        this.roomId = channelId;

        if (roomId != 0)
        {
            // Removing the pending pull first keeps a single loop running, then one pull is sent
            // right away.
            if (handler != null) handler.removeCallbacks(pullRunnable);
            scheduleNextPull();
        }
    }

    private void scheduleNextPull()
    {
        // With roomId 0 no request is sent, but the loop still reposts itself.
        if (roomId != 0)
        {
            sendPullRequest(roomId);
        }
        if (handler != null)
        {
            long timeout = pullInterval;
            // Example: setPushInterval(500, 3000) gives pushCount 6, so the next six delays are
            // 500 ms, after which pullInterval applies again.
            if(pushInterval > 0  && pushCount >0){
                timeout = pushInterval;
                pushCount --;
            }
            handler.postDelayed(pullRunnable, timeout);
        }
    }

    private void sendPullRequest(int roomId)
    {
        pbpush2pull.PullMsgReq req = new pbpush2pull.PullMsgReq();
        req.channel_id.set(roomId);
        req.last_msg_seq.set(lastMsgSeq);
        req.max_msg_num.set(maxMsgNum);
        req.fetch_single_msg.set(true);
        if (cookie != null)
        {
            req.cookie.set(cookie);
        }
        try {
            // The command id sent depends on whether appId equals 8001.
            adapter.getChannel().sendRequest(appId == 8001 ? 30208 : 29956, 1,
                    req.toByteArray(), new ChannelCallback() {
                        @Override
                        public void onRecv(byte[] bytes) {
                            // A null response is ignored; the loop continues because rescheduling
                            // does not depend on responses.
                            if (bytes == null) {
                                return;
                            }
                            pbpush2pull.PullMsgRsp rsp = new pbpush2pull.PullMsgRsp();
                            try {
                                rsp.mergeFrom(bytes);
                            } catch (InvalidProtocolBufferMicroException e) {
                                adapter.getLog().verbose(TAG, "parse roompush error "+e.getLocalizedMessage());
                            }
                            onPullResponse(rsp);

                        }

                        @Override
                        public void onError(boolean isTimeOut, int errCode, String errMsg) {
                            adapter.getLog().error(TAG, "RoomPush error code "+errCode+" "+errMsg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPullResponse(pbpush2pull.PullMsgRsp rsp)
    {
        // Responses for a room other than the current one are discarded, leaving the sequence,
        // interval and cookie untouched.
        if (roomId != rsp.channel_id.get())
        {
            adapter.getLog().error(TAG, "Push: Drop message with stale roomId. Stale roomId = %d current = %d", rsp.channel_id.get(), roomId);
            return;
        }

        int count = rsp.msg_info.get().size();
        long maxMsgSeq = rsp.max_msg_seq.get();
        // Example: a server value of 200 becomes 500.
        pullInterval = Math.max(rsp.pull_interval.get(), MIN_PULL_INTERVAL);
        // Only a response whose max_msg_seq exceeds lastMsgSeq is accepted; lastMsgSeq is updated
        // before dispatch, so a repeat of the same response is dropped.
        if (maxMsgSeq > lastMsgSeq)
        {
            adapter.getLog().error(TAG, "recv %d push(s) max_msg_seq = %d", count, maxMsgSeq);
            lastMsgSeq = maxMsgSeq;
            maxMsgNum = rsp.max_msg_num.get();
            for (int i = 0; i < count; i++)
            {
                int seq = i;
                int msgId = rsp.msg_info.get().get(i).msg_id.get();
                long msgSeq = rsp.msg_info.get().get(i).msg_seq.get();
                byte[] msgData = ((pbpush2pull.MsgInfo) rsp.msg_info.get().get(i)).msg_data.get().toByteArray();
                adapter.getLog().info(TAG, "Receive push[%d], seq=%d, command 0x%x", seq, msgSeq, msgId);
                // Messages run through ThreadCenter rather than the pull handler, each one offset
                // by its index.
                ThreadCenter.postDelayed(obtainRunnable(msgId, msgData), seq * ITEM_DELAY_STEP);
            }
            if (count == 0)
            {
                adapter.getLog().error(TAG, "push resp nothing");
            }
        }
        else
        {
            adapter.getLog().error(TAG, "Push: Drop message.Repeat or wrong max_msg_seq = %d current = %d", maxMsgSeq, lastMsgSeq);
            // Dropped messages are listed individually only in a development environment.
            if (DevOptUtil.isDevEnv(adapter.getEnvInfo()))
            {
                adapter.getLog().error(TAG, "Push: Drop %d push(s) max_msg_seq = %d", count, maxMsgSeq);
                for (int i = 0; i < count; i++)
                {
                    int msgId = ((pbpush2pull.MsgInfo) rsp.msg_info.get().get(i)).msg_id.get();
                    long msgSeq = ((pbpush2pull.MsgInfo) rsp.msg_info.get().get(i)).msg_seq.get();
                    adapter.getLog().error(TAG, "Push: Drop seq=%d cmd=0x%x", msgSeq, msgId);
                }
            }
        }
        // The cookie is updated for accepted and sequence-dropped responses alike, but not for
        // stale-room ones.
        if (rsp.cookie.has())
            cookie = rsp.cookie.get();
    }

    public long getPullInterval()
    {
        // The floor is applied again, so callers never see less than 500.
        return Math.max(pullInterval, MIN_PULL_INTERVAL);
    }

    /**
     * 设置一段时间内的拉取间隔
     * @param interval 单位毫秒 推送轮询间隔
     * @param duration 单位毫秒 推送轮询时间长度
     */
    public void setPushInterval(long interval, long duration)
    {
        pushInterval = interval;
        // Integer division: a duration shorter than the interval gives a count of 0, so the
        // override never takes effect.
        if(interval > 0) pushCount = duration / interval;
        else pushCount = 0;
        adapter.getLog().debug("roompush", "set push interval:%d, count:%d", interval, pushCount);
        // With a channel set, the pending pull is replaced so the new interval applies at once.
        if (roomId != 0)
        {
            if (handler != null) handler.removeCallbacks(pullRunnable);
            scheduleNextPull();
        }
    }

    public void reset()
    {
        // Stops the loop and clears receivers and sequence state; roomId, cookie and the
        // push-interval fields are kept.
        if (handler != null)
            handler.removeCallbacks(pullRunnable);
        receivers.clear();
        lastMsgSeq = 0;
        maxMsgNum = 0;
    }

    private PushNotifyRunnable obtainRunnable(int msgId, byte[] data)
    {
        // When the pool is empty a fresh runnable is allocated.
        if (poolIndex == -1)
            return new PushNotifyRunnable(msgId, data);
        PushNotifyRunnable runnable = runnablePool[poolIndex];
        runnablePool[poolIndex] = null;
        poolIndex--;
        runnable.msgId = msgId;
        runnable.data = data;
        return runnable;
    }

    private boolean recycleRunnable(PushNotifyRunnable runnable)
    {
        // When the pool is full the runnable is not kept and false is returned.
        if (poolIndex == POOL_SIZE - 1)
            return false;
        runnable.msgId = 0;
        // Dropping the payload keeps pooled runnables from holding message bytes.
        runnable.data = null;
        runnablePool[++poolIndex] = runnable;
        return true;
    }

    public final class PushNotifyRunnable implements Runnable
    {
        public int msgId;
        public byte[] data;

        public PushNotifyRunnable(int msgId, byte[] data)
        {
            this.msgId = msgId;
            this.data = data;
        }

        @Override
        public void run()
        {
            for (PushReceiver receiver : receivers)
            {
                // Each receiver is cast to RoomPushReceiverImpl; only those whose cmdId equals
                // this message's id get the payload.
                RoomPushReceiverImpl roomPushReceiver = (RoomPushReceiverImpl) receiver;
                if (roomPushReceiver.getCmdId() == msgId)
                {
                    roomPushReceiver.getCallback().onPush(msgId, data);
                }
            }
            // Goes back to the pool after every receiver has been visited.
            recycleRunnable(this);
        }
    }
}
