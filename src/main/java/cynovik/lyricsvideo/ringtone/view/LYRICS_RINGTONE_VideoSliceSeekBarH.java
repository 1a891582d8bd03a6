/*
 * Draws a horizontal bar spanning the video's length, with a pink band between two dark thumbs
 * marking the slice and a white line at the playing position, and lets a finger drag the nearer
 * thumb. Touch x values become progress through toProgress. They then pass through setLeftProgress
 * or setRightProgress, which clamp them so the thumbs stay inside 0..maxValue and at least
 * progressMinDiff apart. notifyValueChanged then reports both ends and redraws. Setting a playing
 * position blocks touches until setSliceBlocked(false) is called.
 */
package cynovik.lyricsvideo.ringtone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over the length of the video with two thumbs, the start (left) and the end (right) of
 * the slice, and a marker of the playing position. Values are in milliseconds.
 */
public class LYRICS_RINGTONE_VideoSliceSeekBarH extends View {

    public interface SeekBarChangeListener {
        void onSeekBarValueChanged(int leftMs, int rightMs);
    }

    /**
     * selectedThumb holds one of these; NO_THUMB means no drag is in progress.
     */
    public static final int NO_THUMB = 0, LEFT_THUMB = 1, RIGHT_THUMB = 2;

    SeekBarChangeListener listener;
    /**
     * The defaults give a slice of 0..100 over a range of 100; a playingProgress of -1 means no
     * marker is drawn.
     */
    int maxValue = 100, leftProgress, rightProgress = 100, progressMinDiff, playingProgress = -1;
    int selectedThumb = NO_THUMB;
    boolean sliceBlocked;
    final Paint paint = new Paint();
    /**
     * A thumb width of 12 dp in pixels; the track is inset by it on both sides so the thumbs stay
     * inside the view.
     */
    final float thumbWidth = 12 * getResources().getDisplayMetrics().density;

    public LYRICS_RINGTONE_VideoSliceSeekBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setLeftProgress(int progress) {
        // Clamped to 0..rightProgress - progressMinDiff; e.g. with right at 10000 and a min diff
        // of 3000, a request of 8000 gives 7000. If the min diff exceeds rightProgress, the lower
        // bound 0 wins.
        leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
        notifyValueChanged();
    }

    public void setRightProgress(int progress) {
        // Clamped to leftProgress + progressMinDiff..maxValue, and maxValue wins when the two
        // clash.
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
        notifyValueChanged();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        // Only later moves use the new gap; the current thumbs are not clamped again.
        this.progressMinDiff = progressMinDiff;
    }

    public void setPlayingProgress(int progress) {
        playingProgress = progress;
        // Playing locks the thumbs so the slice cannot change under the player.
        sliceBlocked = true;
        invalidate();
    }

    public void resetPlayingProgress() {
        playingProgress = -1;
        invalidate();
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    void notifyValueChanged() {
        if (listener != null) {
            listener.onSeekBarValueChanged(leftProgress, rightProgress);
        }
        invalidate();
    }

    float toX(int progress) {
        // Maps progress onto the inset track: with width 400, thumb 24 and max 1000, progress 500
        // gives 24 + 352 * 500 / 1000 = 200. Math.max keeps a zero maxValue from dividing by zero.
        return thumbWidth + (getWidth() - 2 * thumbWidth) * progress / Math.max(1, maxValue);
    }

    int toProgress(float x) {
        // The inverse of toX, rounded: x = 200 on that view gives round(176 * 1000 / 352) = 500.
        // Results outside the range are clamped by the setters.
        return Math.round((x - thumbWidth) * maxValue / Math.max(1, getWidth() - 2 * thumbWidth));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass through while the slice is blocked.
        if (sliceBlocked) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(event.getX() - toX(leftProgress));
                float toRight = Math.abs(event.getX() - toX(rightProgress));
                // The thumb nearer the touch is chosen, and a tie goes to the left one.
                selectedThumb = toLeft <= toRight ? LEFT_THUMB : RIGHT_THUMB;
            // ACTION_DOWN falls through into this case on purpose, so the chosen thumb jumps to
            // the touch at once.
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == LEFT_THUMB) {
                    setLeftProgress(toProgress(event.getX()));
                } else if (selectedThumb == RIGHT_THUMB) {
                    setRightProgress(toProgress(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag, so moves without a fresh down change nothing.
                selectedThumb = NO_THUMB;
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track fills the middle half of the height, while the thumbs span the full height.
        float top = getHeight() / 4f, bottom = getHeight() * 3 / 4f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(thumbWidth, top, getWidth() - thumbWidth, bottom, paint);
        paint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
        canvas.drawRect(toX(leftProgress), top, toX(rightProgress), bottom, paint);
        paint.setColor(Color.DKGRAY);
        // The left thumb sits just before the slice start and the right one just after its end, so
        // together they frame the pink band.
        canvas.drawRect(toX(leftProgress) - thumbWidth, 0, toX(leftProgress), getHeight(), paint);
        canvas.drawRect(toX(rightProgress), 0, toX(rightProgress) + thumbWidth, getHeight(), paint);
        if (playingProgress >= 0) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(toX(playingProgress) - 2, 0, toX(playingProgress) + 2, getHeight(), paint);
        }
    }
}
