/*
 * Robolectric tests of the video crop screen that run the real FFmpeg encode through JavaCV on a
 * clip file in the emulated external storage. Robolectric's media shadows do not read that file,
 * so setUp and record write the clip and then give the shadows its width, height, rotation and
 * duration by hand; the screen sizes its crop view from those values while FFmpeg reads the actual
 * file. openCropScreen walks from the home screen's change-video dialog through a camera or
 * gallery pick and fakes the VideoView's preparation. create presses Create and pumps the main
 * looper while the crop runs on its own thread, then checks where the result was saved and opens
 * it.
 */
package cynovik.lyricsvideo.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import cynovik.lyricsvideo.ringtone.edmodo.cropper.LYRICS_RINGTONE_CropImageView;

@RunWith(RobolectricTestRunner.class)
public class VideoCropTest {

    /**
     * Path of the clip every test crops; record overwrites this same file.
     */
    String video;

    @Before
    public void setUp() throws Exception {
        DeviceData.register();
        DeviceData.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID});
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        file.getParentFile().mkdirs();
        // The bundled v1.mp4 is the starting clip; REPLACE_EXISTING keeps a file left by an
        // earlier test from failing the copy.
        Files.copy(new File("src/main/res/raw/v1.mp4").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        video = file.getPath();
        // what the platform's media classes would read from the 320x568, 2 s clip
        DataSource source = DataSource.toDataSource(video);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "568");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // MediaInfo(2000, 0) gives any player on this source a 2000 ms duration and no preparation
        // delay, the length the slice bar works from.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** Home screen, change-video dialog, camera or gallery, then the crop screen with that video, prepared. */
    LYRICS_RINGTONE_Video_Crop openCropScreen(boolean camera) throws Exception {
        LYRICS_RINGTONE_Start_Activity home = Robolectric.buildActivity(LYRICS_RINGTONE_Start_Activity.class).setup().get();
        // As in StartActivityTest.setUp, start-up requests are drained so answer gets the picker
        // the dialog opens.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // the settings and permission screens the home screen asks for
        }
        home.findViewById(R.id.change_video).performClick();
        if (camera) {
            ShadowDialog.getLatestDialog().findViewById(R.id.cam).performClick();
            // The camera answer carries a file URI of the clip; the gallery branch answers with
            // the VIDEO URI whose DATA row holds the clip's path.
            StartActivityTest.answer(home, MediaStore.ACTION_VIDEO_CAPTURE, Uri.fromFile(new File(video)));
        } else {
            ShadowDialog.getLatestDialog().findViewById(R.id.gall).performClick();
            StartActivityTest.pickableVideo(video);
            StartActivityTest.answer(home, Intent.ACTION_PICK, StartActivityTest.VIDEO);
        }
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LYRICS_RINGTONE_Video_Crop.class.getName(), started.getComponent().getClassName());
        // Clears the crop intent and anything else queued, so create later reads the preview start
        // as the next started activity.
        shadowOf(home).clearNextStartedActivities();

        LYRICS_RINGTONE_Video_Crop crop = Robolectric.buildActivity(LYRICS_RINGTONE_Video_Crop.class, started).setup().get();
        assertEquals(video, shadowOf(crop.videoView).getVideoPath());
        // The shadow VideoView never prepares by itself, so a shadowed MediaPlayer is prepared on
        // the same path, taking the 2000 ms from setUp, and handed to the screen's listener as if
        // the view had prepared it.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video);
        player.prepare();
        shadowOf(crop.videoView).getOnPreparedListener().onPrepared(player);
        return crop;
    }

    /** Records 2 s of the frame over the clip, shown turned clockwise by rotation, and its metadata. */
    void record(Frame stored, int rotation) throws Exception {
        // Writes over the test clip at the frame's stored size with no audio channels; 20 frames
        // at 10 fps make the same 2 s the shadows report.
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(video, stored.imageWidth, stored.imageHeight, 0);
        recorder.setFormat("mp4");
        recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
        recorder.setFrameRate(10);
        recorder.setDisplayRotation(-rotation); // the display matrix turns counterclockwise
        recorder.start();
        for (int i = 0; i < 20; i++) {
            recorder.record(stored);
        }
        recorder.close();
        DataSource source = DataSource.toDataSource(video);
        // The shadows get the new stored size and rotation, since they would otherwise keep the
        // 320x568 values from setUp.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + stored.imageWidth);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + stored.imageHeight);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "" + rotation);
    }

    static void drag(View view, float fromX, float toX, float y) {
        // Down, one move straight to the target and up, all stamped with the same time, so the
        // view sees a single jump rather than a gradual drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Presses Create and waits for the crop on its own thread: the preview opens; returns the saved clip, opened. */
    static FFmpegFrameGrabber create(LYRICS_RINGTONE_Video_Crop crop) throws Exception {
        crop.findViewById(R.id.btn_createvideo).performClick();
        // The progress dialog is static on the crop class and shows as soon as Create is pressed.
        assertTrue(LYRICS_RINGTONE_Video_Crop.progressDialog.isShowing());
        // Each pass sleeps so the crop thread can work, then runs 100 ms of main-looper tasks,
        // where the dialog is dismissed and the preview started; after 600 passes, about a minute,
        // the loop stops and the next assertion fails.
        for (int i = 0; i < 600 && LYRICS_RINGTONE_Video_Crop.progressDialog.isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(LYRICS_RINGTONE_Video_Crop.progressDialog.isShowing());
        Intent preview = shadowOf(crop).getNextStartedActivity();
        assertEquals(LYRICS_RINGTONE_Preview.class.getName(), preview.getComponent().getClassName());
        assertTrue(crop.isFinishing());
        // The saved clip's path goes to both video_url and selectedPath, and the file sits
        // directly in VideoCroppre under external storage.
        String output = RuntimeEnvironment.getApplication().getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).getString("video_url", null);
        assertEquals(output, CallDisplayConfig.selectedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "VideoCroppre").getPath(), new File(output).getParent());
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(output);
        grabber.start();
        return grabber;
    }

    @Test
    public void createCutsTheSliceAndTheFrameIntoAnMp4AndPreviewsIt() throws Exception {
        LYRICS_RINGTONE_Video_Crop crop = openCropScreen(false);
        View frame = crop.findViewById(R.id.cropperView);
        // The 320x568 portrait clip fits a 320 height: 320 * 320 / 568 is about 180.3, so the crop
        // view is 180x320 and its frame edges keep the 9:16 shape within 0.01.
        assertEquals(180, frame.getWidth());
        assertEquals(320, frame.getHeight());
        assertEquals(9f / 16, (LYRICS_RINGTONE_CropImageView.edgeRight - LYRICS_RINGTONE_CropImageView.edgeLeft)
                / (LYRICS_RINGTONE_CropImageView.edgeBottom - LYRICS_RINGTONE_CropImageView.edgeTop), 0.01f);
        // The same button plays on the first click and pauses on the second.
        crop.findViewById(R.id.buttonply).performClick();
        assertTrue(crop.videoView.isPlaying());
        crop.findViewById(R.id.buttonply).performClick();
        assertFalse(crop.videoView.isPlaying());

        // the end thumb from 2 s to 1 s
        View sliceBar = crop.findViewById(R.id.seek_bar);
        // Starts 13 px in from the bar's right end, on the end thumb, and drops it at the middle,
        // so the slice runs 00:00 to 00:01 of the 2 s clip.
        drag(sliceBar, sliceBar.getWidth() - 13, sliceBar.getWidth() / 2f, 5);
        assertEquals("00:00", ((TextView) crop.findViewById(R.id.left_pointer)).getText().toString());
        assertEquals("00:01", ((TextView) crop.findViewById(R.id.right_pointer)).getText().toString());

        crop.findViewById(R.id.imbtn_custom).performClick();
        FFmpegFrameGrabber grabber = create(crop);
        // the free frame leaves a tenth of the picture on each side
        assertEquals(256, grabber.getImageWidth());
        // 320 * 0.8 = 256 and 568 * 0.8 = 454.4, which the output gives as 455.
        assertEquals(455, grabber.getImageHeight());
        // Length is in microseconds: the 1 s slice must come out between 0.8 s and 1.3 s.
        assertTrue(grabber.getLengthInTime() > 800000 && grabber.getLengthInTime() < 1300000);
        grabber.close();
    }

    @Test
    public void theFreeFrameTheUserSetStaysThroughPlayAndPauseAndIsCropped() throws Exception {
        // a landscape clip, 480x270: the crop view is 320x180 in the square container
        record(new Frame(480, 270, Frame.DEPTH_UBYTE, 3), 0);

        LYRICS_RINGTONE_Video_Crop crop = openCropScreen(false);
        crop.findViewById(R.id.imbtn_custom).performClick();
        View frame = crop.findViewById(R.id.cropperView);
        // 480x270 scaled to a width of 320 gives 270 * 320 / 480 = 180 in height.
        assertEquals(320, frame.getWidth());
        assertEquals(180, frame.getHeight());
        // the left and right edges of the free frame (32 and 288 of 320) in to 120 and 200
        drag(frame, 32, 120, 90);
        drag(frame, 288, 200, 90);
        // Play and pause each run the looper for 100 ms; afterwards the edges must still be where
        // the drags left them, not back at the default frame.
        for (int i = 0; i < 2; i++) {
            crop.findViewById(R.id.buttonply).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(120, LYRICS_RINGTONE_CropImageView.edgeLeft, 0.5f);
        assertEquals(200, LYRICS_RINGTONE_CropImageView.edgeRight, 0.5f);

        FFmpegFrameGrabber grabber = create(crop);
        // The 80 view-pixel width at a scale of 480 / 320 = 1.5 is 120 stored pixels; the height
        // keeps the default tenth margins, (180 - 2 * 18) * 1.5 = 216; both allow 2 px of
        // rounding.
        assertEquals(120, grabber.getImageWidth(), 2);
        assertEquals(216, grabber.getImageHeight(), 2);
        grabber.close();
    }

    @Test
    public void anUprightPhoneVideoIsTurnedUprightBeforeTheCrop() throws Exception {
        // stored landscape, left half red and right half blue, shown turned 90 degrees clockwise:
        // red above blue
        Frame stored = new Frame(320, 180, Frame.DEPTH_UBYTE, 3);
        ByteBuffer pixels = (ByteBuffer) stored.image[0];
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 320; x++) {
                // In the BGR buffer byte 0 is blue and byte 2 red, so the left half, x below 160,
                // is pure red and the right half pure blue.
                pixels.put(y * stored.imageStride + x * 3, (byte) (x < 160 ? 0 : 255));
                pixels.put(y * stored.imageStride + x * 3 + 2, (byte) (x < 160 ? 255 : 0));
            }
        }
        record(stored, 90);

        LYRICS_RINGTONE_Video_Crop crop = openCropScreen(false);
        View frame = crop.findViewById(R.id.cropperView);
        // Rotation 90 makes the shown picture 180x320, so the crop view is portrait even though
        // the stored frame is landscape.
        assertEquals(180, frame.getWidth());
        assertEquals(320, frame.getHeight());
        crop.findViewById(R.id.imbtn_custom).performClick();
        FFmpegFrameGrabber grabber = create(crop);
        // the free frame of the upright picture: 144x256 at (18, 32)
        assertEquals(144, grabber.getImageWidth());
        assertEquals(256, grabber.getImageHeight());
        Frame picture = grabber.grabImage();
        ByteBuffer bgr = (ByteBuffer) picture.image[0];
        // Row 10 of the output lies in the upper, red half and row 245 in the lower, blue half,
        // both at column 72, the middle of the 144 width; red is byte 2 and blue byte 0.
        assertTrue((bgr.get(10 * picture.imageStride + 72 * 3 + 2) & 0xff) > 200);
        assertTrue((bgr.get(245 * picture.imageStride + 72 * 3) & 0xff) > 200);
        grabber.close();
    }

    @Test
    public void aTurnedVideoSmallerThanTheScreenGetsAFrameOfItsUprightShape() throws Exception {
        // stored 160x90 shown 90x160, stored 90x160 shown 160x90: scaled up into the 320 square
        for (int[] size : new int[][]{{160, 90, 180, 320}, {90, 160, 320, 180}}) {
            // Each size is recorded with rotation 90 and opened on a fresh crop screen; the
            // expected view size is the shown shape scaled to a 320 side, not the stored shape.
            record(new Frame(size[0], size[1], Frame.DEPTH_UBYTE, 3), 90);
            View frame = openCropScreen(false).findViewById(R.id.cropperView);
            assertEquals(size[2], frame.getWidth());
            assertEquals(size[3], frame.getHeight());
        }
    }

    @Test
    public void continueWithoutCropKeepsTheWholeCameraVideo() throws Exception {
        LYRICS_RINGTONE_Video_Crop crop = openCropScreen(true);
        // Without cropping, the camera clip's own path is saved as video_url and the preview
        // starts while this screen finishes.
        crop.findViewById(R.id.cont_without_crop).performClick();

        assertEquals(video, RuntimeEnvironment.getApplication().getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).getString("video_url", null));
        assertEquals(LYRICS_RINGTONE_Preview.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }
}
