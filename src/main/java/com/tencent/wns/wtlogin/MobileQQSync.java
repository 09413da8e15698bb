package com.tencent.wns.wtlogin;

import android.content.Context;

/**
 * 从手机QQ同步登录态。这里没有手机QQ，同步总是以没有账号结束
 */
public final class MobileQQSync {
	private MobileQQSync() {
	}

	public static class MobileQQAccount {
		public byte[] a2Token;
		public byte[] d2Token;
		public byte[] key;
	}

	public interface OnSyncAccountCompleteListener {
		void onSyncAccountComplete(MobileQQAccount account, String extraData);
	}

	public static class MobileQQSyncHelper {
		public void startAsync(Context context, int appId, String account, OnSyncAccountCompleteListener listener) {
			if (listener != null) {
				listener.onSyncAccountComplete(null, null);
			}
		}
	}
}
