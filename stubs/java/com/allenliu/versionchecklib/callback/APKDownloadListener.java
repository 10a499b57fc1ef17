// Stand-in for AllenLiu CheckVersionLib (com.allenliu.versionchecklib, core API), written from the app's callers.
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
