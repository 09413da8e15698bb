// Stand-in for the QQ login SDK's RSACrypt (oicq.wlogin_sdk.tools): RSA (PKCS#1) encryption with
// an X.509-encoded public key, from the JDK; null when the key is missing or bad.
package oicq.wlogin_sdk.tools;

import android.content.Context;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSACrypt {
    public RSACrypt(Context context) {
    }

    public byte[] EncryptData(byte[] publicKey, byte[] data) {
        if (publicKey == null || data == null) {
            return null;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
