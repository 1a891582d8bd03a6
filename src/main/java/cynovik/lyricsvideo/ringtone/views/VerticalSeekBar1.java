/*
 * A SeekBar that swaps width and height throughout: it is measured and sized as a horizontal bar
 * with swapped dimensions, then drawn turned a quarter turn. It maps touch y to progress itself,
 * with the top giving the maximum.
 */
package cynovik.lyricsvideo.ringtone.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: the bottom is 0 and the top is the maximum.
 */
public class VerticalSeekBar1 extends SeekBar {

    public VerticalSeekBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The sizes are passed swapped, so the base bar lays itself out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The super call measured with swapped specs, so its result is swapped back for the view.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and then shifting by the height puts the horizontal drawing
        // upright inside the view.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || event.getAction() == MotionEvent.ACTION_CANCEL) {
            return false;
        }
        // y = 0 gives getMax and y = getHeight gives 0; e.g. with max 100 and height 400, y = 100
        // gives 100 - 25 = 75. setProgress keeps values from touches outside the view within
        // 0..max.
        setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
        // The bar is drawn turned, so the thumb is placed again for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        return true;
    }
}
