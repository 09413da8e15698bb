/*
 * Cryptor with a caller-chosen type and key that passes whole buffers and getKey() to the library
 * cryptor class without fitting the key length; null input returns null.
 */
package com.tencent.wns.util.crypt;

import oicq.wlogin_sdk.tools.cryptor;

/**
 * @包名 com.tencent.wns.util.crypt
 * @文件注释 TEACrypto加密算法
 */
public class WNSCryptor extends Cryptor {

	public WNSCryptor(byte type, byte[] key) {
		super(type, key);
	}

	@Override
	public byte[] decrypt(byte[] buffer) {
		if (null == buffer)
			return null;
		return cryptor.decrypt(buffer, 0, buffer.length, this.getKey());
	}

	@Override
	public byte[] encrypt(byte[] buffer) {
		if (null == buffer)
			return null;
		return cryptor.encrypt(buffer, 0, buffer.length, this.getKey());
	}
}
