/*
 * A thin subclass of RoundedImageView with the two constructors used from code and from XML. All
 * of the rounding comes from the parent class.
 */
package cynovik.lyricsvideo.ringtone.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The clip thumbnail with rounded corners.
 */
public class LYRICS_RINGTONE_RoundedImageView extends RoundedImageView {

    public LYRICS_RINGTONE_RoundedImageView(Context context) {
        super(context);
    }

    public LYRICS_RINGTONE_RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
