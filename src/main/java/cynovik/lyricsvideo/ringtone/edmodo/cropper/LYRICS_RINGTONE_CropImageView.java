/*
 * Keeps the user's crop frame through CropImageView's layout passes, using the library's shared
 * Edge coordinates. readEdges copies the four Edge values into the static fields after anything
 * that may move them: a size change, a changed layout, a touch, or an aspect setting. writeEdges
 * copies them back after a measure or an unchanged layout that would otherwise reset the frame.
 */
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
    /**
     * False until the first size change. Before that there are no saved edges to restore, so
     * onMeasure leaves the library's frame alone.
     */
    private boolean sized;

    public LYRICS_RINGTONE_CropImageView(Context context) {
        super(context);
    }

    public LYRICS_RINGTONE_CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * CropImageView sets its crop window up again on every measure pass, and its overlay on every
     * size change of its own: the frame the user set is put back, unless the view's size changed,
     * which onSizeChanged sets up afresh, or its layout changed, which onLayout reads.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (sized) {
            writeEdges();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sized = true;
        // Reads after super has set up the frame for the new size, so the saved edges match that
        // size.
        readEdges();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // changed is true when the view's bounds moved, so the library's new frame is kept.
        // Otherwise the saved frame is put back.
        if (sized && !changed) {
            writeEdges();
        } else {
            readEdges();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reads after the library has handled the touch, so each step of a drag saves the new
        // edges.
        boolean handled = super.dispatchTouchEvent(event);
        readEdges();
        return handled;
    }

    @Override
    public void setFixedAspectRatio(boolean fixAspectRatio) {
        super.setFixedAspectRatio(fixAspectRatio);
        // A new ratio setting can reshape the frame, so the new edges are saved.
        readEdges();
    }

    @Override
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        super.setAspectRatio(aspectRatioX, aspectRatioY);
        readEdges();
    }

    /**
     * Static because the Edge coordinates belong to the library, not to one view instance.
     */
    static void readEdges() {
        edgeLeft = Edge.LEFT.getCoordinate();
        edgeTop = Edge.TOP.getCoordinate();
        edgeRight = Edge.RIGHT.getCoordinate();
        edgeBottom = Edge.BOTTOM.getCoordinate();
    }

    static void writeEdges() {
        Edge.LEFT.setCoordinate(edgeLeft);
        Edge.TOP.setCoordinate(edgeTop);
        Edge.RIGHT.setCoordinate(edgeRight);
        Edge.BOTTOM.setCoordinate(edgeBottom);
    }
}
