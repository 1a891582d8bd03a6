/*
 * The help button for Instagram, reusing FacebookHelpListener with the app name "Instagram".
 */
package downloader;

import android.app.Activity;

public class GramHelpListener extends FacebookHelpListener {

    public GramHelpListener(Activity activity) {
        super(activity, "Instagram");
    }
}
