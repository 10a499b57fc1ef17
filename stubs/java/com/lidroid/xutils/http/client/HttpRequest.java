// Stand-in for lidroid xUtils 2.x HTTP (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { GET, POST }
}
