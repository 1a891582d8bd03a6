/*
 * Handles phone-state broadcasts for blocking, the flash alert and call details. On each broadcast
 * it reopens the shared camera and opens the caller database. When "nots" is on and a number is
 * present, it trims the number to 10 characters and ends the call if the number is on the blocked
 * list. It also records the contact name and call time in CallDisplayConfig. Ringing starts a
 * torch blink loop when "bf" is on; off-hook stops the loop and frees the camera; idle stops the
 * display service. The static camera and flashActive fields are shared with releaseCamera, which
 * the end-detect receiver also calls.
 */
package cynovik.lyricsvideo.ringtone.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cynovik.lyricsvideo.ringtone.callservice.LYRICS_RINGTONE_Display_Service;
import cynovik.lyricsvideo.ringtone.CallDisplayConfig;

import model.CallerDatabase;

public class LYRICS_RINGTONE_NotificationReceiver extends BroadcastReceiver {

    static Cursor cursor;
    static String number;
    public static String[] numbers;
    static int index;
    static CallerDatabase database;
    boolean notificationsEnabled;
    boolean flashEnabled;
    String incomingNumber;
    /**
     * This flag is static so that releaseCamera, called from another receiver, can stop the blink
     * loop; each tick checks it before toggling.
     */
    static boolean flashActive;
    Handler handler = new Handler();
    /**
     * Records whether the last tick turned the torch on, which decides the direction of the next
     * toggle.
     */
    private boolean torchOn = false;
    SharedPreferences prefs;

    long callTimeMillis;

    /**
     * Example: a time of 14:05 formats as "02:05 PM". The result is upper-cased.
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("hh:mm a").format(new Date(time)).toUpperCase();
    }

    /**
     * Only one Camera is held at a time; onReceive releases any camera left from an earlier
     * broadcast before opening a new one.
     */
    public static Camera camera;

    /**
     * Clearing flashActive makes the pending tick exit instead of using the released camera. When
     * no camera is held, the method does nothing.
     */
    public static void releaseCamera() {
        if (camera != null) {
            flashActive = false;
            camera.stopPreview();
            camera.release();
            camera = null;
        }

    }

    Camera.Parameters cameraParams;

    /**
     * Each tick toggles the torch and schedules the next tick 500 ms later, giving half a second
     * on and half a second off until flashActive is false. The next tick is scheduled only after a
     * successful toggle, so an exception, such as a null camera, ends the loop silently.
     */
    void startFlashing() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flashActive) {

                    try {
                        if (torchOn) {
                            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            camera.setParameters(cameraParams);
                            camera.stopPreview();
                            torchOn = false;
                        } else {
                            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(cameraParams);
                            camera.startPreview();
                            torchOn = true;
                        }

                        startFlashing();

                    } catch (Exception e) {
                    }

                }
            }
        }, 500);
    }

    /**
     * Calls the hidden getITelephony and endCall methods through reflection. If either method is
     * missing or access is refused, the exception is printed and the call is not ended.
     */
    void endCall(Context context) {
        try {

            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class clazz = Class.forName(telephonyManager.getClass().getName());
            Method method = clazz.getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            Object telephonyService = method.invoke(telephonyManager); // Get the internal ITelephony object
            clazz = Class.forName(telephonyService.getClass().getName()); // Get its class
            method = clazz.getDeclaredMethod("endCall"); // Get the "endCall()" method
            method.invoke(telephonyService); // Invoke it
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first PhoneLookup display name, or the literal "Unknown" when nothing matches.
     */
    public String getContactName(final String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));


        String[] projection = new String[]{
                ContactsContract.Contacts.DISPLAY_NAME};


        String contactName = "Unknown";

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }

        return contactName;
    }

    /**
     * Copies column 1 of each blocked-number row into numbers. Errors here are not caught locally;
     * onReceive's handler turns them into an Error.
     */
    void loadNumbers() {
        cursor = database.getBlockedNumbers();
        numbers = new String[cursor.getCount()];
        if (cursor.getCount() > 0) {
            index = 0;
            if (cursor.moveToFirst()) {
                do {
                    number = cursor.getString(1);
                    numbers[index] = number;
                    ++index;
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // A camera held from an earlier broadcast is released first so that Camera.open can get it
        // again. If opening fails, camera stays null and flashing has no effect.
        if(camera != null){
            camera.release();
            camera = null;
        }

        try {
            camera = Camera.open();
            cameraParams = camera.getParameters();
        } catch (Exception e) {
        }


        database = new CallerDatabase(context);
        try {
            database.createDatabase();
            database.openDatabase();


            prefs = context.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE);
            // "nots" controls everything below, including blocking; "bf" controls only the flash.
            // Both default to on.
            notificationsEnabled = prefs.getBoolean("nots", true);
            flashEnabled = prefs.getBoolean("bf", true);

            if (notificationsEnabled) {
                if (intent.getStringExtra(TelephonyManager.EXTRA_STATE) != null) {
                    incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    // A broadcast without a number skips every later step, including the idle
                    // handling.
                    if (incomingNumber == null) return;
                    CallDisplayConfig.incomingNumber = incomingNumber;


                    // This is the same 10-character trim as in the incoming receiver, so a blocked
                    // number matches only if it is stored in that form.
                    if (CallDisplayConfig.incomingNumber.length() > 10) {
                        CallDisplayConfig.incomingNumber = CallDisplayConfig.incomingNumber.substring(CallDisplayConfig.incomingNumber.length() - 10);
                    }

                    loadNumbers();

                    // endCall runs for each matching entry and processing continues, so the name
                    // and time are still recorded for a blocked call.
                    for (String n : numbers) {
                        if (CallDisplayConfig.incomingNumber.equals(n)) {
                            endCall(context);
                        }
                    }
                    // The lookup uses the untrimmed number, while CallDisplayConfig.incomingNumber
                    // holds the trimmed one.
                    CallDisplayConfig.contactName = getContactName(incomingNumber, context);
                    // The time is taken when each broadcast is handled, so it is set again at
                    // every state change of a call.
                    callTimeMillis = Calendar.getInstance().getTimeInMillis();
                    CallDisplayConfig.callTime = formatTime(callTimeMillis);

                    if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        if (flashEnabled) {
                            flashActive = true;
                            startFlashing();
                        }


                    }

                    // Answering the call stops the blink loop and frees the camera.
                    if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        flashActive = false;
                        releaseCamera();

                    }

                    // Idle only stops the display service here; the camera is released by other
                    // releaseCamera callers or by the next broadcast.
                    if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        context.stopService(new Intent(context, LYRICS_RINGTONE_Display_Service.class));

                    }
                }
            }
        } catch (Exception e) {
            // Any failure in database setup or call handling surfaces as an Error.
            throw new Error("Unable to connect");
        }
    }
}
