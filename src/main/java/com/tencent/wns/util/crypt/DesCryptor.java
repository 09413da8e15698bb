/*
 * DES cipher tagged ENC.CODE_4 whose key is rebuilt on every encrypt or decrypt from the current
 * Wi-Fi MAC address string followed by a device fingerprint. The key field stays null, because
 * getKey is overridden to return the derived bytes. The static encryptDes and decryptDes build a
 * DES key through buildDesKey; they log any failure and return null.
 */
package com.tencent.wns.util.crypt;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.tencent.base.util.SecureRandomUtils;
import com.tencent.wns.debug.WnsLog;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCryptor extends Cryptor {
	public Context context = null;

	public DesCryptor(Context context) {
		super(ENC.CODE_4, null);
		this.context = context;
	}

	/**
	 * Lowercased Build.DEVICE followed by the decimal hashCode of Build.MANUFACTURER, which may
	 * carry a minus sign.
	 */
	private String getDeviceFingerprint() {
		String manufacturer = Build.MANUFACTURER;
		String device = Build.DEVICE;
		return device.toLowerCase() + manufacturer.hashCode();
	}

	/**
	 * Returns an empty string when there is no context, Wi-Fi service or connection info, leaving
	 * the fingerprint as the whole key.
	 */
	private String getMacAddress() {
		if (context != null) {
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiMgr != null) {
				WifiInfo info = wifiMgr.getConnectionInfo();
				if (info != null)
					return info.getMacAddress();
			}
		}
		return "";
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

	// 由MAC地址和设备信息生成密钥
	public byte[] getDerivedKey() {
		byte DEFAULT_KEY[] = new byte[] { 0, 0, 0, 0, 0, 0 };
		// DESKeySpec uses only the first 8 bytes, so a MAC string of 8 or more characters fixes
		// the key alone. With an empty MAC, the fingerprint must supply at least 8 bytes.
		String key = getMacAddress() + getDeviceFingerprint();
		byte bytes[] = key != null ? key.getBytes() : DEFAULT_KEY;
		return bytes;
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
			WnsLog.e("DesCryptor", "decryptDes failed", e);
		}
		return cipherByte;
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
			WnsLog.e("DesCryptor", "encryptDes failed", e);
		}
		return encryptedData;
	}

	/**
	 * DESKeySpec rejects keys shorter than 8 bytes; that and any other failure return null without
	 * logging, and the caller's cipher init then fails.
	 */
	public static SecretKey buildDesKey(byte[] key) {
		try {
			DESKeySpec dks = new DESKeySpec(key);
			SecretKeyFactory keyFactory;
			keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey sk = keyFactory.generateSecret(dks);
			return sk;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public byte[] getKey() {
		return this.getDerivedKey();
	}
}
