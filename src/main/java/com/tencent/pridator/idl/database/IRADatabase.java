/*
 * Handle on one open database: rows come back as lists of string-keyed Variant maps, and insert
 * and update take the same map shape, so Variant carries values in both directions. Writes pass a
 * ConflictAlgorithm, and runInTransaction takes an ISQLiteTransactionListener for transactional
 * work.
 */
package com.tencent.pridator.idl.database;

import java.util.ArrayList;
import java.util.HashMap;

public interface IRADatabase {
    void close();

    long insert(String table, HashMap<String, Variant> data, ConflictAlgorithm conflictAlgorithm);

    int update(String table, HashMap<String, Variant> data, String whereClause, ArrayList<String> whereArgs, ConflictAlgorithm conflictAlgorithm);

    int delete(String table, String whereClause, ArrayList<String> whereArgs);

    ArrayList<HashMap<String, Variant>> queryRows(String sql, ArrayList<String> selectionArgs);

    ArrayList<HashMap<String, Variant>> queryRowsDistinct(String table, boolean distinct, ArrayList<String> columns, String selection, ArrayList<String> selectionArgs, String groupBy, String having, String orderBy, String limit);

    ArrayList<String> queryColumn(String sql, ArrayList<String> selectionArgs);

    void beginTransaction();

    void endTransaction();

    ArrayList<String> queryStrings(String table, boolean distinct, ArrayList<String> columns, String selection, ArrayList<String> selectionArgs, String groupBy, String having, String orderBy, String limit);

    /**
     * Bind values are Variants here, while the query and delete methods take their arguments as
     * plain strings.
     */
    int execute(String sql, ArrayList<Variant> bindArgs);

    void runInTransaction(ISQLiteTransactionListener transCallback);

    int getVersion();

    void setVersion(int version);

    boolean isOpen();

    boolean isInTransaction();

    String path();
}
