package belrevik.mrplibrary.android.components.slidingtabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager made from SlidingTabContent: each page is the content's fragment, titled by
 * the content's title (what SlidingTabLayout shows on its tabs).
 */
public class SlidingTabFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<SlidingTabContent> tabs;

    public SlidingTabFragmentPagerAdapter(FragmentManager fm, List<SlidingTabContent> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
