/*
 * Persists login tickets, account profiles and push messages for an Android client in a SQLite
 * database that DBHelper supplies. The tables are A2Tickets, LoginInfo, UserInfo and push_data.
 * Write paths turn a domain object into ContentValues, encrypting ticket fields with a cipher
 * chosen by format version, then go through atomicUpdateOrInsert, which updates matching rows and
 * inserts only when none matched. Read paths walk a Cursor, decrypt by the version stored in each
 * row, and rewrite rows of older versions in the version 19 format. Most writes hold the shared
 * lock, and every method except clearAll dereferences dbHelper, so none of them may be called
 * after clearAll.
 */
package com.tencent.wns.account.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.PushData;
import com.tencent.wns.data.UserId;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.DesCryptor;
import com.tencent.wns.util.crypt.DesCryptorV9;
import com.tencent.wns.util.crypt.EmptyCryptor;
import com.tencent.wns.util.crypt.TeaCryptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBStorage extends AbsStorage
{
  /**
   * Held around statements that change rows; it is public, so code outside this class can
   * synchronize on it too, while the query methods do not take it themselves.
   */
  public final Object lock = new Object();
  /**
   * Set to null by clearAll, after which the other methods would fail on dereferencing it.
   */
  public DBHelper dbHelper;

  public DBStorage(Context context)
  {
    this.dbHelper = new DBHelper(context);
  }

  /**
   * Builds an A2Ticket from the current cursor row, whose version the caller has already read.
   * getA2Cryptor yields the same account-bound cipher for every version, so the version only
   * decides which fields pass through decrypt. For example a version 12 row has a2 decrypted but
   * the other four taken as stored, and is then saved again as version 19 with all five encrypted;
   * a version 11 or 19 row decrypts all five and is not rewritten.
   */
  private A2Ticket readA2Ticket(String account, Cursor cursor, int version)
  {
    Cryptor cryptor = getA2Cryptor(version, account);
    A2Ticket ticket = new A2Ticket();
    ticket.setA2(cryptor.decrypt(cursor.getBlob(cursor.getColumnIndex("a2"))));
    // Older rows (below version 17, except 11) keep these fields unencrypted
    if ((version < 17) && (version != 11))
    {
      ticket.setSkey(cursor.getBlob(cursor.getColumnIndex("skey")));
      ticket.setVkey(cursor.getBlob(cursor.getColumnIndex("vkey")));
      ticket.setOpenId(cursor.getBlob(cursor.getColumnIndex("openid")));
      ticket.setOpenKey(cursor.getBlob(cursor.getColumnIndex("openkey")));
    }
    else
    {
      ticket.setSkey(cryptor.decrypt(cursor.getBlob(cursor.getColumnIndex("skey"))));
      ticket.setVkey(cryptor.decrypt(cursor.getBlob(cursor.getColumnIndex("vkey"))));
      ticket.setOpenId(cryptor.decrypt(cursor.getBlob(cursor.getColumnIndex("openid"))));
      ticket.setOpenKey(cryptor.decrypt(cursor.getBlob(cursor.getColumnIndex("openkey"))));
    }
    // The returned ticket keeps the version it was read with, even when the row is rewritten
    // below.
    ticket.setVersion(version);
    // Rewrite old rows in the current format
    if ((version < 17) && (version != 11))
      saveA2Ticket(account, ticket);
    return ticket;
  }

  /**
   * Maps one UserInfo row to an AccountInfo. REGISTER and CLOSED hold numbers, and only the value
   * 1 reads as true. The UserId needs info.getUinNumber(), so it can only be set after the
   * constructor has run.
   */
  private AccountInfo readAccountInfo(Cursor cursor)
  {
    AccountInfo info = new AccountInfo(cursor.getString(cursor.getColumnIndex("account")), cursor.getString(cursor.getColumnIndex("uin")), cursor.getInt(cursor.getColumnIndex("loginType")), cursor.getLong(cursor.getColumnIndex("longinTime")), cursor.getInt(cursor.getColumnIndex("age")), cursor.getInt(cursor.getColumnIndex("gender")), cursor.getInt(cursor.getColumnIndex("faceId")), cursor.getString(cursor.getColumnIndex("nickName")), cursor.getBlob(cursor.getColumnIndex("sig")), cursor.getBlob(cursor.getColumnIndex("skey")));
    String uid = cursor.getString(cursor.getColumnIndex("uid"));
    info.setUserId(new UserId(uid, info.getUinNumber()));
    info.setLocalLoginType(cursor.getInt(cursor.getColumnIndex("local_loginType")));
    info.setRegister(cursor.getLong(cursor.getColumnIndex("REGISTER")) == 1L);
    info.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
    info.setClosed(cursor.getLong(cursor.getColumnIndex("CLOSED")) == 1L);
    info.setCountry(cursor.getString(cursor.getColumnIndex("COUNTRY")));
    info.setLogo(cursor.getString(cursor.getColumnIndex("LOGO")));
    info.setProvince(cursor.getString(cursor.getColumnIndex("PROVINCE")));
    info.setOpenId(cursor.getString(cursor.getColumnIndex("OPEN_ID")));
    return info;
  }

  /**
   * Encodes a B2 ticket as a LoginInfo row in the version 19 format: getB2Cryptor(19) gives a
   * TeaCryptor, which encrypts the ticket key, getTgtSig and getWtSig values into B2_KEY, GTKEY_B2
   * and UID, while A2Hash and LOGIN_TYPE stay plain. Returns null for an empty account or a null
   * ticket.
   */
  private ContentValues b2TicketToValues(String account, B2Ticket ticket, int loginType)
  {
    if (isInvalidArgs(account, ticket))
      return null;
    ContentValues values = new ContentValues();
    Cryptor cryptor = getB2Cryptor(19, account);
    values.put("account", account);
    values.put("B2_KEY", cryptor.encrypt(ticket.getTicketKey()));
    values.put("GTKEY_B2", cryptor.encrypt(ticket.getTgtSig()));
    values.put("UID", cryptor.encrypt(ticket.getWtSig()));
    values.put("VERSION", Integer.valueOf(19));
    values.put("A2Hash", Integer.valueOf(ticket.getA2Hash()));
    values.put("LOGIN_TYPE", Integer.valueOf(loginType));
    return values;
  }

  /**
   * Encrypts all five A2 fields with the account's DesCryptorV9 and stamps version 19, which
   * readA2Ticket then reads back as fully encrypted; returns null on an empty account or a null
   * ticket.
   */
  private ContentValues a2TicketToValues(String account, A2Ticket ticket)
  {
    if (isInvalidArgs(account, ticket))
      return null;
    ContentValues values = new ContentValues();
    Cryptor cryptor = getA2Cryptor(19, account);
    values.put("account", account);
    values.put("a2", cryptor.encrypt(ticket.getA2()));
    values.put("skey", cryptor.encrypt(ticket.getSkey()));
    values.put("vkey", cryptor.encrypt(ticket.getVkey()));
    values.put("openid", cryptor.encrypt(ticket.getOpenId()));
    values.put("openkey", cryptor.encrypt(ticket.getOpenKey()));
    values.put("version", Integer.valueOf(19));
    return values;
  }

  /**
   * Flattens an AccountInfo into a UserInfo row with no encryption, so sig and skey are stored as
   * given. The account, uin and uid columns come from the same object whose identifiers
   * saveAccountInfo uses as lookup keys.
   */
  private ContentValues accountInfoToValues(AccountInfo info)
  {
    if (info == null)
      return null;
    ContentValues values = new ContentValues();
    values.put("age", Integer.valueOf(info.getAge()));
    values.put("faceId", Integer.valueOf(info.getFaceId()));
    values.put("gender", Integer.valueOf(info.getGender()));
    values.put("longinTime", Long.valueOf(info.getLoginTime()));
    values.put("nickName", info.getNickName());
    values.put("loginType", Integer.valueOf(info.getLoginType()));
    values.put("sig", info.getSig());
    values.put("skey", info.getSkey());
    values.put("account", info.getNameAccount());
    values.put("uin", info.getUin());
    values.put("uid", info.getUid());
    values.put("local_loginType", Integer.valueOf(info.getLocalLoginType()));
    values.put("REGISTER", Boolean.valueOf(info.isRegister()));
    values.put("CITY", info.getCity());
    values.put("COUNTRY", info.getCountry());
    values.put("CLOSED", Boolean.valueOf(info.isClosed()));
    values.put("LOGO", info.getLogo());
    values.put("PROVINCE", info.getProvince());
    values.put("OPEN_ID", info.getOpenId());
    return values;
  }

  /**
   * Writes values to every row matching the where clause, or inserts one row when the update
   * changed none. Both steps run under lock, so two writers in this class cannot both see zero
   * matches and insert twice. insertOrThrow failures propagate to the caller, whose catch traces
   * them. A null database, an empty table name or null values is only traced and writes nothing.
   */
  private void atomicUpdateOrInsert(String table, String whereClause, String[] whereArgs, ContentValues values)
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    if ((database != null) && (!TextUtils.isEmpty(table)) && (values != null))
    {
      synchronized (this.lock)
      {
        if (database.update(table, values, whereClause, whereArgs) <= 0)
          database.insertOrThrow(table, null, values);
        return;
      }
    }
    WnsTracer.trace(16, "Ticket/Account", "atomicUpdateOrInsert args illegal", null);
  }

  /**
   * True when the key is null or empty or the value is null, and the case is traced; callers pass
   * the database as the value so that a missing database fails the same check.
   */
  private boolean isInvalidArgs(String key, Object value)
  {
    if ((value != null) && (!TextUtils.isEmpty(key)))
      return false;
    WnsTracer.trace(16, "Ticket/Account", "args is null", null);
    return true;
  }

  /**
   * The version argument is not consulted: every A2 row uses a cipher bound to the account and the
   * base context.
   */
  private Cryptor getA2Cryptor(int version, String account)
  {
    return new DesCryptorV9(Global.getBaseContext(), account);
  }

  /**
   * data must not be null, since its getters are called directly; src gets its own column, which
   * readPushData narrows back to a byte.
   */
  private ContentValues pushDataToValues(long uin, PushData data, byte src)
  {
    ContentValues values = new ContentValues();
    values.put("time", Long.valueOf(data.getTime()));
    values.put("add_time", Long.valueOf(data.getAddTime()));
    values.put("data", data.getData());
    values.put("uin", Long.valueOf(uin));
    values.put("src", Byte.valueOf(src));
    return values;
  }

  /**
   * Accepts null so finally blocks can call it whether or not the query ran; a failing close is
   * traced, not thrown.
   */
  private void closeCursor(Cursor cursor)
  {
    if (cursor != null)
    {
      try
      {
        cursor.close();
      }
      catch (Exception e)
      {
        WnsTracer.trace(16, "Ticket/Account", "cursor close err", e);
      }
    }
  }

  // The cipher depends on the version the row was written with
  private Cryptor getB2Cryptor(int version, String account)
  {
    // Picks the cipher by the row's stored version. For example, version 5 reads as plaintext, 8
    // uses DesCryptor, 9 through 15 use the account-bound DesCryptorV9, and 16 onward, including
    // the 19 that b2TicketToValues writes, use TeaCryptor.
    if (version < 8)
      return new EmptyCryptor();
    if (version == 8)
      return new DesCryptor(Global.getBaseContext());
    if (version <= 15)
      return new DesCryptorV9(Global.getBaseContext(), account);
    return new TeaCryptor();
  }

  /**
   * createNow supplies a fresh object whose time, data, add time and src are then overwritten from
   * the row.
   */
  private PushData readPushData(Cursor cursor)
  {
    PushData data = PushData.createNow();
    data.setTime(cursor.getLong(cursor.getColumnIndex("time")));
    data.setData(cursor.getBlob(cursor.getColumnIndex("data")));
    data.setAddTime(cursor.getLong(cursor.getColumnIndex("add_time")));
    data.setSrc((byte)cursor.getInt(cursor.getColumnIndex("src")));
    return data;
  }

  /**
   * Closes the helper and drops the reference, so a second call does nothing; a close failure is
   * traced, and the reference is still cleared.
   */
  @Override
  public void clearAll()
  {
    if (this.dbHelper != null)
    {
      try
      {
        this.dbHelper.close();
      }
      catch (Exception e)
      {
        WnsTracer.trace(16, "Ticket/Account", "dbHelper close exception", e);
      }
      this.dbHelper = null;
    }
  }

  /**
   * Empties whichever table is named, since the delete has no where clause. Returns false on a
   * missing database, an empty name or an SQL error.
   */
  @Override
  public synchronized boolean deleteA2Ticket(String table)
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    if (isInvalidArgs(table, database))
      return false;
    synchronized (this.lock)
    {
      try
      {
        database.delete(table, null, null);
      }
      catch (Exception e)
      {
        WnsTracer.trace(16, "Ticket/Account", "db exception", e);
        return false;
      }
    }
    return true;
  }

  /**
   * Removes every UserInfo row whose uid, uin or account equals the key, which is bound to all
   * three; true only when at least one row was removed.
   */
  @Override
  public boolean deleteAccount(String key)
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    if (isInvalidArgs(key, database))
      return false;
    boolean deleted = false;
    synchronized (this.lock)
    {
      int count;
      try
      {
        count = database.delete("UserInfo", "uid=? or uin = ? or account=?", new String[] { key, key, key });
      }
      catch (Exception e)
      {
        WnsTracer.trace(16, "Ticket/Account", "db exception", e);
        return false;
      }
      if (count > 0)
        deleted = true;
    }
    return deleted;
  }

  /**
   * Reads the first LoginInfo row for the account and login type and decrypts its three blobs with
   * the cipher for the row's version. The account is parsed as a long to fill the uin, so a
   * non-numeric account raises an exception that the catch traces. Rows of version 15 or below are
   * saved again through saveB2Ticket, which re-encrypts them as version 19.
   */
  @Override
  public B2Ticket getB2Ticket(String account, int loginType)
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    if (isInvalidArgs(account, database))
      return null;
    B2Ticket ticket = null;
    Cursor cursor = null;
    try
    {
      cursor = database.rawQuery("select B2_KEY,GTKEY_B2,UID,VERSION,A2Hash from LoginInfo where account=?  and LOGIN_TYPE  =?", new String[] { account, String.valueOf(loginType) });
      if ((cursor != null) && (cursor.moveToNext()))
      {
        // Columns are read by position in the select list: 0 B2_KEY, 1 GTKEY_B2, 2 UID, 3 VERSION,
        // 4 A2Hash.
        int version = cursor.getInt(3);
        Cryptor cryptor = getB2Cryptor(version, account);
        ticket = new B2Ticket();
        ticket.setTicketKey(cryptor.decrypt(cursor.getBlob(0)));
        ticket.setTgtSig(cryptor.decrypt(cursor.getBlob(1)));
        ticket.setWtSig(cryptor.decrypt(cursor.getBlob(2)));
        ticket.setA2Hash(cursor.getInt(4));
        ticket.setUin(Long.valueOf(account).longValue());
        ticket.setVersion(version);
        // Rewrite old rows in the current format
        if (version <= 15)
          saveB2Ticket(account, ticket, loginType);
      }
    }
    catch (Exception e)
    {
      WnsTracer.trace(16, "Ticket/Account", "db exception", e);
    }
    catch (NoSuchMethodError e)
    {
      WnsTracer.trace(16, "Ticket/Account", "db exception", e);
    }
    finally
    {
      closeCursor(cursor);
    }
    return ticket;
  }

  /**
   * Returns an empty list, never null, when the database is missing; if a query fails partway, the
   * rows gathered before the failure stay in the list. Accounts come ordered by longinTime, oldest
   * first.
   */
  @Override
  public List<AccountInfo> getAllAccounts()
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    List<AccountInfo> accounts = new ArrayList<>();
    Cursor cursor = null;
    if (database == null)
    {
      WnsTracer.trace(16, "Ticket/Account", "db is null", null);
      return accounts;
    }
    try
    {
      cursor = database.query("UserInfo", null, null, null, null, null, "longinTime asc");
      while ((cursor != null) && (cursor.moveToNext()))
        accounts.add(readAccountInfo(cursor));
    }
    catch (Exception e)
    {
      WnsTracer.trace(16, "Ticket/Account", "db exception", e);
    }
    finally
    {
      closeCursor(cursor);
    }
    return accounts;
  }

  /**
   * Only the first matching row is used, and readA2Ticket may rewrite it in the version 19 format
   * while this cursor is still open.
   */
  @Override
  public A2Ticket getA2Ticket(String account)
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    if (isInvalidArgs(account, database))
      return null;
    A2Ticket ticket = null;
    Cursor cursor = null;
    try
    {
      cursor = database.rawQuery("select a2,skey,vkey,openid,openkey,version from A2Tickets where account=?", new String[] { account });
      if ((cursor != null) && (cursor.moveToNext()))
        ticket = readA2Ticket(account, cursor, cursor.getInt(cursor.getColumnIndex("version")));
    }
    catch (Exception e)
    {
      WnsTracer.trace(16, "Ticket/Account", "db exception", e);
    }
    finally
    {
      closeCursor(cursor);
    }
    return ticket;
  }

  /**
   * Maps each account to its decoded ticket. If two rows share an account, the one later in the
   * cursor replaces the earlier in the map. Old-format rows are rewritten one by one as they are
   * read.
   */
  @Override
  public HashMap<String, A2Ticket> getA2Tickets()
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    HashMap<String, A2Ticket> tickets = new HashMap<>();
    Cursor cursor = null;
    if (database == null)
    {
      WnsTracer.trace(16, "Ticket/Account", "db is null", null);
      return tickets;
    }
    try
    {
      cursor = database.query("A2Tickets", null, null, null, null, null, "account DESC");
      while ((cursor != null) && (cursor.moveToNext()))
      {
        int version = cursor.getInt(cursor.getColumnIndex("version"));
        String account = cursor.getString(cursor.getColumnIndex("account"));
        tickets.put(account, readA2Ticket(account, cursor, version));
      }
    }
    catch (Exception e)
    {
      WnsTracer.trace(16, "Ticket/Account", "db exception", e);
    }
    finally
    {
      closeCursor(cursor);
    }
    return tickets;
  }

  /**
   * The key may be a uid, a uin or an account name; when several rows match, whichever the query
   * returns first wins.
   */
  @Override
  public AccountInfo getAccountInfo(String key)
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    if (isInvalidArgs(key, database))
      return null;
    AccountInfo info = null;
    Cursor cursor = null;
    try
    {
      cursor = database.query("UserInfo", null, "uid=? or uin = ? or account=?", new String[] { key, key, key }, null, null, null);
      if ((cursor != null) && (cursor.moveToNext()))
        info = readAccountInfo(cursor);
    }
    catch (Exception e)
    {
      WnsTracer.trace(16, "Ticket/Account", "db exception", e);
    }
    finally
    {
      closeCursor(cursor);
    }
    return info;
  }

  /**
   * Returns the pushes for the uin oldest first, in an array sized from the cursor count. There is
   * no catch, so a query failure propagates to the caller after the finally closes the cursor.
   * With no rows, i stays 0 and a new empty array is returned.
   */
  @Override
  public synchronized PushData[] getPushData(long uin)
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    if (database != null)
    {
      Cursor cursor = null;
      PushData[] result;
      int i;
      try
      {
        cursor = database.rawQuery("select * from push_data where uin=? order by time asc ", new String[] { String.valueOf(uin) });
        result = new PushData[cursor.getCount()];
        i = 0;
        while (cursor.moveToNext())
        {
          result[i] = readPushData(cursor);
          i++;
        }
      }
      finally
      {
        closeCursor(cursor);
      }
      return i <= 0 ? new PushData[0] : result;
    }
    return new PushData[0];
  }

  /**
   * Works like getPushData but keeps only rows whose time is at or after fromTime; for example,
   * fromTime 100 includes a row at 100 and skips one at 99.
   */
  @Override
  public synchronized PushData[] getPushDataInRange(long uin, long fromTime)
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    if (database != null)
    {
      Cursor cursor = null;
      PushData[] result;
      int i;
      try
      {
        cursor = database.rawQuery("select * from push_data where uin=? and time>= ? order by time asc ", new String[] { String.valueOf(uin), String.valueOf(fromTime) });
        result = new PushData[cursor.getCount()];
        i = 0;
        while (cursor.moveToNext())
        {
          result[i] = readPushData(cursor);
          i++;
        }
      }
      finally
      {
        closeCursor(cursor);
      }
      return i <= 0 ? new PushData[0] : result;
    }
    return new PushData[0];
  }

  /**
   * Answers by deleting the A2Tickets rows for the account and returns true when at least one was
   * removed, so a true result also means those rows are gone.
   */
  @Override
  public boolean hasAccount(String account)
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    if (isInvalidArgs(account, database))
      return false;
    boolean deleted = false;
    synchronized (this.lock)
    {
      int count;
      try
      {
        count = database.delete("A2Tickets", "account=?", new String[] { account });
      }
      catch (Exception e)
      {
        WnsTracer.trace(16, "Ticket/Account", "db exception", e);
        return false;
      }
      if (count > 0)
        deleted = true;
    }
    return deleted;
  }

  /**
   * Returns the new row id from SQLiteDatabase.insert, which gives -1 on failure instead of
   * throwing; -1 also stands for a missing database. This holds the instance monitor, not lock.
   */
  @Override
  public synchronized long insertPushData(long uin, PushData data, byte src)
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    if (database != null)
      return database.insert("push_data", null, pushDataToValues(uin, data, src));
    return -1L;
  }

  /**
   * Only the account is checked here. A null ticket yields null values, which atomicUpdateOrInsert
   * traces and skips while this still returns true. readA2Ticket calls this to upgrade old rows.
   */
  @Override
  public boolean saveA2Ticket(String account, A2Ticket ticket)
  {
    if (TextUtils.isEmpty(account))
    {
      WnsTracer.trace(16, "Ticket/Account", "updateA2Ticket args illegal", null);
      return false;
    }
    try
    {
      ContentValues values = a2TicketToValues(account, ticket);
      atomicUpdateOrInsert("A2Tickets", "account=?", new String[] { account }, values);
      return true;
    }
    catch (Exception e)
    {
      WnsTracer.trace(16, "Ticket/Account", "db exception", e);
      return false;
    }
  }

  /**
   * Upserts a UserInfo row matched by any of the account's identifiers: the account name, the uid,
   * or the uin when it is positive. At least one must be present, otherwise nothing is written and
   * false is returned. Each distinct identifier is tested against all three columns, so a row
   * stored under any one of them is updated rather than duplicated.
   */
  @Override
  public boolean saveAccountInfo(AccountInfo info)
  {
    if ((this.dbHelper.getDatabase() != null) && (info != null))
    {
      String account = info.getNameAccount();
      String uid = info.getUid();
      long uin = info.getUinNumber();
      if ((TextUtils.isEmpty(account)) && (TextUtils.isEmpty(uid)) && (uin <= 0L))
        return false;
      try
      {
        // Collect the distinct keys that identify this account
        String[] keys = new String[3];
        int count;
        if (!TextUtils.isEmpty(account))
        {
          keys[0] = account;
          count = 1;
        }
        else
        {
          count = 0;
        }
        // A uid equal to the account is skipped so no key is bound twice; likewise the uin text
        // below is skipped when it equals either of them.
        if ((!TextUtils.isEmpty(uid)) && (!uid.equals(account)))
        {
          keys[count] = uid;
          count++;
        }
        if (uin > 0L)
        {
          String uinText = String.valueOf(uin);
          if ((!uinText.equals(uid)) && (!uinText.equals(account)))
          {
            keys[count] = uinText;
            count++;
          }
        }
        // For example, account "alice", uid "u7" and uin 42 give count 3, nine selection args (the
        // three keys repeated once per column) and the placeholder list "?,?,?". An empty account
        // with uid "42" and uin 42 gives count 1 and a single "?". count is at least 1 here, so
        // the list is never empty.
        String[] usedKeys = new String[count];
        System.arraycopy(keys, 0, usedKeys, 0, count);
        // The keys are bound once for each of the three columns
        String[] selectionArgs = new String[count * 3];
        for (int column = 0; column < 3; column++)
          System.arraycopy(usedKeys, 0, selectionArgs, column * count, count);
        StringBuilder placeholders = new StringBuilder();
        placeholders.append("?");
        for (int j = 1; j < count; j++)
          placeholders.append(",?");
        ContentValues values = accountInfoToValues(info);
        // The account, uin and uid groups line up with the three copies of the keys in
        // selectionArgs, each group binding the same keys in the same order.
        atomicUpdateOrInsert("UserInfo", "account in (" + placeholders + ") or uin  in  (" + placeholders + ")  or uid in  (" + placeholders + ")  ", selectionArgs, values);
        return true;
      }
      catch (Exception e)
      {
        WnsTracer.trace(16, "Ticket/Account", "db exception", e);
        return false;
      }
    }
    WnsTracer.trace(16, "Ticket/Account", "db or AccountInfo is null", null);
    return false;
  }

  /**
   * Upserts the LoginInfo row keyed by account and login type, so one account can hold a separate
   * B2 ticket for each login type. A null ticket gives null values, which are traced and not
   * written while true is returned.
   */
  @Override
  public boolean saveB2Ticket(String account, B2Ticket ticket, int loginType)
  {
    if (isInvalidArgs(account, this.dbHelper.getDatabase()))
      return false;
    try
    {
      ContentValues values = b2TicketToValues(account, ticket, loginType);
      atomicUpdateOrInsert("LoginInfo", "account=?   and  LOGIN_TYPE=? ", new String[] { account, String.valueOf(loginType) }, values);
      return true;
    }
    catch (Exception e)
    {
      WnsTracer.trace(16, "Ticket/Account", "db exception", e);
      return false;
    }
  }

  /**
   * Deletes, rather than counts, the uin's pushes whose time is strictly before beforeTime and
   * returns how many rows were removed; 0 also covers a missing database. Holds both the instance
   * monitor and lock.
   */
  @Override
  public synchronized int countPushData(long uin, long beforeTime)
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    if (database != null)
    {
      synchronized (this.lock)
      {
        return database.delete("push_data", "uin=? and time< ? ", new String[] { String.valueOf(uin), String.valueOf(beforeTime) });
      }
    }
    return 0;
  }

  /**
   * Deletes the uin's pushes whose time is at or before untilTime, which is inclusive unlike
   * countPushData. The numbers are written into the clause as text: untilTime 500 and uin 7 give
   * "time<=500 and uin=7". Returns -1 when there is no database.
   */
  @Override
  public synchronized int countPushDataInRange(long uin, long untilTime)
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    if (database != null)
    {
      synchronized (this.lock)
      {
        return database.delete("push_data", "time<=" + untilTime + " and uin=" + uin, null);
      }
    }
    return -1;
  }

  /**
   * Removes the LoginInfo row for this account and login type instead of changing any column,
   * returning true when a row was deleted; rows for the account's other login types are kept.
   */
  @Override
  public boolean updateLoginType(String account, int loginType)
  {
    SQLiteDatabase database = this.dbHelper.getDatabase();
    if (isInvalidArgs(account, database))
      return false;
    boolean deleted = false;
    synchronized (this.lock)
    {
      int count;
      try
      {
        count = database.delete("LoginInfo", "account=?  and  LOGIN_TYPE=?", new String[] { account, String.valueOf(loginType) });
      }
      catch (Exception e)
      {
        WnsTracer.trace(16, "Ticket/Account", "db exception", e);
        return false;
      }
      if (count > 0)
        deleted = true;
    }
    return deleted;
  }
}
