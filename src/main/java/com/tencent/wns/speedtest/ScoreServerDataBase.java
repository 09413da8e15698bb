/*
 * Keeps a map from key to ScoreServerDataList and persists it with Java serialization in the
 * private app file scoremap. The constructor loads the file, and a missing or unreadable file
 * leaves the map empty. Every update stamps the touched list with the current time and rewrites
 * the whole map. Before each write, lists whose timestamp is more than 90 days old are dropped, so
 * expiry happens only when something is saved.
 */
package com.tencent.wns.speedtest;

import android.content.Context;

import com.tencent.base.Global;
import com.tencent.wns.debug.WnsLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ScoreServerDataBase {
	
	public static final String TAG = "ScoreServerDataBase";
	public String fileName = "scoremap" ;
	public HashMap<String,ScoreServerDataList> scoreMap = new HashMap<String,ScoreServerDataList>();
	/**
	 * Ninety days in milliseconds, 7,776,000,000. The 90L keeps the product in long arithmetic,
	 * since it exceeds the int range.
	 */
	public static final long EXPIRE_MS = 90L * 24 * 60 * 60 * 1000 ;

	public ScoreServerDataBase(){
		loadFromFile();
	}
	
	private void removeExpired(){
		// Keys are collected first and removed afterwards, because removing from the map while
		// iterating its keySet would throw ConcurrentModificationException.
		ArrayList<String> removeList = new ArrayList<String>();
		for(String key : scoreMap.keySet()){
			ScoreServerDataList list = scoreMap.get(key);
			// A null list has no timestamp and is never expired.
			if(list != null){
				long timeStamp = System.currentTimeMillis() - list.getTimeStamp(); 
				if(timeStamp > EXPIRE_MS){
					removeList.add(key);
				}
			}
		}
		
		for(String key : removeList){
			ScoreServerDataList list = scoreMap.remove(key);
			WnsLog.info(TAG, "removeExpireData key = " + key + ",value = " + list);
		}
		
		removeList.clear();
		
	}
	
	public ScoreServerDataList getDataList(String md5Key){
		return scoreMap.get(md5Key);
	}
	
	/**
	 * Merges one server record into the key's list by IP, creating the list if needed, then saves
	 * at once.
	 */
	public void updateData(String md5Key,ScoreServerData data){
		ScoreServerDataList list = getDataList(md5Key);
		if(list == null){
			list = new ScoreServerDataList() ;
		}
		
		list.replace(data);
		list.setTimeStamp(System.currentTimeMillis());
		
		scoreMap.put(md5Key, list);

		saveToFile();
	}
	
	/**
	 * Replaces the key's whole list rather than merging; a null list is ignored without saving.
	 */
	public void putDataList(String md5Key,ScoreServerDataList list){
		
		if(list == null){
			return ;
		}
		
		list.setTimeStamp(System.currentTimeMillis());
		scoreMap.put(md5Key, list);
		saveToFile();
		
	}
	
	@SuppressWarnings("unchecked")
	private boolean loadFromFile(){

		WnsLog.info(TAG, "loadHashMap");
		
		Context context = Global.getAppContext();
		if(context == null){
			WnsLog.error(TAG, "loadHashMap() Global.getApplicationContext() == null");
			return false;
		}
		
		FileInputStream fis;
		try {
		    fis = context.openFileInput(fileName);
		} catch (FileNotFoundException e) {
			WnsLog.error(TAG, "loadHashMap() FileNotFoundException",e);
			return false;
		}
		
		ObjectInputStream is = null;
		try {
			BufferedInputStream buf = new BufferedInputStream(fis,
					8192);
			is = new ObjectInputStream(buf);
			scoreMap = (HashMap<String,ScoreServerDataList>) is.readObject();
			// A stored null is replaced by an empty map so callers never see a null scoreMap.
			if (scoreMap == null) {
				//reset scoreMap to a empty hashmap
				scoreMap = new HashMap<String,ScoreServerDataList>(); 
				return false;
			} else {
				onLoadFinished();
			}
		} catch (Exception e) {
			WnsLog.error(TAG, "loadHashMap() readObject Exception",e);
			// Any read or cast failure deletes the file, so the next load starts empty instead of
			// failing again.
			context.deleteFile(fileName);
			return false;
		} finally {
			try {
				// Closing the ObjectInputStream also closes fis; fis is closed directly only when
				// the object stream was never built.
				if (null != is) {
					is.close();
				} else {
					fis.close();
				}
			} catch (Exception e) {
				WnsLog.error(TAG, "closeObject Exception",e);
			}
		}

		return true;
		
	}
	
	private boolean saveToFile(){
		WnsLog.info(TAG, "saveHashMap"); 
		
		removeExpired();
		
		Context context = Global.getAppContext();
		if(context == null){
			WnsLog.error(TAG, "saveHashMap() Global.getApplicationContext() == null");
			return false;
		}

		ObjectOutputStream os = null;
		try {
			// MODE_PRIVATE overwrites the existing file, so each save holds only the current map.
			FileOutputStream fos = context.openFileOutput(fileName,
					android.content.Context.MODE_PRIVATE);
			BufferedOutputStream buffer = new BufferedOutputStream(fos);
			os = new ObjectOutputStream(buffer);
			os.writeObject(scoreMap);
			onLoadFinished();
		} catch (Exception e) {
			WnsLog.error(TAG, "writeObject Exception",e);
		} finally {
			if (null != os) {
				try {
					os.close();
				} catch (Exception e) {
					WnsLog.error(TAG, "closeObject Exception",e);
				}
			}

		}

		return true;
	}
	
	private void onLoadFinished(){

	}

	
}
