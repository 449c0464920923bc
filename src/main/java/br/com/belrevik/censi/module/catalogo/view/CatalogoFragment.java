/*
 * Shows one level of the category tree as a three-column vertical grid. The categories under
 * parent are queried in doInBackground, and the adapter is attached in onPostExecute. Tapping an
 * item opens the product list when its cms id is null or it has no children. Otherwise it opens
 * another CatalogoFragment one level deeper.
 */
package br.com.belrevik.censi.module.catalogo.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.CategoriaCatalogo;
import br.com.belrevik.censi.module.catalogo.service.CatalogoManagerService;
import br.com.belrevik.censi.module.catalogo.view.helper.CatalogoAdapter;
import br.com.belrevik.censi.module.catalogo.view.helper.CatalogoHolder;
import br.com.belrevik.censi.module.produto.view.ProdutoCatalogoFragment;

import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

public class CatalogoFragment extends AbstractFragment implements CatalogoHolder.CatalogoHolderListener {

    private RecyclerView recyclerView;
    private CatalogoManagerService manager = new CatalogoManagerService();
    /**
     * Null means the root level; it is set through getInstance before the fragment is shown.
     */
    private Integer parent;
    private List<CategoriaCatalogo> catalogos;

    public CatalogoFragment() {
        this.layoutId = R.layout.fragment_catalogo;
        setHasOptionsMenu(true);
    }

    @Override
    protected void initComponent(View rootView) {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_catalogo__recyclerview);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);

        // The layout manager is set first; the adapter only arrives in onPostExecute, once the
        // query has run.
        doBackgroundTask();

        ((TextView) rootView.findViewById(R.id.titulo)).setText("Catálogo");
    }

    @Override
    public Void doInBackground() {
        catalogos = manager.consultarCatalogo(parent);
        return super.doInBackground();
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        // Without results no adapter is attached, and the grid stays empty.
        if (catalogos != null) {
            CatalogoAdapter catalogoAdapter = new CatalogoAdapter(this, catalogos);
            recyclerView.setAdapter(catalogoAdapter);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    public static AbstractFragment getInstance(Integer parentId) {

        CatalogoFragment fragment = new CatalogoFragment();
        fragment.setParent(parentId);
        return fragment;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    @Override
    public void onClickCatalogo(CategoriaCatalogo categoriaCatalogo) {
        try {
            // The synthetic entry is never given a cms id, so a null id goes straight to
            // ProdutoCatalogoFragment.getInstance(null). For real categories, possuiFilhos runs a
            // second query on this thread to decide. Example: a category with active subcategories
            // opens CatalogoFragment.getInstance with its own id.
            if (categoriaCatalogo.getCmsId() == null || !manager.possuiFilhos(categoriaCatalogo.getCmsId())) {
                AbstractFragment fragment = ProdutoCatalogoFragment.getInstance(categoriaCatalogo.getCmsId());
                switchContent(fragment, true);
            } else {
                AbstractFragment fragment = CatalogoFragment.getInstance(categoriaCatalogo.getCmsId());
                switchContent(fragment, true);
            }
        } catch (Exception e) {
            // Errors are shown in a dialog only while the fragment still has a context.
            if (getContext() != null)
                DialogBuilder.e(getContext(), e);
        }
    }
}
