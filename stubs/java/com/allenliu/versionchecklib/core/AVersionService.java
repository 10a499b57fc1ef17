// Stand-in for AllenLiu CheckVersionLib (com.allenliu.versionchecklib, core API), written from the app's callers.
package com.allenliu.versionchecklib.core;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.allenliu.versionchecklib.core.http.AllenHttp;
import com.allenliu.versionchecklib.core.http.HttpParams;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests the version url off the main thread and hands the body to onResponses on the main
 * thread; a failed request is repeated after the pause time. The subclass decides from the
 * response whether to call showVersionDialog.
 */
public abstract class AVersionService extends Service {
    public static final String VERSION_PARAMS_KEY = "VERSION_PARAMS_KEY";
    public static final String VERSION_PARAMS_EXTRA_KEY = "VERSION_PARAMS_EXTRA_KEY";
    protected VersionParams versionParams;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void onResponses(AVersionService service, String response);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra(VERSION_PARAMS_KEY) != null) {
            versionParams = (VersionParams) intent.getSerializableExtra(VERSION_PARAMS_KEY);
            requestVersionUrl();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void requestVersionUrl() {
        HttpParams params = versionParams.getRequestParams();
        HttpUrl url = HttpUrl.get(versionParams.getRequestUrl());
        Request.Builder request = new Request.Builder();
        switch (versionParams.getRequestMethod()) {
            case POST:
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> e : params.entrySet()) form.add(e.getKey(), String.valueOf(e.getValue()));
                request.url(url).post(form.build());
                break;
            case POSTJSON:
                request.url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new JSONObject(params).toString()));
                break;
            default:
                HttpUrl.Builder query = url.newBuilder();
                for (Map.Entry<String, Object> e : params.entrySet()) query.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                request.url(query.build());
        }
        AllenHttp.getHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) retry();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        retry();
                        return;
                    }
                    final String body = response.body().string();
                    handler.post(() -> onResponses(AVersionService.this, body));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void retry() {
        if (versionParams.getPauseRequestTime() > 0) {
            handler.postDelayed(this::requestVersionUrl, versionParams.getPauseRequestTime());
        }
    }

    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
        showVersionDialog(downloadUrl, title, updateMsg, null);
    }

    /** Opens the params' download activity with the url, title, message and bundle, then stops the service. */
    public void showVersionDialog(String downloadUrl, String title, String updateMsg, Bundle paramBundle) {
        Intent intent = new Intent(getApplicationContext(), versionParams.getCustomDownloadActivityClass())
                .putExtra("downloadUrl", downloadUrl).putExtra("title", title).putExtra("text", updateMsg)
                .putExtra(VERSION_PARAMS_KEY, versionParams).putExtra(VERSION_PARAMS_EXTRA_KEY, paramBundle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopSelf();
    }
}
