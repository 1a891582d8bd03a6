/*
 * Steps back one item through the shared playItem helper. At index 0 the click does nothing, so
 * there is no wraparound to the end.
 */
package listeners;

import android.view.View;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

public class PreviousClickListener implements View.OnClickListener {
    private final VideoPlayActivity activity;

    public PreviousClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentIndex > 0) {
            NextClickListener.playItem(activity, activity.currentIndex - 1);
        }
    }
}
