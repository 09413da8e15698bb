/*
 * Carries a map from String to byte arrays, a cookie string and an int flag as a Jce struct at
 * tags 0, 1 and 2. readFrom decodes them in tag order, building a static one-entry sample map on
 * first use so the stream knows the map's key and value shape. writeTo emits the same tags,
 * leaving out the map and the string when they are null. All three tags are optional on read, and
 * equals compares all three fields.
 */
package com.tencent.wns.jce.CYTARO;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class mobile_get_config_rsp extends JceStruct implements Cloneable {
    /**
     * Shared by every instance; it is created by the first readFrom call and then reused, and
     * writeTo never touches it.
     */
    public static Map<String, byte[]> cache_config;
    public Map<String, byte[]> config = null;
    public String cookies = "";
    public int scene_flag = 0;

    public mobile_get_config_rsp() {
    }

    public mobile_get_config_rsp(Map<String, byte[]> config, String cookies, int scene_flag) {
        this.config = config;
        this.cookies = cookies;
        this.scene_flag = scene_flag;
    }

    public String className() {
        return "CYTARO.mobile_get_config_rsp";
    }

    public String fullClassName() {
        return "CYTARO.mobile_get_config_rsp";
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
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.config, "config");
        _ds.display(this.cookies, "cookies");
        _ds.display(this.scene_flag, "scene_flag");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.config, true);
        _ds.displaySimple(this.cookies, true);
        _ds.displaySimple(this.scene_flag, false);
    }

    public boolean equals(Object o) {
        if (!(o instanceof mobile_get_config_rsp)) {
            return false;
        }
        // One differing field makes the objects unequal.
        mobile_get_config_rsp _o = (mobile_get_config_rsp) o;
        if (!JceUtil.equals(this.config, _o.config) || !JceUtil.equals(this.cookies, _o.cookies) || !JceUtil.equals(this.scene_flag, _o.scene_flag)) {
            return false;
        }
        return true;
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
        if (cache_config == null) {
            HashMap hashMap = new HashMap();
            cache_config = hashMap;
            hashMap.put("", new byte[]{0});
        }
        // Tag 0 is optional here, unlike in WnsCommonBufferMap, so a response without a config map
        // can still be read.
        this.config = (Map) _is.read((Object) cache_config, 0, false);
        this.cookies = _is.readString(1, false);
        // The current scene_flag is passed as the fallback for a missing tag 2, which is 0 on a
        // new instance.
        this.scene_flag = _is.read(this.scene_flag, 2, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null config or cookies is left out of the stream rather than written, while
        // scene_flag, a primitive, is always written at tag 2.
        Map<String, byte[]> map = this.config;
        if (map != null) {
            _os.write(map, 0);
        }
        String str = this.cookies;
        if (str != null) {
            _os.write(str, 1);
        }
        _os.write(this.scene_flag, 2);
    }

    public Map<String, byte[]> getConfig() {
        return this.config;
    }

    public void setConfig(Map<String, byte[]> config) {
        this.config = config;
    }

    public String getCookies() {
        return this.cookies;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public int getScene_flag() {
        return this.scene_flag;
    }

    public void setScene_flag(int scene_flag) {
        this.scene_flag = scene_flag;
    }
}
