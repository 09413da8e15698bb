package com.tencent.ilivesdk.photocomponent.album;

/**
 * MIME 类型的主类型，例如 image/jpeg 得到 image，不合法时为 null
 */
public class MimeHelper {

    public static String getMimeType(String mime) {
        if (mime == null) {
            return null;
        }
        int slash = mime.indexOf('/');
        return slash > 0 ? mime.substring(0, slash) : null;
    }
}
