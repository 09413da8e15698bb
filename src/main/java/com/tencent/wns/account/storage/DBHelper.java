/*
 * Creates, opens and migrates the SQLite database that holds login, user, A2 ticket, IP and push
 * records, using the names in DBColumns. Every table is created with CREATE TABLE IF NOT EXISTS
 * both in onCreate and in onOpen, so any missing table is rebuilt on each open. onUpgrade adds
 * columns step by step according to the old version and falls back to dropping and recreating
 * tables when an ALTER fails. getDatabase opens the writable database lazily and caches it in the
 * public database field, which createAllTables also sets. SQL errors are logged through WnsTracer
 * and not rethrown.
 */
package com.tencent.wns.account.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.wns.debug.WnsTracer;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper compares this with the stored version to choose onCreate, onUpgrade or
	 * onDowngrade; the upgrade steps cover old versions up through 18.
	 */
	public static final int databaseVersion = 19;

	/**
	 * Cached writable handle, set by getDatabase or by createAllTables while the helper opens the
	 * file; it stays null until one of them succeeds.
	 */
	public SQLiteDatabase database;
	/**
	 * Also passed to super as the database file name, so changing it points the helper at a
	 * different file.
	 */
	public static String TAG = "WnsDBHelper";

	public DBHelper(Context contenxt) {
		super(contenxt, TAG, null, databaseVersion);
	}

	/**
	 * Drops four tables inside one transaction; IpInfo is not in the list, so its rows survive. If
	 * a DROP throws, setTransactionSuccessful is skipped and endTransaction rolls back every drop.
	 * The error is only logged, so callers go straight on to onCreate, which then leaves the
	 * existing tables in place.
	 */
	private void dropAllTables(SQLiteDatabase database) {
		if (database != null) {
			try {
				database.beginTransaction();
				database.execSQL("DROP TABLE IF EXISTS " + DBColumns.userInfoTable);
				database.execSQL("DROP TABLE IF EXISTS " + DBColumns.loginInfoTable);
				database.execSQL("DROP TABLE IF EXISTS " + DBColumns.a2TicketsTable);
				database.execSQL("DROP TABLE IF EXISTS " + DBColumns.pushDataTable);
				database.setTransactionSuccessful();
			} catch (SQLException e) {
				WnsTracer.trace(16, "Ticket/Account", "Database deleteAllTable exception", e);
			} finally {
				database.endTransaction();
			}
		} else {
			WnsTracer.trace(16, "Ticket/Account", "Database Object is NULL", null);
		}
	}

	private void createAllTables(SQLiteDatabase database) {
		// The CREATE statements need write access, so a null or read-only handle is neither used
		// nor cached.
		if (database == null || database.isReadOnly()) {
			return;
		}
		// Caching here lets getDatabase return this handle without another getWritableDatabase
		// call, because onCreate and onOpen run while the helper is opening the file.
		this.database = database;
		createLoginInfoTable(this.database);
		createUserInfoTable(this.database);
		createA2TicketsTable(this.database);
		createIpInfoTable(this.database);
		createPushDataTable(this.database);
	}

	/**
	 * Returns null if opening fails, because the Throwable is logged and swallowed, so callers
	 * must check the result.
	 */
	public SQLiteDatabase getDatabase() {
		if (database == null) {
			synchronized (this) {
				try {
					// Checked again under the lock so two threads that both saw null do not each
					// call getWritableDatabase.
					if (database == null)
						database = getWritableDatabase();
				} catch (Throwable e) {
					WnsTracer.trace(16, "Ticket/Account", "Database getWritableDatabase exception", e);
				}
			}
		}
		return database;
	}

	/**
	 * Builds a single statement such as "CREATE TABLE IF NOT EXISTS LoginInfo(_id INTEGER PRIMARY
	 * KEY autoincrement,account TEXT , UID BLOB , ...);". IF NOT EXISTS leaves an existing table
	 * untouched, so a new column here also needs an ALTER in onUpgrade.
	 */
	public void createLoginInfoTable(SQLiteDatabase database) {
		if (database != null) {
			try {
				StringBuilder builder = new StringBuilder();
				builder.append("CREATE TABLE IF NOT EXISTS ");
				builder.append(DBColumns.loginInfoTable);
				builder.append("(");

				builder.append(DBColumns.idColumn);                                 // put the _id column
				builder.append(" INTEGER PRIMARY KEY autoincrement");

				builder.append(",");
				builder.append(DBColumns.LoginInfo.accountColumn);
				builder.append(" ");
				builder.append(DBColumns.LoginInfo.accountType);

				builder.append(" , ");
				builder.append(DBColumns.LoginInfo.uidColumn);
				builder.append(" ");
				builder.append(DBColumns.LoginInfo.uidType);

				builder.append(" , ");
				builder.append(DBColumns.LoginInfo.b2KeyColumn);
				builder.append(" ");
				builder.append(DBColumns.LoginInfo.b2KeyType);

				builder.append(" , ");
				builder.append(DBColumns.LoginInfo.gtkeyB2Column);
				builder.append(" ");
				builder.append(DBColumns.LoginInfo.gtkeyB2Type);

				builder.append(" , ");
				builder.append(DBColumns.LoginInfo.versionColumn);
				builder.append(" ");
				builder.append(DBColumns.LoginInfo.versionType);

				builder.append(" , ");
				builder.append(DBColumns.LoginInfo.a2HashColumn);
				builder.append(" ");
				builder.append(DBColumns.LoginInfo.a2HashType);

				builder.append(" , ");
				builder.append(DBColumns.LoginInfo.loginTypeColumn);
				builder.append(" ");
				builder.append(DBColumns.LoginInfo.loginTypeType);


				builder.append(" );");
				database.execSQL(builder.toString());
			} catch (SQLException e) {
				WnsTracer.trace(16, "Ticket/Account", "Database createB2TicketListTable exception", e);
			}
		} else {
			WnsTracer.trace(16, "Ticket/Account", "Database Object is NULL", null);
		}
	}


	/**
	 * ip is BLOB and port, type and mccmnc use DBColumns.integerType.
	 */
	public void createIpInfoTable(SQLiteDatabase database) {
		if (database != null) {
			try {
				StringBuilder builder = new StringBuilder();
				builder.append("CREATE TABLE IF NOT EXISTS ");
				builder.append(DBColumns.ipInfoTable);
				builder.append("(");

				builder.append(DBColumns.idColumn);                                 // put the _id column
				builder.append(" INTEGER PRIMARY KEY autoincrement");

				builder.append(",");
				builder.append(DBColumns.IpInfo.ipColumn);
				builder.append(" BLOB");

				builder.append(",");
				builder.append(DBColumns.IpInfo.portColumn);
				builder.append(" ");
				builder.append(DBColumns.integerType);

				builder.append(",");
				builder.append(DBColumns.IpInfo.typeColumn);
				builder.append(" ");
				builder.append(DBColumns.integerType);

				builder.append(",");
				builder.append(DBColumns.IpInfo.mccmncColumn);
				builder.append(" ");
				builder.append(DBColumns.integerType);

				builder.append(" );");
				database.execSQL(builder.toString());
			} catch (SQLException e) {
				WnsTracer.trace(16, "Ticket/Account", "Database createIpInfoTable exception", e);
			}
		} else {
			WnsTracer.trace(16, "Ticket/Account", "Database Object is NULL", null);
		}
	}

	/**
	 * Defines the time, data, uin, add_time and src columns; older tables get add_time and src
	 * from onUpgrade instead.
	 */
	public void createPushDataTable(SQLiteDatabase database) {
		if (database != null) {
			try {
				StringBuilder builder = new StringBuilder();
				builder.append("CREATE TABLE IF NOT EXISTS ");
				builder.append(DBColumns.pushDataTable);
				builder.append("(");

				builder.append(DBColumns.idColumn);
				builder.append(" INTEGER PRIMARY KEY autoincrement");

				builder.append(",");
				builder.append(DBColumns.PushDataTable.timeColumn); // put the time column
				builder.append(" ");
				builder.append(DBColumns.PushDataTable.timeType);

				builder.append(",");
				builder.append(DBColumns.PushDataTable.dataColumn); // put the data column
				builder.append(" ");
				builder.append(DBColumns.PushDataTable.dataType);


				builder.append(", ");
				builder.append(DBColumns.PushDataTable.uinColumn); // put the uin column
				builder.append(" ");
				builder.append(DBColumns.PushDataTable.uinType);

				//create the add time column
				builder.append(", ");
				builder.append(DBColumns.PushDataTable.addTimeColumn);
				builder.append(" ");
				builder.append(DBColumns.PushDataTable.addTimeType);

				builder.append(", ");
				builder.append(DBColumns.PushDataTable.srcColumn);
				builder.append(" ");
				builder.append(DBColumns.PushDataTable.srcType);

				builder.append(" );");
				database.execSQL(builder.toString());
			} catch (SQLException e) {
				WnsTracer.trace(16, "Ticket/Account", "", e);
			}
		} else {
			WnsTracer.trace(16, "Ticket/Account", "Database Object is NULL", null);
		}
	}

	/**
	 * onUpgrade adds the later columns with ALTER TABLE, and SQLite appends those at the end, so
	 * column positions differ between fresh and upgraded databases; readers must look columns up
	 * by name.
	 */
	public void createUserInfoTable(SQLiteDatabase database) {
		if (database != null) {
			try {
				StringBuilder builder = new StringBuilder();
				builder.append("CREATE TABLE IF NOT EXISTS ");
				builder.append(DBColumns.userInfoTable);
				builder.append("(");

				builder.append(DBColumns.idColumn);                                 // put the _id column
				builder.append(" INTEGER PRIMARY KEY autoincrement");

				builder.append(",");
				builder.append(DBColumns.UserInfo.accountColumn);
				builder.append(" TEXT");

				builder.append(",");
				builder.append(DBColumns.UserInfo.uinColumn);
				builder.append(" TEXT");

				builder.append(",");
				builder.append(DBColumns.UserInfo.loginTypeColumn);
				builder.append(" ");
				builder.append(DBColumns.integerType);

				builder.append(",");
				builder.append(DBColumns.UserInfo.ageColumn);
				builder.append(" ");
				builder.append(DBColumns.integerType);

				builder.append(",");
				builder.append(DBColumns.UserInfo.faceIdColumn);
				builder.append(" ");
				builder.append(DBColumns.integerType);

				builder.append(",");
				builder.append(DBColumns.UserInfo.genderColumn);
				builder.append(" ");
				builder.append(DBColumns.integerType);

				builder.append(",");
				builder.append(DBColumns.UserInfo.sigColumn);                        // put the STSig column
				builder.append(" BLOB");

				builder.append(",");
				builder.append(DBColumns.UserInfo.skeyColumn);                        // put the SKey column
				builder.append(" BLOB");

				builder.append(",");
				builder.append(DBColumns.UserInfo.longinTimeColumn);
				builder.append(" INTEGER");

				builder.append(",");
				builder.append(DBColumns.UserInfo.nickNameColumn);
				builder.append(" TEXT");

				builder.append(",");
				builder.append(DBColumns.UserInfo.uidColumn);
				builder.append("  TEXT");
				//add the local_login_type column
				builder.append(", ");
				builder.append(DBColumns.UserInfo.localLoginTypeColumn);
				builder.append("  ");
				builder.append(DBColumns.integerType);


				builder.append(",");
				builder.append(DBColumns.UserInfo.registerColumn);
				builder.append(" ");
				builder.append(DBColumns.integerType);

				builder.append(",");
				builder.append(DBColumns.UserInfo.cityColumn);
				builder.append(" TEXT");

				builder.append(",");
				builder.append(DBColumns.UserInfo.countryColumn);
				builder.append(" TEXT");

				builder.append(",");
				builder.append(DBColumns.UserInfo.closedColumn);
				builder.append(" ");
				builder.append(DBColumns.integerType);

				builder.append(",");
				builder.append(DBColumns.UserInfo.logoColumn);
				builder.append(" TEXT");

				builder.append(",");
				builder.append(DBColumns.UserInfo.provinceColumn);
				builder.append(" TEXT");

				builder.append(",");
				builder.append(DBColumns.UserInfo.openIdColumn);
				builder.append(" TEXT");


				builder.append(" );");
				database.execSQL(builder.toString());
			} catch (SQLException e) {
				WnsTracer.trace(16, "Ticket/Account", "Database createUserInfoTable exception", e);
			}
		} else {
			WnsTracer.trace(16, "Ticket/Account", "Database Object is NULL", null);
		}
	}

	/**
	 * Runs once, when the database file has no stored version yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		createAllTables(database);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		WnsTracer.trace(16, "Ticket/Account", "Downgrade database from version " + oldVersion + " to " + newVersion, null);
		if (db != null) {
			try {
				dropAllTables(db);
				onCreate(db);
			} catch (SQLException e) {
				WnsTracer.trace(16, "Ticket/Account", "Database onDowngrade exception", e);
			}
		} else {
			WnsTracer.trace(16, "Ticket/Account", "Database Object is NULL", null);
		}
	}

	/**
	 * Runs on every open, after any create or upgrade, so the IF NOT EXISTS statements restore any
	 * missing table and the handle gets cached.
	 */
	@Override
	public void onOpen(SQLiteDatabase database) {
		createAllTables(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		WnsTracer.trace(16, "Ticket/Account", "Upgrading database from version " + oldVersion + " to " + newVersion, null);
		if (db == null) {
			WnsTracer.trace(16, "Ticket/Account", "Database Object is NULL", null);
			return;
		}
		// Hands a reversed pair to onDowngrade, which wipes the tables instead of migrating them.
		if (oldVersion > newVersion) {
			onDowngrade(db, newVersion, oldVersion);
			return;
		}
		try {
			// Databases older than version 6 are rebuilt from scratch, without migrating any data.
			if (oldVersion < 6) {
				dropAllTables(db);
				onCreate(db);
				return;
			}
			if (oldVersion < 7) {
				db.execSQL("ALTER TABLE " + DBColumns.loginInfoTable + " ADD COLUMN " + DBColumns.LoginInfo.versionColumn + " " + DBColumns.LoginInfo.versionType + "(" + 6 + ")");
			}
			// This ALTER and the version-15 group run without a hasColumn check. If a column
			// already exists, SQLite throws and the outer catch drops and recreates the tables.
			if (oldVersion < 10) {
				db.execSQL("ALTER TABLE " + DBColumns.loginInfoTable + " ADD COLUMN " + DBColumns.LoginInfo.a2HashColumn + " " + DBColumns.LoginInfo.a2HashType);
			}
			if (oldVersion < 15) {
				//add new column
				db.execSQL("ALTER TABLE " + DBColumns.userInfoTable + " ADD COLUMN " + DBColumns.UserInfo.registerColumn + " " + DBColumns.integerType + " ");
				db.execSQL("ALTER TABLE " + DBColumns.userInfoTable + " ADD COLUMN " + DBColumns.UserInfo.cityColumn + " TEXT " );
				db.execSQL("ALTER TABLE " + DBColumns.userInfoTable + " ADD COLUMN " + DBColumns.UserInfo.countryColumn + " TEXT " );
				db.execSQL("ALTER TABLE " + DBColumns.userInfoTable + " ADD COLUMN " + DBColumns.UserInfo.closedColumn + " " + DBColumns.integerType + " ");
				db.execSQL("ALTER TABLE " + DBColumns.userInfoTable + " ADD COLUMN " + DBColumns.UserInfo.logoColumn + " TEXT " );
				db.execSQL("ALTER TABLE " + DBColumns.userInfoTable + " ADD COLUMN " + DBColumns.UserInfo.provinceColumn + " TEXT " );
				db.execSQL("ALTER TABLE " + DBColumns.userInfoTable + " ADD COLUMN " + DBColumns.UserInfo.openIdColumn + " TEXT " );

				// uid and local_loginType are added only when hasColumn reports them missing.
				if (!hasColumn(db, DBColumns.userInfoTable, DBColumns.UserInfo.uidColumn)) {
					// 添加列
					db.execSQL("ALTER TABLE " + DBColumns.userInfoTable + " ADD COLUMN " + DBColumns.UserInfo.uidColumn + "  TEXT");
				}
				if (!hasColumn(db, DBColumns.userInfoTable, DBColumns.UserInfo.localLoginTypeColumn)) {
					db.execSQL("ALTER TABLE " + DBColumns.userInfoTable + " ADD COLUMN " + DBColumns.UserInfo.localLoginTypeColumn + "  " + DBColumns.integerType);
				}
			}

			if (oldVersion < 17) {
				if (!hasColumn(db, DBColumns.loginInfoTable, DBColumns.LoginInfo.loginTypeColumn)) {
					db.execSQL("ALTER TABLE " + DBColumns.loginInfoTable + " ADD COLUMN " + DBColumns.LoginInfo.loginTypeColumn + "   " + DBColumns.LoginInfo.loginTypeType);
				}
			}
			// Each push_data step has its own Throwable catch, so a failure here is only logged
			// and does not reach the outer rebuild.
			try{
				if(oldVersion == 17){
					if(!hasColumn(db,DBColumns.pushDataTable,DBColumns.PushDataTable.addTimeColumn)){
						db.execSQL("ALTER TABLE "+DBColumns.pushDataTable+" ADD COLUMN "+DBColumns.PushDataTable.addTimeColumn+"   "+DBColumns.PushDataTable.addTimeType);
					}
				}
			}catch (Throwable t){
				WnsTracer.trace(4,"db","",t);
			}
			try{
				if(oldVersion <= 18){
					if(!hasColumn(db,DBColumns.pushDataTable,DBColumns.PushDataTable.srcColumn)){
						db.execSQL("ALTER TABLE "+DBColumns.pushDataTable+" ADD COLUMN "+DBColumns.PushDataTable.srcColumn+"   "+DBColumns.PushDataTable.srcType);
					}
				}
			}catch (Throwable t){
				WnsTracer.trace(4,"db","",t);
			}
		} catch (SQLException e) {
			WnsTracer.trace(16, "Ticket/Account", "Database Exception : ", e);
			try {
				dropAllTables(db);
				onCreate(db);
			} catch (SQLException e1) {
				WnsTracer.trace(16, "Ticket/Account", "WTF...", e1);
			}
		}
	}

	/**
	 * version is TEXT while a2, skey, vkey, openid and openkey are BLOB.
	 */
	public void createA2TicketsTable(SQLiteDatabase database) {
		if (database != null) {
			try {
				StringBuilder builder = new StringBuilder();
				builder.append("CREATE TABLE IF NOT EXISTS ");
				builder.append(DBColumns.a2TicketsTable);
				builder.append("(");
				builder.append(DBColumns.idColumn);
				builder.append(" INTEGER PRIMARY KEY autoincrement");

				builder.append(",");
				builder.append(DBColumns.A2Info.accountColumn); // put the account column
				builder.append(" TEXT");

				builder.append(",");
				builder.append(DBColumns.A2Info.a2Column); // put the a2 column
				builder.append(" BLOB");

				builder.append(",");
				builder.append(DBColumns.A2Info.skeyColumn); // put the skey column
				builder.append(" BLOB");

				builder.append(",");
				builder.append(DBColumns.A2Info.vkeyColumn); // put the vkey column
				builder.append(" BLOB");

				builder.append(",");
				builder.append(DBColumns.A2Info.openidColumn); // put the openid column
				builder.append(" BLOB");

				builder.append(",");
				builder.append(DBColumns.A2Info.versionColumn); // put the version column
				builder.append(" TEXT");

				builder.append(",");
				builder.append(DBColumns.A2Info.openkeyColumn);
				builder.append(" BLOB");

				builder.append(");");
				database.execSQL(builder.toString());
			} catch (SQLException e) {
				WnsTracer.trace(16, "Ticket/Account", "Database createA2InfoTable exception", e);
			}
		} else {
			WnsTracer.trace(16, "Ticket/Account", "Database Object is NULL", null);
		}
	}

	/**
	 * A LIMIT 0 query returns no rows, but its cursor still lists the table's column names;
	 * getColumnIndex gives -1 for a missing name. Any error, including a missing table, yields
	 * false, and the cursor is closed in every case.
	 */
	private boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
		boolean ret = false;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			ret = cursor != null && cursor.getColumnIndex(columnName) != -1;
		} catch (Throwable e) {
			WnsTracer.trace(4,"db","",e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return ret;
	}
}
