/*
 * Only stores the Context it is given in a public field; it holds no other state.
 */
package util;

import android.content.Context;

/**
 * Set up by the player and the video library's home screen (as its videoLoader) on each start.
 * init() does nothing.
 */
public class AppHelper {
    public Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    public void init() {
    }
}
