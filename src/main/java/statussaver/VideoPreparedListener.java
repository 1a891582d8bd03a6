/*
 * Starts the activity's videoView field rather than the MediaPlayer passed in, so videoView must
 * be set before preparing ends.
 */
package statussaver;

import android.media.MediaPlayer;

import cynovik.lyricsvideo.ringtone.status.RecentStatusVideoViewActivity;

/**
 * Starts a status video once it is ready.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final RecentStatusVideoViewActivity activity;

    public VideoPreparedListener(RecentStatusVideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.videoView.start();
    }
}
