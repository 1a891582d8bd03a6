package listeners;

import android.widget.SeekBar;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;
import util.TimeUtils;

public class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final VideoPlayActivity activity;

    public ProgressSeekBarListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && VideoPlayActivity.mediaPlayer != null) {
            VideoPlayActivity.mediaPlayer.seekTo(progress);
            VideoPlayActivity.playProgressSeekBar.setProgress(progress);
            activity.currentTimeMainText.setText(TimeUtils.formatDuration(progress));
            activity.currentTimeText.setText(TimeUtils.formatDuration(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
