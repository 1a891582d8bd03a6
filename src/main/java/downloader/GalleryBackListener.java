/*
 * A click listener that hands the click to the activity's onBackPressed, so the arrow behaves like
 * the system back button.
 */
package downloader;

import android.app.Activity;
import android.view.View;

/**
 * The back arrow of the downloader screens, the gallery and the full view: leaves the screen.
 */
public class GalleryBackListener implements View.OnClickListener {
    final Activity activity;

    public GalleryBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
