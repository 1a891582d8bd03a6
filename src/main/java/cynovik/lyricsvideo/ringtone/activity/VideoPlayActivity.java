/*
 * Plays a list of videos full screen through one MediaPlayer that draws into a resizable surface.
 * onCreate picks the list from intent extras, and the current item is loaded once surfaceCreated
 * reports the surface. Preparation runs synchronously, then onPrepared sets both progress bars to
 * the item's duration and starts playback; onCompletion and the error dialog move currentIndex
 * forward and reload the same player. Touches that reach the activity go through onTouchEvent:
 * vertical swipes on the left half change screen brightness, vertical swipes on the right change
 * music volume, horizontal swipes seek, pinches resize the surface and single taps toggle the
 * control bars. The player and many views sit in static fields so the static GestureListener,
 * toggleControls and updatePlayPauseIcon can reach them, and saveProgress stores the position per
 * playlist index, which surfaceCreated compares on the next load to decide whether to offer a
 * resume dialog.
 */
package cynovik.lyricsvideo.ringtone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import listeners.ProgressUpdateTask;
import listeners.HideControlsTask;
import listeners.LockClickListener;
import listeners.UnlockClickListener;
import listeners.ProgressSeekBarListener;
import listeners.RotateClickListener;
import listeners.BackClickListener;
import listeners.NextClickListener;
import listeners.PreviousClickListener;
import listeners.PlayPauseClickListener;
import listeners.ScaleClickListener;
import listeners.EqualizerClickListener;
import listeners.BottomControlsTouchListener;
import listeners.MainViewTouchListener;
import listeners.EqualizerPresetSelectedListener;

import androidx.core.content.ContextCompat;

import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.views.ResizeSurfaceView;
import cynovik.lyricsvideo.ringtone.views.VerticalSeekBar1;

import util.AppHelper;

import model.VideoItem;

/**
 * The activity itself listens for player events, surface lifecycle and the five equalizer band
 * bars, so all these callbacks run as methods of one instance and share its fields.
 */
@SuppressLint("UseSwitchCompatOrMaterialCode")
public class VideoPlayActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, Runnable, SeekBar.OnSeekBarChangeListener {

    /**
     * Shared with the static helpers and reassigned in onPrepared to the prepared player.
     * onBackPressed and onDestroy release it and set it to null, so code that runs afterwards must
     * check for null, as updatePlayPauseIcon and messageHandler do.
     */
    public static MediaPlayer mediaPlayer;
    public GestureDetector gestureDetector;
    public static RelativeLayout forwardLayout;
    public static TextView forwardText;
    public static ResizeSurfaceView surfaceView;
    public static ImageView playButton, lockButton, unlockButton, brightnessIcon, volumeIcon;
    public ImageView backButton, ratioButton, rotateButton, nextButton, previousButton;
    public LinearLayout rotateLayout, previousLayout, nextLayout, scaleLayout, equalizerButtonLayout;
    /**
     * Static so the static GestureListener can close the equalizer panel and the static
     * toggleControls can show and hide the bottom bar.
     */
    public static LinearLayout equalizerView, bottomControls;
    public static RelativeLayout transparentView;
    public static RelativeLayout topContainer;
    /**
     * onCreate removes the thumbs from all four bars. progressSeekBar and playProgressSeekBar work
     * in milliseconds, with their maximum set to the item's duration. brightnessSeekBar receives
     * the 0 to 255 system brightness value, and volumeSeekBar receives the music stream's volume
     * index.
     */
    public static SeekBar playProgressSeekBar, progressSeekBar, brightnessSeekBar, volumeSeekBar;
    public SurfaceHolder surfaceHolder;
    public AudioManager audioManager;
    public TextView currentTimeMainText, totalTimeMainText, currentTimeText, totalTimeText;
    /**
     * Assigned only on the non-URL path of surfaceCreated. onScale writes its width and height
     * after resizing the surface. While the field is still null that write throws and onScale's
     * catch absorbs it, so the size already passed to setDimensions still applies.
     */
    public static FrameLayout.LayoutParams surfaceLayoutParams;
    public TextView titleText, zoomText;
    public static FrameLayout adContainer;
    /**
     * All three flags start true. The first ACTION_MOVE that acts picks one mode and clears the
     * other two, and onScaleBegin clears all three. Only ACTION_UP sets them back to true, so a
     * gesture stays in one mode until the finger lifts.
     */
    public boolean isBrightnessSwiping = true, isVolumeSwiping = true, isHorizontalSwipe = true;
    /**
     * Cumulative pinch factor shown in zoomText, starting at 1.0 from the constructor. It is
     * multiplied only on steps that pass the width limits in onScale and is clamped to 0.1 through
     * 8.0.
     */
    public double zoomScale;
    /**
     * Display size in pixels, read once in onCreate. screenWidth / 2 separates brightness swipes
     * from volume swipes, and screenHeight scales the volume steps.
     */
    public float screenHeight, screenWidth;
    /**
     * Position of the previous touch event, so each ACTION_MOVE measures only the step since the
     * last one. ACTION_UP sets both to zero.
     */
    public float lastX, lastY;
    /**
     * Static so the static GestureListener can test it. While it is true, single taps do not
     * toggle the controls, and onResume does not set up the orientation listener.
     */
    public static boolean isLocked;
    public boolean isTap = true;
    /**
     * The ACTION_DOWN point, truncated to int. ACTION_UP compares the lift point with it to clear
     * isTap.
     */
    public int downX, downY;
    /**
     * Single-thread scheduler created in onCreate. Its task runs on the pool's worker thread, not
     * on the main thread, and onDestroy shuts it down.
     */
    public ScheduledExecutorService scheduler;
    public static VerticalSeekBar1 equalizerBand1, equalizerBand2, equalizerBand3, equalizerBand4, equalizerBand5;

    public FrameLayout parentView;
    public ArrayList<VideoItem> playlist;
    public AppHelper appHelper;
    public String selectedList;
    /**
     * Static handle to the running activity, set in onCreate. The brightness swipe takes the
     * window from it.
     */
    public static Activity currentActivity;
    /**
     * Created when the class is first initialized and bound to that thread's looper.
     * toggleControls posts hideControlsRunnable on it, and both toggleControls and updateLockState
     * remove any pending post first, so those two never queue a second hide.
     */
    public static Handler handler = new Handler();
    public ScaleGestureDetector scaleDetector;
    /**
     * Built in onCreate as a HideControlsTask. toggleControls schedules it 3000 ms after showing
     * the bars.
     */
    public static Runnable hideControlsRunnable;
    /**
     * Created on the first onResume that qualifies and reused after that. onPause disables it and
     * onResume enables it again.
     */
    public OrientationEventListener orientationListener;
    public Equalizer equalizer;
    public Spinner equalizerSpinner;
    public FrameLayout mainView;

    /**
     * Band range reported by the Equalizer, in millibels. Each band bar runs from 0 to max - min,
     * so bar progress p stands for level min + p: with a range of -1500 to 1500, progress 1500 is
     * level 0.
     */
    public short maxBandLevel, minBandLevel;
    public int[] bandLevels;
    public int bandLevelOffset = 3000;
    /**
     * Index into playlist of the item being played. It starts from the "position" extra.
     * onCompletion and the error dialog raise it by one before loading, so it can equal
     * playlist.size() after the last item, and onPause then falls back to currentIndex - 1.
     */
    public int currentIndex;
    public int currentPreset;
    public String[] equalizerPresetNames;
    /**
     * Kept as text. "folder" and "lastplay" set it from the "group" extra, "lastplay" parses it as
     * an index into VideoStore.folders, and onPause stores it with the last played item.
     */
    public String groupId;
    /**
     * Set by onVideoSizeChanged. applyOrientation reads it to decide which device tilts may rotate
     * the screen.
     */
    public boolean isLandscapeVideo;
    /**
     * -1 matches no bucket, so the first sensor reading always counts as a change and calls
     * applyOrientation.
     */
    public int lastOrientation = -1;
    /**
     * Collects the items for the "file_selected", "group_file_selected" and "file" sources. For
     * those sources, playlist ends up as this same list.
     */
    public ArrayList<VideoItem> selectedItems = new ArrayList<>();
    /**
     * Refreshes both time-label pairs and both progress bars only while the player is playing, so
     * a paused or released player leaves the last values on screen. Bar progress is the raw
     * position in milliseconds, which matches the duration maxima set in onPrepared. The handler
     * is bound to the looper of the thread that constructs the activity.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    currentTimeMainText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                    totalTimeMainText.setText(formatTime(mediaPlayer.getDuration()));
                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                    totalTimeText.setText(formatTime(mediaPlayer.getDuration()));
                    progressSeekBar.setProgress(currentPosition);
                    playProgressSeekBar.setProgress(currentPosition);
                    updatePlayPauseIcon();
                }
            } catch (IllegalFormatConversionException ignored) {

            }
        }
    };

    /**
     * Sets defaults before onCreate runs. The equalizer spinner shows the preset names in this
     * order, and the other defaults are preset 0, group "0", portrait until onVideoSizeChanged
     * reports the frame size, the first item, and 100 % zoom.
     */
    public VideoPlayActivity() {
        this.equalizerPresetNames = new String[]{"Normal", "Classic", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
        this.currentPreset = 0;
        this.groupId = "0";
        this.isLandscapeVideo = false;
        this.currentIndex = 0;
        this.zoomScale = 1.0;
    }

    /**
     * Inner rather than static, so it can reach zoomText, the swipe flags and zoomScale. Each
     * pinch starts from the surface's current size. Every step multiplies the stored size by its
     * scale factor and pushes the result into the surface and its layout params.
     */
    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Working size for the current pinch, in pixels. The compound *= with a float factor
         * truncates to int on each step: 1080 times 1.05 gives 1134.
         */
        public int viewHeight, viewWidth;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            resetSwipeState();
            zoomText.setVisibility(View.VISIBLE);

            viewWidth = surfaceView.getWidth();
            viewHeight = surfaceView.getHeight();

            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            try {
                resetSwipeState();

                zoomText.setVisibility(View.VISIBLE);
                viewWidth *= detector.getScaleFactor();
                viewHeight *= detector.getScaleFactor();

                // Example: width 320 with factor 0.9 gives 288, which is below 300, so the working
                // size snaps back to the surface's real size and nothing changes. A width of 10000
                // or more is rejected but kept, so a later shrinking step can bring it back under
                // the limit.
                if (viewWidth < 300) { // Prevent zooming out too much
                    viewWidth = surfaceView.getWidth();
                    viewHeight = surfaceView.getHeight();
                    return true;
                } else if (viewWidth >= 10000) { // Prevent zooming in too much
                    return true;
                }

                // The same size goes to setDimensions and to the surface's layout params, and
                // invalidate asks for a redraw.
                surfaceView.setDimensions(viewWidth, viewHeight);
                surfaceLayoutParams.height = viewHeight;
                surfaceLayoutParams.width = viewWidth;
                surfaceView.invalidate();

                // Update zoom scale and zoom text
                zoomScale *= detector.getScaleFactor();
                // Example: 1.0 times 1.25 gives 1.25 and the text "125%". Steps that would pass
                // 8.0 stop at "800%".
                zoomScale = Math.max(0.1, Math.min(zoomScale, 8.0));
                zoomText.setText(Math.round(zoomScale * 100) + "%");
            } catch (Exception ignored) {
            }

            return true;
        }

        /**
         * zoomText stays visible after the pinch ends. onTouchEvent hides it on ACTION_UP.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        /**
         * Clears all three swipe flags so that no brightness, volume or seek swipe can start for
         * the rest of the gesture, and hides their overlays. It is called at pinch start and on
         * every scale step.
         */
        private void resetSwipeState() {
            // Reset swipe-related flags
            isBrightnessSwiping = false;
            isVolumeSwiping = false;
            isHorizontalSwipe = false;
            // Hide UI elements
            brightnessIcon.setVisibility(View.GONE);
            brightnessSeekBar.setVisibility(View.GONE);
            volumeIcon.setVisibility(View.GONE);
            volumeSeekBar.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.GONE);
            forwardText.setVisibility(View.GONE);
        }
    }

    // GestureListener class to handle touch events
    public static class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true; // Allow the gesture to continue
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        /**
         * The detector calls this only after the double-tap timeout passes without a second tap.
         * While locked the bars stay as they are, but an open equalizer panel still closes.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            if (!isLocked) {
                toggleControls();
            }

            if (equalizerView.getVisibility() == View.VISIBLE) {
                equalizerView.setVisibility(View.GONE);
            }

            return super.onSingleTapConfirmed(motionEvent);
        }

        /**
         * A double tap is consumed and does nothing, and the detector reports neither of its taps
         * to onSingleTapConfirmed.
         */
        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return true; // Allow the gesture to continue
        }
    }


    /**
     * Builds the playlist and looks up every view. It then creates the player with the activity as
     * all its listeners, and after that the Equalizer on the player's audio session, which needs
     * the player to exist first. Playback does not start here: surfaceCreated sets the data source
     * once the holder callback registered below reports a surface. The button and bar listeners
     * are attached last, after the views they use are found.
     */
    @SuppressLint({"SourceLockedOrientationActivity", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appHelper = new AppHelper(getApplicationContext());
        appHelper.init();

        isLocked = false;
        this.playlist = new ArrayList<>();
        loadingProgress = findViewById(R.id.pb_video_loading);

        // A missing "position" key reads as 0. An intent with no extras at all makes getExtras()
        // return null, and this line throws.
        currentIndex = getIntent().getExtras().getInt("position");

        sourceType = getIntent().getExtras().getString("type");
        // Source types match case-insensitively. A null or unknown type leaves the playlist empty.
        // "list" holds colon-separated indices such as "0:3:5", into "data" for "file_selected".
        if (sourceType != null) {
            if (sourceType.equalsIgnoreCase("folder")) {
                this.groupId = getIntent().getExtras().getString("group");
                // The folder source reads its list under "Data" with a capital D, while the other
                // sources read "data". The unchecked cast accepts whatever list was put there.
                playlist = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("Data");
            } else if (this.sourceType.equalsIgnoreCase("file_selected")) {
                this.selectedList = getIntent().getExtras().getString("list");
                this.playlist = (ArrayList) getIntent().getSerializableExtra("data");
                // Example: "list" "0:2" over a passed list [A, B, C] gives [A, C]. The order
                // follows the string, and "1:1" adds B twice. A non-numeric or out-of-range entry
                // throws here, outside any catch.
                for (String index : this.selectedList.split(":")) {
                    this.selectedItems.add(this.playlist.get(Integer.parseInt(index)));
                }
                // selectedItems holds its own references, so clearing the passed list leaves the
                // selection intact.
                this.playlist.clear();
                playlist = this.selectedItems;
            } else if (this.sourceType.equalsIgnoreCase("group_file_selected")) {
                this.selectedList = getIntent().getExtras().getString("list");
                String folderIndex = getIntent().getExtras().getString("pos");
                for (String videoIndex : this.selectedList.split(":")) {
                    // "pos" picks the folder and each "list" entry picks a video inside it. Both
                    // are parsed from text for every entry.
                    this.selectedItems.add(media.VideoStore.folders.get(Integer.parseInt(folderIndex)).videos.get(Integer.parseInt(videoIndex)));
                }
                this.playlist.clear();
                playlist = this.selectedItems;
            } else if (this.sourceType.equalsIgnoreCase("file")) {
                // Copies every item of the passed list in order, so the whole list plays, starting
                // at "position".
                ArrayList<VideoItem> data = (ArrayList) getIntent().getSerializableExtra("data");
                for (int i = 0; i < data.size(); i++) {
                    this.selectedItems.add(data.get(i));
                }
                this.playlist.clear();
                playlist = this.selectedItems;
            } else if (this.sourceType.equalsIgnoreCase("lastplay")) {
                this.groupId = getIntent().getExtras().getString("group");
                // playlist becomes the folder's own videos list rather than a copy. A "group" that
                // is not a number throws NumberFormatException.
                playlist = media.VideoStore.folders.get(Integer.parseInt(this.groupId)).videos;
            } else if (this.sourceType.equalsIgnoreCase("URL")) {
                String videoUrl = getIntent().getStringExtra("VURL");
                VideoItem newItem = new VideoItem();
                // The title falls back to the URL itself. The loading spinner stays visible until
                // onPrepared hides it for this source.
                newItem.path = videoUrl;
                newItem.title = videoUrl;
                playlist = new ArrayList<>();
                playlist.add(newItem);
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        currentActivity = this;

        // Initialize surface view and its holder
        surfaceView = findViewById(R.id.rsf_surface_view);
        // The holder's callbacks drive loading: surfaceCreated binds the player to the surface and
        // prepares the current item. setType has no effect from API level 11 on, where the type is
        // chosen automatically.
        this.surfaceHolder = surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.surfaceHolder.addCallback(this);

        // Initialize forward layout and text
        forwardLayout = findViewById(R.id.rl_forward);
        forwardText = findViewById(R.id.tv_forward);
        forwardText.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);

        playButton = findViewById(R.id.iv_play);
        adContainer = findViewById(R.id.fl_native_ads);
        rotateButton = findViewById(R.id.iv_rotate_screen);

        progressSeekBar = findViewById(R.id.progress);
        playProgressSeekBar = findViewById(R.id.sb_play_progress);
        currentTimeMainText = findViewById(R.id.tv_current_time_main);
        totalTimeMainText = findViewById(R.id.tv_total_time_main);
        currentTimeText = findViewById(R.id.tv_current_time);
        totalTimeText = findViewById(R.id.tv_total_time);

        bottomControls = findViewById(R.id.ll_bottom_control_view);

        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back);

        parentView = findViewById(R.id.fl_parent_view);
        topContainer = findViewById(R.id.rl_top_container);
        lockButton = findViewById(R.id.iv_lock_view);
        unlockButton = findViewById(R.id.iv_unlock);
        transparentView = findViewById(R.id.rl_transparent_view);
        previousButton = findViewById(R.id.iv_prev);
        nextButton = findViewById(R.id.iv_next);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Both detectors are fed only from onTouchEvent, so they see only the touches that no view
        // consumed.
        this.scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());

        // Get screen dimensions
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        rotateLayout = findViewById(R.id.ll_rotate_screen);
        previousLayout = findViewById(R.id.ll_previous_view);
        LinearLayout generateLayout = findViewById(R.id.ll_play_view);
        nextLayout = findViewById(R.id.ll_next_view);
        scaleLayout = findViewById(R.id.ll_scale_view);
        equalizerButtonLayout = findViewById(R.id.ll_equalizer);
        equalizerView = findViewById(R.id.ll_equilizer_view);

        zoomText = findViewById(R.id.tv_zoom_value);
        zoomText.setVisibility(View.GONE);

        previousButton.setEnabled(true);
        nextButton.setEnabled(true);

        previousButton.setImageResource(R.drawable.ic_prev);
        nextButton.setImageResource(R.drawable.ic_next);

        mainView = findViewById(R.id.main_view);

        brightnessIcon = findViewById(R.id.iv_brightness);
        brightnessSeekBar = findViewById(R.id.sb_brightness);

        // Without thumbs and with 5 px padding these bars act as thin indicators, and the player
        // and the gestures set their values.
        progressSeekBar.setThumb(null);
        progressSeekBar.setPadding(5, 5, 5, 5);
        brightnessSeekBar.setThumb(null);
        brightnessSeekBar.setPadding(5, 5, 5, 5);
        playProgressSeekBar.setThumb(null);
        playProgressSeekBar.setPadding(5, 5, 5, 5);

        volumeIcon = findViewById(R.id.iv_volume);
        volumeSeekBar = findViewById(R.id.sb_volume);

        volumeSeekBar.setThumb(null);
        volumeSeekBar.setPadding(5, 5, 5, 5);

        equalizerBand1 = findViewById(R.id.vsb_equ_band1);
        equalizerBand2 = findViewById(R.id.vsb_equ_band2);
        equalizerBand3 = findViewById(R.id.vsb_equ_band3);
        equalizerBand4 = findViewById(R.id.vsb_equ_band4);
        equalizerBand5 = findViewById(R.id.vsb_equ_band5);

        // Created here without a data source. surfaceCreated supplies one once the display surface
        // exists.
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);

        bandLevels = new int[5];

        try {
            // Priority 0 on the player's session. If creation throws, equalizer stays null: the
            // band bars keep their layout values and onProgressChanged returns early.
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        } catch (Exception ignored) {
        }

        if (equalizer != null) {
            equalizer.setEnabled(true);
            // The band count is not stored, and the bars below address bands 0 to 4.
            equalizer.getNumberOfBands();

            minBandLevel = equalizer.getBandLevelRange()[0];
            maxBandLevel = equalizer.getBandLevelRange()[1];

            // Set initial levels for each equalizer band
            equalizerBand1.setMax(maxBandLevel - minBandLevel);
            equalizerBand1.setProgress(equalizer.getBandLevel((short) 0) - minBandLevel);
            equalizerBand2.setMax(maxBandLevel - minBandLevel);
            equalizerBand2.setProgress(equalizer.getBandLevel((short) 1) - minBandLevel);
            equalizerBand3.setMax(maxBandLevel - minBandLevel);
            equalizerBand3.setProgress(equalizer.getBandLevel((short) 2) - minBandLevel);
            equalizerBand4.setMax(maxBandLevel - minBandLevel);
            equalizerBand4.setProgress(equalizer.getBandLevel((short) 3) - minBandLevel);
            equalizerBand5.setMax(maxBandLevel - minBandLevel);
            equalizerBand5.setProgress(equalizer.getBandLevel((short) 4) - minBandLevel);
        }

        // Set listeners for each equalizer band
        equalizerBand1.setOnSeekBarChangeListener(this);
        equalizerBand2.setOnSeekBarChangeListener(this);
        equalizerBand3.setOnSeekBarChangeListener(this);
        equalizerBand4.setOnSeekBarChangeListener(this);
        equalizerBand5.setOnSeekBarChangeListener(this);

        equalizerSpinner = findViewById(R.id.spinner_equ);

        // Initialize ArrayAdapter with custom layouts
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, equalizerPresetNames);
        adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        equalizerSpinner.setAdapter(adapter);

        equalizerSpinner.setOnItemSelectedListener(new EqualizerPresetSelectedListener(this));

        ratioButton = findViewById(R.id.iv_ratio);

        // Schedule
        this.scheduler = Executors.newScheduledThreadPool(1);
        // The first run comes 200 ms after scheduling, then each run comes 1000 ms after the
        // previous one ends, because the delay is fixed rather than the rate.
        this.scheduler.scheduleWithFixedDelay(new ProgressUpdateTask(this), 200, 1000, TimeUnit.MILLISECONDS);

        // Change System Status Bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        }

        // hide all view
        bottomControls.setVisibility(View.INVISIBLE);
        topContainer.setVisibility(View.INVISIBLE);

        hideControlsRunnable = new HideControlsTask();

        // With isLocked false, this makes both bars visible again at once and slides the top bar
        // in, so the INVISIBLE calls above do not last. It also cancels any pending hide.
        updateLockState(isLocked);

        lockButton.setOnClickListener(new LockClickListener(this));

        unlockButton.setOnClickListener(new UnlockClickListener(this));

        progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));

        // Set click listener for rotate layout
        rotateLayout.setOnClickListener(new RotateClickListener(this));

        backButton.setOnClickListener(new BackClickListener(this));

        nextLayout.setOnClickListener(new NextClickListener(this));

        // Set click listener for previous layout
        previousLayout.setOnClickListener(new PreviousClickListener(this));

        playButton.setOnClickListener(new PlayPauseClickListener(this));

        // Set click listener for scale layout
        scaleLayout.setOnClickListener(new ScaleClickListener(this));

        // Set click listener for equalizer button layout
        equalizerButtonLayout.setOnClickListener(new EqualizerClickListener(this));

        bottomControls.setOnTouchListener(new BottomControlsTouchListener(this));

        // Set touch listener for main view
        mainView.setOnTouchListener(new MainViewTouchListener(this));

    }

    /**
     * Activity.onTouchEvent receives only touches that no view consumed. Both detectors see every
     * event first, then the switch handles swipes, and every path returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        float currentXPosition = motionEvent.getX(); // Current touch X position
        float currentYPosition = motionEvent.getY(); // Current touch Y position

        scaleDetector.onTouchEvent(motionEvent);

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                // Reset control visibility and state flags
                isBrightnessSwiping = true;
                isVolumeSwiping = true;
                isHorizontalSwipe = true;
                zoomText.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeekBar.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                // Any movement since ACTION_DOWN means this was not a tap
                if (Math.abs(currentXPosition - downX) > 0 || Math.abs(currentYPosition - downY) > 0) {
                    this.isTap = false;
                }

                this.lastX = 0;
                this.lastY = 0;
                downX = 0;

                // Both outcomes return true, and either way the flag is back to true for the next
                // touch.
                if (this.isTap) {
                    return true;
                }

                this.isTap = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // These are per-event steps from the previous point, not distances from the down
                // point, so the length of each step sets how far brightness, volume or position
                // move.
                float deltaY = currentYPosition - this.lastY;
                float deltaX = currentXPosition - this.lastX;

                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);

                // With both steps nonzero, a step counts as vertical when it moves more in y than
                // in x: dx 3 with dy 8 goes to brightness or volume, and dx 8 with dy 3 goes to
                // seeking.
                if (absDeltaX > 0 && absDeltaY > 0 ? absDeltaX < absDeltaY : absDeltaX < 0 && absDeltaY > 0) {
                    // Brightness applies only on the left half, judged against the screenWidth
                    // read in onCreate. A vertical step on the right goes to volume only while
                    // that mode is still allowed.
                    if (currentXPosition < screenWidth / 2 && isBrightnessSwiping) {
                        // Every swipe mode first hides both control bars if either is showing.
                        if (bottomControls.getVisibility() == View.VISIBLE || topContainer.getVisibility() == View.VISIBLE) {
                            updatePlayPauseIcon();
                            bottomControls.setVisibility(View.INVISIBLE);
                            topContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.VISIBLE);
                        brightnessSeekBar.setVisibility(View.VISIBLE);
                        volumeIcon.setVisibility(View.GONE);
                        volumeSeekBar.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        isBrightnessSwiping = true;
                        isVolumeSwiping = false;
                        isHorizontalSwipe = false;
                        // Screen y grows downward, so deltaY > 0 is a downward move and dims the
                        // screen. Each move event changes brightness by 10 whatever its length.
                        // The bounds keep it within 1 to 255, so 15 goes to 5 but 5 does not go to
                        // -5.
                        if (deltaY > 0) {
                            int newBrightness = getScreenBrightness() - 10;
                            if (newBrightness > 0) {
                                setScreenBrightness(currentActivity.getWindow(), newBrightness);
                            }
                        } else if (deltaY < 0) {
                            int newBrightness = getScreenBrightness() + 10;
                            if (newBrightness <= 255) {
                                setScreenBrightness(currentActivity.getWindow(), newBrightness);
                            }
                        }
                    } else if (isVolumeSwiping) {
                        if (bottomControls.getVisibility() == View.VISIBLE || topContainer.getVisibility() == View.VISIBLE) {
                            updatePlayPauseIcon();
                            bottomControls.setVisibility(View.INVISIBLE);
                            topContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.VISIBLE);
                        volumeSeekBar.setVisibility(View.VISIBLE);
                        brightnessIcon.setVisibility(View.GONE);
                        brightnessSeekBar.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);

                        isBrightnessSwiping = false;
                        isVolumeSwiping = true;
                        isHorizontalSwipe = false;

                        // A downward step lowers the volume and an upward step raises it, by an
                        // amount scaled from the step length.
                        if (deltaY > 0) {
                            decreaseVolume(absDeltaY);
                        } else if (deltaY < 0) {
                            increaseVolume(absDeltaY);
                        }
                    }

                } else if (isHorizontalSwipe) {
                    if (bottomControls.getVisibility() == View.VISIBLE || topContainer.getVisibility() == View.VISIBLE) {
                        updatePlayPauseIcon();
                        bottomControls.setVisibility(View.INVISIBLE);
                        topContainer.setVisibility(View.INVISIBLE);
                    }
                    zoomText.setVisibility(View.GONE);
                    brightnessIcon.setVisibility(View.GONE);
                    brightnessSeekBar.setVisibility(View.GONE);
                    volumeIcon.setVisibility(View.GONE);
                    volumeSeekBar.setVisibility(View.GONE);
                    forwardLayout.setVisibility(View.VISIBLE);
                    forwardText.setVisibility(View.VISIBLE);
                    isBrightnessSwiping = false;
                    isVolumeSwiping = false;
                    isHorizontalSwipe = true;
                    // A rightward step seeks forward and a leftward one seeks back, each by half
                    // the step length in pixels times 100 ms.
                    if (deltaX > 0) {
                        fastForward(absDeltaX);
                    } else if (deltaX < 0) {
                        rewind(absDeltaX);
                    }
                }

                // Update previous X and Y positions
                this.lastX = currentXPosition;
                this.lastY = currentYPosition;

                break;
            case MotionEvent.ACTION_DOWN:
                // Set initial touch position
                this.lastX = currentXPosition;
                this.lastY = currentYPosition;
                this.downX = (int) currentXPosition;
                this.downY = (int) currentYPosition;
                break;

            // Other actions, such as ACTION_CANCEL, return without restoring the swipe flags or
            // hiding the overlays.
            default:
                // Return true if any other touch event occurs
                return true;
        }
        return true;
    }

    /**
     * Runs each time the surface is created, and finishes the activity if the player has been
     * released. Otherwise it binds the player to the surface and prepares the current item
     * synchronously, and playback then starts in onPrepared, which the player calls once
     * preparation completes. Any failure opens the error dialog, which moves on to the next item.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
            this.surfaceHolder = surfaceHolder;

            // URL items skip the title and the resume check and are always prepared from the
            // start.
            if (sourceType.equalsIgnoreCase("URL")) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    showErrorDialog();
                }
            } else {
                try {
                    titleText.setText(playlist.get(currentIndex).title);
                    // The field holds the surface view's own LayoutParams, so the pinch handler's
                    // width and height edits land on the live view.
                    surfaceLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                    // When this preference is "0", the saved position for this index is compared
                    // field by field with the saved total. Equal hour, minute and second means
                    // there is nothing to resume, so the item reloads from the start. Any
                    // difference, such as 0:12:30 saved against a 0:45:10 total, opens the resume
                    // dialog. Any other preference value reloads without asking.
                    if (prefs.PrefUtils.getString(getApplicationContext(), "SHOW_RESUME1").equals("0")) {
                        if (prefs.PrefUtils.getInt(getApplicationContext(), "hour" + currentIndex) == prefs.PrefUtils.getInt(getApplicationContext(), "total_hour" + currentIndex) && prefs.PrefUtils.getInt(getApplicationContext(), "second" + currentIndex) == prefs.PrefUtils.getInt(getApplicationContext(), "total_second" + currentIndex) && prefs.PrefUtils.getInt(getApplicationContext(), "minute" + currentIndex) == prefs.PrefUtils.getInt(getApplicationContext(), "total_minute" + currentIndex)) {
                            try {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                                mediaPlayer.prepare();
                            } catch (Exception e2) {
                                showErrorDialog();
                            }
                            new Thread(this).start();
                        } else {
                            showResumeDialog();
                        }
                    } else {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                        mediaPlayer.prepare();
                    }

                    updatePlayPauseIcon();
                } catch (Exception e) {
                    showErrorDialog();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Integer division splits the milliseconds. 3725000 gives 1 hour, 2 minutes and 5 seconds,
     * shown as "1:02:05", while 65000 has no hours and shows "01:05". Digits follow the default
     * locale.
     */
    public static String formatTime(int timeInMillis) {
        // Calculate seconds, minutes, and hours from milliseconds
        int seconds = (timeInMillis / 1000) % 60;
        int minutes = (timeInMillis / (1000 * 60)) % 60;
        int hours = (timeInMillis / (1000 * 60 * 60));

        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Format based on hours, minutes, seconds
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Hides the bars when both are visible and shows them otherwise, so a single visible bar leads
     * to showing both. Showing also schedules the hide after 3000 ms, removing any earlier post so
     * the timer restarts. The top bar slides by its own height over 500 ms, and setFillAfter keeps
     * it at the end position.
     */
    public static void toggleControls() {
        if ((bottomControls.getVisibility() == View.VISIBLE) && (topContainer.getVisibility() == View.VISIBLE)) {
            updatePlayPauseIcon();

            // Hide controls
            bottomControls.setVisibility(View.GONE);
            TranslateAnimation hideTopAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -topContainer.getHeight());
            hideTopAnimation.setDuration(500);
            hideTopAnimation.setFillAfter(true);
            topContainer.startAnimation(hideTopAnimation);
            topContainer.setVisibility(View.INVISIBLE);
        } else {
            updatePlayPauseIcon();
            playButton.setVisibility(View.VISIBLE);

            // Show controls
            bottomControls.setVisibility(View.VISIBLE);
            TranslateAnimation showTopAnimation = new TranslateAnimation(0.0f, 0.0f, -topContainer.getHeight(), 0.0f);
            showTopAnimation.setDuration(500);
            showTopAnimation.setFillAfter(true);
            topContainer.startAnimation(showTopAnimation);
            topContainer.setVisibility(View.VISIBLE);

            // Start countdown to hide controls
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 3000);
        }
    }

    /**
     * Sets the play button's image to match the player state. adContainer is shown only while the
     * player is not playing.
     */
    public static void updatePlayPauseIcon() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            adContainer.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.pause);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * The cast happens before the halving, and integer division follows: a 12.5 px step gives 1250
     * / 2 = 625 ms back. The bar and forwardText show the target at once, before the seek
     * finishes.
     */
    public void rewind(float deltaX) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // Calculate the new time for rewinding
            int newTime = currentPosition - (int) (deltaX * 100) / 2;
            forwardText.setText(formatTime(newTime));
            playProgressSeekBar.setProgress(newTime);
            mediaPlayer.seekTo(newTime);
        }
    }

    /**
     * Set from the "type" extra in onCreate and compared case-insensitively in surfaceCreated and
     * onPrepared.
     */
    public String sourceType;
    /**
     * Shown only for the URL source and hidden in onPrepared.
     */
    public ProgressBar loadingProgress;

    /**
     * The OK button or a cancel moves to the next item and, while one is left, reloads the player
     * on the same surface.
     */
    public void showErrorDialog() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            // The title uses currentIndex, so the index must point at an item when this runs. Any
            // exception while building or showing the dialog is swallowed, and then no dialog
            // appears.
            alertDialogBuilder.setTitle(playlist.get(currentIndex).title);
            alertDialogBuilder.setMessage("This video can't play!");

            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Example: with 3 items and item 2 failing, the index becomes 3, which is
                        // not below 3, so nothing reloads and only the bars reset.
                        currentIndex += 1;
                        if (currentIndex < playlist.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } catch (IndexOutOfBoundsException e2) {

                    }
                    surfaceView.requestFocus();
                    progressSeekBar.setProgress(0);
                    playProgressSeekBar.setProgress(0);
                    // The maxima come from whatever item the player now holds, in milliseconds,
                    // matching the positions messageHandler sets.
                    progressSeekBar.setMax(mediaPlayer.getDuration());
                    playProgressSeekBar.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity.this).start();
                    updatePlayPauseIcon();
                }
            });

            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    try {
                        // Cancelling takes the same steps as OK.
                        currentIndex += 1;
                        if (currentIndex < playlist.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    progressSeekBar.setProgress(0);
                    playProgressSeekBar.setProgress(0);
                    progressSeekBar.setMax(mediaPlayer.getDuration());
                    playProgressSeekBar.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity.this).start();
                    updatePlayPauseIcon();
                }
            });

            alertDialogBuilder.show();
        } catch (Exception e) {
        }

    }

    /**
     * A landscape video follows the device only between buckets 3 and 4, and a portrait video
     * only between 1 and 2. Any other bucket leaves the current request unchanged.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public final void applyOrientation(int newOrientation) {
        if ((!this.isLandscapeVideo || (newOrientation != 3 && newOrientation != 4)) && (this.isLandscapeVideo || (newOrientation != 1 && newOrientation != 2))) {
            return;
        }
        // Sensor-based requests let the screen flip between the two landscape directions or the
        // two portrait directions. The buckets come from onResume: 1 is near 0 degrees, 4 near 90,
        // 2 near 180 and 3 near 270.
        if (this.isLandscapeVideo) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public void fastForward(float deltaX) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // Calculate the seeking time based on deltaX and reduced sensitivity
            int seekTime = currentPosition + (int) (deltaX * 100) / 2;
            forwardText.setText(formatTime(seekTime));
            playProgressSeekBar.setProgress(seekTime);
            mediaPlayer.seekTo(seekTime);
        }
    }

    /**
     * Reads the system brightness, 0 to 255, with 0 when unset. It also copies the value into
     * brightnessSeekBar, so the bar follows every read.
     */
    public int getScreenBrightness() {
        brightnessSeekBar.setProgress(Settings.System.getInt(getContentResolver(), "screen_brightness", 0));
        return Settings.System.getInt(getContentResolver(), "screen_brightness", 0);
    }

    /**
     * The parameter shadows the static field, and the field itself is not changed here. Locking
     * shows the unlock button and transparentView, hides the bottom bar and slides the top bar up,
     * and unlocking reverses that. Either way the pending auto-hide is cancelled.
     */
    public final void updateLockState(boolean isLocked) {
        int visibility = View.VISIBLE;
        int transparentVisibility;
        TranslateAnimation animation;

        if (isLocked) {
            unlockButton.setVisibility(View.VISIBLE);
            transparentVisibility = View.VISIBLE;
            updatePlayPauseIcon();
            bottomControls.setVisibility(View.INVISIBLE);
            // Before the first layout getHeight returns 0, so the slide moves nothing, as on the
            // call from onCreate.
            animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -topContainer.getHeight());
            visibility = View.INVISIBLE;
        } else {
            transparentVisibility = View.GONE;
            unlockButton.setVisibility(View.GONE);
            updatePlayPauseIcon();
            playButton.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            animation = new TranslateAnimation(0.0f, 0.0f, -topContainer.getHeight(), 0.0f);
        }

        transparentView.setVisibility(transparentVisibility);
        animation.setDuration(500);
        animation.setFillAfter(true);
        topContainer.startAnimation(animation);
        topContainer.setVisibility(visibility);

        handler.removeCallbacks(hideControlsRunnable);
    }

    /**
     * Saves only while the player is playing, so a paused or released player leaves the stored
     * values as they were. The keys end with index, so each playlist position keeps its own
     * record. For example, 3725000 ms stores hour 1, minute 2 and second 5, and "duration" keeps
     * the raw milliseconds for the resume seek.
     */
    public void saveProgress(int index) {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int totalDuration = mediaPlayer.getDuration();
                int currentPosition = mediaPlayer.getCurrentPosition();
                int totalHours = totalDuration / 3600000;
                int totalMinutes = (totalDuration % 3600000) / 60000;
                int totalSeconds = (totalDuration % 60000) / 1000;
                int currentHours = currentPosition / 3600000;
                int currentMinutes = (currentPosition % 3600000) / 60000;
                int currentSeconds = (currentPosition % 60000) / 1000;

                if (totalHours > 0) {
                    // Prints the same split as text to standard output.
                    System.out.print(" 1 = " + index + String.format("%02d:%02d:%02d/%02d:%02d:%02d", currentHours, currentMinutes, currentSeconds, totalHours, totalMinutes, totalSeconds));
                } else {
                    System.out.print(" 1 = " + index + String.format("%02d:%02d/%02d:%02d", currentMinutes, currentSeconds, totalMinutes, totalSeconds));
                }
                try {
                    prefs.PrefUtils.putInt(getApplicationContext(), "hour" + index, currentHours);
                    prefs.PrefUtils.putInt(getApplicationContext(), "minute" + index, currentMinutes);
                    prefs.PrefUtils.putInt(getApplicationContext(), "second" + index, currentSeconds);
                    prefs.PrefUtils.putInt(getApplicationContext(), "total_hour" + index, totalHours);
                    prefs.PrefUtils.putInt(getApplicationContext(), "total_minute" + index, totalMinutes);
                    prefs.PrefUtils.putInt(getApplicationContext(), "total_second" + index, totalSeconds);
                    prefs.PrefUtils.putInt(getApplicationContext(), "duration" + index, mediaPlayer.getCurrentPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Writes the system setting and also this window's brightness override, as a fraction: 128
     * becomes about 0.502. Writing system settings needs the WRITE_SETTINGS permission.
     */
    public void setScreenBrightness(Window window, int brightness) {
        Settings.System.putInt(getContentResolver(), "screen_brightness", brightness);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = ((float) brightness) / 255.0f;
        window.setAttributes(layoutParams);
        brightnessSeekBar.setProgress(Settings.System.getInt(getContentResolver(), "screen_brightness", 0));
    }

    /**
     * setCancelable(false) means back and outside taps do not cancel the dialog, so the cancel
     * listener runs only on an explicit cancel. Both buttons reload the current item on the same
     * surface and differ only in the starting position.
     */
    public final void showResumeDialog() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle(playlist.get(currentIndex).title);
            // Start over resets the bars to 0, and playback begins from the start in onPrepared.
            alertDialogBuilder.setPositiveButton(R.string.start_over, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                        mediaPlayer.setDisplay(surfaceHolder);
                        mediaPlayer.prepare();
                    } catch (IOException e1) {
                        showErrorDialog();
                        e1.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    progressSeekBar.setProgress(0);
                    playProgressSeekBar.setProgress(0);
                    progressSeekBar.setMax(mediaPlayer.getDuration());
                    playProgressSeekBar.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity.this).start();
                    updatePlayPauseIcon();
                }
            });
            // Resume prepares the item, seeks to the stored "duration" value for this index and
            // shows that value on both bars. An IOException opens the error dialog instead.
            alertDialogBuilder.setNegativeButton(R.string.resume, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                        surfaceView.requestFocus();
                        progressSeekBar.setProgress(prefs.PrefUtils.getInt(getApplicationContext(), "duration" + currentIndex));
                        playProgressSeekBar.setProgress(prefs.PrefUtils.getInt(getApplicationContext(), "duration" + currentIndex));
                        mediaPlayer.seekTo(prefs.PrefUtils.getInt(getApplicationContext(), "duration" + currentIndex));
                        progressSeekBar.setMax(mediaPlayer.getDuration());
                        playProgressSeekBar.setMax(mediaPlayer.getDuration());
                        new Thread(VideoPlayActivity.this).start();
                        updatePlayPauseIcon();
                    } catch (IOException e1) {
                        showErrorDialog();
                        e1.printStackTrace();
                    }
                }
            });
            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });

            alertDialogBuilder.show();
        } catch (Exception e) {
        }
    }

    /**
     * The step scales with the swipe length relative to screen height, three full volume ranges
     * per screen height. Example: with max 15 and height 2000, a 50 px step gives (50 / 2000) * 15
     * * 3 = 1.125, truncated to 1, and steps under about 44 px change nothing. Flag 0 changes the
     * stream without showing the system volume panel.
     */
    public final void decreaseVolume(float distance) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Calculate the volume adjustment based on the distance moved
        int volumeAdjustment = (int) ((distance / screenHeight) * maxVolume * 3);
        // Ensure that the volume does not go below 0
        int newVolume = Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - volumeAdjustment, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

        volumeIcon.setImageResource(newVolume == 0 ? R.drawable.volume_off : R.drawable.ic_volume_on);
        volumeSeekBar.setProgress(newVolume);
        // The player's own volume is set to the same ratio, with 7 of 15 giving about 0.47, on top
        // of the stream volume.
        mediaPlayer.setVolume((float) newVolume / maxVolume, (float) newVolume / maxVolume);
    }

    /**
     * Mirrors decreaseVolume, capped at the stream maximum instead of at 0.
     */
    public final void increaseVolume(float distance) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Calculate the volume adjustment based on the distance moved
        int volumeAdjustment = (int) ((distance / screenHeight) * maxVolume * 3);
        // Ensure that the volume does not exceed the maximum
        int newVolume = Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + volumeAdjustment, maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

        volumeSeekBar.setProgress(newVolume);
        volumeIcon.setImageResource(newVolume == 0 ? R.drawable.volume_off : R.drawable.ic_volume_on);
        mediaPlayer.setVolume((float) newVolume / maxVolume, (float) newVolume / maxVolume);
    }

    /**
     * Progress is saved before the player is released, because saveProgress reads from it.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onBackPressed() {
        // RESULT_OK goes back to the caller, and portrait and non-fullscreen are requested before
        // the activity closes.
        setResult(RESULT_OK);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        saveProgress(currentIndex);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    /**
     * Advances to the next item unless the list is exhausted or VideoStore.stopAfterCurrent is
     * set. The index is already incremented, so the finished item is currentIndex - 1.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Example: with 3 items, finishing index 2 raises the index to 3, which is not below 3, so
        // the activity saves and finishes. Otherwise the next item is prepared synchronously and
        // started here.
        currentIndex += 1;
        if (playlist.size() > currentIndex && !media.VideoStore.stopAfterCurrent) {
            try {
                saveProgress(currentIndex - 1);
                mp.reset();
                mp.setDataSource(playlist.get(currentIndex).path);
                mp.prepare();
                mp.start();
                titleText.setText(playlist.get(currentIndex).title);
                surfaceView.requestFocus();
                progressSeekBar.setProgress(0);
                progressSeekBar.setMax(mp.getDuration());
                playProgressSeekBar.setProgress(0);
                playProgressSeekBar.setMax(mp.getDuration());
                titleText.setText(playlist.get(currentIndex).title);
                new Thread(this).start();
            } catch (Exception e) {
                // A failure to load the next item opens the error dialog, which moves on once
                // more.
                showErrorDialog();
            }

        } else {
            try {
                saveProgress(currentIndex - 1);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Shutdown stops further runs of the progress task. The player may already be null after
        // onBackPressed.
        this.scheduler.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false makes the player call onCompletion next, so a playback error advances
        // through the list just as a finished item does.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false leaves every info event unhandled.
        return false;
    }

    @Override
    public void onPause() {
        // Pauses playback and records the current item's title, bucket, index, group and path.
        // When currentIndex has run one past the end, the previous item is recorded instead. An
        // empty list then asks for index -1, and the catch absorbs that.
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (this.playlist != null) {
            try {
                if (this.playlist.size() > currentIndex) {
                    prefs.PrefUtils.putString(getApplicationContext(), "last_played_video", this.playlist.get(currentIndex).title);
                    prefs.PrefUtils.putString(getApplicationContext(), "last_bucket", this.playlist.get(currentIndex).bucket);
                    // The item's bucket itself serves as a key, holding the last title played from
                    // it.
                    prefs.PrefUtils.putString(getApplicationContext(), this.playlist.get(currentIndex).bucket, this.playlist.get(currentIndex).title);
                    prefs.PrefUtils.putString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex));
                    prefs.PrefUtils.putString(getApplicationContext(), "LAST_GROUP_POSITON1", String.valueOf(this.groupId));
                    prefs.PrefUtils.putString(getApplicationContext(), "LAST_VIDEO_PATH1", this.playlist.get(currentIndex).path);
                } else {
                    prefs.PrefUtils.putString(getApplicationContext(), "last_played_video", this.playlist.get(currentIndex - 1).title);
                    prefs.PrefUtils.putString(getApplicationContext(), "last_bucket", this.playlist.get(currentIndex - 1).bucket);
                    prefs.PrefUtils.putString(getApplicationContext(), this.playlist.get(currentIndex - 1).bucket, this.playlist.get(currentIndex - 1).title);
                    prefs.PrefUtils.putString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex - 1));
                    prefs.PrefUtils.putString(getApplicationContext(), "LAST_GROUP_POSITON1", this.groupId);
                    prefs.PrefUtils.putString(getApplicationContext(), "LAST_VIDEO_PATH1", this.playlist.get(currentIndex - 1).path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    /**
     * Both progress bars take the duration in milliseconds as their maximum, so positions can be
     * set on them directly.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onPrepared(MediaPlayer mp) {
        progressSeekBar.setMax(mp.getDuration());
        playProgressSeekBar.setMax(mp.getDuration());

        // mp is the player this activity listens to, so this normally reassigns the same instance.
        mediaPlayer = mp;

        if (sourceType.equalsIgnoreCase("URL")) {
            loadingProgress.setVisibility(View.GONE);
        }

        surfaceView.requestFocus();
        // Every load path relies on this call to begin playback, and onCompletion also starts its
        // next item itself.
        mp.start();
    }

    /**
     * Attached only to the five band bars. fromUser is ignored, so changes made in code also reach
     * the equalizer. Example: a minimum of -1500 and progress 2000 give level 500.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (equalizer == null) {
            return;
        }
        int bandLevel = minBandLevel + progress;
        switch (seekBar.getId()) {
            case R.id.vsb_equ_band1:
                equalizer.setBandLevel((short) 0, (short) bandLevel);
                return;
            case R.id.vsb_equ_band2:
                equalizer.setBandLevel((short) 1, (short) bandLevel);
                return;
            case R.id.vsb_equ_band3:
                equalizer.setBandLevel((short) 2, (short) bandLevel);
                return;
            case R.id.vsb_equ_band4:
                equalizer.setBandLevel((short) 3, (short) bandLevel);
                return;
            case R.id.vsb_equ_band5:
                equalizer.setBandLevel((short) 4, (short) bandLevel);
                return;
            default:
        }
    }

    @Override
    public void onResume() {
        // Looks up the surface and holder again and registers the callback again before the
        // surface comes back.
        surfaceView = findViewById(R.id.rsf_surface_view);
        this.surfaceHolder = surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.surfaceHolder.addCallback(this);

        // The orientation listener is set up only while unlocked and only when the "AUTO_ROTATED1"
        // preference is "0".
        if (!isLocked && prefs.PrefUtils.getString(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
            if (this.orientationListener == null) {
                this.orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                    public void onOrientationChanged(int orientation) {
                        int previousOrientation = lastOrientation;
                        // Buckets: 315 to 44 degrees is 1, 225 to 314 is 3, 135 to 224 is 2 and 45
                        // to 134 is 4, so 270 gives 3. The unknown reading -1, reported when the
                        // device lies flat, is below 45 and so falls into bucket 1.
                        if (orientation >= 315 || orientation < 45) {
                            if (lastOrientation != 1) {
                                lastOrientation = 1;
                            }
                        } else if (orientation >= 225) {
                            if (lastOrientation != 3) {
                                lastOrientation = 3;
                            }
                        } else if (orientation >= 135) {
                            if (lastOrientation != 2) {
                                lastOrientation = 2;
                            }
                        } else {
                            if (lastOrientation != 4) {
                                lastOrientation = 4;
                            }
                        }
                        // Only a change of bucket calls applyOrientation, so repeated readings in
                        // one bucket do not repeat the request.
                        if (previousOrientation != lastOrientation) {
                            applyOrientation(lastOrientation);
                        }
                    }
                };
            }
            // With no usable sensor the listener is never enabled, and the orientation stays as
            // requested elsewhere.
            if (this.orientationListener.canDetectOrientation()) {
                this.orientationListener.enable();
            }
        }
        super.onResume();
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Width or height may be 0 while the size is unknown. Since 0 < 0 is false, that case and
     * square frames are treated as landscape.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        if (width < height) {
            isLandscapeVideo = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // Example: 1920 by 1080 is landscape and switches the rotate button's icon, while 720 by
        // 1280 is portrait. Both requests are fixed rather than sensor-based until
        // applyOrientation sees a matching tilt.
        isLandscapeVideo = true;
        rotateButton.setImageResource(R.drawable.full_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void run() {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
