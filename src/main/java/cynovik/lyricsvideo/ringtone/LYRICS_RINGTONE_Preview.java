/*
 * Shows a full-screen preview of an incoming-call screen: a looping background video on a
 * SurfaceView, a placeholder caller name, number and image, and optionally the device's default
 * ringtone. The video path comes from the "VideoRingTone" preferences, falls back to a bundled raw
 * resource, and is copied into CallDisplayConfig.selectedPath, which surfaceCreated plays. The
 * set-as button opens a dialog: one choice starts the system contact picker, whose result is
 * looked up, trimmed to ten digits and inserted or updated in the CallerDatabase with the selected
 * path; the other stores the path as the default video. The ringtone player follows onPause and
 * onResume, the video player lives only as long as the surface, and onDestroy releases the
 * ringtone and closes the database.
 */
package cynovik.lyricsvideo.ringtone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import model.CallerDatabase;

/**
 * Implementing SurfaceHolder.Callback ties video playback to the surface's lifetime rather than to
 * the activity lifecycle.
 */
public class LYRICS_RINGTONE_Preview extends Activity implements SurfaceHolder.Callback {
    ImageView callerImage, acceptImage, declineImage,setAsImage;
    SurfaceView backgroundVideo;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer videoPlayer,ringtonePlayer;
    /**
     * When true, the video's own audio is heard, so no ringtone player is created and the video is
     * not muted.
     */
    boolean videoMusic;
    Typeface textTypeface,titleTypeface;
    SharedPreferences prefs;
    TextView numberText,nameText;

    /**
     * Static, so the array is shared across instances; processNumber refills it through
     * loadSavedNumbers before each comparison.
     */
    public static String[] savedNumbers;
    int entryIndex;
    String lastEntry;
    CallerDatabase database;

    String videoUrl;
    String contactId;
    String phoneNumber;
    Uri contactUri ;
    /**
     * Links the picker launch in showVideoPicker to its handling in onActivityResult.
     */
    int contactPickRequest = 222;
    Cursor cursor = null;
    /**
     * Set false when a pick matches a saved number, and set back to true after the update so the
     * next pick starts fresh.
     */
    boolean isNewNumber= true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyrics_ringtone_preview);

        textTypeface = Typeface.createFromAsset(getAssets(),"Raleway-Medium.ttf");
        titleTypeface = Typeface.createFromAsset(getAssets(),"Raleway-Medium.ttf");

        // The database must be created and then opened before any query; if either step fails, an
        // Error is thrown and the activity does not start.
        database = new CallerDatabase(this);

        try {
            database.createDatabase();
        } catch (Exception mIOException) {
            throw new Error("Unable to connect");
        }
        try
        {
            database.openDatabase();
        }catch(Exception sqle){
            throw new Error("Unable to connect");
        }


        setAsImage = (ImageView)findViewById(R.id.setAs);
        callerImage = (ImageView)findViewById(R.id.c_img);
        declineImage = (ImageView)findViewById(R.id.c_decline);
        acceptImage = (ImageView)findViewById(R.id.c_accept);
        numberText = (TextView)findViewById(R.id.c_num);
        nameText = (TextView)findViewById(R.id.c_name);

        numberText.setText(getResources().getString(R.string.num));
        nameText.setText(getResources().getString(R.string.screen_name));

        numberText.setTypeface(textTypeface);
        nameText.setTypeface(textTypeface);

        numberText.setShadowLayer(5,5,5,Color.BLACK);
        nameText.setShadowLayer(5,5,5,Color.BLACK);


        callerImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.vk));

        prefs = getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE);
        videoMusic = prefs.getBoolean("video_music", false);

        // Only used below when videoMusic is false.
        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
        // URI of a raw resource in this package, used only when no "video_url" preference is
        // stored.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.call_sq;
        videoUrl = prefs.getString("video_url",uri);

        // Otherwise the existing CallDisplayConfig.selectedPath is kept, for example while the
        // video list activity is active.
        if(!LYRICS_RINGTONE_Love_Video_List.isActive && !videoUrl.equals(""))
        CallDisplayConfig.selectedPath = videoUrl;


        if(!videoMusic){
            // Any failure to load or start the ringtone is swallowed, so the preview continues
            // without it.
            try{
                ringtonePlayer = new MediaPlayer();
                ringtonePlayer.setDataSource(this,ringtoneUri);
                ringtonePlayer.prepare();
                ringtonePlayer.setLooping(true);
                ringtonePlayer.start();
            }catch(Exception e)
            {
            }
        }


        getWindow().setFormat(PixelFormat.UNKNOWN);

        backgroundVideo = (SurfaceView)findViewById(R.id.bg_video);
        surfaceHolder = backgroundVideo.getHolder();
        // Fixing the buffer to the screen size in pixels makes the video fill the display.
        surfaceHolder.setFixedSize(getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().heightPixels);
        surfaceHolder.addCallback(this);
        // Push buffers are what a MediaPlayer-fed surface needs; newer API levels ignore this call
        // and set it automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        setAsImage.setVisibility(View.VISIBLE);

        setAsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVideoPicker();
            }
        });

        // Must run after the findViewById calls above, because it sets layout params on those
        // fields.
        layoutViews();

    }
    /**
     * Draws a filled circle into a transparent bitmap of the same size, then draws the source with
     * SRC_IN so only pixels inside the circle keep it. The radius is half the width, so a 200x300
     * bitmap gets a circle of radius 100 centred at (100,150).
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        Bitmap outputBitmap = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outputBitmap);
        // Only the alpha of this opaque colour matters, because SRC_IN keeps source pixels where
        // the destination alpha is set.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);

        paint.setAntiAlias(true);

        // Clears to fully transparent so the area outside the circle stays transparent in the
        // result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawCircle(
                width / 2, height / 2, width / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return outputBitmap;
    }

    @Override
    protected void onPause() {
        if(ringtonePlayer != null)
            ringtonePlayer.pause();

        super.onPause();
    }
    @Override
    protected void onResume() {

        if(ringtonePlayer != null)
            ringtonePlayer.start();

        super.onResume();
    }

    /**
     * Needs phoneNumber to be set by onActivityResult. Each saved number is compared with the
     * picked one, then a row is either inserted or updated with "100" and the current selected
     * path. For example, with saved ["5551234567"], picking 5551234567 updates that row.
     */
    void processNumber(){

        loadSavedNumbers();

        for(int i = 0;i<savedNumbers.length;i++)
        {
            try {
                    // If the comparison throws, the toast is shown and nothing is stored.
                    if (phoneNumber.equals(savedNumbers[i])) {
                        isNewNumber = false;
                    }
            }catch(Exception e)
            {

                Toast.makeText(getApplicationContext(), "Invalid Number", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        // The length check covers an empty table, where the loop above never runs.
        if(savedNumbers.length == 0 || isNewNumber) {
            database.insertEntry(phoneNumber, "100", CallDisplayConfig.selectedPath);
        }
        else
        {
            database.updateEntry(phoneNumber, "100", CallDisplayConfig.selectedPath);
            isNewNumber = true ;
        }

    }


    /**
     * Runs two queries: first the contact's _ID from the picked URI, then the first mobile-type
     * number for that ID. The result goes to this.phoneNumber, which is null when the contact has
     * no mobile number, for example when it has only a home number.
     */
    private void fetchContactPhone() {
        String phoneNumber = null;

        Cursor cursorID = getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);

        if (cursorID.moveToFirst()) {
            contactId = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }

        cursorID.close();

        // The contact ID is passed as a bound argument, while the mobile type constant is joined
        // into the selection text.
        Cursor cursorPhone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},

                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,

                new String[]{contactId},
                null);

        if (cursorPhone.moveToFirst()) {
            phoneNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }

        cursorPhone.close();

        // The field is set even when the result is null, so a number from an earlier pick is never
        // reused.
        this.phoneNumber = phoneNumber ;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the contact picker started with request code 222 and confirmed with
        // RESULT_OK are handled.
        if (requestCode == contactPickRequest && resultCode == RESULT_OK) {

            contactUri = data.getData();
            fetchContactPhone();

            if(phoneNumber == null)
            {
                Toast.makeText(this,"Invalid Number",Toast.LENGTH_SHORT).show();
                return;
            }

            // The number is stripped of separators, then trimmed below. "+1 (555) 123-4567"
            // becomes "+15551234567" (12 characters), of which the last ten, "5551234567", are
            // kept.
            phoneNumber = phoneNumber.replace(" ","");
            phoneNumber = phoneNumber.replace("-", "");
            phoneNumber = phoneNumber.replace("(","");
            phoneNumber = phoneNumber.replace(")","");

                // longer numbers keep only their last 10 digits
                if(phoneNumber.length() == 10)
                {

                }
                else
                if(phoneNumber.length()>10)
                {
                    phoneNumber = phoneNumber.substring(phoneNumber.length()-10);
                }
                else
                {
                    // Numbers shorter than ten characters after stripping are rejected without
                    // touching the database.
                    Toast.makeText(this,"Invalid Number",Toast.LENGTH_SHORT).show();
                    return;
                }

                processNumber();

        }
    }

    /**
     * Offers two actions in a borderless dialog: pick a contact to get this video, or keep the
     * video as the default for all calls.
     */
    void showVideoPicker(){

        final Dialog dialog = new Dialog(LYRICS_RINGTONE_Preview.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to be called before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lyrics_ringtone_sel_video);

        LinearLayout mainLayout = (LinearLayout) dialog.findViewById(R.id.mainLay);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        ImageView cam = (ImageView) dialog.findViewById(R.id.cam);
        ImageView gall = (ImageView) dialog.findViewById(R.id.gall);

        title.setTypeface(titleTypeface);
        title.setText("Choose Video For");

        cam.setImageResource(R.drawable.pcontact_unpress);
        gall.setImageResource(R.drawable.all_unpress);

        cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // The dialog closes right away; the picked contact arrives later in
                // onActivityResult.
                startActivityForResult(intent, contactPickRequest);

                dialog.dismiss();
            }
        });

        gall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stores the current selection through the editor held by
                // LYRICS_RINGTONE_Start_Activity; commit writes synchronously before the dialog
                // closes.
                LYRICS_RINGTONE_Start_Activity.prefsEditor.putString("video_url",CallDisplayConfig.selectedPath);
                LYRICS_RINGTONE_Start_Activity.prefsEditor.commit();
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    /**
     * Sizes are scaled from a 1080x1920 reference with integer math; on a 720-pixel-wide screen
     * the caller image is 720*374/1080 = 249 pixels square.
     */
    void layoutViews(){

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams acceptDeclineParam = new RelativeLayout.LayoutParams(
                width * 226 / 1080,height * 283 / 1920);
        // Accept and decline share one params object, so both get the same size and both are
        // centred.
        acceptDeclineParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        acceptImage.setLayoutParams(acceptDeclineParam);
        declineImage.setLayoutParams(acceptDeclineParam);

        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(
                width * 374 / 1080,width * 374 / 1080);
        imageParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        callerImage.setLayoutParams(imageParam);

        RelativeLayout.LayoutParams setAsParam = new RelativeLayout.LayoutParams(
                width * 679 / 1080, height * 162 / 1920);
        setAsParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setAsParam.setMargins(0,height * 50 / 1920,0,0);
        setAsImage.setLayoutParams(setAsParam);
    }

    @Override
    public void onBackPressed() {
        // Both players are reset before leaving so that playback stops. videoPlayer exists only
        // while the surface does.
        if(videoPlayer != null)
        videoPlayer.reset();
        if(ringtonePlayer != null)
        ringtonePlayer.reset();
        super.onBackPressed();
    }

    /**
     * Fills savedNumbers with one entry per row, sized from the cursor count. Any exception is
     * swallowed, leaving savedNumbers as it was last assigned.
     */
    void loadSavedNumbers() {

        try {


            cursor = database.getContactVideos();
            savedNumbers = new String[cursor.getCount()];


            if (cursor.getCount() > 0) {
                entryIndex = 0;
                if (cursor.moveToFirst()) {
                    do {
                        // Column 1 holds the value that processNumber compares with the picked
                        // number.
                        lastEntry = cursor.getString(1);
                        savedNumbers[entryIndex] = lastEntry;
                        entryIndex++;
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new player is made each time the surface appears and is released in surfaceDestroyed,
        // so returning to the screen restarts the video.
        videoPlayer = new MediaPlayer();
        videoPlayer.setDisplay(holder);
        try{
            // Reads CallDisplayConfig.selectedPath at this moment, so a later change takes effect
            // only when the surface is created again.
            videoPlayer.setDataSource(this, Uri.parse(CallDisplayConfig.selectedPath));
            videoPlayer.prepare();
            videoPlayer.setLooping(true);
            // Muted whenever the separate ringtone player provides the sound.
            if(!videoMusic)
            videoPlayer.setVolume(0,0);
            videoPlayer.start();
        }catch(Exception e)
        {
            Toast.makeText(this,"Unable to play this video",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoPlayer.release();
        // Nulling the field lets onBackPressed skip a released player.
        videoPlayer = null;
    }

    @Override
    protected void onDestroy() {
        if(ringtonePlayer != null)
            ringtonePlayer.release();
        // Closed last, after the ringtone player is released.
        database.close();
        super.onDestroy();
    }
}
