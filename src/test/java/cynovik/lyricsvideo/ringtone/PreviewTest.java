/*
 * Robolectric tests of the ringtone preview screen: which players it starts for the saved video
 * and the system ringtone, how it is reached from the home screen and from the bundled-clip list,
 * and how its set-as dialog stores the chosen video for one contact or for every caller. setUp
 * makes every MediaPlayer playable and collects each one into players, which playerOf then
 * searches by data source. Tests share state through the "VideoRingTone" preferences, the static
 * CallDisplayConfig.selectedPath and the contact table read through CallerDatabase, so each test
 * writes the preferences it relies on before opening the screen.
 */
package cynovik.lyricsvideo.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.CallerDatabase;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    Application app;
    /**
     * Filled through DeviceData.playAnyMedia as players are created during a test; a test can
     * count it, as the video-sound test does when it expects a single player.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceData.register();
        DeviceData.playAnyMedia(players);
        // The list screen's flag is static, so it is reset here to keep one test's list activity
        // from carrying into the next.
        LYRICS_RINGTONE_Love_Video_List.isActive = false;
    }

    /** Opens the preview as the given screen starts it and lets its video surface come up. */
    LYRICS_RINGTONE_Preview openPreview(Intent intent) {
        LYRICS_RINGTONE_Preview preview = Robolectric.buildActivity(LYRICS_RINGTONE_Preview.class, intent).setup().get();
        // Playback is only expected once the surface exists, so each callback the preview
        // registered on its video view's fake holder is told the surface was created, as a real
        // surface would report on creation.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview.backgroundVideo).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return preview;
    }

    /**
     * Finds the collected player whose data source matches source; if none does, the
     * AssertionError names the source and the test fails.
     */
    MediaPlayer playerOf(String source) {
        for (MediaPlayer player : players) {
            // Both sides go through DataSource.toDataSource after the same Uri.parse, so a plain
            // path like "/sdcard/Movies/mine.mp4" and a content or android.resource URI each
            // compare equal to the source the player was given.
            if (DataSource.toDataSource(app, Uri.parse(source)).equals(shadowOf(player).getDataSource())) {
                return player;
            }
        }
        throw new AssertionError("nothing plays " + source);
    }

    @Test
    public void previewLoopsTheVideoWithTheRingtoneAndSetsItForAContactOrForAll() throws Exception {
        // The saved video and the system ringtone are what the preview is expected to loop, each
        // in its own player.
        app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).edit().putString("video_url", "/sdcard/Movies/mine.mp4").commit();
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/5");
        LYRICS_RINGTONE_Start_Activity home = Robolectric.buildActivity(LYRICS_RINGTONE_Start_Activity.class).setup().get();
        // Drops what the home screen started while being set up, so the next started activity is
        // the one the preview button asks for.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.preview).performClick();
        LYRICS_RINGTONE_Preview preview = openPreview(shadowOf(home).getNextStartedActivity());

        MediaPlayer video = playerOf("/sdcard/Movies/mine.mp4");
        assertTrue(video.isPlaying() && video.isLooping());
        MediaPlayer ringtone = playerOf("content://media/internal/audio/media/5");
        assertTrue(ringtone.isPlaying() && ringtone.isLooping());

        // one contact: picked twice, the second time with another video
        for (String path : new String[]{"/sdcard/Movies/mine.mp4", "/sdcard/Movies/other.mp4"}) {
            // selectedPath is the video set-as applies, so changing it between rounds gives the
            // same contact a different video.
            CallDisplayConfig.selectedPath = path;
            preview.findViewById(R.id.setAs).performClick();
            // In the set-as dialog the cam button leads to the contact picker, answered here with
            // a contact whose mobile number is "+1 415 555 0123".
            ShadowDialog.getLatestDialog().findViewById(R.id.cam).performClick();
            StartActivityTest.pickableContact("+1 415 555 0123");
            StartActivityTest.answer(preview, Intent.ACTION_PICK, StartActivityTest.CONTACT);
        }
        CallerDatabase database = new CallerDatabase(app);
        database.openDatabase();
        Cursor rows = database.getContactVideos();
        // Two picks of the same contact leave one row holding the later video; column 1 is the
        // number with the spaces and "+1" gone, "4155550123", and column 3 the path.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("4155550123", rows.getString(1));
        assertEquals("/sdcard/Movies/other.mp4", rows.getString(3));

        // all callers
        preview.findViewById(R.id.setAs).performClick();
        // The gall button applies the current selectedPath to all callers by writing it to
        // video_url.
        ShadowDialog.getLatestDialog().findViewById(R.id.gall).performClick();
        assertEquals("/sdcard/Movies/other.mp4", app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).getString("video_url", null));
    }

    @Test
    public void videoSoundReplacesTheRingtoneAndTheBundledClipIsTheDefault() {
        // With video_music on and no video_url saved, the bundled call_sq clip plays with its own
        // sound and no ringtone player is made, so players holds exactly one entry.
        app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).edit().putBoolean("video_music", true).commit();
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/5");
        openPreview(new Intent());

        assertEquals(1, players.size());
        assertTrue(playerOf("android.resource://" + app.getPackageName() + "/" + R.raw.call_sq).isPlaying());
    }

    @Test
    public void aBundledClipIsChosenAndPreviewKeepsIt() {
        app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).edit().putString("video_url", "/sdcard/Movies/mine.mp4").commit();
        LYRICS_RINGTONE_Love_Video_List list = Robolectric.buildActivity(LYRICS_RINGTONE_Love_Video_List.class).setup().get();
        assertNotNull(((TextView) list.findViewById(R.id.title)).getTypeface());
        GridView grid = (GridView) list.findViewById(R.id.grid);
        // The list offers six clips; clicking item 0 starts the preview, which sets selectedPath
        // to the R.raw.v6 resource URI and plays it.
        assertEquals(6, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(LYRICS_RINGTONE_Preview.class.getName(), started.getComponent().getClassName());
        openPreview(started);

        String clip = "android.resource://" + app.getPackageName() + "/" + R.raw.v6;
        assertEquals(clip, CallDisplayConfig.selectedPath);
        assertTrue(playerOf(clip).isPlaying());
    }

    @Test
    public void backBeforeTheSurfaceLeavesAndAVideoThatCannotPlayIsReported() {
        // No surface callback is fired here, so back on a preview whose surface never came up must
        // still finish it.
        LYRICS_RINGTONE_Preview preview = Robolectric.buildActivity(LYRICS_RINGTONE_Preview.class).setup().get();
        preview.onBackPressed();
        assertTrue(preview.isFinishing());

        app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).edit().putString("video_url", "/sdcard/Movies/gone.mp4").commit();
        // The IOException is registered for the same DataSource the preview builds from video_url,
        // so loading that video fails and the screen shows a toast instead of playing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse("/sdcard/Movies/gone.mp4")), new IOException());
        openPreview(new Intent());
        assertEquals("Unable to play this video", ShadowToast.getTextOfLatestToast());
    }
}
