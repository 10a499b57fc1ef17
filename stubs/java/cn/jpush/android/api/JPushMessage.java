// Stand-in for JPush (cn.jpush.android), written from the app's callers.
package cn.jpush.android.api;

/** Result of one tag/alias operation. */
public class JPushMessage {
    private int sequence;
    private int errorCode;

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
