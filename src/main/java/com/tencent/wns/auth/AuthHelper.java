package com.tencent.wns.auth;

import android.os.RemoteException;

import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.service.upload.WnsTraceUpload;

import java.util.Random;

public abstract class AuthHelper {
	public static final String TAG = "AuthHelper";

	public Random random;

	public AuthHelper() {
		// Seeded with the current time.
		random = new Random(System.currentTimeMillis());
	}

	/**
	 * 
	 * @param args
	 *            the login arguments
	 * @param callback
	 *            receives the auth result
	 * @return -1 if error happened, 0 if process successfully
	 * @throws RemoteException
	 */
	public abstract int authenticate(final RemoteData.AuthArgs args,
			final IRemoteCallback callback) throws RemoteException;

	/**
	 * occasionally report auth failure to log server
	 */
	public void reportLoginFailure(long uin) {
		// Reports about one failure in 100000: only when the draw is exactly 0.
		int n = random.nextInt(100000);
		if (n == 0) {
			long from = System.currentTimeMillis();
			long to = System.currentTimeMillis() - 86400000;
			String host1 = (String) ConfigManager.getInstance().getSettings().get("ReportLogServer", "203.0.113.10");
			String host = "http://" + host1 + ":80";
			WnsTraceUpload.uploadWithCallback(uin, host, null, from, to, 0, "",
					"", 0, "wns-login-fail", 0L, "", null);
		}
	}

	/**
	 * convert a String to long
	 */
	public static long stringToUid(String s) {
		// A null string hashes as 0 and yields 20000. Results below 20000 are shifted up by 20000,
		// e.g. hash 150 gives 20150.
		int hashCode = Math.abs(s == null ? 0 : s.hashCode());
		if (hashCode < 20000) {
			hashCode += 20000;
		}
		return hashCode;
	}
}
