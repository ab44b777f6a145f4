/*
 * Part of a small replacement for xUtils (not served by any registry here), with only the
 * members this app calls: the result of a finished request.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
