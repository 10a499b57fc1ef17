// Stand-in for JPush (cn.jpush.android), written from the app's callers.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * Asks the push service to bind the alias; the result would come back to the
     * JPushMessageReceiver as onAliasOperatorResult. Without the push service nothing is sent
     * and no result ever arrives.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
