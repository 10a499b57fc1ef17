// Stand-in for ShareSDK (cn.sharesdk), written from the app's callers. No network, no client app.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * share() posts exactly one result to the listener on the main looper: by default onComplete,
 * or what {@link #nextResult} says. The last share is kept in {@link #lastShared}/{@link #lastParams}.
 */
public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;
    public static final int RESULT_COMPLETE = 0, RESULT_ERROR = 1, RESULT_CANCEL = 2;

    /** Outcome of the following shares (RESULT_COMPLETE, RESULT_ERROR or RESULT_CANCEL). */
    public static volatile int nextResult = RESULT_COMPLETE;
    public static volatile Platform lastShared;
    public static volatile ShareParams lastParams;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        lastShared = this;
        lastParams = params;
        final PlatformActionListener l = listener;
        final int result = nextResult;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == RESULT_ERROR) l.onError(this, ACTION_SHARE, new IllegalStateException(name + " client is not installed"));
            else if (result == RESULT_CANCEL) l.onCancel(this, ACTION_SHARE);
            else l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        });
    }

    public static class ShareParams {
        public int shareType;
        public String title, text, imageUrl, url, imagePath, titleUrl;
        public Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }
    }
}
