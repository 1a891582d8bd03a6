/*
 * Shows the settings screen: two saved on/off switches, a volume dialog for the ringer and media
 * streams, and rows that open the store, a share sheet, a more-apps link and the policy screen.
 * onCreate binds the views and reads both booleans from the "VideoRingTone" preferences to pick
 * each toggle icon. It then gives each row one click listener. Each toggle click re-reads the
 * stored value, writes the opposite with commit and swaps the icon, so the preference file rather
 * than the fields is the source of truth. The volume row builds a fresh dialog on every tap.
 */
package cynovik.lyricsvideo.ringtone;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cynovik.lyricsvideo.ringtone.moreccan.AdHelper;
import cynovik.lyricsvideo.ringtone.moreccan.MoreAppLinks;

public class LYRICS_RINGTONE_MainActivity extends AppCompatActivity 
{
    ImageView backButton,videoMusicToggle,flashToggle;
    LinearLayout adContainer;

    TextView videoMusicText,flashScreenText,volumeText;
    TextView rateText,shareText,moreAppText,policyText,titleText;
    
    RelativeLayout videoMusicLayout,rateLayout,shareLayout,moreAppLayout,policyLayout,flashLayout,volumeLayout;

    AudioManager audioManager;

    /**
     * Static editor created in onCreate from the "VideoRingTone" preferences; both toggle handlers
     * write through it and commit at once.
     */
    public static SharedPreferences.Editor prefsEditor;

    /**
     * Mirror only the most recent read from preferences; each click handler reloads them before
     * use.
     */
    boolean videoMusicOn,flashOn;

    Typeface typeface;

    SharedPreferences preferences;
    
    /**
     * Builds and shows a new dialog on each call, with one seek bar for STREAM_RING and one for
     * STREAM_MUSIC; moving a bar writes that stream's level straight to AudioManager.
     */
    void showVolumeDialog(){
        final Dialog volume = new Dialog(this);
        volume.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        volume.requestWindowFeature(Window.FEATURE_NO_TITLE);
        volume.setContentView(R.layout.lyrics_ringtone_set_volume);

        LinearLayout layout = (LinearLayout) volume.findViewById(R.id.mainLay);
        // Sizes the panel against a 1080x1920 reference screen. On a 720x1280 display the width is
        // 720*1018/1080 = 678 px and the height 1280*620/1920 = 413 px; multiplying before
        // dividing keeps integer division from dropping the fraction early.
        layout.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1018 / 1080,
                                                             getResources().getDisplayMetrics().heightPixels * 620 / 1920));

        SeekBar ringSeek = (SeekBar) volume.findViewById(R.id.ring_seek);
        SeekBar musicSeek = (SeekBar) volume.findViewById(R.id.music_seek);

        TextView volText = (TextView) volume.findViewById(R.id.txt_ring);
        TextView musText = (TextView) volume.findViewById(R.id.txt_music);

        TextView vText = (TextView) volume.findViewById(R.id.title);

        vText.setTypeface(typeface);
        volText.setTypeface(typeface);
        musText.setTypeface(typeface);

        //Seek Bar Thumb Drawable
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
        // Makes a square thumb whose side is the decoded bitmap's height scaled by screen width
        // against the 1080 px reference: a 60 px tall bitmap on a 720 px wide screen gives
        // 720*60/1080 = 40 px.
        int thumbSize = getResources().getDisplayMetrics().widthPixels * imageBitmap.getHeight() / 1080;
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(imageBitmap, thumbSize, thumbSize, true);

        ringSeek.setThumb(new BitmapDrawable(getResources(), resizedBitmap));
        musicSeek.setThumb(new BitmapDrawable(getResources(), resizedBitmap));



        // Stored in a field so the anonymous listeners below can reach it.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        int streamType = AudioManager.STREAM_RING;
        int max = audioManager.getStreamMaxVolume(streamType);
        // Max and progress are set before the listeners are attached, so loading the current
        // levels triggers no setStreamVolume call. Each bar runs from 0 to its stream's own
        // maximum, so one progress step is one volume step.
        ringSeek.setMax(max);
        int current = audioManager.getStreamVolume(streamType);
        ringSeek.setProgress(current);


        int streamTypeMusic = AudioManager.STREAM_MUSIC;
        int maxMusic = audioManager.getStreamMaxVolume(streamTypeMusic);
        musicSeek.setMax(maxMusic);
        int currentMusic = audioManager.getStreamVolume(streamTypeMusic);
        musicSeek.setProgress(currentMusic);



        ringSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Flags 0 change the level without showing the system volume panel or playing
                    // a sound. onProgressChanged also fires for programmatic setProgress calls,
                    // not only for user drags.
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
                } catch (SecurityException e) {
                    // Silencing the ringer needs do-not-disturb access; the bar shows the level kept.
                    seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        musicSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes the level on every step while the thumb moves, not only when it is
                // released.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        volume.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyrics_ringtone_activity_main);
        
     
        
    
        // Loaded from assets on each create and applied to the dialog labels and to every row
        // label at the end of onCreate.
        typeface = Typeface.createFromAsset(getAssets(), "Raleway-Medium.ttf");


        videoMusicLayout = (RelativeLayout) findViewById(R.id.lay1);
        rateLayout = (RelativeLayout) findViewById(R.id.lay2);
        shareLayout = (RelativeLayout) findViewById(R.id.lay3);
        moreAppLayout = (RelativeLayout) findViewById(R.id.lay4);
        policyLayout = (RelativeLayout) findViewById(R.id.lay5);
        flashLayout = (RelativeLayout) findViewById(R.id.lay6);
        volumeLayout = (RelativeLayout) findViewById(R.id.lay7);

        LinearLayout headLayout = (LinearLayout) findViewById(R.id.head_lay);

        videoMusicText = (TextView) findViewById(R.id.calling_scr);
        flashScreenText = (TextView) findViewById(R.id.flash_scr);
        volumeText = (TextView) findViewById(R.id.block_scr);

        rateText = (TextView) findViewById(R.id.rate);
        shareText = (TextView) findViewById(R.id.share);
        moreAppText = (TextView) findViewById(R.id.more_app);
        policyText = (TextView) findViewById(R.id.policy);
        titleText = (TextView) findViewById(R.id.title);

        videoMusicToggle = (ImageView) findViewById(R.id.cs);
        flashToggle = (ImageView) findViewById(R.id.bf);
        backButton = (ImageView) findViewById(R.id.back);

        // The defaults here (video_music false, bf true) must match the ones read in the click
        // handlers, or the icon and the stored value disagree on first use.
        preferences = getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE);
        prefsEditor = preferences.edit();

        videoMusicOn = preferences.getBoolean("video_music", false);
        flashOn = preferences.getBoolean("bf", true);

        // The icons show the stored state when the screen opens; after that, only the click
        // handlers change them.
        if(videoMusicOn)videoMusicToggle.setImageResource(R.drawable.toggle1_on);else videoMusicToggle.setImageResource(R.drawable.toggle1_off);
        if(flashOn)flashToggle.setImageResource(R.drawable.toggle1_on);else flashToggle.setImageResource(R.drawable.toggle1_off);



        videoMusicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored value rather than the field, with the same false default, so
                // the tap flips what is saved; commit writes synchronously before the icon
                // changes.
                videoMusicOn = preferences.getBoolean("video_music", false);
                if(videoMusicOn)
                {
                    prefsEditor.putBoolean("video_music", false);
                    prefsEditor.commit();
                    videoMusicToggle.setImageResource(R.drawable.toggle1_off);
                }else{
                    prefsEditor.putBoolean("video_music", true);
                    prefsEditor.commit();
                    videoMusicToggle.setImageResource(R.drawable.toggle1_on);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the back arrow and system back behave alike.
                onBackPressed();
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tries the store app's market scheme first. If no app handles it, this falls
                    // back to the web store page. A toast appears only if that also has no
                    // handler.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException noBrowser) {
                        Toast.makeText(LYRICS_RINGTONE_MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Shares the web store link built from this package name as plain text, through a
                 // chooser so the user picks the target app each time.
                 String text = "https://play.google.com/store/apps/details?id="+LYRICS_RINGTONE_MainActivity.this.getPackageName();
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                                    startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });

        
        moreAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the link held in MoreAppLinks.moreAppsUrl; with no handler, a toast
                    // shows instead of the activity crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                            (MoreAppLinks.moreAppsUrl))
                    );
                }catch (ActivityNotFoundException e){
                    Toast.makeText(LYRICS_RINGTONE_MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    

        

        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the policy screen, which loads its page in a WebView.
                startActivity(new Intent(getApplicationContext(), LYRICS_RINGTONE_Policy.class));
            }
        });

        flashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flip as the video music row, on the "bf" key with a true default.
                flashOn = preferences.getBoolean("bf", true);
                if(flashOn)
                {
                    prefsEditor.putBoolean("bf", false);
                    prefsEditor.commit();
                    flashToggle.setImageResource(R.drawable.toggle1_off);
                }else{
                    prefsEditor.putBoolean("bf", true);
                    prefsEditor.commit();
                    flashToggle.setImageResource(R.drawable.toggle1_on);
                }
            }
        });

        volumeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog per tap means the bars read the current stream levels each time.
                showVolumeDialog();
            }
        });

        titleText.setTypeface(typeface);
        videoMusicText.setTypeface(typeface);
        flashScreenText.setTypeface(typeface);
        volumeText.setTypeface(typeface);
        rateText.setTypeface(typeface);
        shareText.setTypeface(typeface);
        moreAppText.setTypeface(typeface);
        policyText.setTypeface(typeface);

        adContainer = (LinearLayout) findViewById(R.id.ll_ad_container);
        // Passes this activity and the container to AdHelper.loadBanner once all views are bound.
        AdHelper.loadBanner(this, adContainer);

    }
        
    

}
