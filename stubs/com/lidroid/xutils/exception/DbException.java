/*
 * Part of a small replacement for xUtils (not served by any registry here), with only the
 * members this app calls: a failed database operation.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
