/*
 * Shows one Roteiro as a ViewPager of child pages with a matching TabLayout, and uses the route's
 * name as the title. The pager adapter receives the child fragment manager, the route and this
 * fragment, so child pages can call refreshView. initComponent builds the adapter and views,
 * initListeners links the tabs to the pager, and initData adds the tab labels, sets the title and
 * starts a background task. refreshView notifies the adapter and redraws the pager.
 */
package br.com.belrevik.censi.module.roteiro.view;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.Roteiro;
import br.com.belrevik.censi.module.roteiro.view.adapter.RoteiroTabAdapter;

import com.google.android.material.tabs.TabLayout;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

/**
 * This abstraction allows to string together list of customers, its open and closed events which are
 * associated to the Roteiro
 * + Open events
 * + Closed events
 */
public class RoteiroTabsFragment  extends AbstractFragment {

    /*
     * UI Components
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RoteiroTabAdapter adapter;
    private TextView tvTitle;
    private View fab;

    /**
     * Set only by getInstance. initComponent passes it to the adapter and initData reads its name,
     * so both need it to be set.
     */
    private Roteiro roteiro;

    public RoteiroTabsFragment(){
        layoutId = R.layout.fragment_roteiro_tabs;
    }

    @Override
    protected void initComponent(View view) {

        try{

            // Passing this lets the child pages reach refreshView.
            adapter = new RoteiroTabAdapter(getChildFragmentManager(), roteiro, this);

            viewPager =  view.findViewById(R.id.viewpager);
            viewPager.setAdapter(adapter);

            tvTitle = view.findViewById(R.id.titulo);

            tabLayout = view.findViewById(R.id.tab_layout);
            tabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            fab = view.findViewById(R.id.fragmentRoteiroTabs_fab);

        }catch (Exception ex){
            // The error dialog needs a context, so when the fragment is detached the error is
            // dropped silently.
            if (getContext() != null)
                DialogBuilder.e(getContext(), ex);
        }
    }

    @Override
    protected void initListeners() {

        try{

            // The tabs are linked to the pager in initListeners, after initComponent has created
            // both views.
            tabLayout.setupWithViewPager(viewPager);

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onConcluirRoteiro();
                }
            });

        }catch (Exception ex){
            if (getContext() != null)
                DialogBuilder.e(getContext(), ex);
        }
    }

    @Override
    protected void initData() {

        try{

            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.roteiro_aberto)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.roteiro_concluido)));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            tvTitle.setText(roteiro.getNome());

        }catch (Exception ex){
            if (getContext() != null)
                DialogBuilder.e(getContext(), ex);
        }

        // Runs outside the try block, so the task starts even when setting up the tabs or the
        // title failed.
        doBackgroundTask();
    }

    private void onConcluirRoteiro() {
    }

    public static RoteiroTabsFragment getInstance(Roteiro roteiro){
        RoteiroTabsFragment f = new RoteiroTabsFragment();

        f.roteiro = roteiro;

        return f;
    }

    /**
     * Neither call is guarded, so this throws if initComponent has not created the adapter and the
     * pager.
     */
    public void refreshView() {

        adapter.notifyDataSetChanged();
        viewPager.invalidate();
    }
}
