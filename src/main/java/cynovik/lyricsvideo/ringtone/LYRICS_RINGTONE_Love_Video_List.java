/*
 * Shows a grid of six bundled raw video resources. Tapping a tile builds an android.resource URI
 * for that video, stores it in CallDisplayConfig.selectedPath and opens the preview screen. The
 * static isActive flag is set while this screen is open and cleared when back is pressed here.
 */
package cynovik.lyricsvideo.ringtone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.adapter.VideoAdapter;
import model.VideoItem;

public class LYRICS_RINGTONE_Love_Video_List extends Activity {

    ArrayList<VideoItem> videoItems = new ArrayList<>();

    /**
     * Set true in onCreate and false in onBackPressed and when the home screen resumes. The back
     * button routes through onBackPressed too, so both exits clear it.
     */
    public static boolean isActive;

    ImageView backButton;
    TextView titleView;
    VideoAdapter videoAdapter;
    GridView videoGrid;
    Typeface titleFont;

    @Override
    public void onBackPressed() {
        // The flag is cleared before the default handling finishes the activity.
        isActive = false;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyrics_ringtone_love_video_list);
        isActive = true;

        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        videoGrid = (GridView) findViewById(R.id.grid);

        titleFont = Typeface.createFromAsset(getAssets(), "Raleway-Medium.ttf");
        titleView.setTypeface(titleFont);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Cleared first so the list holds exactly these six entries, in order from v6 down to v1.
        videoItems.clear();

        videoItems.add(new VideoItem("", R.raw.v6));
        videoItems.add(new VideoItem("", R.raw.v5));
        videoItems.add(new VideoItem("", R.raw.v4));
        videoItems.add(new VideoItem("", R.raw.v3));
        videoItems.add(new VideoItem("", R.raw.v2));
        videoItems.add(new VideoItem("", R.raw.v1));

        videoAdapter = new VideoAdapter(this, videoItems);
        videoGrid.setAdapter(videoAdapter);
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid position indexes videoItems directly, because the adapter was given
                // this same list. The URI is the package name followed by the raw resource id.
                CallDisplayConfig.selectedPath = "android.resource://" + getPackageName() + "/" + videoItems.get(position).getResourceId();
                startActivity(new Intent(getApplicationContext(), LYRICS_RINGTONE_Preview.class));
            }
        });
    }
}
