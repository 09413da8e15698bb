/*
 * Holds one message record with an add time, a binary payload, a one-byte flag, an expiry time and
 * a text tag, and converts it to and from the JCE tagged binary format. writeTo emits the fields
 * under tags 0 to 4, and readFrom reads the same tags back, so both methods must keep the same tag
 * numbers for a round trip to work. The display methods render the same five fields in the same
 * order for debugging text. cache_Data is a shared static prototype that readFrom creates on first
 * use.
 */
package com.tencent.wns.jce.PUSHAPI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class STMsg extends JceStruct implements Cloneable {
    public long AddTime;

    public byte[] Data;

    public byte Flag;

    public long ExpTime;

    public String MsgTag;

    /**
     * A new instance has an empty MsgTag rather than null, so writeTo emits tag 4 unless a caller
     * sets MsgTag to null; Data starts null.
     */
    public STMsg() {
        AddTime = 0l;
        Data = null;
        Flag = 0;
        ExpTime = 0l;
        MsgTag = "";
    }

    /**
     * Shallow copy through Object.clone: the copy shares the original's Data array, so changing
     * bytes in one shows in the other.
     */
    public Object clone() {
        Object result = null;
        try {
            result = super.clone();
        } catch (CloneNotSupportedException cce) {
            // Cannot happen: this class implements Cloneable.
        }
        return result;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(AddTime, "AddTime");
        jd.display(Data, "Data");
        jd.display(Flag, "Flag");
        jd.display(ExpTime, "ExpTime");
        jd.display(MsgTag, "MsgTag");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(AddTime, true);
        jd.displaySimple(Data, true);
        jd.displaySimple(Flag, true);
        jd.displaySimple(ExpTime, true);
        jd.displaySimple(MsgTag, false);
    }

    public boolean equals(Object o) {
        if (!(o instanceof STMsg)) {
            return false;
        }
        STMsg t = (STMsg) o;
        return (JceUtil.equals(AddTime, t.AddTime)) && (JceUtil.equals(Data, t.Data)) && (JceUtil.equals(Flag, t.Flag)) && (JceUtil.equals(ExpTime, t.ExpTime)) && (JceUtil.equals(MsgTag, t.MsgTag));
    }

    public long getAddTime() {
        return AddTime;
    }

    public byte[] getData() {
        return Data;
    }

    public long getExpTime() {
        return ExpTime;
    }

    public byte getFlag() {
        return Flag;
    }

    public String getMsgTag() {
        return MsgTag;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream _is) {
        // Tags 0 and 1 are read as required, and the current field value is passed so the stream
        // knows which type to decode.
        this.AddTime = _is.read(AddTime, 0, true);

        // The one-byte array is only a prototype that tells the reader to decode tag 1 as a byte
        // array; it is created once and kept in the static field for every later read.
        if (cache_Data == null) {
            cache_Data = new byte[1];
            cache_Data[0] = 0;
        }
        this.Data = _is.read(cache_Data, 1, true);

        // Tags 2 to 4 are read as optional, so a stream written without them still decodes.
        this.Flag = _is.read(Flag, 2, false);

        this.ExpTime = _is.read(ExpTime, 3, false);

        this.MsgTag = _is.readString(4, false);
    }

    public void setAddTime(long AddTime) {
        this.AddTime = AddTime;
    }

    public void setData(byte[] Data) {
        this.Data = Data;
    }

    public void setExpTime(long ExpTime) {
        this.ExpTime = ExpTime;
    }

    public void setFlag(byte Flag) {
        this.Flag = Flag;
    }

    public void setMsgTag(String MsgTag) {
        this.MsgTag = MsgTag;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(AddTime, 0);

        _os.write(Data, 1);

        _os.write(Flag, 2);

        _os.write(ExpTime, 3);
        // MsgTag is left out of the stream when null, matching its optional read at tag 4, while
        // Data, Flag and ExpTime are always written.
        if (MsgTag != null) {
            _os.write(MsgTag, 4);
        }
    }

    public STMsg(long AddTime, byte Data[], byte Flag, long ExpTime, String MsgTag) {
        this.AddTime = AddTime;
        this.Data = Data;
        this.Flag = Flag;
        this.ExpTime = ExpTime;
        this.MsgTag = MsgTag;
    }
    
    public static byte[] cache_Data;
    
    public String className() {
        return "PUSHAPI.STMsg";
    }

    public String fullClassName() {
        return "com.tencent.wns.jce.PUSHAPI.STMsg";
    }
}
