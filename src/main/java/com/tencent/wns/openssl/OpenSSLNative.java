/*
 * Generates an EC key pair and derives a shared key from a peer's public key, through one of two
 * paths fixed at class load. On API level 14 and above, the Java EC KeyPairGenerator and ECDH
 * KeyAgreement do the work and the native library is never loaded. Below that level, the wns_en
 * library is loaded and native methods do the work. On the Java path generatePubKeyPro must run
 * first on the same instance, since it stores the private key that generatePriKeyPro uses. Both
 * methods log failures and return null instead of throwing.
 */
package com.tencent.wns.openssl;

import android.os.Build;

import com.tencent.base.os.Native;
import com.tencent.wns.debug.WnsLog;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;

/**
 * openssl加密算法
 */
public class OpenSSLNative {

	public static final String TAG = "OpenSSLNative";
	/**
	 * Set to true only after both the library load and native_init succeed; on the Java path it
	 * stays false.
	 */
	public static volatile boolean loaded = false;

	/**
	 * openssl的私钥的指针
	 */
	public long pkey;

	//java算法的私钥
	public PrivateKey privateKey;

	// 是否使用native方式
	public static boolean useOpenssl = false;

	static {
		loaded = false;
		loadNativeLib();
	}

	public static boolean isLoaded() {
		// Each call made while the library is unloaded retries loading; on the Java path this only
		// logs again.
		if (!loaded) {
			loadNativeLib();
		}
		return loaded;
	}

	public static void loadNativeLib() {
		try {
			if (Build.VERSION.SDK_INT >= 14){
				WnsLog.i(TAG, "use java EC Algorithm. Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
				return;
			} else {
				useOpenssl = true;
				Native.loadLibrary("wns_en", "wnslib");
				native_init();
				OpenSSLNative.loaded = true;
			}
		} catch (Throwable e) {
			WnsLog.e(TAG, "load wns_en failed", e);
			loaded = false;
		}
	}

	public native static void native_init();

	@Override
	public void finalize() {
		WnsLog.e(TAG, "finalize");
		// Native resources are released only on the native path.
		if (useOpenssl) release();
	}

	private native void release();
	private native byte[] generatePriKey(byte[] pubKey,String appId);//定义一个c++的函数，涵数名和java方法对应。
	private native byte[] generatePubKey(String appId);//定义一个c++的函数，涵数名和java方法对应。

	public byte[] generatePriKeyPro(byte[] pubKey,String appId){
		byte[] sharedKey = null;
		if (useOpenssl) {
			// If the native library failed to load, the result stays null.
			if (isLoaded())   sharedKey = generatePriKey(pubKey,appId);
		} else {
			try {
				KeyFactory keyFactory =KeyFactory.getInstance("EC");
				X509EncodedKeySpec x509KeySpec =new X509EncodedKeySpec(pubKey);
				PublicKey publicKey=keyFactory.generatePublic(x509KeySpec);

				KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
				// Uses the private key from the last generatePubKeyPro call; without one, init
				// fails and the exception is logged below.
				keyAgreement.init(privateKey);
				keyAgreement.doPhase(publicKey, true);
				// Not every provider derives a "DES" key from ECDH; its 8-byte key is the head of the
				// shared secret.
				sharedKey = Arrays.copyOf(keyAgreement.generateSecret(), 8);
			} catch (InvalidKeySpecException e) {
				WnsLog.e(TAG,"generatePriKeyPro, InvalidKeySpecException", e);
			} catch (InvalidKeyException e) {
				WnsLog.e(TAG,"generatePriKeyPro, InvalidKeyException", e);
			} catch (NoSuchAlgorithmException e) {
				WnsLog.e(TAG,"generatePriKeyPro, NoSuchAlgorithmException", e);
			} catch(Exception e) {
				WnsLog.e(TAG,"generatePriKeyPro, Exception", e);
			}
		}
		WnsLog.i(TAG,"get sharedKey, size = " + (sharedKey == null ? 0 : sharedKey.length) );
		return sharedKey;
	}

	public byte[] generatePubKeyPro(String appId){
		byte[] pubKeyArray = null;
		if (useOpenssl) {
			if (isLoaded())  pubKeyArray = generatePubKey(appId);
		} else {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
				generator.initialize(256, new SecureRandom());
				KeyPair keyPair = generator.generateKeyPair();
				privateKey = keyPair.getPrivate();
				PublicKey publicKey = keyPair.getPublic();
				// X.509 encoding, the same form generatePriKeyPro reads from the peer through
				// X509EncodedKeySpec.
				pubKeyArray = publicKey.getEncoded();
			} catch (NoSuchAlgorithmException e) {
				WnsLog.e(TAG,"generatePubKeyPro, NoSuchAlgorithmException", e);
			} catch(Exception e) {
				WnsLog.e(TAG,"generatePriKeyPro, Exception", e);
			}
		}
		WnsLog.i(TAG,"get pubKey, size = " + (pubKeyArray == null ? 0 : pubKeyArray.length) );
		return pubKeyArray;
	}

}
