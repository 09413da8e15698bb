/*
 * Builds the handshake request for a session: it encodes the redirect flag and the connection info
 * (IP preference, APN type, background state) as a WUP WnsCmdHandShakeReq and sends it through an
 * EmptyCryptor. On a reply it first passes the whole QmfDownstream to the listener, then decodes
 * any redirect address only to put it in the report. On failure the listener is told first and the
 * error is reported after; for code 526 the report also carries WupTool's pending log, and
 * AccessCollector collects and then uploads.
 */
package com.tencent.wns.data.protocol;

import com.tencent.base.data.Convert;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.config.Operator;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.LANRITIX.SdkConnMgrInfo;
import com.tencent.wns.jce.LANRITIX.WnsCmdHandShakeReq;
import com.tencent.wns.jce.LANRITIX.WnsCmdHandShakeRsp;
import com.tencent.wns.jce.LANRITIX.WnsIpInfo;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;

public class HandShakeRequest extends Request {
    public static final String TAG = "HandShakeRequest";
    public boolean needRedirect = false;
    public byte ipPrinciple = 4;
    public byte apnType = Operator.Unknown.operatorCode();
    public byte isBackground = 0;

    public HandShakeRequest(long uin, boolean needRediect, OnDataSendListener requestListner, byte ipPrinciple, byte apnType, byte isBackground) {
        super(uin);
        setCommand("wns.handshake");
        setListener(requestListner);
        this.needRedirect = needRediect;
        this.ipPrinciple = ipPrinciple;
        this.apnType = apnType;
        this.isBackground = isBackground;
    }

    @Override
    public byte[] getBusiData() {
        WnsLog.i(TAG, String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo())
                + "getBusiData needRedirect = " + needRedirect + ",ipPrinciple = " + ipPrinciple + ",apnType =" + apnType + ",isBackground = " + isBackground);
        // needRedirect is sent as 1 or 0, and the three byte fields are packed together into one
        // SdkConnMgrInfo.
        byte[] busiData = WupTool.encodeWup(new WnsCmdHandShakeReq(needRedirect ? 1 : 0, new SdkConnMgrInfo(ipPrinciple, apnType, isBackground)));
        return busiData;
    }

    @Override
    public void requestFailed(int errCode, String errMsg) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo())
                + "HandShakeRequest Failed errCode = " + errCode);
        if (listener != null) {
            listener.onDataError(getUin(), errCode, errMsg);
        }
        // For 526 the report includes WupTool.takePendingLog(), and collect is called before
        // upload.
        if (errCode == 526) {
            report("wns.internal.handshake", errCode,
                    "no need redirect current errMessage = " + WupTool.takePendingLog());
            AccessCollector.getInstance().collect();
            AccessCollector.getInstance().upload();
        } else {
            report("wns.internal.handshake", errCode, "no need redirect");
        }
    }

    @Override
    public void requestSuccess(QmfDownstream downStream) {
        if (downStream == null) {
            return;
        }
        if (listener != null) {
            // The listener gets the raw downstream with code 0 before the body is examined, so it
            // is notified even when the decode below yields nothing.
            listener.onDataReceived(getUin(), 0, downStream, false);
        }

        byte[] data = downStream.BusiBuff;

        if (data != null && data.length > 0) {
            WnsCmdHandShakeRsp wnsCmdHandShakeRsp = WupTool.decodeWup(WnsCmdHandShakeRsp.class, data);
            // Only the first redirect entry is looked at, and it only ends up in the report text;
            // nothing here reconnects to it.
            if (wnsCmdHandShakeRsp != null && wnsCmdHandShakeRsp.redirect != null && wnsCmdHandShakeRsp.redirect.size() > 0) {
                WnsIpInfo redirectIp = wnsCmdHandShakeRsp.redirect.get(0);
                // The int ip goes through Convert.intToBytes and then bytesToIpString to become
                // text, and the port is widened to int for printing.
                report("wns.internal.handshake", downStream, "need redirect ip = " + Convert.bytesToIpString(Convert.intToBytes(redirectIp.ip))
                        + ",port = " + (int) redirectIp.port);
            } else {
                report("wns.internal.handshake", downStream, "no need redirect");
            }
        } else {
            report("wns.internal.handshake", downStream, "no need redirect");
        }
    }

    @Override
    public Cryptor getCryptor() {
        // A new EmptyCryptor is returned on every call, in place of the cryptor the base Request
        // would use for the body.
        return new EmptyCryptor();
    }
}
