/*
 * Base node of the media tree. It keeps a description dictionary, lets subclasses react to each
 * description entry through handleMessage, and forwards events up the parent chain.
 */
package com.tencent.pe.core;

import java.util.Map;

public class MediaBase {

    public MediaDictionary mMediaBaseDictionary = new MediaDictionary();
    public String name;
    public String type;
    public MediaBase mParent = null;

    public boolean handleMessage(String key,Object val){return false;}

    public MediaBase() {
    }

    public MediaBase getParent() {
        return mParent;
    }

    public MediaDictionary getDescription(MediaArray array) {
        return mMediaBaseDictionary;
    }

    private boolean dispatchParameter(MediaDictionary meta) {

        for (Map.Entry<String, Object> entry : meta.entrySet()) {
            handleMessage(entry.getKey(),entry.getValue());
        }

        return true;
    }

    /**
     * Merges meta into the stored dictionary, then passes only the entries of meta to
     * handleMessage; always returns true.
     */
    public boolean setDescription(MediaDictionary meta) {
        mMediaBaseDictionary.putAll(meta);
        return dispatchParameter(meta);
    }

    public void setParent(MediaBase parent) {
        mParent = parent;
    }

    /**
     * Each level passes the event upward; it stops at a node with no parent.
     */
    public void postEvent(int event, Object meta) {
        if (mParent != null) {
            mParent.postEvent(event, meta);
        }
    }
}
