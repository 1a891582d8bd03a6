/*
 * Robolectric tests of the home screen: its start-up requests, the buttons that open each other
 * screen, the call-screen switch, and the pick flows that tie a video to a contact or send a
 * captured video to the crop screen. pickableContact and pickableVideo place the rows the pickers'
 * result URIs will be queried for, and answer delivers a picker result to the next recorded
 * request, so each pick must be set up and answered in the order the screen asks. These static
 * helpers and the CONTACT and VIDEO URIs are also used by the preview and crop tests.
 */
package cynovik.lyricsvideo.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import model.CallerDatabase;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Fixed result URIs for the contact and video pickers; pickableContact and pickableVideo
     * register rows under them before answer hands them back.
     */
    static final Uri CONTACT = Uri.parse("content://com.android.contacts/contacts/7");
    static final Uri VIDEO = Uri.parse("content://media/external/video/media/42");

    Application app;
    LYRICS_RINGTONE_Start_Activity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceData.register();
        home = Robolectric.buildActivity(LYRICS_RINGTONE_Start_Activity.class).setup().get();
        // Empties the queue of for-result requests made during setup, so answer later gets the
        // request the test itself triggered and not a start-up one.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // the settings and permission screens the home screen asks for
        }
    }

    /** The contact picker's answer: the contact, then its mobile number, as the contacts provider gives them. */
    static void pickableContact(String mobileNumber) {
        // The contact row only needs its _ID "7"; the phone row follows with the mobile number, or
        // with no row at all when the number is null, standing for a contact without one.
        DeviceData.put(CONTACT, new String[]{ContactsContract.Contacts._ID}, new Object[]{"7"});
        String[] columns = {ContactsContract.CommonDataKinds.Phone.NUMBER};
        if (mobileNumber != null) {
            DeviceData.put(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, new Object[]{mobileNumber});
        } else {
            DeviceData.put(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns);
        }
    }

    static void pickableVideo(String path) {
        DeviceData.put(VIDEO, new String[]{MediaStore.Video.Media.DATA}, new Object[]{path});
    }

    /** Hands the picker's result to the activity that asked for it. */
    static void answer(Activity activity, String expectedAction, Uri picked) {
        // Takes the next recorded for-result request and checks its action first, so a test fails
        // if the screen asked for something other than the expected picker.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expectedAction, request.intent.getAction());
        // The result always carries RESULT_OK and the picked URI as data; the request intent is
        // passed back so the shadow can match it to the request code the activity used.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    String startedActivity() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeOpensEachScreenAndFlipsTheCallScreen() {
        // By the end of setup the window is fullscreen, the consent flag is stored, and an AdView
        // is the first child of the banner container.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(app.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));
        assertTrue(((LinearLayout) home.findViewById(R.id.ll_ad_container)).getChildAt(0) instanceof AdView);
        // Three screens started at launch, read one by one in the order the shadow returns them:
        // notification listener settings, the runtime-permission request, then the overlay
        // permission.
        assertEquals(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(home).getNextStartedActivity().getAction());

        home.findViewById(R.id.preview).performClick();
        assertEquals(LYRICS_RINGTONE_Preview.class.getName(), startedActivity());
        home.findViewById(R.id.sel_lyrics).performClick();
        assertEquals(LYRICS_RINGTONE_Love_Video_List.class.getName(), startedActivity());
        home.findViewById(R.id.blocknumclick).performClick();
        assertEquals(LYRICS_RINGTONE_Contact_Block.class.getName(), startedActivity());
        home.findViewById(R.id.music).performClick();
        assertEquals(LYRICS_RINGTONE_Music_List.class.getName(), startedActivity());
        home.findViewById(R.id.setting).performClick();
        assertEquals(LYRICS_RINGTONE_MainActivity.class.getName(), startedActivity());

        ImageView callScreen = (ImageView) home.findViewById(R.id.cs);
        // The call-screen switch starts on; one click stores false under "cs" and shows the off
        // icon.
        assertEquals(R.drawable.on_callservice, shadowOf(callScreen.getDrawable()).getCreatedFromResId());
        callScreen.performClick();
        assertFalse(app.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).getBoolean("cs", true));
        assertEquals(R.drawable.off_callservice, shadowOf(callScreen.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void contactVideoIsSavedThenDeletedForTheContactsMobileNumber() throws Exception {
        // The same contact and video are picked twice: the first round stores a row, the second
        // finds it and removes it, leaving the table empty.
        for (int round = 0; round < 2; round++) {
            home.findViewById(R.id.contact).performClick();
            pickableContact("+1 (415) 555-0123");
            answer(home, Intent.ACTION_PICK, CONTACT);
            pickableVideo("/sdcard/Movies/mine.mp4");
            answer(home, Intent.ACTION_PICK, VIDEO);

            CallerDatabase database = new CallerDatabase(app);
            database.openDatabase();
            Cursor rows = database.getContactVideos();
            if (round == 0) {
                assertTrue(rows.moveToFirst());
                // "+1 (415) 555-0123" is stored without the "+1" and punctuation as "4155550123";
                // column 3 holds the file path from the picked video's media row.
                assertEquals("4155550123", rows.getString(1));
                assertEquals("100", rows.getString(2));
                assertEquals("/sdcard/Movies/mine.mp4", rows.getString(3));
            } else {
                assertEquals(0, rows.getCount());
            }
        }
    }

    @Test
    public void contactWithAShortOrNoMobileNumberIsInvalid() {
        // A seven-digit number and a contact with no phone row both end in the "Invalid Number"
        // toast, and no video picker is requested after either.
        for (String number : new String[]{"555-0123", null}) {
            home.findViewById(R.id.contact).performClick();
            pickableContact(number);
            answer(home, Intent.ACTION_PICK, CONTACT);
            assertEquals("Invalid Number", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivityForResult());
        }
    }

    @Test
    public void aCameraThatAnswersWithoutAnIntentOpensTheCropWithItsOutputFile() {
        home.findViewById(R.id.change_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cam).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Null data stands for a camera app that returns no intent; the screen must then use the
        // file it named in EXTRA_OUTPUT of its capture request, so selectedPath equals that URI's
        // path.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(LYRICS_RINGTONE_Video_Crop.class.getName(), startedActivity());
        assertEquals(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), CallDisplayConfig.selectedPath);
    }
}
