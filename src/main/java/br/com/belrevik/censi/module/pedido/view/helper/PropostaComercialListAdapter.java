/*
 * Binds order items (PedidoItem) to rows of a commercial-proposal list. Each getView call attaches
 * the Produto looked up by the item's product code, persisting the item once when it has none, and
 * fills name, code, complementary text, thumbnail and an editable proposal-price field. Tapping
 * the price opens an InputDialog whose value goes through alterarPrecoProposta, which stores it on
 * the item and updates it through the PedidoItem DAO. The shared currency formatter, with grouping
 * turned off in the constructor, formats both the bound price and the edited price, and every '.'
 * is then replaced by ','. Taps on a row's options view go to the listener.
 */
package br.com.belrevik.censi.module.pedido.view.helper;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.DerivacaoItem;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.module.catalogo.service.CatalogoController;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.service.ProdutoManagerService;

import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.InputDialog;
import belrevik.mrplibrary.android.components.imageview.ImageViewMS;
import belrevik.mrplibrary.android.utils.StringUtils;

public class PropostaComercialListAdapter extends ArrayAdapter<PedidoItem> {

    /**
     * Host callback that receives the tapped options view together with the PedidoItem bound to
     * that row.
     */
    private OrderDetailListAdapterInterface listener;
    /**
     * Catalog entries keyed by product erpid, supplied by the constructor and looked up on every
     * bind to choose the row thumbnail.
     */
    private Map<String, ProdutoCatalogo> mapProdutoCatalogo;
    private CatalogoController catalogoController = new CatalogoController("catalogo");
    private ProdutoManagerService produtoManagerService;
    private PedidoManagerService pedidoManager;
    /**
     * Shared by getView and alterarPrecoProposta so both show prices the same way.
     */
    private NumberFormat formatoPreco = NumberFormat.getCurrencyInstance();

    /**
     * Reuses convertView when it is given and inflates the row layout otherwise. A new holder is
     * built and set as the tag on every call. Any exception is logged and the row is returned in
     * whatever state binding reached.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolderItem item;

        try {
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(R.layout.fragment_proposta_comercial, parent, false);
            }
            else {
                item = (ViewHolderItem) row.getTag();
            }

            final PedidoItem item1 = getItem(position);

            // The product is fetched on every bind. When the item has no Produto attached yet, the
            // fetched one is attached and the item is saved through criarAtualizarItem with false,
            // so later binds skip the save.
            Produto produto = produtoManagerService.getProduto(item1.getCodigoProduto());
            if (item1.getProduto() == null) {
                item1.setProduto(produto);
                Log.d("PERFMS", "criarAtualizarItem-getView");
                pedidoManager.criarAtualizarItem(item1, false);
            }

            final ViewHolderItem holder = new ViewHolderItem();
            holder.edPropostaPreco = (EditTextMS) row.findViewById(R.id.fragment_proposta_detail_list_item__textview_unvl);
            row.setTag(holder);

            // The listener is replaced on each bind and captures this call's item1 and holder, so
            // a recycled row always edits the item it currently shows.
            holder.edPropostaPreco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item1 != null) {
                        InputDialog dialog = new InputDialog(holder.edPropostaPreco, null, new InputDialog.OnChangeDoubleListener() {
                            @Override
                            public void onChangeDoubleValue(InputDialog d, Double value) {
                                try {
                                    // A zero price is rejected and the unit price is shown again
                                    if (value.toString().equals("0.0")) {
                                        // Restores the unit price as raw Double text, not in the
                                        // currency format used elsewhere in the row.
                                        holder.edPropostaPreco.setText(item1.getPrecoUnitario().toString());
                                        Toast.makeText(getContext(), getContext().getString(R.string.vlrProdutoStr), Toast.LENGTH_LONG).show();
                                    }
                                    else {
                                        // Any other value is stored and saved, and the field then
                                        // shows the formatted string that alterarPrecoProposta
                                        // returns.
                                        holder.edPropostaPreco.setText(alterarPrecoProposta(item1, value));
                                    }
                                }
                                catch (Exception e) {
                                    // If the DAO update throws, the field keeps its old text, but
                                    // the item already holds the new price in memory.
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            });

            TextView name = (TextView) row.findViewById(R.id.fragment_order_detail_list_item__textview_name);
            TextView descComplementar = (TextView) row.findViewById(R.id.fragment_order_detail_list_item__textview_desc_compl);

            TextView txtCodigo = (TextView) row.findViewById(R.id.fragment_order_detail_list_item__textview_codigo);
            View opcoes = row.findViewById(R.id.fragmentOrderDetailListItemProposta_opcoes);
            ImageViewMS imageView = (ImageViewMS) row.findViewById(R.id.fragment_order_detail_list_item__imageview_imagem);

            // A null product code is shown as a single space.
            String codigo = item1.getCodigoProduto() != null ? item1.getCodigoProduto() : " ";
            // Splits the description at "- ", for example "Torneira - Cromada" gives "Torneira "
            // and "Cromada", which are trimmed and shown on two lines. Without a "- ", the whole
            // description goes on the first line and the second line is empty.
            String[] s = produto.getDescricao().split("- ");
            String descricao1 = s.length > 0 ? s[0] : "";
            String descricao2 = s.length > 1 ? s[1] : "";

            name.setText(descricao1.trim().concat("\n").concat(descricao2.trim()));

            txtCodigo.setText(codigo);

            // With no proposal price yet, the unit price is shown. It is formatted as currency in
            // the default locale, without grouping, and then every '.' is replaced by ','.
            Double precoProposta = item1.getPrecoPropostaComercial() != null ? item1.getPrecoPropostaComercial() : item1.getPrecoUnitario();
            // For example, 12.5 under a US default locale formats as "$12.50" and is shown as
            // "$12,50".
            holder.edPropostaPreco.setText(formatoPreco.format(precoProposta).replace(".", ","));

            // The complementary text is cleared and hidden when it is empty, so a recycled row
            // never keeps the previous product's text.
            if (produto != null && !StringUtils.isNullOrEmpty(produto.getDescricaoComplementar())) {
                descComplementar.setText(produto.getDescricaoComplementar());
                descComplementar.setVisibility(TextView.VISIBLE);
            }
            else {
                descComplementar.setText("");
                descComplementar.setVisibility(TextView.GONE);
            }

            // For OEM products, the description of the first derivation is appended in
            // parentheses, and the view is made visible even when the complementary text was
            // empty, giving " (desc)".
            if (produto.getIndOem().equals(EnumSimNao.SIM.getValue())) {
                List<DerivacaoItem> derivacoes = pedidoManager.buscaDerivacaoItem(item1);
                if (derivacoes != null && derivacoes.size() > 0) {
                    String desDerivacao = pedidoManager.consultarDescricaoDerivacaoItem(
                            produto.getErpid(),
                            item1.getTabelaPreco(),
                            item1.getTransacaoProduto(),
                            derivacoes.get(0).getErpid());

                    descComplementar.setText(descComplementar.getText() + " (" + desDerivacao + ")");
                    descComplementar.setVisibility(TextView.VISIBLE);
                }
            }

            // The thumbnail is set only when the catalog map has an entry for the product's erpid.
            // Otherwise the placeholder is shown.
            ProdutoCatalogo produtoCatalogo = mapProdutoCatalogo.get(produto.getErpid());
            if (produtoCatalogo != null) {
                catalogoController.setImage(imageView, produtoCatalogo.getImagemMini());
            }
            else {
                imageView.setPlaceHolderImage();
            }

            // Forwards the options tap and this row's item to the host.
            opcoes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, item1);
                }
            });
        }
        catch (Exception ex) {
            Log.e(CensiApplication.TAG, "Erro ao criar linha no adapter", ex);
        }

        return row;
    }

    /**
     * Stores the proposal price on the item and writes the item through the PedidoItem DAO. Returns
     * the price as the row shows it.
     */
    public String alterarPrecoProposta(PedidoItem item, Double precoProposta) throws Exception {
        item.setPrecoPropostaComercial(precoProposta);
        Log.d("PERFMS", "criarAtualizarItem-alteraPreUni");
        DaoFactory.getInstance().getPedidoItemDao().update(item);

        return formatoPreco.format(precoProposta).replace(".", ",");
    }

    /**
     * The adapter is built on the application context rather than the caller's context, and it
     * creates its own product and order services.
     */
    public PropostaComercialListAdapter(OrderDetailListAdapterInterface listener, List<PedidoItem> objects, Map<String, ProdutoCatalogo> mapProdutoCatalogo) {
        super(CensiApplication.getAppContext(), R.layout.fragment_proposta_comercial, objects);
        this.listener = listener;
        this.mapProdutoCatalogo = mapProdutoCatalogo;
        produtoManagerService = new ProdutoManagerService();
        pedidoManager = new PedidoManagerService();
        // With grouping off, 1234.5 formats as "$1234.50" under a US locale rather than
        // "$1,234.50", so the later '.'→',' swap touches only the decimal point.
        formatoPreco.setGroupingUsed(false);
    }

    /**
     * Implemented by the screen hosting the list to react to a row's options tap.
     */
    public interface OrderDetailListAdapterInterface {
        void onItemClick(View v, PedidoItem orderDetailProductDes);
    }
    /**
     * Holds only the proposal-price field, and a fresh holder is set as the row tag on every bind.
     */
    static class ViewHolderItem {
        EditTextMS edPropostaPreco;
    }
}
