/*
 * Login outcome given to WtLoginListener: WtHelper.dispatchLoginResult fills the ticket, account
 * info, message and image, while cancellations and immediate failures set only the inherited code.
 */
package com.tencent.wns.wtlogin;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;

public class WtLoginResult extends WtBaseResult {

	public A2Ticket ticket;
	public AccountInfo accountInfo;
	/**
	 * Helper picture data when the code is 2, otherwise the image passed with the callback; may be
	 * null.
	 */
	public byte[] verifyCodeImage;
	public String errMsg;
	public String extra;

	public void setTicket(A2Ticket ticket) {
		this.ticket = ticket;
	}

	public A2Ticket getTicket() {
		return ticket;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getExtra() {
		return extra;
	}

	public byte[] getVerifyCodeImage() {
		return verifyCodeImage;
	}

	@Override
	public String toString() {
		// Shows only whether an image exists, not its bytes.
		return "WtLoginResult [a2Ticket=" + ticket + ", accountInfo=" + accountInfo + ", verifyCodeImage=" + (verifyCodeImage != null ? "YES" : "N/A") + ", extra=" + extra + ", errCode="
				+ getCode() + ", errMsg=" + errMsg + "]";
	}

	public void setAccountInfo(AccountInfo info) {
		this.accountInfo = info;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setVerifyCodeImage(byte[] verifyCodeImage) {
		this.verifyCodeImage = verifyCodeImage;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
