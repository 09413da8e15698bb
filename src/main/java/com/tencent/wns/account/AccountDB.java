package com.tencent.wns.account;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.wns.account.storage.DBStorage;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.PushData;

import java.util.HashMap;
import java.util.List;

/**
 * 账号资料、票据与缓存的推送，存放在DBStorage里
 */
public final class AccountDB {
    private static final AccountDB INSTANCE = new AccountDB();

    public static AccountDB getInstance() {
        return INSTANCE;
    }

    public static List<AccountInfo> getAllAccounts() {
        return TicketDB.storage().getAllAccounts();
    }

    public static List<AccountInfo> getAccounts() {
        return getAllAccounts();
    }

    public static boolean saveAccount(AccountInfo info) {
        return TicketDB.storage().saveAccountInfo(info);
    }

    public static boolean removeAccount(String account) {
        return TicketDB.storage().deleteAccount(account);
    }

    public static long getUin(String account) {
        return TicketDB.getUin(account);
    }

    public static A2Ticket getA2Ticket(String account) {
        return TicketDB.storage().getA2Ticket(account);
    }

    public static boolean saveA2Ticket(String account, A2Ticket ticket) {
        return ticket != null && TicketDB.storage().saveA2Ticket(account, ticket);
    }

    public static HashMap<AccountInfo, A2Ticket> getA2Tickets() {
        HashMap<AccountInfo, A2Ticket> map = new HashMap<AccountInfo, A2Ticket>();
        HashMap<String, A2Ticket> tickets = TicketDB.storage().getA2Tickets();
        for (AccountInfo info : getAllAccounts()) {
            A2Ticket ticket = tickets.get(info.getNameAccount());
            if (ticket != null) {
                map.put(info, ticket);
            }
        }
        return map;
    }

    public static B2Ticket getB2Ticket(long uin, int loginType) {
        return TicketDB.storage().getB2Ticket(String.valueOf(uin), loginType);
    }

    public long savePush(long uin, PushData data, byte src) {
        return TicketDB.storage().insertPushData(uin, data, src);
    }

    /** 取time之后缓存的推送 */
    public PushData[] queryPushes(long uin, long time) {
        return TicketDB.storage().getPushDataInRange(uin, time);
    }

    /** 删除time之前缓存的推送，返回删除的条数 */
    public int deleteExpiredPushes(long uin, long time) {
        SQLiteDatabase db = ((DBStorage) TicketDB.storage()).dbHelper.getDatabase();
        if (db == null) {
            return 0;
        }
        return db.delete("push_data", "uin=? and time<?", new String[] { String.valueOf(uin), String.valueOf(time) });
    }
}
