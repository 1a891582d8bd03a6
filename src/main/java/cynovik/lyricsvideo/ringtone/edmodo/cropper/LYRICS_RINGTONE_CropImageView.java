package cynovik.lyricsvideo.ringtone.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * The crop frame over the video. The edges of the frame, in view pixels, are kept in the static
 * fields after each layout and each drag.
 */
public class LYRICS_RINGTONE_CropImageView extends CropImageView {
    public static float edgeLeft, edgeTop, edgeRight, edgeBottom;

    public LYRICS_RINGTONE_CropImageView(Context context) {
        super(context);
    }

    public LYRICS_RINGTONE_CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        readEdges();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        readEdges();
        return handled;
    }

    @Override
    public void setFixedAspectRatio(boolean fixAspectRatio) {
        super.setFixedAspectRatio(fixAspectRatio);
        readEdges();
    }

    @Override
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        super.setAspectRatio(aspectRatioX, aspectRatioY);
        readEdges();
    }

    static void readEdges() {
        edgeLeft = Edge.LEFT.getCoordinate();
        edgeTop = Edge.TOP.getCoordinate();
        edgeRight = Edge.RIGHT.getCoordinate();
        edgeBottom = Edge.BOTTOM.getCoordinate();
    }
}
