/*
 * String-keyed HashMap for media settings. The typed get returns null for a missing key or a null
 * value, and otherwise casts with Class.cast, which throws ClassCastException on a wrong type.
 */
package com.tencent.pe.core;

import java.util.HashMap;

public class MediaDictionary extends HashMap<String, Object> {
    public final static String TAG = "MediaPESdk|MediaDictionary";
    public MediaDictionary(){
    }

    public  MediaDictionary(MediaDictionary dictionary){
        putAll(dictionary);
    }

    public  <T>T get(String key,Class<T> classname){
        Object v =get(key);
        if(v == null){
            return null;
        }
        return classname.cast(v);
    }
    public  MediaDictionary(String key,Object value){
        put(key,value);
    }
}
