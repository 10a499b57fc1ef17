// Stand-in for AllenLiu CheckVersionLib (com.allenliu.versionchecklib, core API), written from the app's callers.
package com.allenliu.versionchecklib.callback;

public interface CommitClickListener {
    void onCommitClick();
}
