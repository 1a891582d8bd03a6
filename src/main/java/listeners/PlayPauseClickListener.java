/*
 * Toggles the shared static MediaPlayer between paused and playing based on its current state,
 * then updates the button icon to match.
 */
package listeners;

import android.view.View;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

public class PlayPauseClickListener implements View.OnClickListener {
    private final VideoPlayActivity activity;

    public PlayPauseClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (VideoPlayActivity.mediaPlayer.isPlaying()) {
            VideoPlayActivity.mediaPlayer.pause();
        } else {
            VideoPlayActivity.mediaPlayer.start();
        }
        VideoPlayActivity.updatePlayPauseIcon();
    }
}
