/*
 * Opens the Twitter app by its package name, or shows a toast if it is missing.
 */
package downloader;

import android.app.Activity;

public class TwitterPlatformListener extends FacebookPlatformListener {

    public TwitterPlatformListener(Activity activity) {
        super(activity, "Twitter", "com.twitter.android");
    }
}
