/*
 * Wraps one map from String to byte arrays as a Jce struct, written to and read from stream tag 0.
 * readFrom builds a shared one-entry sample map on first use and hands it to the stream as the key
 * and value shape to decode, then stores the decoded map. writeTo writes the current map back at
 * the same tag. equals compares only that map, and clone returns null if cloning is refused.
 */
package com.tencent.wns.jce.CYTARO;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class WnsCommonBufferMap extends JceStruct implements Cloneable {
    /**
     * Sample map shared by every instance; it is created on the first readFrom call and reused
     * after that.
     */
    public static Map<String, byte[]> cache_data;
    public Map<String, byte[]> data = null;

    public WnsCommonBufferMap() {
    }

    public WnsCommonBufferMap(Map<String, byte[]> data) {
        this.data = data;
    }

    public String className() {
        return "CYTARO.WnsCommonBufferMap";
    }

    public String fullClassName() {
        return "CYTARO.WnsCommonBufferMap";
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
        if (!(o instanceof WnsCommonBufferMap)) {
            return false;
        }
        // Only a WnsCommonBufferMap argument reaches this cast.
        return JceUtil.equals(this.data, ((WnsCommonBufferMap) o).data);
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
            hashMap.put("", new byte[]{0});
        }
        // Tag 0 is read as required here, unlike the optional config map in mobile_get_config_rsp.
        this.data = (Map) _is.read((Object) cache_data, 0, true);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.data, 0);
    }

    public Map<String, byte[]> getData() {
        return this.data;
    }

    public void setData(Map<String, byte[]> data) {
        this.data = data;
    }
}
