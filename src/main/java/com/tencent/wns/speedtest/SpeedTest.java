/*
 * Runs a reachability and latency test against a list of server addresses and reports each result
 * through SessionManager. startTest asks SessionManager for an address list, unless a test is
 * already running or the last one is recent enough. testIpList turns each entry into a report
 * record and tests them one after another on a WnsThreadPool worker. For each address, testIp
 * first tries a raw socket exchange, then HTTP POST directly, then HTTP POST through the system
 * proxy. The time of the last success and whether it succeeded are kept in SharedPreferences, and
 * isTestExpired uses them to decide when the next test may run.
 */
package com.tencent.wns.speedtest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.Settings;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.LANRITIX.WnsReportTestIpInfo;
import com.tencent.wns.jce.LANRITIX.WnsSpeedLatencyInfo;
import com.tencent.wns.jce.LANRITIX.WnsSpeedTestIpInfo;
import com.tencent.wns.session.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Most tuning values are public mutable fields: testIpList overwrites mConnTimeout, mReqTimeout
 * and mMaxPacketSize from the settings every time it runs.
 */
public class SpeedTest {
	// 连接默认超时时间30s
	public long mConnTimeout = 30000;

	// 请求发送默认超时时间20s
	public long mReqTimeout = 20000;

	// 默认最大包的存放读取包的缓冲区大小
	public int mReadBufferSize = 26;

	// 读取长度字段偏移量。
	public int mLengthOffset = 4;

	// 客户端ip偏移量
	public int mClientIpOffset = 18;

	// 读取循环控制次数
	public int mReadCountTimes = 3;

	public String mTag = SpeedTest.class.getName();

	/**
	 * Lazily created by getInstance; the constructor needs Global's base context, so the first
	 * call must come after that context is available.
	 */
	public static SpeedTest mInstance = null;

	/**
	 * Proxy endpoint taken from the system settings; the host may be null and the port -1 when
	 * they cannot be read.
	 */
	public class ProxyInfo {
		public String mProxyIP;
		public int mProxyPort;

		public ProxyInfo(String ip, int port) {
			mProxyIP = ip;
			mProxyPort = port;
		}
	}

	// 一次读操作的状态
	public enum TestState {
		UNKNOW, CONNECT, WRITE, READ;
	}

	/**
	 * NotDone before any run, InProgress from startTest until setTaskState is called, then Done or
	 * whatever state the caller passes.
	 */
	public enum TaskState {
		NotDone, InProgress, Done;
	}

	/**
	 * Used by the worker in testIpList to run each test on the shared instance.
	 */
	public static void runTestIp(SpeedTest speedTest, WnsReportTestIpInfo reportTestIpInfo) {
		speedTest.testIp(reportTestIpInfo);
	}

	/**
	 * Fixed 32-byte request sent to every address: bytes 4 to 7 hold the total length (0x20 = 32),
	 * and the same first four bytes are searched for in HTTP replies by readHttpResponse.
	 */
	public static byte[] testPacket = { 0x77, 0x6E, 0x73, 0x00, // 包头

			// 包长度 32
			0x00, 0x00, 0x00, (byte) 0x20,

			0x02, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x01, 0x00, 0x02, 0x00, 0x00,

			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,

	};

	private byte[] getTestPacket() {
		return testPacket;
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances, which would
	 * register the signal listener twice.
	 */
	public static synchronized SpeedTest getInstance() {
		if (mInstance == null)
			mInstance = new SpeedTest();

		return mInstance;
	}

	/**
	 * Returns null when NetworkDash reports no proxy; testProxySocket then treats the call as a
	 * direct HTTP connection.
	 */
	private ProxyInfo getProxyInfo() {
		if (NetworkDash.hasProxy()) {
			return new ProxyInfo(getProxyHost(), getProxyPort());
		}
		return null;
	}

	/**
	 * Below API level mSdkSdk (11) this uses the old Proxy API; otherwise it reads the
	 * http.proxyPort system property.
	 */
	public int getProxyPort() {
		int port = -1;

		if (Build.VERSION.SDK_INT < mSdkSdk) {
			port = Proxy.getDefaultPort();
		} else {
			String portStr = System.getProperty("http.proxyPort");
			try {
				// A missing property reaches parseInt as null and throws NumberFormatException, so
				// the method returns -1 in that case.
				port = Integer.parseInt(portStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return port;
	}

	/**
	 * The mobile value is whatever the listener stored last; it stays 0 until the first signal
	 * callback arrives.
	 */
	public String getSignalInfo() {
		if (NetworkDash.isWifi()) {
			return getWifiInfo();
		}
		return "[ MOBILE SIGNAL = " + mSignalStrength + "]";
	}

	/**
	 * Produces text such as "[3, ssid, 72 Mbps]", or "[-]" when no WifiManager or no connection
	 * info is available.
	 */
	public String getWifiInfo() {
		WifiManager tWifiMgr = (WifiManager) Global.getBaseContext().getSystemService(Context.WIFI_SERVICE);
		if (tWifiMgr == null) {
			return "[-]";
		}
		WifiInfo tWifiInfo = tWifiMgr.getConnectionInfo();
		if (tWifiInfo == null) {
			return "[-]";
		}

		String tSsid = tWifiInfo.getSSID();
		// Maps the RSSI onto 5 buckets, so the level is 0 to 4.
		String tWifiSignal = String.valueOf(WifiManager.calculateSignalLevel(tWifiInfo.getRssi(), 5));
		String tLinkSpeed = String.valueOf(tWifiInfo.getLinkSpeed()) + " Mbps";
		StringBuffer sb = new StringBuffer();
		sb.append('[').append(tWifiSignal).append(", ").append(tSsid).append(", ").append(tLinkSpeed).append(']');
		return sb.toString();
	}

	public final String mDateFormat = "yyyy-MM-dd";

	/**
	 * Default wait after a successful test; isTestExpired uses it when the setting
	 * TraceSucReportInterval is missing or not positive.
	 */
	public long mReportSucTestIpTime = 1 * 24 * 60 * 60 * 1000; // 测速间隔24小时

	public long mReportFailTestIpTime = 1 * 60 * 60 * 1000; // 测速间隔1小时

	/**
	 * Returns true when a new test may run. Any test older than the success interval has expired.
	 * If the last test succeeded, it has not. A failed test expires after the shorter failure
	 * interval. For example, with the default intervals and a failure 90 minutes ago, 5,400,000 ms
	 * is more than 3,600,000 ms, so the method returns true.
	 */
	public boolean isTestExpired() {
		long sucReportInterval = mReportSucTestIpTime;
		long failReportInterval = mReportFailTestIpTime;

		Settings configItem = ConfigManager.getInstance().getSettings();
		if (configItem != null) {
			sucReportInterval = configItem.getLong("TraceSucReportInterval");
			// A missing or non-positive setting falls back to the field default, so a bad
			// configuration cannot make every call report expired.
			if (sucReportInterval <= 0) {
				sucReportInterval = mReportSucTestIpTime;
			}

			failReportInterval = configItem.getLong("TraceFailReportInterval");
			if (failReportInterval <= 0) {
				failReportInterval = mReportFailTestIpTime;
			}
		}

		// abs keeps the gap positive if the clock was set back since mSucTestIpReportTime was
		// recorded.
		long timeInterval = Math.abs(System.currentTimeMillis() - mSucTestIpReportTime);

		if (timeInterval > sucReportInterval) {
			WnsLog.i(mTag, "IP test [time expired]");
			return true;
		} else {
			WnsLog.i(mTag, "IP test [NO expired]");
		}

		// Only reached when the success interval has not yet passed.
		if (mSuccessTestIpRequest == true) {
			return false;
		} else {
			timeInterval = Math.abs(System.currentTimeMillis() - mSucTestIpReportTime);
			return (timeInterval > failReportInterval);
		}
	}

	public PhoneStateListener stateListener = null;

	{
		// Instance initializers run before the constructor body, so stateListener already exists
		// when the constructor registers it.
		stateListener = new PhoneStateListener() {
			@SuppressLint("NewApi")
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				mSignalStrength = signalStrength.getGsmSignalStrength();
				super.onSignalStrengthsChanged(signalStrength);
			}
		};
	}
	public TelephonyManager mTm = null;

	public String mPrefsName = "speed_test";

	public String mPrefsDateKey = "speed_test_date";

	public String mPrefsResultKey = "speed_test_date_result";

	public int mSignalStrength = 0;

	public int mSdkSdk = 11;
	public long mSucTestIpReportTime = 0;
	public boolean mSuccessTestIpRequest = true;

	/**
	 * Registers for signal updates and loads the last recorded test time and result; with no
	 * stored data the time is 0, which makes isTestExpired return true on first use.
	 */
	public SpeedTest() {

		mTm = (TelephonyManager) Global.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The listener stays registered for the life of the instance; nothing here unregisters it.
		mTm.listen(stateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		SharedPreferences tPre = Global.getBaseContext().getSharedPreferences(mPrefsName, 0);
		mSucTestIpReportTime = tPre.getLong(mPrefsDateKey, 0);
		mSuccessTestIpRequest = tPre.getBoolean(mPrefsResultKey, true);
	}

	/**
	 * Volatile because startTest reads it while setTaskState may write it from another thread.
	 */
	public volatile TaskState mTaskState = TaskState.NotDone;

	/**
	 * Only Done is written to SharedPreferences, with the current time and a true result. Any
	 * other state updates the fields in memory only, so after a restart the constructor reloads
	 * the last successful run.
	 */
	public void setTaskState(TaskState pState) {
		if (pState == TaskState.Done) {
			String tFileName = mPrefsName;
			SharedPreferences tPre = Global.getBaseContext().getSharedPreferences(tFileName, 0);
			SharedPreferences.Editor tEditor = tPre.edit();

			mSuccessTestIpRequest = true;
			mSucTestIpReportTime = System.currentTimeMillis();

			tEditor.putLong(mPrefsDateKey, mSucTestIpReportTime);
			tEditor.putBoolean(mPrefsResultKey, mSuccessTestIpRequest);
			tEditor.commit();
			mTaskState = TaskState.Done;
			WnsLog.i(mTag, "IP test success");
		} else {
			// Recording the failure time here lets isTestExpired hold the next attempt back for
			// the failure interval.
			mTaskState = pState;
			mSuccessTestIpRequest = false;
			mSucTestIpReportTime = System.currentTimeMillis();
			WnsLog.i(mTag, "IP test fail");
		}
	}

	/**
	 * Synchronized, and the check sets InProgress before the request goes out, so overlapping
	 * calls do not request the list twice. mTaskState leaves InProgress only through setTaskState.
	 */
	public synchronized void startTest(long appId, byte apn) {
		if (mTaskState == TaskState.InProgress) {
			WnsLog.i(mTag, "ip list is testing");
			return;
		}

		// Marks the task Done without testing when the previous result is still fresh.
		if (!isTestExpired()) {
			mTaskState = TaskState.Done;
			WnsLog.i(mTag, "ip test no time expired");
			return;
		}

		mTaskState = TaskState.InProgress;

		SessionManager sm = SessionManager.getInstance();
		sm.requestSpeedTestIpList(appId, apn);
	}

	/**
	 * Returns 0 when the buffer is shorter than mHeadLength + mBodyLength (224), or when the
	 * length field at offset + mLengthOffset is 0 or larger than mMaxPacketSize; otherwise it
	 * returns that length.
	 */
	public int getPacketLength(byte[] recvData, int offset) {
		WnsLog.d(mTag, "readHead recvData");

		if (recvData.length < mHeadLength + mBodyLength) {
			return 0;
		}

		int length = Convert.bytesToInt(recvData, offset + mLengthOffset);

		if (length == 0 || length > mMaxPacketSize)
			return 0;

		return length;
	}

	// 判断是否为WNS包头
	public boolean isWnsPacket(byte[] wnsPacket) {
		// Matching is case-insensitive for the three letters; the fourth character must be 0.
		String wnsPackeStr;

		if (wnsPacket == null) {
			return false;
		}
		// Decoded with the platform default charset; the bytes come from a 26-byte read buffer, so
		// there are enough characters for the four-character substring below.
		wnsPackeStr = new String(wnsPacket);

		wnsPackeStr = wnsPackeStr.substring(0, 4).toUpperCase();
		if (wnsPacket != null && wnsPackeStr.charAt(0) == 'W' && wnsPackeStr.charAt(1) == 'N'
				&& wnsPackeStr.charAt(2) == 'S' && wnsPackeStr.charAt(3) == 0x00) {
			return true;
		}
		return false;
	}

	// 测试IP并上报列表
	public synchronized void testIpList(long pAppId, byte pApn, ArrayList<WnsSpeedTestIpInfo> pSpeedTestList) {
		// 读取服务器下发连接超时和请求超时
		Settings tConfigItem = ConfigManager.getInstance().getSettings();
		// Each limit falls back to its default (30 s connect, 20 s request, 2 MB packet) when the
		// setting is not positive.
		if (null != tConfigItem) {
			mConnTimeout = tConfigItem.getLong("TestSpeedConnTime", 30 * 1000);
			mConnTimeout = mConnTimeout > 0 ? mConnTimeout : 30 * 1000;
			mReqTimeout = tConfigItem.getLong("TestSpeedReqTimeOut", 20 * 1000);
			mReqTimeout = mReqTimeout > 0 ? mReqTimeout : 20 * 1000;
			mMaxPacketSize = tConfigItem.getLong("MaxPacketSize", 2 * 1024 * 1024);
			mMaxPacketSize = mMaxPacketSize > 0 ? mMaxPacketSize : 2 * 1024 * 1024;
		}
		// Filled and then reported by the worker only; the caller's list is cleared below, so
		// results travel through this copy.
		final ArrayList<WnsReportTestIpInfo> tTempList = new ArrayList<WnsReportTestIpInfo>();
		try {
			for (WnsSpeedTestIpInfo tIpInfo : pSpeedTestList) {
				WnsReportTestIpInfo tWnsReportTestIpInfo = new WnsReportTestIpInfo();
				// Each record starts as RET_FAIL with zero latencies, so an entry whose test
				// throws before setting a code is still reported as a failure.
				tWnsReportTestIpInfo.setRetCmd(RET_FAIL);
				tWnsReportTestIpInfo.setApn(pApn);
				tWnsReportTestIpInfo.setDomain(tIpInfo.getDomain());
				tWnsReportTestIpInfo.setIp(tIpInfo.getIp());
				tWnsReportTestIpInfo.setPort(tIpInfo.getPort());
				tWnsReportTestIpInfo.setSignal(getSignalInfo());
				tWnsReportTestIpInfo.latencyInfo = new WnsSpeedLatencyInfo(0, 0, 0, 0);
				tTempList.add(tWnsReportTestIpInfo);
			}
		} catch (Exception e) {
			WnsLog.logThrowable(mTag, "init WnsReportTestIpInfo fail", e);
		}

		// Clearing the caller's list is safe because the worker only reads tTempList.
		pSpeedTestList.clear();

		// Addresses are tested one at a time on a single pool task, and everything is reported in
		// one call after the last test finishes.
		WnsThreadPool.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				Log.i(mTag, "speed test begin size = " + tTempList.size());
				for (WnsReportTestIpInfo tInfo : tTempList) {
					try {
						runTestIp(SpeedTest.this, tInfo);
					} catch (Exception e) {
						WnsLog.d(mTag, "speed test fail");
					}
				}
				Log.i(mTag, "speed test end and report speed test result ");
				SessionManager sm = SessionManager.getInstance();

				// Reports every record, including failed ones, each carrying its own code and
				// latencies.
				sm.reportSpeedTestResult(pAppId, tTempList);
				tTempList.clear();

			}
		});

	}

	/**
	 * Stops at the first method that returns true. When no proxy is configured, the third step
	 * repeats the direct HTTP attempt, because getProxyInfo returns null.
	 */
	private void testIp(WnsReportTestIpInfo pReportTestIpInfo) {
		if (pReportTestIpInfo == null)
			return;

		// 先无代理测试连接
		if (testDirectSocket(pReportTestIpInfo, getTestPacket())) {
			return;
		}

		// HTTP方式直连
		if (testProxySocket(pReportTestIpInfo, getTestPacket(), null)) {
			return;
		}

		// HTTP方式通过代理连接
		testProxySocket(pReportTestIpInfo, getTestPacket(), getProxyInfo());
	}

	/**
	 * Connects to the address, or to the domain when ip is 0, and sends pSend. It reads a 26-byte
	 * head and accepts only a reply that starts like a WNS packet, then reads the rest of the
	 * body. The four timings are written into latencyInfo as each step completes.
	 */
	private boolean testDirectSocket(WnsReportTestIpInfo pReportTestIpInfo, byte[] pSend) {
		boolean tRet = true;
		TestState tState = TestState.UNKNOW;
		Socket tSocket = new Socket();

		// A null payload fails the test without connecting.
		if (pSend == null) {
			try {
				tSocket.close();
			} catch (IOException e1) {
				WnsLog.logThrowable(mTag, "close socket fail", e1);
			}
			return false;
		}

		// The catch order matters: UnknownHostException, SocketTimeoutException and
		// SocketException are all IOException subclasses, so they must come before the IOException
		// catch to get their own codes.
		try {
			String tServerIP = Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip));
			WnsLog.i(mTag, "speed test IP = " + tServerIP + " Domain = " + pReportTestIpInfo.domain + " port = "
					+ pReportTestIpInfo.port);

			long readBeginTime = System.currentTimeMillis();
			InetSocketAddress tSocetAddress = null;
			// A non-zero ip is used directly, and its dotted form must pass isIpAddress; with ip 0
			// the domain is resolved through DNS.
			if (pReportTestIpInfo.ip != 0) {
				if (!isIpAddress(tServerIP)) {
					return false;
				}
				tSocetAddress = new InetSocketAddress(InetAddress.getByAddress(Convert.intToBytes(pReportTestIpInfo.ip)),
						pReportTestIpInfo.port);
			} else {
				tSocetAddress = new InetSocketAddress(InetAddress.getByName(pReportTestIpInfo.domain),
						pReportTestIpInfo.port);
			}

			// tState records the current stage so that rewriteTestResult can map a socket or I/O
			// failure to the matching error code.
			tState = TestState.CONNECT;
			tSocket.connect(tSocetAddress, (int) mConnTimeout);
			pReportTestIpInfo.latencyInfo.conect = System.currentTimeMillis() - readBeginTime;
			// 设置超时
			tSocket.setSoTimeout((int) mReqTimeout);

			// Writing uses the read timeout set just above; connect has its own mConnTimeout
			// limit.
			OutputStream tOutput = tSocket.getOutputStream();
			tState = TestState.WRITE;
			readBeginTime = System.currentTimeMillis();
			tOutput.write(pSend);
			tOutput.flush();
			pReportTestIpInfo.latencyInfo.upstream = System.currentTimeMillis() - readBeginTime;

			int totalRead = 0;
			// mReadBufferSize (26) covers the header plus the client IP, which is read as 4 bytes
			// at mClientIpOffset 18 and ends at byte 22.
			byte[] recvData = new byte[mReadBufferSize];

			InputStream tInStream = tSocket.getInputStream();
			int retryTime = 0;
			readBeginTime = System.currentTimeMillis();
			// retryTime is shared with the body loop below. Once it passes mReadCountTimes (3),
			// the next read fails the test, so both loops together get at most four counted reads.
			do {
				tState = TestState.READ;
				int dataLen = tInStream.read(recvData, totalRead, mReadBufferSize - totalRead);
				pReportTestIpInfo.latencyInfo.accepy = System.currentTimeMillis() - readBeginTime;
				// A read of -1 means the peer closed the connection before the full head arrived.
				if (dataLen < 0 || retryTime > mReadCountTimes) {
					WnsLog.w(mTag, "handleRead read package length = " + dataLen);
					pReportTestIpInfo.setRetCmd(RET_READ_ERROR);
					return false;
				}
				retryTime++;
				totalRead += dataLen;
			} while (totalRead < mReadBufferSize);

			// An HTTP reply on the raw port means something between the client and the server
			// answered over HTTP, so the direct test is marked as failed.
			if (isHttpPacket(recvData)) {
				pReportTestIpInfo.setRetCmd(RET_READ_ERROR);
				return false;
			}

			// A reply that is neither HTTP nor WNS falls through to RET_READ_ERROR below.
			if (isWnsPacket(recvData)) {
				int bodyLen = Convert.bytesToInt(recvData, mLengthOffset);
				// Protects against allocating an oversized body buffer from a bad length field.
				if (bodyLen > mMaxPacketSize) {
					pReportTestIpInfo.setRetCmd(RET_BAD_LENGTH);
					return false;
				}
				// The server echoes the client's address at a fixed offset in the head, and it is
				// stored on the report.
				pReportTestIpInfo.clientip = Convert.bytesToInt(recvData, mClientIpOffset);
				// bodyLen is the full packet length including the 26 bytes already read, so
				// reading continues from totalRead.
				byte[] body = new byte[bodyLen];
				System.arraycopy(recvData, 0, body, 0, totalRead);
				do {
					int dataLen = tInStream.read(body, totalRead, bodyLen - totalRead);
					if (dataLen < 0 || retryTime > mReadCountTimes) {
						WnsLog.w(mTag, "handleRead read package length = " + dataLen);
						pReportTestIpInfo.setRetCmd(RET_READ_ERROR);
						return false;
					}
					retryTime++;
					totalRead += dataLen;
				} while (totalRead < bodyLen);
				pReportTestIpInfo.latencyInfo.downstram = System.currentTimeMillis() - readBeginTime;
				pReportTestIpInfo.setRetCmd(RET_OK);
				tSocket.close();
				return true;

			}
			pReportTestIpInfo.setRetCmd(RET_READ_ERROR);
			return false;

		} catch (UnknownHostException ue) {
			// UnknownHostException comes from DNS lookup, before any connection is made.
			pReportTestIpInfo.setRetCmd(RET_UNKNOW_HOST);
			WnsLog.logThrowable(mTag,
					"IP:" + Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip)) + " port = " + pReportTestIpInfo.port, ue);
			tRet = false;
		} catch (SocketTimeoutException ste) {
			pReportTestIpInfo.setRetCmd(RET_CONNECT_ERROR);
			WnsLog.logThrowable(mTag,
					"IP:" + Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip)) + " port = " + pReportTestIpInfo.port, ste);
			tRet = false;
		} catch (SocketException se) {
			rewriteTestResult(pReportTestIpInfo, tState);
			WnsLog.logThrowable(mTag,
					"IP:" + Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip)) + " port = " + pReportTestIpInfo.port, se);
			tRet = false;
		} catch (IOException ioe) {
			rewriteTestResult(pReportTestIpInfo, tState);
			WnsLog.logThrowable(mTag,
					"IP:" + Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip)) + " port = " + pReportTestIpInfo.port, ioe);
			tRet = false;
		} catch (Exception ex) {
			pReportTestIpInfo.setRetCmd(RET_FAIL);
			WnsLog.logThrowable(mTag,
					"IP:" + Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip)) + " port = " + pReportTestIpInfo.port, ex);
			tRet = false;
		} catch (OutOfMemoryError oe) {
			// Caught apart from Exception because OutOfMemoryError is an Error, for example when
			// the body buffer is too large to allocate.
			pReportTestIpInfo.setRetCmd(RET_READ_ERROR);
			WnsLog.logThrowable(mTag,
					"IP:" + Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip)) + " port = " + pReportTestIpInfo.port, oe);
			tRet = false;
		} finally {
			// Runs on every path; closing a socket that is already closed has no effect.
			try {
				tSocket.close();
			} catch (IOException e) {
				WnsLog.logThrowable(mTag, "close socket fail", e);
			}
		}
		return tRet;
	}

	/**
	 * A state of UNKNOW means the failure happened before connecting, so it is reported as
	 * RET_FAIL.
	 */
	private void rewriteTestResult(WnsReportTestIpInfo pTestRusultInfo, TestState pState) {
		switch (pState) {
		case CONNECT:
			pTestRusultInfo.setRetCmd(RET_CONNECT_ERROR);
			break;
		case WRITE:
			pTestRusultInfo.setRetCmd(RET_WRITE_ERROR);
			break;
		case READ:
			pTestRusultInfo.setRetCmd(RET_READ_ERROR);
			break;
		default:
			pTestRusultInfo.setRetCmd(RET_FAIL);
			break;
		}
	}

	/**
	 * With pProxyInfo set, it resolves the target only to put its address in the headers and
	 * connects to the proxy; otherwise it connects to the target itself. It sends pSend wrapped in
	 * an HTTP POST and succeeds only when readHttpResponse returns a positive count, in which case
	 * it sets RET_HTTP_OK.
	 */
	private boolean testProxySocket(WnsReportTestIpInfo pReportTestIpInfo, byte[] pSend, ProxyInfo pProxyInfo) {
		TestState tState = TestState.UNKNOW;
		String tServerHost = "";
		boolean success = false;
		Socket tSocket = new Socket();

		try {
			long connectBeginTime = System.currentTimeMillis();

			// Through a proxy, the target's address goes into the x-online-host header built by
			// buildHttpPacket.
			if (pProxyInfo != null) {
				WnsLog.i(mTag, "SendData open socket(HTTP) : mProxyIP = " + pProxyInfo.mProxyIP + " Domain = "
						+ pReportTestIpInfo.domain + " mProxyPort =" + pProxyInfo.mProxyPort);

				// 代理连接
				if (pReportTestIpInfo.ip != 0) {
					// A raw ip is not checked with isIpAddress on this path, unlike the direct
					// path below.
					tServerHost = InetAddress.getByAddress(Convert.intToBytes(pReportTestIpInfo.ip)).getHostAddress();
				} else {
					tServerHost = InetAddress.getByName(pReportTestIpInfo.domain).getHostAddress();
				}

				tState = TestState.CONNECT;
				tSocket.connect(
						new InetSocketAddress(InetAddress.getByName(pProxyInfo.mProxyIP), pProxyInfo.mProxyPort),
						(int) mConnTimeout);
			} else {
				// 尝试通过NETWORK连接

				String routerIP = Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip));
				WnsLog.i(mTag, "SendData open socket(HTTP) : mServerIP = " + routerIP + " Domain = "
						+ pReportTestIpInfo.domain + " mServerPort =" + pReportTestIpInfo.port);

				InetAddress serverAdd = null;
				// As in testDirectSocket, a non-zero ip is preferred over DNS for the domain.
				if (pReportTestIpInfo.ip != 0) {
					if (!isIpAddress(routerIP)) {
						return false;
					}
					serverAdd = InetAddress.getByAddress(Convert.intToBytes(pReportTestIpInfo.ip));
					tServerHost = serverAdd.getHostAddress();
				} else {
					serverAdd = InetAddress.getByName(pReportTestIpInfo.domain);
					tServerHost = serverAdd.getHostAddress();

				}

				tState = TestState.CONNECT;
				tSocket.connect(new InetSocketAddress(serverAdd, pReportTestIpInfo.port), (int) mConnTimeout);
			}
			// One timing covers both branches, so through a proxy it measures the connection to
			// the proxy rather than to the target.
			pReportTestIpInfo.latencyInfo.conect = System.currentTimeMillis() - connectBeginTime;
			tSocket.setSoTimeout((int) mReqTimeout);
			tSocket.setSendBufferSize(sendBuffLength);
			tSocket.setReceiveBufferSize(recvBuffLength);

			OutputStream out = tSocket.getOutputStream();
			InputStream in = tSocket.getInputStream();
			// array() is the whole backing array, which buildHttpPacket sizes to exactly the
			// request bytes.
			byte[] bHead = buildHttpPacket(pSend, tServerHost, pReportTestIpInfo.port, pProxyInfo).array();

			long writeBeginTime = System.currentTimeMillis();
			tState = TestState.WRITE;
			out.write(bHead, 0, bHead.length);
			out.flush();
			pReportTestIpInfo.latencyInfo.upstream = System.currentTimeMillis() - writeBeginTime;

			tState = TestState.READ;
			// readHttpResponse sets its own error code whenever it returns 0.
			int dataLen = readHttpResponse(in, pReportTestIpInfo);
			if (dataLen <= 0) {
				return false;
			}

			// 关闭socket
			tSocket.close();
			// Setting the socket to null tells finally that it is already closed.
			tSocket = null;
			WnsLog.i(mTag, "SendData close socket (HTTP)");
			pReportTestIpInfo.setRetCmd(RET_HTTP_OK);
			success = true;
		} catch (UnknownHostException ue) {
			pReportTestIpInfo.setRetCmd(RET_UNKNOW_HOST);
			WnsLog.logThrowable(mTag,
					"IP:" + Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip)) + " port = " + pReportTestIpInfo.port, ue);
		} catch (SocketTimeoutException ste) {
			pReportTestIpInfo.setRetCmd(RET_CONNECT_ERROR);
			WnsLog.logThrowable(mTag,
					"IP:" + Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip)) + " port = " + pReportTestIpInfo.port, ste);
		} catch (SocketException se) {
			rewriteTestResult(pReportTestIpInfo, tState);
			WnsLog.logThrowable(mTag,
					"IP:" + Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip)) + " port = " + pReportTestIpInfo.port, se);
		} catch (IOException ioe) {
			rewriteTestResult(pReportTestIpInfo, tState);
			WnsLog.logThrowable(mTag,
					"IP:" + Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip)) + " port = " + pReportTestIpInfo.port, ioe);
		} catch (Exception ex) {
			pReportTestIpInfo.setRetCmd(RET_FAIL);
			WnsLog.logThrowable(mTag,
					"IP:" + Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip)) + " port = " + pReportTestIpInfo.port, ex);
		} catch (OutOfMemoryError oe) {
			pReportTestIpInfo.setRetCmd(RET_READ_ERROR);
			WnsLog.logThrowable(mTag,
					"IP:" + Convert.bytesToIpString(Convert.intToBytes(pReportTestIpInfo.ip)) + " port = " + pReportTestIpInfo.port, oe);
		} finally {
			// Covers every early return and exception path, including the return false after a
			// failed read.
			if (tSocket != null) {
				try {
					tSocket.close();
				} catch (IOException e) {
					WnsLog.logThrowable(mTag, "close socket fail", e);
				}
			}
		}

		return success;
	}

	/**
	 * Returns true when the first four characters are "HTTP" in any case. The input must decode to
	 * at least four characters, and both callers pass buffers of 8 or more bytes.
	 */
	public boolean isHttpPacket(byte[] httpPacket) {
		String tHttpStr = null;
		if (httpPacket != null) {
			tHttpStr = new String(httpPacket);

			if (!TextUtils.isEmpty(tHttpStr)) {
				// The four-character check also rejects an HTTP reply that begins with padding.
				tHttpStr = tHttpStr.substring(0, 4).toUpperCase();
				if (tHttpStr.charAt(0) == 'H' && tHttpStr.charAt(1) == 'T' && tHttpStr.charAt(2) == 'T'
						&& tHttpStr.charAt(3) == 'P') {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same version split as getProxyPort; the result may be null when no proxy host is set.
	 */
	public String getProxyHost() {
		String host = null;
		if (Build.VERSION.SDK_INT < mSdkSdk) {
			host = Proxy.getDefaultHost();
		} else {
			host = System.getProperty("http.proxyHost");
		}

		return host;
	}

	/**
	 * Builds the HTTP header with Host, or with the proxy's IP plus x-online-host when proxied,
	 * followed by the raw payload. With testPacket as the payload, Content-Length is 32.
	 */
	private ByteBuffer buildHttpPacket(byte[] pPacketData, String pAddress, int pPort, ProxyInfo pProxyInfo) {
		WnsLog.d(mTag, "httpPack address = " + pAddress);
		StringBuilder sbHead = null;

		sbHead = new StringBuilder();
		sbHead.append("POST /upload HTTP/1.1\r\nUser-Agent: Mozilla/4.0\r\n");
		sbHead.append("Connection:keep-alive\r\n");

		sbHead.append("Host:");

		// 如果是代理
		if (pProxyInfo != null) {
			// A proxy gets its own IP as Host; the real destination is sent as address:port in
			// x-online-host.
			sbHead.append(pProxyInfo.mProxyIP);
			sbHead.append("\r\nx-online-host:");
			sbHead.append(pAddress).append(":").append(pPort);
		} else {
			sbHead.append(pAddress);
		}

		sbHead.append("\r\n");

		sbHead.append("Content-Length:");
		// The blank line after Content-Length ends the headers, and the payload bytes follow
		// immediately.
		sbHead.append(pPacketData.length).append("\r\n\r\n");

		byte[] bSBytes = sbHead.toString().getBytes();
		// Allocated to the exact size, so after flip the buffer holds no unused bytes.
		ByteBuffer byteBuffer = ByteBuffer.allocate(bSBytes.length + pPacketData.length);
		byteBuffer.put(bSBytes);
		byteBuffer.put(pPacketData);
		((Buffer) byteBuffer).flip();
		// Flipped so that the position is 0 and the limit is the total length.
		return byteBuffer;
	}

	/**
	 * Result codes stored with setRetCmd: 1 for a raw WNS reply, 2 for a reply over HTTP, 0 for a
	 * general failure, and negative values for the stage or check that failed.
	 */
	public static final short RET_OK = 1;

	public static final short RET_FAIL = 0;

	public static final short RET_HTTP_OK = 2;

	public static final short RET_WRITE_ERROR = -1001;

	public static final short RET_READ_ERROR = -1002;

	public static final short RET_CONNECT_ERROR = -1003;

	public static final short RET_NO_HTTP_HEADER = -1004;

	public static final short RET_BAD_LENGTH = -1005;

	public static final short RET_OTHER_ERROR = -1006;

	public static final short RET_UNKNOW_HOST = -1007;

	/**
	 * Applied to the socket in testProxySocket before the request is written.
	 */
	public int recvBuffLength = 100 * 1024;

	public int sendBuffLength = 100 * 1024;

	/**
	 * Replaced by the MaxPacketSize setting, or by 2 MB, each time testIpList runs.
	 */
	public long mMaxPacketSize = 10 * 1024 * 1024; // 需要从config节目中读取

	/**
	 * The HTTP reply is read into one buffer of mHeadLength + mBodyLength = 224 bytes, and all
	 * parsing happens inside it.
	 */
	public int mHeadLength = 8;

	public int mBodyLength = 216;

	/**
	 * Reads the status start, checks for HTTP and reads at least 216 bytes. It then compares
	 * Content-Length with the WNS length field inside the reply and takes the client IP. It
	 * returns the number of bytes read, or 0 on failure with the code already set.
	 */
	private int readHttpResponse(InputStream in, WnsReportTestIpInfo pReportTestIpInfo) throws IOException {
		byte[] readBuffer = new byte[mHeadLength + mBodyLength];
		int totalRead = 0;
		int dataLen = 0;

		// 接收头
		long readBeginTime = System.currentTimeMillis();
		// Reads exactly the first 8 bytes so the HTTP check can run before anything else.
		do {
			dataLen = in.read(readBuffer, totalRead, mHeadLength - totalRead);
			totalRead += dataLen;
			pReportTestIpInfo.latencyInfo.accepy = System.currentTimeMillis() - readBeginTime;
			if (dataLen < 0) {
				WnsLog.e(mTag, "handleRead read package length = " + dataLen);
				pReportTestIpInfo.setRetCmd(RET_READ_ERROR);
				return 0;
			}
		} while (totalRead < mHeadLength);

		// Anything other than an HTTP status line is reported as RET_NO_HTTP_HEADER.
		if (!isHttpPacket(readBuffer)) {
			WnsLog.e(mTag, "no http header");
			pReportTestIpInfo.setRetCmd(RET_NO_HTTP_HEADER);
			return 0;
		}
		// 需要接收两次
		do {
			// Asks for up to 224 bytes in total but stops once 216 have arrived, so the buffer may
			// hold between 216 and 224 bytes.
			dataLen = in.read(readBuffer, totalRead, mHeadLength + mBodyLength - totalRead);
			totalRead += dataLen;
			if (dataLen < 0) {
				WnsLog.e(mTag, "handleRead read package length = " + dataLen);
				pReportTestIpInfo.setRetCmd(RET_READ_ERROR);
				return 0;
			}
		} while (totalRead < mBodyLength);
		// A 15-byte pattern holding the header name "Content-Length:".
		byte[] findStr = new byte[15];
		// 解析内容长度。

		// 查找长度
		copyByte(findStr, 0, "Content-Length:".getBytes(), 0, 15);
		// Matching ignores case. pos is the index just after the colon, where the number starts.
		int pos = findFormByte(readBuffer, findStr);
		if (pos < 0) {
			pReportTestIpInfo.setRetCmd(RET_BAD_LENGTH);
			WnsLog.i(mTag, "HTTP CONTENT : "
					+ Convert.bytesToString(readBuffer, readBuffer.length > 512 ? 512 : readBuffer.length));
			return 0;
		}
		// A value that is not a number, or that has no carriage return inside the buffer, throws;
		// testProxySocket catches it as Exception and sets RET_FAIL.
		int nHttLen = parseHeaderValue(readBuffer, pos);

		// findFormByte returns the index after the match, so for a match at bytes 150 to 153 it
		// returns 154.
		int wnsPos = findFormByte(readBuffer, new byte[] { 0x77, 0x6E, 0x73, 0x00 });
		// 154 - 4 = 150, the first byte of the packet. When there is no match, -1 - 4 = -5, which
		// fails the check below.
		wnsPos -= mLengthOffset; // 移位到WNS包起始位置

		// The WNS length must equal the HTTP Content-Length. getPacketLength returns 0 for a zero
		// or oversized length, so those cases also fail here.
		if (wnsPos > -1 && (mHeadLength + mBodyLength) >= wnsPos) {
			int nWnsLen = getPacketLength(readBuffer, wnsPos);
			if (nHttLen != nWnsLen) {
				pReportTestIpInfo.setRetCmd(RET_BAD_LENGTH);
				return 0;
			}

			// The client IP is read only when its 4 bytes fit in the buffer; otherwise the report
			// keeps its previous value.
			if (readBuffer.length >= wnsPos + mClientIpOffset + 4) {
				pReportTestIpInfo.clientip = Convert.bytesToInt(readBuffer, wnsPos + mClientIpOffset);
			}
		} else {
			pReportTestIpInfo.setRetCmd(RET_BAD_LENGTH);
			return 0;
		}

		// The downstream time counts from the first header read to the end of parsing.
		pReportTestIpInfo.latencyInfo.downstram = System.currentTimeMillis() - readBeginTime;
		return totalRead;
	}

	/**
	 * Scans for the first window that matches findStr, ignoring letter case, and returns the index
	 * just past it, or -1. For a 3-byte pattern at indices 5 to 7 it returns 8.
	 */
	private int findFormByte(byte[] findByte, byte[] findStr) {
		WnsLog.d(mTag, "findFormByte recvData");
		boolean isEquel = false;
		int len = findStr.length;

		// i is the last index of the window, so it starts at len - 1, the first position where a
		// whole window fits.
		for (int i = len - 1; i < findByte.length; i++) {
			isEquel = true;
			for (int p = 0; p < len; p++) {
				if (!isEqualIgnoreCase(findByte[i - len + p + 1], findStr[p])) {
					isEquel = false;
				}
			}
			if (isEquel == true) {
				return i + 1;
			}
		}

		return -1;
	}

	/**
	 * Bytes are equal when identical, or when b1 is a letter and the two differ by 32, the gap
	 * between upper and lower case ASCII letters.
	 */
	public boolean isEqualIgnoreCase(byte b1, byte b2) {
		if (b1 != b2)
			if (Character.isLetter((char) b1)) {
				// The empty statement lets this case fall through to return true.
				if (Character.isLetter((char) b1) && (Math.abs(b1 - b2) == 'a' - 'A'))
					;
				else
					return false;
			} else
				return false;
		return true;
	}

	// 检索右边
	public int parseHeaderValue(byte[] byValue, int pos) {
		// Collects characters from pos up to the first carriage return and skips spaces, so ":
		// 32\r" after the header name gives 32.
		StringBuilder builder = new StringBuilder();
		int i = 0;

		while (true) {
			if ('\r' == byValue[pos + i]) {
				break;
			}
			if (' ' != byValue[pos + i]) {
				builder.append((char) byValue[pos + i]);
			}
			i++;
		}

		// Non-digit characters make Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(builder.toString());
	}

	/**
	 * Copies len bytes from src starting at beginSrc to tar starting at beginTar.
	 */
	private void copyByte(byte[] tar, int beginTar, byte[] src, int beginSrc, int len) {
		for (int i = 0; i < len; i++) {
			tar[beginTar] = src[beginSrc + i];
			beginTar++;
		}
	}

	public boolean isIpAddress(String inputStr) {
		String regex = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";
		return inputStr.matches(regex);
	}
}
