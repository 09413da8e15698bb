package com.tencent.mtt.log.util;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.mtt.log.internal.logging.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the log server's public key: a random file key in each log file's header,
 * the "alicebo" check of an upload. The host may pass its own key (X.509, Base64) at init; without
 * one the built-in key is used. Results are Base64 without line breaks, or null on failure.
 */
public final class ByteEncoder {

    public static final String DEFAULT_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDb+E39TY4mNvap7VIfxgLaBonvTaKJ"
            + "rrI761cFeThLTzjTQCEY58Myu82SQKG+xFei+e/E7SOqauvNtxgRBPPCgXnKI83URkr1GIspZM+8keC1ar3eV/jsr+bz7m91"
            + "w+kml3GhJrdw6IZNouWYKhActUAzhJE8CN6KlGZipTPsFQIDAQAB";

    public static volatile String keyBase64 = DEFAULT_KEY;

    public static void setKey(String key) {
        keyBase64 = TextUtils.isEmpty(key) ? DEFAULT_KEY : key;
    }

    public static String encrypt(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(keyBase64, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Throwable e) {
            Logger.logThrowable("LOGSDK_ByteEncoder", "encrypt", e);
            return null;
        }
    }

    public static String encodeBytes(byte[] data) {
        return encrypt(data);
    }

    public static String encode(byte[] data) {
        return encrypt(data);
    }
}
