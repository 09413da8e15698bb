/*
 * Hooks passed to IRADatabase.runInTransaction for begin, commit and rollback.
 */
package com.tencent.pridator.idl.database;

public interface ISQLiteTransactionListener {
    void onBegin();

    void onCommit();

    void onRollback();
}
