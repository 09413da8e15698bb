/*
 * Gets an anonymous uid and B2 ticket, optionally protecting the response with an ECDH key
 * exchange. buildBusiData() creates the OpenSSLNative instance and the client public key, and
 * records whether a key was made. onResponse() reuses that instance to turn the server key from
 * the Extra attributes into a shared key and decrypt the body. It then hands extra data, the
 * anonymous id and a B2 ticket to the listener. buildBusiData() must run before onResponse(),
 * because openSSL is only set there.
 */
package com.tencent.wns.data.protocol;

import LANRITIX.WnsCmdGetAnonyUidExtraRsp;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.LANRITIX.WnsCmdGetAnonymousUidBusiReq;
import com.tencent.wns.jce.LANRITIX.WnsCmdGetAnonymousUidBusiRsp;
import com.tencent.wns.jce.LANRITIX.WnsCmdLoginRsp;
import com.tencent.wns.openssl.OpenSSLNative;
import com.tencent.wns.util.WupTool;

import oicq.wlogin_sdk.tools.cryptor;

public class GetUidAnonyRequest extends Request {
    /**
     * Set only in buildBusiData; onResponse dereferences it whenever a server key arrives.
     */
    public OpenSSLNative openSSL;
    public boolean isServerKeyEmpty;
    public byte[] busiData;

    public GetUidAnonyRequest(long uin, byte[] busiData) {
        super(uin);
        this.busiData = busiData;
        setCommand(COMMAND.GET_ANONYMOUS_UID);
    }

    @Override
    public byte[] buildBusiData() {
        // i is 1 when no client key was generated, and 0 otherwise.
        int i;
        this.openSSL = new OpenSSLNative();
        byte[] clientKey = this.openSSL.generatePubKeyPro(String.valueOf(getUin()));
        if (clientKey == null || clientKey.length <= 0) {
            i = 1;
        } else {
            i = 0;
        }
        // without a client key the response body is not decrypted
        this.isServerKeyEmpty = i != 0;
        // The same flag goes to the server as a byte, telling it whether a client key was sent.
        return WupTool.encodeWup(new WnsCmdGetAnonymousUidBusiReq(clientKey, this.busiData, (byte) i));
    }

    @Override
    public void onResponse(QmfDownstream resp) {
        if (resp == null) {
            return;
        }
        byte[] buffer = resp.BusiBuff;
        if (buffer != null && buffer.length > 0) {
            // The Extra field is decoded as a UTF-8 UniAttribute, and the extra response is looked
            // up under the response's service command.
            UniAttribute speedLimitUniAttr = new UniAttribute();
            speedLimitUniAttr.setEncodeName("utf-8");
            speedLimitUniAttr.decode(resp.Extra);
            WnsCmdGetAnonyUidExtraRsp extraRsp = (WnsCmdGetAnonyUidExtraRsp) speedLimitUniAttr.get(resp.ServiceCmd);
            byte[] serverKey = null;
            if (extraRsp != null) {
                serverKey = extraRsp.public_serverkey;
            }
            byte[] sharedKey = null;
            if (serverKey != null) {
                sharedKey = this.openSSL.generatePriKeyPro(serverKey, String.valueOf(getUin()));
            }
            // If a client key was sent but no shared key could be derived, either because no
            // server key came back or because derivation failed, the request fails with 601.
            if (!this.isServerKeyEmpty && sharedKey == null) {
                onError(601, "no pub key return from svr  or ecdh failed");
            } else {
                byte[] rspBody = resp.BusiBuff;
                if (!this.isServerKeyEmpty) {
                    // Decryption uses the ECDH shared key; a null result is caught just below as
                    // error 601.
                    rspBody = cryptor.decrypt(rspBody, 0, rspBody.length, sharedKey);
                }
                if (rspBody == null) {
                    onError(601, "ecdh decrypt failed");
                } else {
                    WnsCmdGetAnonymousUidBusiRsp anonymousRsp = WupTool.decodeWup(WnsCmdGetAnonymousUidBusiRsp.class, rspBody);
                    if (anonymousRsp == null) {
                        onError(601, "decode rsp is null");
                    } else {
                        WnsCmdLoginRsp cmdRsp = anonymousRsp.secret_key;
                        if (cmdRsp == null) {
                            // A response without a secret_key section fails with 526.
                            onError(526, "\u670d\u52a1\u5668\u56de\u5e94\u9519\u8bef");
                        } else if (this.listener != null) {
                            B2Ticket b2Ticket = new B2Ticket(resp.Uin, cmdRsp.B2, cmdRsp.GTKEY_B2, cmdRsp.UID);
                            // The listener receives an Object array in a fixed order: extra,
                            // anonymousId, then the B2 ticket.
                            this.listener.onResult(getRequestId(), 0, new Object[]{anonymousRsp.extra, anonymousRsp.anonymousId, b2Ticket}, this.fromCache);
                        }
                    }
                }
            }
        }
        // The report runs after every branch with a non-empty body, including those that already
        // called onError.
        report(getCommand(), resp, "protocol = " + getProtocol());
    }
}
