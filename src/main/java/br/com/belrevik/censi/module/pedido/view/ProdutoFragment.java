/*
 * Lists products that can be added to an order, narrowed by a search bar, and opens the item
 * dialog to add or edit order items. searchParameter picks the query: all products, best sellers,
 * or products sold to the order's client. The getInstance factories set it together with the
 * order, manager, listener and catalog map. Each change of search text stores the filter and
 * reruns the background task, where doInBackground fills produtoList and onPostExecute rebuilds
 * the adapter. The item dialog calls back onAddItem or onCancelar, which restore the list, and an
 * added item is also reported to ItemAdicionadoListener.
 */
package br.com.belrevik.censi.module.pedido.view;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;

import androidx.fragment.app.FragmentTransaction;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.dao.PedidoItemDao;
import br.com.belrevik.censi.model.dao.ProdutoCatalogoDao;
import br.com.belrevik.censi.model.dao.ProdutoDao;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.service.ProdutoManagerService;
import br.com.belrevik.censi.module.pedido.view.helper.ProdutoAddAdapter;
import br.com.belrevik.censi.module.pedido.view.helper.ProdutoAddCursorAdapter;
import br.com.belrevik.censi.module.produto.view.ProdutoInfoFragment;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.Map;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.utils.StringUtils;

public class ProdutoFragment extends AbstractFragment
        implements ProdutoAddCursorAdapter.AddProdutoListener,
        PedidoItemDialog.PedidoItemDialogListener,
        ProdutoAddAdapter.OrderItemsToAddAdapterInterface{
    /**
     * With this empty default, doInBackground matches none of the three query branches and the
     * list is left as it is. The factories always set a value.
     */
    private String searchParameter = "";
    private SearchView edSearchBar;
    private ProdutoAddAdapter adapter;
    private List<Produto> produtoList;
    private Pedido pedido;
    private PedidoManagerService manager;
    private ItemAdicionadoListener listener;
    /**
     * Catalog entries keyed by string and passed to each new adapter. When a factory stores null,
     * it is loaded on the first add or edit dialog.
     */
    private Map<String, ProdutoCatalogo> mapProdutoCatalogo;
    /**
     * Current search text, replaced on every text change and set to null by limparConsulta.
     */
    private String filtro;
    private Exception exception;
    private ListView listView;
    private ProdutoManagerService prodManager = new ProdutoManagerService();

    @Override
    public void showDialogAddItem(Produto p) {
        // Goes through the reference-code path, so the product is looked up again in the database.
        onAddPedidoItem(p.getReferenceCode());
    }

    @Override
    public void showEditItemDialog(Pedido pedido, String produtoReferenceCode) {
        onEditPedidoItem(pedido, produtoReferenceCode);
    }

    /**
     * Offers a details entry that looks up catalog entries whose Referencia equals the product's
     * erpid. It opens the info screen for the first match and does nothing when none match. The
     * try covers only building the menu, because the click handler runs later, outside it.
     */
    @Override
    public void openMenuOptions(final Produto item, View view) {
        try {
            PopupMenu popup = new PopupMenu(getContext(), view);
            popup.inflate(R.menu.menu_produtos_action);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.menu_produtos_action_detalhes) {
                        String erpid = item.getErpid();
                        List<ProdutoCatalogo> listCatalogo = DaoFactory.getInstance().getDaoProdutoCatalogo().
                                queryBuilder().where(ProdutoCatalogoDao.Properties.Referencia.eq(erpid)).list();
                        if (!listCatalogo.isEmpty()) {
                            ProdutoCatalogo produtoCatalogo = listCatalogo.get(0);
                            switchContent( ProdutoInfoFragment.getInstance(produtoCatalogo), true);
                        }
                    }
                    return false;
                }
            });
            popup.show();
        } catch (Exception e)
        {
            DialogBuilder.e(getContext(),e);
        }
    }

    {
        layoutId = R.layout.fragment_order_items_to_add;
        // The instance initializer registers the options menu at construction.
        setHasOptionsMenu(true);
    }

    public ProdutoFragment() {
    }

    public void setManager(PedidoManagerService manager) {
        this.manager = manager;
    }

    /**
     * Clears the filter, the cached list and the search bar, then reloads. Because the list is now
     * null, the all-products branch queries the full list again.
     */
    public void limparConsulta() throws Exception {
        filtro = null;
        produtoList = null;
        if(edSearchBar != null) {
            edSearchBar.clearFocus();
            edSearchBar.setQuery("",false);
        }
        this.doBackgroundTask();

    }

    @Override
    public void onAddItem(PedidoItem pedidoItem) {
        try {
            showListView(true);
            // With a filter active, the search is cleared and the full list reloaded. Otherwise
            // the existing adapter is only refreshed so the row reflects the new item.
            if(!StringUtils.isNullOrEmpty(filtro)){
                limparConsulta();
            } else {
                adapter.notifyDataSetChanged();
            }
            if(listener != null) {
                listener.onAddItemPedido();
            }
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    @Override
    public void onCancelar() {
        try {
            showListView(true);
            // Refreshes the rows and then reloads the list, which reuses the cached list unless a
            // filter is set.
            adapter.notifyDataSetChanged();
            initData();
        } catch (Exception e ) {
            DialogBuilder.e(getContext(), e);
        }
    }

    @Override
    public void onAddPedidoItem(String produtoReferenceCode) {
        try {
            // Hides the list and shows the progress bar while the dialog is open, and onAddItem or
            // onCancelar shows it again.
            showListView(false);
            // Expects at most one product per reference code.
            Produto produto = prodManager.getDao().queryBuilder()
                .where(ProdutoDao.Properties.ReferenceCode.eq(produtoReferenceCode)).unique();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Adding the transaction to the back stack lets the back key close the dialog.
            fragmentTransaction.addToBackStack("PedidoItemDialog");
            if (mapProdutoCatalogo == null) {
                mapProdutoCatalogo = prodManager.consultarProdutoCatalogo();
            }
            PedidoItemDialog.getInstance(this, pedido, produto, manager).show(fragmentTransaction, "ADD_ITEMS_DIALOG_TAG");
        }catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    /**
     * Detaches the adapter while hidden and shows the progress bar exactly when the list is
     * hidden.
     */
    private void showListView(boolean show)
    {
        getListView().setAdapter(show ? adapter : null);
        getListView().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        showProgressBar(!show);
    }

    @Override
    public void onEditPedidoItem(Pedido pedido,String produtoReferenceCode) {
        try {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack("PedidoItemDialog");
            // The two where clauses combine with AND, selecting this order's item for the given
            // product.
            QueryBuilder<PedidoItem> qb = DaoFactory.getInstance().getPedidoItemDao().queryBuilder();
            qb.where(PedidoItemDao.Properties.ProdutoReferenceCode.eq(produtoReferenceCode));
            qb.where(PedidoItemDao.Properties.PedidoReferenteCode.eq(pedido.getReferenceCode()));

            final PedidoItem pedidoItem = qb.unique();
            if (mapProdutoCatalogo == null) {
                mapProdutoCatalogo = prodManager.consultarProdutoCatalogo();
            }
            PedidoItemDialog.getInstance(this, pedidoItem, manager).show(fragmentTransaction, "ADD_ITEMS_DIALOG_TAG");
        }catch (Exception e) {
            DialogBuilder.e(getContext(),e);
        }
    }

    @Override
    protected void initComponent(View rootView) {
        edSearchBar = (SearchView) rootView.findViewById(R.id.search_bar);
        edSearchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling, since every text
                // change already starts a search.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Example: going from filter "ab" to empty text drops the cache. Typing "a" into
                // an empty bar keeps the cache, but the non-empty filter forces a query anyway.
                if (!StringUtils.isNullOrEmpty(filtro) && StringUtils.isNullOrEmpty(s)) {
                    produtoList = null;
                }
                filtro = s;
                doBackgroundTask();
                return true;
            }
        });


    }

    @Override
    protected void initData() {
        try {
            this.doBackgroundTask();
        }catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    protected void initListeners() {
    }

    public void setListener(ItemAdicionadoListener listener) {
        this.listener = listener;
    }

    public interface ItemAdicionadoListener {
        void onAddItemPedido();
    }

    /**
     * Finds the list view again whenever the fragment has a view, and otherwise reuses the last
     * one found. It is tagged with searchParameter on each call.
     */
    public ListView getListView() {
        if(getView() != null) {
            this.listView = (ListView) this.getView().findViewById(R.id.fragment_order_items_to_add__listview_main);
        }
        this.listView.setTag(searchParameter);
        return this.listView;
    }

    /**
     * Uses the all-products query, and its list is built by the first background run.
     */
    public static ProdutoFragment getInstance(ItemAdicionadoListener listener, Pedido pedido, PedidoManagerService manager, Map<String, ProdutoCatalogo> mapProdutoCatalogo) {
        ProdutoFragment fragment = new ProdutoFragment();
        fragment.setPedido(pedido);
        fragment.setListener(listener);
        fragment.setManager(manager);
        fragment.mapProdutoCatalogo = mapProdutoCatalogo;
        fragment.searchParameter = "TODOS_PRODUTOS";
        return fragment;
    }
    /**
     * Lets the caller choose the query by its searchParameter string.
     */
    public static ProdutoFragment getInstance(ItemAdicionadoListener listener, Pedido pedido, PedidoManagerService manager,String searchParameter, Map<String, ProdutoCatalogo> mapProdutoCatalogo) {
        ProdutoFragment fragment = new ProdutoFragment();
        fragment.setPedido(pedido);
        fragment.setListener(listener);
        fragment.mapProdutoCatalogo = mapProdutoCatalogo;
        fragment.setManager(manager);
        fragment.searchParameter = searchParameter;
        return fragment;
    }

    /**
     * Seeds the cache with a prepared list, so the first unfiltered run in all-products mode skips
     * the query.
     */
    public static ProdutoFragment getInstance(ItemAdicionadoListener listener, Pedido pedido, PedidoManagerService manager, List<Produto> produtoList, Map<String, ProdutoCatalogo> mapProdutoCatalogo) {
        ProdutoFragment fragment = new ProdutoFragment();
        fragment.setPedido(pedido);
        fragment.setListener(listener);
        fragment.mapProdutoCatalogo = mapProdutoCatalogo;
        fragment.setManager(manager);
        fragment.searchParameter = "TODOS_PRODUTOS";
        fragment.produtoList = produtoList;
        return fragment;
    }

    public ProdutoAddAdapter getAdapter() {
        return adapter;
    }

    public List<Produto> getProdutoList() {
        return produtoList;
    }

    @Override
    public Void doInBackground() {
        try {
            if(pedido != null) {
                pedido.resetPedidoItemList();
            }
            Log.d(CensiApplication.TAG, "Inicando consulta ");
            if(searchParameter.equals("TODOS_PRODUTOS")){
                // Queries only when a filter is set or nothing is cached. Erasing the filter
                // in the search bar nulls the list, so the full list is queried again.
                if(!StringUtils.isNullOrEmpty(filtro) || this.produtoList == null) {
                    this.produtoList = prodManager.consultarProdutos(pedido, filtro);
                }
            }else if(searchParameter.equals("MORE_SELLED")){
                // Best sellers are queried on every run, with or without a filter, unlike the
                // cached all-products list.
                this.produtoList = prodManager.consultarMaisVendidos(pedido, filtro);
            } else if(searchParameter.equals("SELLED_CLIENTE"))
            {
                // This query needs an order whose client has an erpid. Otherwise produtoList keeps
                // its previous value.
                if(pedido.getCliente()!=null && pedido.getCliente().getErpid()!=null)
                {
                    this.produtoList = prodManager.consultarVendidosCliente(pedido, filtro);
                }

            }
            Log.d(CensiApplication.TAG, "Consulta de finalizada ");
        }catch (Exception  e) {
            exception = e;
        }
        return null;
    }

    @Override
    public void onPostExecute() {
        // A stored background error is shown once and cleared before the list is redrawn.
        if(this.exception != null){
            DialogBuilder.e(getContext(), this.exception);
            this.exception = null;
        }
        try {
            // A null result hides the list and shows the progress bar. The adapter is
            // rebuilt on every run, and showListView has already refreshed listView by this point.
            if (produtoList != null) {
                showListView(true);
                this.adapter = new ProdutoAddAdapter(this, pedido, produtoList, mapProdutoCatalogo);
                this.listView.setAdapter(adapter);
            } else {
                    showListView(false);
            }
        }catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }


}
