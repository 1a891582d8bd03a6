/*
 * Tests what a ringing broadcast does to the incoming-call receiver. The receiver starts
 * LYRICS_RINGTONE_Display_Service and fills CallDisplayConfig with the number, the contact name,
 * the image and the video path. incomingNumber and selectedPath are static, so setUp clears them;
 * otherwise a value left by another test could satisfy an assertion. phoneState is package-visible
 * because CallStateReceiversTest builds its broadcasts with it too.
 */
package cynovik.lyricsvideo.ringtone.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cynovik.lyricsvideo.ringtone.CallDisplayConfig;
import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.callservice.LYRICS_RINGTONE_Display_Service;
import model.CallerDatabase;

@RunWith(RobolectricTestRunner.class)
public class IncomingBroadcastReceiverTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CallDisplayConfig.incomingNumber = null;
        CallDisplayConfig.selectedPath = null;
    }

    /**
     * A null number leaves EXTRA_INCOMING_NUMBER out of the intent entirely, and
     * callScreenOffOrNoNumberStartsNothing relies on that.
     */
    static Intent phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        return intent;
    }

    void ring(String number) {
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, number));
        // the receiver starts the call screen 100 ms after the broadcast reaches it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void ringingStartsTheCallScreenWithTheContactsVideo() throws Exception {
        CallerDatabase database = new CallerDatabase(app);
        database.createDatabase();
        database.openDatabase();
        // The entry is stored under the plain ten-digit number, while the ringing below uses
        // +14155550123, so the lookup must work on the reduced form asserted after it.
        database.insertEntry("4155550123", "100", "/sdcard/clips/mine.mp4");

        ring("+14155550123");

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LYRICS_RINGTONE_Display_Service.class.getName(), started.getComponent().getClassName());
        assertEquals("4155550123", CallDisplayConfig.incomingNumber);
        // No contact was added, so the name falls back to Unknown and a caller image is still
        // supplied.
        assertEquals("Unknown", CallDisplayConfig.contactName);
        assertNotNull(CallDisplayConfig.callerImage);
        assertEquals("/sdcard/clips/mine.mp4", CallDisplayConfig.selectedPath);
    }

    @Test
    public void videoFallsBackToTheStoredVideoThenToTheDemoClip() {
        ring("5550001111");
        // With no database entry and no video_url preference, the path is the android.resource URI
        // of R.raw.demo.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.demo, CallDisplayConfig.selectedPath);

        // A stored video_url takes the place of the demo clip for a caller with no entry of their
        // own.
        app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).edit().putString("video_url", "/sdcard/all.mp4").commit();
        ring("5550001111");
        assertEquals("/sdcard/all.mp4", CallDisplayConfig.selectedPath);
    }

    @Test
    public void callScreenOffOrNoNumberStartsNothing() {
        // A ringing broadcast without a number starts no service; getNextStartedService returns
        // null when nothing was started.
        ring(null);
        assertNull(shadowOf(app).getNextStartedService());

        // With cs set to false, even a caller with a number gets no call screen.
        app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).edit().putBoolean("cs", false).commit();
        ring("5550001111");
        assertNull(shadowOf(app).getNextStartedService());
    }
}
