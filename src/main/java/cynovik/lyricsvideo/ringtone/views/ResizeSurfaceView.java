/*
 * A SurfaceView whose measured size is fixed by setDimensions, for example to a video's size.
 * Until both dimensions are positive, normal layout measuring applies.
 */
package cynovik.lyricsvideo.ringtone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView that takes the size given by setDimensions, or the layout's size until then.
 */
public class ResizeSurfaceView extends SurfaceView {
    private int width, height;

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
        // Makes onMeasure run again so that the new size takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values must be positive; passing 0 for either brings back normal measuring. The
        // fixed size ignores the parent's specs.
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
