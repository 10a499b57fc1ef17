// Stand-in for lidroid xUtils 2.x HTTP (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One request on its own thread over HttpURLConnection. POST bodies are form-encoded, or
 * multipart/form-data when any parameter is a File. With a download target the body is written
 * to that file and the result is the File; otherwise the result is the body as a String.
 */
public class HttpHandler<T> implements Runnable {
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String target;
    private final int timeout;
    private final RequestCallBack<T> callBack;
    private final Handler main = new Handler(Looper.getMainLooper());

    private HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String target,
                        int timeout, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.timeout = timeout;
        this.callBack = callBack;
    }

    public static <T> HttpHandler<T> start(HttpRequest.HttpMethod method, String url, RequestParams params,
                                           String target, int timeout, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(method, url, params, target, timeout, callBack);
        // Each request gets a new thread of its own, unlike xUtils 2, which runs HttpHandler as a
        // task on a shared thread pool.
        new Thread(handler, "xUtils-http").start();
        return handler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        HttpURLConnection conn = null;
        try {
            // The request goes over HttpURLConnection, unlike xUtils 2, which sends it through
            // Apache HttpClient.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            if (params != null && !params.bodyParams.isEmpty()) {
                writeBody(conn);
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                String reason = conn.getResponseMessage();
                fail(new HttpException(code, reason), reason);
                return;
            }
            Object result = target != null ? save(conn.getInputStream(), conn.getContentLength())
                    : read(conn.getInputStream(), conn.getContentType());
            final ResponseInfo<T> info = new ResponseInfo<T>((T) result, code);
            main.post(() -> callBack.onSuccess(info));
        } catch (Exception e) {
            fail(new HttpException(e), e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void fail(final HttpException error, final String msg) {
        main.post(() -> callBack.onFailure(error, msg));
    }

    private void writeBody(HttpURLConnection conn) throws Exception {
        boolean multipart = false;
        for (Object[] p : params.bodyParams) multipart |= p[1] instanceof File;
        String boundary = "----xUtilsBoundary" + System.currentTimeMillis();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = new BufferedOutputStream(conn.getOutputStream());
        try {
            StringBuilder sb = new StringBuilder();
            for (Object[] p : params.bodyParams) {
                String value = p[1] instanceof String ? (String) p[1] : "";
                if (!multipart) {
                    if (sb.length() > 0) sb.append('&');
                    sb.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
                    continue;
                }
                sb.setLength(0);
                sb.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append('"');
                if (p[1] instanceof File) {
                    sb.append("; filename=\"").append(((File) p[1]).getName()).append("\"\r\nContent-Type: application/octet-stream");
                } else {
                    sb.append("\r\nContent-Type: text/plain; charset=UTF-8");
                }
                out.write(sb.append("\r\n\r\n").toString().getBytes("UTF-8"));
                if (p[1] instanceof File) {
                    copy(new FileInputStream((File) p[1]), out, false, 0);
                } else {
                    out.write(value.getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write((multipart ? "--" + boundary + "--\r\n" : sb.toString()).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private String read(InputStream in, String contentType) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out, false, 0);
        String charset = "UTF-8";
        int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        if (i >= 0) charset = contentType.substring(i + 8).split(";")[0].trim().replace("\"", "");
        return out.toString(charset);
    }

    private File save(InputStream in, long total) throws Exception {
        File file = new File(target);
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out, true, total);
        } finally {
            out.close();
        }
        return file;
    }

    /** Copies in to out and closes in; with progress, reports (total, current) about once a second and at the end. */
    private void copy(InputStream in, OutputStream out, boolean progress, final long total) throws Exception {
        try {
            byte[] buf = new byte[8192];
            long current = 0, last = System.currentTimeMillis();
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                current += n;
                if (progress && (System.currentTimeMillis() - last >= 1000 || current == total)) {
                    last = System.currentTimeMillis();
                    final long now = current;
                    main.post(() -> callBack.onLoading(total, now, false));
                }
            }
        } finally {
            in.close();
        }
    }
}
