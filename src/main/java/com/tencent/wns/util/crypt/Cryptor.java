/*
 * Base of the cipher strategies here: it holds a one-byte ENC type tag and a key, and leaves
 * encrypt and decrypt to subclasses. Some subclasses override getKey, so the stored field is not
 * always the key in use.
 */
package com.tencent.wns.util.crypt;

public abstract class Cryptor {
	// 类名
	public final static String CLASS_NAME = "com.tencent.wns.util.crypt.Cryptor";

	// 加密类型的定义
	public static final class ENC {
		public static final byte NONE = (byte) 0;
		public static final byte CODE_1 = (byte) 1;
		public static final byte CODE_2 = (byte) 2;
		public static final byte CODE_3 = (byte) 3;
		public static final byte CODE_4 = (byte) 4;
		public static final byte CODE_5 = (byte) 5;
		public static final byte CODE_6 = (byte) 6;
	}

	public byte type = ENC.NONE;// 加密模式

	public byte[] key = null;// 加密密钥

	// 抽象加解密
	public abstract byte[] decrypt(byte[] buffer);

	public abstract byte[] encrypt(byte[] buffer);

	// 构造函数
	public Cryptor(byte type, byte[] key) {
		this.type = type;
		this.key = key;
	}

	public byte getType() {
		return type;
	}

	public byte[] getKey() {
		return key;
	}

	// 设置密钥
	public void setKey(byte[] key) {
		this.key = key;
	}
}
