/*
 * Each click moves to the next scale mode, computes a surface size from the parent view and the
 * video's dimensions, and applies it to the shared surface view and its layout params.
 */
package listeners;

import android.view.View;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

/**
 * Cycles the surface through fit (whole video shown), fill (screen covered), stretch and the
 * video's own size, and shows the mode's name.
 */
public class ScaleClickListener implements View.OnClickListener {
    private static final String[] MODES = {"Fit", "Fill", "Stretch", "100%"};
    private final VideoPlayActivity activity;
    /**
     * Starts at -1 so that the first click lands on mode 0, Fit.
     */
    private int mode = -1;

    public ScaleClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Wraps after the last mode: (3 + 1) % 4 gives 0.
        mode = (mode + 1) % MODES.length;
        int width = activity.parentView.getWidth();
        int height = activity.parentView.getHeight();
        int videoWidth = VideoPlayActivity.mediaPlayer.getVideoWidth();
        int videoHeight = VideoPlayActivity.mediaPlayer.getVideoHeight();
        if (mode == 3) {
            width = videoWidth;
            height = videoHeight;
        } else if (mode != 2) {
            float widthScale = (float) width / videoWidth;
            float heightScale = (float) height / videoHeight;
            // Fit takes the smaller scale and Fill the larger. A 1920x1080 parent with a 1280x720
            // video gives 1.5 either way, so 1920x1080; a 640x480 video gives 2.25 and 3.0, so Fit
            // is 1440x1080 and Fill is 1920x1440.
            float scale = mode == 0 ? Math.min(widthScale, heightScale) : Math.max(widthScale, heightScale);
            width = Math.round(videoWidth * scale);
            height = Math.round(videoHeight * scale);
        }
        VideoPlayActivity.surfaceView.setDimensions(width, height);
        VideoPlayActivity.surfaceLayoutParams.width = width;
        VideoPlayActivity.surfaceLayoutParams.height = height;
        activity.zoomText.setText(MODES[mode]);
        activity.zoomText.setVisibility(View.VISIBLE);
    }
}
