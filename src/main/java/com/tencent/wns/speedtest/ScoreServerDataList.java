/*
 * A per-key list of server records plus the time it was last stored. replace merges a record into
 * the list by server IP, and ScoreServerDataBase sets the timestamp it uses for expiry.
 */
package com.tencent.wns.speedtest;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class ScoreServerDataList implements Serializable{

	public static final long serialVersionUID = 493744146932933756L;
	public LinkedList<ScoreServerData> serverList = new LinkedList<ScoreServerData>();
	public long mTimeStamp = 0 ;
	
	public List<ScoreServerData> getServerList() {
		return serverList;
	}
	
	public long getTimeStamp(){
		return mTimeStamp ;
	}
	
	/**
	 * A null record is ignored, and a null list is recreated holding only the new record.
	 */
	public void replace(ScoreServerData other){
		if(other == null){
			return ;
		}
		
		if(serverList == null){
			serverList = new LinkedList<ScoreServerData>();
			serverList.add(other);
			return ;
		}
		
		boolean found = false ;
		for(ScoreServerData recordData : serverList){
			if(recordData == null){
				continue;
			}
			
			final String serverIp = recordData.mServerIP;
			// A record with a null IP never matches, so a new record whose IP is null is always
			// appended.
			if(serverIp == null || !serverIp.equals(other.mServerIP)){
				continue;
			}
			
			// Every record with a matching IP gets the four counters, not just the first one.
			found = true ;
			
			recordData.mRecentlyRequestNum = other.mRecentlyRequestNum ;
			recordData.mRecentlySlowRequestNum = other.mRecentlySlowRequestNum ;
			recordData.mTotalRequestNum = other.mTotalRequestNum ;
			recordData.mTotalSlowRequestNum = other.mTotalSlowRequestNum ;
		
		}
		
		if(!found){
			serverList.add(other);
		}
		
	}
	
	public void setTimeStamp(long t){
		mTimeStamp = t ;
	}
	
	public String toString(){
		return "serverList = [" + serverList + "],timeStamp = " + mTimeStamp;
	}
}
