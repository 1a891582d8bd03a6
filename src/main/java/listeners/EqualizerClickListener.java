/*
 * Toggles VideoPlayActivity's static equalizer panel on each click.
 */
package listeners;

import android.view.View;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

/**
 * Opens the equalizer panel in place of the control bars, or closes it.
 */
public class EqualizerClickListener implements View.OnClickListener {
    private final VideoPlayActivity activity;

    public EqualizerClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only opening also calls toggleControls, so the panel takes the bars' place; closing
        // calls nothing, which leaves the bars in whatever state they are in.
        if (VideoPlayActivity.equalizerView.getVisibility() == View.VISIBLE) {
            VideoPlayActivity.equalizerView.setVisibility(View.GONE);
        } else {
            VideoPlayActivity.equalizerView.setVisibility(View.VISIBLE);
            VideoPlayActivity.toggleControls();
        }
    }
}
