// Stand-in for the wlogin SDK's MD5 helper (oicq.wlogin_sdk.tools): the digest from the JDK.
package oicq.wlogin_sdk.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static byte[] toMD5Byte(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] toMD5Byte(String data) {
        return toMD5Byte(data == null ? null : data.getBytes(StandardCharsets.UTF_8));
    }
}
