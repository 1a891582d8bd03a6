/*
 * Checks that the settings screen opens from both the folder list menu and the home screen menu,
 * and that its two switches keep their state in preferences. openSettings clicks the settings menu
 * item and returns the intent that was started for a result. The test builds SettingActivity from
 * the home screen's intent and toggles both switches. It then builds the screen again without an
 * intent, to see the stored state read back.
 */
package cynovik.lyricsvideo.ringtone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cynovik.lyricsvideo.ringtone.MediaData;
import cynovik.lyricsvideo.ringtone.R;
import prefs.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    static ShadowActivity.IntentForResult openSettings(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.settings);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Both screens must start settings with request code 100, so this one check covers each
        // caller.
        assertEquals(100, settings.requestCode);
        return settings;
    }

    @Test
    public void bothMenusOpenTheSettingsWhoseSwitchesTurnTheResumePromptAndAutoRotateOnAndOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The preference file is cleared first, so the resume switch starts unchecked and both
        // keys begin unset.
        app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit().clear().commit();
        // VideoListActivityTest.open clicks the first folder row, so a folder holding a video must
        // exist first.
        MediaData.register();
        MediaData.add("Movies", "beach.mp4", 3, 3000, 60000);
        openSettings(VideoListActivityTest.open());
        ShadowActivity.IntentForResult fromHome = openSettings(MainActivityTest.home());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, fromHome.intent).setup().get();
        assertFalse(settings.resumeSwitch.isChecked());
        settings.resumeSwitch.performClick();
        settings.autoRotateSwitch.performClick();
        // One click on each unchecked switch stores "0" for both keys; a second click on
        // auto-rotate stores "1" again.
        assertEquals("0", PrefUtils.getString(app, "SHOW_RESUME1"));
        assertEquals("0", PrefUtils.getString(app, "AUTO_ROTATED1"));
        settings.autoRotateSwitch.performClick();
        assertEquals("1", PrefUtils.getString(app, "AUTO_ROTATED1"));
        settings.findViewById(R.id.iv_action_back).performClick();
        assertTrue(settings.isFinishing());

        // A fresh instance with no intent reads the stored values back: "0" shows resume as
        // checked and "1" shows auto-rotate as unchecked.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(settings.resumeSwitch.isChecked());
        assertFalse(settings.autoRotateSwitch.isChecked());
    }
}
