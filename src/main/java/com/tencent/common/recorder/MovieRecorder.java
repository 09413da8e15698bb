/*
 * Records an MP4 by pairing one video source with one audio source through a single MediaMuxer.
 * The video source is either encoded camera frames (VideoRecorder) or screen capture
 * (ScreenRecorder), and the audio comes from one of three voice recorders. start() runs on a
 * worker thread under recordLock. It resets the counters, creates the muxer at a timestamped path,
 * builds the recorders and starts them. The recorders call back through MediaMuxerDeleget to add
 * tracks, start the muxer, write samples and stop it. The muxer starts after the second startMuxer
 * call and is finalized after the second stopMuxer call, and the outcome then goes to
 * eventCallback. Call prepare() before start(); size, quality, rotation and frame rate setters
 * only affect the next start.
 */
package com.tencent.common.recorder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IRecorder;
import com.tencent.utils.TimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(18)
public class MovieRecorder implements IRecorder, MediaMuxerDeleget, ScreenRecorder.IScreenRecorderListener {
	public static final String TAG = "MediaSdk|MovieRecorder";
	public static final int VOICE_TYPE_RTMP = 2;
	public static final int VOICE_TYPE_AV = 1;

	public MediaMuxer muxer;
	public VoiceRecorderBase voiceRecorder;
	public String recordFilePath;
	public boolean muxerStarted = false;
	/**
	 * These count startMuxer and stopMuxer calls from the audio and video streams, so each reaches
	 * 2 once both streams have reported.
	 */
	public int startedCount = 0, stoppedCount = 0;
	public int audioTrackIndex = 0, videoTrackIndex = 0;
	public boolean cancelled = false;
	/**
	 * True means a new start() may proceed. start() clears it, and prepare, resetStatus and
	 * stopRecording set it again.
	 */
	public AtomicBoolean readyToStart = new AtomicBoolean();
	/**
	 * Serializes the start and stop worker threads, so a stop cannot tear recorders down while a
	 * start is still building them.
	 */
	private final Object recordLock = new Object();
	public IRecordEventCallback eventCallback;
	
	public int width = 0, height = 0;
	public RecorderType recorderType;
	public VideoRecorder videoRecorder;
	public ScreenRecorder screenRecorder;
	public Rect recordRect;
	public static final int ERROR_ALREADY_RUNNING = 7;
	public Object context;
	public String outputDir;
	public int voiceType = VOICE_TYPE_AV;
	public boolean screenRecord = false;
	public int screenRecordWidth = 0,screenRecordHeight = 0;

	public static final int DEFAULT_BIT_RATE = 1600;
	public int bitRate = DEFAULT_BIT_RATE;
	public static final int MAX_BIT_RATE = 6000;
	public static final int MIN_BIT_RATE = 1600;
	public static final int DEFAULT_SCREEN_WIDTH = 368;
	public static final int DEFAULT_SCREEN_HEIGHT = 640;
	public static final int DEFAULT_FRAME_RATE = 25;
	public static final int DEFAULT_ROTATION = 2;
	// -1 表示尚未读取屏幕尺寸
	public static double screenWidth = -1.0;
	public static double screenHeight = -1.0;
	public int frameRate = DEFAULT_FRAME_RATE;
	/**
	 * A value of 1 means the metrics have not been read yet; prepare rereads the display while
	 * densityDpi is still 1 or less.
	 */
	public int densityDpi = 1;
	public int rotation = DEFAULT_ROTATION;

	@Override
	public void cancel() {
		stopRecording(true);
		deleteRecordFile();
	}

	@Override
	public int addAudioTrack(MediaFormat mediaFormat) {
		try {
			audioTrackIndex = muxer.addTrack(mediaFormat);
		} catch (Exception e) {
			LogUtils.getInstance().verbose(TAG, e.getMessage());
		}
		LogUtils.getInstance().info(TAG, "addAudioTrackToMuxer, track index: " + audioTrackIndex);
		return audioTrackIndex;
	}

	private void deleteRecordFile() {
	LogUtils.getInstance().info(TAG, "cleanRecorderFile mRecorderFilePath=" + recordFilePath);
		if (TextUtils.isEmpty(recordFilePath)) {
			return;
		}
		File file = new File(recordFilePath);
		if (file.exists()) {
			LogUtils.getInstance().info(TAG, "delete recorder file!!");
			file.delete();
		}
	}

	private void releaseRecorders() {
		if (voiceRecorder != null) {
			LogUtils.getInstance().info(TAG, "mVoiceRecorder is not empty, then stop");
			voiceRecorder.stop();
			voiceRecorder = null;
		}
		if (screenRecord) {
			if (screenRecorder != null) {
				LogUtils.getInstance().info(TAG, "mScreenRecorder is not empty, then stop");
				screenRecorder.stop();
				screenRecorder.setListener(null);
				screenRecorder = null;
			}
		} else {
			if (videoRecorder != null) {
				LogUtils.getInstance().info(TAG, "mVideoRecorder is not empty, then stop");
				videoRecorder.stopEncodeThread();
				videoRecorder = null;
			}
		}
	}

	/**
	 * Runs before every start and after every muxer finalization, so the counters and track
	 * indexes never carry over between recordings.
	 */
	private void resetStatus() {
		readyToStart.set(true);
		muxerStarted = false;
		startedCount = 0;
		stoppedCount = 0;
		audioTrackIndex = 0;
		videoTrackIndex = 0;
		LogUtils.getInstance().info(TAG, "clear status end!");
	}

	@Override
	public int getMode() {
		if (screenRecord) {
			return screenRecordWidth;
		} else {
			return width;
		}
	}

	@Override
	public synchronized void startMuxer() {
		// 音频和视频两路都就绪后才启动 muxer
		++startedCount;
		// Calls after the second one change nothing. For example, video calls first (count 1),
		// then audio calls (count 2) and the muxer starts.
		if (!muxerStarted && startedCount == 2) {
			muxer.start();
			muxerStarted = true;
		}
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isScreenRecord() {
		return screenRecord;
	}

	@Override
	public synchronized void stopMuxer() {
		++stoppedCount;
		// A started muxer is finalized on the second stop, for example audio then video. A muxer
		// that was never started is finalized on the first stop; MediaMuxer rejects stop() in that
		// state with IllegalStateException, so that case ends in the catch branch.
		if ((muxerStarted && stoppedCount == 2) || (!muxerStarted && muxer != null)) {
			try {
				if (muxer != null) {
					muxer.stop();
					muxer.release();
					muxer = null;
					
					boolean success = true;
					// 如果视频为空，删除
					File file = new File(recordFilePath);
					// A zero-length output is deleted and reported as event 1 instead of a path.
					if(file.exists() && file.length() <= 0){
						success = false;
						LogUtils.getInstance().verbose(TAG, "generate file is empty");
						deleteRecordFile();
						if (eventCallback != null) {
							eventCallback.onEvent(1, "file generate error: file is empty!");
						}
					} else {
						if (eventCallback != null) {
							/*文件生成后，检测文件头是否正确，不正确，需要移动！*/
							if (!cancelled && !RecordFileHelper.getInstance().fixMp4Header(recordFilePath)) {
								LogUtils.getInstance().verbose(TAG, "swtich header failed");
							}
							eventCallback.onEvent(cancelled ? 3 : 0, recordFilePath);
						}
						LogUtils.getInstance().verbose(TAG, "mutex stop success");
					}
					
					new MovieRecorderReport().report(success);
				}
			} catch (IllegalStateException e) {
				LogUtils.getInstance().verbose(TAG, e.getMessage());
				if (muxer != null) {
					muxer.release();
					muxer = null;
				}
				deleteRecordFile();
				if (eventCallback != null) {
					eventCallback.onEvent(1, "file generate error!");
				}
				
				try {
					new MovieRecorderReport().report(false);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				LogUtils.getInstance().verbose(TAG, "mutex stop fail: " + e.toString());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// This runs after every finalization attempt, so readyToStart is reopened even
				// when stopping the muxer failed.
				resetStatus();
			}
		}
	}

	@Override
	public boolean isStarted() {
		return muxerStarted;
	}
	
	private void stopRecording(final boolean cancel) {
		// stopMuxer reads this flag later to choose between event code 3 and 0.
		this.cancelled = cancel;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
			synchronized (recordLock) {
				LogUtils.getInstance().info(TAG, "stopRecorder, cancel :" + cancel);
				if(cancel){
					try {
						// On cancel the worker waits 500 ms before stopping the recorders.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						LogUtils.getInstance().verbose(TAG, e.getMessage());
					}
				}
				// This reopens start() right away, before the muxer has necessarily been
				// finalized.
				readyToStart.set(true);
				if (voiceRecorder != null) {
					voiceRecorder.stop();
					voiceRecorder = null;
				}
				if (screenRecord) {
					if (screenRecorder != null) {
						screenRecorder.stop();
						screenRecorder.setListener(null);
						screenRecorder = null;
					}
				} else {
					if (videoRecorder != null) {
						videoRecorder.stopEncodeThread();
						videoRecorder = null;
					}
				}

			}
			}
		}).start();

	}

	@Override
	public void setEventCallback(IRecordEventCallback callback) {
		this.eventCallback = callback;
	}

	@Override
	public void prepare(Object ctx, Activity activity, RecorderType recType, Rect rect, String outputdir, int type,
			boolean isScreenRecord) {
		// The screen size is static and read only once per process. An instance whose densityDpi
		// is still unset reads the metrics again.
		if (activity != null && (screenHeight <= 0 || screenWidth <= 0 || densityDpi <= 1)) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics dMetrics = new DisplayMetrics();
			// getRealMetrics reports the full display size without subtracting system decorations.
			display.getRealMetrics(dMetrics);
			screenHeight = dMetrics.heightPixels;
			screenWidth = dMetrics.widthPixels;
			densityDpi = dMetrics.densityDpi;
		}
		recorderType = recType;
		context = ctx;
		recordRect = rect;
		voiceType = type;
		screenRecord = isScreenRecord;
		outputDir = outputdir;
		readyToStart.set(true);
	}

	@Override
	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
			synchronized (recordLock) {
			try {
				if (readyToStart.get()) {
					// Leftover recorders from an earlier run are stopped and dropped before new
					// ones are created.
					resetStatus();
					releaseRecorders();
					readyToStart.set(false);
					LogUtils.getInstance().info(TAG, "start recorder");
					// createMuxer also sets recordFilePath, which stop() returns and stopMuxer
					// checks.
					muxer = createMuxer(outputDir);
					if (muxer == null) {
						if (eventCallback != null) {
							eventCallback.onEvent(1, "create muxer error");
							LogUtils.getInstance().info(TAG, "create muxer error");
						}
						return;
					}
					if (screenRecord) {
						// Screen capture uses the full screen size together with the top edge,
						// width and height of recordRect.
						screenRecorder = new ScreenRecorder(context, MovieRecorder.this);
						screenRecorder.setListener(MovieRecorder.this);
						// 设置正确的屏幕尺寸
						screenRecorder.configure((int) screenWidth, (int) screenHeight, recordRect.top,
								recordRect.width(), recordRect.height(), bitRate, densityDpi, frameRate, rotation);

					} else {
						videoRecorder = new VideoRecorder(MovieRecorder.this);
						videoRecorder.configure(bitRate, width, height, frameRate, rotation);
					}
					// Type 1 selects the AV recorder, type 2 the RTMP recorder and type 101 the
					// short-video recorder.
					if (voiceType == VOICE_TYPE_AV) {
					voiceRecorder = new AVVoiceRecorder(MovieRecorder.this, recorderType);
					} else if (voiceType == VOICE_TYPE_RTMP) {
					voiceRecorder = new RtmpVoiceRecorder(MovieRecorder.this, recorderType);
					} else if (voiceType == 101) {
						voiceRecorder = new ShortVideoVoiceRecorder(MovieRecorder.this, recorderType);
					}
					// The voice recorder is restarted before the video side begins recording.
					voiceRecorder.restart();
					
					if (screenRecord) {
						screenRecorder.startRecord();
					} else {
						videoRecorder.startRecord();
					}
				} else {
					if (eventCallback != null) {
						eventCallback.onEvent(ERROR_ALREADY_RUNNING, "recorder already running");
						LogUtils.getInstance().info(TAG, "recorder already running");
					}
				}
			} catch (Exception e) {
				// Any failure during setup stops the recorders, deletes the partial file and
				// reports event 1.
				cancel();
				if (eventCallback != null) {
					eventCallback.onEvent(1, "start fail");
					LogUtils.getInstance().info(TAG, "start fail");
				}
				LogUtils.getInstance().verbose(TAG, e.getMessage());
			}
			}
			}
		}).start();
	}

	@Override
	public void setSize(int w, int h) {
		width = w;
		height = h;
	}

	@Override
	public void setQuality(int q) {
		bitRate = (q < MIN_BIT_RATE || q > MAX_BIT_RATE) ? MIN_BIT_RATE : q;
		LogUtils.getInstance().info(TAG, "videoRecord setbitRate " + bitRate);
	}

	@Override
	public void setMode(int m) {
		rotation = m;
	}

	@Override
	public void setState(int fps) {
		frameRate = fps;
	}

	@Override
	public int getState() {
		if (screenRecord) {
			return screenRecordHeight;
		} else {
			return height;
		}
	}

	@Override
	public void writeFrame(IAVFrame data) {
		// Only camera mode accepts pushed frames, because screen mode captures its own input.
		if (!screenRecord && videoRecorder != null) {
			videoRecorder.onDataArrived(data);
		}
	}

	@Override
	public void writeAudioFrame(IAVFrame data) {
		// The field is read once into a local, so the null check and the call use the same object
		// even if a stop thread clears the field in between.
		VoiceRecorderBase recorder = voiceRecorder;
		if (recorder != null) {
			// With the AV type (1) no audio frames are forwarded from here.
			if (voiceType == 101) {
				((ShortVideoVoiceRecorder) recorder).onDataArrived(data);
			} else if (voiceType == VOICE_TYPE_RTMP) {
				((RtmpVoiceRecorder) recorder).onDataArrived(data);
			}
		}
	}

	@Override
	public void writeVideoSample(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
		try {
			// Samples that arrive before both streams have started the muxer are dropped.
			if (isStarted()) {
				muxer.writeSampleData(videoTrackIndex, byteBuf, bufferInfo);
				LogUtils.getInstance().info(TAG, "writeVideoDataToMuxer, data size : " + bufferInfo.size);
			}
		} catch (Exception e) {
			LogUtils.getInstance().verbose(TAG, e.getMessage());
		}
	}

	@Override
	public int addVideoTrack(MediaFormat mediaFormat) {
		try {
			videoTrackIndex = muxer.addTrack(mediaFormat);
		} catch (Exception e) {
		LogUtils.getInstance().verbose(TAG, e.getMessage());
		}
		LogUtils.getInstance().info(TAG, "addVideoTrackToMuxer, track index: " + videoTrackIndex);
		return videoTrackIndex;
	}

	@Override
	public void writeAudioSample(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
		try {
			if (isStarted()) {
				muxer.writeSampleData(audioTrackIndex, byteBuf, bufferInfo);
				LogUtils.getInstance().info(TAG, "writeAudioDataToMuxer, data size : " + bufferInfo.size);
			}
		} catch (Exception e) {
			LogUtils.getInstance().verbose(TAG, e.getMessage());
		}
	}

	@Override
	public String stop() {
		// The path is returned immediately, while the recorders are stopped afterwards on a worker
		// thread.
		stopRecording(false);
		return recordFilePath;
	}

	@Override
	public void onVideoSizeChanged(int outputWidth, int outputHeight) {
		screenRecordWidth = outputWidth;
		screenRecordHeight = outputHeight;
		LogUtils.getInstance().info(TAG, "onRecordSizeChanged mScreenRecordWidth = " + screenRecordWidth
				+ ", mScreenRecordHeight = " + screenRecordHeight);
	}
	
	private MediaMuxer createMuxer(String dir) {
		MediaMuxer muxerTemp = null;
		try {
			// The directory is concatenated as given, so it needs a trailing separator. For
			// example, "/sdcard/rec/" yields "/sdcard/rec/shortvideo_" followed by a timestamp.
			recordFilePath = dir + "shortvideo_" + TimeUtil.getTimeStamp();
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
			muxerTemp = new MediaMuxer(recordFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
		} catch (IOException e) {
			LogUtils.getInstance().verbose(TAG, e.getMessage());
			// Only FileNotFoundException triggers the fallback; any other IOException returns
			// null, which start() reports as "create muxer error".
			if(e instanceof FileNotFoundException){
				recordFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/now/";
				String[] list = new File(recordFilePath).list(new FilenameFilter() {
					
					@Override
					public boolean accept(File dir, String filename) {
						return filename.startsWith("shortvideo_dir_");
					}
				});
				// The first listed "shortvideo_dir_" subfolder is reused; if there is none, a new
				// timestamped one is created.
				if(list != null && list.length > 0){
					recordFilePath += list[0] + "/shortvideo_" + TimeUtil.getTimeStamp();
				} else {
					recordFilePath += "/shortvideo_dir_" + TimeUtil.getTimeStamp();
					new File(recordFilePath).mkdirs();
					recordFilePath += "/shortvideo_" + TimeUtil.getTimeStamp();
				}
				try {
					muxerTemp = new MediaMuxer(recordFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
				} catch (IOException e1) {
					LogUtils.getInstance().verbose(TAG, e1.getMessage());
					muxerTemp = null;
				}
			}
		}
		return muxerTemp;
	}
	
	public class MovieRecorderReport {
		public void report(boolean success) throws Exception {
			throw new Exception("Unimplemented");
		}
	}

}
