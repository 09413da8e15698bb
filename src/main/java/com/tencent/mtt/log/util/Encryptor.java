package com.tencent.mtt.log.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with the 8-character random key of a log file. mode is a Cipher mode:
 * 1 encrypts, 2 decrypts.
 */
public final class Encryptor {

    public static byte[] encrypt(byte[] key, byte[] data, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher.doFinal(data);
    }
}
