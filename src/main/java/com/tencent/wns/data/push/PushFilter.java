/*
 * Keeps, per account, the last push time in Option storage and a list of up to 100 recent push
 * timestamps, held in memory and mirrored to a file in the app's files directory. The file name
 * includes the process name, so each process has its own cache. Every public method is
 * synchronized on the singleton, which also guards the in-memory map.
 */
package com.tencent.wns.data.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.base.Global;
import com.tencent.base.util.FileUtils;
import com.tencent.base.util.ProcessUtils;
import com.tencent.base.util.Singleton;
import com.tencent.wns.data.Option;
import com.tencent.wns.debug.WnsTracer;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 推送过滤器
 * 按uin记录上一次推送时间, 并缓存一定数量的推送时间戳, 本地判重.
 *
 */
public class PushFilter {
	public static final String TAG = "PushFilter";
	public static final String pushTimeKey = "push_time";
	public static final String cacheFilePrefix = "push_time_cache_" + ProcessUtils.getProcessName(Global.getAppContext()) + "_";
	public static final Singleton<PushFilter> INSTANCE = new Singleton<PushFilter>()
	{
		@Override
		public PushFilter create()
		{
			return new PushFilter();
		}
	};
	
	public Map<Long, LinkedList<Long>> timeCache = new HashMap<Long, LinkedList<Long>>();
	
	private String timeKey(String uin) {
		return pushTimeKey + "_" + uin;
	}
	
	public static PushFilter getInstance(){
		return INSTANCE.get();	
	}
	
	private PushFilter() {
			
	}
	
	/**
	 * A stored 0 triggers a one-time move of the legacy "pushTime" value from the wns_data
	 * preferences into this key, after which the legacy entry is removed; the first key read after
	 * the upgrade receives it.
	 */
	synchronized public long getPushTime(String uin) {
		long pushTime = Option.getLong(timeKey(uin), 0l);
		// 兼容老版本的pushTime
		if (pushTime == 0L) 
		{
			WnsTracer.trace(4, TAG, "check key 'pushTime'" , null );
			SharedPreferences sp = Global.getBaseContext().getSharedPreferences("wns_data", Context.MODE_PRIVATE);
			pushTime = sp.getLong("pushTime", 0);
			if (pushTime > 0)
			{
				setPushTime(uin, pushTime);
				sp.edit().remove("pushTime").commit();
			}
		}

		WnsTracer.trace(4, TAG, "getPushTime pushTime = " + pushTime + ",uin=" + uin, null);
		return pushTime;
	}
	
	/**
	 * 判重
	 */
	synchronized public boolean isDuplicate(long uin, long pushTime) {
		try  {
			LinkedList<Long> times = loadTimes(uin);
			// Errors while loading are swallowed and give "not a duplicate".
			return times.contains(pushTime);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 更新Push最后时间
	 */
	synchronized public void setPushTime(String uin, long pushTime) {
		WnsTracer.trace(4, TAG, "set pushTime = " + pushTime + ",uin=" + uin, null);
		Option.putLong(timeKey(uin), pushTime).commit();
	}
	
	/**
	 * 记录推送时间
	 */
	synchronized public void recordPush(long uin, long pushTime) {
		try {
			LinkedList<Long> times = loadTimes(uin);
			// Duplicates are not appended, so the list holds distinct values in arrival order;
			// past 100 the oldest entry is dropped, e.g. the 101st time evicts the first, and the
			// whole list is rewritten to the file on each change.
			if (times.contains(pushTime)) {
				return;
			}
			times.add(pushTime);
			//最多记录最近100条推送
			if (times.size() > 100) {
				times.remove(0);
			}
			saveCache(uin, times);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private LinkedList<Long> loadTimes(long uin) {
		LinkedList<Long> push = timeCache.get(uin);
		// The result is kept in the map even when empty, so the file is read at most once per uin
		// for this instance.
		if (push == null) {
			//从cache文件中读取
			push = readCache(uin);
			if (push == null) {
				push = new LinkedList<Long>();
			}
			timeCache.put(uin, push);
		}
		return push;
	}

	@SuppressWarnings("unchecked")
	private LinkedList<Long> readCache(long uin) {
		try  {
			File cacheFile = cacheFile(uin);
			return cacheFile != null ? (LinkedList<Long>) FileUtils.readObject(cacheFile) : null;			
		}
		catch (Exception e) {
			WnsTracer.trace(16, TAG, "", e );
		}
		return null;
	}
	
	private void saveCache(long uin, LinkedList<Long> times) {
		File cacheFile = cacheFile(uin);
		if (cacheFile != null) {
			FileUtils.writeObject(cacheFile, times);
		}
	}

	private File cacheFile(long uin) {
		File filesDir = Global.getAppContext().getFilesDir();
		// A null files directory gives null, so reads return null and writes do nothing.
		return filesDir == null ? null : new File(filesDir, cacheFilePrefix + uin);
	}
	
}
