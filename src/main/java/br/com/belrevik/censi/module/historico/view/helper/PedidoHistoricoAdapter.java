/*
 * Binds order-history entries to list rows, one PedidoHistorico per row, and groups them under
 * month headers. getView inflates or reuses a row and looks up its labels into the shared fields.
 * It then calls setTexts, which writes to those fields, so the lookup must come first. The first
 * row shows a month-and-year header, and so does any row whose emission month or year differs from
 * the row above. Tapping the information strip expands or collapses an extra panel, and tapping
 * the main area hands the item to the listener.
 */
package br.com.belrevik.censi.module.historico.view.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.CondicaoPagamento;
import br.com.belrevik.censi.model.PedidoHistorico;
import br.com.belrevik.censi.model.dao.CondicaoPagamentoDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.List;

import belrevik.mrplibrary.android.components.LabelMS;

public class PedidoHistoricoAdapter extends ArrayAdapter<PedidoHistorico> {

    //region Atributos
    private LabelMS edNomeCli;
    /**
     * These label fields are shared by all rows. getView reassigns them from the row being bound
     * just before setTexts writes to them, so between calls they point to the last bound row only.
     */
    private LabelMS edNmrPedidoApp;
    private LabelMS edNmrPedidoErp;
    private LabelMS edValorTotal;
    private LabelMS edDataCriacao;
    private LabelMS edEstadoPedido;
    private LabelMS edCondicaoPagamento;
    private LabelMS edSituacaoPedido;
    private LabelMS edIdCliente;
    private LabelMS edQuantidadeProduto;

    /**
     * Supplied by the owner of the list; receives the entry of a tapped row.
     */
    private PedidoHistoricoAdapterListener listener;
    //endregion

    //region Construtor
    public PedidoHistoricoAdapter(Context context, List<PedidoHistorico> dados, PedidoHistoricoAdapterListener listener) {
        // getView inflates this same layout itself when there is no row to reuse.
        super(context, R.layout.fragment_order_history_item, dados);
        this.listener = listener;
    }
    //endregion

    //region Métodos Controller
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A null view means nothing is being recycled; otherwise the passed row is rebound in
        // place and its old contents overwritten.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_order_history_item, parent, false);
        }

        try {
            edNomeCli = (LabelMS) view.findViewById(R.id.fragment_order_history_item__textview_costumer_name);
            edNmrPedidoApp = (LabelMS) view.findViewById(R.id.fragment_order_history_item__textview_order_code_app);
            edNmrPedidoErp = (LabelMS) view.findViewById(R.id.fragment_order_history_item__textview_order_code_erp);
            edValorTotal = (LabelMS) view.findViewById(R.id.fragment_order_history_item__textview_order_total_value);
            edDataCriacao = (LabelMS) view.findViewById(R.id.fragment_order_history_item__textview_order_date);
            edEstadoPedido = (LabelMS) view.findViewById(R.id.fragment_order_history_item__textview_order_status);

            edCondicaoPagamento = (LabelMS) view.findViewById(R.id.fragment_order_history_item__edittext_payment_condition);
            edSituacaoPedido = (LabelMS) view.findViewById(R.id.fragment_order_history_item__edittext_situacao);
            edIdCliente = (LabelMS) view.findViewById(R.id.fragment_order_history_item__edittext_id_cliente);
            edQuantidadeProduto = (LabelMS) view.findViewById(R.id.fragment_order_history_item__edittext_quantidade_produtos);

            View linearLayoutMain = view.findViewById(R.id.fragment_order_history_item__linearlayout_main);
            final ImageView imgSetaInfo = (ImageView) view.findViewById(R.id.fragment_order_history_item__imageview_information);
            LinearLayout placeholderInformacoes = (LinearLayout) view.findViewById(R.id.fragment_order_history_item__placeholder_information);
            final LinearLayout llInfo = (LinearLayout) view.findViewById(R.id.fragment_order_history_item__linearlayout_informacoes);

            final LinearLayout separador = (LinearLayout) view.findViewById(R.id.separador);
            TextView separadorData = (TextView) view.findViewById(R.id.separador_data);

            setTexts(getItem(position));
            // Collapse the panel, reset the arrow and hide the header each time. Otherwise a recycled
            // row keeps the state set for another position.
            llInfo.setVisibility(View.GONE);
            imgSetaInfo.setImageResource(R.drawable.ic_seta_direita);
            separador.setVisibility(View.GONE);

            // The header text is the full month name in the default locale, upper-cased, followed
            // by " DE " and the four-digit year. The first row always gets one.
            if(position == 0){
                separador.setVisibility(View.VISIBLE);
                SimpleDateFormat format            = new SimpleDateFormat("MMMM");
                SimpleDateFormat formatAno         = new SimpleDateFormat("yyyy");
                String           nomeMes           = format.format(getItem(position).getDataEmicao());
                String           nomeAno           = formatAno.format(getItem(position).getDataEmicao());
                separadorData.setText(nomeMes.toUpperCase()+" DE "+nomeAno);
            }else{
                // Each row is compared only with the one above it, so the list must be ordered by
                // emission date for each month to fall under a single header; interleaved months
                // repeat the header.
                PedidoHistorico pedidoAnterior = getItem(position-1);
                // A later row gets a header only when the month or year of its emission date
                // differs from that of the row above it.
                if(getItem(position).getDataEmicao().getMonth() != pedidoAnterior.getDataEmicao().getMonth()
                        || getItem(position).getDataEmicao().getYear() != pedidoAnterior.getDataEmicao().getYear()){
                    separador.setVisibility(View.VISIBLE);
                    SimpleDateFormat format            = new SimpleDateFormat("MMMM");
                    SimpleDateFormat formatAno         = new SimpleDateFormat("yyyy");
                    String           nomeMes           = format.format(getItem(position).getDataEmicao());
                    String           nomeAno           = formatAno.format(getItem(position).getDataEmicao());
                    separadorData.setText(nomeMes.toUpperCase()+" DE "+nomeAno);
                }
            }

            // Both listeners are replaced on every bind, so each closure captures the views and
            // position of the current item. The toggle switches the panel between GONE and VISIBLE
            // and swaps the arrow to match.
            placeholderInformacoes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(llInfo.getVisibility() == View.GONE) {
                        llInfo.setVisibility(View.VISIBLE);
                        imgSetaInfo.setImageResource(R.drawable.ic_seta_cima);
                    }else{
                        llInfo.setVisibility(View.GONE);
                        imgSetaInfo.setImageResource(R.drawable.ic_seta_direita);
                    }
                }
            });

            linearLayoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getItem runs at tap time, so the entry passed is whatever the adapter holds
                    // at this position at that moment.
                    listener.showHistoryDetails(getItem(position));
                }
            });

        } catch (Exception e) {
            // Any failure while binding is only logged, and the row is still returned with
            // whatever was set before the exception.
            Log.e(CensiApplication.TAG, "Erro ao exibir historico", e);
        }

        return view;
    }

    /**
     * Fills the labels from one history entry in order. The first getter or conversion that throws
     * stops the rest, leaving those labels with the text the reused view already had, and the
     * error is logged.
     */
    private void setTexts(PedidoHistorico h) {
        try {
            edNomeCli.setText(h.getNomeCliente());
            edNmrPedidoApp.setText(h.getNumeroPalmtop().toString());
            edNmrPedidoErp.setText(String.valueOf(h.getNumeroPedido()));
            // The net value is formatted through the monetario_float2 string resource after being
            // boxed as a Double.
            edValorTotal.setText(getContext().getString(R.string.monetario_float2, Double.valueOf(h.getValorLiquido())));
            edDataCriacao.setText(DefaultDateFormatters.toString_DATE_FORMAT_BR(h.getDataEmicao()));
            edEstadoPedido.setText(h.getDescricaoStatusPedido());

            // Runs a database lookup on every bind. If no payment condition matches, the label is
            // left empty.
            edCondicaoPagamento.setText(getCondicaoPagamentoDescricao(h.getCodigoCondicaoPagamento()));
            edSituacaoPedido.setText(h.getSituacaoPedido().toString());
            edIdCliente.setText(String.valueOf(h.getCodigoCliente()));
            // Shows how many item entries the order has, not the sum of their quantities.
            edQuantidadeProduto.setText(String.valueOf(h.getPedidoItemHistoricoList().size()));

        } catch (Exception e) {
            Log.e(CensiApplication.TAG, "Erro ao exibir histórico", e);
        }
    }

    /**
     * Returns the description of the payment condition with this ERP id, or an empty string when
     * there is no match. unique throws when there is more than one.
     */
    private String getCondicaoPagamentoDescricao(String erpId) {
        CondicaoPagamentoDao condicaoPagamentoDao = DaoFactory.getInstance().getCondicaoPagamentoDao();
        QueryBuilder<CondicaoPagamento> queryBuilder = condicaoPagamentoDao.queryBuilder();
        queryBuilder.where(CondicaoPagamentoDao.Properties.Erpid.eq(erpId));
        CondicaoPagamento condicaoPagamento = queryBuilder.unique();
        return condicaoPagamento != null ? condicaoPagamento.getDescricao() : "";
    }

    /**
     * Implemented by the screen that owns the list. showHistoryDetails is invoked from a row tap
     * with that row's entry.
     */
    public interface PedidoHistoricoAdapterListener {
        Context getContext();
        void showHistoryDetails(PedidoHistorico historico);
    }
    //endregion
}
