/*
 * Holds a map of named media settings (data array, texture id, width, height) together with a
 * format id. Values can be put one at a time, merged in from another map or copied from another
 * buffer; copyDeeply also asks the builder for the copied format to place a new data array, then
 * copies the source bytes into it.
 */
package com.valbetec.mediatools;

import com.tencent.base.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class MediaBuffer {
    public static final String LOG_TAG = "MediaSdk|MediaBuffer";

    public interface AVMediaSetting {
        String MEDIA_DATA = "mediaData";
        String VIDEO_TEXTURE_ID = "videoTextureID";
        String VIDEO_WIDTH = "videoWidth";
        String VIDEO_HEIGHT = "videoHeight";
    }

    /**
     * Stays null until the byte[] constructor, putValue, putAllData or a copy creates it; getValue
     * returns null while it is null.
     */
    public Map<String, Object> data;
    public int bufferType = AVMediaFormat.FORMAT_NONE;

    public MediaBuffer() {
    }

    public MediaBuffer(byte[] arr) {
        data = new HashMap<String, Object>();
        data.put(AVMediaSetting.MEDIA_DATA, arr);
    }

    public void setBufferType(int type) {
        bufferType = type;
    }

    public int getBufferType() {
        return bufferType;
    }

    public void putValue(String key, Object value) {
        if (data == null) {
            data = new HashMap<String, Object>();
        }
        data.put(key, value);
    }

    public Map getData() {
        return data;
    }

    public Object getValue(String key) {
        if (data != null) {
            return data.get(key);
        }
        return null;
    }

    /**
     * When this buffer has no map yet, it takes a new HashMap copied from the argument, so later
     * changes to the argument do not reach it; otherwise keys the two share are overwritten.
     */
    public void putAllData(Map data) {
        if (data != null) {
            if (this.data == null) {
                this.data = new HashMap<String, Object>(data);
            } else {
                this.data.putAll(data);
            }
        }
    }

    /*
     * 浅拷贝
     */
    public void copyFrom(MediaBuffer buffer) {
        // Does nothing when the source has no map, so bufferType is only taken over together with
        // data. Values, arrays included, are shared with the source, and keys that only this
        // buffer has are kept.
        if (buffer != null) {
            Map<String, Object> sData = buffer.data;
            if (sData != null) {
                bufferType = buffer.bufferType;
                Map<String, Object> dData = data;
                if (dData != null) {
                    dData.putAll(sData);
                } else {
                    data = new HashMap<String, Object>(buffer.data);
                }
            }
        }
    }

    /*
     * 深拷贝
     */
    public void copyDeeply(MediaBuffer buffer) {
        if (buffer != null) {
            copyFrom(buffer);
            if(buffer.data != null && buffer.data.containsKey(AVMediaSetting.MEDIA_DATA)) {
                // The builder for the copied bufferType puts a new MEDIA_DATA array sized from
                // this map's settings; if it fails or none is registered, MEDIA_DATA still holds
                // the source's array from copyFrom.
                MediaBufferBuilder.getBuilder(bufferType).build(data);
                Object src = buffer.data.get(AVMediaSetting.MEDIA_DATA);
                Object dst = data.get(AVMediaSetting.MEDIA_DATA);
                if(src instanceof byte[] && dst instanceof byte[]){
                    byte[] srcByteArr = (byte[]) src;
                    byte[] dstByteArr = (byte[]) dst;
                    // A source longer than the new array, such as 8192 PCM bytes into the
                    // 4096-byte audio buffer, leaves the new array zeroed and ends the copy.
                    if(srcByteArr.length > dstByteArr.length){
                        LogUtils.getInstance().verbose(LOG_TAG, "copyDeeply|dst data length is short than src data length."
                         + "||" + srcByteArr.length + "->" + dstByteArr.length);
                        return;
                    }
                    System.arraycopy(srcByteArr,0,dstByteArr,0,srcByteArr.length);
                }
            }

        }
    }
}
