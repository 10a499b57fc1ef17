/*
 * Downloads a URL over HTTP into one fixed file in the root of external storage and returns that
 * file's absolute path, or null when the request throws or the status is anything but 200. A copy
 * already on disk is reused without downloading when its size matches the reported content length
 * and it is no older than the server's Last-Modified time; otherwise it is deleted and fetched
 * again. Everything runs synchronously on the calling thread.
 */
package com.selbetix.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {

    /**
     * Every call writes to the same file name, so downloads of different URLs share one cached
     * copy and each replaces the last.
     */
    public static String downloadApk(String urlAddress) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "patch_signed_7zip.apk");
        LogUtil.info("wangyu", "download url is " + urlAddress);
        LogUtil.info("wangyu", "download apk cache at " + file.getAbsolutePath());
        File root = file.getParentFile();
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        int length = 0;
        int readed = 0;
        int n = 0;
        if (!root.exists()) {
            root.mkdirs();
        }
        try {
            URL url = new URL(urlAddress);   //创建URL对象
            connection = (HttpURLConnection) url.openConnection();
            // Connect and read timeouts are 20 seconds each; a timeout is caught below and the
            // method returns null.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            LogUtil.info("wangyu", "download status code: " + connection.getResponseCode());
            if (connection.getResponseCode() == 200) {
                length = connection.getContentLength();
                if (file.exists()) {
                    // The cached file is kept only if all three checks pass; a missing
                    // Last-Modified (0) or an unknown content length (-1, which no file length
                    // equals) always forces a fresh download.
                    if (length == file.length() && connection.getLastModified() != 0
                            && file.lastModified() >= connection.getLastModified()) {
                        return file.getAbsolutePath();
                    } else {
                        file.delete();
                    }
                }
                file.createNewFile();
                is = connection.getInputStream();
                fos = new FileOutputStream(file, false);
                // Copies in 4096-byte chunks (1024 << 2) until read returns -1 at end of stream.
                byte[] buf = new byte[1024 << 2];
                while ((n = is.read(buf)) > 0) {
                    fos.write(buf, 0, n);
                    readed += n;
                }
                LogUtil.info("wangyu", "download success");
                return file.getAbsolutePath();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
