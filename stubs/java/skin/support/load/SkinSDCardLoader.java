// Stand-in for Android-skin-support (skin.support), written from the app's callers.
package skin.support.load;

import android.content.Context;

/** Loads a skin package from a file; subclasses map a skin name to its path. */
public abstract class SkinSDCardLoader {

    protected abstract String getSkinPath(Context context, String skinName);

    public abstract int getType();
}
