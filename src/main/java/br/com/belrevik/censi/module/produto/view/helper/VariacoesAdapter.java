/*
 * Binds product variations to the same row_add_produto layout used for catalog products. Each row
 * shows the name, acabamento in the key slot, the formatted reference and, when there is one, the
 * mini image. Tapping the "more" area reports the row's product to the VariacoesAdapterListener
 * given at construction. Binding errors are not caught here and go up to the caller.
 */
package br.com.belrevik.censi.module.produto.view.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.module.catalogo.service.CatalogoController;

import java.util.List;

import belrevik.mrplibrary.android.components.imageview.ImageViewMS;

public class VariacoesAdapter extends ArrayAdapter<ProdutoCatalogo>
{

  private CatalogoController catalogoController = new CatalogoController("catalogo");
  private VariacoesAdapterListener listener;

  public VariacoesAdapter(final Context context, final List<ProdutoCatalogo> itemList, final VariacoesAdapterListener listener)
  {
    super(context, R.layout.row_add_produto, itemList);
    this.listener = listener;
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent)
  {
    if (convertView == null)
    {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_add_produto, parent, false);
    }
    
    TextView txtName;
    TextView txtDescription;
    TextView txtKey;
    ImageViewMS imgProduto;
    LinearLayout linMore;

    txtName = (TextView) convertView.findViewById(R.id.fragment_order_items_to_add_item__textview_name);
    txtKey = (TextView) convertView.findViewById(R.id.fragment_order_items_to_add_items__textview_product_key);
    txtDescription = (TextView) convertView.findViewById(R.id.fragment_order_items_to_add_item__textview_description);
    imgProduto = (ImageViewMS) convertView.findViewById(R.id.fragment_order_items_to_add_items__imageview_product);
    // In this layout the "more" view must be a LinearLayout, or the cast fails.
    linMore = (LinearLayout) convertView.findViewById(R.id.fragment_order_items_to_add_item__imageview_more);

    final ProdutoCatalogo prod = getItem(position);
    // When there is no mini image, setImage is skipped and the image view is left as it was.
    if (prod.getImagemMini() != null){
      catalogoController.setImage(imgProduto, prod.getImagemMini());
    }
    txtName.setText(prod.getNomeProduto());
    txtKey.setText(prod.getAcabamento());
    txtDescription.setText(getContext().getString(R.string.referencia, prod.getReferencia()));

    // A new listener is set on each bind, so a recycled row reports the product now at its
    // position.
    linMore.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        listener.mostrarDetalhes(prod);
      }
    });

    return convertView;
  }


  /**
   * Implemented by the host screen to open details for the chosen variation.
   */
  public interface VariacoesAdapterListener
  {
    public void mostrarDetalhes(final ProdutoCatalogo produto);
  }

}
