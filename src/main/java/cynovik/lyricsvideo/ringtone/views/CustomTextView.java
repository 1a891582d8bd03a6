/*
 * A text view that sets its typeface from the Raleway-Medium.ttf asset when it is built.
 */
package cynovik.lyricsvideo.ringtone.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's Raleway font.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The font is read from assets again for each view that is built.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Raleway-Medium.ttf"));
    }
}
