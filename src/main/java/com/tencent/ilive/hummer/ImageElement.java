package com.tencent.ilive.hummer;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片元素，内容为图片地址
 */
public class ImageElement extends HummerElement {

    public String url;

    public ImageElement() {
        super(100);
    }

    @Override
    public int contentLength() {
        try {
            return TextUtils.isEmpty(url) ? 0 : url.getBytes("utf-16").length + HEADER_SIZE - 2;
        } catch (java.io.UnsupportedEncodingException e) {
            return 0;
        }
    }

    @Override
    public void writeContent(OutputStream outputStream) throws IOException {
        if (!TextUtils.isEmpty(url)) {
            outputStream.write(1);
            HummerMessage.writeString(outputStream, url, false);
        }
    }

    @Override
    public int readField(InputStream inputStream, int fieldType, int fieldLength) throws IOException {
        if (fieldType != 1) {
            return 0;
        }
        byte[] buffer = new byte[fieldLength];
        int read = inputStream.read(buffer);
        HummerMessage.swapBytePairs(buffer);
        url = new String(buffer, "utf-16");
        return read;
    }
}
