/*
 * Lists progressive discount tiers. Each row shows the tier's minimum quantity on the left and, on
 * the right, the base price after that tier's percentage discount together with the tier's
 * description.
 */
package br.com.belrevik.censi.module.pedido.view.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.DescontoItem;

import java.util.List;

public class DescontoAdapter extends ArrayAdapter<DescontoItem> {

    /**
     * The unit price that each tier's percentage is taken from.
     */
    private final double precoBase;

    public DescontoAdapter(Context context, List<DescontoItem> descontoItens, double precoBase, Double descontoPercentual){
        super(context, R.layout.desconto_row, descontoItens);
        this.precoBase = precoBase;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // Any failure while filling a row is logged, and the row is returned as far as it was
        // filled.
        try {
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                rowView = inflater.inflate(R.layout.desconto_row, parent, false);
            }
            TextView decontoRow_tvLeft = rowView.findViewById(R.id.decontoRow_tvLeft);
            TextView decontoRow_tvRight = rowView.findViewById(R.id.decontoRow_tvRight);

            DescontoItem item = getItem(position);

            // The discounted price is precoBase minus precoBase/100 times the percentage; for
            // example, a base of 200 at 10 gives 200 - 2*10 = 180. A null description becomes an
            // empty string.
            String descontoProgresivo = getContext()
                    .getString(R.string.fragmentAddItensDialog_labelDescontoProgressivo,
                            precoBase - (precoBase/100* item.getPercentualDesconto()),
                            item.getDescricao() != null ? item.getDescricao() : "");

            // The left column shows the minimum quantity that unlocks this tier.
            decontoRow_tvLeft.setText(String.valueOf(item.getQantidadeMinimaProduto()));
            decontoRow_tvRight.setText(descontoProgresivo);
        }catch (Exception e){
            Log.e(CensiApplication.TAG, "Erro ao criar adapter", e);
        }
        return rowView;
    }
}
