/*
 * Reports speed-test results to the server under the "wns.speed4test" command. The constructor
 * copies the non-null entries of the given list, and buildBusiData wraps them in a
 * WnsCmdSpeed4TestReq and WUP-encodes it. Either completion callback then drops the list and tells
 * the listener.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.LANRITIX.WnsCmdSpeed4TestReq;
import com.tencent.wns.jce.LANRITIX.WnsReportTestIpInfo;
import com.tencent.wns.util.WupTool;

import java.util.ArrayList;

public class SpeedTestReportRequest extends Request {
	public static final String TAG = "SpeedTestReportRequest";
	public ArrayList<WnsReportTestIpInfo> testIpInfos;
	
	/**
	 * testInfos must not be null, since the loop iterates it directly; null entries are skipped,
	 * so [a, null, b] keeps two entries.
	 */
	public SpeedTestReportRequest(long uin, final ArrayList<WnsReportTestIpInfo> testInfos) {
		super(uin);
		testIpInfos = new ArrayList<WnsReportTestIpInfo>();
		setCommand("wns.speed4test");
		for (WnsReportTestIpInfo item : testInfos) {
			if (null != item) {
				testIpInfos.add(item);
			}
		}
	}

	@Override
	public byte[] buildBusiData() {
		WnsCmdSpeed4TestReq req = new WnsCmdSpeed4TestReq();		
		req.test_ip_info = testIpInfos;
		byte[] data = WupTool.encodeWup(req);		
		return data;
	}

	@Override
	public void onError(int errorCode, String extra) {
		WnsLog.info(TAG, String.format("[Session No:%d] ",sessionNo) + 
				String.format("[S:%d] ",getSeqNo()) +
				"Speed Test Report Failed errCode = " + errorCode);
		// Both callbacks clear and null the list, so after either one the request holds no
		// entries.
		if (null != testIpInfos) {
			testIpInfos.clear();
			testIpInfos = null;
		}
		if (null != listener) {
			listener.onDataSendFailed(getUin(),errorCode,extra);
		}
	}

	@Override
	public void onResponse(QmfDownstream downstream) {
		if (null != testIpInfos) {
			testIpInfos.clear();
			testIpInfos = null;
		}
		if (null != listener) {
			listener.onDataSendSuccess(getUin(),0,null,false);
		}
	}

	/**
	 * A failed report is not sent again.
	 */
	public boolean isRetryable() {
		return false;
	}

}
