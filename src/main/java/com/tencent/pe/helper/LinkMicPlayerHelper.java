/*
 * Runs link-mic sessions on one shared MediaRoomOpenSDK room. Each session creates a named
 * MediaUser in that room, configures it through string-keyed setDescription calls, attaches a
 * render to a parent View, switches the business role through changeRoleInfo and then starts the
 * user. The tracked current link user is what the pause, resume, beauty, filter, visibility and
 * rect setters act on, and each of them only logs when it is null. Three flags record whether the
 * session watches within the room, links to another room or uploads, and stopLinkMicBusinessInfo
 * reads them to pick the role to restore. Every start path except the claw-machine one first calls
 * stopCurrentLinkMicUser, so a new tracked session replaces the previous one.
 */
package com.tencent.pe.helper;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.tencent.base.LogUtils;
import com.tencent.config.AVConfig;
import com.tencent.interfaces.IMultiSubViewRender;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElementBuilder;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaRoomBuilder;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;

import java.util.ArrayList;
import java.util.List;

public class LinkMicPlayerHelper extends MediaHelper{
	public static final String LOG_TAG = "MediaPESdk|LinkMicPlayerHelper";
    public static String EVENT_ID_KEY = "eventid";
    public static String ERROR_CODE_KEY = "errorcode";
    public static String EVENT_INFO_KEY = "eventinfo";

	/**
	 * The room is created once in the constructor and returned by getMediaRoom; every user in this
	 * class is created in it and deleted from it.
	 */
	public MediaRoomOpenSDK mediaRoom = null;
	/**
	 * Room-level observer built by linkmicToOtherUserInAnotherRoom. It is removed from the room
	 * before it is replaced and when stopCurrentLinkMicUser tears a session down, but the field
	 * keeps its last value.
	 */
	public IMediaEventDelegate eventDelegate = null;
	public MediaDictionary mediaDictionary = null;
	
    //当前有效的连麦Link用户(包括上传，观看和连线其它房间)
    public MediaUser currentLinkUser = null;
    
    //当前播放器连线其它房间
    public boolean linkedToAnotherRoom = false;
    
    //当前在同一房间内连麦观看
    public boolean linkedInRoom = false;
    
    //当前正在上传连麦音视频
    public boolean uploadingLinkMic = false;
    
    //连麦View的大小设置暂时保存
    public Rect renderRect = null;
	
	//////////////////////////////////////////////////////////////////////////
	// 连麦逻辑
	//////////////////////////////////////////////////////////////////////////
	//创建连麦房间并登记到角色表
    
	public LinkMicPlayerHelper(){
		// Class.cast throws ClassCastException if the builder returns another MediaRoom type. A
		// null result passes the cast and sends every room-dependent method down its null branch.
		mediaRoom = MediaRoomOpenSDK.class.cast(MediaRoomBuilder.instance().createRoomOnce(1));
		RoleMapHelper.register(MediaElementBuilder.instance().getRolMap(), mediaRoom);
	}
	
    @Override
	public void reset()
	{
		
	}
    
	public void refreshCurrentLinkUser()
	{
		// Reads the current user and discards it, so no state changes.
		getCurrentLinkUser();
	}
	
	public void pauseAVStream()
	{
		// Turns off camera capture and microphone on the current user by setting both start flags
		// to false; resumeAVStream sets them back to true. With no current user only the log line
		// runs.
		MediaUser user = getCurrentLinkUser();
		if(user!=null)
		{
			user.setDescription("videocapture_start_capture",false);
			user.setDescription("audiocapture_start_mic",false);
		}
		LogUtils.getInstance().i(LOG_TAG, "->pauseAVStream");
	}
	
	public void resumeAVStream()
	{
		MediaUser user = getCurrentLinkUser();
		if(user!=null)
		{
			user.setDescription("videocapture_start_capture",true);
			user.setDescription("audiocapture_start_mic",true);
		}
		LogUtils.getInstance().i(LOG_TAG, "->resumeAVStream");
	}
	
	/**
	 * 设置连麦Render可见
	 * @param show  true 可见，false 不可见
	 * @return true：设置成功，false：设置失败
	 */
	public boolean setCurrentLinkMicRenderVisible(boolean show)
	{
		LogUtils.getInstance().i(LOG_TAG, "->setCurrentLinkMicRenderVisible(boolean show="+show+")");
		// Returns the SDK's own result for render_setVisible, or false when no user is tracked.
		// Renders are created hidden in createLinkmicRender, so this must be called with true to
		// show them.
		MediaUser user = getCurrentLinkUser();
		if(user!=null)
		{
			return user.setDescription("render_setVisible",show);
		}
		else
		{
			LogUtils.getInstance().v(LOG_TAG, "->setCurrentLinkMicRenderVisible()->getCurrentLinkUser() is null");
		}
		return false;
		
	}
	
	/**
	 * 开始Render连麦预览
	 */
	public void startPreview()
	{
		LogUtils.getInstance().i(LOG_TAG, "->startPreview()");
		// Asks the current user to start its preview with argument 0; with no user only a verbose
		// log is written.
		MediaUser user = getCurrentLinkUser();
		if(user!=null)
		{
			user.setDescription("video sender start preview", 0);
			LogUtils.getInstance().i(LOG_TAG, "->startPreview()->getCurrentLinkUser().setDescription(PEConst.ACTIONS.ID_VIDEOSENDERELEMENT_ACTION_START_PREVIEW, 0)");
		}else{
			LogUtils.getInstance().v(LOG_TAG, "->startPreview().getCurrentLinkUser() is null");
		}
	}
	
	/**
	 * 停止连麦
	 */
	public void stopCurrentDownloadLinkMicUser()
	{
		LogUtils.getInstance().i( LOG_TAG , "->stopCurrentDownloadLinkMicUser()" );
		// Only download-side sessions pass this guard. An upload-only session, with
		// uploadingLinkMic alone set, keeps running and has to be stopped with
		// stopCurrentLinkMicUser.
		if ( !linkedToAnotherRoom && !linkedInRoom)
		{
			return;
		}
		
		{
			// Stops the link user and the room link; stopLinkMicBusinessInfo reads the flags to
			// choose which role to restore, so it runs before they are cleared.
			stopCurrentLinkMicUser();
			// This check is true only when stopCurrentLinkMicUser took its null-user or null-room
			// branch and so skipped stopLinkMicBusinessInfo; the role is then restored here
			// instead.
			if ( linkedToAnotherRoom || linkedInRoom )
			{
				stopLinkMicBusinessInfo();
			}
			linkedToAnotherRoom = false;
			linkedInRoom = false;
		}
		LogUtils.getInstance().i( LOG_TAG , "->stopCurrentDownloadLinkMicUser()->anchorlinkRoomStart||anchornormalLinkRoomStart.audienceLinkRoomStart.return." );
	}
	
	/**
	 * 停止所有连麦 
	 * @return void
	 */
	public void stopCurrentLinkMicUser()
	{
		LogUtils.getInstance().i( LOG_TAG , "->stopCurrentLinkMicUser()" );
		// Teardown order: stop the user, detach the room delegate, end any cross-room link,
		// restore the role while the flags still describe the ending session, then delete the user
		// and forget it. stopLinkRoom runs for in-room and upload sessions as well.
		MediaUser user = getCurrentLinkUser();
		if ( user != null )
		{
			user.stop();
			LogUtils.getInstance().i( LOG_TAG , "->stopCurrentLinkMicUser()->getCurrentLinkUser().stop()" );
			MediaRoomOpenSDK room = getMediaRoom();
			if ( room != null )
			{
				if(eventDelegate != null)
				{
					// Only the room subscription is removed; eventDelegate is not nulled, so a
					// later call removes the same object again.
					room.deleteObserver(eventDelegate);
					LogUtils.getInstance().i( LOG_TAG , "->stopCurrentLinkMicUser()->room.deleteObserver(mediaRoomEvent)" );
				}
				
				room.stopLinkRoom();
				LogUtils.getInstance().i( LOG_TAG , "->stopCurrentDownloadLinkMicUser()->room.stoplinkRoom()." );
				
				stopLinkMicBusinessInfo();
			
				room.deleteUser( user );
				// currentLinkUser is cleared only on this path. When the room is null the stopped
				// user stays current.
				currentLinkUser = null;
				LogUtils.getInstance().i( LOG_TAG , "->stopCurrentLinkMicUser()->getMediaRoom().deleteUser(user{})" ,user);
			}
			else
			{
				LogUtils.getInstance().v( LOG_TAG , "->stopCurrentLinkMicUser()->getMediaRoom().room is null." );
			}
		}
		else
		{
			LogUtils.getInstance().v( LOG_TAG,"->stopCurrentLinkMicUser().->getCurrentLinkUser().is null." );
		}
	}

	
	/**
	 * 设置采集方向
	 */
	public void setCaptureOrientation()
	{
		MediaUser user = getCurrentLinkUser();
		if(user != null)
		{
			user.setDescription("videocapture_set_orientation", 0);
		}
	}
	
	public void updateRenderRect()
	{
		MediaUser user = getCurrentLinkUser();
		if(user != null)
		{
			// renderRect is written only by createLinkmicRender, so after
			// setUploadLinkmicVideoPostion this call puts back the earlier rect.
			user.setDescription("render_setRect", renderRect);
		}
	}
	
	/**
	 * 在同一房间内与其它用户连麦
     * @param aCallback
     *            连麦结果回调
	 */
	public boolean linkmicToOtherUserInOneRoom(View parent,		String aOtherUsrIdentifier,	byte[] authBuffer, Rect aRect, IMediaEventDelegate aCallback)
	{
		LogUtils.getInstance().i( LOG_TAG , String.format("->LinkmicToOtherUserInOneRoom( String OtherUsrIdentifier=%s, String authBuffer=%s, BaseLinkMic.ILinkMicEventCallback aCallback)" , aOtherUsrIdentifier ,authBuffer) );
		MediaRoom room = getMediaRoom();
		if ( room != null )
		{
			// Tears down the previous session first, while the flags still describe it, so the old
			// role is restored before linkedInRoom is set for the new one.
			stopCurrentLinkMicUser();
			MediaUser mMediaUserLinkmicToOtherUser = room.createUserWithUserName("downloadUser");
			LogUtils.getInstance().i( LOG_TAG , "->LinkmicToOtherUserInOneRoom()->getMediaRoom()->createUserWithUserName(PEConst.UserName.ID_USERNAME_DOWNLOADUSER)" );
			if ( mMediaUserLinkmicToOtherUser != null )
			{
				setCurrentLinkUser(mMediaUserLinkmicToOtherUser);
				// Set before start so that stopLinkMicBusinessInfo later restores the (0,1) role
				// for this session and isDownloadLinkRoom reports true.
				linkedInRoom = true;
				// Seven user events are forwarded to aCallback: started, stopped, error, link
				// success, first video frame, link failed and disconnected.
				List<Integer> eventList = new ArrayList<Integer>();
				{
					eventList.add(PEConst.EVENTS.ID_EVENT_USER_STARTED);
					eventList.add(PEConst.EVENTS.ID_EVENT_USER_STOPPED);
					eventList.add(PEConst.EVENTS.ID_EVENT_USER_ERROR);
					eventList.add(PEConst.EVENTS.ID_EVENT_LINK_SUCCESS);
					eventList.add(PEConst.EVENTS.ID_EVENT_FIRST_VIDEO_FRAME);
					eventList.add(PEConst.EVENTS.ID_EVENT_LINK_FAILED);
					eventList.add(PEConst.EVENTS.ID_EVENT_LINK_DISCONNECTED);
				}
				
				mMediaUserLinkmicToOtherUser.setDescription("render_setRect",aRect);
				// 给建立子链接的用户赋值，该用户为连麦接收方的用户名
				mMediaUserLinkmicToOtherUser.setDescription( "identifier", aOtherUsrIdentifier );
				mMediaUserLinkmicToOtherUser.setDescription("linkroomkey",authBuffer);
				mMediaUserLinkmicToOtherUser.addObserver(aCallback, eventList);
				LogUtils.getInstance().i( LOG_TAG , "->LinkmicToOtherUserInOneRoom()->mMediaUserLinkmicToOtherUser.addObserver(callback,events)" );
				
				this.createLinkmicRender(mMediaUserLinkmicToOtherUser,parent,aRect);
				
				// Role value 4 with the caller's authBuffer is applied before start;
				// linkmicToClawMachineRoom applies the same value.
				this.changeRoleInfo(new MediaBusinessInfo(0,4,authBuffer));
				LogUtils.getInstance().i( LOG_TAG , "->LinkmicToOtherUserInOneRoom()->updateBusinessInfo((0,4,authBuffer)" );
				// start comes last, after the rect, identifier, key, observer and render are set
				// on the user.
				mMediaUserLinkmicToOtherUser.start();
				LogUtils.getInstance().i( LOG_TAG , "->LinkmicToOtherUserInOneRoom()->mMediaUserLinkmicToOtherUser.start()" );
				
			}
			else
			{
				LogUtils.getInstance().v( LOG_TAG , "->LinkmicToOtherUserInOneRoom()->room.createUserWithUserName(PEConst.UserName.ID_USERNAME_DOWNLOADUSER).mMediaUserLinkmicToOtherUser is null" );
				// A false return here comes after the previous session was already stopped, so the
				// helper is left with no tracked user.
				return false;
			}
		}
		else
		{
			LogUtils.getInstance().v( LOG_TAG , "->LinkmicToOtherUserInOneRoom()->room is null" );
			return false;
		}
		return true;
	}
	
	/**
	 * Sets up the user the same way as linkmicToOtherUserInOneRoom but does not stop the previous
	 * session, record the new user as currentLinkUser or set linkedInRoom. So
	 * stopCurrentLinkMicUser, the setters and isDownloadLinkRoom never reach this user, and
	 * stopLinkMicBusinessInfo does not restore a role for it.
	 */
	public boolean linkmicToClawMachineRoom(View parent,		String aOtherUsrIdentifier,	byte[] authBuffer, Rect aRect, IMediaEventDelegate aCallback)
	{
		LogUtils.getInstance().i( LOG_TAG , String.format("->linkmicToClawMachineRoom( String OtherUsrIdentifier=%s, String authBuffer=%s, BaseLinkMic.ILinkMicEventCallback aCallback)" , aOtherUsrIdentifier ,authBuffer) );
		MediaRoom room = getMediaRoom();
		if ( room != null )
		{
			MediaUser mMediaUserLinkmicToOtherUser = room.createUserWithUserName("downloadUser");
			LogUtils.getInstance().i( LOG_TAG , "->linkmicToClawMachineRoom()->getMediaRoom()->createUserWithUserName(PEConst.UserName.ID_USERNAME_DOWNLOADUSER)" );
			if ( mMediaUserLinkmicToOtherUser != null )
			{
				List<Integer> eventList = new ArrayList<Integer>();
				{
					eventList.add(PEConst.EVENTS.ID_EVENT_USER_STARTED);
					eventList.add(PEConst.EVENTS.ID_EVENT_USER_STOPPED);
					eventList.add(PEConst.EVENTS.ID_EVENT_USER_ERROR);
					eventList.add(PEConst.EVENTS.ID_EVENT_LINK_SUCCESS);
					eventList.add(PEConst.EVENTS.ID_EVENT_FIRST_VIDEO_FRAME);
					eventList.add(PEConst.EVENTS.ID_EVENT_LINK_FAILED);
					eventList.add(PEConst.EVENTS.ID_EVENT_LINK_DISCONNECTED);
				}
				
				mMediaUserLinkmicToOtherUser.setDescription("render_setRect",aRect);
				// 给建立子链接的用户赋值，该用户为连麦接收方的用户名
				mMediaUserLinkmicToOtherUser.setDescription( "identifier", aOtherUsrIdentifier );
				mMediaUserLinkmicToOtherUser.setDescription("linkroomkey",authBuffer);
				mMediaUserLinkmicToOtherUser.deleteObserver(aCallback);
				mMediaUserLinkmicToOtherUser.addObserver(aCallback, eventList);
				LogUtils.getInstance().i( LOG_TAG , "->linkmicToClawMachineRoom()->mMediaUserLinkmicToOtherUser.addObserver(callback,events)" );
				
				this.createLinkmicRender(mMediaUserLinkmicToOtherUser,parent,aRect);
				
				this.changeRoleInfo(new MediaBusinessInfo(0,4,authBuffer));
				LogUtils.getInstance().i( LOG_TAG , "->linkmicToClawMachineRoom()->updateBusinessInfo((0,4,authBuffer)" );
				mMediaUserLinkmicToOtherUser.start();
				LogUtils.getInstance().i( LOG_TAG , "->linkmicToClawMachineRoom()->mMediaUserLinkmicToOtherUser.start()" );
				
			}
			else
			{
				LogUtils.getInstance().v( LOG_TAG , "->linkmicToClawMachineRoom()->room.createUserWithUserName(PEConst.UserName.ID_USERNAME_DOWNLOADUSER).mMediaUserLinkmicToOtherUser is null" );
				return false;
			}
		}
		else
		{
			LogUtils.getInstance().v( LOG_TAG , "->linkmicToClawMachineRoom()->room is null" );
			return false;
		}
		return true;
	}
	
	/**
     * 主播连线进入其它的房间
     * @param aCallback
     *            连麦结果回调
    */
	public boolean linkmicToOtherUserInAnotherRoom(View parent,long aDestinationeType,		String aOtherUsrIdentifier,		String uin,	Rect aRect, final IMediaEventDelegate aCallback)
	{
		// long [ in ] 要连麦到的房间id
		// String [ in ] 要连麦的用户的identifier
		LogUtils.getInstance().i( LOG_TAG , String.format("->LinkmicToOtherUserInAnotherRoom(long roomID=%d, String uin=%s, String authBuffer=%s, BaseLinkMic.ILinkMicEventCallback aCallback)" , aDestinationeType ,aOtherUsrIdentifier ,"***") );
		// Detaches the delegate of any earlier cross-room link before the field is overwritten;
		// after that the old object can no longer be reached to remove it.
		MediaRoomOpenSDK previousRoom = getMediaRoom();
		if ( previousRoom != null && this.eventDelegate != null )
		{
			previousRoom.deleteObserver(this.eventDelegate);
		}
		// The delegate passes only ID_EVENT_LINK_SUCCESS on to aCallback and just logs other
		// events; with a null aCallback it only logs.
		this.eventDelegate = new IMediaEventDelegate() {
            
            @Override
            public void onEventProcess(int mediaEventID,
                    MediaDictionary messageInfo) {
                if(aCallback != null)
                {
                	if(mediaEventID == PEConst.EVENTS.ID_EVENT_LINK_SUCCESS)
                	{
                		aCallback.onEventProcess(mediaEventID, messageInfo);
                	}
                    LogUtils.getInstance().i(LOG_TAG, "->linkmicToOtherUserInAnotherRoom.mediaRoomEvent.onEventProcess");
                }else{
                    LogUtils.getInstance().v(LOG_TAG, "->linkmicToOtherUserInAnotherRoom.eventDeleget.is.null.");
                }
            }
            
        };
		MediaRoomOpenSDK room = getMediaRoom();
		if ( room != null )
		{
			// The new delegate is registered with the room only further down, after the user has
			// started.
			stopCurrentLinkMicUser();
			MediaUser mMediaUserAnchorLinkmic = room.createUserWithUserName("downloadUser");
			LogUtils.getInstance().i( LOG_TAG , "->LinkmicToOtherUserInAnotherRoom()->getMediaRoom()->createUserWithUserName(PEConst.UserName.ID_USERNAME_DOWNLOADUSER)" );
			// The current user and flag are set only after creation succeeded; a null user
			// returns false with no flag set.
			if ( mMediaUserAnchorLinkmic != null )
			{
				setCurrentLinkUser(mMediaUserAnchorLinkmic);
				// Marks the session as cross-room, so stopCurrentDownloadLinkMicUser passes its
				// guard and stopLinkMicBusinessInfo restores the (0,1) role.
				linkedToAnotherRoom = true;
				List<Integer> eventList = new ArrayList<Integer>();
				{
					eventList.add(PEConst.EVENTS.ID_EVENT_USER_STARTED);
					eventList.add(PEConst.EVENTS.ID_EVENT_USER_STOPPED);
					eventList.add(PEConst.EVENTS.ID_EVENT_USER_ERROR);
					eventList.add(PEConst.EVENTS.ID_EVENT_LINK_SUCCESS);
					eventList.add(PEConst.EVENTS.ID_EVENT_FIRST_VIDEO_FRAME);
					eventList.add(PEConst.EVENTS.ID_EVENT_LINK_FAILED);
					eventList.add(PEConst.EVENTS.ID_EVENT_LINK_DISCONNECTED);
				}
				
				mMediaUserAnchorLinkmic.setDescription("render_setRect",aRect);
				//给要链接的对方赋值, 此处是主播到主播
				mMediaUserAnchorLinkmic.setDescription("toroomsid", aDestinationeType);
				mMediaUserAnchorLinkmic.setDescription( "identifier", aOtherUsrIdentifier );
				mMediaUserAnchorLinkmic.setDescription("linkroomkey", uin);
				mMediaUserAnchorLinkmic.addObserver(aCallback, eventList);
				LogUtils.getInstance().i( LOG_TAG , "->LinkmicToOtherUserInAnotherRoom()->mMediaUserAnchorLinkmic.addObserver(callback,events)" );
				// uin must be non-null, because its getBytes() with the platform default charset
				// builds the auth buffer for role value 5. Unlike the in-room paths, the role
				// changes here before the render is created.
				this.changeRoleInfo(new MediaBusinessInfo(0,5,uin.getBytes()));
				
				this.createLinkmicRender(mMediaUserAnchorLinkmic, parent, aRect);
				
				mMediaUserAnchorLinkmic.start();
				LogUtils.getInstance().i( LOG_TAG , "->LinkmicToOtherUserInAnotherRoom()->mMediaUserAnchorLinkmic.start()" );
				
				List<Integer> eventList2 = new ArrayList<Integer>();
				eventList2.add(PEConst.EVENTS.ID_EVENT_LINK_SUCCESS);
				{
					// 房间事件中只把这一个事件转交给回调
					room.deleteObserver(this.eventDelegate);
					room.addObserverAndEvent(this.eventDelegate, eventList2);
				}
				// The (int) cast keeps only the low 32 bits of the room id: 4294967297L becomes 1
				// and 2147483648L becomes -2147483648.
				room.linkRoom((int) aDestinationeType, aOtherUsrIdentifier, uin);
				LogUtils.getInstance().i( LOG_TAG , "->LinkmicToOtherUserInAnotherRoom()->getMediaRoom()->linkRoom((int)roomID:{},uin:{},authBuffer:{})" ,aDestinationeType,aOtherUsrIdentifier,"***");
			}
			else
			{
				LogUtils.getInstance().v( LOG_TAG , "->LinkmicToOtherUserInAnotherRoom()->room.createUserWithUserName(PEConst.UserName.ID_USERNAME_DOWNLOADUSER).mMediaUserAnchorLinkmic is null" );
				return false;
			}
		}
		else
		{
			LogUtils.getInstance().v( LOG_TAG , "->LinkmicToOtherUserInAnotherRoom()->getMediaRoom().return is null" );
			return false;
		}
		return true;
	}

	public void close()
	{
		// Only logs. It neither stops the user nor releases the room, so stopCurrentLinkMicUser is
		// still needed.
		LogUtils.getInstance().i( LOG_TAG , "->close(MediaUser user)" );
	}
	
	private void setCurrentLinkUser(MediaUser user)
	{
		// The net effect is always currentLinkUser = user, null included. This branch only logs
		// that a different user is being replaced, and the replaced user is not stopped here, so
		// callers stop it first.
		if(currentLinkUser != null && currentLinkUser != user)
		{
			currentLinkUser = null;
			LogUtils.getInstance().i( LOG_TAG , "->setCurrentLinkUser(MediaUser user).mCurrentLinkUser.null." );
		}
		currentLinkUser = user;
		LogUtils.getInstance().i( LOG_TAG , "->setCurrentLinkUser(MediaUser user){}" ,currentLinkUser);
	}	
	
	/**
	 * 获取当前视频连麦User
	 */
	private MediaUser getCurrentLinkUser(){
		return currentLinkUser;
	}

	private MediaRoomOpenSDK getMediaRoom(){
		return mediaRoom;
	}

	public boolean enableRecvAudio(boolean aEnable) {
		MediaUser user = getCurrentLinkUser();
		if(user != null)
        {
			// The identifier is read only for the log line.
			String uin = user.getDescription("identifier", String.class);
			// aEnable is passed unchanged as the value of audioreceiver_stop_audioStream. The
			// method returns false only when no user is tracked.
			user.setDescription("audioreceiver_stop_audioStream",aEnable);
			LogUtils.getInstance().i(LOG_TAG, "->enableRecvAudio(String aUin{}, boolean aEnable{}).ok",uin,aEnable);
        }else {
        	LogUtils.getInstance().v(LOG_TAG, "->enableRecvAudio(String aUin{}, boolean aEnable{}).user is null ,failed.",0,aEnable);
            return false;
        }
		return true;
	}

	public boolean startLinkMicUploadAVStreamInOneRoom(String callTUopenid,View localParent,
			Bitmap bitmapsource,byte[] authBuffer, Rect aRect,IMediaEventDelegate aCallback) {
		LogUtils.getInstance().i(LOG_TAG, "->StartLinkMicUploadAVStreamInOneRoom(Bitmap bitmapsource =" + bitmapsource + (", byte[] authBuffer=" + authBuffer)
			+ " , Rect aRect=" + aRect + ", IMediaEventDelegate callback=" + aCallback + ")");
		
		List<Integer> eventList = new ArrayList<Integer>();
        {
        	eventList.add(PEConst.EVENTS.ID_EVENT_USER_STARTED);
        	eventList.add(PEConst.EVENTS.ID_EVENT_USER_STOPPED);
        	eventList.add(PEConst.EVENTS.ID_EVENT_USER_ERROR);
        	eventList.add(PEConst.EVENTS.ID_EVENT_LINK_SUCCESS);
        	eventList.add(PEConst.EVENTS.ID_EVENT_FIRST_VIDEO_FRAME);
        	eventList.add(PEConst.EVENTS.ID_EVENT_LINK_FAILED);
        	eventList.add(PEConst.EVENTS.ID_EVENT_LINK_DISCONNECTED);
        }
		MediaRoom room = getMediaRoom();
		if ( room != null )
		{
			// 先清理连麦，然后再继续
			stopCurrentLinkMicUser();
			
			MediaUser mediaUserLinkmic = room.createUserWithUserName("uploadUser");
			// The user and the upload flag are recorded before the null check. If creation fails,
			// a null user is tracked, uploadingLinkMic is true and the method still returns true;
			// only a missing room returns false.
			setCurrentLinkUser(mediaUserLinkmic);
			uploadingLinkMic = true;
			if ( mediaUserLinkmic != null )
			{
				// Here the render is created before the identifier, rect, key and bitmap are set,
				// the reverse of the download paths.
				this.createLinkmicRender(mediaUserLinkmic, localParent,aRect);
				mediaUserLinkmic.setDescription("identifier", callTUopenid);
				mediaUserLinkmic.setDescription("render_setRect", aRect);
				mediaUserLinkmic.setDescription("linkroomkey",authBuffer);
				mediaUserLinkmic.setDescription("VideoSource_set_video_bmp", bitmapsource);
				mediaUserLinkmic.addObserver(aCallback, eventList);
				
				// Role value 2 with the caller's authBuffer. stopLinkMicBusinessInfo later
				// restores (0,0) through uploadingLinkMic, unless a download flag is also set.
				this.changeRoleInfo(new MediaBusinessInfo(0,2,authBuffer));
				{
				    mediaUserLinkmic.start();
					// With a callback present only a log line runs; no event is delivered to
					// aCallback here.
					if(aCallback != null)
					{
						LogUtils.getInstance().i( LOG_TAG , "->startLinkMicUploadAVStreamInOneRoom()->onEventProcess(BaseLinkMic.START_LINKMIC_EVENT,null)" );
					}
					LogUtils.getInstance().i( LOG_TAG , "->startLinkMicUploadAVStreamInOneRoom(Bitmap bitmapsource, byte[] authBuffer , Rect aRect, IMediaEventDelegate callback)->mMediaUserLinkmic.start()" );
				}
			}else{
				 LogUtils.getInstance().v( LOG_TAG , "->startLinkMicUploadAVStreamInOneRoom().mMediaUserLinkmic is null.");
			}
		}else{
			LogUtils.getInstance().v( LOG_TAG , "->startLinkMicUploadAVStreamInOneRoom().room is null");
			return false;
		}
		return true;
	}

	
	public void setUploadLinkmicVideoPostion(Rect rect)
	{
		LogUtils.getInstance().i( LOG_TAG , "->setUploadLinkmicVideoPostion(Rect rect"+rect+")" );
		MediaUser user = getCurrentLinkUser();
		if ( user != null )
		{
			// Applies to whatever user is tracked, not only upload sessions, and leaves renderRect
			// unchanged.
			user.setDescription("render_setRect", rect);
			LogUtils.getInstance().i( LOG_TAG,"->setUploadLinkmicVideoPostion()->mMediaUserLinkmic.setDescription(PEConst.VALUES.ID_MEDIARENDERELEMENT_VALUES_RECT,rect);");
		}else
		{
			LogUtils.getInstance().v( LOG_TAG,"->setUploadLinkmicVideoPostion()->getCurrentLinkUser() is null.");
		}
	}

	
	public void setBeauty(int value) 
	{
		LogUtils.getInstance().i(LOG_TAG, "->setBeauty(int value{}).",value);
		MediaUser user = getCurrentLinkUser();
		if ( user != null )
		{
			// The value goes to the SDK unchanged, with no range check in this class; setWhiten
			// below does the same for whitening.
			user.setDescription("beautySmooth", value);
		}else{
			 LogUtils.getInstance().v(LOG_TAG, "->setBeauty(int value{}).User is null.",value);
		}
	}

	public void setWhiten(int value) 
	{
		LogUtils.getInstance().i(LOG_TAG, "->setWhiten(int value{}).",value);
		MediaUser user = getCurrentLinkUser();
		if ( user != null )
		{
			user.setDescription("beautyWhiten", value);
		}else{
			 LogUtils.getInstance().v(LOG_TAG, "->setWhiten(int value{}).User is null.",value);
		}
	}

	
	/**
	 * 创建连麦Render
	 * @param mediaUser 连麦用户
	 */
	private void createLinkmicRender(MediaUser mediaUser, View parent,Rect rect) 
	{
		LogUtils.getInstance().i( LOG_TAG , "->createLinkmicRender( MediaUser user:{}, View parent:{} ,Rect:{} )",mediaUser,parent,rect);
		// Both null checks return before renderRect is touched, so a skipped render leaves the
		// previous rect saved.
		if ( parent == null )
		{
			LogUtils.getInstance().v( LOG_TAG , "->createLinkmicRender().View parent .is null" );
			return;
		}
		if ( mediaUser == null )
		{
			LogUtils.getInstance().v( LOG_TAG , "->createLinkmicRender().MediaUser user .is null" );
			return;
		}
		
		IMultiSubViewRender.SubViewParam param = new IMultiSubViewRender.SubViewParam();
		// The render starts hidden and unmirrored; setCurrentLinkMicRenderVisible(true) shows it.
		param.visible = false;
		param.view = parent;
		param.mirrored = false;
		{
			// Each render takes a fresh index from MediaSdkHelper, and the same number goes into
			// both renderMode and backgroundColor: if the counter returns 3, both fields are 3.
			param.renderMode = param.backgroundColor = MediaSdkHelper.incrementAndGetViewIndex();
		}
		param.clipRect = rect;
		// Saved so that updateRenderRect can apply it again later.
		renderRect = rect;
		mediaUser.setDescription("render_create", param);
	}

	
	public void setupCosmeticsLevel(int type, int level)
	{
		LogUtils.getInstance().i(LOG_TAG, "->setupCosmeticsLevel(int type:{}, int level:{}).",type,level);
		MediaUser user = getCurrentLinkUser();
		if ( user != null )
		{
			// Type and level travel together in one ContentValues under the cosmeticslevel key, so
			// both reach the user in a single call.
			ContentValues message = new ContentValues();
			message.put("cosmeticslevel_type", type);
			message.put("cosmeticslevel_level", level);
			user.setDescription("cosmeticslevel", message);
		}else{
			 LogUtils.getInstance().v(LOG_TAG, "->setupCosmeticsLevel(int type:{}, int level:{}).error.user.isnull.",type,level);
		}
	}
	
	public void setVideoFilter(int filterid,float filterLevel) {
		LogUtils.getInstance().i(LOG_TAG, "->setVideoFilter(int filterid).",filterid);
		MediaUser user = getCurrentLinkUser();
		if ( user != null )
		{
			// filterLevel is stored as a float entry next to the int filter id, both in one
			// setvideoFilter call.
			ContentValues message = new ContentValues();
			message.put("face_filter_type", filterid);
			message.put("face_filter_level", filterLevel);
			user.setDescription("setvideoFilter", message);
		}else{
			 LogUtils.getInstance().v(LOG_TAG, "->setVideoFilter(int filterid).error.isnull.",filterid);
		}
	}
	
	private void stopLinkMicBusinessInfo(){
		LogUtils.getInstance().i(LOG_TAG, "->stopLinkMicBusinessInfo.in.");
		// Download flags take priority. When either is set, role (0,1) is restored with AVConfig's
		// auth buffer and both are cleared, leaving uploadingLinkMic as it is. Otherwise an upload
		// session restores (0,0) and clears its flag. With no flag set nothing changes, so a
		// second call does nothing.
		if(linkedToAnotherRoom||linkedInRoom)
		{
			MediaBusinessInfo info = new MediaBusinessInfo(0,1);
			info.setAuthBuffer(AVConfig.getAuthBuffer());
			this.changeRoleInfo(info);
			linkedToAnotherRoom = false;
			linkedInRoom = false;
			LogUtils.getInstance().i(LOG_TAG, "->stopLinkMicBusinessInfo.out.");
		}
		else if(uploadingLinkMic)
		{
			MediaBusinessInfo info = new MediaBusinessInfo(0,0);
			info.setAuthBuffer(AVConfig.getAuthBuffer());
			this.changeRoleInfo(info);
			uploadingLinkMic = false;
			LogUtils.getInstance().i(LOG_TAG, "->stopLinkMicBusinessInfo.out.");
		}
	}
	
	public String getQualityParam()
	{
		LogUtils.getInstance().i( LOG_TAG , "->getQualityParam()" );
		// Returns the room's quality tips string, or null when there is no room.
		MediaRoomOpenSDK room = getMediaRoom();
		if ( room != null )
		{
			LogUtils.getInstance().i( LOG_TAG , "->getMediaRoom()->getQualityParam()." );
			return room.getQualityTips();
		}
		else
		{
			LogUtils.getInstance().v( LOG_TAG , "->getMediaRoom() is null." );
			return null;
		}
		
	}
	
	public boolean isDownloadLinkRoom()
	{
		// True for either download-side session. Uploads and claw-machine links return false,
		// since neither sets these flags.
		if(linkedToAnotherRoom||linkedInRoom)
		{
			LogUtils.getInstance().i( LOG_TAG , "->isDownloadLinkRoom().return true." );
			return true;
		}else{
			LogUtils.getInstance().i( LOG_TAG , "->isDownloadLinkRoom().return false." );
			return false;
		}
	}

}
