/*
 * Exercises the video player screen under Robolectric, using ShadowMediaPlayer clips that each
 * last 10 s and a ShadowDeviceEqualizer that reports fixed band levels or fails on demand. Each
 * test builds the launch intent the way a calling screen does (play, lastPlay or a hand-built
 * intent). start then sets up the activity, fires the surface callbacks and idles the main looper
 * so playback begins. Time is moved on with idleFor to reach item ends and auto-hide deadlines.
 * Results are read from the activity's static views and player and from stored preferences. Static
 * flags on VideoStore and the shadow outlive each test, so setUp resets them.
 */
package cynovik.lyricsvideo.ringtone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowScaleGestureDetector;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Optional;

import cynovik.lyricsvideo.ringtone.R;
import media.VideoStore;
import model.AlbumItem;
import model.VideoItem;
import prefs.PrefUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayActivityTest.ShadowDeviceEqualizer.class)
public class VideoPlayActivityTest {

    /** A device's equalizer: 5 bands of -1500..1500 mB at levels -600, -300, 0, 300, 600, and 10 presets; none while missing. */
    @Implements(Equalizer.class)
    public static class ShadowDeviceEqualizer extends ShadowEqualizer {
        /**
         * When true, every native parameter read returns ERROR_NO_INIT, so the equalizer acts as
         * if the device has none.
         */
        static boolean missing;

        @Override
        protected int native_getParameter(int paramSize, byte[] param, int valueSize, byte[] value) {
            return missing ? AudioEffect.ERROR_NO_INIT : super.native_getParameter(paramSize, param, valueSize, value);
        }

        /**
         * Answers parameter reads with fixed values. The first int of the request is the parameter
         * id, and for band level the int at offset 4 is the band index. Other ids fall through to
         * ShadowEqualizer's defaults.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Four bytes in native order hold the two shorts of the level range, and the single
            // short of each other case.
            ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            parameter.order(ByteOrder.nativeOrder());
            switch (parameter.getInt(0)) {
                case Equalizer.PARAM_LEVEL_RANGE:
                    // The minimum is written first, then the maximum.
                    value.putShort((short) -1500).putShort((short) 1500);
                    break;
                case Equalizer.PARAM_BAND_LEVEL:
                    // Band 0 gives -600 and band 4 gives 4 * 300 - 600 = 600, so the five bands
                    // step by 300.
                    value.putShort((short) (parameter.getInt(4) * 300 - 600));
                    break;
                case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                    value.putShort((short) 10);
                    break;
                default:
                    return super.getDefaultParameter(parameter);
            }
            // Flipping sets the limit to the bytes written and rewinds, so the reader starts at
            // the first short.
            value.flip();
            return Optional.of(value);
        }
    }

    Application app;
    ActivityController<VideoPlayActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both flags are static and carry over between tests in one run, so each test starts with
        // both off.
        VideoStore.stopAfterCurrent = false;
        ShadowDeviceEqualizer.missing = false;
    }

    /** A 10 s clip in the device's Movies folder. */
    static VideoItem clip(String title) {
        VideoItem item = new VideoItem();
        item.title = title;
        item.path = "/sdcard/Movies/" + title + ".mp4";
        item.bucket = "Movies";
        // MediaInfo(10000, 0) gives the clip a 10000 ms duration and no preparation delay, which
        // is why every end-of-item case uses idleFor(10000).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        return item;
    }

    static VideoItem brokenClip(String title) {
        VideoItem item = clip(title);
        // The registered IOException is thrown when the player is given this path, so the item
        // fails before any playback.
        ShadowMediaPlayer.addException(DataSource.toDataSource(item.path), new IOException("Prepare failed.: status=0x1"));
        return item;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    VideoPlayActivity start(Intent intent) {
        controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        idle();
        // The fake holder reports no surface on its own. Calling each registered callback's
        // surfaceCreated by hand tells the activity its surface exists.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(VideoPlayActivity.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();
        return controller.get();
    }

    /** As the search list opens the player. */
    VideoPlayActivity play(int position, VideoItem... items) {
        Intent intent = new Intent(app, VideoPlayActivity.class);
        intent.putExtra("type", "file");
        intent.putExtra("data", new ArrayList<>(Arrays.asList(items)));
        intent.putExtra("pos", String.valueOf(position));
        intent.putExtra("position", position);
        return start(intent);
    }

    /** As the last-play bars open the player. */
    VideoPlayActivity lastPlay(int position, String group) {
        Intent intent = new Intent(app, VideoPlayActivity.class);
        intent.putExtra("type", "lastplay");
        intent.putExtra("position", position);
        intent.putExtra("group", group);
        return start(intent);
    }

    static DataSource playing() {
        return shadowOf(VideoPlayActivity.mediaPlayer).getDataSource();
    }

    static DataSource source(VideoItem item) {
        return DataSource.toDataSource(item.path);
    }

    static int position() {
        return VideoPlayActivity.mediaPlayer.getCurrentPosition();
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    static void swipe(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // The move is split into two steps, so the gesture sees a middle point before the final
        // one.
        touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 160, 200);
        touch(view, MotionEvent.ACTION_UP, 160, 200);
        // Letting 400 ms pass runs any tap handling the activity posts with a delay, before the
        // test checks the controls.
        idleFor(400);
    }

    static boolean controlsShown() {
        return VideoPlayActivity.bottomControls.getVisibility() == View.VISIBLE
                && VideoPlayActivity.topContainer.getVisibility() == View.VISIBLE;
    }

    @Test
    public void playsTheListWithLabelsAndBarsThatFollowAndPlayPauseAndSeek() throws Exception {
        VideoItem first = clip("first");
        VideoPlayActivity activity = play(1, clip("zero"), first);

        // With position 1, the second item is the one loaded and started, and the title shows its
        // name.
        assertEquals(source(first), playing());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals("first", activity.titleText.getText().toString());
        idleFor(2500);
        // The labels follow on the next tick of the progress task, which runs on its own thread.
        for (int i = 0; i < 50 && !activity.currentTimeMainText.getText().toString().equals("00:02"); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("00:02", activity.currentTimeMainText.getText().toString());
        assertEquals("00:10", activity.totalTimeText.getText().toString());
        // Progress is within 100 ms of the 2500 ms that passed. The play progress bar matches it,
        // and its max is the 10 s duration.
        assertEquals(2500, VideoPlayActivity.progressSeekBar.getProgress(), 100);
        assertEquals(VideoPlayActivity.progressSeekBar.getProgress(), VideoPlayActivity.playProgressSeekBar.getProgress());
        assertEquals(10000, VideoPlayActivity.playProgressSeekBar.getMax());
        assertEquals(R.drawable.pause, icon(VideoPlayActivity.playButton));

        VideoPlayActivity.playButton.performClick();
        assertFalse(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, icon(VideoPlayActivity.playButton));
        VideoPlayActivity.playButton.performClick();
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(VideoPlayActivity.playButton));

        View bar = VideoPlayActivity.progressSeekBar;
        // Touching the last pixel of the progress bar seeks to about the full 10000 ms.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() - 1, bar.getHeight() / 2f);
        assertEquals(10000, position(), 100);
    }

    @Test
    public void nextAndPreviousStayInTheListAndEachEndPlaysTheNextItem() {
        VideoItem a = clip("a"), b = clip("b"), c = clip("c");
        VideoPlayActivity activity = play(0, a, b, c);

        // Previous on the first item stays on it rather than wrapping around.
        activity.previousLayout.performClick();
        assertEquals(source(a), playing());
        idleFor(3000);
        activity.nextLayout.performClick();
        idle();
        assertEquals(source(b), playing());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals("b", activity.titleText.getText().toString());
        // Leaving item 0 after 3000 ms stores that position under duration0.
        assertEquals(3000, PrefUtils.getInt(app, "duration0"));
        activity.previousLayout.performClick();
        idle();
        assertEquals(source(a), playing());

        // Item a plays to its 10 s end, and its completion starts b.
        idleFor(10000);
        assertEquals(source(b), playing());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        activity.nextLayout.performClick();
        idle();
        assertEquals(source(c), playing());
        // Next on the last item stays on c. The screen only finishes when c itself completes.
        activity.nextLayout.performClick();
        idle();
        assertEquals(source(c), playing());
        assertFalse(activity.isFinishing());

        idleFor(10000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeOffersTheSavedPositionAndLastPlayOpensTheStoredItem() {
        // "0" is the value the settings switch stores to turn the resume prompt on.
        PrefUtils.putString(app, "SHOW_RESUME1", "0");
        VideoItem a = clip("a"), b = clip("b");
        AlbumItem camera = new AlbumItem();
        camera.videos = new ArrayList<>(Arrays.asList(clip("x")));
        AlbumItem movies = new AlbumItem();
        movies.videos = new ArrayList<>(Arrays.asList(a, b));
        // Group "1" selects the second folder, movies, so position 0 is a.
        VideoStore.folders = new ArrayList<>(Arrays.asList(camera, movies));

        VideoPlayActivity first = lastPlay(0, "1");
        assertEquals(source(a), playing());
        first.nextLayout.performClick();
        idle();
        idleFor(4000);
        first.backButton.performClick();
        // Destroying the screen shuts down its scheduler and leaves the last-play keys pointing at
        // b, index 1 in group 1.
        controller.pause().stop().destroy();
        assertTrue(first.scheduler.isShutdown());
        assertEquals("1", PrefUtils.getString(app, "LAST_POSITON1"));
        assertEquals("1", PrefUtils.getString(app, "LAST_GROUP_POSITON1"));
        assertEquals(b.path, PrefUtils.getString(app, "LAST_VIDEO_PATH1"));
        assertEquals("b", PrefUtils.getString(app, "last_played_video"));

        // Reopening from the stored keys finds b's saved 4000 ms, so the resume dialog appears
        // titled b. Its negative button resumes playback there.
        lastPlay(Integer.parseInt(PrefUtils.getString(app, "LAST_POSITON1")), PrefUtils.getString(app, "LAST_GROUP_POSITON1"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("b", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(source(b), playing());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(4000, position(), 100);
    }

    @Test
    public void controlsHideByThemselvesLockRotateScaleAndBack() {
        VideoPlayActivity activity = play(0, clip("a"));
        // Controls start shown, a tap toggles them, and they hide on their own within 3100 ms of
        // being shown.
        assertTrue(controlsShown());
        tap(activity.mainView);
        assertFalse(controlsShown());
        tap(activity.mainView);
        assertTrue(controlsShown());
        idleFor(3100);
        assertFalse(controlsShown());

        tap(activity.mainView);
        // While locked, taps don't bring the controls back and the volume swipe leaves the volume
        // bar hidden; only the unlock button responds.
        VideoPlayActivity.lockButton.performClick();
        assertFalse(controlsShown());
        assertEquals(View.VISIBLE, VideoPlayActivity.unlockButton.getVisibility());
        tap(activity.mainView);
        swipe(activity.mainView, 240, 300, 4, -100);
        assertFalse(controlsShown());
        assertEquals(View.GONE, VideoPlayActivity.volumeSeekBar.getVisibility());
        VideoPlayActivity.unlockButton.performClick();
        assertTrue(controlsShown());
        assertEquals(View.GONE, VideoPlayActivity.unlockButton.getVisibility());

        activity.rotateLayout.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(R.drawable.full_screen, icon(activity.rotateButton));
        activity.rotateLayout.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_rotate, icon(activity.rotateButton));

        ShadowMediaPlayer player = shadowOf(VideoPlayActivity.mediaPlayer);
        // The shadow player is given a 640x360 frame by reflection, so the scale modes have a size
        // to work from.
        ReflectionHelpers.setField(player, "videoWidth", 640);
        ReflectionHelpers.setField(player, "videoHeight", 360);
        activity.scaleLayout.performClick();
        idle();
        // Fit keeps the aspect ratio at the parent width: a parent 480 wide would give a height of
        // 480 * 360 / 640 = 270.
        assertEquals("Fit", activity.zoomText.getText().toString());
        assertEquals(activity.parentView.getWidth(), VideoPlayActivity.surfaceView.getWidth());
        assertEquals(activity.parentView.getWidth() * 360 / 640, VideoPlayActivity.surfaceView.getHeight());
        activity.scaleLayout.performClick();
        // Three more clicks cycle to "100%", which shows the frame at its own 640 width.
        activity.scaleLayout.performClick();
        activity.scaleLayout.performClick();
        idle();
        assertEquals("100%", activity.zoomText.getText().toString());
        assertEquals(640, VideoPlayActivity.surfaceView.getWidth());

        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
        // Back finishes with RESULT_OK for the calling screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void swipesSetVolumeBrightnessAndPositionAndPinchResizes() {
        VideoPlayActivity activity = play(0, clip("a"));
        AudioManager audio = app.getSystemService(AudioManager.class);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Pausing first keeps the position fixed, so only the horizontal swipe below can move it.
        VideoPlayActivity.playButton.performClick();
        int start = position();
        // A 100 px upward swipe on the right side (x 240) raises the music volume by 8 steps. It
        // also sets the player's gain to the new volume divided by the maximum.
        swipe(activity.mainView, 240, 300, 4, -100);
        assertEquals(volume + 8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        float gain = (volume + 8f) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(gain, shadowOf(VideoPlayActivity.mediaPlayer).getLeftVolume(), 0.001f);
        assertEquals(start, position());

        // The same swipe on the left side (x 80) sets brightness to 20 in system settings and to
        // 20 / 255 on the window.
        swipe(activity.mainView, 80, 300, 4, -100);
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(20 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        // A mostly horizontal 40 px drag seeks forward 2000 ms.
        swipe(activity.mainView, 100, 300, 40, 4);
        assertEquals(start + 2000, position());

        ScaleGestureDetector detector = activity.scaleDetector;
        ShadowScaleGestureDetector pinch = shadowOf(detector);
        // The listener is called directly with a 1.5 scale factor, so the surface becomes 1.5
        // times the parent width and the label reads "150%".
        pinch.setScaleFactor(1.5f);
        pinch.getListener().onScaleBegin(detector);
        pinch.getListener().onScale(detector);
        idle();
        assertEquals(activity.parentView.getWidth() * 3 / 2, VideoPlayActivity.surfaceView.getWidth());
        assertEquals(View.VISIBLE, activity.zoomText.getVisibility());
        assertEquals("150%", activity.zoomText.getText().toString());
    }

    @Test
    public void equalizerAppliesPresetsAndItsBarsSetTheBands() {
        VideoPlayActivity activity = play(0, clip("a"));
        activity.equalizerButtonLayout.performClick();
        idle();
        assertEquals(View.VISIBLE, VideoPlayActivity.equalizerView.getVisibility());
        assertFalse(controlsShown());
        assertTrue(activity.equalizer.getEnabled());
        // Bar progress is the band level minus the range minimum: -600 + 1500 = 900 for band 1,
        // and 600 + 1500 = 2100 for band 5.
        assertEquals(900, VideoPlayActivity.equalizerBand1.getProgress());
        assertEquals(2100, VideoPlayActivity.equalizerBand5.getProgress());

        // Choosing spinner item 3 applies preset 3 on the equalizer and records it in
        // currentPreset.
        activity.equalizerSpinner.setSelection(3);
        idle();
        assertEquals(3, activity.equalizer.getCurrentPreset());
        assertEquals(3, activity.currentPreset);

        View band3 = VideoPlayActivity.equalizerBand3;
        // Touching the top of band 3's bar sets band index 2 to the range maximum of 1500, while
        // band index 0 keeps its -600.
        touch(band3, MotionEvent.ACTION_DOWN, band3.getWidth() / 2f, 0);
        assertEquals(1500, activity.equalizer.getBandLevel((short) 2));
        assertEquals(-600, activity.equalizer.getBandLevel((short) 0));
    }

    @Test
    public void fileThatCannotPlayShowsTheErrorAndOkPlaysTheNext() {
        VideoItem b = clip("b");
        // The broken first item raises the error dialog titled with its name, and OK moves on to
        // b.
        play(0, brokenClip("broken"), b);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This video can't play!", shadowOf(dialog).getMessage().toString());
        assertEquals("broken", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(source(b), playing());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void stopAfterCurrentEndsTheScreenAfterTheItem() {
        // With the flag on, the end of a finishes the screen without loading b.
        VideoStore.stopAfterCurrent = true;
        VideoItem a = clip("a");
        VideoPlayActivity activity = play(0, a, clip("b"));
        idleFor(10000);
        assertTrue(activity.isFinishing());
        assertEquals(source(a), playing());
    }

    @Test
    public void afterTheLastItemEndsLastPlayPointsAtIt() {
        play(1, clip("a"), clip("b"));
        idleFor(10000);
        // Pausing after the last item has ended stores that item's index, 1, as the last position.
        controller.pause();
        assertEquals("1", PrefUtils.getString(app, "LAST_POSITON1"));
    }

    @Test
    public void anItemThatCannotPlayAfterAnotherEndsAlsoShowsTheError() {
        VideoItem c = clip("c");
        play(0, clip("a"), brokenClip("broken"), c);
        // The broken item is reached when a completes rather than by a click, and the same error
        // dialog appears.
        idleFor(10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("broken", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(source(c), playing());
    }

    @Test
    public void startOverPlaysTheSavedItemFromTheBeginning() {
        PrefUtils.putString(app, "SHOW_RESUME1", "0");
        // Saved progress for item 0 makes the resume dialog appear. Its positive button starts
        // playback at 0 ms instead of 4000.
        PrefUtils.putInt(app, "second0", 4);
        PrefUtils.putInt(app, "total_second0", 10);
        PrefUtils.putInt(app, "duration0", 4000);
        play(0, clip("a"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(0, position(), 100);
    }

    @Test
    public void resumingAFileThatCannotPlayShowsTheError() {
        PrefUtils.putString(app, "SHOW_RESUME1", "0");
        PrefUtils.putInt(app, "second0", 4);
        play(0, brokenClip("broken"));
        // Choosing resume on an item that cannot play still ends in the error message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("This video can't play!", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void selectedFilesPlayTheChosenItemsInTheirOrder() {
        VideoItem a = clip("a"), c = clip("c");
        Intent intent = new Intent(app, VideoPlayActivity.class);
        intent.putExtra("type", "file_selected");
        intent.putExtra("data", new ArrayList<>(Arrays.asList(a, clip("b"), c)));
        // "2:0" lists the items to play in order, so c starts and a follows once c completes.
        intent.putExtra("list", "2:0");
        start(intent);
        assertEquals(source(c), playing());
        idleFor(10000);
        assertEquals(source(a), playing());
    }

    @Test
    public void aDeviceWithoutAnEqualizerPlaysAndItsPanelDoesNothing() {
        // With the equalizer unavailable, opening the panel and moving its controls must not stop
        // playback.
        ShadowDeviceEqualizer.missing = true;
        VideoItem a = clip("a");
        VideoPlayActivity activity = play(0, a);
        activity.equalizerButtonLayout.performClick();
        VideoPlayActivity.equalizerBand1.setProgress(100);
        activity.equalizerSpinner.setSelection(3);
        idle();
        assertEquals(source(a), playing());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void aPortraitVideoAfterALandscapeOneStaysPortraitWhenTheDeviceTurns() {
        PrefUtils.putString(app, "AUTO_ROTATED1", "0");
        VideoPlayActivity activity = play(0, clip("wide"), clip("tall"));
        activity.onVideoSizeChanged(VideoPlayActivity.mediaPlayer, 640, 360);
        idleFor(10000);
        // After the wide item ends, the tall one reports 360x640. A device turn to 270 degrees
        // must then keep the portrait request.
        activity.onVideoSizeChanged(VideoPlayActivity.mediaPlayer, 360, 640);
        activity.orientationListener.onOrientationChanged(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void durationsShowHoursOnlyFromOneHour() {
        // 3725000 ms is 1 h 2 min 5 s, shown as 1:02:05. 3599999 ms is just under an hour, so
        // there is no hour field and the partial second is dropped.
        assertEquals("1:02:05", VideoPlayActivity.formatTime(3725000));
        assertEquals("59:59", VideoPlayActivity.formatTime(3599999));
    }
}
