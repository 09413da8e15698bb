/*
 * Holds one login account's identity, tokens, app settings and user info, and converts it to and
 * from a single pipe-separated record. toStorageString writes nine fields in a fixed order ending
 * with the format version, and parseClient rebuilds a client from those fields in the same order,
 * choosing the subclass by type. Tokens are written through OAuthToken.toKey, so the record
 * carries each token's length, creation time and lifetime but not its text. The account id and uin
 * live inside the shared UserId, which their setters create on demand.
 */
package com.tencent.wns.oauth;

import com.tencent.wns.data.UserId;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.oauth.wechat.WeChatOAuthClient;

/**
 * OAuth客户端
 * 
 */
public abstract class OAuthClient {

	public static final String LOG_TAG = "OAuthClient";

	/**
	 * Marked transient, so Java serialization skips it; the storage string carries it in encoded
	 * form instead.
	 */
	public transient UserInfoObj userInfo;
	/** 唯一的用户id，用于识别 */
	public UserId userId;

	/** {@link #getType()} */
	public int type;

	public OAuthToken accessToken;
	public OAuthToken refreshToken;

	public String appId;
	public String appKey;

	/** 该登陆方式是否可用 */
	public boolean enabled;

	/** 序列化格式的版本号 */
	public static final int VERSION = 2;

	public OAuthClient() {
		super();
	}

	public OAuthToken getAccessToken() {
		return accessToken;
	}

	public void setRefreshToken(OAuthToken refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getAppId() {
		return appId;
	}

	public OAuthToken getRefreshToken() {
		return refreshToken;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAccountId() {
		// With no UserId the account id is null, which toStorageString appends as the text "null".
		return userId == null ? null : userId.uid;
	}

	public long getUin() {
		return userId == null ? 0 : userId.uin;
	}

	public UserId getUserId() {
		return userId;
	}

	public UserInfoObj getUserInfo() {
		return userInfo;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Field order is type, account id, uin, app id, refresh key, enabled, encoded user info,
	 * access key, version; a missing token or user info leaves that field empty.
	 */
	public String toStorageString() {
		// 各字段以"|"分隔，令牌不含明文，末尾为版本号
		StringBuilder sb = new StringBuilder().append(type).append("|").append(getAccountId()).append("|").append(getUin()).append("|").append(getAppId()).append("|").append(refreshToken == null ? "" : refreshToken.toKey()).append("|").append(isEnabled()).append("|").append(userInfo == null ? "" : userInfo.toEncodedString()).append("|").append(accessToken != null ? accessToken.toKey() : "").append("|").append(VERSION);
		return sb.toString();
	}

	@Override
	public String toString() {
		// Same layout as toStorageString, but uses OAuthToken.toString, which includes the token
		// text.
		StringBuilder sb = new StringBuilder().append(type).append("|").append(getAccountId()).append("|").append(getUin()).append("|").append(getAppId()).append("|").append(refreshToken == null ? "" : refreshToken.toString()).append("|").append(isEnabled()).append("|").append(userInfo == null ? "" : userInfo.toEncodedString()).append("|").append(accessToken != null ? accessToken.toString() : "").append("|").append(VERSION);
		return sb.toString();

	}

	public OAuthClient(String appId, UserId userId, OAuthToken accessToken, boolean enabled) {
		this(userId, accessToken, null, appId, null, enabled);
	}

	public void setAccessToken(OAuthToken accessToken) {
		this.accessToken = accessToken;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAccountId(String accountId) {
		if (userId == null) {
			userId = new UserId();
		}
		userId.uid = accountId;
	}

	public OAuthClient(UserId userId, OAuthToken accessToken, OAuthToken refreshToken, String appId, String appKey, boolean enabled) {
		this.userId = userId;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.appId = appId;
		this.appKey = appKey;
		this.enabled = enabled;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getType() {
		return type;
	}

	public void setUin(long uin) {
		if (userId == null) {
			userId = new UserId();
		}
		userId.uin = uin;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(UserId userId) {
		this.userId = userId;
	}

	public OAuthClient(UserId userId, OAuthToken accessToken, OAuthToken refreshToken, String appId, String appKey, boolean enabled, UserInfoObj userInfo) {
		this.userId = userId;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.appId = appId;
		this.appKey = appKey;
		this.enabled = enabled;
		this.userInfo = userInfo;
	}

	public void setUserInfo(UserInfoObj userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Expects fields in toStorageString order. The last element is tried as the version: a
	 * non-number leaves -1, marking an older record that must still have at least seven fields,
	 * and any version above 2 is refused. A failure while parsing the fields is logged and gives
	 * null.
	 */
	public static OAuthClient parseClient(String[] A) {
		if (A == null)
			return null;
		int version = -1;
		try {
			version = Integer.parseInt(A[A.length - 1]);
		} catch (NumberFormatException e) {
			// ignore
		}
		if (version == -1 && A.length < 7)
			return null;
		if (version > 2)
			return null;
		try {
			int type = Integer.parseInt(A[0].trim());
			OAuthClient client = null;
			// Types 1 and 3 become WeChatOAuthClient; any other type becomes a
			// ConcreteOAuthClient.
			if (type == 1 || type == 3) {
				client = new WeChatOAuthClient();
			} else {
				client = new ConcreteOAuthClient();
			}
			client.setType(type);
			client.setAccountId(A[1].trim());
			client.setUin(Long.parseLong(A[2].trim()));
			client.setAppId(A[3].trim());
			client.setRefreshToken(new OAuthToken(A[4].trim()));
			// Only the exact, untrimmed text "true" enables the client.
			client.setEnabled((A[5].equals("true") ? true : false));
			// Unversioned records hold user info in the older delimited form; a null result is
			// replaced with an empty UserInfoObj, so this branch never leaves user info null.
			if (version == -1) {
				UserInfoObj userInfo = UserInfoObj.parseDelimited(A[6]);
				client.setUserInfo(userInfo != null ? userInfo : new UserInfoObj());
			} else {
				client.setUserInfo(UserInfoObj.parseEncoded(A[6]));
			}
			// The access key is optional; with only seven fields the access token stays null.
			if (A.length > 7) {
				client.setAccessToken(new OAuthToken(A[7].trim()));
			}
			return client;
		} catch (Exception ex) {
			WnsLog.e(LOG_TAG, "clientFactory failed", ex);
		}
		return null;
	}

}
