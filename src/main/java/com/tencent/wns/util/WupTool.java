/*
 * Turns JCE structs into bytes and back with UTF-8 string encoding, and pulls one keyed value out
 * of encoded UniAttribute data. Size errors that the output stream reports while encoding are
 * logged and also parked in the static pendingLog. takePendingLog hands that text out once and
 * clears it, and both sides hold the WupTool.class lock. Decode and unpack failures are logged and
 * returned as null rather than thrown.
 */
package com.tencent.wns.util;

import android.text.TextUtils;

import com.qq.jce.wup.UniAttribute;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.OnIllegalArgumentException;
import com.tencent.wns.debug.WnsLog;

import java.nio.ByteBuffer;

public class WupTool {

	public static final String CHARSET = "UTF-8";

	/**
	 * Holds only the most recent encoding error text; a later error overwrites one that has not
	 * been taken yet.
	 */
	public static String pendingLog = null;

	public static String setPendingLog(String _log) {
		pendingLog = _log;
		return _log;
	}

	/**
	 * wup encode
	 */
	public static byte[] encodeWup(JceStruct struct) {
		if (struct == null)
			return null;
		JceOutputStream os = new JceOutputStream();
		os.setServerEncoding(CHARSET);
		os.setOnIllegalArgumentListener(new OnIllegalArgumentException() {

			@Override
			public void onIllegalArgument(IllegalArgumentException e, ByteBuffer bs, int oldLen, int newLen) {
				// 写报文缓冲区时出现参数异常，记录日志
				WnsLog.e("WUPTOOL", "IllegalArgumentException" + " bs = " + bs + " oldLen = " + oldLen + " newLen = "
						+ newLen, e);
				synchronized (WupTool.class) {
					setPendingLog(" IllegalArgumentException" + " bs = " + bs + " oldLen = " + oldLen + " newLen = "
							+ newLen);
				}
			}
		});
		struct.writeTo(os);

		return os.toByteArray();
	}

	/**
	 * wup decode
	 */
	public static <T extends JceStruct> T decodeWup(Class<T> clazz, byte[] wup_data) {

		if (wup_data == null || wup_data.length <= 0)
			return null;
		T data = null;
		try {
			// newInstance needs an accessible no-argument constructor; otherwise the exception is
			// caught below and null is returned.
			data = clazz.newInstance();
			JceInputStream is = new JceInputStream(wup_data);
			is.setServerEncoding("UTF-8");
			data.readFrom(is);
		} catch (Exception ex) {
			WnsLog.e("WupTool", "decodeWup error, class[" + clazz.getSimpleName() + "], err : " + ex.getMessage());
			data = null;
		}

		return data;
	}

	/**
	 * Returns a single space, not null, when nothing is pending; each message is cleared once
	 * taken, so it is returned only once.
	 */
	public static String takePendingLog() {
		synchronized (WupTool.class) {
			String tmp = pendingLog;
			pendingLog = null;
			if (tmp == null)
				return " ";
			return tmp;
		}
	}

	/**
	 * 从UniAttribute 中取出key对应的数据
	 * 
	 * @param key
	 * @param data
	 * @return
	 */
	public static final Object unpackAttribute2(String key, byte[] data) {

		if (null == data || TextUtils.isEmpty(key))
			return null;
		UniAttribute ua = new UniAttribute();
		ua.setEncodeName("UTF-8");
		try {
			ua.decode(data);
			return ua.get(key);
		} catch (Exception ex) {
			WnsLog.e("WupTool", "unpackAttribute() " + ex.getMessage());
			return null;
		}
	}

}
