/*
 * Sends a click on the player's back button to the activity's own back handling, so the button
 * behaves like the system back key.
 */
package listeners;

import android.view.View;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

public class BackClickListener implements View.OnClickListener {
    private final VideoPlayActivity activity;

    public BackClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
