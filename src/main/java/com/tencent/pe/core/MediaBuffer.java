/*
 * Carries one unit of media between elements: a map of named values keyed by the AVMediaSetting
 * strings, plus an integer media type kept outside the map. The constructors, copy and the
 * setDescription overloads only add or overwrite entries. clear empties the map but leaves the
 * type.
 */
package com.tencent.pe.core;

import java.util.HashMap;
import java.util.Map;

public class MediaBuffer {

    public final static String TAG = "MediaPESdk|MediaBuffer";

    public interface AVMediaSetting {

        public static final String VIDEO_TEXTURE_ID = "videoTextureID";
        public static final String AUDIO_DATA_BYTES = "AUDIO_DATA_BYTES";
        public static final String VIDEO_FRAME = "video_frame";
        public static final String AUDIO_DATA_SIZE = "AUDIO_DATA_SIZE";
        public static final String AUDIO_DATA_BUFFER = "AUDIO_DATA_BUFFER";

        public static final String RECORD_VIDEO_DATA = "RECORD_VIDEO_DATA";
        public static final String RECORD_AUDIO_DATA = "RECORD_AUDIO_DATA";

        public static final String VIDEO_ROTATE = "rotate";
        public static final String VIDEO_WIDTH = "videoWidth";
        public static final String VIDEO_HEIGHT = "videoHeight";
        public static final String MEDIA_TYPE = "media_type";
        public static final String MEDIA_DATA = "mediaData";
    }

    public Map<String,Object> mDescrption;
    public int mediaType = 0;

    public MediaBuffer(){
        mDescrption = new HashMap<String,Object>();
        mDescrption.clear();
    }

    /**
     * The byte array is stored by reference under MEDIA_DATA.
     */
    public MediaBuffer(byte[] data){
        mDescrption = new HashMap<String,Object>();
        mDescrption.clear();
        mDescrption.put(AVMediaSetting.MEDIA_DATA, data);
    }

    public void clear(){
        mDescrption.clear();
    }

    /**
     * Returns the live map, so changes made through it show up in this buffer.
     */
    public Map getDescriptionMap(){
        return mDescrption;
    }

    /**
     * Copies the source type and merges its entries over this map: keys present in both take the
     * source value, and the other keys stay. A null source, or a source with a null map, leaves
     * this buffer unchanged. Values are shared, not cloned.
     */
    public void copy(MediaBuffer ptr){
        if (ptr != null && ptr.mDescrption != null){
            mediaType = ptr.mediaType;
            if (mDescrption != null){
                mDescrption.putAll(ptr.mDescrption);
            }
            else{
                mDescrption = new HashMap<String,Object>(ptr.mDescrption);
            }
        }
    }

    /**
     * A null map is ignored rather than clearing anything.
     */
    public void setDescription(Map map){
        if (map != null){
            if (mDescrption == null){
                mDescrption = new HashMap<String,Object>(map);
            }
            else{
                mDescrption.putAll(map);
            }
        }

    }

    public void setDescription(String key,Object value){
        if (mDescrption == null) {
            mDescrption = new HashMap<>();
        }
        mDescrption.put(key, value);
    }

    public Object getDescriptionValue(String key){
        if (mDescrption != null) {
            return mDescrption.get(key);
        } else {
            return null;
        }
    }

    public int getType(){
        return mediaType;
    }

    public void setType(int mediatype){
        mediaType = mediatype;
    }
}
