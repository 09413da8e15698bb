/*
 * Holds one map from String to String as a Jce struct at stream tag 0, laid out like
 * WnsCommonBufferMap but with String values. readFrom lazily builds a static one-entry sample map
 * that the stream uses as the key and value shape, then stores the decoded map. writeTo writes the
 * field back at tag 0. equals compares only the map, and clone yields null when cloning is
 * refused.
 */
package com.tencent.wns.jce.CYTARO;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class WnsCommonStringMap extends JceStruct implements Cloneable {
    /**
     * Created once, on the first readFrom of any instance, then shared by all later reads.
     */
    public static Map<String, String> cache_data;
    public Map<String, String> data = null;

    public WnsCommonStringMap() {
    }

    public WnsCommonStringMap(Map<String, String> data) {
        this.data = data;
    }

    public String className() {
        return "CYTARO.WnsCommonStringMap";
    }

    public String fullClassName() {
        return "CYTARO.WnsCommonStringMap";
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
            return o;
        } catch (CloneNotSupportedException e) {
            return o;
        }
    }

    public void display(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).display(this.data, "data");
    }

    public void displaySimple(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).displaySimple(this.data, false);
    }

    public boolean equals(Object o) {
        if (!(o instanceof WnsCommonStringMap)) {
            return false;
        }
        // Only a WnsCommonStringMap reaches this cast.
        return JceUtil.equals(this.data, ((WnsCommonStringMap) o).data);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream _is) {
        if (cache_data == null) {
            HashMap hashMap = new HashMap();
            cache_data = hashMap;
            hashMap.put("", "");
        }
        this.data = (Map) _is.read((Object) cache_data, 0, true);
    }

    public void writeTo(JceOutputStream _os) {
        // This must use the same tag as readFrom, or a written struct no longer reads back.
        _os.write(this.data, 0);
    }

    public Map<String, String> getData() {
        return this.data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
