/*
 * Uploads the trace log for a time window as a background task and passes the outcome to an
 * optional UploadCallback. A constructor stores the parameters and normalizes the window, and
 * start() queues the object on WnsThreadPool. run() then asks WnsTracer to build a log file for
 * the window and sends it through WnsUploader.uploadFile. The static upload helpers build the task
 * and start it in one call.
 */
package com.tencent.wns.service.upload;

import com.tencent.base.os.WnsThreadPool;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.debug.WnsTracer;

import java.io.File;

public class WnsTraceUpload implements Runnable {

	public static final String LOG_TAG = "TraceSender";
	public long uin = 999;
	public String server;
	public String backupServer;
	public String feedbackTitle;
	public String feedback;
	public String category;
	/**
	 * Optional; when it is null, run() finishes without reporting its result.
	 */
	public UploadCallback callback;
	public long endTime = -1;
	public long startTime = -1;
	public int mode = -1;
	public long batchId = 0;
	public String name; // attach info


	public WnsTraceUpload(long uin, String server, String backupServer, long startTime,
			long endTime, int mode, long batchId, String attachInfo) {
		this.uin = uin;
		this.server = server;
		this.backupServer = backupServer;
		this.startTime = startTime;
		this.endTime = endTime;
		this.mode = mode;
		this.batchId = batchId;
		this.name = attachInfo;
		normalizeTimeRange();
	}

	public WnsTraceUpload(long uin, String server, String backupServer, long startTime,
			long endTime, int mode, String feedbackTitle, String feedback, int type, String category, long batchId, String attachInfo,
			UploadCallback callback) {
		this.uin = uin;
		this.server = server;
		this.backupServer = backupServer;
		this.startTime = startTime;
		this.endTime = endTime;
		this.mode = mode;
		this.feedbackTitle = feedbackTitle;
		this.feedback = feedback;
		this.callback = callback;
		this.category = category;
		this.batchId = batchId;
		this.name = attachInfo;
		normalizeTimeRange();
	}

	/**
	 * Reversed bounds are swapped first. After that, a non-positive end becomes the current time
	 * and a non-positive start becomes one day (86400000 ms) before the end. Example: start -1 and
	 * end -1 give end = now and start = now - 86400000. Setters called later do not repeat this
	 * step.
	 */
	private void normalizeTimeRange() {
		if (this.startTime > this.endTime) {
			long tmp = this.endTime;
			this.endTime = this.startTime;
			this.startTime = tmp;
		}
		long curTime = System.currentTimeMillis();
		if (this.endTime <= 0) {
			this.endTime = System.currentTimeMillis();
		}
		if (this.startTime <= 0) {
			this.startTime = this.endTime - 86400000L;
		}
	}

	public static void upload(long uin, String server, String backupServer, long startTime,
			long endTime, int mode, long batchId, String attachInfo) {
		WnsTraceUpload task = new WnsTraceUpload(uin, server, backupServer, startTime, endTime, mode, batchId, attachInfo);
		task.start();
	}

	public static void uploadWithCallback(long uin, String server, String backupServer, long startTime,
			long endTime, int mode, String feedbackTitle, String feedback, int type, String category, long batchId, String attachInfo,
			UploadCallback callback) {
		WnsTraceUpload task = new WnsTraceUpload(uin, server, backupServer, startTime, endTime, mode, feedbackTitle, feedback,
				type, category, batchId, attachInfo, callback);
		task.start();
	}


	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public String getBackupServer() {
		return backupServer;
	}
	public void setBackupServer(String backupServer) {
		this.backupServer = backupServer;
	}


	public long getUin() {
		return uin;
	}


	public void setUin(long uin) {
		this.uin = uin;
	}


	public long getStartTime() {
		return startTime;
	}


	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}


	public int getMode() {
		return mode;
	}


	public void setMode(int mode) {
		this.mode = mode;
	}


	public long getEndTime() {
		return endTime;
	}


	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getBatchId() {
		return batchId;
	}

	public void setBatchId(long batchId) {
		this.batchId = batchId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns at once, because run() and the callback execute on a pool thread rather than the
	 * caller's thread.
	 */
	public void start() {
		WnsThreadPool.getInstance().execute(this);
	}

	@Override
	public void run() {
		WnsLog.info(LOG_TAG, "BEGIN TraceUpload of " + this.getUin() + " with SERVER = " + server);
		// WnsTracer receives the end time and the window length. Math.abs keeps the length
		// non-negative even if setters later placed the start after the end.
		File uploadFile = WnsTracer.prepareLogFile(this.getEndTime(), Math.abs(this.getEndTime() - this.getStartTime()));
		WnsLog.info(LOG_TAG, String.format("Upload LogTime from [%s] to [%s]", WnsTracer.formatTime(this.getEndTime()), WnsTracer.formatTime(this.getStartTime())));
		// A null, absent or empty log file skips the network step and reports false to the
		// callback.
		if (null == uploadFile || !uploadFile.exists() || uploadFile.length() == 0) {
			WnsLog.error(LOG_TAG, "END TraceUpload of " + this.getUin() + " With File Error : " + uploadFile);
			if (null != callback) {
				callback.onUploadResult(false);
			}
		} else {
			// feedbackTitle, feedback and category stay null when the shorter constructor was
			// used.
			boolean bSent = WnsUploader.uploadFile(this.uin, this.getServer(), uploadFile, this.feedbackTitle, this.feedback, this.category, this.getBackupServer(), this.getBatchId(), this.getName());
			if (null != callback) {
				callback.onUploadResult(bSent);
			}
		}
	}
}
