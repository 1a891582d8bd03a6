/*
 * Forwards every touch on the main video view to the activity's onTouchEvent and returns its
 * result. The activity therefore decides whether the touch is consumed and whether later events of
 * the gesture arrive.
 */
package listeners;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

public class MainViewTouchListener implements View.OnTouchListener {
    private final VideoPlayActivity activity;

    public MainViewTouchListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        return activity.onTouchEvent(event);
    }
}
