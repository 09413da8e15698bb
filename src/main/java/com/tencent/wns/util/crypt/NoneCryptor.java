/*
 * Pass-through cipher tagged ENC.NONE with no key; both directions return the buffer unchanged,
 * null included.
 */
package com.tencent.wns.util.crypt;

/**
 * @文件注释 不进行加密
 */
public class NoneCryptor extends Cryptor {
	public NoneCryptor() {
		super(ENC.NONE, null);
	}

	@Override
	public byte[] decrypt(byte[] buffer) {

		return buffer;
	}

	@Override
	public byte[] encrypt(byte[] buffer) {
		return buffer;
	}
}
