/*
 * Wraps a context so that a view built from it picks up a Material theme overlay. wrapWithStyle
 * resolves materialThemeOverlay from the view's attributes, default style attribute and default
 * style. When that overlay is set and not already applied, it returns a ContextThemeWrapper for
 * it. Any android:theme or app:theme from the same attributes is then applied on top. Otherwise
 * the input context comes back unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlayHelper {
    private static final int[] themeAttrs = new int[]{android.R.attr.theme,
            R.attr.theme};
    private static final int[] styleAttrs = new int[]{R.attr.materialThemeOverlay};

    private static int readThemeAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
        int theme = ta.getResourceId(0, 0);
        int overlay = ta.getResourceId(1, 0);
        ta.recycle();
        // android:theme takes priority over app:theme, and 0 is returned when neither is set.
        return (theme == 0) ? overlay : theme;
    }

    private static int readStyleAttr(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int theme = ta.getResourceId(0, 0);
        ta.recycle();
        return theme;
    }

    public static Context wrapWithStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int style = readStyleAttr(context, attrs, defStyleAttr, defStyleRes);
        // A context that is already a ContextThemeWrapper carrying this same style is returned as is, so
        // repeated calls do not stack wrappers.
        boolean have = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == style;
        if (style != 0 && !have) {
            Context wrapped = new ContextThemeWrapper(context, style);
            // the theme attributes are read from the original context, not the wrapper
            int theme = readThemeAttr(context, attrs);
            if (theme != 0) {
                // Applying with force set to true lets the view's own theme override values the
                // overlay already defined.
                wrapped.getTheme().applyStyle(theme, true);
            }
            return wrapped;
        }
        return context;
    }
}
