/*
 * Holds the version and read-only flag handed to IRADatabaseModule.openDatabase.
 */
package com.tencent.pridator.idl.database;

public class OpenDBConfig {
    /**
     * The field initializers are overwritten, since the only constructor assigns both fields.
     */
    public int version = 0;

    public boolean readOnly = false;

    public OpenDBConfig(int version, boolean readOnly) {
        this.version = version;
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * For example, version 3 and writable gives "OpenDBConfig{mVersion=3,mReadOnly=false}".
     */
    public String toString() {
        return "OpenDBConfig{mVersion=" + this.version + ",mReadOnly=" + this.readOnly + "}";
    }
}
