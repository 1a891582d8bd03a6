/*
 * Runs the crop on a worker thread. It returns the output path, or null if any step fails.
 * onPostExecute then works on the UI thread. It dismisses the crop screen's progress dialog,
 * stores the path in the VideoRingTone preferences and CallDisplayConfig, starts the preview and
 * finishes the crop screen.
 */
package crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameFilter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import cynovik.lyricsvideo.ringtone.CallDisplayConfig;
import cynovik.lyricsvideo.ringtone.LYRICS_RINGTONE_Preview;
import cynovik.lyricsvideo.ringtone.LYRICS_RINGTONE_Video_Crop;

/**
 * Cuts the slice [start, end] (whole seconds) out of the video, turns its frames upright as a player
 * shows them, crops them to width x height at (x, y) with FFmpeg, and writes it as an mp4 to the
 * VideoCroppre folder. The new video becomes the video for all callers, and the preview opens with it.
 */
public class CropVideoTask extends AsyncTask<Void, Void, String> {
    Activity activity;
    /**
     * All are kept as passed. Width, height and the seconds are parsed only when the task runs, so
     * a non-number fails the whole crop.
     */
    String startSec, endSec, inputPath, width, height, x, y;

    public CropVideoTask(Activity activity, String startSec, String endSec, String inputPath, String width, String height, String x, String y) {
        this.activity = activity;
        this.startSec = startSec;
        this.endSec = endSec;
        this.inputPath = inputPath;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The timestamp in the name keeps one crop from overwriting an earlier one.
        String outputPath = Environment.getExternalStorageDirectory() + "/VideoCroppre/crop_" + System.currentTimeMillis() + ".mp4";
        try {
            FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(inputPath);
            grabber.start();
            // The filter's input size is the stored frame size. Rotation comes before the crop, so
            // x, y, width and height apply to the upright picture. A 90° video stored as 1920x1080
            // becomes 1080x1920 before it is cropped.
            FFmpegFrameFilter filter = new FFmpegFrameFilter(upright(grabber) + "crop=" + width + ":" + height + ":" + x + ":" + y,
                    grabber.getImageWidth(), grabber.getImageHeight());
            filter.start();
            // The output size is the crop size, and the audio channel count is copied from the
            // source.
            FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(outputPath, Integer.parseInt(width), Integer.parseInt(height), grabber.getAudioChannels());
            recorder.setFormat("mp4");
            recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
            recorder.setFrameRate(grabber.getFrameRate());
            recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
            recorder.setSampleRate(grabber.getSampleRate());
            recorder.start();

            // Converts seconds to microseconds, the unit of frame timestamps: endSec "5" gives
            // 5000000.
            long end = Long.parseLong(endSec) * 1000000L;
            // Seeks to the start, so frames before it are never read.
            grabber.setTimestamp(Long.parseLong(startSec) * 1000000L);
            Frame frame;
            // Stops at the end of the stream or at the first frame past end, so the last frame
            // kept is at or before end.
            while ((frame = grabber.grab()) != null && frame.timestamp <= end) {
                if (frame.image != null) {
                    // The filter can hold frames back or release several at once, so it is drained
                    // after each push until pull returns null.
                    filter.push(frame);
                    Frame cropped;
                    while ((cropped = filter.pull()) != null) {
                        recorder.record(cropped);
                    }
                } else if (frame.samples != null) {
                    // Audio frames bypass the filter, which only handles images.
                    recorder.record(frame);
                }
            }
            // Closing the recorder finishes the mp4 file; closing the filter and grabber releases
            // their native resources.
            recorder.close();
            filter.close();
            grabber.close();
            return outputPath;
        } catch (Exception e) {
            // Any failure, including a bad number in the arguments, is logged and returns null.
            // onPostExecute treats null as nothing to show.
            Log.e("CropVideoTask", "crop failed", e);
            return null;
        }
    }

    /** The filters that turn the stored frames upright by the video's rotation (clockwise degrees). */
    static String upright(FFmpegFrameGrabber grabber) {
        // The rotation is rounded, negated and wrapped into 0..359, so either sign lands on a
        // case: -90 becomes 90, and 90 becomes -90 % 360 + 360 = 270. Each returned filter ends
        // with a comma, so the crop can follow it in the same chain.
        switch (((int) Math.round(-grabber.getDisplayRotation()) % 360 + 360) % 360) {
            case 90:
                // A quarter turn clockwise, which swaps width and height.
                return "transpose=clock,";
            case 180:
                // A half turn made of both flips.
                return "hflip,vflip,";
            case 270:
                return "transpose=cclock,";
            default:
                // Any other angle, 0 included, leaves the frames as stored.
                return "";
        }
    }

    @Override
    protected void onPostExecute(String outputPath) {
        // Dismissed first, so the dialog also closes when the crop failed.
        LYRICS_RINGTONE_Video_Crop.progressDialog.dismiss();
        if (outputPath == null) {
            return;
        }
        // commit writes the path before it returns, ahead of the preview starting.
        activity.getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE).edit().putString("video_url", outputPath).commit();
        CallDisplayConfig.selectedPath = outputPath;
        Intent intent = new Intent(activity.getApplicationContext(), LYRICS_RINGTONE_Preview.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Closes the crop screen through its static field rather than through activity.
        LYRICS_RINGTONE_Video_Crop.currentActivity.finish();
    }
}
