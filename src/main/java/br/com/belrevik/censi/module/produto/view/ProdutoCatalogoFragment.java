/*
 * Lists catalog products with a search box. Every text change stores the text in filtro and reruns
 * the background task. doInBackground builds a new ProdutoAdapter, using a text search over name
 * and reference when filtro is non-empty, or the category query from ProdutoCatalogoManagerService
 * otherwise. onPostExecute then attaches that adapter to the list. Selecting a product replaces
 * the content with ProdutoInfoFragment. Fields filtro and categoriaCmsId are written on the UI
 * side and read by doInBackground.
 */
package br.com.belrevik.censi.module.produto.view;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.base.PesquisaService;
import br.com.belrevik.censi.model.dao.ProdutoCatalogoDao;
import br.com.belrevik.censi.model.enums.EnumRowDel;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.module.produto.service.ProdutoCatalogoManagerService;
import br.com.belrevik.censi.module.produto.view.helper.ProdutoAdapter;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.utils.StringUtils;

public class ProdutoCatalogoFragment extends AbstractFragment implements ProdutoAdapter.CatalogoAdapterListener {
    private ListView listView;
    private String filtro;
    private ProdutoCatalogoManagerService manager;
    private Integer categoriaCmsId;
    private ProdutoAdapter adapter;

    public ProdutoCatalogoFragment() {
        layoutId = R.layout.fragment_produto;
        setHasOptionsMenu(true);
        // The manager is created in the constructor so it exists before initComponent starts the
        // first load.
        manager = new ProdutoCatalogoManagerService();
    }

    @Override
    protected void initComponent(View view) {
        listView = (ListView) view.findViewById(R.id.fragmentProduto_listView);
        SearchView searchBar = (SearchView)view.findViewById(R.id.search_bar);
        searchBar.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView perform its default submit action. Filtering
                // happens on text changes instead.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String text) {
                // Each keystroke starts a new load. Clearing the text makes filtro empty, so the
                // next load falls back to the category listing.
                filtro = text;
                doBackgroundTask();
                return true;
            }
        });

        // The first load runs with filtro still null, so it shows the category listing.
        doBackgroundTask();

        ((TextView) view.findViewById(R.id.titulo)).setText("Produtos");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void mostrarDetalhes(ProdutoCatalogo catalogo) {
        switchContent(ProdutoInfoFragment.getInstance(catalogo), true);
    }

    @Override
    public Void doInBackground() {
        // The search branch ignores categoriaCmsId. It applies the not-deleted, active and
        // not-child conditions using EnumRowDel and EnumSituacao ids, and orders only by
        // reference, not also by name.
        if (!StringUtils.isNullOrEmpty(filtro)) {
            PesquisaService<ProdutoCatalogo> pesquisaService = new PesquisaService<ProdutoCatalogo>();
            // PesquisaService builds the query that matches filtro against NomeProduto and
            // Referencia on the catalog DAO.
            QueryBuilder<ProdutoCatalogo> qb = pesquisaService.queryBuild(manager.getDao(), filtro, ProdutoCatalogoDao.Properties.NomeProduto, ProdutoCatalogoDao.Properties.Referencia);
            qb.where(ProdutoCatalogoDao.Properties.RowDel.eq(EnumRowDel.NAO.getId()));
            qb.where(ProdutoCatalogoDao.Properties.Status.eq(EnumSituacao.ATIVO.getId()));
            qb.where(ProdutoCatalogoDao.Properties.IsFilho.eq(EnumSimNao.NAO.getId()));
            qb.orderAsc(ProdutoCatalogoDao.Properties.Referencia);
            // The adapter is only stored here, and it is attached to the list in onPostExecute.
            adapter = new ProdutoAdapter(getContext(), this, qb.list());
        }
        else {
            // A null categoriaCmsId lists products from every category.
            List<ProdutoCatalogo> catalogos = manager.consultarProdutos(categoriaCmsId);
            adapter = new ProdutoAdapter(getContext(), this, catalogos);
        }

        return super.doInBackground();
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        // Swaps in the adapter built by the most recent background run.
        listView.setAdapter(adapter);
    }

    /**
     * Fragment limited to one catalog category.
     */
    public static ProdutoCatalogoFragment getInstance(Integer categoriaCmsId) {
        ProdutoCatalogoFragment fragment = new ProdutoCatalogoFragment();
        fragment.setCategoriaCmsId(categoriaCmsId);
        return fragment;
    }

    public static ProdutoCatalogoFragment getInstance(boolean searchbarVisible) {
        ProdutoCatalogoFragment fragment = new ProdutoCatalogoFragment();
        // With no category, the unfiltered listing covers every category.
        fragment.setCategoriaCmsId(null);
        return fragment;
    }

    public void setCategoriaCmsId(Integer categoriaCmsId) {
        this.categoriaCmsId = categoriaCmsId;
    }
}
