/*
 * Contract for the backend that MediaGroup delegates to: init with a context, receive the current
 * user list, join a room by info or by id and key, leave it, and convert time stamps.
 */
package com.valbetec.mediagroup;

import android.content.ContentValues;
import android.content.Context;

import com.valbetec.mediauser.MediaUser;

import java.util.Vector;

public interface IAVMediaManager {

	/**
	 * 初始化，参数只是辅助参数，根据具体的实现者而定
	 * @param context Android上下文参数。
	 * @param params 其它辅助参数，不建议使用。
	 */
	public void init(Context context, ContentValues params);

	public int getAppID();
	public void setUsers(Vector<MediaUser> users);
	public boolean joinRoom(MediaRoomEnterInfo roomInfo);

	public boolean joinRoomById(int roomId, byte[] key);

	public boolean leaveRoom();
	public void setExtraData(Object data);

	public long convertTime(long timeStamp);
}
