/*
 * Asks the server to log the user off, sending the TicketDB ticket both as bytes and as a string
 * in a WnsCmdLoginOff. Success and failure each notify the listener first, then report under the
 * command name with an empty message.
 */
package com.tencent.wns.data.protocol;

import com.tencent.base.data.Convert;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.LANRITIX.WnsCmdLoginOff;
import com.tencent.wns.util.WupTool;

public class LogoffRequest extends Request {
    public static final String TAG = "LogoffRequest";
    /**
     * Filled from TicketDB in the constructor; setTicket can replace it before getBusiData encodes
     * it.
     */
    public byte[] ticket = null;

    public LogoffRequest(long uin) {
        super(uin);
        this.ticket = TicketDB.getTicket(uin);
        // A uin of 999 picks wns.anony.logoff; any other uin picks wns.logoff.
        setCommand(uin == 999 ? "wns.anony.logoff" : "wns.logoff");
    }


    @Override
    public byte[] getBusiData() {
        byte[] busiData = WupTool.encodeWup(new WnsCmdLoginOff(this.ticket, Convert.bytesToString(this.ticket)));
        return busiData;
    }

    public byte[] getTicket() {
        return ticket;
    }

    public void setTicket(byte[] ticket) {
        this.ticket = ticket;
    }

    @Override
    public void requestFailed(int errCode, String errMsg) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", sessionNo)
                + String.format("[S:%d] ", getSeqNo())
                + "LogoffRequest Failed errCode = " + errCode);

        if (listener != null) {
            listener.onDataError(getUin(), errCode, errMsg);
        }
        report(getCommand(), errCode, "");
    }

    @Override
    public void requestSuccess(QmfDownstream downStream) {
        if (listener != null) {
            // Success passes code 0 with a null response; the reply body is never decoded.
            listener.onDataReceived(getUin(), 0, null, false);
        }
        report(getCommand(), downStream, "");
    }
}
