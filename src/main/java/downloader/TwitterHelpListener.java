/*
 * The help button for Twitter, reusing FacebookHelpListener with the app name "Twitter".
 */
package downloader;

import android.app.Activity;

public class TwitterHelpListener extends FacebookHelpListener {

    public TwitterHelpListener(Activity activity) {
        super(activity, "Twitter");
    }
}
