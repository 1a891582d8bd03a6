/*
 * Supplies a two-page tab pager. Page 0, titled SYSTEM, holds a ManagerRingtoneFragment, and page
 * 1, titled EXTERNAL, holds a FileRingtoneFragment. Any other position gets a null title and a
 * null fragment.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class RingtonePagerAdapter extends FragmentPagerAdapter {

    cynovik.lyricsvideo.ringtone.ManagerRingtoneFragment systemFragment;
    cynovik.lyricsvideo.ringtone.FileRingtoneFragment externalFragment;

    public RingtonePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "SYSTEM";
        } else if (position == 1) {
            return "EXTERNAL";
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            systemFragment = new cynovik.lyricsvideo.ringtone.ManagerRingtoneFragment();
            return systemFragment;
        } else if (position == 1) {
            externalFragment = new cynovik.lyricsvideo.ringtone.FileRingtoneFragment();
            return externalFragment;
        }
        return null;
    }
}
