/*
 * Builds LYRICS_RINGTONE_Display_Service with Robolectric and checks the window overlay it adds,
 * the caller video, the decline and accept buttons, the blocking of numbers stored in
 * CallerDatabase, and the ringer and brightness settings it puts back on destroy. setUp fills the
 * CallDisplayConfig statics the service shows and puts the telephony shadow into ringing for the
 * same number. It also passes the players list to DeviceData.playAnyMedia; after the video surface
 * is created, that list holds the MediaPlayer the service made. Every test builds a fresh service,
 * so stops and player counts are never shared between instances.
 */
package cynovik.lyricsvideo.ringtone.callservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import cynovik.lyricsvideo.ringtone.CallDisplayConfig;
import cynovik.lyricsvideo.ringtone.DeviceData;
import cynovik.lyricsvideo.ringtone.R;
import model.CallerDatabase;

@RunWith(RobolectricTestRunner.class)
public class DisplayServiceTest {

    Application app;
    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CallDisplayConfig.incomingNumber = "4155550123";
        CallDisplayConfig.contactName = "Alice";
        CallDisplayConfig.callerImage = BitmapFactory.decodeResource(app.getResources(), R.mipmap.contact);
        CallDisplayConfig.selectedPath = "/sdcard/clips/mine.mp4";
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow is put into ringing for the same number as incomingNumber, so the service
        // sees a call that is still ringing.
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "4155550123");
        DeviceData.playAnyMedia(players);
    }

    LYRICS_RINGTONE_Display_Service startService() {
        // create runs only onCreate. Everything these tests check therefore happens during
        // creation or in later clicks and callbacks.
        return Robolectric.buildService(LYRICS_RINGTONE_Display_Service.class).create().get();
    }

    String stoppedService() {
        // Returns null when no stop was requested, which lets
        // aClosedCallScreenNoLongerActsOnCallStates assert that nothing happened.
        Intent stopped = shadowOf(app).getNextStoppedService();
        return stopped == null ? null : stopped.getComponent().getClassName();
    }

    @Test
    public void overlayShowsTheCallerAndPlaysTheVideo() {
        LYRICS_RINGTONE_Display_Service service = startService();

        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The caller screen is checked as a view added to the window manager, not as an activity.
        assertTrue(((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews().contains(service.overlayView));
        assertEquals("4155550123", service.numberText.getText().toString());
        assertEquals("Alice", service.nameText.getText().toString());
        assertNotNull(service.callerImage.getDrawable());

        // The fake holder does not call its callbacks by itself, so the test fires surfaceCreated
        // by hand. Only after that is exactly one player expected.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(service.videoView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(1, players.size());
        MediaPlayer player = players.get(0);
        // The shadow records the data source in DataSource form, so the expected path is converted
        // the same way before comparing.
        assertEquals(DataSource.toDataSource("/sdcard/clips/mine.mp4"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
    }

    @Test
    public void declineAndAcceptCloseTheCallScreen() {
        // Each startService call builds a new instance, so the decline and the accept are each
        // checked against a stop of their own.
        startService().declineButton.performClick();
        assertEquals(LYRICS_RINGTONE_Display_Service.class.getName(), stoppedService());
        // the hang-up is refused on this platform, and the caller is still ringing
        assertEquals("Could not decline the call", ShadowToast.getTextOfLatestToast());

        startService().acceptButton.performClick();
        assertEquals(LYRICS_RINGTONE_Display_Service.class.getName(), stoppedService());
    }

    @Test
    public void blockedCallerIsDeclinedAtOnce() throws Exception {
        CallerDatabase database = new CallerDatabase(app);
        database.createDatabase();
        database.openDatabase();
        // The blocked entry is the plain number, while incomingNumber carries +1. The service has
        // to match the two and stop during creation, with no button pressed.
        database.insertNumber("4155550123");
        CallDisplayConfig.incomingNumber = "+14155550123";

        startService();

        assertEquals(LYRICS_RINGTONE_Display_Service.class.getName(), stoppedService());
    }

    @Test
    public void callScreenPutsBackTheRingerVolumesAndBrightnessMode() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Vibrate mode, a ring volume of 0, a music volume of 3 and automatic brightness are set
        // before the service runs. After create and destroy each must read back unchanged, so
        // anything the service alters while showing has to be undone in onDestroy.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // video_music is turned on, so the music stream is also checked.
        app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).edit().putBoolean("video_music", true).commit();

        Robolectric.buildService(LYRICS_RINGTONE_Display_Service.class).create().destroy();

        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void aClosedCallScreenNoLongerActsOnCallStates() {
        // After destroy, moving the call state to idle must request no stop, so no call-state
        // listener of the closed service may still react.
        Robolectric.buildService(LYRICS_RINGTONE_Display_Service.class).create().destroy();
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(stoppedService());
    }
}
