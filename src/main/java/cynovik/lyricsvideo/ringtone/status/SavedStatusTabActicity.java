/*
 * Hosts two tabs, saved images and saved videos, over a ViewPager fed by SavedTabPagerAdapter,
 * with action-bar buttons to go back, open WhatsApp, or open the HowToUse screen. Tabs and pager
 * are linked both ways: swiping updates the tab strip through TabLayoutOnPageChangeListener, and
 * tab selections go to SavedTabSelectedListener, which receives the activity.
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

import base.BaseActivity;


import cynovik.lyricsvideo.ringtone.R;

import downloader.AppSettings;
import helper.AppRater;
import statussaver.SavedTabPagerAdapter;
import statussaver.SavedTabSelectedListener;

public class SavedStatusTabActicity extends BaseActivity implements View.OnClickListener{

	public TabLayout tabLayout;
	public ViewPager viewPager;
	public SavedTabPagerAdapter pagerAdapter;
	public ImageView ivActionBack,howToUseButton,whatsAppButton;
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.iv_action_back:
				finish();
				break;
			// Installation is checked with getPackageInfo first, so a missing package gives a
			// toast instead of a launch attempt.
			case R.id.iv_action_bar1:
				// launch WhatsApp if it is installed

				boolean installed = true;
				PackageManager packageManager = getPackageManager();
				try {
					packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
				} catch (PackageManager.NameNotFoundException e) {
					installed = false;
				}
				if (installed) {
					try {
						Intent openApp = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
						startActivity(openApp);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "Whatsapp not installed!", Toast.LENGTH_SHORT).show();

				}
				break;
			case R.id.iv_action_bar2:
				// The static AppSettings.selectedApp is set to "Whatsapp" before HowToUse starts,
				// and the rating prompt is checked after the launch.
				AppSettings.selectedApp = "Whatsapp";
				startActivity(new Intent(this, HowToUse.class));
				AppRater.showIfNeeded(this);
				break;

			default:
				break;
		}
	}

		
		
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	
	    	super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_tab);
			tabLayout = (TabLayout) findViewById(R.id.tab_layout);
	        viewPager = (ViewPager) findViewById(R.id.viewpager);
			ivActionBack = (ImageView) findViewById(R.id.iv_action_back);
			TextView tvTitle = (TextView) findViewById(R.id.tv_action_title);
			howToUseButton = (ImageView) findViewById(R.id.iv_action_bar2);
			whatsAppButton= (ImageView) findViewById(R.id.iv_action_bar1);
			howToUseButton.setImageResource(R.drawable.ic_how_to_use);
			tvTitle.setText(getResources().getString(R.string.whats_app_status_saver));
			whatsAppButton.setImageResource(R.drawable.ic_recent_status);

			// addTab selects a tab only when the count is 0 at the moment it is added, so the
			// first tab is selected and the second is not.
			TabLayout.Tab tab1 =  tabLayout.newTab(); tab1.setText(getResources().getString(R.string.savedImage)); tabLayout.addTab(tab1, tabLayout.getTabCount() == 0);
	        TabLayout.Tab tab2 =  tabLayout.newTab(); tab2.setText(getResources().getString(R.string.savedVideo)); tabLayout.addTab(tab2, tabLayout.getTabCount() == 0);
	        
	        // The adapter is sized from the tab count, which is 2 here, so the pager has one page
	        // per tab.
	        pagerAdapter = new SavedTabPagerAdapter	
	                (getSupportFragmentManager(),tabLayout.getTabCount());
	        viewPager.setAdapter(pagerAdapter);
	        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
	        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
	        tabLayout.addOnTabSelectedListener(new SavedTabSelectedListener(this));
			// Click listeners are attached only when the activity is not already finishing.
			if (isFinishing())
				return;
			else {
				ivActionBack.setOnClickListener(this);
				howToUseButton.setOnClickListener(this);
				whatsAppButton.setOnClickListener(this);
			}
	    }
	    
	    
	}
