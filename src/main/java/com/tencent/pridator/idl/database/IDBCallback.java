/*
 * Lifecycle hooks that receive the IRADatabase in use; onUpgrade gets only the old version, while
 * onDowngrade and onVersionChanged get both.
 */
package com.tencent.pridator.idl.database;

public interface IDBCallback {
    void onCreate(IRADatabase db);

    void onUpgrade(IRADatabase db, int oldVersion);

    void onDowngrade(IRADatabase db, int oldVersion, int newVersion);

    void onOpen(IRADatabase db);

    void onVersionChanged(IRADatabase db, int oldVersion, int newVersion);
}
