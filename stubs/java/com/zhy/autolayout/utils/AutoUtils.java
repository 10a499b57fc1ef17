// Stand-in for zhy AutoLayout (com.zhy.autolayout), written from the app's callers.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    /** The real library rescales the view's px sizes to the screen; here sizes stay as laid out. */
    public static void autoSize(View view) {
    }
}
