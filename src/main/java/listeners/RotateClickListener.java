/*
 * Flips the requested orientation between portrait and landscape, and swaps the button's image to
 * match.
 */
package listeners;

import android.content.pm.ActivityInfo;
import android.view.View;

import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

/**
 * Switches between landscape and portrait; the button shows full_screen while in landscape.
 */
public class RotateClickListener implements View.OnClickListener {
    private final VideoPlayActivity activity;

    public RotateClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only an exact landscape request counts as landscape. Any other value, including
        // unspecified before the first click, switches to landscape, so the first click always
        // goes there.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.rotateButton.setImageResource(R.drawable.ic_rotate);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.rotateButton.setImageResource(R.drawable.full_screen);
        }
    }
}
