/*
 * Keeps two periodic jobs for a live room. A java.util.Timer sends heartbeat requests on command
 * 0x5002 carrying media info from the HearMediaInfoInterface, and a ThreadCenter loop keyed by
 * this object reads AV quality stats every 3000 ms and attaches them to the local MediaUser.
 * startHeartbeat starts both. A heartbeat reply with a different hb_interval replaces the timer
 * with one at the new period. stopTimer ends the timer job and stopStateHeartbeat clears the
 * ThreadCenter loop, so both are needed to stop fully.
 */
package com.tencent.ilivesdk.avmediaservice.logic;

import android.os.SystemClock;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.thread.ThreadCenter;
import com.tencent.ilivesdk.avmediaservice.pb.LinkMicMediaHeartBeat;
import com.tencent.ilivesdk.avmediaservice.proxy.HearMediaInfoInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.helper.MediaSdkHelper;

import java.util.Timer;
import java.util.TimerTask;

public class MediaHeartController implements ThreadCenter.HandlerKeyable{
	public final String TAG = "MediaHeartController";
	public AVMediaServiceAdapter adapter;
	public Timer timer;
	/**
	 * Starts at 20 * 100 = 2000 ms and is later overwritten with the server's hb_interval in
	 * seconds times 1000.
	 */
	public int heartbeatIntervalMs =20 * 100;
	public HearMediaInfoInterface mediaInfoProvider;

	public MediaHeartController(AVMediaServiceAdapter adapter, HearMediaInfoInterface iface) {
		this.adapter = adapter;
		this.mediaInfoProvider = iface;
		// The field has no initializer, so this always creates the first timer; scheduleTimer
		// recreates it after stopTimer has set it to null.
		if (timer == null) {
			timer = new Timer();
		}
	}

	/**
	 * Copies stats with fixed integer scaling; for example captureFps 153 becomes 15, because
	 * integer division drops the remainder. The stats are discarded if no local user is found.
	 */
	private void reportMediaStats(){
		MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(
				MediaSdkHelper.getInstance().getUserId());
		AVQualityStats qualityStats = AVContextModel.getInstance().getAVContext().getRoom().getAVQualityStats();
		if (qualityStats != null) {
			LinkMicMediaHeartBeat.MediaInfo info = new LinkMicMediaHeartBeat.MediaInfo();
			info.audio_cap_fps.set(qualityStats.audioCaptureSampleRate);
			info.audio_send_fps.set(qualityStats.audioSendBR * 1000);
			info.video_cap_fps.set(qualityStats.captureFps / 10);
			info.interface_ip.set(qualityStats.interfaceIp);
			info.lost_rate.set(qualityStats.wLossRateSend / 100);
			info.cpu_rate.set(qualityStats.wExeCpuRate);
			info.cpu_rate_device.set(qualityStats.wSysCpuRate);
			// Only the first encoder entry is read; with no entries video_send_fps stays unset.
			if (qualityStats.videoEncodeInfo.size() > 0) {
				info.video_send_fps.set(qualityStats.videoEncodeInfo.get(0).encFPS / 10);
			}
			adapter.getLogger().i(TAG, "->getAVState:info=" + info.audio_cap_fps.get() + ";" + info.audio_send_fps.get() + ";" + info.video_cap_fps.get());
			if (user != null) {
				user.setDescription("sender_qualityparam", info);
			}

		}
	}
	
	/**
	 * Each run posts the next one, so the loop continues until ThreadCenter.clear(this) removes
	 * the pending post.
	 */
	private void scheduleHeartbeat(){
		ThreadCenter.postDelayed(this, new Runnable() {
			@Override
			public void run() {
				reportMediaStats();
				scheduleHeartbeat();
			}
		}, 3000);
	}
	
	private void scheduleTimer(final long roomid, final int sdkType){
		if (timer == null) {
			timer = new Timer();
		}
		// The first heartbeat goes out immediately (delay 0), then once per heartbeatIntervalMs;
		// each call adds another task to the current timer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				sendHeartbeat(roomid, sdkType);
			}
		}, 0, heartbeatIntervalMs);
	}
	
	public void startHeartbeat(AVMediaRequestInfo requestInfo) {	
		if (requestInfo == null) {
		    adapter.getLogger().e(TAG, "media startHeartbeat error requestInfo is null");
			return ;
		}
		adapter.getLogger().i(TAG, "media startHeartbeat: roomid=" + requestInfo.roomId);
		scheduleTimer(requestInfo.roomId, requestInfo.sdkType);
		scheduleHeartbeat();
	}

	public void stopStateHeartbeat() {
		adapter.getLogger().d(TAG, "cancelStateHeart:");
		ThreadCenter.clear(this);
	}

	/**
	 * roomid is narrowed to int for the request, and a non-numeric client type makes parseInt
	 * throw on the timer thread.
	 */
	private void sendHeartbeat(final long roomid, final int sdkType) {
		adapter.getLogger().d(TAG, "sendHeartbeat:");
		LinkMicMediaHeartBeat.SendHeartBeatReq req = new LinkMicMediaHeartBeat.SendHeartBeatReq();
		req.roomid.set((int) roomid);
		req.client_type.set(Integer.parseInt(adapter.getAppInfo().getClientType()));
		req.live_type.set(4);
		req.sdk_type.set(sdkType);
		// Measures how long buildMediaInfo takes and logs it.
		long st = SystemClock.uptimeMillis();
		byte[] mediaInfo = buildMediaInfo(sdkType);
		adapter.getLogger().e("getMediaRoomInfo", String.valueOf(SystemClock.uptimeMillis() - st));
		// When the provider returns null, the heartbeat is still sent, without vinfo.
		if(mediaInfo != null)
			req.vinfo.set(ByteStringMicro.copyFrom(mediaInfo));
		adapter.getChannel().sendRequest(0x5002, 1, req.toByteArray(), new ChannelCallback() {
			@Override
			public void onRecv(byte[] backData) {
				LinkMicMediaHeartBeat.SendHeartBeatRsp rsp = new LinkMicMediaHeartBeat.SendHeartBeatRsp();
				try {
					rsp.mergeFrom(backData);
					if(rsp.hb_interval.has()) {
						adapter.getLogger().d(TAG, "sendHeartbeat success hb_interval=" + rsp.hb_interval.get());
						// For example, hb_interval 5 gives 5000 ms, which differs from 2000, so
						// the timer is cancelled and rescheduled, sending a heartbeat at once.
						// Values below 1 are ignored, and after stopTimer has nulled the timer no
						// reschedule happens.
						if(rsp.hb_interval.get() >= 1 && heartbeatIntervalMs != rsp.hb_interval.get() * 1000 && timer != null) {
							heartbeatIntervalMs = rsp.hb_interval.get() * 1000;
							stopTimer();
							scheduleTimer(roomid, sdkType);
						}
					}
				} catch (InvalidProtocolBufferMicroException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(boolean isTimeout, int errCode, String errInfo) {
				adapter.getLogger().i(TAG, "sendHeartbeat,onError:isTimeout=" + isTimeout + ";code=" + errCode + ";msg=" + errInfo);
			}
		});
	}


	/**
	 * Cancels and drops the timer; once it is null, further calls only log.
	 */
	public void stopTimer() {
		adapter.getLogger().d(TAG, "cancelHeart:");
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	/**
	 * Returns null when the provider has no info for this sdkType, and the caller then leaves
	 * vinfo out.
	 */
	private byte[] buildMediaInfo(int sdkType) {

		MessageMicro info = mediaInfoProvider.getMediaInfo(sdkType);
		if(info != null) {
			return info.toByteArray();
		}

		adapter.getLogger().e(TAG, "->getMediaInfo:LinkMicMediaHeartBeat.MediaInfo is null.");
		return null;
	}

}
