/*
 * Carries two ints and a cookie string as a Jce struct, with appid at tag 0, scene at tag 1 and
 * cookies at tag 2. readFrom and writeTo use these same tags, and every field is optional on read.
 * The int reads pass the current value in as the fallback for a missing tag. display,
 * displaySimple and equals all walk the fields in tag order.
 */
package com.tencent.wns.jce.CYTARO;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class mobile_get_config_req extends JceStruct implements Cloneable {
    public int appid = 0;
    public String cookies = "";
    public int scene = 0;

    public mobile_get_config_req() {
    }

    /**
     * Parameters come in tag order (appid, scene, cookies), which differs from the order the
     * fields are declared in.
     */
    public mobile_get_config_req(int appid, int scene, String cookies) {
        this.appid = appid;
        this.scene = scene;
        this.cookies = cookies;
    }

    public String className() {
        return "CYTARO.mobile_get_config_req";
    }

    public String fullClassName() {
        return "CYTARO.mobile_get_config_req";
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
        _ds.display(this.appid, "appid");
        _ds.display(this.scene, "scene");
        _ds.display(this.cookies, "cookies");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.appid, true);
        _ds.displaySimple(this.scene, true);
        _ds.displaySimple(this.cookies, false);
    }

    public boolean equals(Object o) {
        if (!(o instanceof mobile_get_config_req)) {
            return false;
        }
        // One differing field makes the objects unequal.
        mobile_get_config_req _o = (mobile_get_config_req) o;
        if (!JceUtil.equals(this.appid, _o.appid) || !JceUtil.equals(this.scene, _o.scene) || !JceUtil.equals(this.cookies, _o.cookies)) {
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

    /**
     * All three tags are optional, so a stream holding only tag 2 still decodes, with appid and
     * scene keeping the values passed in as fallbacks (0 on a new instance).
     */
    public void readFrom(JceInputStream _is) {
        this.appid = _is.read(this.appid, 0, false);
        this.scene = _is.read(this.scene, 1, false);
        this.cookies = _is.readString(2, false);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.appid, 0);
        _os.write(this.scene, 1);
        // A null cookies is skipped, so tag 2 is left out of the stream, and readFrom, which
        // treats that tag as optional, accepts its absence.
        String str = this.cookies;
        if (str != null) {
            _os.write(str, 2);
        }
    }

    public int getAppid() {
        return this.appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getScene() {
        return this.scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getCookies() {
        return this.cookies;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }
}
