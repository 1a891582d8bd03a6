/*
 * Hosts the ringtone list pages: a ViewPager fed by RingtonePagerAdapter, kept in step with a
 * TabLayout whose first two tabs get custom labels in the app font. A MediaPlayer in a public
 * static field is created in onCreate and follows the activity lifecycle. It is paused in onPause,
 * started in onResume, reset on back and released in onDestroy.
 */
package cynovik.lyricsvideo.ringtone;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.adapter.RingtonePagerAdapter;

public class LYRICS_RINGTONE_Music_List extends AppCompatActivity 
{
    ViewPager viewPager;
    TabLayout tabLayout;

    Typeface typeface;

    ImageView backButton;
    TextView titleText;

    RingtonePagerAdapter adapter;

    /**
     * Replaced by a new instance on every onCreate; the lifecycle methods null-check it before
     * each call.
     */
    public static MediaPlayer player;

    @Override
    public void onBackPressed() {
        // Reset stops playback and returns the player to idle before the screen closes.
        if(player != null)
            player.reset();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyrics_ringtone_music_list);

        typeface = Typeface.createFromAsset(getAssets(), "Raleway-Medium.ttf");

        player = new MediaPlayer();

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        adapter = new RingtonePagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);


        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        LinearLayout headLayout = (LinearLayout) findViewById(R.id.head_lay);
        LinearLayout headLayout2 = (LinearLayout) findViewById(R.id.head_lay2);

        backButton = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // setupWithViewPager has already created one tab per adapter page, so getTabCount matches
        // the pages. Each tab's label is replaced by an inflated TextView in the app font at 18
        // sp, and only indexes 0 and 1 get text.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tabName = (TextView) LayoutInflater.from(LYRICS_RINGTONE_Music_List.this).inflate(R.layout.lyrics_ringtone_custom_tab, null);
            tabName.setTypeface(typeface);
            tabName.setTextSize(18);

            if (i == 0)tabName.setText(R.string.system);

            if (i == 1)tabName.setText(R.string.external);

            tabLayout.getTabAt(i).setCustomView(tabName);
        }





        titleText.setTypeface(typeface);




        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Shows the set_ring_msg hint each time the screen is created.
        Toast.makeText(this, getString(R.string.set_ring_msg), Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onPause() {
        if(player != null)player.pause(); 
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(player != null)
        player.start();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Frees the player; the static field keeps pointing at the released instance until the
        // next onCreate replaces it.
        if(player != null)
            player.release();
        super.onDestroy();
    }

}
