/*
 * Binds catalog products to rows of the row_add_produto layout. getView reuses a recycled row when
 * one is given and fills in the name, the formatted reference, nome2 and the thumbnail, with the
 * options-menu icon hidden. Tapping the "more" view hands the row's product to the
 * CatalogoAdapterListener given at construction. Any failure while binding is shown as an error
 * dialog and is not propagated.
 */
package br.com.belrevik.censi.module.produto.view.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.module.catalogo.service.CatalogoController;

import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.imageview.ImageViewMS;

/**
 * ListAdapter which defines how to display catalog products
 */
public class ProdutoAdapter extends ArrayAdapter<ProdutoCatalogo> {

    /**
     * One instance serves every row and loads each product's mini image into that row's
     * ImageViewMS.
     */
    private CatalogoController catalogoController= new CatalogoController("catalogo");
    /**
     * Called when a row's "more" view is clicked, so it must be non-null by then.
     */
    private CatalogoAdapterListener listener;
    
    public ProdutoAdapter(Context context, CatalogoAdapterListener listener, List<ProdutoCatalogo> list){
        super(context, R.layout.row_add_produto, list);
        this.listener = listener;
    }

    /**
     * Views are looked up again on every call, so a recycled row is fully rebound to the item at
     * position, including a new click listener that captures this row's product.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent){
        
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_add_produto, parent, false);
        }
        try {
            TextView txtName = (TextView) convertView.findViewById(R.id.fragment_order_items_to_add_item__textview_name);
            TextView txtKey = (TextView) convertView.findViewById(R.id.fragment_order_items_to_add_items__textview_product_key);
            TextView txtDescription = (TextView) convertView.findViewById(R.id.fragment_order_items_to_add_item__textview_description);
            ImageView txtOptionsMenu = (ImageView) convertView.findViewById(R.id.row_list_product_item__imageview_menu);
            ImageViewMS imgProduto = (ImageViewMS) convertView.findViewById(R.id.fragment_order_items_to_add_items__imageview_product);
            View rowMore = convertView.findViewById(R.id.fragment_order_items_to_add_item__imageview_more);
            
            
            // The layout has a menu icon that this list never shows.
            txtOptionsMenu.setVisibility(View.GONE);
            
            final ProdutoCatalogo prod = getItem(position);
            txtName.setText(prod.getNomeProduto());
            txtDescription.setText(getContext().getString(R.string.referencia,prod.getReferencia()));
            txtKey.setText(prod.getNome2());

            // Set on the parent list each time a row is bound, and it replaces the previous,
            // equivalent listener.
            parent.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Touch is not consumed
                    return false;
                }
            });

            catalogoController.setImage(imgProduto, prod.getImagemMini());
            rowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    listener.mostrarDetalhes(prod);
                }
            });
        } catch (Exception e) {
            // The row is still returned, possibly only partly filled, so the list keeps rendering
            // after the dialog.
            DialogBuilder.e(getContext(), e);
        }
        
        return convertView;
    }
    
    /**
     * Implemented by the screen hosting the list to open details for the chosen product.
     */
    public interface CatalogoAdapterListener{
        public void mostrarDetalhes(ProdutoCatalogo prod);
    }
    
}
