package com.tencent.wns.account;

import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.wns.account.storage.AbsStorage;
import com.tencent.wns.account.storage.DBStorage;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 票据：B2（按uin，区分登录方式）与A2（按账号），内存缓存在前，数据库（DBStorage）在后
 */
public final class TicketDB {
    private static final ConcurrentHashMap<Long, B2Ticket> B2_CACHE = new ConcurrentHashMap<Long, B2Ticket>();
    private static final ConcurrentHashMap<Long, B2Ticket> OLD_B2_CACHE = new ConcurrentHashMap<Long, B2Ticket>();
    private static final ConcurrentHashMap<Long, Integer> LOGIN_TYPES = new ConcurrentHashMap<Long, Integer>();
    private static volatile AbsStorage storage;

    private TicketDB() {
    }

    static AbsStorage storage() {
        if (storage == null) {
            synchronized (TicketDB.class) {
                if (storage == null) {
                    storage = new DBStorage(Global.getBaseContext());
                }
            }
        }
        return storage;
    }

    public static B2Ticket getB2Ticket(long uin) {
        B2Ticket ticket = B2_CACHE.get(uin);
        if (ticket == null) {
            Integer type = LOGIN_TYPES.get(uin);
            ticket = storage().getB2Ticket(String.valueOf(uin), type == null ? 0 : type);
            if (ticket != null) {
                B2_CACHE.put(uin, ticket);
            }
        }
        return ticket;
    }

    /** uid为数字形式的uin */
    public static B2Ticket getB2Ticket(String uid) {
        long uin = getUin(uid);
        return uin == 0 ? null : getB2Ticket(uin);
    }

    /** 上一个被替换的B2，服务端用旧票据加密的回包还能解开 */
    public static B2Ticket getOldB2Ticket(long uin) {
        return OLD_B2_CACHE.get(uin);
    }

    public static boolean saveB2Ticket(long uin, B2Ticket ticket) {
        Integer type = LOGIN_TYPES.get(uin);
        return saveB2TicketWithType(uin, ticket, type == null ? 0 : type);
    }

    public static boolean saveB2TicketWithType(long uin, B2Ticket ticket, int loginType) {
        if (ticket == null) {
            return false;
        }
        LOGIN_TYPES.put(uin, loginType);
        putB2Ticket(uin, ticket, false);
        return storage().saveB2Ticket(String.valueOf(uin), ticket, loginType);
    }

    /** 只更新缓存；persist为true时同时写库 */
    public static void putB2Ticket(long uin, B2Ticket ticket, boolean persist) {
        if (ticket == null) {
            return;
        }
        B2Ticket old = B2_CACHE.put(uin, ticket);
        if (old != null && old != ticket) {
            OLD_B2_CACHE.put(uin, old);
        }
        if (persist) {
            Integer type = LOGIN_TYPES.get(uin);
            storage().saveB2Ticket(String.valueOf(uin), ticket, type == null ? 0 : type);
        }
    }

    public static boolean hasB2Ticket(String account, long uin) {
        return getB2Ticket(uin) != null || (!TextUtils.isEmpty(account) && getB2Ticket(account) != null);
    }

    public static boolean isB2TicketValid(String account, long uin) {
        B2Ticket ticket = getB2Ticket(uin);
        if (ticket == null && !TextUtils.isEmpty(account)) {
            ticket = getB2Ticket(account);
        }
        return ticket != null && ticket.getTicketKey() != null && ticket.getTicketKey().length > 0
                && ticket.getTgtSig() != null && ticket.getTgtSig().length > 0;
    }

    /** B2票据本身，发给服务端的凭证 */
    public static byte[] getTicket(long uin) {
        B2Ticket ticket = getB2Ticket(uin);
        return ticket == null ? null : ticket.getTicketKey();
    }

    public static byte[] getTicket(String uin) {
        return getTicket(getUin(uin));
    }

    public static byte[] getTicketKey(long uin) {
        B2Ticket ticket = getB2Ticket(uin);
        return ticket == null ? null : ticket.getTgtSig();
    }

    /** 服务端分配的uid（B2回包中的UID） */
    public static byte[] getUid(long uin) {
        B2Ticket ticket = getB2Ticket(uin);
        return ticket == null ? null : ticket.getWtSig();
    }

    /** 账号（或数字uin）对应的uin，没有时为0 */
    public static long getUin(String account) {
        if (TextUtils.isEmpty(account)) {
            return 0L;
        }
        try {
            return Long.parseLong(account);
        } catch (NumberFormatException e) {
            AccountInfo info = storage().getAccountInfo(account);
            return info == null ? 0L : info.getUinNumber();
        }
    }

    public static long getUinByName(String name) {
        return getUin(name);
    }

    /** 业务事件携带的是登录账号时，检查其票据是否可用 */
    public static boolean isVKeyValid(String account) {
        long uin = getUin(account);
        return uin != 0 && isB2TicketValid(account, uin);
    }

    public static A2Ticket getA2Ticket(long uin) {
        return storage().getA2Ticket(String.valueOf(uin));
    }

    public static A2Ticket getA2Ticket(String account) {
        return storage().getA2Ticket(account);
    }

    public static void clearTickets(long uin) {
        B2_CACHE.remove(uin);
        OLD_B2_CACHE.remove(uin);
        storage().deleteA2Ticket(String.valueOf(uin));
        Integer type = LOGIN_TYPES.get(uin);
        storage().saveB2Ticket(String.valueOf(uin), new B2Ticket(uin, null, null, null), type == null ? 0 : type);
    }
}
