/*
 * A fragment pager adapter over two parallel public lists that callers fill before the pager shows
 * it. The count comes from fragmentList, so titleList must be at least as long.
 */
package downloader;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's tabs: fragmentList[i] is shown under titleList[i].
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragmentList = new ArrayList<>();
    public List<String> titleList = new ArrayList<>();

    /**
     * behavior is one of FragmentPagerAdapter's lifecycle modes and is passed on unchanged.
     */
    public TabPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
