/*
 * Shows a two-tab screen, images then videos, over a ViewPager filled by TabsPagerAdapter. Its
 * action bar has a back icon, an icon that launches an external messaging app, and an icon for a
 * how-to screen. A page listener moves the tab indicator as the pager swipes, and tab selections
 * go to SavedTabSelectedListener.
 */
package cynovik.lyricsvideo.ringtone.status;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;


import cynovik.lyricsvideo.ringtone.R;

import helper.AppRater;

import downloader.AppSettings;

import statussaver.SavedTabSelectedListener;
import statussaver.TabsPagerAdapter;

public class RecentStatusTabActicity extends AppCompatActivity implements View.OnClickListener {
    public ViewPager viewPager;
    public ImageView backButton,whatsAppButton;
    public ImageView howToUseButton;
    public TabsPagerAdapter tabsAdapter;
    public TabLayout tabLayout;

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The back icon finishes the activity. Any other id goes to the switch, where ids with no
        // case do nothing.
        if(id != R.id.iv_action_back)
        {
            switch (id) {
                case R.id.iv_action_bar1:
                    boolean isOk = true;
                    PackageManager packageManager = getPackageManager();

                    // A lookup of a package that is not installed throws NameNotFoundException.
                    // That case shows a toast and stops before any launch.
                    try {
                        packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException e) {
                        isOk = false;
                    }

                    if (!isOk) {
                        Toast.makeText(this, "Whatsapp not installed!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // If the launch fails with ActivityNotFoundException, a toast is shown
                        // instead.
                        startActivity(getPackageManager().getLaunchIntentForPackage("com.whatsapp"));
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                case R.id.iv_action_bar2:
                    // The static selectedApp is set before the how-to screen starts, so the value
                    // is already in place when it opens. The rate dialog is shown over this
                    // activity.
                    AppSettings.selectedApp = "Whatsapp";
                    startActivity(new Intent(RecentStatusTabActicity.this, HowToUse.class));
                    AppRater.showRateDialog(RecentStatusTabActicity.this);
                    return;
            }
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        backButton = (ImageView) findViewById(R.id.iv_action_back);
        TextView titleView = (TextView) findViewById(R.id.tv_action_title);
        howToUseButton = (ImageView) findViewById(R.id.iv_action_bar2);
        whatsAppButton = (ImageView) findViewById(R.id.iv_action_bar1);
        howToUseButton.setImageResource(R.drawable.ic_how_to_use);
        titleView.setText(getResources().getString(R.string.whats_app_status_saver));
        whatsAppButton.setImageResource(R.drawable.ic_recent_status);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(getResources().getString(R.string.image));
        // A tab is selected only when it is the first one added, so the image tab starts selected.
        // When the video tab is added the count is already 1, so it is not selected.
        tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(getResources().getString(R.string.video));

        tabLayout.addTab(tab2, tabLayout.getTabCount() == 0);
        // The adapter gets the tab count, 2, so the pager has one page per tab.
        tabsAdapter = new TabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(tabsAdapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Keeps the tab indicator in step with swipes. Tab taps are handled separately by the
        // listener added next.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new SavedTabSelectedListener(this));

        if (!isFinishing()) {
            backButton.setOnClickListener(this);
            howToUseButton.setOnClickListener(this);
            whatsAppButton.setOnClickListener(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
