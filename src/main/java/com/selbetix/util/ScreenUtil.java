package com.selbetix.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Returns display metrics from the context's resources, falling back to Resources.getSystem() when
 * context is null so callers without a context still get screen metrics.
 */
public class ScreenUtil {

  

    /**
     * 获取屏幕的DisplayMetrics，context为空时使用系统资源
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {

        Resources resources;

        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }

        return resources.getDisplayMetrics();
    }

   
}
