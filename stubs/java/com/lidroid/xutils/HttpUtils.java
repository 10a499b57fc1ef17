// Stand-in for lidroid xUtils 2.x HTTP (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/** Runs each request on a background thread; callbacks arrive on the main looper. */
public class HttpUtils {
    private final int timeout;

    public HttpUtils() {
        this(15 * 1000);
    }

    /** @param connTimeout connect and read timeout in milliseconds */
    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return HttpHandler.start(method, url, params, null, timeout, callBack);
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return HttpHandler.start(HttpRequest.HttpMethod.GET, url, null, target, timeout, callback);
    }
}
