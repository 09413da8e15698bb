/*
 * Holds a push registration request: two byte arrays, UID and devicetoken; the flags onoff and dnd
 * with dnd_begin and dnd_end; and several token and identifier strings. Each of the thirteen
 * fields is bound to a JCE tag from 0 to 12. writeTo emits the tags in ascending order and
 * readFrom reads them back in the same order, with every tag optional. The two byte-array
 * templates are built in a static initializer, so they already exist before the first readFrom
 * call.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdPushRegisterReq extends JceStruct {
    public byte[] UID = null;
    public byte[] devicetoken = null;
    /**
     * onoff and dnd default to true and onoff_flag defaults to 1, so a fresh instance writes those
     * values unless they are changed.
     */
    public boolean onoff = true;
    public boolean dnd = true;
    public short dnd_begin = 0;
    public short dnd_end = 0;
    public String sUID = "";
    public int onoff_flag = 1;
    public String Wp8Uri = "";
    public short scene = 0;
    public String push_template = "";
    public String mi_regid = "";
    public String huawei_token = "";

    public static byte cache_UID[] = null;
    public static byte cache_devicetoken[] = null;
    static {
        cache_UID = new byte[1];
        byte uidCache[] = cache_UID;
        byte uidDefault;
        uidDefault = 0;
        uidCache[0] = uidDefault;

        cache_devicetoken = new byte[1];
        byte tokenCache[] = cache_devicetoken;
        byte tokenDefault;
        tokenDefault = 0;
        tokenCache[0] = tokenDefault;
    }

    public WnsCmdPushRegisterReq() {
    }

    /**
     * The primitive fields at tags 2 to 5, 7 and 9 are always written. The array and string fields
     * are skipped when null, which leaves their tags absent.
     */
    public void writeTo(JceOutputStream _os) {
        if (UID != null) {
            _os.write(UID, 0);
        }
        if (devicetoken != null) {
            _os.write(devicetoken, 1);
        }
        _os.write(onoff, 2);
        _os.write(dnd, 3);
        _os.write(dnd_begin, 4);
        _os.write(dnd_end, 5);
        if (sUID != null) {
            _os.write(sUID, 6);
        }
        _os.write(onoff_flag, 7);
        if (Wp8Uri != null) {
            _os.write(Wp8Uri, 8);
        }
        _os.write(scene, 9);
        if (push_template != null) {
            _os.write(push_template, 10);
        }
        if (mi_regid != null) {
            _os.write(mi_regid, 11);
        }
        if (huawei_token != null) {
            _os.write(huawei_token, 12);
        }
    }

    public void readFrom(JceInputStream _is) {
        UID = _is.read(cache_UID, 0, false);
        devicetoken = _is.read(cache_devicetoken, 1, false);
        // Each primitive read passes the field's current value as the fallback. On a fresh
        // instance, a missing tag 2 therefore leaves onoff at its default of true.
        onoff = _is.read(onoff, 2, false);
        dnd = _is.read(dnd, 3, false);
        dnd_begin = _is.read(dnd_begin, 4, false);
        dnd_end = _is.read(dnd_end, 5, false);
        sUID = _is.readString(6, false);
        onoff_flag = _is.read(onoff_flag, 7, false);
        Wp8Uri = _is.readString(8, false);
        scene = _is.read(scene, 9, false);
        push_template = _is.readString(10, false);
        mi_regid = _is.readString(11, false);
        huawei_token = _is.readString(12, false);
    }

    /**
     * Takes the arguments in tag order 0 to 12 and assigns them as given. A null array or string
     * passed here is later skipped by writeTo.
     */
    public WnsCmdPushRegisterReq(byte UID[], byte devicetoken[], boolean onoff, boolean dnd, short dnd_begin, short dnd_end, String sUID, int onoff_flag, String Wp8Uri, short scene, String push_template, String mi_regid, String huawei_token) {
        this.UID = UID;
        this.devicetoken = devicetoken;
        this.onoff = onoff;
        this.dnd = dnd;
        this.dnd_begin = dnd_begin;
        this.dnd_end = dnd_end;
        this.sUID = sUID;
        this.onoff_flag = onoff_flag;
        this.Wp8Uri = Wp8Uri;
        this.scene = scene;
        this.push_template = push_template;
        this.mi_regid = mi_regid;
        this.huawei_token = huawei_token;
    }
}
