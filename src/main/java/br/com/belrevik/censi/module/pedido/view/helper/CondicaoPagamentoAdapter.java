/*
 * Lists payment conditions with their discount percentage. The condition name turns red when the
 * order's gross value falls below that condition's minimum, and tapping a row passes the condition
 * to the listener. updateValues swaps in a new list of conditions.
 */
package br.com.belrevik.censi.module.pedido.view.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.CondicaoPagamentoDesconto;

import java.util.List;

public class CondicaoPagamentoAdapter extends ArrayAdapter<CondicaoPagamentoDesconto> {

    /**
     * These three view fields are overwritten on every getView call, so they hold the views of
     * whichever row was bound last.
     */
    TextView condition;
    TextView txtpercentDiscount;
    LinearLayout contentMain;
    OrderPaymentConditionDialogAdapterInterface listener;
    /**
     * The order's gross value, which atingiuValorMinimo compares against each condition's minimum.
     */
    private final double valorBrutoPedido;
    /**
     * Index 0 is the normal text color and index 1 is red, used when the minimum is not reached.
     */
    private final int[] colors;

    public CondicaoPagamentoAdapter(Context context, OrderPaymentConditionDialogAdapterInterface listener,
                                    List<CondicaoPagamentoDesconto> condicoes, double valorBruto) {
        super(context, R.layout.fragment_order_payment_condition_dialog_item, condicoes);
        this.valorBrutoPedido = valorBruto;
        this.listener = listener;
        colors= new int[] { context.getResources().getColor(R.color.primaryText), Color.RED };
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        final CondicaoPagamentoDesconto cpd = getItem(position);

        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            rowView = inflater.inflate(R.layout.fragment_order_payment_condition_dialog_item, parent, false);
        }

        contentMain = rowView.findViewById(R.id.fragment_order_payment_condition_dialog_item__linearlayout_main);
        condition = rowView.findViewById(R.id.fragment_order_payment_condition_dialog_item__textview_name);
        txtpercentDiscount = rowView.findViewById(R.id.fragment_order_payment_condition_dialog_item__textview_porcent);

        // The listener is set again on every bind and captures this position's item, so a recycled
        // row reports its current condition.
        contentMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    listener.setCondicaoPagamentoDesconto(cpd);
            }
        });

        condition.setText(cpd.getCondicaoPagamento().getDescricao());
        // The percentage is shown as the value's string form followed by "%".
        txtpercentDiscount.setText(String.valueOf(cpd.getPercentualDesconto()+"%"));
        int color = colors[0];

        if(!atingiuValorMinimo(cpd)){
            color = colors[1];
        }

        condition.setTextColor(color);


        return rowView;
    }

    /**
     * A positive state minimum takes precedence. Otherwise the condition's own positive minimum
     * applies, and with neither, or a null cpd, the result is true. For example, with a state
     * minimum of 500, a condition minimum of 1000 and a gross value of 700, the result is true.
     */
    private boolean atingiuValorMinimo(CondicaoPagamentoDesconto cpd) {
        boolean atingiuValorMinimo = true;
        if(cpd != null){
            if(cpd.getValorMinimoEstado() != null && cpd.getValorMinimoEstado() > 0){
                atingiuValorMinimo =  valorBrutoPedido >= cpd.getValorMinimoEstado();
            } else if(cpd.getCondicaoPagamento() != null &&
                    cpd.getCondicaoPagamento().getValorMinimo() != null &&
                    cpd.getCondicaoPagamento().getValorMinimo() > 0){
                atingiuValorMinimo = valorBrutoPedido >= cpd.getCondicaoPagamento().getValorMinimo();
            }
        }
        return atingiuValorMinimo;
    }

    /**
     * Replaces the shown conditions with the given list and redraws the rows.
     */
    public void updateValues(List<CondicaoPagamentoDesconto> condicoes) {
        this.clear();
        this.addAll(condicoes);
        this.notifyDataSetChanged();
    }

    /**
     * Implemented by the screen that owns the dialog; setCondicaoPagamentoDesconto receives the
     * condition of the tapped row.
     */
    public interface OrderPaymentConditionDialogAdapterInterface {
        void setCondicaoPagamentoDesconto(CondicaoPagamentoDesconto condicaoPagamentoDesconto);
        Context getContext();
    }
}
