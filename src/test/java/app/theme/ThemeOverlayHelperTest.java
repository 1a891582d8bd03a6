/*
 * Runs under Robolectric against the app context and checks ThemeOverlayHelper.wrapWithStyle with
 * the Material 3 tab layout style and with style 0.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayHelperTest {

    @Test
    public void styleWithAThemeOverlayWrapsTheContextOnce() {
        Context context = RuntimeEnvironment.getApplication();
        Context wrapped = ThemeOverlayHelper.wrapWithStyle(context, null, 0, R.style.Widget_Material3_TabLayout);
        // The style's theme overlay becomes the wrapper's theme, as seen through getThemeResId.
        assertEquals(R.style.ThemeOverlay_Material3_TabLayout, ((ContextThemeWrapper) wrapped).getThemeResId());
        // Wrapping an already wrapped context with the same style returns that context unchanged,
        // so overlays don't stack.
        assertSame(wrapped, ThemeOverlayHelper.wrapWithStyle(wrapped, null, 0, R.style.Widget_Material3_TabLayout));
        // Style 0 returns the original context.
        assertSame(context, ThemeOverlayHelper.wrapWithStyle(context, null, 0, 0));
    }
}
