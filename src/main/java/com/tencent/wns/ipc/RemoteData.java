/*
 * Wraps the arguments and results of cross-process calls in typed holders whose data lives in one
 * Android Bundle per object. The abstract base creates that bundle with the runtime class's class
 * loader and offers merging, a default value stored under the key "def.value", and a separate
 * value field kept outside the bundle. Each nested subclass declares string keys and getter/setter
 * pairs that read and write the inherited bundle field, so one side fills an object through
 * setters and the other rebuilds it by passing the received Bundle to that subclass's Bundle
 * constructor. Getters for keys never set return the Bundle defaults: 0, false or null. Some
 * subclasses add convenience constructors that call the empty constructor first and then the
 * setters, and a few override toString to control what gets logged.
 */
package com.tencent.wns.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提供远程IPC接口中的相关参数和结果Wrapper. RemoteData使用Bundle作为数据存储容器, 借助Bundle的跨进程传递特性来支持简单数据类型的跨进程传递. 同时提供一个Value的存储空间以实现Parcelable，Serializable的码流传递,
 * 
 *
 * @hide
 */
public abstract class RemoteData {

	/**
	 * Plain object slot that is not part of the bundle, so anything that copies or forwards only
	 * getBundle() leaves it behind, and the base toString does not show it.
	 */
	public Object value;
	/**
	 * Single shared store for every key of every subclass; the no-arg constructor creates it, and
	 * all constructors pass through that one, so it is non-null after construction unless someone
	 * assigns the public field.
	 */
	public Bundle bundle;

	/**
	 * 获取Bundle对象
	 * 
	 * @return
	 */
	public Bundle getBundle() {
		// Returns the live bundle rather than a copy, so puts made through the returned object are
		// seen at once by the typed getters, and the reverse.
		return bundle;
	}

	/**
	 * 将Bundle内容合并到本Bundle中
	 * 
	 * @param other
	 */
	public void mergeBundle(Bundle other) {
		// putAll copies every mapping of other into this bundle, replacing values under equal keys
		// and keeping the rest; e.g. this holds resultCode=1 and other holds resultCode=2 and
		// errMsg="x", giving resultCode=2 and errMsg="x".
		this.bundle.putAll(other);
	}

	/**
	 * 获取Value(非线程安全)
	 * 
	 * @return
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * 设置Value(非线程安全)
	 * 
	 * @param value
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * 从ORI中获取默认值
	 * 
	 * @return
	 */
	public Serializable getDefValue() {
		// Unlike value, the default is stored inside the bundle under "def.value", so it travels
		// with the bundle; it returns null when it was never set.
		return bundle.getSerializable("def.value");
	}

	/**
	 * 设置默认值
	 * 
	 * @param value
	 */
	public void setDefValue(Serializable value) {
		// Shares the bundle's key space with the subclass keys; a later merge carrying "def.value"
		// overwrites it.
		bundle.putSerializable("def.value", value);
	}

	public String toString() {
		// Example: a LogoutResult prints as "LogoutResult." followed by the bundle's own text;
		// TransferArgs, TransferResult, ReportLogArgs, RegGidArgs and RegGidResult override this
		// format.
		return getClass().getSimpleName() + "." + bundle.toString();
	}

	/**
	 * 基类构造函数
	 * 
	 * @param bundle
	 */
	public RemoteData(Bundle bundle) {
		// Runs the no-arg constructor first so the empty bundle exists before the merge. The
		// argument's mappings are copied, so later puts into the argument do not appear here. A
		// null argument throws NullPointerException at the next line.
		this();
		// The incoming bundle must know this package's class loader before putAll unpacks it,
		// otherwise Parcelable values such as AccountInfo or A2Ticket cannot be rebuilt from the
		// parcel.
		bundle.setClassLoader(getClass().getClassLoader());
		mergeBundle(bundle);
	}

	public RemoteData() {
		// getClass() returns the concrete subclass, so the bundle unpacks its Parcelable values
		// with that class's loader.
		bundle = new Bundle(getClass().getClassLoader());
	}

	/**
	 * WNS登录注销请求参数封装
	 * 
	 *
	 * @hide
	 */
	public static final class LogoutArgs extends RemoteData {
		// keys
		public static final String UIN_KEY = "uin";
		public static final String NAME_ACCOUNT_KEY = "nameAccount";
		public static final String TELL_SERVER_KEY = "tellServer";
		public static final String EXCEPT_MODE_KEY = "exceptMode";

		// accessors
		public long getUin() {
			// Returns 0 when no uin was set, so an unset uin and an explicit 0 look the same.
			return bundle.getLong(UIN_KEY);
		}

		public void setUin(long value) {
			bundle.putLong(UIN_KEY, value);
		}

		public String getNameAccount() {
			return bundle.getString(NAME_ACCOUNT_KEY);
		}

		public void setNameAccount(String value) {
			bundle.putString(NAME_ACCOUNT_KEY, value);
		}

		public boolean isTellServer() {
			// Reads false both when the flag was set to false and when it was never set.
			return bundle.getBoolean(TELL_SERVER_KEY);
		}

		public void setTellServer(boolean value) {
			bundle.putBoolean(TELL_SERVER_KEY, value);
		}

		public boolean isExceptMode() {
			return bundle.getBoolean(EXCEPT_MODE_KEY);
		}

		public void setExceptMode(boolean value) {
			bundle.putBoolean(EXCEPT_MODE_KEY, value);
		}

		// ctors
		public LogoutArgs() {
			super();
		}

		public LogoutArgs(Bundle bundle) {
			super(bundle);
		}

		public LogoutArgs(long uin, String nameAccount, boolean tellServer, boolean exceptMode) {
			// Calls the empty constructor so the bundle exists before the four setters write into
			// it; afterwards all four keys are present, even with a false or null value.
			this();
			setUin(uin);
			setNameAccount(nameAccount);
			setTellServer(tellServer);
			setExceptMode(exceptMode);
		}
	}

	/**
	 * WNS登录注销结果封装
	 * 
	 *
	 * @hide
	 */
	public static final class LogoutResult extends RemoteData {
		// keys
		public static final String RESULT_CODE_KEY = "resultCode";

		// accessors
		public int getResultCode() {
			// Returns 0 when the key is missing, so a result that never got a code reads the same
			// as code 0.
			return bundle.getInt(RESULT_CODE_KEY);
		}

		public void setResultCode(int value) {
			bundle.putInt(RESULT_CODE_KEY, value);
		}

		// ctors
		public LogoutResult() {
			super();
		}

		public LogoutResult(Bundle bundle) {
			super(bundle);
		}
	}

	/**
	 * WNS登录请求参数封装
	 * 
	 *
	 * @hide
	 */
	public static final class LoginArgs extends RemoteData {
		// keys
		public static final String NAME_ACCOUNT_KEY = "nameAccount";
		public static final String UID_KEY = "uid";
		public static final String GUEST_KEY = "guest";
		public static final String PUSH_ENABLE_KEY = "push.enable";
		public static final String PUSH_FLAG_KEY = "push.flag";
		/**
		 * Spelled "login.type" with a dot, while AuthArgs and RegGidArgs use "loginType", so a
		 * bundle written by one of those classes is not read by this getter.
		 */
		public static final String LOGIN_TYPE_KEY = "login.type";

		public static final String LOGIN_ACCOUNT_INFO_KEY = "login.accountinfo";

		// accessors
		public String getNameAccount() {
			return bundle.getString(NAME_ACCOUNT_KEY);
		}

		public void setNameAccount(String value) {
			bundle.putString(NAME_ACCOUNT_KEY, value);
		}

		public String getUid() {
			return bundle.getString(UID_KEY);
		}

		public void setUid(String value) {
			bundle.putString(UID_KEY, value);
		}

		public boolean isGuest() {
			return bundle.getBoolean(GUEST_KEY);
		}

		public void setGuest(boolean value) {
			bundle.putBoolean(GUEST_KEY, value);
		}

		public boolean isPushEnable() {
			return bundle.getBoolean(PUSH_ENABLE_KEY);
		}

		public void setPushEnable(boolean value) {
			bundle.putBoolean(PUSH_ENABLE_KEY, value);
		}

		public int getPushFlag() {
			return bundle.getInt(PUSH_FLAG_KEY);
		}

		public void setPushFlag(int value) {
			bundle.putInt(PUSH_FLAG_KEY, value);
		}

		public int getLoginType() {
			return bundle.getInt(LOGIN_TYPE_KEY);
		}

		public void setLoginType(int value) {
			bundle.putInt(LOGIN_TYPE_KEY, value);
		}

		public boolean isLoginAccountInfo() {
			// Reads a boolean flag stored under "login.accountinfo", not an AccountInfo object.
			return bundle.getBoolean(LOGIN_ACCOUNT_INFO_KEY);
		}

		public void setLoginAccountInfo(boolean value) {
			bundle.putBoolean(LOGIN_ACCOUNT_INFO_KEY, value);
		}

		// ctors
		public LoginArgs() {
			super();
		}

		public LoginArgs(Bundle bundle) {
			super(bundle);
		}
	}

	/**
	 * WNS登录结果封装
	 * 
	 *
	 * @hide
	 */
	public static final class LoginResult extends RemoteData {
		// keys
		public static final String RESULT_CODE_KEY = "resultCode";
		public static final String ACCOUNT_INFO_KEY = "accountInfo";
		public static final String ERR_MSG_KEY = "errMsg";

		// accessors
		public int getResultCode() {
			return bundle.getInt(RESULT_CODE_KEY);
		}

		public void setResultCode(int value) {
			bundle.putInt(RESULT_CODE_KEY, value);
		}

		public AccountInfo getAccountInfo() {
			// getParcelable infers AccountInfo from the return type; a different Parcelable stored
			// under "accountInfo" makes this return throw ClassCastException, and a missing key
			// gives null.
			return bundle.getParcelable(ACCOUNT_INFO_KEY);
		}

		public void setAccountInfo(AccountInfo value) {
			bundle.putParcelable(ACCOUNT_INFO_KEY, value);
		}

		public String getErrMsg() {
			return bundle.getString(ERR_MSG_KEY);
		}

		public void setErrMsg(String value) {
			bundle.putString(ERR_MSG_KEY, value);
		}

		// ctors
		public LoginResult() {
			super();
		}

		public LoginResult(Bundle bundle) {
			super(bundle);
		}

		public LoginResult(int resultCode) {
			this();
			// Sets only the code, so getAccountInfo and getErrMsg return null for this object.
			setResultCode(resultCode);
		}

		public LoginResult(int resultCode, AccountInfo accountInfo) {
			// Passes an empty message, so getErrMsg returns "" rather than null for objects built
			// this way.
			this(resultCode, accountInfo, "");
		}

		public LoginResult(int resultCode, AccountInfo accountInfo, String errMsg) {
			this();
			setResultCode(resultCode);
			// A null accountInfo is stored as a null mapping, so getAccountInfo then returns null.
			setAccountInfo(accountInfo);
			setErrMsg(errMsg);
		}
	}

	/**
	 * WNS转发请求参数封装
	 * 
	 *
	 * @hide
	 */
	public static final class TransferArgs extends RemoteData {
		// keys
		public static final String ACCOUNT_UIN_KEY = "accountUin";
		public static final String UID_KEY = "uid";
		public static final String COMMAND_KEY = "command";
		public static final String NEED_COMPRESS_KEY = "needCompress";
		public static final String TIMEOUT_KEY = "timeout";
		public static final String RETRY_FLAG_KEY = "retryFlag";
		public static final String RETRY_COUNT_KEY = "retryCount";
		public static final String RETRY_PKG_ID_KEY = "retryPkgId";
		public static final String TLV_FLAG_KEY = "tlvFlag";
		public static final String BUSI_DATA_KEY = "busiData";
		public static final String PRIORITY_KEY = "priority";

		// accessors
		public long getAccountUin() {
			// Returns 0 when unset; the account uin is a long here, the same type as in
			// LogoutArgs.
			return bundle.getLong(ACCOUNT_UIN_KEY);
		}

		public void setAccountUin(long value) {
			bundle.putLong(ACCOUNT_UIN_KEY, value);
		}

		public String getUid() {
			return bundle.getString(UID_KEY);
		}

		public void setUid(String value) {
			bundle.putString(UID_KEY, value);
		}

		public String getCommand() {
			return bundle.getString(COMMAND_KEY);
		}

		public void setCommand(String value) {
			bundle.putString(COMMAND_KEY, value);
		}

		public boolean isNeedCompress() {
			return bundle.getBoolean(NEED_COMPRESS_KEY);
		}

		public void setNeedCompress(boolean value) {
			bundle.putBoolean(NEED_COMPRESS_KEY, value);
		}

		public int getTimeout() {
			// Returns 0 when no timeout was set; this class does no range check on the value.
			return bundle.getInt(TIMEOUT_KEY);
		}

		public void setTimeout(int value) {
			bundle.putInt(TIMEOUT_KEY, value);
		}

		public int getRetryFlag() {
			return bundle.getInt(RETRY_FLAG_KEY);
		}

		public void setRetryFlag(int value) {
			bundle.putInt(RETRY_FLAG_KEY, value);
		}

		public long getRetryPkgId() {
			// Uses the key "retryPkgId", separate from "retryCount" and "retryFlag"; each defaults
			// to 0 when missing.
			return bundle.getLong(RETRY_PKG_ID_KEY);
		}

		public void setRetryPkgId(long value) {
			bundle.putLong(RETRY_PKG_ID_KEY, value);
		}

		public int getRetryCount() {
			return bundle.getInt(RETRY_COUNT_KEY);
		}

		public void setRetryCount(int value) {
			bundle.putInt(RETRY_COUNT_KEY, value);
		}

		public boolean isTlvFlag() {
			return bundle.getBoolean(TLV_FLAG_KEY);
		}

		public void setTlvFlag(boolean value) {
			bundle.putBoolean(TLV_FLAG_KEY, value);
		}

		public byte[] getBusiData() {
			// Returns the stored array itself, so changes to it also change what later readers of
			// this bundle see.
			return bundle.getByteArray(BUSI_DATA_KEY);
		}

		public void setBusiData(byte[] value) {
			bundle.putByteArray(BUSI_DATA_KEY, value);
		}

		public byte getPriority() {
			// getByte returns 0 when the key is missing, and the value stays within the byte range
			// -128 to 127.
			return bundle.getByte(PRIORITY_KEY);
		}

		public void setPriority(byte value) {
			bundle.putByte(PRIORITY_KEY, value);
		}

		public String toString() {
			// Prints only whether business data is present, never its bytes, and leaves out uid;
			// e.g. with a 20-byte payload the text ends in "bizData=true]".
			return String.format("TransferArgs [uin=%s, command=%s, needCompress=%s, timeout=%s, retryFlag=%s, retryCount=%s, retryPkgId=%s, isTlv=%s,priority=%s, bizData=%s]",
					getAccountUin(), getCommand(), isNeedCompress(), getTimeout(), getRetryFlag(), getRetryCount(), getRetryPkgId(), isTlvFlag(), getPriority(), (getBusiData() != null));
		}

		// ctors
		public TransferArgs() {
			super();
		}

		public TransferArgs(Bundle bundle) {
			super(bundle);
		}
	}

	/**
	 * WNS转发结果封装
	 * 
	 *
	 * @hide
	 */
	public static final class TransferResult extends RemoteData {
		// keys
		public static final String WNS_CODE_KEY = "wnsCode";
		public static final String BIZ_CODE_KEY = "bizCode";
		public static final String BIZ_MSG_KEY = "bizMsg";
		public static final String BIZ_BUFFER_KEY = "bizBuffer";
		public static final String TLV_KEY = "tlv";
		public static final String HAS_NEXT_KEY = "hasNext";

		// accessors
		public int getWnsCode() {
			return bundle.getInt(WNS_CODE_KEY);
		}

		public void setWnsCode(int value) {
			bundle.putInt(WNS_CODE_KEY, value);
		}

		public int getBizCode() {
			return bundle.getInt(BIZ_CODE_KEY);
		}

		public void setBizCode(int value) {
			bundle.putInt(BIZ_CODE_KEY, value);
		}

		public String getBizMsg() {
			return bundle.getString(BIZ_MSG_KEY);
		}

		public void setBizMsg(String value) {
			bundle.putString(BIZ_MSG_KEY, value);
		}

		public boolean isTlv() {
			return bundle.getBoolean(TLV_KEY);
		}

		public void setTlv(boolean value) {
			bundle.putBoolean(TLV_KEY, value);
		}

		public byte[] getBizBuffer() {
			return bundle.getByteArray(BIZ_BUFFER_KEY);
		}

		public void setBizBuffer(byte[] value) {
			bundle.putByteArray(BIZ_BUFFER_KEY, value);
		}

		public boolean getHasNext() {
			return bundle.getBoolean(HAS_NEXT_KEY);
		}

		public void setHasNext(boolean value) {
			bundle.putBoolean(HAS_NEXT_KEY, value);
		}

		public String toString() {
			byte[] bizBuffer = getBizBuffer();
			// A missing buffer counts as length 0, so the length field never fails on null.
			long bizBufferLen = (bizBuffer != null) ? bizBuffer.length : 0;
			// Shows presence and length but not the contents; e.g. a 12-byte buffer prints
			// "bizBuffer=true" and "bizBufferLen=12", a missing one "bizBuffer=false" and
			// "bizBufferLen=0".
			return String.format("TransferResult [wnsCode=%s, bizCode=%s, bizMsg=%s, bizBuffer=%s, isTlv=%s, hasNext=%s, bizBufferLen=%s]", getWnsCode(), getBizCode(), getBizMsg(), (bizBuffer != null), isTlv(),
					getHasNext(),bizBufferLen);
		}

		// ctors
		public TransferResult() {
			super();
		}

		public TransferResult(Bundle bundle) {
			super(bundle);
		}
	}

	/**
	 * 消息上报参数封装
	 * 
	 *
	 * @hide
	 */
	public static final class ReportLogArgs extends RemoteData {
		// keys
		public static final String ACCOUNT_UIN_KEY = "accountUin";
		public static final String UID_KEY = "uid";
		public static final String TITLE_KEY = "title";
		public static final String CONTENT_KEY = "content";
		public static final String START_TIME_KEY = "starttime";
		public static final String END_TIME_KEY = "endtime";
		public static final String CATEGORY_KEY = "category";
		public static final String INFO_KEY = "info";
		public static final String EXTERN_MAP_KEY_KEY = "externMapKey";
		public static final String EXTERN_MAP_VALUE_KEY = "externMapValue";

		// accessors
		public long getAccountUin() {
			// Returns 0 when unset, like the other long keys of this class.
			return bundle.getLong(ACCOUNT_UIN_KEY);
		}

		public void setAccountUin(long value) {
			bundle.putLong(ACCOUNT_UIN_KEY, value);
		}

		public String getUid() {
			return bundle.getString(UID_KEY);
		}

		public void setUid(String value) {
			bundle.putString(UID_KEY, value);
		}

		public String getTitle() {
			return bundle.getString(TITLE_KEY);
		}

		public void setTitle(String value) {
			bundle.putString(TITLE_KEY, value);
		}

		public String getContent() {
			return bundle.getString(CONTENT_KEY);
		}

		public void setContent(String value) {
			bundle.putString(CONTENT_KEY, value);
		}

		// 上报的开始时间
		public long getStartTime() {
			return bundle.getLong(START_TIME_KEY);
		}

		public void setStartTime(long value) {
			bundle.putLong(START_TIME_KEY, value);
		}

		public long getEndTime() {
			// Returns 0 when unset; the class does not check that the end time is after the start
			// time.
			return bundle.getLong(END_TIME_KEY);
		}

		public void setEndTime(long value) {
			bundle.putLong(END_TIME_KEY, value);
		}

		public String getCategory() {
			// Returns null when no category was set.
			return bundle.getString(CATEGORY_KEY);
		}

		public void setCategory(String value) {
			bundle.putString(CATEGORY_KEY, value);
		}

		public String getInfo() {
			return bundle.getString(INFO_KEY);
		}

		public void setInfo(String value) {
			bundle.putString(INFO_KEY, value);
		}

		public HashMap<String, String> getExternMap() {
			// Always returns a new map, never null; it is empty unless both parallel lists pass
			// the check below.
			HashMap<String, String> externMap = new HashMap<String, String>();
			// The map is stored as two parallel string lists, keys under "externMapKey" and values
			// under "externMapValue", so position i of one pairs with position i of the other.
			ArrayList<String> externMapKey = bundle.getStringArrayList(EXTERN_MAP_KEY_KEY);
			ArrayList<String> externMapValue = bundle.getStringArrayList(EXTERN_MAP_VALUE_KEY);
			// A missing list or a length mismatch yields an empty map instead of a partial one;
			// e.g. keys [a, b] with values [1] give {}.
			if (externMapKey != null && externMapValue != null && externMapKey.size() == externMapValue.size()) {
				for (int i = 0; i < externMapKey.size(); i++) {
					// If the key list holds a repeated key, the later position wins; e.g. keys [a,
					// a] with values [1, 2] give {a=2}.
					externMap.put(externMapKey.get(i), externMapValue.get(i));
				}
			}

			return externMap;
		}

		public void setExternMap(HashMap<String, String> value) {
			// A null or empty map returns without touching the bundle, so lists from an earlier
			// call stay in place.
			if (value != null && !value.isEmpty()) {
				ArrayList<String> externMapKey = new ArrayList<String>();
				ArrayList<String> externMapValue = new ArrayList<String>();
				for (Map.Entry<String, String> entry : value.entrySet()) {
					String key = (String) entry.getKey();
					String val = (String) entry.getValue();
					// Entries whose key or value is null or empty are dropped; e.g. {a=1, b=""}
					// keeps only a=1.
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
						externMapKey.add(key);
						// Key and value are appended together, so the two lists grow in step and
						// keep their pairing.
						externMapValue.add(val);
					}
				}
				// When every entry was dropped nothing is written, so an earlier stored map is
				// neither cleared nor replaced.
				if (!externMapKey.isEmpty() && (externMapKey.size() == externMapValue.size())) {
					// The lists follow the HashMap's iteration order, which is not fixed, but the
					// pairing by position holds.
					bundle.putStringArrayList(EXTERN_MAP_KEY_KEY, externMapKey);
					bundle.putStringArrayList(EXTERN_MAP_VALUE_KEY, externMapValue);
				}
			}
		}

		public String toString() {
			// Logs only uin, title, content and the two times; uid, category, info and the extern
			// map are left out.
			return String.format("ReportLogArgs [uin=%s, title=%s, content=%s, starttime=%s, endtime=%s]", getAccountUin(), getTitle(), getContent(), getStartTime(), getEndTime());
		}

		// ctors
		public ReportLogArgs() {
			super();
		}

		public ReportLogArgs(Bundle bundle) {
			super(bundle);
		}
	}

	/**
	 * OpenId方式登录请求参数封装
	 * 
	 * @hide
	 */
	public static final class AuthArgs extends RemoteData {
		// keys
		// account info
		public static final String NAME_ACCOUNT_KEY = "nameAccount";

		// auth action & data
		public static final String ACTION_KEY = "action";
		public static final String DATA_KEY = "data";

		// config.
		public static final String SRC_APP_ID_KEY = "srcAppId";
		public static final String APP_ID_KEY = "appId";
		public static final String SUB_APP_ID_KEY = "subAppId";

		// login flag
		public static final String LOGIN_TYPE_KEY = "loginType";

		// A2 ticket
		public static final String AUTH_TYPE_KEY = "authType";
		public static final String TOKEN_KEY = "token";
		public static final String EXPIRE_TTIME_KEY = "expireTtime";

		// others
		public static final String CODE_KEY = "code";
		public static final String OPENID_KEY = "openid";
		public static final String BUSI_BUFF_KEY = "busiBuff";
		public static final String DOMAIN_KEY = "domain";
		public static final String EXTRA_DATA_KEY="extraData";

		// accessors

		/** auth action & data **/

		public String getNameAccount() {
			// Returns null when no account name was set, as with the convenience constructor that
			// takes code and token.
			return bundle.getString(NAME_ACCOUNT_KEY);
		}

		public void setNameAccount(String value) {
			bundle.putString(NAME_ACCOUNT_KEY, value);
		}

		public int getAction() {
			// Returns 0 when no action was set.
			return bundle.getInt(ACTION_KEY);
		}

		public void setAction(int value) {
			bundle.putInt(ACTION_KEY, value);
		}
		
		public Intent getExtraData() {
			// Stores an Intent under "extraData"; the Intent constructor fills this instead of the
			// byte data under "data".
			return bundle.getParcelable(EXTRA_DATA_KEY);
		}
		
		public void setExtraData(Intent value) {
			bundle.putParcelable(EXTRA_DATA_KEY, value);
		}

		public byte[] getData() {
			// Only the byte[] constructors fill this key; it is null for objects built from an
			// Intent.
			return bundle.getByteArray(DATA_KEY);
		}

		public void setData(byte[] value) {
			bundle.putByteArray(DATA_KEY, value);
		}

		// config + login type.
		public long getSrcAppId() {
			// The three app id getters each return 0 when unset.
			return bundle.getLong(SRC_APP_ID_KEY);
		}

		public void setSrcAppId(long value) {
			bundle.putLong(SRC_APP_ID_KEY, value);
		}

		public long getAppId() {
			return bundle.getLong(APP_ID_KEY);
		}

		public void setAppId(long value) {
			bundle.putLong(APP_ID_KEY, value);
		}

		public long getSubAppId() {
			return bundle.getLong(SUB_APP_ID_KEY);
		}

		public void setSubAppId(long value) {
			bundle.putLong(SUB_APP_ID_KEY, value);
		}

		public int getLoginType() {
			return bundle.getInt(LOGIN_TYPE_KEY);
		}

		public void setLoginType(int value) {
			bundle.putInt(LOGIN_TYPE_KEY, value);
		}

		// A2 ticket.
		public int getAuthType() {
			return bundle.getInt(AUTH_TYPE_KEY);
		}

		public void setAuthType(int value) {
			bundle.putInt(AUTH_TYPE_KEY, value);
		}

		public String getToken() {
			return bundle.getString(TOKEN_KEY);
		}

		public void setToken(String value) {
			bundle.putString(TOKEN_KEY, value);
		}

		public long getExpireTtime() {
			// Reads the long stored under "expireTtime"; 0 when unset.
			return bundle.getLong(EXPIRE_TTIME_KEY);
		}

		public void setExpireTtime(long value) {
			bundle.putLong(EXPIRE_TTIME_KEY, value);
		}

		// others.
		public String getCode() {
			return bundle.getString(CODE_KEY);
		}

		public void setCode(String value) {
			bundle.putString(CODE_KEY, value);
		}

		public String getOpenid() {
			return bundle.getString(OPENID_KEY);
		}

		public void setOpenid(String value) {
			bundle.putString(OPENID_KEY, value);
		}

		public byte[] getBusiBuff() {
			return bundle.getByteArray(BUSI_BUFF_KEY);
		}

		public void setBusiBuff(byte[] value) {
			bundle.putByteArray(BUSI_BUFF_KEY, value);
		}

		public ArrayList<String> getDomain() {
			// Returns null, not an empty list, when no domain list was set.
			return bundle.getStringArrayList(DOMAIN_KEY);
		}

		public void setDomain(ArrayList<String> value) {
			bundle.putStringArrayList(DOMAIN_KEY, value);
		}

		// ctors
		public AuthArgs() {
			super();
		}

		public AuthArgs(Bundle bundle) {
			super(bundle);
		}

		public AuthArgs(String nameAccount, int action, byte[] data, long srcAppId, long appId, long subAppId) {
			// Sets six keys and leaves login type, token, code and the other keys unset, so their
			// getters give 0 or null.
			this();

			setNameAccount(nameAccount);
			setAction(action);
			setData(data);
			setSrcAppId(srcAppId);
			setAppId(appId);
			setSubAppId(subAppId);
		}
		
		public AuthArgs(String nameAccount, int action, Intent data, long srcAppId, long appId, long subAppId) {
			// Differs from the constructor above only in the type of data; passing a bare null for
			// data matches both overloads and does not compile without a cast.
			this();

			setNameAccount(nameAccount);
			setAction(action);
			setExtraData(data);
			setSrcAppId(srcAppId);
			setAppId(appId);
			setSubAppId(subAppId);
		}


		public AuthArgs(String nameAccount, int action, byte[] data, long srcAppId, long appId, long subAppId, int loginType) {
			// Same as the first byte[] constructor, plus loginType under "loginType".
			this();

			setNameAccount(nameAccount);
			setAction(action);
			setData(data);
			setSrcAppId(srcAppId);
			setAppId(appId);
			setSubAppId(subAppId);
			setLoginType(loginType);

		}

		public AuthArgs(String code, String token, String openid, long expireTtime, int loginType) {
			// Sets only code, token, openid, expiry and login type; account name, action and the
			// app ids stay unset and read as null or 0.
			this();

			setCode(code);
			setToken(token);
			setOpenid(openid);
			setExpireTtime(expireTtime);
			setLoginType(loginType);
		}
	}

	/**
	 * OAuth方式登录结果封装.
	 * 
	 * @hide
	 */
	public static final class OAuthResult extends RemoteData {
		// keys
		public static final String RESULT_CODE_KEY = "resultCode";
		public static final String BIZ_RESULT_CODE_KEY = "bizResultCode";
		public static final String ACCOUNT_INFO_KEY = "accountInfo";
		public static final String ERROR_MESSAGE_KEY = "errorMessage";
		public static final String TICKET_KEY = "ticket";
		public static final String EXTRA_KEY = "Extra";
		public static final String BIZ_BUFFER_KEY = "bizBuffer";

		// accessors
		public int getResultCode() {
			// Returns 0 when unset, the same as an explicit code 0; bizResultCode is a separate
			// key.
			return bundle.getInt(RESULT_CODE_KEY);
		}

		public void setResultCode(int value) {
			bundle.putInt(RESULT_CODE_KEY, value);
		}

		public int getBizResultCode() {
			return bundle.getInt(BIZ_RESULT_CODE_KEY);
		}

		public void setBizResultCode(int value) {
			bundle.putInt(BIZ_RESULT_CODE_KEY, value);
		}

		public AccountInfo getAccountInfo() {
			return bundle.getParcelable(ACCOUNT_INFO_KEY);
		}

		public void setAccountInfo(AccountInfo value) {
			bundle.putParcelable(ACCOUNT_INFO_KEY, value);
		}

		public String getErrorMessage() {
			return bundle.getString(ERROR_MESSAGE_KEY);
		}

		public void setErrorMessage(String value) {
			bundle.putString(ERROR_MESSAGE_KEY, value);
		}

		public A2Ticket getTicket() {
			// getParcelable is inferred as A2Ticket here; another Parcelable under "ticket" throws
			// ClassCastException on return.
			return bundle.getParcelable(TICKET_KEY);
		}

		public void setTicket(A2Ticket value) {
			bundle.putParcelable(TICKET_KEY, value);
		}

		public Parcelable getExtra() {
			// Accepts any Parcelable under the key "Extra" with a capital E; its class must be
			// loadable by the bundle's class loader to be rebuilt.
			return bundle.getParcelable(EXTRA_KEY);
		}

		public void setExtra(Parcelable value) {
			bundle.putParcelable(EXTRA_KEY, value);
		}

		public byte[] getBizBuffer() {
			return bundle.getByteArray(BIZ_BUFFER_KEY);
		}

		public void setBizBuffer(byte[] value) {
			bundle.putByteArray(BIZ_BUFFER_KEY, value);
		}

		// ctors
		public OAuthResult() {
			super();
		}

		public OAuthResult(Bundle bundle) {
			super(bundle);
		}
	}

	/**
	 * OpenId方式登录结果封装.
	 * 
	 * @hide
	 */
	public static final class AuthResult extends RemoteData {
		// keys
		public static final String RESULT_CODE_KEY = "resultCode";
		public static final String TICKET_KEY = "ticket";
		public static final String ACCOUNT_INFO_KEY = "accountInfo";
		public static final String VERIFY_CODE_KEY = "verifyCode";
		public static final String ERROR_MESSAGE_KEY = "errorMessage";
		public static final String BIZ_BUFFER_KEY = "bizBuffer";

		// accessors
		public int getResultCode() {
			return bundle.getInt(RESULT_CODE_KEY);
		}

		public void setResultCode(int value) {
			bundle.putInt(RESULT_CODE_KEY, value);
		}

		/**
		 * Returns null when no ticket was set.
		 */
		public A2Ticket getTicket() {
			return bundle.getParcelable(TICKET_KEY);
		}

		public void setTicket(A2Ticket value) {
			bundle.putParcelable(TICKET_KEY, value);
		}

		public AccountInfo getAccountInfo() {
			return bundle.getParcelable(ACCOUNT_INFO_KEY);
		}

		public void setAccountInfo(AccountInfo value) {
			bundle.putParcelable(ACCOUNT_INFO_KEY, value);
		}

		public byte[] getVerifyCode() {
			// The verify code is held as raw bytes, not as a string.
			return bundle.getByteArray(VERIFY_CODE_KEY);
		}

		public void setVerifyCode(byte[] value) {
			bundle.putByteArray(VERIFY_CODE_KEY, value);
		}

		public String getErrorMessage() {
			return bundle.getString(ERROR_MESSAGE_KEY);
		}

		public void setErrorMessage(String value) {
			bundle.putString(ERROR_MESSAGE_KEY, value);
		}

		public byte[] getBizBuffer() {
			return bundle.getByteArray(BIZ_BUFFER_KEY);
		}

		public void setBizBuffer(byte[] value) {
			bundle.putByteArray(BIZ_BUFFER_KEY, value);
		}

		// ctors
		public AuthResult() {
			super();
		}

		public AuthResult(Bundle bundle) {
			super(bundle);
		}
	}

	/**
	 * RegGidArgs请求指定GID的CGI请求.
	 * 
	 * @hide
	 */
	public static final class RegGidArgs extends RemoteData {
		// keys
		public static final String BUSI_DATA_KEY = "busiData";
		public static final String NAME_ACCOUNT_KEY = "nameAccount";
		public static final String COMMAND_KEY = "command";
		public static final String ACTION_KEY = "action";
		public static final String LOGIN_TYPE_KEY = "loginType";

		// accessors
		public byte[] getBusiData() {
			// Returns the stored array itself, or null when unset.
			return bundle.getByteArray(BUSI_DATA_KEY);
		}

		public void setBusiData(byte[] value) {
			bundle.putByteArray(BUSI_DATA_KEY, value);
		}

		public String getNameAccount() {
			return bundle.getString(NAME_ACCOUNT_KEY);
		}

		public void setNameAccount(String value) {
			bundle.putString(NAME_ACCOUNT_KEY, value);
		}

		public int getAction() {
			return bundle.getInt(ACTION_KEY);
		}

		public void setAction(int value) {
			bundle.putInt(ACTION_KEY, value);
		}

		public String getCommand() {
			return bundle.getString(COMMAND_KEY);
		}

		public void setCommand(String value) {
			bundle.putString(COMMAND_KEY, value);
		}

		public int getLoginType() {
			return bundle.getInt(LOGIN_TYPE_KEY);
		}

		public void setLoginType(int value) {
			bundle.putInt(LOGIN_TYPE_KEY, value);
		}

		public String toString() {
			// Returns an empty string, so neither the fields nor the base class name appear when
			// this object is printed.
			return "";
		}

		public RegGidArgs() {
			super();
		}

		public RegGidArgs(Bundle bundle) {
			super(bundle);
		}
	}

	/**
	 * RegGidResult为 请求指定 GID CGI 的返回结果包装类.
	 * 
	 * @hide
	 */
	public static final class RegGidResult extends RemoteData {

		// keys
		public static final String WNS_CODE_KEY = "wnsCode";
		public static final String BIZ_CODE_KEY = "bizCode";
		public static final String BIZ_MSG_KEY = "bizMsg";
		public static final String BIZ_BUFFER_KEY = "bizBuffer";
		public static final String HAS_ERROR_KEY = "hasError";

		// accessors
		public int getWnsCode() {
			return bundle.getInt(WNS_CODE_KEY);
		}

		public void setWnsCode(int value) {
			bundle.putInt(WNS_CODE_KEY, value);
		}

		public int getBizCode() {
			return bundle.getInt(BIZ_CODE_KEY);
		}

		public void setBizCode(int value) {
			bundle.putInt(BIZ_CODE_KEY, value);
		}

		public String getBizMsg() {
			return bundle.getString(BIZ_MSG_KEY);
		}

		public void setBizMsg(String value) {
			bundle.putString(BIZ_MSG_KEY, value);
		}

		public int getHasError() {
			// hasError is an int here, not a boolean; 0 when unset.
			return bundle.getInt(HAS_ERROR_KEY);
		}

		public void setHasError(int value) {
			bundle.putInt(HAS_ERROR_KEY, value);
		}

		public byte[] getBizBuffer() {
			return bundle.getByteArray(BIZ_BUFFER_KEY);
		}

		public void setBizBuffer(byte[] value) {
			bundle.putByteArray(BIZ_BUFFER_KEY, value);
		}

		public String toString() {
			// Like RegGidArgs, prints as an empty string and hides every field.
			return "";
		}

		// ctors
		public RegGidResult() {
			super();
		}

		public RegGidResult(Bundle bundle) {
			super(bundle);
		}
	}

	/**
	 * 注册参数包装类.
	 * 
	 * @hide
	 */
	public static final class RegArgs extends RemoteData {

		// keys
		public static final String NAME_ACCOUNT_KEY = "nameAccount";
		public static final String APP_ID_KEY = "appId";
		public static final String ACTION_KEY = "action";
		public static final String TYPE_KEY = "type";
		public static final String MOBILE_KEY = "mobile";
		public static final String APP_NAME_KEY = "appName";
		public static final String APP_VERSION_KEY = "appVersion";
		public static final String COUNTRY_KEY = "country";
		public static final String LANGUAGE_KEY = "language";
		public static final String SIG_PIC_TYPE_KEY = "sigPicType";
		public static final String CHECK_MSG_KEY = "checkMsg";
		public static final String CGI_MSG_KEY = "cgiMsg";
		public static final String PASSWORD_KEY = "password";

		// accessors
		public void setAppId(long appId) {
			// Setter is declared before its getter here, unlike the other pairs; the key is still
			// "appId".
			bundle.putLong(APP_ID_KEY, appId);
		}

		public long getAppId() {
			return bundle.getLong(APP_ID_KEY);
		}

		public int getType() {
			return bundle.getInt(TYPE_KEY);
		}

		public void setType(int value) {
			bundle.putInt(TYPE_KEY, value);
		}

		public String getMobile() {
			return bundle.getString(MOBILE_KEY);
		}

		public void setMobile(String value) {
			bundle.putString(MOBILE_KEY, value);
		}

		public int getCountry() {
			// Country and language are ints, each 0 when unset.
			return bundle.getInt(COUNTRY_KEY);
		}

		public void setCountry(int value) {
			bundle.putInt(COUNTRY_KEY, value);
		}

		public String getAppVersion() {
			return bundle.getString(APP_VERSION_KEY);
		}

		public void setAppVersion(String value) {
			bundle.putString(APP_VERSION_KEY, value);
		}

		public int getLanguage() {
			return bundle.getInt(LANGUAGE_KEY);
		}

		public void setLanguage(int value) {
			bundle.putInt(LANGUAGE_KEY, value);
		}

		public String getNameAccount() {
			return bundle.getString(NAME_ACCOUNT_KEY);
		}

		public void setNameAccount(String value) {
			bundle.putString(NAME_ACCOUNT_KEY, value);
		}

		public int getAction() {
			return bundle.getInt(ACTION_KEY);
		}

		public void setAction(int value) {
			bundle.putInt(ACTION_KEY, value);
		}

		public String getCheckMsg() {
			return bundle.getString(CHECK_MSG_KEY);
		}

		public void setCheckMsg(String value) {
			bundle.putString(CHECK_MSG_KEY, value);
		}

		public String getCgiMsg() {
			return bundle.getString(CGI_MSG_KEY);
		}

		public void setCgiMsg(String value) {
			bundle.putString(CGI_MSG_KEY, value);
		}

		public int getSigPicType() {
			return bundle.getInt(SIG_PIC_TYPE_KEY);
		}

		public void setSigPicType(int value) {
			bundle.putInt(SIG_PIC_TYPE_KEY, value);
		}

		public String getAppName() {
			return bundle.getString(APP_NAME_KEY);
		}

		public void setAppName(String value) {
			bundle.putString(APP_NAME_KEY, value);
		}

		public String getPassword() {
			// Returns the password string as stored; it lives in the bundle with the other fields
			// and is copied whenever the bundle is merged.
			return bundle.getString(PASSWORD_KEY);
		}

		public void setPassword(String value) {
			bundle.putString(PASSWORD_KEY, value);
		}

		public RegArgs() {
			super();
		}

		public RegArgs(Bundle bundle) {
			super(bundle);
		}
	}

	/**
	 * 注册结果封装.
	 * 
	 * @hide
	 */
	public static final class RegResult extends RemoteData {
		// keys
		public static final String ACTION_KEY = "action";
		public static final String ERR_CODE_KEY = "errCode";
		public static final String HAS_ERROR_KEY = "hasError";
		public static final String TYPE_KEY = "type";
		public static final String MSG_KEY = "msg";
		public static final String NEXT_CHK_TIME_KEY = "nextChkTime";
		public static final String TOTAL_TIME_KEY = "totalTime";
		public static final String UIN_KEY = "uin";
		public static final String SUPER_SIG_KEY = "superSig";
		public static final String MOBILE_KEY = "mobile";
		public static final String URL_KEY = "url";
		public static final String PIC_KEY = "pic";

		// accessors
		public int getAction() {
			return bundle.getInt(ACTION_KEY);
		}

		public void setAction(int value) {
			bundle.putInt(ACTION_KEY, value);
		}

		public int getErrCode() {
			return bundle.getInt(ERR_CODE_KEY);
		}

		public void setErrCode(int value) {
			bundle.putInt(ERR_CODE_KEY, value);
		}

		public int getHasError() {
			// hasError is an int; 0 when unset.
			return bundle.getInt(HAS_ERROR_KEY);
		}

		public void setHasError(int value) {
			bundle.putInt(HAS_ERROR_KEY, value);
		}

		public int getType() {
			return bundle.getInt(TYPE_KEY);
		}

		public void setType(int value) {
			bundle.putInt(TYPE_KEY, value);
		}

		public String getMsg() {
			return bundle.getString(MSG_KEY);
		}

		public void setMsg(String value) {
			bundle.putString(MSG_KEY, value);
		}

		public int getNextChkTime() {
			// Returns 0 when unset, the same as an explicit 0.
			return bundle.getInt(NEXT_CHK_TIME_KEY);
		}

		public void setNextChkTime(int value) {
			bundle.putInt(NEXT_CHK_TIME_KEY, value);
		}

		public int getTotalTime() {
			return bundle.getInt(TOTAL_TIME_KEY);
		}

		public void setTotalTime(int value) {
			bundle.putInt(TOTAL_TIME_KEY, value);
		}

		public long getUin() {
			return bundle.getLong(UIN_KEY);
		}

		public void setUin(long value) {
			bundle.putLong(UIN_KEY, value);
		}

		public byte[] getSuperSig() {
			return bundle.getByteArray(SUPER_SIG_KEY);
		}

		public void setSuperSig(byte[] value) {
			bundle.putByteArray(SUPER_SIG_KEY, value);
		}

		public String getMobile() {
			return bundle.getString(MOBILE_KEY);
		}

		public void setMobile(String value) {
			bundle.putString(MOBILE_KEY, value);
		}

		public String getUrl() {
			return bundle.getString(URL_KEY);
		}

		public void setUrl(String value) {
			bundle.putString(URL_KEY, value);
		}

		public byte[] getPic() {
			return bundle.getByteArray(PIC_KEY);
		}

		public void setPic(byte[] value) {
			bundle.putByteArray(PIC_KEY, value);
		}

		public RegResult() {
			super();
		}

		public RegResult(Bundle bundle) {
			super(bundle);
		}

		public RegResult(int action, int hasError, int errCode, int type, String msg, int nextChkTime, int totalTime, long uin, byte[] superSig, String mobile, String url, byte[] pic) {
			// Builds the empty bundle first; note that the argument order puts hasError before
			// errCode, which differs from the order of the setter calls below.
			this();

			// Every one of the twelve keys is written, so nulls passed for the strings or arrays
			// are stored as null mappings.
			setAction(action);
			setErrCode(errCode);
			setHasError(hasError);
			setType(type);
			setMsg(msg);
			setNextChkTime(nextChkTime);
			setTotalTime(totalTime);
			setUin(uin);
			setSuperSig(superSig);
			setMobile(mobile);
			setUrl(url);
			setPic(pic);
		}
	}

	/**
	 * 状态传递请求参数包装类.
	 * 
	 * @hide
	 */
	public static final class StatePassArgs extends RemoteData {
		// keys
		public static final String NAME_ACCOUNT_KEY = "nameAccount";
		public static final String APP_ID_KEY = "appId";
		public static final String ACTION_KEY = "action";
		public static final String CLOSE_KEY = "close";
		public static final String CODE_KEY = "code";
		public static final String VERSION_KEY = "version";

		// accessors
		public void setAppId(long appId) {
			// Like RegArgs, the setter comes before the getter; both use the "appId" key.
			bundle.putLong(APP_ID_KEY, appId);
		}

		public long getAppId() {
			return bundle.getLong(APP_ID_KEY);
		}

		public String getNameAccount() {
			return bundle.getString(NAME_ACCOUNT_KEY);
		}

		public void setNameAccount(String value) {
			bundle.putString(NAME_ACCOUNT_KEY, value);
		}

		public int getAction() {
			return bundle.getInt(ACTION_KEY);
		}

		public void setAction(int value) {
			bundle.putInt(ACTION_KEY, value);
		}

		public boolean isClose() {
			// Returns false both when unset and when set to false.
			return bundle.getBoolean(CLOSE_KEY);
		}

		public void setClose(boolean value) {
			bundle.putBoolean(CLOSE_KEY, value);
		}

		public int getVersion() {
			return bundle.getInt(VERSION_KEY);
		}

		public void setVersion(int value) {
			bundle.putInt(VERSION_KEY, value);
		}

		public String getCode() {
			// Returns null when no code was set.
			return bundle.getString(CODE_KEY);
		}

		public void setCode(String value) {
			bundle.putString(CODE_KEY, value);
		}

		public StatePassArgs() {
			super();
		}

		public StatePassArgs(Bundle bundle) {
			super(bundle);
		}
	}

	/**
	 * 状态传递请求结果包装.
	 * 
	 * @hide
	 */
	public static final class StatePassResult extends RemoteData {
		// keys
		public static final String ACTION_KEY = "action";
		public static final String RESULT_CODE_KEY = "resultCode";
		public static final String USER_ACCOUNT_KEY = "userAccount";
		public static final String APP_NAME_KEY = "appName";
		public static final String ERR_MSG_KEY = "errMsg";

		// accessors
		public int getAction() {
			return bundle.getInt(ACTION_KEY);
		}

		public void setAction(int value) {
			bundle.putInt(ACTION_KEY, value);
		}

		public int getResultCode() {
			return bundle.getInt(RESULT_CODE_KEY);
		}

		public void setResultCode(int value) {
			bundle.putInt(RESULT_CODE_KEY, value);
		}

		public String getUserAccount() {
			return bundle.getString(USER_ACCOUNT_KEY);
		}

		public void setUserAccount(String value) {
			bundle.putString(USER_ACCOUNT_KEY, value);
		}

		public byte[] getAppName() {
			// The app name is stored as raw bytes, not a string, and is null when unset.
			return bundle.getByteArray(APP_NAME_KEY);
		}

		public void setAppName(byte[] value) {
			bundle.putByteArray(APP_NAME_KEY, value);
		}

		public byte[] getErrMsg() {
			// The error message is likewise raw bytes, unlike LoginResult's string errMsg.
			return bundle.getByteArray(ERR_MSG_KEY);
		}

		public void setErrMsg(byte[] value) {
			bundle.putByteArray(ERR_MSG_KEY, value);
		}

		// ctors
		public StatePassResult() {
			super();
		}

		public StatePassResult(Bundle bundle) {
			super(bundle);
		}

		public StatePassResult(int action, String userAccount, byte[] appName, byte[] errMsg, int resultCode) {
			// Writes all five keys after the empty constructor; resultCode is the last argument
			// here but the second key declared.
			this();

			setAction(action);
			setUserAccount(userAccount);
			setAppName(appName);
			setErrMsg(errMsg);
			setResultCode(resultCode);
		}
	}
	
	
}
