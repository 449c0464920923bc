/*
 * Shows one customer as swipeable tabs: its data, additional contacts, and, for customers with an
 * ERP id, order history. getInstance stores the customer before the fragment is shown. initData
 * then builds the tabs, using the viewPager and tab strip that initComponent looks up, so it
 * relies on those having been assigned first.
 */
package br.com.belrevik.censi.module.cliente.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.module.historico.view.PedidoHistoricoListFragment;

import java.util.ArrayList;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.slidingtabs.SlidingTabContent;
import belrevik.mrplibrary.android.components.slidingtabs.SlidingTabFragmentPagerAdapter;
import belrevik.mrplibrary.android.components.slidingtabs.SlidingTabLayout;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

public class ClienteTabFragment extends AbstractFragment {

    private ViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;

    /**
     * Must be set through setParams before initData runs. If it is null, the Erpid check throws
     * and the catch below shows the error.
     */
    private Cliente cliente;

    @Override
    protected void initData() {
        try {
            List<SlidingTabContent> fragments = new ArrayList<>();

            fragments.add(new SlidingTabContent(ClienteFragment.getInstance(cliente), getString(R.string.dados)));
            fragments.add(new SlidingTabContent(ClienteContatoAdicionalFragment.getInstance(cliente), getString(R.string.contato_adicional_titutlo)));

            // History is keyed by ERP id, so a customer without one gets only the two tabs.
            if (this.cliente.getErpid() != null) {
                fragments.add(new SlidingTabContent(PedidoHistoricoListFragment.getInstance(cliente.getErpid(),true), "Pedidos"));
            }

            // The child fragment manager is used because the tab fragments live inside this
            // fragment.
            SlidingTabFragmentPagerAdapter adapter = new SlidingTabFragmentPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);

            slidingTabLayout.setDistributeEvenly(true);
            slidingTabLayout.setSelectedIndicatorColors(Color.WHITE);
            slidingTabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            slidingTabLayout.setSelectedIndicatorThicknessDips(5);

            // Linked after the adapter is set and the styling applied, so the strip works with the
            // two or three tabs just added.
            slidingTabLayout.setViewPager(viewPager);

            slidingTabLayout.setAlpha(0.9f);
        } catch (Exception e) {
            // Errors are shown only while a context is available.
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    @Override
    protected void initComponent(View v) {
        this.viewPager = (ViewPager) v.findViewById(R.id.home_viewpager);
        this.slidingTabLayout = (SlidingTabLayout) v.findViewById(R.id.home_viewpager_title_strip);
        TextView titulo = v.findViewById(R.id.titulo);
        titulo.setText("Cliente");
    }

    @Override
    protected void initListeners() {

    }

    public void setParams(Cliente cliente) {
        this.cliente = cliente;
    }

    public ClienteTabFragment() {
        super();
        this.layoutId = R.layout.fragment_costumer_detail;
    }

    /**
     * The only path shown that sets the customer, since the public constructor leaves it null.
     */
    public static AbstractFragment getInstance(final Cliente cliente) {
        ClienteTabFragment fragment = new ClienteTabFragment();
        fragment.setParams(cliente);
        return fragment;
    }
}
