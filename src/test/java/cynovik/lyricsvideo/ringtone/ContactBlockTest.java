/*
 * Drives the contact block screen through its dial pad and contact picker and reads the result
 * back from CallerDatabase. setUp installs DeviceData for the contacts and media authorities and
 * sets the "b" flag in VideoRingTone so the screen stays open, then builds it. dial,
 * blockedNumbers and row are helpers the tests share. The tests cover adding from the pad and from
 * a picked contact, the content of each row, removal, rejection of short or duplicate numbers, and
 * the first visit that stores the flag and reopens the screen.
 */
package cynovik.lyricsvideo.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import model.CallerDatabase;

@RunWith(RobolectricTestRunner.class)
public class ContactBlockTest {

    Application app;
    LYRICS_RINGTONE_Contact_Block block;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceData.register();
        // This must be set before building: without the flag the screen finishes and restarts
        // itself, as the last test shows. commit writes synchronously.
        app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).edit().putBoolean("b", true).commit();
        block = Robolectric.buildActivity(LYRICS_RINGTONE_Contact_Block.class).setup().get();
    }

    /**
     * Opens the pad, taps one btnN button per character and presses done. A character with no btnN
     * view gets id 0 from getIdentifier, findViewById then returns null, and performClick throws.
     */
    void dial(String digits) {
        block.findViewById(R.id.dialpad).performClick();
        for (char digit : digits.toCharArray()) {
            block.findViewById(block.getResources().getIdentifier("btn" + digit, "id", block.getPackageName())).performClick();
        }
        block.findViewById(R.id.done).performClick();
    }

    String blockedNumbers() {
        // Opens a new database each call and reads column index 1, the number, of every blocked
        // row.
        CallerDatabase database = new CallerDatabase(app);
        database.openDatabase();
        Cursor rows = database.getBlockedNumbers();
        StringBuilder numbers = new StringBuilder();
        while (rows.moveToNext()) {
            // A comma goes only between entries, so two rows read "4155550123,4155550199" and no
            // rows read "".
            numbers.append(numbers.length() > 0 ? "," : "").append(rows.getString(1));
        }
        return numbers.toString();
    }

    View row(int position) {
        ListView list = (ListView) block.findViewById(R.id.num_list);
        // With a null convertView, the adapter builds a fresh row each call, so the row reflects
        // the current data.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void numbersAreBlockedFromThePadAndTheContactsAndRemoved() throws Exception {
        block.findViewById(R.id.dialpad).performClick();
        assertEquals(View.VISIBLE, block.findViewById(R.id.padlay).getVisibility());
        block.findViewById(R.id.btn7).performClick();
        // Tapping 7 and then clear shows the field is emptied; the stored number has no leading 7.
        block.findViewById(R.id.clear).performClick();
        dial("4155550123");
        assertEquals("4155550123", blockedNumbers());
        // done hides the pad after storing the number.
        assertEquals(View.GONE, block.findViewById(R.id.padlay).getVisibility());

        Bitmap photo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A PhoneLookup row for the picked number gives the name Bob and id 7. The photo URI of
        // contact 7 returns the PNG bytes of the 10 × 10 bitmap.
        DeviceData.put(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "4155550199"),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.Contacts._ID}, new Object[]{"Bob", "7"});
        DeviceData.put(Uri.parse("content://com.android.contacts/contacts/7/photo"),
                new String[]{ContactsContract.Contacts.Photo.PHOTO}, new Object[]{png.toByteArray()});
        block.findViewById(R.id.add).performClick();
        // The picked number "+1 415-555-0199" is stored as 4155550199, as the next assertion
        // shows.
        StartActivityTest.pickableContact("+1 415-555-0199");
        StartActivityTest.answer(block, Intent.ACTION_PICK, StartActivityTest.CONTACT);
        assertEquals("4155550123,4155550199", blockedNumbers());

        // Row 0 has no lookup row, so it shows Unknown with a 48 px default image. Row 1 shows Bob
        // and the 10 px photo decoded from the stored bytes.
        assertEquals("Unknown", ((TextView) row(0).findViewById(R.id.name)).getText().toString());
        assertEquals(48, ((BitmapDrawable) ((ImageView) row(0).findViewById(R.id.contact_image)).getDrawable()).getBitmap().getWidth());
        assertEquals("Bob", ((TextView) row(1).findViewById(R.id.name)).getText().toString());
        assertEquals("4155550199", ((TextView) row(1).findViewById(R.id.number)).getText().toString());
        assertEquals(10, ((BitmapDrawable) ((ImageView) row(1).findViewById(R.id.contact_image)).getDrawable()).getBitmap().getWidth());

        // Removing the number takes it out of the database and out of the adapter, which leaves
        // one row.
        row(0).findViewById(R.id.remove).performClick();
        assertEquals("4155550199", blockedNumbers());
        assertEquals(1, ((ListView) block.findViewById(R.id.num_list)).getAdapter().getCount());
    }

    @Test
    public void onlyNewTenDigitNumbersAreStored() {
        // Nine digits are rejected with a toast, and the field keeps what was typed.
        dial("415555012");
        assertEquals("Invalid Number", ShadowToast.getTextOfLatestToast());
        assertEquals("415555012", ((EditText) block.findViewById(R.id.number)).getText().toString());
        // Back while the pad is open hides the pad and empties the field.
        block.onBackPressed();
        assertEquals(View.GONE, block.findViewById(R.id.padlay).getVisibility());
        assertEquals("", ((EditText) block.findViewById(R.id.number)).getText().toString());

        dial("4155550123");
        // Dialling the same number a second time only toasts; the database still holds one copy.
        dial("4155550123");
        assertEquals("Number Already Entered", ShadowToast.getTextOfLatestToast());
        assertEquals("4155550123", blockedNumbers());

        block.findViewById(R.id.add).performClick();
        // A picked contact with a null number is rejected in the same way as a short one.
        StartActivityTest.pickableContact(null);
        StartActivityTest.answer(block, Intent.ACTION_PICK, StartActivityTest.CONTACT);
        assertEquals("Invalid Number", ShadowToast.getTextOfLatestToast());
        assertEquals("4155550123", blockedNumbers());
    }

    @Test
    public void firstVisitStoresTheFlagAndReopensTheScreen() {
        // Clearing the preferences removes the flag, so the new screen finishes, stores b = true
        // and starts itself again.
        app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).edit().clear().commit();
        LYRICS_RINGTONE_Contact_Block first = Robolectric.buildActivity(LYRICS_RINGTONE_Contact_Block.class).setup().get();
        assertTrue(first.isFinishing());
        assertTrue(app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).getBoolean("b", false));
        assertEquals(LYRICS_RINGTONE_Contact_Block.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }
}
