/*
 * Renders the items of one order as list rows. Each row looks up the item's product by code. If
 * the item has no product yet, it attaches that product and saves the item. It then fills the
 * name, code, complementary description (with derivation text for OEM products), quantity, prices,
 * catalogue thumbnail and price-validity line. Thumbnails come from the catalogue map passed to
 * the constructor, keyed by product erpid. A tap on the options area is forwarded to the listener,
 * and any exception while binding is logged and the row returned as far as it was bound.
 */
package br.com.belrevik.censi.module.pedido.view.helper;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.DerivacaoItem;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.module.catalogo.service.CatalogoController;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.service.ProdutoManagerService;

import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

import belrevik.mrplibrary.android.components.imageview.ImageViewMS;
import belrevik.mrplibrary.android.utils.StringUtils;

public class PedidoItemListAdapter extends ArrayAdapter<PedidoItem> {
	private OrderDetailListAdapterInterface listener;
	private CatalogoController catalogoController;
	/**
	 * Keyed by product erpid (see the lookup in getView); the constructor stores the caller's map
	 * reference, and a product with no entry gets the placeholder image.
	 */
	private Map<String,ProdutoCatalogo> mapProdutoCatalogo;

	private PedidoManagerService pedidoManager;
	private ProdutoManagerService produtoManagerService ;

	public interface OrderDetailListAdapterInterface {
		void onItemClick(View v, PedidoItem pedidoItem);
	}

	/**
	 * The first parameter is the click callback, not an Android context; the ArrayAdapter itself
	 * is built on the application context.
	 */
	public PedidoItemListAdapter(OrderDetailListAdapterInterface context, List<PedidoItem> list, Map<String, ProdutoCatalogo> mapProdutoCatalogo) {
		super(CensiApplication.getAppContext(), R.layout.fragment_pedido_item_row, list);
		catalogoController = new CatalogoController("catalogo");

		listener = context;
        this.mapProdutoCatalogo = mapProdutoCatalogo;
        produtoManagerService = new ProdutoManagerService();
        pedidoManager = new PedidoManagerService();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// Everything after this point runs inside the try, so a bad item or missing view only logs
		// an error and the row is returned with whatever was set before the failure.
		try {
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.fragment_pedido_item_row, parent, false);
			}

			final PedidoItem pedidoItem = getItem(position);
            // The product is looked up on every bind, even when the item already holds one, and
            // all product fields below come from this lookup rather than from
            // pedidoItem.getProduto().
            Produto produto = produtoManagerService.getProduto(pedidoItem.getCodigoProduto());
			// Binding has a side effect: the first time an item without a product is shown, the
			// product is attached and the item is written through criarAtualizarItem, so later
			// binds of the same item instance skip this.
			if(pedidoItem.getProduto() == null){
			    pedidoItem.setProduto(produto);
                Log.d("PERFMS", "criarAtualizarItem-getView");
                pedidoManager.criarAtualizarItem(pedidoItem,false);
            }
			TextView textViewName = (TextView) view
					.findViewById(R.id.fragment_order_detail_list_item__textview_name);
			TextView textViewDescCompl = (TextView) view
					.findViewById(R.id.fragment_order_detail_list_item__textview_desc_compl);
			TextView textViewCodigo = (TextView) view
					.findViewById(R.id.fragment_order_detail_list_item__textview_codigo);
			View opcoes = view.findViewById(R.id.fragmentOrderDetailListItem_opcoes);
			TextView textViewQtd = (TextView) view
					.findViewById(R.id.fragment_order_detail_list_item__textview_qtd);
			TextView textViewUnVl = (TextView) view
					.findViewById(R.id.fragment_order_detail_list_item__textview_unvl);
			TextView textViewVlt = (TextView) view
					.findViewById(R.id.fragment_order_detail_list_item__textview_vlt);
			ImageViewMS imageViewImagem = (ImageViewMS) view
					.findViewById(R.id.fragment_order_detail_list_item__imageview_imagem);
            TextView textViewValidade = (TextView) view.findViewById(R.id.fragment_order_detail_list_item__textview_data_validade_preco);

			// Null quantity or prices show as zero instead of blank; intValue truncates toward
			// zero, so a quantity of 2.7 displays as 2.
			int quantity = pedidoItem.getQuantidade() != null ? pedidoItem.getQuantidade().intValue() : 0;
			Double unitPrice = pedidoItem.getPrecoUnitario()!= null ? pedidoItem.getPrecoUnitario(): 0;
            Double totalPrice = pedidoItem.getValorLiquido() != null ?  pedidoItem.getValorLiquido(): 0;
			String productCode = pedidoItem.getCodigoProduto() != null ? pedidoItem.getCodigoProduto() : " ";

            // Splits on a hyphen followed by a space, e.g. "Filtro ar- ABC 12" gives name "Filtro
            // ar" and extension "ABC 12"; parts after the second are dropped, and with no product
            // both parts are empty so the name shows only a line break.
            String[] description = produto != null ? produto.getDescricao().split("\\- ") : new String[0];
            String descProduto = description.length > 0 ? description[0] : "";
            String extensaoProx = description.length > 1 ? description[1] : "";

			textViewName.setText(descProduto.trim().concat("\n").concat(extensaoProx.trim()));
			textViewCodigo.setText(productCode);

            // Both branches set text and visibility because recycled rows would otherwise keep the
            // previous item's description.
            if (produto != null && !StringUtils.isNullOrEmpty(produto.getDescricaoComplementar())){
                textViewDescCompl.setText(produto.getDescricaoComplementar());
                textViewDescCompl.setVisibility(TextView.VISIBLE);
            }else{
                textViewDescCompl.setText("");
                textViewDescCompl.setVisibility(TextView.GONE);
            }

            // For OEM products only the first derivation item is used; its description is appended
            // in parentheses to whatever complementary text is showing, e.g. "X" becomes "X (Y)",
            // or " (Y)" when there was none.
            if(produto != null && produto.getIndOem().equals(EnumSimNao.SIM.getValue())){
                // descricao compl + derivacao
                List<DerivacaoItem> derivacaoItens = pedidoManager.buscaDerivacaoItem(pedidoItem);
                if(derivacaoItens != null && derivacaoItens.size() > 0){
                    DerivacaoItem derivacaoItem = derivacaoItens.get(0);
                    String descricaoDerivacao = pedidoManager.consultarDescricaoDerivacaoItem(
                            produto.getErpid(), pedidoItem.getTabelaPreco(), pedidoItem.getTransacaoProduto(), derivacaoItem.getErpid()
                    );
                    String newDescCompl = textViewDescCompl.getText() + " ("+descricaoDerivacao+")";
                    textViewDescCompl.setText(newDescCompl);
                    textViewDescCompl.setVisibility(TextView.VISIBLE);
                }
            }

			textViewQtd.setText(String.valueOf(quantity));
			// Prices use the device's default-locale currency format.
			textViewUnVl.setText(NumberFormat.getCurrencyInstance().format(unitPrice));
			textViewVlt.setText(NumberFormat.getCurrencyInstance().format(totalPrice));

			// The else branch also clears a thumbnail left on a recycled row when this product has
			// no catalogue entry.
			ProdutoCatalogo produtoCatalogo = produto != null ? mapProdutoCatalogo.get(produto.getErpid()) : null;
			if (produtoCatalogo != null)
				catalogoController.setImage(imageViewImagem, produtoCatalogo.getImagemMini());
			else
				imageViewImagem.setPlaceHolderImage();

            // Requires the item to carry its order; transmitted orders hide both the validity date
            // and its label.
            boolean transmitido = pedidoItem.getPedido().getSituacaoSincronismo() == EnumSituacaoSincronismo.TRANSMITIDO;
            if(transmitido){
                TextView iconeRelogio = (TextView) view.findViewById(R.id.fragment_order_detail_list_item__textview_data_validade_texto);
                iconeRelogio.setVisibility(TextView.INVISIBLE);
                textViewValidade.setVisibility(TextView.INVISIBLE);
            }else{
                // The first bind of a view stores its original text colours in a tag, before any
                // red is applied, so later binds can restore them after a row showed an
                // inactivated price.
                if (textViewValidade.getTag(R.id.fragment_order_detail_list_item__textview_data_validade_preco) == null)
                    textViewValidade.setTag(R.id.fragment_order_detail_list_item__textview_data_validade_preco, textViewValidade.getTextColors());
                textViewValidade.setTextColor((ColorStateList) textViewValidade.getTag(R.id.fragment_order_detail_list_item__textview_data_validade_preco));
                if(pedidoItem.getTabelaPrecoEntity() != null){
                    String dataFinal = pedidoItem.getTabelaPrecoEntity().getDataFinal();
                    textViewValidade.setText(dataFinal);
                    // A price table that is inactive itself, or whose validity status is inactive
                    // ("I"), replaces the end date with an "inactivated" warning in red.
                    if(pedidoItem.getTabelaPrecoEntity().getSituacao().equals("I") ||
                            pedidoItem.getTabelaPrecoEntity().getTabelaPrecoValidade().getSituacaoValidade().getValue().equals("I")
                    ){
                        textViewValidade.setText("Preço Inativado");
                        textViewValidade.setTextColor(Color.RED);
                    }
                } else {
                    // Without a loaded price-table entity, the end date stored on the item is
                    // shown.
                    textViewValidade.setText(pedidoItem.getValidadeFimTabelaPreco());
                }
            }

			// A new listener is set on every bind so a recycled row reports the item it currently
			// shows.
			opcoes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(v, pedidoItem);
				}
			});

		} catch (Exception e) {
			Log.e(CensiApplication.TAG, "Erro ao criar linha no adapter", e);
		}

		return view;
	}
}
