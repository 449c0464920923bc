/*
 * Binds each product row of a cursor to a search-result list item. The description column is split
 * on " - " into a name and a key, and the Erpid code is shown as text. A details button looks up
 * the catalog product and passes it to the listener. A quick-add icon appears only while an order
 * is active, and its image shows whether the product is already an item of that order. The product
 * image is loaded through the product service. Each part catches and logs its own errors, so a
 * failing row keeps whatever was set before the failure.
 */
package br.com.belrevik.censi.activity.helper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.dao.ProdutoDao;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.service.ProdutoManagerService;

import belrevik.mrplibrary.android.components.imageview.ImageViewMS;

public class PesquisaGlobalCursorAdapter extends CursorAdapter {

    /**
     * Created once per adapter and shared by every row bound; used both at bind time and inside
     * click handlers.
     */
    private ProdutoManagerService produtoManagerService = new ProdutoManagerService();
    private PedidoManagerService pedidoManagerService = new PedidoManagerService();
    /**
     * Receives the two row actions (details and add item); stored as given by the constructor.
     */
    private PesquisaGlobalCursorAdapterListener listener;


    public PesquisaGlobalCursorAdapter(Context context, PesquisaGlobalCursorAdapterListener listener, Cursor cursor) {
        // Flags 0 means CursorAdapter neither auto-requeries nor registers a content observer, so
        // new data reaches the list only when a new cursor is supplied.
        super(context, cursor, 0);
        this.listener = listener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // attachToRoot is false because the list adds the row itself, and AdapterView rejects a
        // child added directly by inflate.
        return LayoutInflater.from(context).inflate(R.layout.pesquisa_global_item, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        // Outer guard: an exception here, such as a null description column making split fail, is
        // logged and leaves the row partly bound.
        try {
            // Extrair propriedades para exibir.
            final String codigoProduto = cursor.getString(cursor.getColumnIndex(ProdutoDao.Properties.Erpid.columnName));
            ImageView menuImageView = (ImageView) view.findViewById(R.id.row_list_product_item__imageview_menu);
            LinearLayout mMore = (LinearLayout) view.findViewById(R.id.fragment_order_items_to_add_item__imageview_more);
            ImageViewMS mImageViewProduct = (ImageViewMS) view.findViewById(R.id.fragment_order_items_to_add_items__imageview_product);

            TextView mTextViewName = (TextView) view.findViewById(R.id.fragment_order_items_to_add_item__textview_name);
            TextView mTextViewProductKey = (TextView) view.findViewById(R.id.fragment_order_items_to_add_items__textview_product_key);
            TextView mTextViewDescription = (TextView) view.findViewById(R.id.fragment_order_items_to_add_item__textview_description);
            // Set conteudo
            String values[] = cursor.getString(cursor
                    .getColumnIndex(ProdutoDao.Properties.Descricao.columnName))
                    .split(" - ");
            // Example: "Shampoo X - 250ml" gives name "Shampoo X" and key "250ml". Text without "
            // - " gives an empty key. "A - B - C" keeps only "A" and "B".
            String nome = values.length > 0 ? values[0] : "";
            String descricao = values.length > 1 ? values[1] : "";

            mTextViewName.setText(nome.trim());
            mTextViewProductKey.setText(descricao.trim());
            // The product code goes into the description view, while the text after the dash goes
            // into the key view.
            mTextViewDescription.setText(codigoProduto);

            // Botao exibir detalhes do produto.
            mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The catalog lookup runs only when the button is clicked, not for every
                        // bound row; lookup or listener failures are logged.
                        listener.exibirDetalhesDoProduto(produtoManagerService.consultarProdutoCatalogo(codigoProduto));
                    } catch (Exception e) {
                        Log.e(CensiApplication.TAG, "Erro ao exibir detalhe do produto", e);
                    }
                }
            });

            // Se tem pedido ativo, exibe o icone de acao rapida.
            try {
                // With an active order, the icon is ic_pronto when the product is already an item
                // of that order's reference code, and ic_mais_circulo otherwise.
                if (pedidoManagerService.consultarPedidoAtivo() != null) {
                    menuImageView.setVisibility(View.VISIBLE);
                    if (pedidoManagerService.consultarPedidoItem(codigoProduto,
                            pedidoManagerService.consultarPedidoAtivo().getReferenceCode()) != null) {
                        menuImageView.setImageResource(R.drawable.ic_pronto);
                    } else {
                        menuImageView.setImageResource(R.drawable.ic_mais_circulo);
                    }
                    menuImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener gets the code whether or not the item is already in the
                            // order; what to do about that is left to it.
                            listener.onClickAddItem(codigoProduto);
                        }
                    });
                } else {
                    // Rows are recycled, so hiding the icon and clearing its click listener stops
                    // a reused view from keeping the previous product's quick action.
                    menuImageView.setVisibility(View.GONE);
                    menuImageView.setOnClickListener(null);
                }
            } catch (Exception e) {
                // A failure here leaves the icon as last set; the image load below still runs
                // because it has its own guard.
                Log.e(CensiApplication.TAG, "Erro ao exibir produtos na consulta global. ", e);
            }

            //Carrega Imagem de maneira dinamica.
            try {
                mImageViewProduct.setImageUri(produtoManagerService.getImagemProduto(codigoProduto), "catalogo", null, true);
            } catch (Exception e) {
                // The placeholder replaces any image left on a recycled view by an earlier
                // product.
                mImageViewProduct.setPlaceHolderImage();
                Log.e(CensiApplication.TAG, "Erro ao exibir produtos na consulta global. ", e);
            }
        } catch (Exception e) {
            Log.e(CensiApplication.TAG, "Erro ao exibir produtos na consulta global. ", e);
        }

    }

    /**
     * Implemented by the host screen to react to row clicks.
     */
    public interface PesquisaGlobalCursorAdapterListener {
        void exibirDetalhesDoProduto(ProdutoCatalogo produtoCatalogo);

        void onClickAddItem(String codigoProduto);
    }
}
