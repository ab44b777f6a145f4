/*
 * Part of a small replacement for xUtils (not served by any registry here): SQLite column types.
 */
package com.lidroid.xutils.db.sqlite;

public enum ColumnDbType {
    INTEGER, REAL, TEXT, BLOB
}
