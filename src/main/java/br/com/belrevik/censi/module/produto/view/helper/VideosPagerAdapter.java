/*
 * Feeds a pager from a list of VideoFragment holders. The page count is the list size, and each
 * page asks its holder for a fragment, so a holder built with an existing fragment always yields
 * that same instance.
 */
package br.com.belrevik.censi.module.produto.view.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class VideosPagerAdapter extends FragmentPagerAdapter
{
  private final List<VideoFragment> fragmentList;

  public VideosPagerAdapter(FragmentManager fm, List<VideoFragment> fragmentList)
  {
    super(fm);
    this.fragmentList = fragmentList;
  }

  @Override
  public Fragment getItem(int position)
  {
    return this.fragmentList.get(position).createFragment();
  }

  @Override
  public int getCount()
  {
    return this.fragmentList.size();
  }
}
