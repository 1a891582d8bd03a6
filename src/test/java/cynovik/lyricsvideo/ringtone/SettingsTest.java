/*
 * Robolectric tests of the settings screen, where each row from lay1 to lay7 flips a stored
 * switch, opens a volume dialog, or starts a store, share, more-apps or policy page. The first
 * test clicks every row on one activity instance and reads the results from the "VideoRingTone"
 * preferences, the AudioManager streams and the intents the shadow recorded. The second turns on
 * activity checking so that the store rows find no app to open their links.
 */
package cynovik.lyricsvideo.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cynovik.lyricsvideo.ringtone.moreccan.MoreAppLinks;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void switchesPersistVolumesMoveAndRowsOpenTheirPages() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE);
        LYRICS_RINGTONE_MainActivity settings = Robolectric.buildActivity(LYRICS_RINGTONE_MainActivity.class).setup().get();

        // lay1 turns video_music from its false default to true and swaps the cs icon to
        // toggle1_on; lay6 turns bf, read here with a true default, to false with the toggle1_off
        // icon.
        settings.findViewById(R.id.lay1).performClick();
        assertTrue(prefs.getBoolean("video_music", false));
        assertEquals(R.drawable.toggle1_on, shadowOf(((ImageView) settings.findViewById(R.id.cs)).getDrawable()).getCreatedFromResId());
        settings.findViewById(R.id.lay6).performClick();
        assertFalse(prefs.getBoolean("bf", true));
        assertEquals(R.drawable.toggle1_off, shadowOf(((ImageView) settings.findViewById(R.id.bf)).getDrawable()).getCreatedFromResId());

        settings.findViewById(R.id.lay7).performClick();
        // Seek bar progress goes straight into the stream volumes, so progress 2 on ring_seek and
        // 3 on music_seek read back as ring volume 2 and music volume 3.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.ring_seek)).setProgress(2);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.music_seek)).setProgress(3);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        settings.findViewById(R.id.lay2).performClick();
        // The rate row opens this package's market details URI.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.lay3).performClick();
        // The share row starts a chooser; the ACTION_SEND intent it wraps is read from
        // EXTRA_INTENT and carries the Play Store web link for this package.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.lay4).performClick();
        assertEquals(MoreAppLinks.moreAppsUrl, shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.lay5).performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(LYRICS_RINGTONE_Policy.class.getName(), policy.getComponent().getClassName());
        // The intent the policy row started is used to build that page, whose WebView must have
        // loaded MoreAppLinks.policyUrl.
        LYRICS_RINGTONE_Policy page = Robolectric.buildActivity(LYRICS_RINGTONE_Policy.class, policy).setup().get();
        assertEquals(MoreAppLinks.policyUrl, shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void storeRowsSaySoWhenNoAppOpensTheirLinks() {
        // With activity checking on, Robolectric throws for any start whose intent no activity
        // matches, so the market and more-apps links cannot open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LYRICS_RINGTONE_MainActivity settings = Robolectric.buildActivity(LYRICS_RINGTONE_MainActivity.class).setup().get();
        settings.findViewById(R.id.lay2).performClick();
        settings.findViewById(R.id.lay4).performClick();
        // Each of the two rows shows its own toast rather than crashing, and both carry the same
        // Google Play message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
