/*
 * Each position indexes the same list for both its fragment and its title, and the list's size is
 * the page count.
 */
package br.com.belrevik.censi.module.produto.view.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import belrevik.mrplibrary.android.components.slidingtabs.SlidingTabContent;

/**
 * Tabs of the product detail screen: one page per SlidingTabContent, in list order, titled by it.
 */
public class ProdutoInfoTabsAdapter extends FragmentStatePagerAdapter {

    private final List<SlidingTabContent> tabContentList;

    public ProdutoInfoTabsAdapter(FragmentManager fm, List<SlidingTabContent> tabContentList) {
        super(fm);
        this.tabContentList = tabContentList;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, and the state pager adapter may call this again
        // for a position whose fragment it dropped, restoring that page's saved state.
        return tabContentList.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return tabContentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabContentList.get(position).getTitle();
    }
}
