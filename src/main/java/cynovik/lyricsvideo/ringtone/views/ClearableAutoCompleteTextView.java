/*
 * An autocomplete text field with a clear icon as its right compound drawable. A finger lifted
 * over that icon calls the OnClearListener instead of the normal text handling, and clearing the
 * text is left to the listener.
 */
package cynovik.lyricsvideo.ringtone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import cynovik.lyricsvideo.ringtone.R;

/**
 * A search box with a clear button at its right end; a tap on the button tells the OnClearListener.
 */
public class ClearableAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public interface OnClearListener {
        void onClear();
    }

    private OnClearListener onClearListener;

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Once the drawable is set, the right padding includes the icon.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clear, 0);
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onClearListener != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            onClearListener.onClear();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
