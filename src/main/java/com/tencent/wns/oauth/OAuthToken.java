/*
 * Token text with its creation time and lifetime in milliseconds, read from and written as a
 * "#"-separated triple, with expiry checks against the current clock.
 */
package com.tencent.wns.oauth;

import com.tencent.wns.debug.WnsLog;

public class OAuthToken implements Cloneable {
	/** token */
	public String token;
	/** 生成的时间 */
	public long createTime;
	/** 有效时长 */
	public long ttl;

	/**
	 * 过期时间
	 */
	public transient long expireTime;

	/**
	 * For "abc#1000#500" this sets token abc, createTime 1000, ttl 500 and expireTime 1500. Any
	 * other part count leaves all fields at their defaults, and a non-numeric time throws
	 * NumberFormatException.
	 */
	public OAuthToken(String tokenKey) {
		String[] infos = tokenKey.split("#");
		if (infos.length == 3) {
			this.token = infos[0];
			createTime = Long.parseLong(infos[1]);
			ttl = Long.parseLong(infos[2]);
			expireTime = createTime + ttl;
		}
	}

	public boolean isExpired() {
		WnsLog.d("OAuthToken", "ttl=" + ttl + ",System.currentTimeMillis()=" + System.currentTimeMillis() + ", createTime=" + createTime + ",ttl=" + ttl);
		// Expired once the elapsed time reaches ttl, so a ttl of 0 counts as expired at once;
		// expireTime is not used here.
		return System.currentTimeMillis() - createTime >= ttl;
	}

	/**
	 * 字串不含token明文
	 */
	public String toKey() {
		// Writes the token length instead of its text: token "abc" with times 1000 and 500 gives
		// "3#1000#500", and a null token gives "0#1000#500".
		return new StringBuilder().append(token == null ? "0" : token.length()).append("#").append(createTime).append("#").append(ttl).toString();
	}

	@Override
	public String toString() {
		return new StringBuilder().append(token).append("#").append(createTime).append("#").append(ttl).toString();
	}

	/**
	 * 以给定的时长判断是否过期
	 * 
	 * @param validThresholdTime
	 *            从生成时间起算的有效时长
	 */
	public boolean isExpiredAfter(long validThresholdTime) {
		return System.currentTimeMillis() - createTime >= validThresholdTime;
	}

	public OAuthToken(String token, long ttl) {
		this(token, ttl, System.currentTimeMillis());
	}

	public OAuthToken(String token, long ttl, long createTime) {
		super();
		this.token = token;
		this.ttl = ttl;
		this.createTime = createTime;
		this.expireTime = createTime + ttl;
	}

}
