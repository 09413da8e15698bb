/*
 * Logs in by account name before any uin is known, using a key exchange. getBusiData creates an
 * OpenSSLNative helper and a public key for the account, and sends both in a WnsCmdLoginNoUinReq.
 * The reply extras carry the assigned uin and the server's public key. requestSuccess sets the
 * uin, derives a key from the server key with that same helper, decrypts the body, decodes a
 * WnsCmdLoginRsp and hands the listener a B2Ticket. getBusiData must therefore run before
 * requestSuccess. Every non-null reply ends with a report and an AccessCollector collect and
 * upload.
 */
package com.tencent.wns.data.protocol;

import LANRITIX.WnsCmdLoginNoUinReq;
import LANRITIX.WnsCmdLoginNoUinRsp;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.LANRITIX.WnsCmdLoginRsp;
import com.tencent.wns.openssl.OpenSSLNative;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;

import oicq.wlogin_sdk.tools.cryptor;

public class NoUinRequest extends Request {

	public static final String TAG = "NoUinRequest";
	public String account;

	/**
	 * Client public key made in getBusiData and sent in the request.
	 */
	public byte[] publicKey;

	/**
	 * Created in getBusiData and used again in requestSuccess to derive the decryption key from
	 * the server key.
	 */
	public OpenSSLNative opensslHelper;

	public NoUinRequest(String account, long uin) {
		super(uin);
		setCommand("wns.loginnouin");
		setAccount(account);
	}
	
	public String getAccount() {
		return account;
	}

	@Override
	public Cryptor getCryptor() {
		// The login request goes out through an EmptyCryptor; the reply body is instead decrypted
		// by hand below with the agreed key.
		return new EmptyCryptor();
	}

	@Override
	public void requestSuccess(QmfDownstream downStream) {
		if (downStream == null) {
			return;
		}
		
		long uin = 0;
		byte[] returnData = null;
		byte[] serverKey = null;
		byte[] busiData = downStream.BusiBuff;
		// A failed decode of the extras is only logged; uin stays 0 and serverKey stays null,
		// which takes the error branch below.
		try {
			UniAttribute attribute = new UniAttribute();
			attribute.decode(downStream.Extra);
			WnsCmdLoginNoUinRsp rsp = (WnsCmdLoginNoUinRsp)attribute.get("wns.loginnouin");
			uin = rsp.uin_id_ex;
			serverKey = rsp.public_serverkey;
		} catch (Exception e) {
			WnsLog.e(TAG, "Extra Decode Failed", e);
		}
		// Uin and real uin are both set from the reply, or to 0 if the extras could not be read.
		setUin(uin);
		setRealUin(uin);
		
		// Without a server key the listener gets 526, and the body is still taken as is for the
		// decode below.
		if (serverKey == null) {
			if (listener != null) {
				listener.onDataError(uin, 526, "服务器的公钥获取失败");
			}
			returnData = busiData;
		} else {
			if(busiData != null){
				try {
					// The key from generatePriKeyPro decrypts the whole body. If it is null or the
					// call throws, returnData stays null and the listener gets 526 below.
					byte[] aeskey = opensslHelper.generatePriKeyPro(serverKey, account);
					if (aeskey != null) {
						returnData = cryptor.decrypt(busiData, 0, busiData.length, aeskey);
					}
				} catch (Exception e) {
					WnsLog.e(TAG, "Key Agree Failed", e);
				}
			} else {
				returnData = busiData;
			}
		}
		
		// Missing or empty data and an undecodable WnsCmdLoginRsp both give error 526, each with
		// its own message.
		if (returnData != null && returnData.length >  0) {
			WnsLog.i(TAG, String.format("[S:%d] ", getSeqNo()) + "UinRequest success");

			WnsCmdLoginRsp response = WupTool.decodeWup(WnsCmdLoginRsp.class, returnData);
			if (response == null) {
				WnsLog.e(TAG, "WnsCmdLoginRsp null");
				if (listener != null) {
					listener.onDataError(uin, 526, "服务器回应错误");
				}
			} else {
                if (listener != null) {
                    // The B2Ticket bundles the new uin with B2, GTKEY_B2 and UID from the
                    // response, and requestPush goes to the listener with it.
                    listener.onDataReceived(uin, 0, new B2Ticket(uin, response.B2, response.GTKEY_B2, response.UID), requestPush);
                }
			}
		}else{
			if (listener != null) {
				listener.onDataError(uin, 526, "服务器回应读取失败");
			}
		}
		
		report("wns.internal.login.b2", downStream, "protocol = " + getProtocol());
        AccessCollector.getInstance().collect();
        AccessCollector.getInstance().upload();
	}

	@Override
	public void requestFailed(int errCode, String errMsg) {
		WnsLog.e(TAG, String.format("[S:%d] ", getSeqNo()) + "NoUinRequest failed errCode = " + errCode);
        if (listener != null) {
            // Errors are passed with uin 0 here rather than getUin().
            listener.onDataError(0, errCode, errMsg);
        }
        report("wns.internal.login.b2", errCode, "protocol = " + getProtocol());
	}

	public void setAccount(String account) {
		this.account = account;
	}

	@Override
	public byte[] getBusiData() {
		WnsLog.i(TAG, "NoUinRequest getBusiData");
		try {
			opensslHelper = new OpenSSLNative();
			publicKey = opensslHelper.generatePubKeyPro(account);
        } catch (Throwable e) {
        	WnsLog.i(TAG, "NoUinRequest getBusiData Faild", e);
			return null;
		}
		byte[] busiData = WupTool.encodeWup(new WnsCmdLoginNoUinReq(publicKey, account));
		return busiData;
	}
}
