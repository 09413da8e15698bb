/*
 * Sends files to a log server in fixed-size chunks. Each chunk is wrapped in a WnsCmdReportLog
 * request and posted over HTTP, and a backup server is tried when the primary one fails. Callers
 * can upload synchronously through uploadFile or queue the work on WnsThreadPool, with an optional
 * UploadCallback, and results are also fed into AccessCollector statistics. All callers share two
 * pieces of static state: proxyMode, which remembers the HTTP route that worked, and the last HTTP
 * error code, kept both globally and per thread.
 */
package com.tencent.wns.service.upload;

import android.text.TextUtils;

import com.tencent.base.data.Convert;
import com.tencent.base.os.Http;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.NetworkType;
import com.tencent.base.util.DataUtils;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.protocol.LogReportRequest;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.jce.QMF_LOG.LogInfo;
import com.tencent.wns.jce.QMF_LOG.WnsCmdReportLog;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.util.WupTool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WnsUploader {
	public static final String LOG_TAG = "WnsUploader";

	/**
	 * Chunk size in bytes (512 KiB); each chunk becomes one report request.
	 */
	public static final int BUFFER_SIZE = 524288;
	public static final int SUCCESS_CODE = 0;
	public static final int FAILURE_CODE = -1;

	/**
	 * Starts at NeverTry and is set to Direct or ViaProxy by the first successful post. After
	 * that, postData keeps using that route for every caller.
	 */
	public static volatile Http.HttpProxyMode proxyMode = Http.HttpProxyMode.NeverTry;
	public static int lastErrorCode = 0;

	/**
	 * Lets each pool thread read the code of its own latest request, since lastErrorCode can be
	 * overwritten by concurrent uploads.
	 */
	private static final ThreadLocal<Integer> threadErrorCode = new ThreadLocal<Integer>();

	/**
	 * Returns its argument so it can wrap Http.request inline.
	 */
	private static int recordErrorCode(int code) {
		lastErrorCode = code;
		threadErrorCode.set(code);
		return code;
	}

	public static int getLastErrorCode() {
		Integer code = threadErrorCode.get();
		// Falls back to the global value when this thread has not recorded a code yet.
		return code != null ? code : lastErrorCode;
	}

	/**
	 * Returns null only for null input. Otherwise it returns the file itself when usable, or
	 * uploadfile.err.txt in the log directory holding a description of the problem. A missing or
	 * unreadable path, an empty regular file, a size of 10485760 bytes or more, or a directory
	 * leads to that file. For a directory, the text lists each entry as D or F, R or -, then its
	 * size and name.
	 */
	public static File validateUploadFile(File file) {
		String error = null;
		if (null == file) {
			return null;
		}

		File logFile = WnsTracer.getLogDir();

		if (false == file.exists()) {
			error = "wns tips : file [" + file.getPath() + "] not exists";
		} else if (false == file.canRead()) {
			error = "wns tips : file [" + file.getPath() + "] can not access.";
		} else {
			if (file.isFile() && file.length() == 0) {
				error = "wns tips : file [" + file.getPath() + "] length = 0";
			} else if (file.length() >= 10 * 1024 * 1024) {
				error = "wns tips : file [" + file.getPath() + "] length = " + file.length() + " > " + 10 * 1024 * 1024 + " , is too large.";
			} else {
				if (file.isDirectory()) {
					StringBuilder filelist = new StringBuilder();
					filelist.append("Directory : " + file.getPath() + "\n" + "file list:\n\n");
					File[] files = file.listFiles();
					for (File subfile : files) {
						filelist.append((subfile.isDirectory() ? "D" : "F") + "\t" + (subfile.canRead() ? "R" : "-") + "\t"
								+ subfile.length() + "\t\t" + subfile.getName() + "\n");
					}
					error = filelist.toString();
				}
			}
		}

		if (TextUtils.isEmpty(error) == false) {
			WnsLog.error(LOG_TAG, "upload error.");

			// Any earlier error file is removed first, so the file holds only this error text.
			file = new File(logFile, "uploadfile.err.txt");
			if (file.exists()) {
				file.delete();
			}
			WnsTracer.writeToFile(file, error);
		}

		return file;
	}

	public static File prepareUploadFile(File file) {
		file = validateUploadFile(file);
		return file;
	}

	/**
	 * Records a statistic for the command feedback.uploadfile with the given code, which is also
	 * called with SUCCESS_CODE after successful sends. It then collects and uploads the pending
	 * statistics right away.
	 */
	public static void reportUploadError(long uin, int errorcode) {
		// 日志收集
		Statistic stat = AccessCollector.getInstance().obtainStatistic();
		stat.set(9, uin);
		stat.set(10, "feedback.uploadfile");
		stat.set(12, 1);
		stat.set(11, errorcode);
		stat.set(17, "");
		stat.set(13, 0);
		stat.set(14, 0);
		stat.set(15, "N/A");
		stat.set(16, "0");
		stat.set(18, 0);

		AccessCollector.getInstance().collect(stat);
		AccessCollector.getInstance().collect();

		AccessCollector.getInstance().upload();
	}

	/**
	 * Returns true in every shown path, so only the callback tells whether the upload worked. A
	 * valid file is uploaded on a pool thread with batchId 0, which makes uploadFile assign a
	 * batch from the current time. The callback then runs on that pool thread.
	 */
	public static boolean uploadFileWithCallback(final long uin, final String server, final File file, final String feedbackTitle, final String feedback, final String category,
			final String backupServer, final UploadCallback uploadCallback) {
		// A bad file is reported and answered with false here, and no upload is
		// queued.
		if (null == file || false == file.exists() || file.length() == 0) {
			reportUploadError(uin, FAILURE_CODE);
			if (null != uploadCallback) {
				uploadCallback.onUploadResult(false);
			}
			return true;
		}

		WnsThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				boolean ret = WnsUploader.uploadFile(uin, server, file, feedbackTitle, feedback, category, backupServer, 0, "");
				if (ret) {
					reportUploadError(uin, SUCCESS_CODE);
				} else {
					int lastErrorCode = getLastErrorCode();
					reportUploadError(uin, lastErrorCode);
				}

				if (null != uploadCallback) {
					uploadCallback.onUploadResult(ret);
				}
			}
		});
		return true;
	}

	/**
	 * Returns false only for a null file; any other file is queued and its result is only logged.
	 * The queued task validates first, so a bad path uploads the error text file instead. Title
	 * and category still use the original name, as in uploadfile_app.log.
	 */
	public static boolean uploadFileAsync(final long uin, final String server, final String backupServer, final File file, final long batchId, final String attachInfo) {
		if (null == file) {
			WnsLog.error(LOG_TAG, "uploadFileAsync file object is null");
			return false;
		}

		WnsThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				File uploadFile = prepareUploadFile(file);
				if (null == uploadFile) {
					WnsLog.error(LOG_TAG, "prepare upload file fault.");
					return;
				}

				boolean ret = uploadFile(uin, server, uploadFile, file.getName(), "", "uploadfile_" + file.getName(), backupServer, batchId, attachInfo);
				if (false == ret) {
					WnsLog.error(LOG_TAG, "uplaod file fault.");
					return;
				}

				return;
			}
		});

		return true;
	}

	/**
	 * Blocks the calling thread. A batchId of 0 becomes the current time in seconds and is shared
	 * by every chunk. Each chunk carries the full file size and its offset; 1200000 bytes with
	 * full reads gives chunks of 524288 at 0, 524288 at 524288 and 151424 at 1048576. Sending
	 * stops with false at the first failed chunk or when the network type differs from the one
	 * seen at the start.
	 */
	public static boolean uploadFile(long uin, String server, File file, String feedbackTitle, String feedback, String category, String backupServer, long batchId, String attachInfo) {
		boolean bRet = false;

		if (null == file || false == file.exists() || file.length() == 0) {
			reportUploadError(uin, FAILURE_CODE);
			return false;
		}
		long uFileSize = file.length();

		if (batchId == 0) {
			batchId = System.currentTimeMillis() / 1000;
		}

		WnsLog.warn(LOG_TAG, "uploadFile svr = " + server + ", batchid = " + batchId + ", attachinfo = " + attachInfo);

		BufferedInputStream fis = null;
		long totalSend = 0;
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			fis = new BufferedInputStream(new FileInputStream(file));

			NetworkType networkType = NetworkDash.getType();
			if (null == networkType) {
				networkType = NetworkType.NONE;
			}

			int readsize = 0;
			while (-1 != (readsize = fis.read(buffer, 0, BUFFER_SIZE))) {
				if (networkType != NetworkDash.getType()) {
					WnsLog.warn(LOG_TAG, "Network switching, cancel the file send ~_~!, [" + networkType + "->" + NetworkDash.getType() + "]");
					bRet = false;
					break;
				}


				// Copies exactly readsize bytes, so a short last chunk does not carry leftover
				// bytes from the previous read.
				byte[] sendBuffer = new byte[readsize];
				System.arraycopy(buffer, 0, sendBuffer, 0, readsize);
				bRet = sendLogReport(server, backupServer, uin, sendBuffer, sendBuffer.length, feedbackTitle, feedback, category, batchId, attachInfo, uFileSize, totalSend);
				// The result of every chunk is reported as a statistic, using this thread's last
				// HTTP code on failure.
				if (bRet) {
					reportUploadError(uin, SUCCESS_CODE);
				} else {
					reportUploadError(uin, getLastErrorCode());
				}

				if (false == bRet) {
					break;
				}
				totalSend += sendBuffer.length;
			}

			return bRet;
		} catch (IOException uiee) {
			WnsTracer.trace(8, LOG_TAG, "", uiee);
		} finally {
			DataUtils.closeQuietly(fis);
		}
		return false;
	}

	/**
	 * True when either post succeeds; a null backup means only one attempt is made.
	 */
	public static boolean postWithFallback(String server, String backupServer, String method, byte[] body) {
		// 先试一发主域名
		boolean bRet = postData(server, null, method, body);
		if (false == bRet && backupServer != null) {
			// 主域名不成功再试备份域名
			bRet = postData(backupServer, null, method, body);
		}
		return bRet;
	}

	/**
	 * Builds a one-entry log list holding this chunk and its offset, plus the client QUA, the
	 * version and the account UID in raw and hex form. The list is encoded with WupTool and
	 * wrapped in a LogReportRequest before posting. Any exception is traced and turns into false.
	 */
	public static boolean sendLogReport(String service, String backupServer, long uin, byte[] binaryData, int binarySize, String feedbackTitle, String feedback, String category, long batchId, String attachInfo, long totalSize, long offset) {
		WnsCmdReportLog cmdlog = null;
		try {
			cmdlog = new WnsCmdReportLog();
			cmdlog.loglist = new ArrayList<LogInfo>();

			LogInfo loginfo = new LogInfo();
			loginfo.time = 0;
			loginfo.uin = (int) uin;
			loginfo.hint1 = 0;
			loginfo.hint2 = 0;
			loginfo.loglevel = 0;
			loginfo.log_detail = "";
			loginfo.log_binary_detail = binaryData;
			loginfo.offset = (int) offset;
			cmdlog.loglist.add(loginfo);
			cmdlog.qua = WnsGlobal.getClient().getQUA();
			cmdlog.plat = 2;
			cmdlog.version = (short) (WnsGlobal.getClient().getVersionCode());

			cmdlog.size = cmdlog.loglist.size();

			cmdlog.UID = TicketDB.getUid(uin);
			cmdlog.sUID = Convert.bytesToHexString(cmdlog.UID);
			cmdlog.sFeedbackTitle = feedbackTitle;
			cmdlog.sFeedback = feedback;
			cmdlog.category = category;


			cmdlog.total_size = (int)totalSize;
			cmdlog.attach_info = attachInfo;
			cmdlog.batchid = batchId;

			// uin, data, bEncrypt, bUseRsaEncrypt
			LogReportRequest request = new LogReportRequest(uin, WupTool.encodeWup(cmdlog), true, false);

			byte[] encode = request.getSendBuffer(0, true);
			return postWithFallback(service, backupServer, "POST", encode);
		} catch (Exception e) {
			WnsTracer.trace(8, LOG_TAG, "", e);
		}
		return false;
	}

	/**
	 * 上报log
	 *
	 * @param server 服务器地址
	 * @param host 服务器地址对应的域名，可为空
	 * @param protocol 请求方法
	 * @param entity 数据包
	 * @return 是否发送成功
	 */
	public static boolean postData(String server, String host, String protocol, byte[] entity) {
		boolean ret = false;
		// With NeverTry, the direct request goes first and success fixes Direct. If it fails and
		// the device has a proxy, one attempt through Http.HttpProxy.DEFAULT follows and fixes
		// ViaProxy if it works. Example: direct fails and the proxy succeeds, so later calls go
		// straight through the proxy. Timeouts are 60000 ms, and the code of each attempt is
		// recorded.
		switch (proxyMode) {
		case NeverTry: {
			ret = Http.isSuccess(recordErrorCode(Http.request(server, protocol, entity, false, null, 60000, 60000, host)));
			if (ret) {
				proxyMode = Http.HttpProxyMode.Direct;

				break;
			}

			// direct connection failed, try once via proxy
			if (NetworkDash.hasProxy()) {
				ret = Http.isSuccess(recordErrorCode(Http.request(server, protocol, entity, false, Http.HttpProxy.DEFAULT, 60000, 60000, host)));
				if (ret) {
					proxyMode = Http.HttpProxyMode.ViaProxy;
				}
			}
			break;
		}
		case Direct: {
			ret = Http.isSuccess(recordErrorCode(Http.request(server, protocol, entity, false, null, 60000, 60000, host)));
			break;
		}
		case ViaProxy: {
			ret = Http.isSuccess(recordErrorCode(Http.request(server, protocol, entity, false, Http.HttpProxy.DEFAULT, 60000, 60000, host)));
			break;
		}
		}
		return ret;
	}

}
