package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import wrapper.SelectedVideo;

import res.PathResolver;

public class ThemeOverlayHelper {
    private static final int[] themeAttrs = new int[]{android.R.attr.theme,
            PathResolver.themeOverlayAttr};
    private static final int[] styleAttrs = new int[]{PathResolver.styleOverlayAttr};

    /**
     * Index 0 is android:theme and index 1 the overlay attribute, matching the order of
     * themeAttrs; reordering that array breaks these reads.
     */
    private static int readThemeAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
        int theme = ta.getResourceId(0, 0);
        int overlay = ta.getResourceId(1, 0);
        ta.recycle();
        // android:theme wins; the overlay attribute is used only when android:theme is unset (0).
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
        // A context that is already a SelectedVideo carrying this same style is returned as is, so
        // repeated calls do not stack wrappers.
        boolean have = context instanceof SelectedVideo && ((SelectedVideo) context).getThemeResId() == style;
        if (style != 0 && !have) {
            Context wrapped = new SelectedVideo(context, style);
            // the theme attributes are read from the original context, not the wrapper
            int theme = readThemeAttr(context, attrs);
            if (theme != 0) {
                // force=true lets the theme's values override ones the style already set.
                wrapped.getTheme().applyStyle(theme, true);
            }
            return wrapped;
        }
        return context;
    }
}
