/*
 * Seeks playback when the user drags the progress bar, and mirrors the position to the second bar
 * and both time labels.
 */
package listeners;

import android.widget.SeekBar;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

public class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final VideoPlayActivity activity;

    public ProgressSeekBarListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes seek; setProgress calls from playback arrive with fromUser false, so
        // they never seek back into the player. Progress is used directly as milliseconds, the
        // unit of seekTo.
        if (fromUser && VideoPlayActivity.mediaPlayer != null) {
            VideoPlayActivity.mediaPlayer.seekTo(progress);
            VideoPlayActivity.playProgressSeekBar.setProgress(progress);
            activity.currentTimeMainText.setText(VideoPlayActivity.formatTime(progress));
            activity.currentTimeText.setText(VideoPlayActivity.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
