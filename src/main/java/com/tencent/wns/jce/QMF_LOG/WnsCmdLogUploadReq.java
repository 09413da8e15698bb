/*
 * Request struct holding a time window, priority, level, a report address and optional extras,
 * encoded in JCE under tags 0 to 10. readFrom treats tags 0 to 6 as required and tags 7 to 10 as
 * optional. writeTo emits every tag except the two strings, which it skips when they are null.
 */
package com.tencent.wns.jce.QMF_LOG;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdLogUploadReq extends JceStruct {

    /**
     * Both string fields default to empty rather than null, so a default instance writes all
     * eleven tags.
     */
    public WnsCmdLogUploadReq() {
        time = 0;
        priority = 0;
        loglevel = 0;
        endtime = starttime = 0;
        report_ip = 0;
        report_port = 0; 
        maxLogLines = 0;
        attach_info = ""; 
        batchid = 0l;
        file_path = "";
    }

    public void readFrom(JceInputStream _is) {
        time = _is.read(time, 0, true);

        priority = _is.read(priority, 1, true);

        loglevel = _is.read(loglevel, 2, true);

        starttime = _is.read(starttime, 3, true);

        endtime = _is.read(endtime, 4, true);

        report_ip = _is.read(report_ip, 5, true);
        
        report_port = _is.read(report_port, 6, true);
        
        // From tag 7 on the fields are optional, so a stream that ends after tag 6 still decodes;
        // maxLogLines and batchid then keep the values passed in.
        maxLogLines = _is.read(maxLogLines, 7, false);
        
        attach_info = _is.readString(8, false); 
        
        batchid = _is.read(batchid, 9, false); 
        
        file_path = _is.readString(10, false); 
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(time, 0);

        _os.write(priority, 1);

        _os.write(loglevel, 2);

        _os.write(starttime, 3);

        _os.write(endtime, 4);

        _os.write(report_ip, 5); 

        _os.write(report_port, 6);  
        
        _os.write(maxLogLines, 7);
        
        // A null string is skipped, so the reader sees its tag as absent; the numeric optional
        // tags 7 and 9 are always written.
        if(attach_info != null){
        	_os.write(attach_info, 8);  
        }

        _os.write(batchid, 9);
          
        if(file_path != null){
        	_os.write(file_path, 10);  
        }
    }

    public WnsCmdLogUploadReq(int time, byte priority, byte loglevel, int starttime, 
    		int endtime, int report_ip, short report_port, int maxLogLines, String attach_info, long batchid,  String file_path) {
        this.time = time;
        this.priority = priority;
        this.loglevel = loglevel;
        this.starttime = starttime;
        this.endtime = endtime;
        this.report_ip = report_ip;
        this.report_port = report_port;
        this.maxLogLines = maxLogLines;
        this.attach_info = attach_info;
        this.batchid = batchid;
        this.file_path = file_path;
    }

    public int time;

    public byte priority;

    public byte loglevel;

    public int starttime;

    public int endtime;

    public int report_ip;

    /**
     * The field is a signed short, so a port above 32767 only fits after a narrowing cast, which
     * stores it as a negative value; for example, 40000 becomes -25536.
     */
    public short report_port;   
    
    public int maxLogLines;
    
    public String attach_info;
    
    public long batchid; 
    
    public String file_path;
}
