/*
 * Cryptor with type 2 and a fixed 16-byte key that passes whole buffers to the library cryptor
 * class. It reads the key field directly, so setKey changes the key it uses; null input returns
 * null.
 */
package com.tencent.wns.util.crypt;

import oicq.wlogin_sdk.tools.cryptor;

/**
 * @包名 com.tencent.wns.util.crypt
 * @文件注释 TEACrypto加密算法
 */
public class EmptyCryptor extends Cryptor {
	public EmptyCryptor() {
		super((byte) 2, new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
	}

	@Override
	public byte[] decrypt(byte[] buffer) {
		if (null == buffer)
			return null;
		return cryptor.decrypt(buffer, 0, buffer.length, this.key);
	}

	@Override
	public byte[] encrypt(byte[] buffer) {
		if (null == buffer)
			return null;
		return cryptor.encrypt(buffer, 0, buffer.length, this.key);
	}
}
