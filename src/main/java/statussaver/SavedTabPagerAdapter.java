/*
 * Reuses the recent tabs' behaviour and only shifts the page code: positions 0 and 1 give
 * SAVED_IMAGES and SAVED_VIDEOS, which are 2 and 3.
 */
package statussaver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The saved statuses' tabs: saved images, then saved videos.
 */
public class SavedTabPagerAdapter extends TabsPagerAdapter {

    public SavedTabPagerAdapter(FragmentManager fm, int count) {
        super(fm, count);
    }

    @Override
    public Fragment getItem(int position) {
        return StatusGridFragment.newInstance(StatusGridFragment.SAVED_IMAGES + position);
    }
}
