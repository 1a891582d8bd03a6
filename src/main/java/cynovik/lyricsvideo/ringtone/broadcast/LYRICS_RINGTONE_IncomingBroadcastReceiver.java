/*
 * Handles phone-state broadcasts and prepares the call screen for an incoming call. When the "cs"
 * preference is on and the phone is ringing with a known number, it stores the number, contact
 * name and photo in the static CallDisplayConfig fields. About 100 ms later it loads the stored
 * contact-video rows into three parallel static arrays. It then picks the video path for the
 * matching number and starts the display service. If no stored number matches, the video path
 * stays at the saved "video_url" preference or the bundled demo clip.
 */
package cynovik.lyricsvideo.ringtone.broadcast;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;

import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.callservice.LYRICS_RINGTONE_Display_Service;
import cynovik.lyricsvideo.ringtone.CallDisplayConfig;

import model.CallerDatabase;

public class LYRICS_RINGTONE_IncomingBroadcastReceiver extends BroadcastReceiver {
    static int index;
    public static String[] videoUrls;
    public static int matchedContactId;
    public static String[] numbers;
    static String contactId, number;
    public static String[] contactIds;
    static Cursor cursor;
    static CallerDatabase database;
    String incomingNumber;
    SharedPreferences prefs;
    boolean enabled;

    /**
     * Finds the contact id with a PhoneLookup query; if several contacts share the number, the id
     * from the last row wins. It returns the bundled contact icon when no contact matches or the
     * contact has no photo stream.
     */
    public static Bitmap getContactPhoto(Context context, String phoneNumber) {
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup._ID}, null, null, null);

        String contactId = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }
            cursor.close();
        }

        // The default icon is decoded first, so a bitmap is returned even when no contact photo is
        // found.
        Bitmap photo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.contact);
        if (contactId != null) {
            InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
                    context.getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                            new Long(contactId)));
            if (inputStream != null) {
                photo = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return photo;
    }

    /**
     * Returns the display name from the first PhoneLookup row, or the localised unknown string
     * when the query finds nothing or returns null.
     */
    public String getContactName(final String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));


        String[] projection = new String[]{
                ContactsContract.Contacts.DISPLAY_NAME};


        String contactName = context.getResources().getString(R.string.unknown);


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
     * Fills numbers, videoUrls and contactIds so that index i in each array refers to the same
     * database row, using columns 1, 2 and 3. Any exception is ignored, so the arrays may hold
     * only the rows read before it.
     */
    void loadContacts() {

        try {
            cursor = database.getContactVideos();
            // The arrays are sized from the row count, so an empty table gives zero-length arrays
            // and the later match loop finds nothing.
            numbers = new String[cursor.getCount()];
            videoUrls = new String[cursor.getCount()];
            contactIds = new String[cursor.getCount()];
            if (cursor.getCount() > 0) {
                index = 0;
                if (cursor.moveToFirst()) {
                    do {
                        number = cursor.getString(1);
                        contactId = cursor.getString(2);
                        videoUrls[index] = cursor.getString(3);
                        numbers[index] = number;
                        contactIds[index] = contactId;
                        ++index;
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // prepare video
        prefs = context.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE);
        // The "cs" preference turns the whole feature on or off; it defaults to on.
        enabled = prefs.getBoolean("cs", true);
        String packageName = context.getPackageName();
        // This is the default video; a matching contact row can replace it in the delayed task.
        CallDisplayConfig.selectedPath = prefs.getString("video_url", "android.resource://" + packageName + "/" + R.raw.demo);
        database = new CallerDatabase(context);
        try {
            // The database is created and opened on every broadcast. Any exception in this block,
            // including one from the contact lookups, is rethrown below as an Error.
            database.createDatabase();
            database.openDatabase();
            if (enabled) {
                if (intent.getStringExtra(TelephonyManager.EXTRA_STATE) != null) {
                    if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        // Ringing broadcasts without a number are skipped, so no service starts.
                        if (incomingNumber == null) return;
                        CallDisplayConfig.incomingNumber = incomingNumber;

                        CallDisplayConfig.contactName = getContactName(incomingNumber, context);
                        CallDisplayConfig.callerImage = getContactPhoto(context, incomingNumber);

                        // The match and service start run about 100 ms later, posted to the
                        // handler of the thread that received the broadcast.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadContacts();


                                // Keeps only the last 10 characters; for example, "+911234567890"
                                // becomes "1234567890". A stored number matches only if it equals
                                // this trimmed form exactly.
                                if (CallDisplayConfig.incomingNumber.length() > 10) {
                                    CallDisplayConfig.incomingNumber = CallDisplayConfig.incomingNumber.substring(CallDisplayConfig.incomingNumber.length() - 10);
                                }


                                // The loop does not stop at the first match, so with duplicate
                                // numbers the last matching row sets the contact id and video.
                                // contactIds[i] must parse as an int.
                                for (int i = 0; i < numbers.length; i++) {
                                    if (CallDisplayConfig.incomingNumber.equals(numbers[i])) {
                                        matchedContactId = Integer.parseInt(contactIds[i]);
                                        CallDisplayConfig.selectedPath = videoUrls[i];
                                    }
                                }
                                context.startService(new Intent(context, LYRICS_RINGTONE_Display_Service.class));
                            }
                        }, 100);
                    }
                }
            }
        } catch (Exception e) {
            throw new Error("Unable to connect");
        }
    }
}
