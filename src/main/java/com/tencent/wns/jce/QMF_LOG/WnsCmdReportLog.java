/*
 * Builds a log report from client identity fields, a list of LogInfo entries and optional feedback
 * text, and converts it to and from JCE tagged form under tags 0 to 12. readFrom needs tags 0 to 4
 * present and treats the rest as optional. writeTo emits the list and the numeric fields
 * unconditionally and skips any null string or UID. The static cache fields are lazily built
 * prototypes that tell the reader which element types to decode for the list and the byte array.
 */
package com.tencent.wns.jce.QMF_LOG;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WnsCmdReportLog extends JceStruct {

    public WnsCmdReportLog() {
        qua = "";
        plat = 0;
        version = 0;
        size = 0;
        // loglist and UID start null while every string starts empty; writeTo skips a null UID but
        // passes loglist to the stream whatever its value.
        loglist = null;
        UID = null;
        sUID = "";
        sFeedbackTitle = "";
        sFeedback = "";
        category = "";
        attach_info = ""; 
        batchid = 0l; 
        total_size = 0;
    }

    public void readFrom(JceInputStream _is) {
        qua = _is.readString(0, true);

        plat = _is.read(plat, 1, true);

        version = _is.read(version, 2, true);

        size = _is.read(size, 3, true);

        // The prototype list holds one default LogInfo so the reader knows that each element at
        // tag 4 is a LogInfo; it is built on the first read and shared by all instances.
        if (cache_loglist == null) {
            cache_loglist = new ArrayList<LogInfo>();
            LogInfo tmp_cache_loglist = new LogInfo();
            cache_loglist.add(tmp_cache_loglist);
        }
        // The cast is unchecked: the stream returns Object, and the list's element type comes only
        // from the prototype.
        loglist = (java.util.ArrayList<LogInfo>) _is.read((Object) cache_loglist, 4, true);

        if (cache_UID == null) {
            cache_UID = new byte[1];
            cache_UID[0] = 0;
        }
        // From tag 5 on every field is optional, so a report carrying only the list and the header
        // fields still decodes.
        UID = _is.read(cache_UID, 5, false);

        sUID = _is.readString(6, false);

        sFeedbackTitle = _is.readString(7, false);

        sFeedback = _is.readString(8, false);

        category = _is.readString(9, false);
        
        attach_info = _is.readString(10, false);
        
        batchid = _is.read(batchid, 11, false);
        
        total_size = _is.read(total_size, 12, false);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(qua, 0);

        _os.write(plat, 1);

        _os.write(version, 2);

        _os.write(size, 3);

        _os.write(loglist, 4);
        if (UID != null) {
            _os.write(UID, 5);
        }
        if (sUID != null) {
            _os.write(sUID, 6);
        }
        if (sFeedbackTitle != null) {
            _os.write(sFeedbackTitle, 7);
        }
        if (sFeedback != null) {
            _os.write(sFeedback, 8);
        }
        if (category != null) {
            _os.write(category, 9);
        }
        
        if (attach_info != null) {
            _os.write(attach_info, 10);
        }
         
        // batchid and total_size are always written, although readFrom treats them as optional.
        _os.write(batchid, 11); 
        _os.write(total_size, 12); 
    }

    public WnsCmdReportLog(String qua, byte plat, short version, int size, ArrayList<LogInfo> loglist, byte UID[],
            String sUID, String sFeedbackTitle, String sFeedback, String category, String attach_info, long batchid, int total_size) {  
        this.qua = qua;
        this.plat = plat;
        this.version = version;
        this.size = size;
        this.loglist = loglist;
        this.UID = UID;
        this.sUID = sUID;
        this.sFeedbackTitle = sFeedbackTitle;
        this.sFeedback = sFeedback;
        this.category = category;
        this.attach_info = attach_info; 
        this.batchid = batchid;
        this.total_size = total_size;
    }

    public String qua;

    public byte plat;

    public short version;

    public int size;

    public ArrayList<LogInfo> loglist;

    public byte[] UID;

    public String sUID;

    public String sFeedbackTitle;

    public String sFeedback;

    public String category;
    
    public String attach_info;
    
    public long batchid; 
    
    public int total_size;
    
    public static ArrayList<LogInfo> cache_loglist;

    public static byte[] cache_UID;
}
