/*
 * Lists products that can be added to an order and marks the ones already in the order's item
 * list. Membership is worked out on every bind by comparing each item's product code with the
 * product's erpid. Tapping the "more" area opens the add dialog for a new product or the edit
 * dialog for one already in the order. The menu icon opens the options menu. Name, key, reference
 * and complementary description are taken from the product description and fields.
 */
package br.com.belrevik.censi.module.pedido.view.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.ProdutoCatalogo;

import java.util.List;
import java.util.Map;

import belrevik.mrplibrary.android.utils.StringUtils;

public class ProdutoAddAdapter extends ArrayAdapter<Produto> {

    public interface OrderItemsToAddAdapterInterface {
        Context getContext();
        void openMenuOptions(Produto produto, View view);
        void showDialogAddItem(Produto produto);
        void showEditItemDialog(Pedido pedido, String referenceCode);
    }

    private Produto produto;
    private OrderItemsToAddAdapterInterface listener;
    /**
     * Holds a value only during getView; it is reset before each scan, so it keeps no state
     * between rows.
     */
    private boolean added = false;

    private final Pedido pedido;

    /**
     * Rows come from row_produto_light inflated in getView; the resource passed to super only
     * matters to ArrayAdapter's default getView, which this class overrides.
     */
    public ProdutoAddAdapter(OrderItemsToAddAdapterInterface activity, Pedido pedido, List<Produto> produtos, Map<String, ProdutoCatalogo> mapProdutoCatalogo) {
        super(CensiApplication.getAppContext(), R.layout.row_add_produto, produtos);
        listener = activity;
        this.pedido = pedido;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.row_produto_light, parent, false);
        }

        LinearLayout imageViewMore = (LinearLayout) view.findViewById(R.id.fragment_order_items_to_add_item__imageview_more);
        TextView name = (TextView) view.findViewById(R.id.fragment_order_items_to_add_item__textview_name);
        TextView key = (TextView) view.findViewById(R.id.fragment_order_items_to_add_items__textview_product_key);
        TextView description = (TextView) view.findViewById(R.id.fragment_order_items_to_add_item__textview_description);
        TextView descriptionCompl = (TextView) view.findViewById(R.id.fragment_order_items_to_add_item__textview_description_compl);
        ImageView btMenu = (ImageView) view.findViewById(R.id.row_list_product_item__imageview_menu);
        ImageView rowAdicionado = (ImageView) view.findViewById(R.id.rowProduto_adicionado);

        btMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openMenuOptions(getItem(position), v);
            }
        });

        // When the order has no item list, neither the marker nor the "more" listener is updated,
        // so a recycled row keeps its previous state.
        if (pedido.getPedidoItemList() != null) {
            added = false;
            // Linear scan per bind: with items whose product codes are A and B, a product with
            // erpid B is marked as added and the loop stops early.
            for (int i = 0; i < pedido.getPedidoItemList().size(); i++) {
                if (pedido.getPedidoItemList().get(i).getCodigoProduto().equals(getItem(position).getErpid())) {
                    added = true;
                    break;
                }
                added = false;
            }
            if (!added) {
                rowAdicionado.setVisibility(View.INVISIBLE);
                imageViewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.showDialogAddItem(getItem(position));
                    }
                });
            } else {
                rowAdicionado.setVisibility(View.VISIBLE);
                imageViewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edit dialog receives the product's reference code, while membership
                        // was decided by erpid.
                        listener.showEditItemDialog(pedido, getItem(position).getReferenceCode());
                    }
                });
            }
        }

        Produto produto = getItem(position);

        // Splits on a literal space-hyphen-space, e.g. "Filtro - ABC" gives name "Filtro" and key
        // "ABC"; with no separator the key is " ", trimmed to empty.
        String[] desc = produto.getDescricao().split(" - ");
        String descProduto = desc.length > 0 ? desc[0] : " ";
        String extensaoProx = desc.length > 1 ? desc[1] : " ";

        name.setText(descProduto.trim());
        key.setText(extensaoProx.trim());
        description.setText(getContext().getString(R.string.referencia, getItem(position).getErpid()));

        // The else branch hides the field but leaves its old text, which is never shown while
        // hidden.
        if (!StringUtils.isNullOrEmpty(produto.getDescricaoComplementar())){
            descriptionCompl.setText(produto.getDescricaoComplementar());
            descriptionCompl.setVisibility(TextView.VISIBLE);
        }else{
            descriptionCompl.setVisibility(TextView.GONE);
        }

        return view;
    }

}
