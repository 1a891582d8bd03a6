/*
 * Opens the Instagram app by its package name, or shows a toast if it is missing.
 */
package downloader;

import android.app.Activity;

public class GramPlatformListener extends FacebookPlatformListener {

    public GramPlatformListener(Activity activity) {
        super(activity, "Instagram", "com.instagram.android");
    }
}
