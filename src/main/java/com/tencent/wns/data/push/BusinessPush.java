/*
 * Filters and forwards business pushes: handlePush3 decodes the downstream buffer into a Push and
 * sends each tagged message to the handler registered for its tag. Other messages are compared
 * with the stored last push time for the account. Messages newer than that time, or flagged to
 * skip deduplication, go to the listener together. Older ones are counted as duplicates and
 * checked against PushFilter's recent-timestamp cache on the thread pool. When the listener
 * accepts, or nothing needed delivery, the stored time may advance to the push's ptime and an ack
 * is sent through SessionManager; counts are reported through AccessCollector.
 */
package com.tencent.wns.data.push;

import android.text.TextUtils;

import com.tencent.base.os.WnsThreadPool;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.data.protocol.PushResponseAck;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.PUSHAPI.Push;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.util.WupTool;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 业务推送
 * 
 * 在此进行推送的过滤
 * 
 */
public class BusinessPush implements IPush {
	public static final String TAG = "BusinessPush";

	/**
	 * Shared instance; the public constructor still allows other instances, each with its own
	 * handler map and report flag.
	 */
	public static BusinessPush INSTANCE = new BusinessPush();
	/**
	 * Must be set before pushes arrive; while null, every push that decodes is reported with
	 * failure code 610 and not acked.
	 */
	public BusinessPushListener listener = null;
    /**
     * Maps an STMsg MsgTag to the handler that takes that message instead of the listener; a
     * tagged message with no entry goes through normal filtering.
     */
    public ConcurrentHashMap<String, IPushSTMsg> handlers = new ConcurrentHashMap<String, IPushSTMsg>();
	/**
	 * Appended to the uin to form the key for the stored last push time, e.g. uin 12345 gives
	 * "12345WnsShare".
	 */
	public static String pushKeySuffix = "WnsShare";
	
	public static BusinessPush getInstance() {
		return INSTANCE;
	}
	
    public BusinessPush()
    {

        // Messages tagged wns.logupload go to LogUploadPush and are never deduplicated or
        // delivered to the listener.
        handlers.put("wns.logupload", LogUploadPush.getInstance());
    }

    @Override
    public void handlePush2(QmfDownstream stream ,HandlePushCallback callback)
    {

    }
    
    @Override
	public boolean handlePush3(QmfDownstream stream) {
        // Holding the lock for the whole call serializes pushes on this instance, so the time read
        // below is not changed by another push until this one has stored its own.
        synchronized (this)
        {
            try
            {
                // Each early exit reports its own failure code (607 null stream, 608 null buffer,
                // 609 decode failure) and returns false without an ack.
                if (stream == null)
                {
                    WnsLog.info(TAG, "Push's content is null");
                    reportFailure(0, 607);
                    return false;
                }
                if (stream.BusiBuff == null)
                {
                    reportFailure(stream.Uin, 608);
                    return false;
                }
                Push push = WupTool.decodeWup(Push.class, stream.BusiBuff);
                if (push == null)
                {
                    reportFailure(stream.Uin, 609);
                    WnsLog.error(TAG, "Push null");
                    return false;
                }
                final long oldPushTime;

               final PushFilter pFilter = PushFilter.getInstance();
               // Read once, so every message in this push is compared with the same value, and
               // several newer messages in one push all pass.
               final long newPushTime = pFilter.getPushTime((stream.Uin + pushKeySuffix)
           );
                oldPushTime=newPushTime;

                WnsLog.info(TAG, "oldPushTime=" + oldPushTime);
                if (listener != null)
                {
                    ArrayList<STMsg> toBeCommit = new ArrayList<STMsg>();
                    int duplicated = 0;
                    int pushCnt = 0;
                    boolean internalPush = true;
                    // 取最后一条非内部推送的标记, 决定是否更新推送时间
                    boolean needIgnoreDuplicate = false;
                    for (STMsg ms : push.vecMsg)
                    {


                        // A message whose tag has a registered handler goes there and skips the
                        // rest of the loop, so it counts neither as delivered nor as duplicate and
                        // leaves needIgnoreDuplicate unchanged.
                        if(!TextUtils.isEmpty(ms.MsgTag))
                        {
                            WnsLog.info(TAG, "recv push with tag " + ms.MsgTag);
                            IPushSTMsg handler = handlers.get(ms.MsgTag);
                            if (handler != null)
                            {
                                handler.handleSTMsg(ms, Long.valueOf(stream.Uin));
                                continue;
                            }
                        }
                        
                    	if((ms.getFlag() & 0x1) != 0) { //最低位为1时表示忽略去重
                    		needIgnoreDuplicate = true;
                    	}
                    	else {
                    		needIgnoreDuplicate = false;
                    	} 
                    	
                    		
                    	WnsLog.info(TAG, "push AddTime = " + ms.AddTime +", ignoreDeduplication = " + needIgnoreDuplicate);
                        final long uin = stream.Uin;
                        final long addTime = ms.AddTime;
                        // Strictly newer only: with a stored time of 1000, AddTime 1001 is
                        // delivered and AddTime 1000 is treated as a duplicate; a message flagged
                        // to skip deduplication is delivered whatever its time.
                        if (needIgnoreDuplicate || oldPushTime < ms.AddTime)
                        {
                            pushCnt++;
                            toBeCommit.add(ms);
                            // Only deduplicated messages enter the recent-timestamp cache; the
                            // write runs on the thread pool, so it may finish after this call
                            // returns.
                            if (!needIgnoreDuplicate) {
                            	WnsThreadPool.getInstance().execute(new Runnable()
                            	{
                            		@Override
                            		public void run()
                            		{
                                        // 记录推送时间戳
                                        pFilter.recordPush(uin, addTime);
                            		}
                            	});	
                            }
                            // Set once any message is delivered; if it stays true the listener is
                            // not called and the push is acked directly.
                            internalPush = false;
                        }
                        else
                        {
                        	// Rejected by time: if its timestamp is absent from the recent cache,
                        	// it is added and the mismatch is reported as wns.push.newfilter, but
                        	// the message itself is still dropped.
                        	WnsThreadPool.getInstance().execute(new Runnable()
                        	{
                        		@Override
                        		public void run()
                        		{
                        			if (!pFilter.isDuplicate(uin, addTime))
                        			{
                        				WnsLog.info(TAG, "new filter hit,addtime=" + addTime);
                        				pFilter.recordPush(uin, addTime);
                                        AccessCollector.getInstance().report("wns.push.newfilter", uin, 0, 0);
                        			}
                        		}
                        	});
                        	
                            duplicated++;
                        }
                    }
                    WnsLog.info(TAG, "duplicate push count = " + duplicated + ", real push count=" + pushCnt);
                    reportStatistics(duplicated, pushCnt, stream.Uin);
                    // Short-circuit: when nothing was delivered, onPush is skipped and the push
                    // counts as handled; a false from onPush leaves the stored time unchanged and
                    // sends no ack.
                    if (internalPush || listener.onPush(stream.Uin, toBeCommit, (byte) 0))
                    {

                        // The flag comes from the last message that reached the flag check, so if
                        // that message skips deduplication the stored time does not advance; with
                        // no such message the flag is false and the time advances.
                        if (!needIgnoreDuplicate) {
                            WnsLog.info(TAG, "update pushTime " + push.ptime + ", and acking svr");
                    		pFilter.setPushTime((stream.Uin + pushKeySuffix), push.ptime);
                        }
                        
                        // 回复消息
                        SessionManager.getInstance().sendPushAck(stream.Uin, new PushResponseAck.PushRspData(push.ptime, push.Mark));
                        // Returns true after the ack so callers see the push as handled.
                        return true;
                    }
                    else
                    {
                        WnsLog.info(TAG, "did not send ack,onlyInternalPush=" + internalPush);
                        return false;
                    }
                }
                else
                {
                    WnsLog.info(TAG, "no push listener!");
                    reportFailure(stream.Uin, 610);
                    return false;
                }
            }
            catch (Exception e)
            {
                // Any exception ends in return false with no ack and no failure report.
                WnsLog.error(TAG, "handlePush fail", e);
            }
        }
		return false;
	}

	
	/**
	 * Reports one wns.push.fail event with the given code as its type.
	 */
	private void reportFailure(long uin, int type)
	{
        AccessCollector.getInstance().report("wns.push.fail", uin, type, 0);
	}

	public BusinessPushListener getListener() {
		return listener;
	}

	public void setListener(BusinessPushListener listener) {
		this.listener = listener;
	}

	
    /**
     * Cleared on the first reportStatistics call whatever the client type, so the
     * wns.push.mobileqq counts are sent at most once per instance.
     */
    public volatile boolean mobileQqReportPending = true;   // 是否需要上报mobile QQ的PUSH包数
	/**
	 * Records one statistic per message under wns.push.count: duplicates get field 11 set to
	 * NEW_TRUE, delivered ones NEW_UNKNOWN; e.g. 2 duplicates and 3 delivered give five records,
	 * followed by one upload at the end.
	 */
	private void reportStatistics(int duplicated, int cnt, long uin  ) {
        final Integer NEW_UNKNOWN = 0;
        final Integer NEW_TRUE = 1;

		for (int i =0; i < duplicated; i++) {
            Statistic stat = AccessCollector.getInstance().obtainStatistic();

            stat.set(9, uin);
			stat.set(10, "wns.push.count");
			stat.set(12, NEW_UNKNOWN);
			stat.set(11, NEW_TRUE);

			AccessCollector.getInstance().collect(stat);

            AccessCollector.getInstance().collect();
        }
		
		for (int i =0; i < cnt; i++) {
            Statistic stat = AccessCollector.getInstance().obtainStatistic();

            stat.set(9, uin);
			stat.set(10, "wns.push.count");
			stat.set(12, NEW_UNKNOWN);
			stat.set(11, NEW_UNKNOWN);

			AccessCollector.getInstance().collect(stat);

            AccessCollector.getInstance().collect();
        }
		
		// Repeats the same records under wns.push.mobileqq, only while the flag is still set and
		// the client type is 2.
		if (mobileQqReportPending && WnsBinder.INSTANCE.getClientType() == 2) {
			mobileQqReportPending = false;
			
			for (int i =0; i < duplicated; i++) {
                Statistic stat = AccessCollector.getInstance().obtainStatistic();

                stat.set(9, uin);
				stat.set(10, "wns.push.mobileqq");
				stat.set(12, NEW_UNKNOWN);
				stat.set(11, NEW_TRUE);

				AccessCollector.getInstance().collect(stat);

                AccessCollector.getInstance().collect();
			}
			
			for (int i =0; i < cnt; i++) {
                Statistic stat = AccessCollector.getInstance().obtainStatistic();

                stat.set(9, uin);
				stat.set(10, "wns.push.mobileqq");
				stat.set(12, NEW_UNKNOWN);
				stat.set(11, NEW_UNKNOWN);

				AccessCollector.getInstance().collect(stat);

                AccessCollector.getInstance().collect();
			}

		} else {
			mobileQqReportPending = false;
		}
		
		AccessCollector.getInstance().upload();
	}
	
}
