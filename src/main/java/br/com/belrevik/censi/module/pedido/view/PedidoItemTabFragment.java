/*
 * Fragment showing three product tabs for adding items to an order: all products, most sold, and
 * most sold to the order's customer. initComponent sets the title, creates the product service and
 * starts the background load. doInBackground fetches the product list for the order. onPostExecute
 * builds the pager adapter and tab strip, but only if the fragment still has a view. The inner
 * adapter builds each tab's ProdutoFragment lazily: tab 0 gets the loaded product list and tabs 1
 * and 2 get a mode constant. All three tabs share the order, order manager and catalog map passed
 * to getInstance. Load errors are kept in a field and reported when the post step runs.
 */
package br.com.belrevik.censi.module.pedido.view;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.service.ProdutoManagerService;

import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Map;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

public class PedidoItemTabFragment extends AbstractFragment implements ProdutoFragment.ItemAdicionadoListener {

    public static final String TODOS_PRODUTOS = "TODOS_PRODUTOS";
    /**
     * SELLED_CLIENTE and MORE_SELLED are passed to ProdutoFragment for tabs 2 and 1 in place of a
     * product list.
     */
    public static final String SELLED_CLIENTE = "SELLED_CLIENTE";
    public static final String MORE_SELLED = "MORE_SELLED";
    private Pedido pedido;
    private PedidoManagerService manager;
    private ProdutoManagerService prodManager;

    private List<Produto> produtoList;
    private Map<String, ProdutoCatalogo> mapProdutoCatalogo;

    /**
     * Error from the last load; onPostExecute rethrows it so that load failures and UI failures
     * share one report path.
     */
    private Exception exception;

    public PedidoItemTabFragment() {
        layoutId = R.layout.fragment_pedido_item_tabs;
    }

    /**
     * (non-Javadoc)
     *
     * @see belrevik.mrplibrary.android.fragment.AbstractFragment#initComponent(
     * android.view.View)
     */
    @Override
    protected void initComponent(View view) {
        try {
            TextView textView = (TextView) view.findViewById(R.id.titulo);
            textView.setText("Produtos");
            // Must exist before doBackgroundTask, because doInBackground queries through it.
            prodManager = new ProdutoManagerService();

            doBackgroundTask();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see belrevik.mrplibrary.android.fragment.AbstractFragment#initListeners()
     */
    @Override
    protected void initListeners() {

    }

    /**
     * (non-Javadoc)
     *
     * @see belrevik.mrplibrary.android.fragment.AbstractFragment#initData()
     */
    @Override
    protected void initData() {

    }

    @Override
    public Void doInBackground() {
        try {
            exception = null;
            // Loads the products available for this order; the result is what the first tab shows.
            produtoList = prodManager.consultarProdutos(pedido, null);
        } catch (Exception e) {
            exception = e;
        }
        return null;
    }

    @Override
    public void onPostExecute() {
        try {
            if (exception != null) {
                throw exception;
            }
            // The view can be gone by the time the load finishes; in that case the tabs are not
            // built.
            if (getView() != null) {
                PedidoItemTabAdapter adapter = new PedidoItemTabAdapter(getChildFragmentManager(), produtoList);

                ViewPager viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
                viewPager.setAdapter(adapter);

                TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.tab_layout);
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.produtoFragment_todosProdutos)));
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.produtoFragment_maisVendidos)));
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.produtoFragment_maisVendidosCliente)));
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                tabLayout.setAlpha(0.9f);
                // setupWithViewPager rebuilds the tabs from the adapter, so the tabs added above
                // are replaced by ones titled by getPageTitle.
                tabLayout.setupWithViewPager(viewPager);
            }
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    /**
     * Inner class, so it reads the outer fragment's pedido, manager, produtoList and
     * mapProdutoCatalogo when it builds each page.
     */
    public class PedidoItemTabAdapter extends FragmentPagerAdapter {

        private ProdutoFragment todosProdutos;
        private ProdutoFragment maisVendidos;
        private ProdutoFragment maisVendidosCliente;

        public PedidoItemTabAdapter(FragmentManager fm, List<Produto> produtos) {
            super(fm);
        }

        @Override
        public ProdutoFragment getItem(int position) {
            ProdutoFragment fragment = null;
            switch (position) {
                case 0: {
                    // Each tab fragment is created once per adapter and then reused;
                    // FragmentPagerAdapter asks for it only when no fragment exists yet for that
                    // position.
                    if (todosProdutos == null) {
                        todosProdutos = ProdutoFragment.getInstance(PedidoItemTabFragment.this, pedido, manager, produtoList, mapProdutoCatalogo);
                    }
                    fragment = todosProdutos;
                }
                break;
                case 1: {
                    if (maisVendidos == null) {
                        maisVendidos = ProdutoFragment.getInstance(PedidoItemTabFragment.this, pedido, manager, MORE_SELLED, mapProdutoCatalogo);
                    }
                    fragment = maisVendidos;
                }
                break;
                case 2: {
                    if (maisVendidosCliente == null) {
                        maisVendidosCliente = ProdutoFragment.getInstance(PedidoItemTabFragment.this, pedido, manager, SELLED_CLIENTE, mapProdutoCatalogo);
                    }
                    fragment = maisVendidosCliente;
                }
                break;
                // Positions outside 0 to 2 yield null; getCount keeps the pager within those
                // three.
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the three cases handled in getItem and getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0: {
                    title = getString(R.string.produtoFragment_todosProdutos);
                }
                break;
                case 1: {
                    title = getString(R.string.produtoFragment_maisVendidos);
                }
                break;
                case 2: {
                    title = getString(R.string.produtoFragment_maisVendidosCliente);
                }
                break;
                default:
                    break;
            }
            return title;
        }
    }

    /**
     * Factory that sets the order, the shared order manager and the catalog map used by every tab.
     */
    public static AbstractFragment getInstance(Pedido pedido, PedidoManagerService manager, Map<String, ProdutoCatalogo> mapProdutoCatalogo) {
        PedidoItemTabFragment fragment = new PedidoItemTabFragment();
        fragment.setPedido(pedido);
        fragment.manager = manager;
        if (fragment.mapProdutoCatalogo == null) {
            fragment.mapProdutoCatalogo = mapProdutoCatalogo;
        }
        return fragment;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public void onAddItemPedido() {
        initData();
    }
}
