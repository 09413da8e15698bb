/*
 * Conflict policies passed to IRADatabase insert and update calls.
 */
package com.tencent.pridator.idl.database;

public enum ConflictAlgorithm {
    ABORT,
    FAIL,
    IGNORE,
    REPLACE,
    ROLLBACK
}
