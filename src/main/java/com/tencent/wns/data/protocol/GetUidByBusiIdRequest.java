/*
 * Logs in with a business type and an optional code and business bytes, and turns the response
 * into a ConcreteOAuthClient. The client carries the uid, OAuth access and refresh tokens, and
 * optionally a B2 ticket, user info and extra buffers. The access type set in the constructor
 * decides which stored ticket getCryptor() encrypts with. The success path and onError() both
 * report under the request's command; only the success path also collects and uploads access
 * statistics.
 */
package com.tencent.wns.data.protocol;

import android.text.TextUtils;

import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.LANRITIX.WnsCmdGetUidByBusiIdReq;
import com.tencent.wns.jce.LANRITIX.WnsCmdGetUidByBusiIdRsp;
import com.tencent.wns.oauth.ConcreteOAuthClient;
import com.tencent.wns.oauth.OAuthToken;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;
import com.tencent.wns.util.crypt.WNSCryptor;

public class GetUidByBusiIdRequest extends Request {
    public static final String TAG = "GetUidByBusiIdRequest";
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_NONE = 0;
    public byte[] busiData;
    public String code;
    public int busiType;

    public GetUidByBusiIdRequest(int busiType, long uin, int type) {
        // Convenience form with no code and no business bytes.
        this(busiType, null, uin, type, null);
    }

    public GetUidByBusiIdRequest(int busiType, String code, long uin, int type, byte[] busiData) {
        super(uin);
        setCommand(COMMAND.GET_UID);
        this.busiType = busiType;
        this.code = code;
        // The access type set here later picks the ticket and mode in getCryptor.
        setAccessType(type);
        this.busiData = busiData;
    }

    @Override
    public byte[] buildBusiData() {
        WnsLog.i(TAG, "GetUidByBusiIdRequest getBusiData, type=" + this.busiType);
        return WupTool.encodeWup(new WnsCmdGetUidByBusiIdReq(this.busiType, this.code, this.busiData));
    }

    @Override
    public void onResponse(QmfDownstream resp) {
        if (resp == null) {
            return;
        }
        byte[] body = resp.BusiBuff;
        if (body != null && body.length > 0) {
            WnsCmdGetUidByBusiIdRsp rsp = WupTool.decodeWup(WnsCmdGetUidByBusiIdRsp.class, body);
            if (rsp == null) {
                // A body that cannot be decoded becomes error 539 and skips the report and
                // collection below.
                WnsLog.e(TAG, "WnsCmdGetGidByBusiIdRsp null");
                onError(539, com.tencent.wns.data.Error.getDefaultMessage(539));
                return;
            }
            if (this.listener != null) {
                WnsLog.i(TAG, "rsp.gid=" + rsp.uid + ", rsp.openid=" + rsp.openid + ", rsp.expire_time=" + rsp.expire_time + ", rsp.isRegister=" + rsp.isRegister);
                // An empty uid string gives a numeric uid of 0, and a non-numeric one throws
                // NumberFormatException. Expiry values are multiplied by 1000, so 7200 becomes
                // 7200000. isRegister counts as true only when it equals 1.
                ConcreteOAuthClient oAuthClient = new ConcreteOAuthClient(rsp.openid, new UserId(rsp.uid, TextUtils.isEmpty(rsp.uid) ? 0 : Long.valueOf(rsp.uid).longValue()), new OAuthToken(rsp.accesstoken, ((long) rsp.accesstoken_expire) * 1000), new OAuthToken(rsp.refreshtoken, ((long) rsp.expire_time) * 1000), rsp.isRegister == 1);
                if (rsp.secret_key != null) {
                    B2Ticket b2Ticket = new B2Ticket();
                    b2Ticket.setTicketKey(rsp.secret_key.getB2());
                    b2Ticket.setTgtSig(rsp.secret_key.getGTKEY_B2());
                    b2Ticket.setWtSig(rsp.secret_key.getUID());
                    b2Ticket.setUin(getRequestId());
                    // A secret_key lacking the B2 key or the tgt sig fails the request with 585
                    // before the listener is called.
                    if (b2Ticket.getTicketKey() == null || b2Ticket.getTgtSig() == null) {
                        onError(585, com.tencent.wns.data.Error.getDefaultMessage(585));
                        return;
                    }
                    // Stored under "b2ticket" for callers to read back from the client's extras.
                    oAuthClient.putExtra("b2ticket", b2Ticket);
                }
                // User info is copied field by field; the closed flag is true only for isClosed ==
                // 1.
                if (rsp.stUserInfo != null) {
                    UserInfoObj user = new UserInfoObj();
                    user.setCity(rsp.stUserInfo.city);
                    user.setClosed(rsp.stUserInfo.isClosed == 1);
                    user.setCountry(rsp.stUserInfo.country);
                    user.setGender(rsp.stUserInfo.sex);
                    user.setLogo(rsp.stUserInfo.logo);
                    user.setNickName(rsp.stUserInfo.nickname);
                    user.setProvince(rsp.stUserInfo.province);
                    oAuthClient.userInfo = user;
                }
                if (rsp.extra != null) {
                    oAuthClient.putExtra("extraBusiBuff", rsp.extra);
                }
                // The response BizCode is narrowed to a short, so values outside the short range
                // wrap.
                oAuthClient.putExtra("extraBusiCode", Short.valueOf((short) resp.BizCode));
                this.listener.onResult(getRequestId(), 0, oAuthClient, this.fromCache);
            }
        }
        // Runs for a null listener and for an empty body too, as long as no earlier return was
        // taken.
        report(getCommand(), resp, "protocol = " + getProtocol());
        AccessCollector.getInstance().collect();
        AccessCollector.getInstance().upload();
    }

    @Override
    public void onError(int error, String errorMsg) {
        WnsLog.e(TAG, String.format("[S:%d] ", new Object[]{Integer.valueOf(getSeqNo())}) + "GetUidByBusiIdRequest failed errCode = " + error + ", errMsg=" + errorMsg);
        if (this.listener != null) {
            this.listener.onResult(getRequestId(), error, errorMsg);
        }
        report(getCommand(), Integer.valueOf(error), "protocol = " + getProtocol());
    }

    @Override
    public Cryptor getCryptor() {
        // Access types 0 and 4 use the A2 ticket's D2 key in mode 3, and types 1 and 3 use the B2
        // ticket's tgt sig in mode 1. Any other type, a missing ticket or a missing key falls back
        // to EmptyCryptor. For example, type 3 with a stored B2 ticket holding a tgt sig gives
        // WNSCryptor(1, tgtSig).
        switch (getAccessType()) {
            case 0:
            case 4:
                A2Ticket a2Ticket = TicketDB.getA2Ticket(getUin());
                // The looked-up ticket is kept in the inherited field even when it is null.
                this.a2Ticket = a2Ticket;
                if (a2Ticket != null) {
                    if (a2Ticket.getD2Key() != null) {
                        return new WNSCryptor((byte) 3, this.a2Ticket.getD2Key());
                    }
                    return new EmptyCryptor();
                }
                break;
            case 1:
            case 3:
                B2Ticket b2Ticket = TicketDB.getB2Ticket(getUin());
                this.b2Ticket = b2Ticket;
                if (b2Ticket != null) {
                    if (b2Ticket.getTgtSig() != null) {
                        return new WNSCryptor((byte) 1, this.b2Ticket.getTgtSig());
                    }
                    return new EmptyCryptor();
                }
                break;
        }
        return new EmptyCryptor();
    }
}
