/*
 * Home screen for assigning a video to a contact's mobile number, recording or picking a video to
 * crop, switching a stored on/off flag and opening other screens. On creation it asks for
 * write-settings, overlay, runtime and notification-listener access, opens the CallerDatabase and
 * wires every button. Contact assignment is a chain of activity results: the contact pick loads
 * and trims the mobile number into phoneNumber, which launches a video picker; that result puts a
 * file path into CallDisplayConfig.selectedPath, and then setVideoForNumber inserts or deletes a
 * database row. Camera and gallery results pass their path to the crop screen instead.
 */
package cynovik.lyricsvideo.ringtone;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import model.CallerDatabase;
import cynovik.lyricsvideo.ringtone.moreccan.AdHelper;

public class LYRICS_RINGTONE_Start_Activity extends Activity {
    /**
     * Editor for the "VideoRingTone" preferences, assigned in onCreate; being static, it stays
     * null until an instance has been created.
     */
    public static SharedPreferences.Editor prefsEditor;
    public static ProgressDialog progressDialog;
    /**
     * Last chosen video URI: set from gallery and video-picker results, or to the camera output
     * file before capture so the camera result can fall back to it.
     */
    public static Uri selectedUri;
    /**
     * Filled by loadNumberList with one number per stored row, and compared against phoneNumber in
     * setVideoForNumber.
     */
    public static String[] phoneNumbers;
    /**
     * Request code for the overlay settings screen; onActivityResult asks again while the
     * permission is still missing.
     */
    public static int overlayRequestCode = 5469;
    String contactId;
    /**
     * Mobile number of the last picked contact after stripping spaces, dashes and parentheses and
     * keeping at most its last 10 characters; setVideoForNumber uses it as the key.
     */
    String phoneNumber;
    ImageView contactButton, previewButton, musicButton, blockButton, settingButton, changeVideoButton, lyricsButton, callServiceButton;
    Typeface typeface;
    CallerDatabase database;
    ImageView backButton;
    LinearLayout adContainer;
    String lastNumber;
    /**
     * Next free slot in phoneNumbers while loadNumberList copies rows.
     */
    int index;
    /**
     * The four request codes select separate branches in onActivityResult, so they must stay
     * distinct from each other and from overlayRequestCode.
     */
    int videoPickRequest = 2222;
    int contactPickRequest = 222;
    int galleryRequest = 1111, cameraRequest=5555;
    Cursor cursor = null;
    /**
     * Reset to true before each contact pick and after a delete; setVideoForNumber sets it false
     * when phoneNumber is already stored, which turns the insert into a delete.
     */
    boolean numberNotListed = true;
    SharedPreferences prefs;
    /**
     * Requested all together with request code 100 when any one of the ten is missing.
     */
    String permissions[] = {
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_NETWORK_STATE,
    };
    /**
     * Mirrors the "cs" preference, which counts as true when absent.
     */
    boolean callServiceOn;
    Uri contactUri;


    /**
     * On API 23+ this opens the write-settings screen if needed, then the overlay request, then
     * the runtime request. On every API level it also opens notification-listener settings.
     * Several screens can therefore be launched in a row on top of this activity.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                final Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                i.setData(Uri.parse("package:" + getPackageName()));
                startActivity(i);
            }
            requestOverlayPermission();


            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_GRANTED

                    || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED

                    || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED

            ) {
                requestPermissions(permissions, 100);

            }

        }

        String enabledNotificationListeners =
                Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String packageName = this.getPackageName();
        // A null setting counts as not enabled; otherwise this is a plain substring test of the
        // package name against the setting's text.
        if (enabledNotificationListeners == null || !enabledNotificationListeners.contains(packageName)) {
            Toast.makeText(getApplicationContext(), getString(R.string.receive_msg), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Returns false when there is no active network as well as when the active one is not
     * connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Makes two queries: contactUri is resolved to the contact _ID, then the phone table is
     * searched for that ID with TYPE_MOBILE and the first row's number is taken. If there is no
     * mobile row, phoneNumber ends up null. If the first query finds no row, contactId keeps its
     * previous value.
     */
    private void loadContactPhone() {
        Cursor phones = null;
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursor.moveToFirst()) {
            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        }


        cursor.close();
        // The contact ID is bound through the ? argument, while the TYPE_MOBILE constant is
        // written directly into the selection.
        phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{contactId}, null);

        String phoneNumber = null;
        if (phones.moveToFirst()) {

            phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        phones.close();


        this.phoneNumber = phoneNumber;
    }

    /**
     * Produces day, locale month abbreviation, four-digit year, hour (0–23), minute and second
     * with no separators, uppercased so the month reads in capitals. Camera file names get one
     * distinct value per second.
     */
    public static String formatTimestamp(long timeStamp) {
        String dateFormat = "ddMMMyyyyHHmmss";
        SimpleDateFormat df = new SimpleDateFormat(dateFormat);

        Date date = new Date(timeStamp);
        return df.format(date).toUpperCase();
    }

    void openVideoCrop(String path) {
        // The crop screen is given the path only through this static field; the intent carries no
        // extras.
        CallDisplayConfig.selectedPath = path;
        Intent intent = new Intent(getApplicationContext(), LYRICS_RINGTONE_Video_Crop.class);
        startActivity(intent);
    }

    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, overlayRequestCode);
        }
    }

    /**
     * The request-code checks are separate ifs rather than else-ifs, and each one tests its own
     * code, so exactly one branch acts on a given result.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == overlayRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // An overlay result with the permission still missing reopens the settings screen,
                // so it keeps coming back until the permission is granted.
                requestOverlayPermission();

            }
        }

        // Gallery and camera results both resolve the returned URI to a file path and open the
        // crop screen with it.
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequest) {
                selectedUri = data.getData();
                CallDisplayConfig.selectedPath = PathResolver.getPath(this, selectedUri);
                openVideoCrop(CallDisplayConfig.selectedPath);
            }
            if (requestCode == cameraRequest) {
                // Given an output file, a camera may return no intent; the video is then in that file.
                Uri blankMovieUri = data != null && data.getData() != null ? data.getData() : selectedUri;
                CallDisplayConfig.selectedPath = PathResolver.getPath(this, blankMovieUri);
                openVideoCrop(CallDisplayConfig.selectedPath);
            }
        }


        if (requestCode == contactPickRequest && resultCode == RESULT_OK) {

            contactUri = data.getData();
            loadContactPhone();

            // A contact without a mobile number is reported as invalid
            if (phoneNumber == null) {
                phoneNumber = "";
            }

            // Only spaces, dashes and parentheses are removed; a leading '+' stays. For example
            // "+1 (555) 123-4567" becomes "+15551234567", 12 characters long, and the branch below
            // keeps "5551234567".
            phoneNumber = phoneNumber.replace(" ", "");
            phoneNumber = phoneNumber.replace("-", "");
            phoneNumber = phoneNumber.replace("(", "");
            phoneNumber = phoneNumber.replace(")", "");
            String number = phoneNumber;
            // A number of exactly 10 characters is used unchanged to open the video picker.
            if (number.length() == 10) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setType("video/*");
                startActivityForResult(intent, videoPickRequest);
            } else if (number.length() > 10) {
                // Keep only the last 10 digits
                number = number.substring((number.length() - 10));
                phoneNumber = number;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setType("video/*");
                startActivityForResult(intent, videoPickRequest);
            } else {
                // Fewer than 10 characters, including the empty string from a contact without a
                // mobile number, ends the chain without opening the video picker.
                Toast.makeText(this, "Invalid Number", Toast.LENGTH_SHORT).show();

            }
        }

        // The path is read from the MediaStore DATA column. setVideoForNumber then pairs it with
        // phoneNumber, which was kept from the earlier contact step.
        if (requestCode == videoPickRequest && resultCode == RESULT_OK) {
            selectedUri = data.getData();
            CallDisplayConfig.selectedPath = getFilePathFromUri(selectedUri);
            setVideoForNumber();
        }
    }




    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lyrics_ringtone_start_activity);

        // The consent flag is set only when a network is connected at startup; otherwise it stays
        // false and is checked again on the next creation.
        if (!isConsentDone()){
            if(isNetworkConnected()) {
                markConsentDone();
            }
        }


        checkPermissions();

        backButton = (ImageView) findViewById(R.id.backbtn);
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        adContainer = findViewById(R.id.ll_ad_container);
        AdHelper.loadBanner(this, adContainer);
        typeface = Typeface.createFromAsset(getAssets(), "Raleway-Medium.ttf");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        // Any exception from the database setup or from wiring the buttons below is rethrown as an
        // Error, which aborts creation of the activity.
        database = new CallerDatabase(this);
        try {
            database.createDatabase();
            database.openDatabase();
            settingButton = (ImageView) findViewById(R.id.setting);
            contactButton = (ImageView) findViewById(R.id.contact);
            previewButton = (ImageView) findViewById(R.id.preview);
            musicButton = (ImageView) findViewById(R.id.music);
            blockButton = (ImageView) findViewById(R.id.blocknumclick);
            changeVideoButton = (ImageView) findViewById(R.id.change_video);
            lyricsButton = (ImageView) findViewById(R.id.sel_lyrics);
            callServiceButton = (ImageView) findViewById(R.id.cs);

            prefs = getSharedPreferences("VideoRingTone", MODE_PRIVATE);
            prefsEditor = prefs.edit();
            // The button icon is chosen from the stored flag so the screen matches the saved state
            // when it opens.
            callServiceOn = prefs.getBoolean("cs", true);
            if (callServiceOn) {
                callServiceButton.setImageResource(R.drawable.on_callservice);

            } else {
                callServiceButton.setImageResource(R.drawable.off_callservice);

            }

            changeVideoButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    showVideoSourceDialog();

                }

            });


            previewButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), LYRICS_RINGTONE_Preview.class);
                    startActivity(intent);

                }
            });

            lyricsButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), LYRICS_RINGTONE_Love_Video_List.class);
                    startActivity(intent);

                    AdHelper.showInterstitial();

                }
            });

            contactButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    numberNotListed = true;
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, contactPickRequest);
                }
            });

            blockButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), LYRICS_RINGTONE_Contact_Block.class);
                    startActivity(intent);

                    AdHelper.showInterstitial();

                }
            });


            musicButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), LYRICS_RINGTONE_Music_List.class);
                    startActivity(intent);

                    AdHelper.showInterstitial();

                }
            });


            settingButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), LYRICS_RINGTONE_MainActivity.class);
                    startActivity(intent);

                    AdHelper.showInterstitial();

                }
            });

            callServiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored value is read again on each tap, so the toggle follows the
                    // preference even if it was changed elsewhere. commit writes it synchronously
                    // before the icon is swapped.
                    callServiceOn = prefs.getBoolean("cs", true);
                    if (callServiceOn) {
                        prefsEditor.putBoolean("cs", false);
                        prefsEditor.commit();
                        callServiceButton.setImageResource(R.drawable.off_callservice);
                    } else {
                        prefsEditor.putBoolean("cs", true);
                        prefsEditor.commit();
                        callServiceButton.setImageResource(R.drawable.on_callservice);
                    }
                }
            });
            try {
                // Failures here are only logged and do not trigger the outer "Unable to connect"
                // Error.
                initExtras();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Error("Unable to connect");
        }


    }

    void initExtras() {

    }


    protected void onDestroy() {
        // Closes the database that onCreate opened, before the superclass teardown.
        database.close();
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();

        // Clears the static flag of the lyrics list screen every time this screen returns to the
        // foreground.
        LYRICS_RINGTONE_Love_Video_List.isActive = false;

    }


    /**
     * Returns null when the query returns no cursor; otherwise it returns the DATA column of the
     * first row.
     */
    public String getFilePathFromUri(Uri uri) {

        String videoPath = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null)
            return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        videoPath = cursor.getString(column_index);
        cursor.close();
        return videoPath;
    }

    /**
     * Fills the static phoneNumbers array with column 1 of every row from getContactVideos(). The array
     * size equals the row count, so it is empty when there are no rows. Any exception is
     * swallowed.
     */
    void loadNumberList() {
        try {
            cursor = database.getContactVideos();
            phoneNumbers = new String[cursor.getCount()];
            if (cursor.getCount() > 0) {
                index = 0;
                if (cursor.moveToFirst()) {
                    do {
                        String number = cursor.getString(1);
                        lastNumber = number;
                        phoneNumbers[index] = number;
                        index = index + 1;
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception ignored) {
        }
    }


    /**
     * Toggles an assignment. If phoneNumber matches a stored number, that entry is deleted;
     * otherwise a new one is inserted with "100" and the current selectedPath. Picking the same
     * contact and a video twice therefore adds the entry and then removes it.
     */
    void setVideoForNumber() {
        loadNumberList();
        for (int i = 0; i < phoneNumbers.length; i++) {
            try {
                // A null phoneNumber makes equals throw here, which shows the toast and returns
                // without touching the database; with no stored numbers the loop does not run at
                // all.
                if (phoneNumber.equals(phoneNumbers[i])) {
                    numberNotListed = false;
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Invalid Number", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // An insert happens when there are no stored rows or no match; otherwise the entry is
        // deleted and numberNotListed is reset for the next pick.
        if (phoneNumbers.length == 0 || numberNotListed) {
            database.insertEntry(phoneNumber, "100", CallDisplayConfig.selectedPath);
        } else {
            database.deleteEntry(phoneNumber, "100", CallDisplayConfig.selectedPath);
            numberNotListed = true;
        }


    }

    /**
     * Reads the flag written by markConsentDone from the "consentpreff" file, defaulting to false.
     */
    boolean isConsentDone() {
        return getSharedPreferences("consentpreff",MODE_PRIVATE)
                .getBoolean("isDone", false);
    }
    void markConsentDone() {
        SharedPreferences prefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isDone", true);
        // apply writes asynchronously, but the in-memory value is visible to isConsentDone right
        // away.
        editor.apply();
    }

    /**
     * Builds a title-less dialog with a transparent background offering camera or gallery; each
     * choice launches its intent and then dismisses the dialog.
     */
    void showVideoSourceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lyrics_ringtone_sel_video);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.mainLay);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        ImageView cam = (ImageView) dialog.findViewById(R.id.cam);
        ImageView gall = (ImageView) dialog.findViewById(R.id.gall);
        title.setTypeface(typeface);

        cam.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allow a file:// output URI to be handed to the camera app
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    try{
                        // The method is looked up by name through reflection; if the lookup or the
                        // call fails, only the stack trace is logged and capture still proceeds.
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                String folder = Environment.getExternalStorageDirectory().getAbsolutePath();
                String appName = getResources().getString(R.string.app_name);
                String formattedDate = formatTimestamp(System.currentTimeMillis());
                // The output goes to external storage root / app name / vid_<timestamp>.mp4; this
                // code does not create the folder.
                File file = new File(folder + "/" + appName + "/" + "vid_"+formattedDate+".mp4");
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Kept in the static field so the camera result can fall back to this URI when the
                // returned intent carries none.
                selectedUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedUri);
                startActivityForResult(intent, cameraRequest);

                dialog.dismiss();
            }
        });

        gall.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setType("video/*");
                startActivityForResult(intent, galleryRequest);
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
