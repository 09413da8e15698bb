/*
 * Default OAuthClient subclass that adds a small map of extra keyed values beside the inherited
 * fields; parseClient builds it for every type other than 1 and 3.
 */
package com.tencent.wns.oauth;

import com.tencent.wns.data.UserId;

import java.util.HashMap;
import java.util.Map;

public class ConcreteOAuthClient extends OAuthClient {

	/**
	 * Extras are not written by toStorageString, so they are lost when a client is stored and
	 * parsed back.
	 */
	public Map<String,Object> extras = new HashMap<String,Object>(2);
	
	public static final String EXTRA_BUSI_BUFF_KEY = "extraBusiBuff";
	public static final String EXTRA_BUSI_CODE_KEY = "extraBusiCode";
	
	public void putExtra(String key, Object value){
		extras.put(key, value);
	}
	
	public Object getExtra(String key){
		return extras.get(key);
	}

	public ConcreteOAuthClient() {
		super();
	}

	public ConcreteOAuthClient(String appId, UserId userId,
			OAuthToken accessToken, boolean enable) {
		super(appId, userId, accessToken, enable);
	}

	public ConcreteOAuthClient(String appId, UserId userId,
			OAuthToken accessToken, OAuthToken refreshToken, boolean enable) {
		// Reorders the arguments into the superclass form and passes null as the app key.
		super(userId, accessToken, refreshToken, appId, null, enable);
	}
}
