// Stand-in for Android-skin-support (skin.support), written from the app's callers.
package skin.support.utils;

import android.content.Context;

import java.io.File;

public class SkinFileUtils {

    /** The skins directory in the external cache dir (or the cache dir), created if missing. */
    public static String getSkinDir(Context context) {
        File cache = context.getExternalCacheDir();
        File dir = new File(cache != null ? cache : context.getCacheDir(), "skins");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
