/*
 * Edits an order's observation text in a dialog. Callers build it through getInstance with the
 * order and a listener. A tap on the footer copies the text box into the order, saves it through
 * the order DAO, asks the listener to refresh, and closes. Without an order or a listener the tap
 * only closes the dialog.
 */
package br.com.belrevik.censi.module.pedido.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Pedido;

import belrevik.mrplibrary.android.fragment.AbstractDialogFragment;

public class PedidoObservacaoDialog extends AbstractDialogFragment {
    /**
     * Tag that callers can use when showing this dialog through a fragment manager.
     */
    public static final String ORDER_OBSERVATION_DIALOG_TAG = "ORDER_OBSERVATION_DIALOG_TAG";
    private Pedido pedido;
    private OrderObservationsDialogListener listener;

    public interface OrderObservationsDialogListener {
        void refreshView();
    }

    public void setListener(OrderObservationsDialogListener listener) {
        this.listener = listener;
    }

    public PedidoObservacaoDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-less style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, getTheme());
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_observations_dialog, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume: full width and a fixed height of 800 pixels.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 800);
    }

    @Override
    protected void afterViews(View rootView) {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_order_observation_dialog__linearlayout_footer);
        final EditText observacao =  (EditText) rootView.findViewById(R.id.fragment_order_observation_dialog__EditText_observations);
        // The whole footer layout acts as the confirm button.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are set only through the setters, so a fragment rebuilt through the
                // empty constructor has neither field, and the tap simply closes.
                if (pedido == null || listener == null) {
                    dismiss();
                    return;
                }
                // Overwrites the observation with the box's current text, even when the text is
                // empty.
                pedido.setObservacao(observacao.getText().toString());
                DaoFactory.getInstance(CensiApplication.getAppContext())
                        .getPedidoDao().update(pedido);
                listener.refreshView();
                dismiss();
            }
        });
    }


    public  void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    /**
     * Declared to return the base dialog type, so callers that need setPedido or setListener
     * afterwards must cast.
     */
    public static AbstractDialogFragment getInstance(Pedido pedido, OrderObservationsDialogListener listener) {
        PedidoObservacaoDialog fragment = new PedidoObservacaoDialog();
        fragment.setPedido(pedido);
        fragment.setListener(listener);
        return fragment;
    }
}
