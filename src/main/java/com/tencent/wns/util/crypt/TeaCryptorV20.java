/*
 * TeaCryptor variant that transforms every selected key byte before the same 16-byte fit, keeping
 * the same key order and fallbacks.
 */
package com.tencent.wns.util.crypt;

import com.tencent.wns.debug.WnsLog;

import java.util.Arrays;

/**
 * @包名 com.tencent.wns.util.crypt
 * @文件注释 TEACrypto加密算法
 */
public class TeaCryptorV20 extends TeaCryptor {

	public TeaCryptorV20(byte type, byte[] key) {
		super(type, key);
	}

	@Override
	public byte[] getSecretKey() {
		try {
			byte[] _key = this.getKey();
			if (_key == null) {
				_key = this.getDeviceKey();
			}
			if (_key == null) {
				return DEFAULT_KEY;
			} else {
				// 以中间字节对每个字节做变换
				int pos = _key.length / 2;
				for (int i = 0; i < _key.length; i++) {
					// Products of signed bytes are taken mod 127 and keep their sign. At i equal
					// to pos the middle byte is rewritten, so later bytes use its new value. For
					// example, abcd (pos 2) gives 97*99%127=78, 98*99%127=50, 99*99%127=22, then
					// 100*22%127=41.
					_key[i] = (byte) (_key[i] * _key[pos] % 127);
				}
				if (_key.length != 16) {
					_key = Arrays.copyOf(_key, 16);
					return _key;
				} else {
					return _key;
				}
			}
		} catch (Exception e) {
			WnsLog.e("cryptor", "getSecretKey failed,do something", e);
			return DEFAULT_KEY;
		}
	}

	public TeaCryptorV20() {
		super();
	}

	public TeaCryptorV20(byte[] key) {
		super(key);
	}
}
