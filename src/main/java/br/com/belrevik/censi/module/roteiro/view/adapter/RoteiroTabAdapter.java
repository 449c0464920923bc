/*
 * Pages a single route across two tabs: page 0 holds the open entries and page 1 the concluded
 * ones. Both pages are RoteiroFragment instances built from the same route and tabs fragment, and
 * they differ only in a boolean flag. Whenever the pager asks for an existing page's position, for
 * example after notifyDataSetChanged, getItemPosition first runs doBackgroundTask on that
 * fragment. It then defers to the default, which keeps pages in place.
 */
package br.com.belrevik.censi.module.roteiro.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.Roteiro;
import br.com.belrevik.censi.module.roteiro.view.RoteiroFragment;
import br.com.belrevik.censi.module.roteiro.view.RoteiroTabsFragment;

/**
 * RoteiroTabAdapter é um FragmentStatePagerAdapter customizado para ser utilizado no roteiro.
 */

public class RoteiroTabAdapter extends FragmentStatePagerAdapter {
    private final Roteiro roteiro;
    private final RoteiroTabsFragment roteiroTabsFragment;

    public RoteiroTabAdapter(FragmentManager fm, Roteiro roteiro, RoteiroTabsFragment roteiroTabsFragment) {
        super(fm);
        this.roteiro = roteiro;
        this.roteiroTabsFragment = roteiroTabsFragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment frag = null;
        // Position 0 passes true and position 1 passes false; getCount limits positions to these
        // two.
        if (position == 0) {
            frag = RoteiroFragment.getInstance(roteiro, true, this.roteiroTabsFragment);
        } else if (position == 1) {
            frag = RoteiroFragment.getInstance(roteiro, false, this.roteiroTabsFragment);
        }
        return frag;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String retorno = CensiApplication.getAppContext().getString(R.string.roteiro_aberto);
        // Any position above zero gets the concluded title.
        if( position > 0) {
            retorno = CensiApplication.getAppContext().getString(R.string.roteiro_concluido);
        }
        return retorno;
    }

    @Override
    public int getItemPosition(Object object) {
        // Each RoteiroFragment gets a doBackgroundTask call before the superclass decides its
        // position.
        if (object != null && object instanceof RoteiroFragment) {
            RoteiroFragment roteiroFragment = (RoteiroFragment) object;
            roteiroFragment.doBackgroundTask();
        }

        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two cases in getItem and getPageTitle.
        return 2;
    }
}
