/*
 * DES cipher tagged ENC.CODE_4 whose key text is a random number persisted in app preferences
 * followed by hashSeed, so the same key is rebuilt across runs. encrypt and decrypt derive that
 * key on every call and pass it to the static DES helpers, which log failures and return null.
 * Without a context, the key is hashSeed alone, or a fixed string when hashSeed is null.
 */
package com.tencent.wns.util.crypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.base.util.SecureRandomUtils;
import com.tencent.wns.debug.WnsLog;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCryptorV9 extends Cryptor {
	public Context context = null;

	public DesCryptorV9(Context context, String hashSetting) {
		super(ENC.CODE_4, null);
		this.context = context;
		// Runs after the field initializer below, so hashSeed always ends up as hashSetting and
		// the 10000 default is replaced.
		this.hashSeed = hashSetting;
	}

	public String hashSeed = "10000";

	/**
	 * Static and synchronized, so key building is serialized on the DesCryptorV9 class lock;
	 * failures, including keys under 8 bytes, are logged and give null.
	 */
	public static synchronized SecretKey buildDesKey(byte[] key) {
		SecretKey sk = null;
		try {
			DESKeySpec dks = new DESKeySpec(key);
			SecretKeyFactory keyFactory;
			keyFactory = SecretKeyFactory.getInstance("DES");
			sk = keyFactory.generateSecret(dks);
		} catch (Exception e) {
			WnsLog.e("DES", "GET KEY FAILED :(", e);
			sk = null;
		}
		return sk;
	}

	@Override
	public byte[] decrypt(byte[] buffer) {
		if (null == buffer)
			return null;
		return decryptDes(buffer, this.getKey());
	}

	@Override
	public byte[] encrypt(byte[] buffer) {
		if (null == buffer)
			return null;
		return encryptDes(buffer, this.getKey());
	}

	// 首次使用时生成随机值并保存，与hashSeed拼接成密钥
	public byte[] getDerivedKey() {
		String key = null;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("wns.config.start", Context.MODE_PRIVATE);
			if (sp != null) {
				key = sp.getString("config.hashtime", "");
				// Created once and committed synchronously; clearing this preference yields a
				// different key, and data encrypted before that no longer decrypts.
				if (TextUtils.isEmpty(key)) {
					key = String.valueOf(new SecureRandom().nextLong());
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("config.hashtime", key);
					editor.commit();
				}
				// A null hashSeed appends the text null. For example, stored -42 with seed 10000
				// gives the key text -4210000, and DES uses its first 8 bytes.
				key += hashSeed;
				return key.getBytes();
			}
		}
		if (hashSeed == null) {
			key = "HASHASHASHASH";
		} else {
			key = hashSeed;
		}
		return key.getBytes();
	}

	public static byte[] decryptDes(byte[] cipherBytes, byte[] key) {
		byte[] cipherByte = null;
		try {
			SecureRandom sr = SecureRandomUtils.getSecureRandom();
			Cipher cipher = Cipher.getInstance("DES");
			SecretKey desKey = buildDesKey(key);
			cipher.init(Cipher.DECRYPT_MODE, desKey, sr);
			cipherByte = cipher.doFinal(cipherBytes);
		} catch (Exception e) {
			WnsLog.e("DES", "DECRYPT FAILED :(", e);
		}
		return cipherByte;
	}

	@Override
	public byte[] getKey() {
		return getDerivedKey();
	}

	public static byte[] encryptDes(byte[] clearBytes, byte[] key) {
		byte[] encryptedData = null;
		try {
			SecureRandom sr = SecureRandomUtils.getSecureRandom();
			Cipher cipher = Cipher.getInstance("DES");
			SecretKey desKey = buildDesKey(key);
			cipher.init(Cipher.ENCRYPT_MODE, desKey, sr);
			encryptedData = cipher.doFinal(clearBytes);
		} catch (Exception e) {
			WnsLog.e("DES", "CRYPT FAILED :(", e);
		}
		return encryptedData;
	}
}
