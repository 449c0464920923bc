/*
 * Binds the item lines of one historical order to list rows, looking each product up in the
 * database by its code to show its description. getView clears the row first, then fills code,
 * name, quantity, unit price and final value. A click handler that passes the found Produto to the
 * listener is attached only after all of that succeeds. Quantity and final value are shown as
 * stored, while the unit price is parsed and reformatted as money.
 */
package br.com.belrevik.censi.module.historico.view.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.PedidoItemHistorico;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.dao.ProdutoDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import belrevik.mrplibrary.android.components.LabelMS;

public class PedidoHistoricoDetalhesAdapter extends ArrayAdapter<PedidoItemHistorico> {
    //region Atributos
    private PedidoHistoricoDetalhesAdapterListener listener;
    //endregion

    //region Construtor
    public PedidoHistoricoDetalhesAdapter(Context context, List<PedidoItemHistorico> dados, PedidoHistoricoDetalhesAdapterListener listener) {
        // getView inflates this same layout itself, using the adapter's own context, when there is
        // no row to reuse.
        super(context, R.layout.fragment_history_detail_order_item, dados);
        this.listener = listener;
    }
    //endregion

    //region Método Controller

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_history_detail_order_item, parent, false);
        }

        try {
            TextView codigoProduto = (TextView) view.findViewById(R.id.fragment_history_detail_order_item__textview_codigo);
            TextView nomeproduto = (TextView) view.findViewById(R.id.fragment_history_detail_order_item__textview_nome);
            LabelMS quantidade = (LabelMS) view.findViewById(R.id.fragment_history_detail_order_item__labelms_quantidade);
            LabelMS valueUnitario = (LabelMS) view.findViewById(R.id.fragment_history_detail_order_item__labelms_valor_unitario);
            LabelMS valorFinal = (LabelMS) view.findViewById(R.id.fragment_history_detail_order_item__labelms_valor_final);
            // Every label is reset and the old click handler removed first, so a reused row never
            // keeps another item's data or action when the lookup below fails.
            codigoProduto.setText("");
            nomeproduto.setText("");
            quantidade.setText("");
            valueUnitario.setText("");
            valorFinal.setText("");
            view.findViewById(R.id.fragment_history_detail_order_item__cardview_main).setOnClickListener(null);

            // Runs one query per bind. uniqueOrThrow throws when no product, or more than one, has
            // this code. The row then stays blank without a click action and the failure is only logged.
            final PedidoItemHistorico itemPedidoHistorico = getItem(position);
            ProdutoDao produtoDao = DaoFactory.getInstance().getProdutoDao();
            QueryBuilder<Produto> queryBuilder = produtoDao.queryBuilder();
            queryBuilder.where(ProdutoDao.Properties.Erpid.eq(itemPedidoHistorico.getCodigoProduto()));
            final Produto produto = queryBuilder.uniqueOrThrow();
            codigoProduto.setText(itemPedidoHistorico.getCodigoProduto());
            nomeproduto.setText(produto.getDescricao());
            quantidade.setText(itemPedidoHistorico.getQuantidadeProduto());
            // The stored unit price text is parsed as a float. A value that isn't numeric throws
            // here after code, name and quantity are already shown, so the final value and the
            // click handler stay unset.
            valueUnitario.setText(getContext().getString(R.string.monetario_float2, Float.parseFloat(itemPedidoHistorico.getPrecoUnitario())));
            valorFinal.setText(itemPedidoHistorico.getValorLiquidoProduto());

            view.findViewById(R.id.fragment_history_detail_order_item__cardview_main)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // produto is the record found during this bind, captured by the
                            // closure.
                            listener.showProductDetail(produto);
                        }
                    });
        } catch (Exception e) {
            Log.e(CensiApplication.TAG, "Erro ao exibir historico", e);
        }

        return view;
    }
    //endregion

    //region Listener
    public interface PedidoHistoricoDetalhesAdapterListener {
        /**
         * Called with the row's product when a fully bound row is tapped.
         */
        void showProductDetail(Produto produto);
    }
    //endregion
}
