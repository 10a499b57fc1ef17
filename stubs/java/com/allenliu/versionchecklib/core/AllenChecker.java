// Stand-in for AllenLiu CheckVersionLib (com.allenliu.versionchecklib, core API), written from the app's callers.
package com.allenliu.versionchecklib.core;

import android.content.Context;
import android.content.Intent;

import com.allenliu.versionchecklib.core.http.AllenHttp;

public class AllenChecker {
    private static Context globalContext;
    private static VersionParams params;

    /** Starts the params' service, which requests the version url and calls its onResponses. */
    public static void startVersionCheck(Context context, VersionParams versionParams) {
        globalContext = context.getApplicationContext();
        params = versionParams;
        context.startService(new Intent(context, versionParams.getService())
                .putExtra(AVersionService.VERSION_PARAMS_KEY, versionParams));
    }

    /** Cancels every request and download, stops the service and closes the update dialog activity. */
    public static void cancelMission() {
        AllenHttp.getHttpClient().dispatcher().cancelAll();
        if (globalContext != null) {
            globalContext.stopService(new Intent(globalContext, params.getService()));
            globalContext = null;
        }
        if (VersionDialogActivity.instance != null) {
            VersionDialogActivity.instance.finish();
        }
    }
}
