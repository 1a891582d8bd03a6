/*
 * Tests the phone-state receivers by broadcasting phone states and then checking the flash, the
 * camera, the stopped services and the screen brightness. Every broadcast goes through send, which
 * builds it with IncomingBroadcastReceiverTest.phoneState and a fixed number, then drains the main
 * looper so the receivers have run before anything is asserted.
 * LYRICS_RINGTONE_NotificationReceiver keeps flashActive and camera in static fields that outlive
 * a test. Each test therefore resets the flag first. Each test sends ringing before offhook or
 * idle, so that stopping is checked only after something was started.
 */
package cynovik.lyricsvideo.ringtone.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.Calendar;

import cynovik.lyricsvideo.ringtone.CallDisplayConfig;
import cynovik.lyricsvideo.ringtone.callservice.LYRICS_RINGTONE_Display_Service;

@RunWith(RobolectricTestRunner.class)
public class CallStateReceiversTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // static, so a ringing broadcast of another test may have left it on
        LYRICS_RINGTONE_NotificationReceiver.flashActive = false;
    }

    /**
     * idle runs only the tasks that are due now, so work the receivers delay needs idleFor, as the
     * flash test uses.
     */
    void send(String state) {
        app.sendBroadcast(IncomingBroadcastReceiverTest.phoneState(state, "5550001111"));
        shadowOf(Looper.getMainLooper()).idle();
    }


    @Test
    public void flashBlinksWhileRingingAndStopsOnAnswer() {
        send(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(LYRICS_RINGTONE_NotificationReceiver.flashActive);
        // The looper clock is advanced 500 ms so that any delayed blink work has run before the
        // torch mode is read from the camera.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH,
                LYRICS_RINGTONE_NotificationReceiver.camera.getParameters().getFlashMode());

        // Answering must clear the flag and also drop the camera reference, so that the next
        // ringing starts from no camera.
        send(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertFalse(LYRICS_RINGTONE_NotificationReceiver.flashActive);
        assertNull(LYRICS_RINGTONE_NotificationReceiver.camera);
    }

    /** Camera.open() as it fails when the permission is refused or another app holds the camera. */
    @Implements(Camera.class)
    public static class CameraInUse extends ShadowCamera {
        /**
         * With this shadow active, every Camera.open in the test throws, so the receiver never
         * gets to hold a camera.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /**
     * When opening the camera fails while ringing, the offhook that follows must still leave
     * flashActive false and camera null.
     */
    @Test
    @Config(shadows = CameraInUse.class)
    public void answeringWithoutACameraStopsTheFlash() {
        send(TelephonyManager.EXTRA_STATE_RINGING);
        send(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertFalse(LYRICS_RINGTONE_NotificationReceiver.flashActive);
        assertNull(LYRICS_RINGTONE_NotificationReceiver.camera);
    }

    @Test
    public void flashStaysOffWhenTurnedOffInSettings() {
        // commit writes synchronously, unlike apply, so the receiver sees bf as false when the
        // ringing broadcast arrives.
        app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).edit().putBoolean("bf", false).commit();
        send(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(LYRICS_RINGTONE_NotificationReceiver.flashActive);
    }

    @Test
    public void callEndStopsTheCallScreenAndRestoresBrightness() throws Exception {
        // The value 120 is preset as the saved brightness, which ending the call must write back
        // to SCREEN_BRIGHTNESS.
        CallDisplayConfig.savedBrightness = 120;
        send(TelephonyManager.EXTRA_STATE_IDLE);

        // both the notification receiver and the end detector stop the call screen
        for (int i = 0; i < 2; i++) {
            // Each getNextStoppedService call takes one stop request off the queue, so the two
            // rounds prove that the same service was stopped twice.
            assertEquals(LYRICS_RINGTONE_Display_Service.class.getName(),
                    shadowOf(app).getNextStoppedService().getComponent().getClassName());
        }
        // getInt without a default throws SettingNotFoundException when the setting was never
        // written, which is why the test declares throws Exception.
        assertEquals(120, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void aCallTheCallScreenDidNotShowLeavesTheBrightness() {
        send(TelephonyManager.EXTRA_STATE_IDLE); // ends a call screen an earlier test left open
        // 150 differs from the 120 set by the test above, so a wrongful restore would show up.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 150);
        // With cs set to false the call screen is never started, so the idle that follows has no
        // saved brightness to put back.
        app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).edit().putBoolean("cs", false).commit();
        send(TelephonyManager.EXTRA_STATE_RINGING);
        send(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(150, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    @Test
    public void callTimeReadsOnATwelveHourClock() {
        Calendar time = Calendar.getInstance();
        // At 14:05 a twelve-hour clock reads 2 PM, and formatTime pads the hour to two digits,
        // which gives 02:05 PM.
        time.set(2024, Calendar.JANUARY, 1, 14, 5);
        assertEquals("02:05 PM", LYRICS_RINGTONE_NotificationReceiver.formatTime(time.getTimeInMillis()));
    }
}
