/*
 * Builds one StatusImageFragment per item from the list it was given, reading the list at each
 * call so that removals by the viewer show after a refresh. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package statussaver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One full-screen image page per status.
 */
public class StatusPagerAdapter extends FragmentStatePagerAdapter {
    public List<StatusItem> statuses;

    public StatusPagerAdapter(FragmentManager fm, List<StatusItem> statuses) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.statuses = statuses;
    }

    @Override
    public Fragment getItem(int position) {
        return StatusImageFragment.newInstance(statuses.get(position).file.getAbsolutePath());
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    /** Pages are rebuilt on refresh, so a deleted status leaves the pager. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void refresh() {
        // Must run after every change to statuses; ViewPager throws if the count changes without
        // this notification.
        notifyDataSetChanged();
    }
}
