/*
 * Carries one log entry (time, uin, level, two hint values, text detail, optional binary detail
 * and offset) and serializes it in JCE tagged form under tags 1 to 8, with no tag 0. readFrom and
 * writeTo use the same tag numbers, and WnsCmdReportLog decodes a list of these structs through
 * its prototype.
 */
package com.tencent.wns.jce.QMF_LOG;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LogInfo extends JceStruct {

    public LogInfo() {
        time = 0l;
        uin = 0;
        loglevel = 0;
        hint1 = 0;
        hint2 = 0;
        log_detail = "";
        log_binary_detail = null;
        offset = 0;
    }

    public void readFrom(JceInputStream _is) {
        // Tags 1 to 6 are required on read; tags 7 and 8 are optional, so a payload without them
        // still decodes.
        time = _is.read(time, 1, true);

        this.uin = _is.read(uin, 2, true);

        this.loglevel = _is.read(loglevel, 3, true);

        this.hint1 = _is.read(hint1, 4, true);

        this.hint2 = _is.read(hint2, 5, true);

        this.log_detail = _is.readString(6, true);

        // The one-byte prototype array marks tag 7 as a byte array for the reader; it is built
        // once and shared by every instance.
        if (cache_log_binary_detail == null) {
            cache_log_binary_detail = new byte[1];
            cache_log_binary_detail[0] = 0;
        }
        this.log_binary_detail = _is.read(cache_log_binary_detail, 7, false);

        this.offset = _is.read(offset, 8, false);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(time, 1);

        _os.write(uin, 2);

        _os.write(loglevel, 3);

        _os.write(hint1, 4);

        _os.write(hint2, 5);

        _os.write(log_detail, 6);
        // The binary detail is skipped when null, while offset at tag 8 is always written even
        // though it is optional on read.
        if (log_binary_detail != null) {
            _os.write(log_binary_detail, 7);
        }

        _os.write(offset, 8);
    }

    public LogInfo(long time, int uin, byte loglevel, int hint1, int hint2, String log_detail, byte log_binary_detail[],
            int offset) {
        this.time = time;
        this.uin = uin;
        this.loglevel = loglevel;
        this.hint1 = hint1;
        this.hint2 = hint2;
        this.log_detail = log_detail;
        this.log_binary_detail = log_binary_detail;
        this.offset = offset;
    }
    
    public long time;
    public int uin;
    public byte loglevel;
    public int hint1;
    public int hint2;
    public String log_detail;
    public byte[] log_binary_detail;
    public int offset;
    
    public static byte[] cache_log_binary_detail;
}
