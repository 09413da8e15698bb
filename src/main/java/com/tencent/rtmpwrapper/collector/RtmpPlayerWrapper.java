/*
 * Adapts a native RTMP player to the SDK's receiver, speaker and render interfaces for playback
 * only. VideoReceiveWrapper creates, switches, reconnects and stops the player under its own
 * monitor. It registers itself for video frames and events, and AudioReceiveWrapper for audio, so
 * each decoded frame flows from the player into that wrapper's IStreamPacket consumer. Quality
 * data collects in outer fields and in the static QualityContent counters. reportRunnable sends it
 * every 10 s once start has run, and stop sends a session summary. setStatus and reconnect do
 * nothing until start has stored a RequestKey.
 */
package com.tencent.rtmpwrapper.collector;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.common.recorder.MovieRecorder;
import com.tencent.common.render.VideoRender360;
import com.tencent.common.render.VideoRenderYUV420P;
import com.tencent.data.AudioFrame;
import com.tencent.data.RequestKey;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IAVMediaInfo;
import com.tencent.interfaces.IAVReconnectEvent;
import com.tencent.interfaces.IAudioReceiver;
import com.tencent.interfaces.IAudioSender;
import com.tencent.interfaces.IBeautyRender;
import com.tencent.interfaces.ICameraCapture;
import com.tencent.interfaces.IMicrophone;
import com.tencent.interfaces.IMusicDubBase;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IRecorder;
import com.tencent.interfaces.IRender;
import com.tencent.interfaces.IRtmpController;
import com.tencent.interfaces.ISpeaker;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.interfaces.IVideoReceiver;
import com.tencent.interfaces.IVideoSender;
import com.tencent.mediasdk.opensdk.Util;
import com.tencent.mediasdk.opensdkrtmp.QualityReporter;
import com.tencent.mediasdk.opensdkrtmp.RtmpPlayer;
import com.tencent.mediasdk.opensdkrtmp.VideoFrame;
import com.tencent.mediasdk.opensdkrtmp.VideoRenderPlugin;
import com.tencent.report.MediaQualityReportLogic;
import com.tencent.thread.ThreadCenter;

import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the state the non-static inner wrappers read and write directly: the player, room id,
 * urls, counters, frame size and debug text. The static block routes native player logs into
 * LogUtils for every instance.
 */
public class RtmpPlayerWrapper {
    public static final String LOG_TAG = "MediaPESdk|RtmpPlayerWrapper";
    
    /**
     * Set only by the constructor; getRender returns renderPlugin when true and renderYuv when
     * false.
     */
    public boolean usePluginRender = false;
    /**
     * Null until start, setStatus or reconnect creates it, and set back to null by stop; every
     * other user checks for null first.
     */
    public RtmpPlayer player;
    public MediaQualityReportLogic qualityLogic = new MediaQualityReportLogic();
    /**
     * Partly filled by start and completed by reportStats. It is never cleared, so a key from an
     * earlier session stays until it is overwritten.
     */
    public Bundle statsBundle = new Bundle();
    public Bundle reportBundle = new Bundle();
    /**
     * recConnect counts event code 9 and videoFps is rewritten once per second by onVideoFrame;
     * both go into each report.
     */
    public long roomId = 0, recConnect = 0, audioLagTimes= 0, videoFps = 0;
    /**
     * Holds the resolved url that start passed to play; setStatus and reconnect leave it
     * unchanged.
     */
    public String videoUrl = "";
    public long startTime = 0;
    /**
     * Last frame size seen; resetVideoInfo sets it to 0×0 so the next frame counts as a size
     * change.
     */
    public IAVMediaInfo.IVideoInfo videoInfo = new IAVMediaInfo.IVideoInfo();
    /**
     * Refreshed from the player each report cycle and kept after the player is gone; getStatusInfo
     * falls back to it.
     */
    public String debugInfo = ""; 
    
    /**
     * Replaced by a new instance on each start that gets a url; frame callbacks count into it only
     * when it is non-null.
     */
    public QualityReporter qualityReporter;
	
	public final long reportIntervalMs = 10000;
	/**
	 * Runs every reportIntervalMs (10 s). It refreshes debugInfo, rebuilds reportBundle and hands
	 * it to qualityLogic. It reposts itself only at the end of the try, so an exception before
	 * that ends the cycle until start posts it again. stop() removes it under the same
	 * "ReportAVMonitor" tag.
	 */
	public Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
        	try {
        		// With no player, the last debugInfo text is parsed again, so the cache times
        		// repeat their previous values.
        		if (player != null)
        	        debugInfo = player.getDebugInfo();
        		parseCacheTimes(debugInfo);
				// Cleared first so no key from the previous cycle is sent again.
				reportBundle.clear();
				reportBundle.putLong("room_id", roomId);
				reportBundle.putString("video_url", videoUrl);
				reportBundle.putLong("biz_id", 402L);
				reportBundle.putLong("audio_lag_times", audioLagTimes);
				// QualityContent fields are static, so these values are shared by every wrapper in
				// the process, not just this one.
				reportBundle.putLong("video_lag", MediaQualityReportLogic.QualityContent.sampleTotal);
				reportBundle.putLong("video_dec_fail", MediaQualityReportLogic.QualityContent.videoCacheTotal);
				reportBundle.putLong("audio_dec_fail", MediaQualityReportLogic.QualityContent.sampleCount);
				reportBundle.putLong("first_idr_hw_dec_fail", MediaQualityReportLogic.QualityContent.frameCount);
				reportBundle.putLong("video_discountinu", MediaQualityReportLogic.QualityContent.lagCount);
				reportBundle.putLong("rec_connect", recConnect);
				reportBundle.putLong("recv_lag", MediaQualityReportLogic.QualityContent.audioCacheTotal);
				reportBundle.putLong("video_width", videoInfo.width);
				reportBundle.putLong("video_height", videoInfo.height);
				reportBundle.putLong("video_cache", MediaQualityReportLogic.QualityContent.stallCount);
				reportBundle.putLong("audio_cache", MediaQualityReportLogic.QualityContent.maxCacheTime);
				reportBundle.putLong("video_fps", videoFps);
				qualityLogic.processBundle(reportBundle);
				ThreadCenter.postTask(reportRunnable, reportIntervalMs, "ReportAVMonitor");
        	} catch (Exception e){
        		e.printStackTrace();
        	}
        }
    };

    public AudioMicrophone microphone = null;
    public AudioSpeaker speaker = null;
    public VideoRenderPlugin renderPlugin = null;
    public VideoRenderYUV420P renderYuv = null;
    public IRender render360 = null;
    /**
     * Registered as the audio listener on each new player this class creates.
     */
    public AudioReceiveWrapper audioReceiver = new AudioReceiveWrapper();
    public VideoReceiveWrapper videoReceiver = new VideoReceiveWrapper();
    public IRecorder recorder = new MovieRecorder();
    
    /**
     * All three renders are built whatever usePlugin is; getRender picks between plugin and YUV,
     * and getRender360 always returns the 360 render.
     */
    public RtmpPlayerWrapper(boolean usePlugin) {
    	this.usePluginRender = usePlugin;
    	microphone = new AudioMicrophone();
    	speaker = new AudioSpeaker();
        renderPlugin = new VideoRenderPlugin();
        renderYuv = new VideoRenderYUV420P();
        render360 = new VideoRender360();
    }

    /**
     * Forwards decoded audio to the packet consumer while enabled. start and restart enable it,
     * pause and stop disable it; the param and callback arguments are not used.
     */
    public class AudioReceiveWrapper implements IAudioReceiver, RtmpPlayer.OnRtmpAudioStreamListener {
    	public IStreamPacket packet = null;
        public boolean enabled = false;

        /**
         * One frame object is reused for every callback, and its data field is cleared after
         * delivery, so a consumer that keeps the bytes must copy them.
         */
        public AudioFrame frame = new AudioFrame();
        
        @Override
        public void setStreamPacket(IStreamPacket packet) {
    	    this.packet = packet;
        }

        @Override
        public void start(IParam param, IAVCoreEventCallback callback) {
            this.enabled = true;
        }

        @Override
        public void restart(IParam param, IAVCoreEventCallback callback) {
        	this.enabled = true;
            LogUtils.getInstance().info(LOG_TAG, "AudioReceiveWrapper resume");
        }

        @Override
        public void pause() {
            this.enabled = false;
            LogUtils.getInstance().info(LOG_TAG, "AudioReceiveWrapper pause");
        }

        @Override
        public void stop() {
            this.enabled = false;
            // stop also drops the consumer; restart does not bring it back, so setStreamPacket
            // must be called again.
            this.packet = null;
            LogUtils.getInstance().info(LOG_TAG, "AudioReceiveWrapper stop");
        }

        @Override
        public void setUrl(String name) {
        	
        }

        @Override
    	public void onAudioBytes(byte[] buffer, int length) {
        	// Disabled until start or restart. The reporter counts audio even when no packet
        	// consumer is set.
        	if (this.enabled) {
                if (qualityReporter != null) {
                    qualityReporter.onAudioReceived();
                }
                if (this.packet != null) {
    	    	    this.frame.data = buffer;
    	    	    this.frame.length = length;
                    this.packet.onPacket(this.frame);
                    this.frame.data = null;
                }
        	}
		}

        @Override
        public void onAudioBuffer(ByteBuffer buffer, int length) {
            if (this.enabled) {
                if (qualityReporter != null) {
                    qualityReporter.onAudioReceived();
                }
                if (this.packet != null) {
                    // The ByteBuffer path fills frame.buffer instead of frame.data and clears it
                    // after delivery in the same way.
                    this.frame.buffer = buffer;
                    this.frame.length = length;
                    this.packet.onPacket(this.frame);
                    this.frame.buffer = null;
                }
            }
        }
    }
    
    /**
     * Owns the player's lifecycle and receives its frames and events. start, setStatus,
     * reconnect, stop and getStatus all share this object's monitor.
     */
    public class VideoReceiveWrapper implements IRtmpController, IVideoReceiver, RtmpPlayer.OnRtmpVideoStreamListener, RtmpPlayer.OnRtmpEventListener {
    	public static final int MSG_BASE = 100001;

    	/**
    	 * Decode modes passed to the player: 2 for file sources (index 5) and 3 for all others.
    	 */
    	public final int codecModeSoft = 2;
    	public final int maxEventCode = 10;
    	
        public final int timeoutMs = 4000;
    	
        /**
         * These values also serve as currentMode, which picks the RequestKey field that holds the
         * url: 0 app key, 1 user id, 2 token, and 3 extraInfo in setStatus.
         */
        public final int modeAuto      = 0;
    	public final int modeHard  = 1;
    	public final int modeFallback    = 3;
    	public final int sourceTypeFile = 5;
    	
        /**
         * Set by start and restored to 3 by resetVideoInfo; setStatus and reconnect reuse whatever
         * value it holds.
         */
        public int decodeMode = 3;

        
        /**
         * setStatus returns at once when asked for the mode already in use; stop resets it to 0.
         */
        public int currentMode = 0;
        /**
         * Stored by start and nulled by stop; while it is null, setStatus and reconnect return
         * without doing anything.
         */
        public RequestKey requestKey;
        public String currentUrl = null;
        public IAVCoreEventCallback callback;
        /**
         * Guarded by lock rather than the monitor. It may rewrite a url before play; a null result
         * keeps the original.
         */
        public IRtmpController.IRtmpControllerListener urlListener = null;
        
        /**
         * Start of the current one-second fps window; 0 means no window is open yet.
         */
        public long fpsWindowStart = 0;
        private long fpsFrameCount = 0;
        /**
         * Set by event 1 and cleared by event 2 or by a successful play; while it is true,
         * onVideoFrame drops every frame.
         */
        public boolean stalled = false;
        
    	public VideoReceiveWrapper() {
	    }
    	
    	/**
    	 * Filled from param1 of events 5, 6 and 7, and zeroed before each play so they describe
    	 * the current stream.
    	 */
    	public int firstPacketCost = 0;
    	public int firstDecodeCost = 0;
    	public int firstRenderCost = 0;
    	public int extraCost = 0;
    	/**
    	 * Time of the previous video frame, used to measure the delay between frames.
    	 */
    	public long lastFrameTime = 0;
    	
    	
        /**
         * Called from stop and from start when it replaces a running player, in each case after
         * the summary has been sent.
         */
        private void resetVideoInfo() {
            videoInfo.width= 0;
            videoInfo.height = 0;
            firstPacketCost = 0;
        	firstDecodeCost = 0;
        	firstRenderCost = 0;
        	decodeMode = 3;
            LogUtils.getInstance().info(LOG_TAG, "VideoReceiveWrapper clearRTMPEnvar function end");
        }
        
        /**
         * Sends the session summary. totals_duration is firstRenderCost plus extraCost, and
         * playduration counts from the startTime set in start.
         */
        private void reportStats() {
        	if (statsBundle != null) {
    			statsBundle.putLong("first_decode_duration", firstDecodeCost);
    			statsBundle.putLong("connect_server_duration", 0);
    			statsBundle.putLong("recv_first_packet_duration", firstPacketCost);
    			statsBundle.putLong("first_render_frame_duration", firstRenderCost);
    			statsBundle.putLong("dns_duration", 0);
    			statsBundle.putLong("totals_duration", firstRenderCost + extraCost);
    			statsBundle.putString("interface_server_ip", "");
    			statsBundle.putLong("rec_connect", recConnect);
    			statsBundle.putLong("video_lag_times", MediaQualityReportLogic.QualityContent.sampleTotal);
    			statsBundle.putLong("audio_lag_times", audioLagTimes);
    			statsBundle.putLong("net_flowrate", 0);
    			statsBundle.putLong("playduration",  System.currentTimeMillis() - startTime);
        		qualityLogic.tryReport(statsBundle);
        	}
        }
       
    	/**
    	 * Dropped entirely while paused. Codes 8, 9, 1, 2 and 10 are handled in a task passed to
    	 * ThreadCenter.post; codes 5, 6 and 7 are handled at once on the calling thread. Any other
    	 * code is ignored.
    	 */
    	@Override		
		public void onRtmpEvent(final int eventCode, final int param1, final byte[] param2) {
    		// paused is true during stop and between stopping the old player and playing in
    		// setStatus or reconnect, so events from the stopping player never reach the callback.
    		if (paused) {
    			LogUtils.getInstance().verbose(LOG_TAG, "Pause status , not notify msg !");
    			return;
    		}
			ThreadCenter.post(new Runnable() {
    			@Override
    			public void run() {
					if (eventCode == 8) {
						// Reads the callback into a local once, so a stop that nulls the field
						// cannot clear it between the null check and the call.
						IAVCoreEventCallback callbackParam = callback;
						if (null != callbackParam) {
							callbackParam.onAVEvent(1, 1002016);
						}
					} else if (eventCode == 9) {
						IAVCoreEventCallback callbackParam = callback;
						if (null != callbackParam) {
							callbackParam.onAVEvent(1, 1002015);
							// Adds 1 for each code 9 event, and only when a callback is set.
							recConnect += 1;
						}
					} else if (eventCode == 1) {
	                    // Counts each stall; it is reported as video_lag and video_lag_times.
	                    MediaQualityReportLogic.QualityContent.sampleTotal += 1;
						stalled = true;
					} else if (eventCode == 2) {
						stalled = false;
					} else if (eventCode == 10) {
						IAVCoreEventCallback callbackParam = callback;
                        if (null != callbackParam) {               
                            // Builds the tip text from the bytes using the platform default
                            // charset.
                            String tips = new String(param2);
                            callbackParam.onAVTimeEvent(201, param1, tips);
                        }					
					}
    			}
    		});

			// Read once and shared by the three first-frame cost events below.
			IAVCoreEventCallback actionCallback = callback;
			if (eventCode == 5) {
				// Example: event 5 with param1 350 sets firstPacketCost to 350 and calls
				// onAVActionEvent(101, 350, null); events 6 and 7 use 102 and 103.
				firstPacketCost = param1;
				LogUtils.getInstance().info(LOG_TAG, "AV_PLAYER_EVENT_FIRST_VIDEO_PACKET_COST = " + firstPacketCost);
				if (null != actionCallback) {
					actionCallback.onAVActionEvent(101, firstPacketCost, null);
				}	
			} else if (eventCode == 6) {
				firstDecodeCost = param1;
				LogUtils.getInstance().info(LOG_TAG, "AV_PLAYER_EVENT_FIRST_DECODE_FRAME_COST = " + firstDecodeCost);
				if (null != actionCallback) {
					actionCallback.onAVActionEvent(102, firstDecodeCost, null);
				}	
		    } else if (eventCode == 7) {
		    	firstRenderCost = param1;
		    	LogUtils.getInstance().info(LOG_TAG, "AV_PLAYER_EVENT_FIRST_RENDER_FRAME_COST = " + firstRenderCost);
		    	if (null != actionCallback) {
					actionCallback.onAVActionEvent(103, firstRenderCost, null);
				}
	        }
			
		}
    	
    	/**
    	 * Each frame that is not dropped is counted by the reporter, timed for delay, checked for
    	 * a size change, counted toward fps and then forwarded to the consumer.
    	 */
    	@Override
		public void onVideoFrame(ByteBuffer buffer, int color, int width, int height) {
            if (switching || stalled) {
                return;
            }
    		if (qualityReporter != null) {
                qualityReporter.onVideoReceived();
            }
        	if (qualityLogic != null) {
            	// On the first frame the timestamp is set to now, so the first recorded delay is
            	// 0; frames at 1000 and 1040 ms then record 40.
            	if (lastFrameTime <= 0) {
            		lastFrameTime = System.currentTimeMillis();
            	}
            	qualityLogic.recordDelay(System.currentTimeMillis() - lastFrameTime);
            	lastFrameTime = System.currentTimeMillis();
            	
            }
			if (callback != null) {
				// A size change is checked only while a callback is set. videoInfo is updated
				// before posting, so the main-thread task reads whatever size is current when it
				// runs.
				if (null != videoInfo && (videoInfo.width != width || videoInfo.height != height)) {
					videoInfo.height= height;
					videoInfo.width= width;
					// The handler uses the main looper, so onAVMediaInfoChange always runs on the
					// main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null)
								callback.onAVMediaInfoChange(videoInfo);
						}
					});
				}
			}
            // The frame that crosses the mark is counted too: if 25 frames arrive and the 25th is
            // 1000 ms after the window opened, videoFps becomes 25 and a new window opens.
            fpsFrameCount++;
            if (fpsWindowStart <= 0) {
                fpsWindowStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - fpsWindowStart >= 1000) {
                videoFps = fpsFrameCount;
                fpsFrameCount = 0;
                fpsWindowStart = System.currentTimeMillis();
            }
            // The color argument is not copied into the frame; the buffer is cleared after
            // delivery, as in the audio path.
            if (this.packet != null) {
                frame.buffer = buffer;
                frame.width = width;
    		    frame.height = height;
    		    this.packet.onPacket(frame);
    		    frame.buffer = null;
            }
		}

    	
        /**
         * Switches to another url variant from the stored RequestKey. It stops the current player
         * but keeps it, or builds a new one, then resolves the url, plays it and hides frames for
         * 1500 ms.
         */
        @Override
        public synchronized void setStatus(int status) {
        	if (status == currentMode) {
        		return;
        	}
            if (null == requestKey) {
                return;
            }
            // Statuses outside 0–3 keep the app key; for example, status 7 plays the app key and
            // leaves currentMode at 7.
            String url = requestKey.getAppKey();
            switch (status) {
            case 0:
            	url = requestKey.getAppKey();
            	break;
            case 1:
            	url = requestKey.getUserId();
            	break;
            case 2:
            	url = requestKey.getToken();
            	break;
            case 3:
            	url = requestKey.extraInfo;
            	break;
            }

            if (null == url || 0 == url.length()) {
            	LogUtils.getInstance().verbose(LOG_TAG, "fail to switch get rtmp url.");
                return;
            }
            // Mode and url are committed before play, so a failed play still leaves getStatus and
            // getUrl reporting the new values.
            currentMode = status;
            currentUrl = url;
            // onVideoFrame drops frames while this is true, which covers the gap between the old
            // stream and the new one.
            switching = true;
            if (player != null) {
                long bt = System.currentTimeMillis();
            	// Events are ignored while the old stream stops; paused is cleared again just
            	// before play.
            	paused = true;
            	player.stop();
            	LogUtils.getInstance().verbose(LOG_TAG, "stop cost time " + (System.currentTimeMillis() - bt));
            } else {
            	// Reached only before the first start or after stop(). The listener wiring matches
            	// start; without it no audio, video or events arrive.
            	player = new RtmpPlayer();
            	player.setAudioStreamListener(audioReceiver);
    	        player.setVideoStreamListener(this);
    	        player.setEventListener(this);
                if (requestKey.getView() != null) {
    	            player.setDevicesInfo(requestKey.getView().getContext());
                } else {
                	LogUtils.getInstance().verbose(LOG_TAG, "key.getRenderParentView() == NULL ?");
                }
            }
            
            LogUtils.getInstance().debug(LOG_TAG, "swtich rtmp url =" + url);
            int result = -1; //默认失败
            try {
            	String resolveUrl = null;
            	// setListener and stop change the listener under this lock, not under the monitor,
            	// so it is read here under the same lock.
            	synchronized(lock) {
        			if(urlListener != null) {
        				resolveUrl = urlListener.onUrlResolved(url);
        			}
        			if(resolveUrl == null) {
        				resolveUrl = url;
        			}
    			}
            	firstDecodeCost = firstPacketCost = firstRenderCost = 0;
            	player.setVideoDecodeMode(decodeMode);
            	paused = false;
                // A negative result means failure; if play throws, result stays at -1.
                result = player.play("", String.valueOf(resolveUrl.toCharArray()));
            } catch (RtmpPlayer.RtmpPlayerException e) {
                e.printStackTrace();
                LogUtils.getInstance().verbose(LOG_TAG, "fail to swtich start rtmp player , reason:" + e.getMessage());
            }
            
            if( 0 > result ){
            	LogUtils.getInstance().verbose(LOG_TAG, "fail to swtich start rtmp player , ret = " + result);
            }else{
            	LogUtils.getInstance().info(LOG_TAG, "rtmp player switch start success");
                stalled = false;
            }
        	// Posted even when play failed. Several quick switches each post their own task, so
        	// the earliest task clears switching for all of them.
        	ThreadCenter.postDelayed(new Runnable(){
				@Override
				public void run() {
					switching = false;
				}}, 1500);
        }
        
        /**
         * Shuts down in order: mute events, send the summary while the costs are still set, cancel
         * the report cycle and reporter, stop and drop the player, then clear mode, url, key,
         * listener, callback and consumer.
         */
        @Override        
        public synchronized void stop() {
            LogUtils.getInstance().info(LOG_TAG, "VideoReceiveWrapper stop");
            paused = true;
            // Must run before resetVideoInfo, which zeroes the first-frame costs this summary
            // reports.
            reportStats();
            ThreadCenter.removeTask(reportRunnable, "ReportAVMonitor");
            if (qualityReporter != null) {
                qualityReporter.stop();
            }
    		if (player != null) {
                long bt = System.currentTimeMillis();
    			player.stop();
    			// Dropped so that the next start or setStatus builds a fresh player.
    			player = null;
                LogUtils.getInstance().verbose(LOG_TAG, "stop cost time " + (System.currentTimeMillis() - bt));    			
    		}
        	if (qualityReporter != null) {
                qualityReporter.stop();
            }
        	currentMode = modeAuto;
            currentUrl = null;
            
            requestKey = null;
            
            synchronized(lock) {
    			urlListener = null;
    		}
            
            callback = null;
            this.packet = null;

            resetVideoInfo();
            LogUtils.getInstance().info(LOG_TAG, "VideoReceiveWrapper stop function end");
            stalled = false;
        }
        
		public boolean switching = false;
		public boolean paused = false;
    	/**
    	 * Unmutes events, restarts the reporter and resumes both streams of the same player. It
    	 * does not post reportRunnable again, and it ignores its param and callback.
    	 */
    	@Override
        public void restart(IParam param, IAVCoreEventCallback callback) {
            LogUtils.getInstance().info(LOG_TAG, "VideoReceiveWrapper resume");
            paused = false;
            if (qualityReporter != null) {
                qualityReporter.start();
            }
            if (player != null) {
            	player.pauseVideo(false);
            	player.pauseAudio(false);
            }
            LogUtils.getInstance().info(LOG_TAG, "VideoReceiveWrapper resume function end");
        }

        /**
         * Keeps the player so that restart can resume it; only the output is paused and events are
         * muted.
         */
        @Override
        public void pause() {
            LogUtils.getInstance().info(LOG_TAG, "VideoReceiveWrapper pause");
        	paused = true;
            if (qualityReporter != null) {
                qualityReporter.stop();
            }
            if (player != null) {
            	player.pauseVideo(true);
            	player.pauseAudio(true);
            }
            LogUtils.getInstance().info(LOG_TAG, "VideoReceiveWrapper pause function end");
        }
        @Override
        public void setBitmap(Bitmap bitmap) {
        	
        }
        
        @Override
        public void setBitmapAt(int time, Bitmap bitmap) {
        	
        } 

        @Override
        public boolean hasFrame() {
        	return false;
        }
        
        @Override
        public synchronized int getStatus() {
            return currentMode;
        }

        /**
         * Reused for every video frame delivered to the consumer.
         */
        public VideoFrame frame = new VideoFrame();
        public IStreamPacket packet = null;
        
        @Override
        public void setStreamPacket(IStreamPacket packet) {
    	    this.packet = packet;
        }

        public Handler handler = new Handler(Looper.getMainLooper());
        
        @Override
        public synchronized void start(IParam param, final IAVCoreEventCallback callback) {
            LogUtils.getInstance().info(LOG_TAG, "pe VideoReceiveWrapper start");
            if (player != null) {
            	paused = true;
        		player.stop();
        		qualityReporter.stop();
        		reportStats();
        		resetVideoInfo();
            }
        	this.callback = callback;
            this.requestKey = (RequestKey) param; //保存起来，后面恢复使用
            String url = null;
            startTime = System.currentTimeMillis();
            // Indexes 1 and 3 pick the url by network type: type 2 uses mode 0 (app key), any
            // other type uses mode 1 (user id).
            if (requestKey.getIndex() == 1 || requestKey.getIndex() == 3) {
                url = requestKey.getUserId();
                if(Util.getNetType(AppRuntime.getInstance().getContext()) == 2)
                	currentMode = modeAuto;
                else
                	currentMode = modeHard;
                if (currentMode == 3 && requestKey.bitrate < 4000000) {
                    currentMode = modeAuto;
                }
                switch(currentMode) {
                case 0:
                	url = requestKey.getAppKey();
                	break;
                case 1:
                	url = requestKey.getUserId();
                	break;
                case 2:
                	url = requestKey.getToken();
                	break;
                }
            } else  {
                // Every other index plays the app key in mode 0.
                url = requestKey.getAppKey();
                currentMode = modeAuto;
            }
            // If the chosen field is empty, start falls back to the app key in mode 0.
            if (null == url || 0 == url.length()) {
            	url = requestKey.getAppKey();
                currentMode = modeAuto;
            }
        	if (requestKey.getIndex() == sourceTypeFile) {
        	    decodeMode = codecModeSoft;
        	} else {
        		decodeMode = modeFallback;
        	}
            
            // When the app key is empty too, start returns before creating a reporter, a report
            // cycle or a new player.
            if (null == url || 0 == url.length()) {
                LogUtils.getInstance().verbose(LOG_TAG, "fail to get rtmp url.");
                currentMode = modeAuto;
                LogUtils.getInstance().info(LOG_TAG, "VideoReceiveWrapper start end");
                return;
            }
            currentUrl= url;
            
            roomId = requestKey.getRoomId();
            // A fresh reporter is made for each start that finds a url.
            qualityReporter = new QualityReporter(requestKey.getUserId(), roomId, requestKey.getEndTime());
            qualityReporter.start();
            if (statsBundle != null) {
            	statsBundle.putLong("room_id", requestKey.getRoomId());
            	statsBundle.putString("video_url", currentUrl);
            	statsBundle.putLong("anchor_uin", 0);
            	statsBundle.putLong("ui_duration", 0);
            	statsBundle.putLong("biz_id", 402L);
            	// True only when the free-flow key is non-null and non-empty.
            	statsBundle.putBoolean("isFreeFlow", requestKey.getFreeFlowKey() == null || requestKey.getFreeFlowKey().length == 0? false : true);
            }
            // Removed before posting so repeated starts never run two report cycles at once.
            ThreadCenter.removeTask(reportRunnable, "ReportAVMonitor");
			ThreadCenter.postTask(reportRunnable, reportIntervalMs, "ReportAVMonitor");
            // The new player replaces any previous reference and gets the same three listeners as
            // in setStatus.
            player = new RtmpPlayer();
            player.setAudioStreamListener(audioReceiver);
            player.setVideoStreamListener(this);
            player.setEventListener(this);
            if (requestKey.getView() != null) {
	            player.setDevicesInfo(requestKey.getView().getContext());
            } else {
                LogUtils.getInstance().verbose(LOG_TAG, "key.getRenderParentView() == NULL ?");
            }
            LogUtils.getInstance().debug(LOG_TAG, "rtmp url =" + url);
            int result = -1; //默认失败
            try {
				String resolveUrl = null;
				synchronized(lock) {
        			if(urlListener != null) {
        				resolveUrl = urlListener.onUrlResolved(url);
        			}
    			}
				if(resolveUrl == null) {
					resolveUrl = url;
				}
				firstDecodeCost = firstPacketCost = firstRenderCost = 0;
				paused = false;
            	player.setVideoDecodeMode(decodeMode);
            	// The resolved url goes to the periodic report as video_url, while statsBundle
            	// keeps the unresolved currentUrl.
            	videoUrl = resolveUrl;
				result = player.play("", String.valueOf(resolveUrl.toCharArray()));
            } catch (RtmpPlayer.RtmpPlayerException e) {
                e.printStackTrace();
                LogUtils.getInstance().verbose(LOG_TAG, "fail to start rtmp player , reason:" + e.getMessage());
            }
            
            // Failure is only logged; the reporter and report cycle keep running.
            if( 0 > result ){
            	LogUtils.getInstance().verbose(LOG_TAG, "fail to start rtmp player , ret = " + result);
            		
            }
            else{
            	LogUtils.getInstance().info(LOG_TAG, "rtmp player start success");
                stalled = false;
            }
            LogUtils.getInstance().info(LOG_TAG, "VideoReceiveWrapper start end");
        }

        @Override
        public void setUrl(String name) {
        	
        }

        /**
         * Plays currentUrl again on the existing player or on a new one. Unlike setStatus, it
         * leaves switching unset, so frames are not hidden afterwards.
         */
        @Override
		public synchronized void reconnect() {
        	if (null == requestKey || null == currentUrl) {
                return;
            }
            String url = currentUrl;

            if (null == url || 0 == url.length()) {
            	LogUtils.getInstance().verbose(LOG_TAG, "fail to reconnect get rtmp url.");
                return;
            }
            currentUrl = url;
            if (player != null) {
            	long bt = System.currentTimeMillis();
            	paused = true;
            	player.stop();
            	LogUtils.getInstance().verbose(LOG_TAG, "stop cost time " + (System.currentTimeMillis() - bt));
            } else {
            	player = new RtmpPlayer();
            	player.setAudioStreamListener(audioReceiver);
    	        player.setVideoStreamListener(this);
    	        player.setEventListener(this);
                if (requestKey.getView() != null) {
    	            player.setDevicesInfo(requestKey.getView().getContext());
                } else {
                	LogUtils.getInstance().verbose(LOG_TAG, "key.getRenderParentView() == NULL ?");
                }
            }
            
            LogUtils.getInstance().debug(LOG_TAG, "reconnect rtmp url =" + url);
            int result = -1; //默认失败
            try {
            	String resolveUrl = null;
            	synchronized(lock) {
        			if(urlListener != null) {
        				resolveUrl = urlListener.onUrlResolved(url);
        			}
        			if(resolveUrl == null) {
        				resolveUrl = url;
        			}
    			}
            	firstDecodeCost = firstPacketCost = firstRenderCost = 0;
            	// Reuses the decode mode chosen by the last start.
            	player.setVideoDecodeMode(decodeMode);
            	paused = false;
                result = player.play("", String.valueOf(resolveUrl.toCharArray()));
            } catch (RtmpPlayer.RtmpPlayerException e) {
                e.printStackTrace();
                LogUtils.getInstance().verbose(LOG_TAG, "fail to reconnect start rtmp player , reason:" + e.getMessage());
            }
            
            if( 0 > result ){
            	LogUtils.getInstance().verbose(LOG_TAG, "fail to reconnect start rtmp player , ret = " + result);
            }else{
            	LogUtils.getInstance().info(LOG_TAG, "rtmp player reconnect start success");
                stalled = false;
            }
		}
        
        @Override
		public synchronized String getUrl() {
			return currentUrl;
		}

        @Override
		public void setListener(IRtmpController.IRtmpControllerListener listener) {
			synchronized(lock) {
    			urlListener = listener;
    		}
		}
        
        /**
         * Guards urlListener alone; it is separate from the wrapper's monitor.
         */
        public final Object lock = new Object();
    }

    /**
     * A microphone with no capture: each method does nothing or returns 0 or false.
     */
    public class AudioMicrophone implements IMicrophone {

        @Override
        public void setStreamPacket(IStreamPacket packet) {

        }

        @Override
        public void setParam(IParam param) {
            
        }
        
        @Override
        public long getPosition() {
            return 0;
        }

        @Override
        public boolean isRunning() {
            return false;
        }

        @Override
        public int getChannelCount() {
            return 0;
        }

        @Override
        public long readSamples(long numberOfSamples) {
            return 0;
        }

        @Override
        public void skipSamples(long numberOfSamples) {
            
        }

        @Override
        public void addCaptureCallback(IMicrophone.CaptureCallback callback) {
            
        }

        @Override
        public void removeCaptureCallback(IMicrophone.CaptureCallback callback) {
            
        }
    }

    /**
     * running gates playFrame. start and stop also unpause or pause the player's audio when a
     * player exists.
     */
    public class AudioSpeaker implements ISpeaker {
    	public boolean running = false;
    	public IStreamPacket packet = null;
    	@Override
    	public void start() {
    		LogUtils.getInstance().info(LOG_TAG, "AudioSpeaker start");
    		running = true;
    		if(player != null)
    			player.pauseAudio(false);
    		LogUtils.getInstance().info(LOG_TAG, "AudioSpeaker start function end");
    	}

        @Override
    	public void stop() {
            LogUtils.getInstance().info(LOG_TAG, "AudioSpeaker stop");
    		running = false;
    		if(player != null)
    			player.pauseAudio(true);
    		LogUtils.getInstance().info(LOG_TAG, "AudioSpeaker stop function end");
    		
    	}
    	
    	@Override
		public void setStreamPacket(IStreamPacket packet) {
    	    this.packet = packet;
		}

		@Override
		public long getPosition() {
		    return 0;
		}

    	@Override
    	public boolean isRunning() {
    		return running;
    	}

    	@Override
    	public int playFrame(IAVFrame frame) {
    		if (!running)
    			return 0;
    	    if (this.packet != null) {
    		    packet.onPacket(frame);
    		    return 1;
    	    }
    		return 0;
    	}
    	
	    @Override
		public long setDevice(String deviceName) {
	        return 0;
		}

		@Override
		public void setRange(long sampleStart, long sampleEnd) {
			
		}

		@Override
		public long readSamples(long numberOfSamples) {
			return 0;
		}

		@Override
		public void skipSamples(long numberOfSamples) {
			
		}

    }

    /**
     * With a player, returns fresh debug text. Without one, feeds the last saved text to
     * qualityLogic and returns it.
     */
    public String getStatusInfo() {
		if (player != null) {
			String ds = player.getDebugInfo();
			return ds;
		}
		if (qualityLogic != null) {
			qualityLogic.parseCacheTime(debugInfo);
		}
		return debugInfo;
    }
    
    /**
     * Comes from the native player, so it is known only while a player exists.
     */
    public String getVersion() {
		if (player != null) {
			return player.nativeGetVersion();
		}
		return "Rtmp_ver_unknown";
    }

    public void setReconnectEvent(IAVReconnectEvent event) {
    }
    
    public boolean isUsePluginRender() {
    	return usePluginRender;
    }

    /**
     * Sending is not supported here, so each sender getter returns null.
     */
    public IAudioSender getAudioSender() {
        return null;
    }

    public synchronized IAudioReceiver getAudioReceiver() {
        return audioReceiver;
    }

    public IBeautyRender getBeautyRender() {
        return null;
    }

    public ICameraCapture getCameraCapture() {
        return null;
    }

    public IVideoSender getVideoSender() {
        return null;
    }

    public IVideoReceiver getVideoReceiver() {
        return videoReceiver;
    }

    public IMicrophone getMicrophone() {
        return microphone;
    }

    public ISpeaker getSpeaker() {
        return speaker;
    }

    public IRecorder getRecorder() {
        return recorder;
    }

    public IRender getRender() {
        return usePluginRender ? this.renderPlugin : this.renderYuv;
    }

    public IRender getRender360() {
        return this.render360;
    }

    public IMusicDubBase getMusicDub() {
        return null;
    }

    public void stopReceiver() {
        LogUtils.getInstance().verbose(LOG_TAG, "IReceiverManager stop");
    }
    
    /**
     * lookingAt anchors the match at the start of the text, and DOTALL lets .* cross line breaks.
     * Example: "…audio cache time:120ms, video cache time:80ms" sets maxCacheTime to 120 and
     * stallCount to 80, then records 120. A non-numeric or empty group throws
     * NumberFormatException, which is caught; if only group 2 fails, maxCacheTime has already been
     * updated.
     */
    private void parseCacheTimes(String state) {
    	Pattern pat = Pattern.compile(".*audio cache time:(.*)ms.+video cache time:(\\d*)ms",Pattern.DOTALL);
        Matcher mat = pat.matcher(state);
        if ( mat.lookingAt() ){
            try {
                MediaQualityReportLogic.QualityContent.maxCacheTime = Integer.valueOf(mat.group(1));
                MediaQualityReportLogic.QualityContent.stallCount = Integer.valueOf(mat.group(2));
                qualityLogic.recordCacheTime(MediaQualityReportLogic.QualityContent.maxCacheTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    static {
        // Runs once per class load. Native priorities 3, 4 and 6 map to debug, info and verbose;
        // other priorities are dropped, and the module name is not logged.
        RtmpPlayer.setNativeLogListener(new RtmpPlayer.OnRtmpNativeLogListener() {

			@Override
			public void onLog(int priority, String module, String log) {
				switch(priority) {
	            case 3:
	            	LogUtils.getInstance().debug(LOG_TAG, log);
	                break;
	            case 4:
	            	LogUtils.getInstance().info(LOG_TAG, log);
	                break;
	            case 6:
	            	LogUtils.getInstance().verbose(LOG_TAG, log);
	                break;
	            }
			}
        });
    }

}
