// Stand-in for lidroid xUtils 2.x HTTP (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
