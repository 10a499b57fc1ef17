// Stand-in for JPush (cn.jpush.android), written from the app's callers.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Starts the push service for this app; there is no push service here, so nothing starts. */
    public static void init(Context context) {
    }

    /**
     * Asks the push service to bind the alias; the result would come back to the
     * JPushMessageReceiver as onAliasOperatorResult. Without the push service nothing is sent
     * and no result ever arrives.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
