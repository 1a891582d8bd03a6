/*
 * Looks up the view with id viewpager in the activity, so it must be built after the layout is
 * set. That view must be a ViewPager, or the cast throws.
 */
package statussaver;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cynovik.lyricsvideo.ringtone.R;

/**
 * Shows the page of the tab that the user picks on a status tab screen.
 */
public class SavedTabSelectedListener extends TabLayout.ViewPagerOnTabSelectedListener {

    public SavedTabSelectedListener(Activity activity) {
        super((ViewPager) activity.findViewById(R.id.viewpager));
    }
}
