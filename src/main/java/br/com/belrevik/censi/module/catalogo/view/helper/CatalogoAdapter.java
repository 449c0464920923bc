/*
 * Feeds a RecyclerView with CategoriaCatalogo rows, each inflated from row_catalogo into a
 * CatalogoHolder and filled by position from the list given at construction. The adapter registers
 * itself as every holder's click listener and relays each click to its own listener.
 */
package br.com.belrevik.censi.module.catalogo.view.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.view.AbstractRecyclerViewAdapter;
import br.com.belrevik.censi.model.CategoriaCatalogo;

import java.util.List;

/**
 * Adaptador que faz a manipulação dos objetos CategoriaCatalogo na View
 */
public class CatalogoAdapter extends AbstractRecyclerViewAdapter<CategoriaCatalogo, CatalogoHolder> implements CatalogoHolder.CatalogoHolderListener {

    /**
     * Kept by reference, not copied; getItems reads it on each bind, so later changes to the
     * caller's list show up.
     */
    private final List<CategoriaCatalogo> categorias;
    private CatalogoHolder.CatalogoHolderListener listener;

    @Override
    public void onClickCatalogo(CategoriaCatalogo catalogo) {
        listener.onClickCatalogo(catalogo);
    }

    public CatalogoAdapter(CatalogoHolder.CatalogoHolderListener listener, List<CategoriaCatalogo> categorias) {
        this.listener = listener;
        this.categorias = categorias;
    }

    @Override
    protected List<CategoriaCatalogo> getItems() {
        return categorias;
    }

    @Override
    public CatalogoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_catalogo, parent, false);
        // Passes the adapter rather than the outer listener, so a click goes from the holder to
        // onClickCatalogo here and then on to listener.
        return new CatalogoHolder(view,this);
    }

    @Override
    public void onBindViewHolder(CatalogoHolder holder, int position) {
        final CategoriaCatalogo categoriaCatalogo = getItems().get(position);
        holder.populateViews(categoriaCatalogo);
    }
}
