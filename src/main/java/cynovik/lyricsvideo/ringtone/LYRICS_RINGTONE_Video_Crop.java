/*
 * Lets the user pick a rectangle and a time span of one video and hands them to a crop job.
 * onCreate reads the path from CallDisplayConfig.selectedPath and sizes a square container to the
 * screen width. initViews wires the buttons, and loadVideo then fits the crop overlay and
 * thumbnail to the video's shown aspect and sets up the range seek bar once the player is
 * prepared. Play runs the range from the left thumb, and ProgressHandler polls every 50 ms and
 * stops at the right thumb. Create maps the overlay edges to video pixels and starts CropVideoTask
 * with the seconds and the rectangle. PlaybackState carries the range and position across pause,
 * resume and configuration changes.
 */
package cynovik.lyricsvideo.ringtone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import crop.CropVideoTask;
import cynovik.lyricsvideo.ringtone.edmodo.cropper.LYRICS_RINGTONE_CropImageView;
import cynovik.lyricsvideo.ringtone.view.LYRICS_RINGTONE_VideoSliceSeekBarH;
import paths.PathUtils;
import playback.PlaybackState;
import screen.ScreenUtils;

/**
 * Activity that drives one crop session; most fields are plain package-private state shared
 * between the UI callbacks and the background task.
 */
public class LYRICS_RINGTONE_Video_Crop extends Activity {


    VideoView videoView;

    /**
     * Static and public, so it is reachable from outside this activity; each onCreate replaces it
     * with a dialog bound to the new instance.
     */
    public static ProgressDialog progressDialog;

    /**
     * leftTime and rightTime hold "mm:ss" labels from formatTime; the crop task uses its own local
     * strings of whole seconds instead.
     */
    String videoPath,videoFileName,leftTime,rightTime;
   public static Activity currentActivity;
    private TextView videoNameView;
    private TextView leftPointerView;
    private TextView rightPointerView;
    LYRICS_RINGTONE_CropImageView cropView;
    LYRICS_RINGTONE_VideoSliceSeekBarH seekBar;
    ImageView thumbnailView;
    /**
     * screenSize is the screen width in pixels and sizes both the square container and the crop
     * overlay; videoWidth, videoHeight and videoRotation come from the file's metadata in
     * loadVideo.
     */
    int screenSize,outputX,outputY,outputRight,outputBottom,videoWidth,videoHeight,videoRotation;
    /**
     * Crop edges in video pixels, filled by computeCropRect just before CreateVideoTask runs; the
     * Copy fields and the output fields are snapshots taken inside the task.
     */
    int cropLeft, cropRight, cropTop, cropBottom,cropRightCopy ,cropTopCopy;
    int cropLeftCopy,cropBottomCopy;
    String outputPath;
    ImageView playButton;



    /**
     * Holds the video path, the chosen start and end in milliseconds and the last playback
     * position; initViews may swap it for the instance kept across a configuration change.
     */
    private PlaybackState playbackState = new PlaybackState();
    /**
     * Single handler instance, so its scheduled flag keeps at most one progress update pending at
     * a time.
     */
    private ProgressHandler progressHandler = new ProgressHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(LYRICS_RINGTONE_Video_Crop.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        setContentView(R.layout.lyrics_ringtone_video_crop);



        // The cast expects the container's parent to be a LinearLayout; setting width and height
        // to the screen width makes the preview area square.
        RelativeLayout relativeLayout= (RelativeLayout) findViewById(R.id.rl_container);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        screenSize = ScreenUtils.getScreenWidth();
        params.width = screenSize;
        params.height =screenSize;
        relativeLayout.setLayoutParams(params);



        cropView = (LYRICS_RINGTONE_CropImageView) findViewById(R.id.cropperView);



        videoPath = CallDisplayConfig.selectedPath;

        videoFileName = new File(CallDisplayConfig.selectedPath).getName();

        currentActivity = LYRICS_RINGTONE_Video_Crop.this;



    // initViews must run before loadVideo, which uses playButton, thumbnailView, seekBar and the
    // restored playbackState; screenSize must also be set first.
    initViews();

        loadVideo();

    }
    /**
     * Shows the dialog, then posts the pause, the crop math and the task start to run on the main
     * thread 100 ms after the click returns.
     */
    View.OnClickListener createVideoListener = new View.OnClickListener() {
        public void onClick(View view) {
            progressDialog.show();

            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                    }
                    computeCropRect();
                    new CreateVideoTask().execute();
                }
            };
            handler.postDelayed(runnable, 100);
        }
    };
    /**
     * Binds the views and the typeface, attaches the click handlers and restores the playback
     * state; it ends by selecting the fixed ratio mode.
     */
    private void initViews() {

        videoNameView = (TextView) findViewById(R.id.tv_videoName);
        videoNameView.setText(videoFileName);

      ImageView btnBack=(ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        leftPointerView = (TextView) findViewById(R.id.left_pointer);
        rightPointerView = (TextView) findViewById(R.id.right_pointer);
        seekBar = (LYRICS_RINGTONE_VideoSliceSeekBarH) findViewById(R.id.seek_bar);

        Typeface tf = Typeface.createFromAsset(getAssets(), "Raleway-Medium.ttf");
        videoNameView.setTypeface(tf);
        leftPointerView.setTypeface(tf);
        rightPointerView.setTypeface(tf);

        TextView ToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        ToolbarTitle.setTypeface(tf);
        thumbnailView = (ImageView) findViewById(R.id.ivScreen);
        playButton = (ImageView) findViewById(R.id.buttonply);
        // Swaps the icon and thumbnail from the state before toggling: while playing it shows the
        // play icon and the still frame, otherwise the pause icon with the frame hidden.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView != null && videoView.isPlaying()) {
                    thumbnailView.setVisibility(View.VISIBLE);
                    playButton.setImageResource(R.drawable.play);


                } else {
                    playButton.setImageResource(R.drawable.pause);
                    thumbnailView.setVisibility(View.GONE);

                }
                togglePlayback();
            }
        });



        // retrieve playback state
        Object lastState = getLastNonConfigurationInstance();
        // A retained state keeps the earlier range and position; only a fresh start records
        // videoPath in the new state.
        if (lastState != null) {
            playbackState = (PlaybackState) lastState;
        } else {
            playbackState.setVideoPath(videoPath);
        }


        ImageView createVideoButton=(ImageView) findViewById(R.id.btn_createvideo);
        createVideoButton.setOnClickListener(createVideoListener);
        ImageView imgbtn_custom = (ImageView) findViewById(R.id.imbtn_custom);
        imgbtn_custom.setOnClickListener(createFreeRatioListener());
        ImageView imgbtn_square = (ImageView) findViewById(R.id.imgbtn_square);
        imgbtn_square.setOnClickListener(createSquareRatioListener());
        ImageView btncontinue=(ImageView)findViewById(R.id.cont_without_crop);
        // Simulated click so the crop box starts locked to the ratio set by the second ratio
        // listener.
        imgbtn_square.performClick();



    }
    public static String formatTime(int time, boolean align) {
        // Example: 125000 ms gives 2 minutes and 5 seconds, so "02:05" with align. minutes % 60
        // wraps at 60 minutes.
        int minutes = (time) / (60 * 1000);
        int seconds = (time - minutes * 60 * 1000) / 1000;
        String text = "";
        // Minutes get a leading zero only with align, while seconds below ten are always padded,
        // so 5000 ms without align gives "0:05".
        text += ((align && minutes < 10) ? "0" : "") + minutes % 60 + ":";
        if ((seconds < 10)) text+= "0"  ;

        text+= seconds;
        Log.e("", "Display Result" + text);
        return text;
    }
    /**
     * Reads the video's size and rotation, sizes the crop overlay and thumbnail to fit the square
     * area, and defers seek bar setup until the player is prepared. Any exception, for example
     * from a missing metadata value, ends the setup silently.
     */
    private void loadVideo(){
        try
        {

            videoView = (VideoView)findViewById(R.id.videoview);

            videoView.setVideoPath(videoPath);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playButton.setImageResource(R.drawable.play);
                }
            });

            formatTime(videoView.getDuration(), true);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            retriever.setDataSource(videoPath);
            // extractMetadata returns strings; if one is null, Integer.valueOf throws and the
            // catch below skips every later step.
            videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));


            // The rotation key is read only on API levels above JELLY_BEAN; older devices take the
            // frame as unrotated.
            if(Build.VERSION.SDK_INT> Build.VERSION_CODES.JELLY_BEAN){
                videoRotation=  Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));


            }
            else
                videoRotation=0;


            RelativeLayout.LayoutParams cropparam = (RelativeLayout.LayoutParams) cropView.getLayoutParams();

            // For 0 or 180 degrees the frame is shown as stored. Landscape fills the width:
            // 1920x1080 on a 1080-pixel screen gives 1080 by 1080/1.777 = 607, and a smaller
            // 640x360 is scaled up by 1080/640 to the same 1080 by 607.
            if(videoRotation!=90&&videoRotation!=270) {

                if (videoWidth >= videoHeight) {

                    if (videoWidth >= screenSize) {
                        cropparam.width = screenSize;
                        cropparam.height = (int) (screenSize / ((float) videoWidth / videoHeight));
                    } else {

                        cropparam.width = screenSize;
                        cropparam.height = (int) (videoHeight * ((float) (screenSize) / videoWidth));

                    }


                } else {

                    // Portrait fills the height instead: 720x1280 on a 1080-pixel screen gives a
                    // width of 1080/(1280/720) = 607 and a height of 1080.
                    if (videoHeight >= screenSize) {
                        cropparam.width = (int) (screenSize / ((float) videoHeight / videoWidth));

                    } else {

                        cropparam.width = (int) (videoWidth * ((float) (screenSize) / videoHeight));

                    }
                    cropparam.height = screenSize;


                }
                cropView.setLayoutParams(cropparam);
                // A blank bitmap the size of the overlay gives the cropper an image whose
                // coordinates match the view; an ARGB_8888 bitmap starts all transparent, so the
                // video stays visible beneath it.
                cropView.setImageBitmap(Bitmap.createBitmap(  cropparam.width,  cropparam.height, Bitmap.Config.ARGB_8888));
                // The still thumbnail is sized like the overlay so that the two line up over the
                // video.
                setThumbnail(getApplicationContext(), videoPath,cropparam.width,  cropparam.height);

                // Duration is only known once the player is prepared, so the seek bar range and
                // listener are set here.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Set seek bar listener after load video
                        seekBar.setSeekBarChangeListener(new LYRICS_RINGTONE_VideoSliceSeekBarH.SeekBarChangeListener() {
                            @Override
                            public void onSeekBarValueChanged(int minValue, int maxValue) {
                                // Only dragging the left thumb moves the video frame. Both handles always
                                // update the labels and the stored start and end in milliseconds.
                                if (seekBar.getSelectedThumb() == LYRICS_RINGTONE_VideoSliceSeekBarH.LEFT_THUMB) {
                                    videoView.seekTo(seekBar.getLeftProgress());

                                }
                                leftPointerView.setText(formatTime(minValue, true));
                                rightPointerView.setText(formatTime(maxValue, true));
                                leftTime=formatTime(minValue, true);
                                playbackState.setStart(minValue);
                                rightTime=formatTime(maxValue, true);
                                playbackState.setEnd(maxValue);



                            }
                        });


                        // The initial range covers the whole clip: left thumb at 0, right at the
                        // full duration, and a minimum gap of 0 lets the thumbs meet.
                        rightTime = formatTime(mediaPlayer.getDuration(), true);
                        seekBar.setMaxValue(mediaPlayer.getDuration());
                        seekBar.setLeftProgress(0);
                        seekBar.setRightProgress(mediaPlayer.getDuration());
                        seekBar.setProgressMinDiff(0);

                    }
                });

            } else {


            // At 90 or 270 degrees the stored width and height are shown swapped, so the same
            // ratios are applied to the other axis: stored 1920x1080 becomes 607 wide and 1080
            // high.
            if(videoWidth>=videoHeight) {


                if (videoWidth >= screenSize) {
                    cropparam.height = screenSize;
                    cropparam.width = (int) (screenSize / ((float) videoWidth / videoHeight));
                } else {

                    cropparam.height = screenSize;
                    cropparam.width = (int) (videoHeight * ((float) (screenSize) / videoWidth));

                }


            } else {

                if (videoHeight >= screenSize) {
                    cropparam.width = screenSize;
                    cropparam.height = (int) (screenSize / ((float) videoHeight / videoWidth));

                } else {

                    cropparam.height = (int) (videoWidth * ((float) (screenSize) / videoHeight));
                    cropparam.width = screenSize;


                }


            }



            cropView.setLayoutParams(cropparam);
            cropView.setImageBitmap(Bitmap.createBitmap(  cropparam.width,  cropparam.height, Bitmap.Config.ARGB_8888));
            setThumbnail(getApplicationContext(), videoPath,cropparam.width,  cropparam.height);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Set seek bar listener after load video
                    seekBar.setSeekBarChangeListener(new LYRICS_RINGTONE_VideoSliceSeekBarH.SeekBarChangeListener() {
                        @Override
                        public void onSeekBarValueChanged(int minValue, int maxValue) {
                            if (seekBar.getSelectedThumb() == LYRICS_RINGTONE_VideoSliceSeekBarH.LEFT_THUMB) {
                                videoView.seekTo(seekBar.getLeftProgress());

                            }
                            leftPointerView.setText(formatTime(minValue, true));
                            rightPointerView.setText(formatTime(maxValue, true));
                            leftTime=formatTime(minValue, true);
                            playbackState.setStart(minValue);
                            rightTime=formatTime(maxValue, true);
                            playbackState.setEnd(maxValue);


                        }
                    });


                    rightTime = formatTime(mediaPlayer.getDuration(), true);
                    seekBar.setMaxValue(mediaPlayer.getDuration());
                    seekBar.setLeftProgress(0);
                    seekBar.setRightProgress(mediaPlayer.getDuration());
                    seekBar.setProgressMinDiff(0);

                }
            });
            }



        } catch (Exception ignored) {
        }
    }



    /**
     * Polls the player while it plays so the seek bar's play marker follows the video and playback
     * halts at the right thumb.
     */
    private class ProgressHandler extends Handler {
        private boolean scheduled = false;

        private Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                scheduleUpdate();
            }
        };

        /**
         * Only the first call sends a message; later calls are ignored until handleMessage clears
         * the flag.
         */
        private void scheduleUpdate() {
            if (scheduled) return;
            scheduled = true;
            sendEmptyMessage(0);
        }

        @Override
        public void handleMessage(Message msg) {
            // Clearing the flag first lets the delayed runnable schedule the next update.
            scheduled = false;

            seekBar.setPlayingProgress(videoView.getCurrentPosition());
            // Still inside the range: poll again in 50 ms through updateRunnable, which goes back
            // through scheduleUpdate.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < seekBar.getRightProgress()) {
                postDelayed(updateRunnable, 50);
                return;
            }
            // Reached at the right thumb or after a pause; a still-playing video is paused here
            // and the play icon and thumbnail are restored.
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setImageResource(R.drawable.play);
                thumbnailView.setVisibility(View.VISIBLE);


            }
            seekBar.setSliceBlocked(false);
            seekBar.resetPlayingProgress();
        }
    }
    /**
     * Pausing keeps the position, but starting always jumps back to the left thumb, so each play
     * runs the selected range from its beginning.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            seekBar.setSliceBlocked(false);
        } else {
            // The seek, start and marker update come before polling begins, so the first poll sees
            // the new position.
            videoView.seekTo(seekBar.getLeftProgress());
            videoView.start();
            seekBar.setPlayingProgress(seekBar.getLeftProgress());

            progressHandler.scheduleUpdate();
        }
    }
    /**
     * Converts the crop overlay's edges, kept as static fields of LYRICS_RINGTONE_CropImageView,
     * into pixel coordinates of the shown video frame.
     */
    private void computeCropRect() {
        float videoWidthTemp;
        float videoHeightTemp;
        // With a 90 or 270 degree rotation the shown frame is the stored one turned, so width and
        // height are swapped to match what the overlay covers.
        if (videoRotation != 90 && videoRotation != 270) {
            videoWidthTemp = videoWidth;
            videoHeightTemp = videoHeight;
        } else {
            videoWidthTemp = videoHeight;
            videoHeightTemp = videoWidth;
        }

        // Uses the laid-out size of the overlay, which loadVideo set to the video's aspect, so
        // each axis scales independently.
        float viewportWidth = cropView.getWidth();
        float viewportHeight = cropView.getHeight();

        // map the crop edges from view coordinates to video pixels
        cropLeft = (int) (LYRICS_RINGTONE_CropImageView.edgeLeft * videoWidthTemp / viewportWidth);
        // Example: video 1920x1080 in a 1080x607 overlay, edges 270 and 810, give cropLeft 480 and
        // cropRight 1440; edges 0 and 607 vertically give 0 and 1080.
        cropRight = (int) (videoWidthTemp * LYRICS_RINGTONE_CropImageView.edgeRight / viewportWidth);

        cropTop = (int) (LYRICS_RINGTONE_CropImageView.edgeTop * videoHeightTemp / viewportHeight);
        cropBottom = (int) (videoHeightTemp * LYRICS_RINGTONE_CropImageView.edgeBottom / viewportHeight);
    }
    /**
     * Builds the crop arguments off the main thread and starts the crop; its progress and
     * post-execute hooks add no behaviour.
     */
    @SuppressLint("NewApi")
    private class CreateVideoTask extends AsyncTask<Void, Void, Void> {
        String sourcePath;
        @Override
        protected Void doInBackground(Void... params) {


            // Snapshots the crop rectangle computed on the main thread before the click handler
            // ran this task.
            outputX = cropLeft;
            outputY = cropTop;
            outputRight=cropRight;
            cropTopCopy=cropTop;

            cropLeftCopy=cropLeft;
            cropBottomCopy=cropBottom;
            cropRightCopy= cropRight;
            outputBottom=cropBottom;



            // Size from opposite edges, so the example above gives 960 by 1080; x and y are the
            // top-left corner.
            int cropW = outputRight - outputX;
            int cropH = outputBottom - outputY;
            Log.i(" create width", cropW + " " + cropH);

           // These locals shadow the label fields and hold whole seconds; integer division
           // truncates, so 125500 ms becomes "125".
           String leftTime = String.valueOf(playbackState.getStart()/1000);
           String rightTime = String.valueOf(playbackState.getEnd()/1000);
            sourcePath=videoPath;

          try{

                // Swaps the last three characters of the path for "mp4", turning "clip.3gp" into
                // "clip.mp4", before deriving the output location.
                StringBuilder builder = new StringBuilder(sourcePath);
                builder.replace(sourcePath.length()-3, sourcePath.length(), "mp4");



                String croppedPath= PathUtils.getOutputPath(builder.toString());
                Log.d("ERROR_PATHHHH",croppedPath);

                // A failure in this block is only logged, and outputPath then keeps its earlier
                // value.
                outputPath=PathUtils.getOutputPath(croppedPath);



            } catch (Exception ex){

                Log.i("ERROR_",sourcePath+"    \n"+ex.toString());



            }
          // Exceptions from launching the crop are swallowed, so a failed start leaves no sign
          // beyond this method.
          try{
              startCropTask(leftTime,rightTime,sourcePath,outputPath,""+cropW,""+cropH,""+outputX,""+outputY );

            }catch (Exception ignored){

            }

            return null;
        }
        @Override
        protected void onProgressUpdate(Void... progress) {

        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
    }
    /**
     * Looks up the video in MediaStore by path, loads its small system thumbnail and sizes
     * thumbnailView to the given width and height. If no row matches, the view keeps its old image
     * and size.
     */
    public void setThumbnail(Context context, String path, int width, int height) {
        int column_index= 0;
        long video_id=0;
        // Matches any row whose file path contains the given path, newest ID first, so the first
        // row is the latest match; managedQuery ties the cursor to the activity lifecycle.
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID }, MediaStore.Video.Media.DATA + "  like ?", new String[] {  "%" + path + "%" }, " " + MediaStore.Video.Media._ID+" DESC");
        int count=cursor.getCount();
        Log.e("","count"+count);
        if(count>0)
        {
            cursor.moveToFirst();
            column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            video_id = cursor.getLong(column_index);

            Bitmap bitMapThumbnail = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), video_id,
                    MediaStore.Video.Thumbnails.MINI_KIND, null);
            ViewGroup.LayoutParams params = thumbnailView.getLayoutParams();
            params.width=width;
            params.height=height;
            thumbnailView.setLayoutParams(params);
            thumbnailView.setImageBitmap(bitMapThumbnail);
            cursor.moveToNext();
        }
    }
    /**
     * Restores the position saved in onPause so the player returns to the same frame.
     */
    @Override
    protected void onResume() {
        videoView.seekTo(playbackState.getPosition());

        super.onResume();
    }

    /**
     * Saves the current position into playbackState, which onResume and a retained instance both
     * read.
     */
    @Override
    protected void onPause() {
        super.onPause();
        playbackState.setPosition(videoView.getCurrentPosition());
    }

    /**
     * Hands playbackState to the next instance after a configuration change; initViews reads it
     * back through getLastNonConfigurationInstance.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return playbackState;
    }


    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Skips cropping: stores the untouched path under "video_url" in the shared preferences editor
     * of LYRICS_RINGTONE_Start_Activity, opens the preview screen in a new task and closes this
     * one.
     */
    public void continue_crop(View view) {
        LYRICS_RINGTONE_Start_Activity.prefsEditor.putString("video_url",videoPath);
        LYRICS_RINGTONE_Start_Activity.prefsEditor.commit();
        Intent intent = new Intent(getApplicationContext(), LYRICS_RINGTONE_Preview.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }
    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Makes sure the VideoCroppre folder exists under external storage, then starts CropVideoTask
     * with the start and end seconds, the source path, the size and the top-left offset as
     * strings. mkdir creates only that last folder level.
     */
    void startCropTask(String startSec, String endSec, String path,String outPath,String width,String height,String outX,String outY)
    {

        String sdcardPath = String.valueOf(Environment.getExternalStorageDirectory());
        File dir = new File(sdcardPath+"/VideoCroppre");
        dir = dir.getAbsoluteFile();
        if (!dir.exists())
            dir.mkdir();



        new CropVideoTask(LYRICS_RINGTONE_Video_Crop.this,startSec,endSec,path,width,height,outX,outY).execute();

    }
    /**
     * Unlocks the crop box so its sides can be dragged to any ratio.
     */
    public View.OnClickListener createFreeRatioListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cropView.setFixedAspectRatio(false);

            }
        };
    }

    /**
     * Locks the crop box to the 9, 16 ratio passed to setAspectRatio; initViews clicks it once, so
     * this is the starting mode.
     */
    public View.OnClickListener createSquareRatioListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(9,16);
            }
        };
    }
    /**
     * On losing focus it broadcasts ACTION_CLOSE_SYSTEM_DIALOGS, which asks the system to close
     * open system dialogs such as the notification shade.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        Log.e("Focus debug", "Focus changed !");

        if(!hasFocus) {
            Log.e("Focus debug", "Lost focus !");

            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(closeDialog);
        }
    }

    /**
     * Closes the screen without saving anything, like the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
