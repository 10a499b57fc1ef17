/*
 * Sends HTTP GET and POST requests through Apache HttpClient and turns a 200 response body into a
 * BaseBean with Gson. Each request builds a new client whose proxy comes from detectProxyMode,
 * which inspects the active network and the preferred APN. executeRequest copies any JSESSIONID
 * cookie into SelbeTixApplication.appHandle and SpUtils before it reads the body. GET parameters
 * are appended to the url as an encoded query, while POST parameters are sent as a form; both skip
 * empty values. proxyMode and sharedClient record the state of the most recent createClient call.
 */
package com.selbetix.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BaseBean;
import com.selbetix.network.RequestParams2;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求的工具类
 */
public class NetUtil {
    /**
     * Every createClient call overwrites this field; within this class, shutdown is its only
     * reader.
     */
    public static HttpClient sharedClient;
    /**
     * Used for both the connect timeout and the socket read timeout, in milliseconds, so each
     * phase can wait about a minute.
     */
    private static int timeoutMillis = 60000;
    /**
     * 1024 * 1024 = 1,048,576 bytes, set in modes 4, 5 and 6 but not in the default branch.
     */
    private static int socketBufferSize = 1024 * 1024;

    /**
     * Builds a new client on every call and stores it in sharedClient, replacing the previous one;
     * returns the client it built, not the field. shutdown only reaches the latest client.
     */
    private static HttpClient createClient(Context context) {
        int port = Proxy.getDefaultPort();
        BasicHttpParams params = new BasicHttpParams();

        // Modes 4, 5 and the default share these params, so they have stale checking off; mode 6
        // builds its own params without this setting.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        // Modes 4 and 5 send every request through a fixed wap proxy host on the system default
        // port, and mode 6 connects directly; each of these branches also records its mode in
        // proxyMode.
        switch (detectProxyMode(context)) {
            case 4:
                // 移动联通wap代理模式
                LogUtil.infoMessage("NetUtil", "移动联通wap代理模式");
                proxyMode = 4;
                // "http.route.default-proxy" is the key behind ConnRoutePNames.DEFAULT_PROXY, so
                // all requests from this client go through the given host.
                params.setParameter("http.route.default-proxy", new HttpHost("10.0.0.172", port));
                HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
                HttpConnectionParams.setSoTimeout(params, timeoutMillis);
                HttpConnectionParams.setSocketBufferSize(params, socketBufferSize);
                return sharedClient = new DefaultHttpClient(params);
            case 5:
                // 电信wap代理模式
                LogUtil.infoMessage("NetUtil", "电信wap代理模式");
                proxyMode = 5;

                params.setParameter("http.route.default-proxy", new HttpHost("10.0.0.200", port));
                HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
                HttpConnectionParams.setSoTimeout(params, timeoutMillis);
                HttpConnectionParams.setSocketBufferSize(params, socketBufferSize);
                return sharedClient = new DefaultHttpClient(params);
            case 6:
                // wifi 等net网络无代理
                LogUtil.infoMessage("NetUtil", "wifi 等net网络无代理");
                proxyMode = 6;
                BasicHttpParams params2 = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params2, timeoutMillis);
                HttpConnectionParams.setSoTimeout(params2, timeoutMillis);
                HttpConnectionParams.setSocketBufferSize(params2, socketBufferSize);
                return sharedClient = new DefaultHttpClient(params2);

            default:
                return sharedClient = new DefaultHttpClient(params);
        }

    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, not only the active
     * one; returns false when the service or the list is null.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The query is appended to requestParams.url itself, so the caller's object keeps the longer
     * url after the call.
     */
    public static BaseBean doGet(RequestParams2 requestParams)throws Exception {

        File cacheFile = requestParams.context.getCacheDir();
        String params = "";
        if(requestParams.params != null && !requestParams.params.isEmpty()){
            params = buildQuery(requestParams.params);
        }

        // The separator depends on an existing '?': "a/b" with {id=1} becomes "a/b?id=1", while
        // "a/b?x=2" becomes "a/b?x=2&id=1".
        if (params.length() > 0) {
            if (-1 == requestParams.url.indexOf("?")) {
                requestParams.url += "?" + params;
            } else {
                requestParams.url += "&" + params;
            }
        }
        LogUtil.infoMessage("NetUtil:get:url==" + requestParams.url);

        // The cache name is the MD5 of the full url including the query, URL-encoded, with ".json"
        // appended.
        String key = StringUtils.md5(requestParams.url);
        String cachePath = new File(cacheFile, URLEncoder.encode(key) + ".json").getAbsolutePath();
        HttpGet httpGet = new HttpGet(requestParams.url);
        String reString = executeRequest(requestParams.context, httpGet, cachePath,  requestParams.enabled);
        // A null body (non-200 status, empty body or a failure in executeRequest) returns null.
        // Otherwise Gson maps the JSON onto responseClass, and the cast throws ClassCastException
        // unless that class is a BaseBean type.
        return reString != null?(BaseBean)new com.google.gson.Gson().fromJson(reString, requestParams.responseClass):null;
    }

    /**
     * Only non-null, non-empty values become form fields, so {a="1", b=""} posts just a=1;
     * UrlEncodedFormEntity encodes them in UTF-8.
     */
    public static BaseBean doPost(RequestParams2 requestParams) throws Exception {

        HttpPost httpPost = new HttpPost(requestParams.url);
        LogUtil.infoMessage("NetUtil:post:url==" + requestParams.url);
        List postParams = new ArrayList();
        if (requestParams.params != null) {
            Iterator instruction = requestParams.params.keySet().iterator();

            while (instruction.hasNext()) {
                String key = (String) instruction.next();
                String value = requestParams.params.get(key);
                if (value != null && !"".equals(value)) {
                    postParams.add(new BasicNameValuePair(key, value));
                }
            }
        }
        // This key is built from the url alone, so different POST bodies sent to the same url get
        // the same cache path.
        String key = StringUtils.md5(requestParams.url);
        String cachePath = new File(requestParams.context.getCacheDir(), URLEncoder.encode(key) + ".json").getAbsolutePath();

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
        }
        String reString = executeRequest(requestParams.context, httpPost, cachePath,  requestParams.enabled);
        return reString != null?(BaseBean)new com.google.gson.Gson().fromJson(reString, requestParams.responseClass):null;
    }

    /**
     * Returns the body text only for status 200 with a non-empty body, and null otherwise. An
     * exception while creating the client or executing the request is printed and also gives null.
     */
    private static String executeRequest(Context context, HttpRequestBase httpRequest, String cachePath,  boolean isEnableCache) throws ClientProtocolException, IOException {
        String httpResponse = null;

        try {
            // Because each request gets a new client with an empty cookie store, the cookies read
            // below come only from this response.
            HttpClient client = createClient(context);
            HttpResponse response = client.execute(httpRequest);
            List cookies = ((AbstractHttpClient) client).getCookieStore().getCookies();

            if (!cookies.isEmpty()) {
                for (int i = 0; i < cookies.size(); ++i) {
                    // The name match ignores case and stops at the first JSESSIONID. Its value,
                    // domain and path go to appHandle in memory and to SpUtils under "sessionId",
                    // "domain" and "path".
                    if ("JSESSIONID".equalsIgnoreCase(((Cookie) cookies.get(i)).getName())) {
                        String resEntity = ((Cookie) cookies.get(i)).getValue();
                        String domain = ((Cookie) cookies.get(i)).getDomain();
                        String path = ((Cookie) cookies.get(i)).getPath();
                        SelbeTixApplication.appHandle.sessionId = resEntity;
                        SelbeTixApplication.appHandle.domain = domain;
                        SelbeTixApplication.appHandle.path = path;
                        SpUtils.putString(context, "sessionId", resEntity);
                        SpUtils.putString(context, "domain", domain);
                        SpUtils.putString(context, "path", path);
                        LogUtil.info("NetSession", "sessionId received");
                        LogUtil.info("NetSession", "domain:" + domain);
                        LogUtil.info("NetSession", "path：" + path);
                        break;
                    }
                }
            }

            int statusCode = response.getStatusLine().getStatusCode();
            LogUtil.infoMessage("NetUtil:httpRequest:statusCode=" + statusCode);

            if (200 == statusCode) {
                HttpEntity resEntity1 = response.getEntity();
                httpResponse = EntityUtils.toString(resEntity1, "utf-8");
                LogUtil.infoMessage("NetUtil:httpRequest:result=" + httpResponse);

                // An empty body returns null here, and the abort in finally still runs.
                if (httpResponse == null || httpResponse.equals("")) {
                    return null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // abort releases the connection on every path, including success after the body has
            // been read.
            httpRequest.abort();
        }

        return httpResponse;
    }

    /**
     * Stays 0 until createClient takes the mode 4, 5 or 6 branch, then holds that mode.
     */
    public static int proxyMode = 0;
    public static Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Returns 6 (direct) for Wi-Fi, for no network, for types other than mobile and on any
     * exception. For a mobile connection it returns 5 when the preferred APN user starts with
     * "ctwap", otherwise 4 when the extra info lowercases to "cmwap", "3gwap" or "uniwap",
     * otherwise 6. For example, mobile with extra info "CMWAP" and an empty APN user gives 4.
     */
    public static int detectProxyMode(Context context) {
        try{
            ConnectivityManager e = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo info = e.getActiveNetworkInfo();
            // 仅在有网络的时候，到这检测代理，其他都按无网络处理
            if (info != null && info.isAvailable()) {
                Cursor cursor;
                int type = info.getType();

                // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE.
                if (type == 1) {
                    Log.i("", "=====================>wifi网络");
                    return 6;
                } else if (type == 0) {
                    // If the cursor has no rows, getString throws and the extra-info check below still runs.
                    cursor = null;
                    try {
                    cursor = context.getContentResolver().query(apnUri, null, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        String user = cursor.getString(cursor.getColumnIndex("user"));
                        if (!TextUtils.isEmpty(user)) {
                            Log.i("", "=====================>代理：" + cursor.getString(cursor.getColumnIndex("proxy")));
                            if (user.startsWith("ctwap")) {
                                Log.i("", "=====================>电信wap网络");
                                return 5;
                            }
                        }
                    }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // Reached whenever the APN check did not return 5, including after an
                    // exception inside it.
                    String netMode = info.getExtraInfo();
                    Log.i("", "netMode ================== " + netMode);
                    if (netMode != null) {
                        netMode = netMode.toLowerCase();
                        if (netMode.equals("cmwap") || netMode.equals("3gwap") || netMode.equals("uniwap")) {
                            Log.i("", "=====================>移动联通wap网络");
                            return 4;
                        }
                    }
                    return 6;
                } else {
                    return 6;
                }
            } else {
                Log.i("", "=====================>无网络");
                return 6;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 6;
        }
    }

    /**
     * URL-encodes each key and value in UTF-8 and joins the pairs with "&", skipping any pair
     * whose key or value is null or empty; {q="a b", x=""} gives "q=a+b". Order follows the map's
     * iteration order. first turns true after the first pair written, so the result never starts
     * with "&".
     */
    private static String buildQuery(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        boolean first = false;
        Iterator iterator = params.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = (String) params.get(key);
            if (key != null && !"".equals(key) && value != null && !"".equals(value)) {
                if (first) {
                    sb.append("&");
                }

                try {
                    sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }

                first = true;
            }
        }

        return sb.toString();
    }

    /**
     * Shuts down only the latest client's connection manager; a later request builds a new client
     * anyway.
     */
    public static void shutdown() {
        if (sharedClient != null) {
            sharedClient.getConnectionManager().shutdown();
        }
    }

}
