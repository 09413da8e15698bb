/*
 * Persists config key/value pairs in a local SQLite database, with one table per user id named by
 * TABLE_PREFIX plus the uid, and keeps the most recent model in memory. insertOrUpdate writes a
 * whole model in one transaction and replaces cachedModel. getValue and queryConfigModel read that
 * cache first and open the database only when the cache is empty or lacks the key. Writes take the
 * table from the model's own uid, while reads take it from Utils.getCurUid(), so stored rows are
 * found only when the two agree. The three data methods are synchronized on the helper instance,
 * and each closes the database it opened before returning.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores config key/value pairs in one table per uid and keeps the last model in memory.
 **/
public class ConfigDbHelper extends SQLiteOpenHelper {

    public final static String TAG = "ConfigDbHelper";

    public final static String DB_NAME = "live_sdk_config.db";
    public static final String TEST_DB_NAME = "live_sdk_config_test.db";
    public final static int DB_VERSION = 1;
    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_KEY = "key";
    public final static String COLUMN_VALUE = "value";

    /**
     * Combined with a uid to form the table name: uid 12345 gives table uid_12345.
     */
    public final static String TABLE_PREFIX = "uid_";

    /**
     * The %s is replaced by the per-uid table name. "if not exists" lets insertOrUpdate and
     * queryConfigModel run this on demand without failing when the table is already there.
     */
    public static final String SQL_CREATE_TABLE =
            "create table if not exists %s (_id integer primary key autoincrement, key text not null, value text not null);";

    /**
     * With no where clause this removes every row of the formatted table but keeps the table
     * itself.
     */
    public static final String SQL_DELETE_TABLE = "delete from %s ";
    // the table name is formatted in, only the key is bound
    public static final String SQL_SELECT_BY_KEY = "select * from %s where key=?";
    public static final String SQL_INSERT =
            "insert into %s (key,value) values(?,?)";
    /**
     * The subquery finds the existing _id for the key. If a row is found, that row is replaced, so
     * each key keeps a single row and its id. If none is found, _id is null and autoincrement
     * assigns a new one. The table name must be formatted in twice, and the key is bound twice:
     * once for the lookup and once as the column value.
     */
    public static final String SQL_INSERT_OR_REPLACE =
            "insert or replace into %s (_id,key,value) " +
            "values ((select _id from %s where key = ?), ?, ?)";

    /**
     * Fixed once, when the class loads, from Utils.isTestEnv(), so test and production data live
     * in separate database files.
     */
    public static final String DEFAULT_DB_NAME = Utils.isTestEnv() ? TEST_DB_NAME : DB_NAME;

    /**
     * SQLiteOpenHelper creates or opens the file lazily, on the first getWritableDatabase or
     * getReadableDatabase call, and runs onCreate only when the file is new.
     */
    public ConfigDbHelper(Context context) {
        super(context, DEFAULT_DB_NAME, null, DB_VERSION);
    }

    /**
     * Removes both database files no matter which environment is active. Constant.appContext must
     * already be set.
     */
    public static void deleteDatabases() {
        Constant.appContext.deleteDatabase(TEST_DB_NAME);
        Utils.logInfo(TAG, "deleteDatabase-> " + TEST_DB_NAME);
        Constant.appContext.deleteDatabase(DB_NAME);
        Utils.logInfo(TAG, "deleteDatabase-> " + DB_NAME);
    }

    // in-memory cache of the last written or queried model
    public ConfigModel cachedModel = null;

    /**
     * A null model is ignored. Otherwise all of its entries are upserted into the table for that
     * model's uid.
     */
    public synchronized void insertOrUpdate(ConfigModel configs) {
        if (configs == null) {
            return;
        }
        Utils.logInfo(TAG, "insertOrUpdate start " + configs);
        // The cache is replaced before the database is touched, so readers see the new model even
        // if the write below fails or is skipped.
        cachedModel = configs;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // Nothing is persisted when the database is closed or read-only. In that case only the
            // cache changes.
            if (db != null && db.isOpen() && !db.isReadOnly()) {
                Map<String, String> map = configs.getConfigs();

                String tableName = TABLE_PREFIX + configs.getUid();

                // Table creation and every upsert share one transaction. If an exception skips
                // setTransactionSuccessful, endTransaction rolls back the whole batch.
                db.beginTransaction();
                db.execSQL(String.format(SQL_CREATE_TABLE, tableName));
                SQLiteStatement insert = db.compileStatement(String.format(SQL_INSERT_OR_REPLACE, tableName, tableName));

                if (map != null) {
                    Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Bind order follows SQL_INSERT_OR_REPLACE. For key "a" with value "1"
                        // this binds "a", "a", "1". A null key or value makes bindString throw,
                        // which is caught below and rolls back the batch.
                        insert.bindString(1, key);
                        insert.bindString(2, key);
                        insert.bindString(3, value);
                        // executeInsert returns -1 on failure. That case is only logged, and the
                        // loop moves on to the next entry.
                        long result = insert.executeInsert();
                        if (result < 0) {
                            Utils.logInfo(TAG, "insert key : " + key + " value : " + value);
                        }
                    }
                }
                db.setTransactionSuccessful();
                Utils.logInfo(TAG, "insertOrUpdate success " + configs);
            }
        } catch (Exception e) {
            Utils.logInfo(TAG, "insertOrUpdate fail " + e);
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    // endTransaction commits if the transaction was marked successful and rolls
                    // back otherwise.
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String tableName;
        long uid = Utils.getCurUid();
        // A table is created only for a positive current uid. Otherwise the schema stays empty
        // until insertOrUpdate or queryConfigModel creates one on demand.
        if (uid > 0) {
            tableName = TABLE_PREFIX + uid;
            db.execSQL(String.format(SQL_CREATE_TABLE, tableName));
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DB_VERSION is 1 and no migration is done here; the method only logs.
        Utils.logInfo(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
    }

    public synchronized String getValue(String key) {
        // Prefer the in-memory cache, then fall back to the database.
        if (cachedModel != null) {
            String value = cachedModel.getConfig(key);
            // A null here means the key is absent from the cached map, so the lookup falls through
            // to the database.
            if (null != value) {
                return value;
            }
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            long uid = Utils.getCurUid();
            // Without a positive current uid there is no table to read, and the method returns
            // null.
            if (db != null && db.isOpen() && uid > 0) {
                cursor = db.rawQuery(String.format(SQL_SELECT_BY_KEY, TABLE_PREFIX + uid), new String[]{key});
                String value = null;
                if (cursor != null) {
                    int keyIndex = cursor.getColumnIndex(COLUMN_KEY);
                    int valueIndex = cursor.getColumnIndex(COLUMN_VALUE);
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        String currentKey = cursor.getString(keyIndex);
                        value = cursor.getString(valueIndex);
                        // The query already filters by key, so the first row normally matches.
                        // When there are no rows the loop never runs and the method ends by
                        // returning null.
                        if (key.equals(currentKey)) {
                            return value;
                        }
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public synchronized ConfigModel queryConfigModel() {
        Utils.logInfo(TAG, "queryConfigModel start");
        // The cache path never opens the database. The clone is a new model that shares the cached
        // configs map. If cloning throws, the cached instance itself is returned.
        if (cachedModel != null) {
            try {
                Utils.logInfo(TAG, "queryConfigModel [cache] success " + cachedModel);
                return this.cachedModel.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return this.cachedModel;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        ConfigModel result = null;
        long uid = Utils.getCurUid();
        try {
            db = getReadableDatabase();
            if (db != null && db.isOpen() && uid > 0) {
                String tableName = TABLE_PREFIX + uid;
                // A missing table is created and null is returned, which the caller treats as
                // nothing stored.
                if (!tableExists(db, tableName)) {
                    Utils.logInfo(TAG, "table not exist and created " + tableName);
                    db.execSQL(String.format(SQL_CREATE_TABLE, tableName));
                    return null;
                }

                // The model takes the current uid, not the uid of any model written earlier.
                result = new ConfigModel(uid);

                cursor = db.query(tableName,
                        new String[]{COLUMN_KEY, COLUMN_VALUE},
                        null,
                        null,
                        null,
                        null,
                        null
                );

                if (cursor != null) {
                    // All rows are copied into a fresh map. An empty table yields an empty map,
                    // and that model is still cached below.
                    ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>(50);
                    int keyIndex = cursor.getColumnIndex(COLUMN_KEY);
                    int valueIndex = cursor.getColumnIndex(COLUMN_VALUE);
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String key = cursor.getString(keyIndex);
                        String value = cursor.getString(valueIndex);
                        map.put(key, value);
                        cursor.moveToNext();
                    }
                    result.setConfigs(map);
                    Utils.logInfo(TAG, "queryConfigModel success " + result);
                    // 缓存本次查询结果
                    cachedModel = result;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, as well as a non-positive uid or an unusable database, leaves the
            // result null.
            result = null;
        } finally {
            if (db != null) {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Whether the database table already exists
     **/
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        // A non-zero row count from sqlite_master means a table with that name exists.
        String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
}
