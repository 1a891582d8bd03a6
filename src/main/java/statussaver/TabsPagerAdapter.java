/*
 * FragmentPagerAdapter keeps each tab's fragment once it is made, and only the shown tab is
 * resumed, so a grid reloads its files when its tab comes into view. count is fixed at
 * construction.
 */
package statussaver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The recent statuses' tabs: images, then videos.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    final int count;

    public TabsPagerAdapter(FragmentManager fm, int count) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return StatusGridFragment.newInstance(StatusGridFragment.RECENT_IMAGES + position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
