// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk), written from the app's callers.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /** The registration id; null, as before any registration with the push service. */
    public static String getRegId(Context context) {
        return null;
    }
}
