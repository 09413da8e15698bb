/*
 * Serializable per-server counters keyed by server IP: total and recent request counts, each
 * paired with a slow-request count; ScoreServerDataList merges these by IP and ScoreServerDataBase
 * persists them.
 */
package com.tencent.wns.speedtest;

import java.io.Serializable;

public class ScoreServerData  implements Serializable{

	public static final long serialVersionUID = 4737358783181803278L;
	public String mServerIP ;
	public long mTotalRequestNum = 0 ;
	public long mTotalSlowRequestNum = 0;
	public long mRecentlyRequestNum = 0 ;
	public long mRecentlySlowRequestNum = 0 ;
	
	public String toString(){
		return "mServerIP = [" + mServerIP + ",mTotalRequestNum = " + mTotalRequestNum + 
				",mTotalSlowRequestNum = " + mTotalSlowRequestNum +
				",mRecentlyRequestNum = " + mRecentlyRequestNum +
				",mRecentlySlowRequestNum = " + mRecentlySlowRequestNum + "]";
	}
}
