/*
 * Tabbed gallery of downloaded files, with one TabFragment per platform folder: Instagram,
 * Facebook and Twitter, in that order. The "Value" intent extra picks the starting tab, and page
 * changes go to GalleryPageListener.
 */
package cynovik.lyricsvideo.ringtone.sdownloader;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import cynovik.lyricsvideo.ringtone.R;

import downloader.AppSettings;
import downloader.GalleryBackListener;
import downloader.GalleryPageListener;
import downloader.TabFragment;
import downloader.TabPagerAdapter;

public class GalleryActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public GalleryActivity self;
    public ImageView backImage;
    public TextView titleText;
    public int initialTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        RelativeLayout tabs = (RelativeLayout) findViewById(R.id.RLTab);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        RelativeLayout header = (RelativeLayout) findViewById(R.id.head);
        ImageView logoImage = (ImageView) findViewById(R.id.imAppLogo);
        backImage = (ImageView) findViewById(R.id.imBack);
        titleText = (TextView) findViewById(R.id.tvTitle);
        self = this;


        // Value is a string index: "0", "1" and "2" select Instagram, Facebook and Twitter. A
        // missing or non-numeric extra throws here, is logged, and leaves initialTab at 0.
        try {
            initialTab = Integer.parseInt(getIntent().getStringExtra("Value"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // fragmentList and titleList are filled in parallel, so the page at index i is shown under
        // titleList.get(i); adding a tab means adding to both lists at the same position.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(self.getSupportFragmentManager(), TabPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        tabPagerAdapter.fragmentList.add(new TabFragment(AppSettings.instagramGalleryDir));
        tabPagerAdapter.titleList.add("Instagram");
        tabPagerAdapter.fragmentList.add(new TabFragment(AppSettings.facebookGalleryDir));
        tabPagerAdapter.titleList.add("Facebook");
        tabPagerAdapter.fragmentList.add(new TabFragment(AppSettings.twitterGalleryDir));
        tabPagerAdapter.titleList.add("Twitter");
        viewPager.setAdapter(tabPagerAdapter);
        // A limit of 5 is more than the three pages, so once created all fragments stay attached
        // while the user swipes.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
        // Applied after setupWithViewPager so the tab strip and pager both start on the requested
        // tab.
        viewPager.setCurrentItem(initialTab);
        titleText.setText("Recent Status");

        backImage.setOnClickListener(new GalleryBackListener(this));

        viewPager.addOnPageChangeListener(new GalleryPageListener(this));

        AppSettings.init();
    }
}
