package util;

import android.content.Context;

/**
 * Set up by the player on each start. The sources show no work for init(); it has the shape of
 * media.VideoLoader(context).init() in the video library.
 */
public class AppHelper {
    public Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    public void init() {
    }
}
