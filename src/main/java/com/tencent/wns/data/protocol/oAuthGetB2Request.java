/*
 * Requests a B2 ticket with command "wns.getb2". getCryptor looks up the stored B2 ticket by
 * account uid and records it on the request. It encrypts with type 1 and the ticket's TgtSig only
 * when that signature is non-empty; otherwise it uses an EmptyCryptor.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;
import com.tencent.wns.util.crypt.WNSCryptor;

public class oAuthGetB2Request extends B2Request {
	public static final String TAG10 = "oAuthGetB2Request";
    public byte[] b2Key = null;
    public oAuthGetB2Request(long uin) {
		super(uin);
		setCommand("wns.getb2");
		WnsLog.info(TAG10,"oAuthGetB2Request init");
	}
    
    @Override
    public Cryptor getCryptor() {
    	B2Ticket b2 = TicketDB.getB2Ticket(accountInfo.getUid());
    	b2Ticket = b2;
    	
    	if (b2 != null) {
    		if (b2.getTgtSig() != null && b2.getTgtSig().length > 0) {
    			return new WNSCryptor((byte) 1,b2.getTgtSig());
    		} else {
    			return new EmptyCryptor();
    		}
    	} else {
    		return new EmptyCryptor();
    	}
	} 
}
