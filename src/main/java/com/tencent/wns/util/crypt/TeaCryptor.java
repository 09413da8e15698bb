/*
 * Cipher tagged ENC.CODE_6 by default that runs whole buffers through the library cryptor class.
 * getSecretKey picks the key on each call: the stored key, else the device ANDROID_ID bytes, else
 * DEFAULT_KEY, fitted to 16 bytes.
 */
package com.tencent.wns.util.crypt;

import android.provider.Settings;

import com.tencent.base.Global;
import com.tencent.wns.debug.WnsLog;

import java.util.Arrays;

import oicq.wlogin_sdk.tools.cryptor;

/**
 * @包名 com.tencent.wns.util.crypt
 * @文件注释 TEACrypto加密算法
 */
public class TeaCryptor extends Cryptor {

	public static final byte DEFAULT_KEY[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public byte[] getSecretKey() {
		try {
			byte[] _key = this.getKey();
			if (_key == null) {
				_key = this.getDeviceKey();
			}
			if (_key == null) {
				return DEFAULT_KEY;
			} else {
				// Arrays.copyOf pads with zero bytes or truncates: an 8-byte key gains 8 zeros,
				// and a 20-byte key keeps its first 16.
				if (_key.length != 16) {
					_key = Arrays.copyOf(_key, 16);
					return _key;
				} else {
					return _key;
				}
			}
		} catch (Exception e) {
			// Any exception during key selection falls back to DEFAULT_KEY instead of failing the
			// cipher call.
			WnsLog.e("cryptor", "getSecretKey failed,do something", e);
			return DEFAULT_KEY;
		}
	}

	public byte[] getDeviceKey() {

		try {
			String android_id = Settings.Secure.getString(Global.getBaseContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// A null ANDROID_ID or a failed lookup returns null, so getSecretKey moves on to
			// DEFAULT_KEY.
			if (android_id == null) {
				return null;
			} else {
				return android_id.getBytes();
			}
		} catch (Exception e) {
			WnsLog.e("cryptor", "getDeviceKey failed,do something", e);
			return null;
		}
	}

	public TeaCryptor(byte type, byte[] key) {
		super(type, key);
	}

	public TeaCryptor() {
		super(ENC.CODE_6, null);
	}

	public TeaCryptor(byte[] key) {
		super(ENC.CODE_6, key);
	}

	@Override
	public byte[] decrypt(byte[] buffer) {
		if (null == buffer)
			return null;
		return cryptor.decrypt(buffer, 0, buffer.length, getSecretKey());
	}

	@Override
	public byte[] encrypt(byte[] buffer) {
		if (null == buffer)
			return null;
		return cryptor.encrypt(buffer, 0, buffer.length, getSecretKey());
	}
}
