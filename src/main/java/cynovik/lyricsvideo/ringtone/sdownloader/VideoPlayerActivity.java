/*
 * Shows one video full screen, playing from a URI string passed in the launching intent's
 * "PathVideo" extra, with the platform's standard playback controls and a back image that acts
 * like the system back action.
 */
package cynovik.lyricsvideo.ringtone.sdownloader;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import cynovik.lyricsvideo.ringtone.R;

public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView; the platform refuses
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        final VideoView videoView = (VideoView) findViewById(R.id.videoView);
        ImageView imBack = (ImageView) findViewById(R.id.imBack);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerActivity.this.onBackPressed();
            }
        });
        // A missing extra leaves videoPath null, and Uri.parse then throws; the catch below only
        // prints it, so the screen opens with no video.
        String videoPath = getIntent().getStringExtra("PathVideo");
        try {
            MediaController mediaController = new MediaController(this);
            // The controller bar is placed relative to the video view, so it appears over the
            // player and not at the window's edge.
            mediaController.setAnchorView(videoView);
            Uri video = Uri.parse(videoPath);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            // start() can be called before the media is prepared, because VideoView holds the
            // request and begins playback once preparation finishes.
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
