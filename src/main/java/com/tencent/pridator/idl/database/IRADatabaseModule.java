/*
 * Opens IRADatabase handles from a path, an OpenDBConfig and an IDBCallback, and manages database
 * files by path.
 */
package com.tencent.pridator.idl.database;

public interface IRADatabaseModule {
    IRADatabase openDatabase(String path, OpenDBConfig dbConfig, IDBCallback dbCallback);

    void closeDatabase(IRADatabase database);

    void deleteDatabase(String dbPath);

    void renameDatabase(String dbPath, String newName);

    boolean existsDatabase(String dbPath);
}
