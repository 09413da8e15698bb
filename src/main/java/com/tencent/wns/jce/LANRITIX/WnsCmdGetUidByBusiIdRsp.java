/*
 * Holds one response record of ten fields and converts it to and from the JCE tagged binary
 * format: readFrom fills the fields from a JceInputStream by tag, and writeTo emits them to a
 * JceOutputStream under the same tags. The tags run 0, 1, then 3 to 10, so tag 2 is neither read
 * nor written. The static cache objects are built once at class load and passed to the stream as
 * type templates for the nested struct and byte-array fields.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdGetUidByBusiIdRsp extends JceStruct {
	
	/**
	 * Defaults to -1, which readFrom keeps when tag 0 is absent, because the current value is
	 * passed to the stream as the fallback.
	 */
	public int isRegister = -1;
	
	public String openid = "";
	
	public String uid = "";
	
	public String refreshtoken = "";
	
	public long expire_time = 0;
	
	public WnsCmdLoginRsp secret_key = null;
	
	public UserInfo stUserInfo = null;
	
	public byte[] extra = null;
	
	public String accesstoken = "";
	
	public long accesstoken_expire = 0;
	
	public WnsCmdGetUidByBusiIdRsp() {
	}
	
	public WnsCmdGetUidByBusiIdRsp(int isRegister, String openid, String uid, String refreshtoken, long expire_time, WnsCmdLoginRsp secret_key, UserInfo stUserInfo, byte[] extra, String accesstoken, long accesstoken_expire) {
		this.isRegister = isRegister;
		this.openid = openid;
		this.uid = uid;
		this.refreshtoken = refreshtoken;
		this.expire_time = expire_time;
		this.secret_key = secret_key;
		this.stUserInfo = stUserInfo;
		this.extra = extra;
		this.accesstoken = accesstoken;
		this.accesstoken_expire = accesstoken_expire;
	}
	
	public void readFrom(JceInputStream _is) {
		this.isRegister = _is.read(this.isRegister, 0, false);
		this.openid = _is.readString(1, false);
		this.uid = _is.readString(3, false);
		this.refreshtoken = _is.readString(4, false);
		this.expire_time = _is.read(this.expire_time, 5, false);
		this.secret_key = (WnsCmdLoginRsp) _is.read(cache_secret_key, 6, false);
		this.stUserInfo = (UserInfo) _is.read(cache_stUserInfo, 7, false);
		this.extra = _is.read(cache_extra, 8, false);
		this.accesstoken = _is.readString(9, false);
		this.accesstoken_expire = _is.read(this.accesstoken_expire, 10, false);
	}
	
	/**
	 * Primitive fields are always written. Reference fields are skipped when null, so a null field
	 * leaves no tag in the output.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.isRegister, 0);
		if (this.openid != null) {
			_os.write(this.openid, 1);
		}
		if (this.uid != null) {
			_os.write(this.uid, 3);
		}
		if (this.refreshtoken != null) {
			_os.write(this.refreshtoken, 4);
		}
		_os.write(this.expire_time, 5);
		if (this.secret_key != null) {
			_os.write(this.secret_key, 6);
		}
		if (this.stUserInfo != null) {
			_os.write(this.stUserInfo, 7);
		}
		if (this.extra != null) {
			_os.write(this.extra, 8);
		}
		if (this.accesstoken != null) {
			_os.write(this.accesstoken, 9);
		}
		_os.write(this.accesstoken_expire, 10);
	}
	
	public static WnsCmdLoginRsp cache_secret_key = new WnsCmdLoginRsp();
	
	public static UserInfo cache_stUserInfo = new UserInfo();
	
	public static byte[] cache_extra;
	static {
		
		cache_extra = new byte[ 1 ];
		cache_extra[ 0 ] = 0;
	}
}
