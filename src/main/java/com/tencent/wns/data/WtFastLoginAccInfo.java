/*
 * Plain holder of six public string fields, with no behaviour of its own.
 */
package com.tencent.wns.data;

public class WtFastLoginAccInfo {

	public String account;
	public String key;
	public String token;
	public String iconUrl;
	public String adImageUrl;
	public String profileUrl;
}
