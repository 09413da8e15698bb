/*
 * Builds and handles the B2 login request, which trades the caller's opaque login bytes for a B2
 * ticket. The request body is made by buildBusiData() from busiData, so setBusiData() must be
 * called before the request is encoded. getCryptor() picks the body encryption from the stored A2
 * ticket for this uin. onResponse() and onError() both end by answering the listener and reporting
 * under the same "wns.internal.login.b2" key.
 */
package com.tencent.wns.data.protocol;

import com.tencent.base.data.Convert;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.LANRITIX.WnsCmdLoginReq;
import com.tencent.wns.jce.LANRITIX.WnsCmdLoginRsp;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;
import com.tencent.wns.util.crypt.WNSCryptor;

public class B2Request extends Request
{
    public static final String TAG = "B2Request";
    public byte[] busiData = null;

    public B2Request(long uin)
    {
        super(uin);
        setCommand(COMMAND.LOGIN);
        WnsLog.i(TAG, "B2Request init");
    }

    public byte[] getBusiData()
    {
        return busiData;
    }

    public void setBusiData(byte[] busiData)
    {
        this.busiData = busiData;
    }

    @Override
    public byte[] buildBusiData()
    {
        WnsLog.i(TAG, "B2Request getBusiData");
        byte[] bytes = null;
        // The login request carries busiData twice, as raw bytes and as its hex string, with an
        // always-null second byte array and a zero in between.
        WnsCmdLoginReq loginReq = new WnsCmdLoginReq(busiData, bytes, 0, Convert.bytesToHexString(busiData));
        return WupTool.encodeWup(loginReq);
    }

    @Override
    public void onResponse(QmfDownstream resp)
    {
        // A null downstream is ignored: no listener call, no report.
        if (resp == null)
        {
            return;
        }
        byte[] body = resp.BusiBuff;
        // A null or zero-length body is treated like a failed decode and sent through onError with
        // error 539.
        if (body == null || body.length <= 0)
        {
            onError(539, com.tencent.wns.data.Error.getDefaultMessage(539));
        }
        else
        {
            WnsCmdLoginRsp loginRsp = WupTool.decodeWup(WnsCmdLoginRsp.class, body);
            // A body that cannot be decoded is logged and also becomes error 539.
            if (loginRsp == null)
            {
                WnsLog.e(TAG, "WnsCmdLoginRsp null");
                onError(539, com.tencent.wns.data.Error.getDefaultMessage(539));
                return;
            }
            if (listener != null)
            {
                // The ticket takes its uin from the response, not from the request.
                listener.onResult(getRequestId(), 0, new B2Ticket(resp.Uin, loginRsp.B2, loginRsp.GTKEY_B2, loginRsp.UID), fromCache);
            }
            report("wns.internal.login.b2", resp, "protocol = " + getProtocol());
            // Access statistics are collected and uploaded only on the success path; onError does
            // not do this.
            AccessCollector.getInstance().collect();
            AccessCollector.getInstance().upload();
        }
    }

    @Override
    public void onError(int error, String errorMsg)
    {
        WnsLog.e(TAG, String.format("[Session No:%d] ", new Object[]{Integer.valueOf(sessionNo)}) + String.format("[S:%d] ", new Object[]{Integer.valueOf(getSeqNo())}) + "B2Request failed errCode = " + error);
        if (listener != null)
        {
            listener.onResult(getRequestId(), error, errorMsg);
        }
        report("wns.internal.login.b2", Integer.valueOf(error), "protocol = " + getProtocol());
    }

    @Override
    public Cryptor getCryptor()
    {
        // The looked-up A2 ticket is also kept in the inherited a2Ticket field, even when it is
        // null.
        A2Ticket a2Ticket = TicketDB.getA2Ticket(getUin());
        this.a2Ticket = a2Ticket;
        if (a2Ticket != null)
        {
            if (a2Ticket.getD2Key() != null)
            {
                // A D2 key selects WNSCryptor mode 3; a missing ticket or missing key falls back
                // to EmptyCryptor.
                return new WNSCryptor((byte) 3, this.a2Ticket.getD2Key());
            }
            return new EmptyCryptor();
        }
        return new EmptyCryptor();
    }
}
