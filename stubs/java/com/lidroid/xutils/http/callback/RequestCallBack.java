// Stand-in for lidroid xUtils 2.x HTTP (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** All methods are called on the main looper. */
public abstract class RequestCallBack<T> {

    /** Download progress (isUploading false); total is -1 when the length is unknown. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
