/*
 * Declares the storage contract for login data: account records, B2 tickets stored per account and
 * login type, A2 tickets stored per account, and timestamped push records. Callers work through
 * these abstract methods only, so every backing store must supply all four groups. Boolean returns
 * report whether a save, update or delete succeeded.
 */
package com.tencent.wns.account.storage;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.PushData;

import java.util.HashMap;
import java.util.List;

abstract public class AbsStorage {
	// account part
	abstract public boolean saveAccountInfo(AccountInfo accountInfo);

	abstract public boolean updateLoginType(String account, int loginType);

	abstract public List<AccountInfo> getAllAccounts();

	abstract public AccountInfo getAccountInfo(String account);

	abstract public void clearAll();

	abstract public boolean deleteAccount(String account);

	// b2 part
	abstract public boolean saveB2Ticket(String account, B2Ticket b2Ticket, int loginType);

	/**
	 * Takes the login type as well as the account, the same pair saveB2Ticket is given.
	 */
	abstract public B2Ticket getB2Ticket(String account, int loginType);

	// a2 part
	abstract public boolean hasAccount(String account);

	abstract public boolean saveA2Ticket(String account, A2Ticket a2Ticket);

	abstract public boolean deleteA2Ticket(String account);

	abstract public A2Ticket getA2Ticket(String account);

	/**
	 * Returns every stored A2 ticket in one map keyed by account string.
	 */
	abstract public HashMap<String, A2Ticket> getA2Tickets();

	//push
	abstract public long insertPushData(long time, PushData data, byte src);

	abstract public PushData[] getPushData(long time);

	abstract public PushData[] getPushDataInRange(long startTime, long endTime);

	abstract public int countPushData(long startTime, long endTime);

	abstract public int countPushDataInRange(long startTime, long endTime);

}
