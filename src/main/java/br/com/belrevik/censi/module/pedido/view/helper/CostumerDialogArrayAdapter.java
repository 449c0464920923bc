/*
 * Shows one row per customer with the ERP code, the CNPJ/CPF, the name and an address line. The
 * info icon asks the listener to open the customer's details, and tapping the rest of the row
 * reports the customer as the new choice through onChangeCliente.
 */
package br.com.belrevik.censi.module.pedido.view.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.Cliente;

import java.util.List;

public class CostumerDialogArrayAdapter extends ArrayAdapter<Cliente> {

    /**
     * Receives the info and row taps; this adapter calls openClientDetail and onChangeCliente.
     */
    private final CostumerDialogAdapterInterface listener;

    public CostumerDialogArrayAdapter(Context context, List<Cliente> clientes,
                                      CostumerDialogAdapterInterface listener) {
        super(context, R.layout.fragment_costumer_dialog_item, clientes);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // Recycled rows are reused, and a layout is inflated only when none is passed in.
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            rowView = inflater.inflate(R.layout.fragment_costumer_dialog_item, parent, false);
        }
        TextView textViewCostumerCode, textViewCnpj, textViewCostumerName, textViewAdress;
        textViewCostumerCode = rowView.findViewById(R.id.fragment_costumer_dialog_item__textview_costumer_code);
        textViewCnpj = rowView.findViewById(R.id.fragment_costumer_dialog_item__cpf_place_holder);
        textViewCostumerName = rowView.findViewById(R.id.fragment_costumer_dialog_item__textview_costumer_name);
        textViewAdress = rowView.findViewById(R.id.fragment_costumer_dialog_item__textview_endereco);

        // Both click listeners are set on every bind and capture this customer, so a recycled row
        // never reports the customer it showed before.
        final Cliente cliente = getItem(position);

        textViewCnpj.setText(getContext().getString(R.string.clienteDialog_cnpj, cliente.getCnpjCpf()));
        textViewCostumerCode.setText(String.valueOf(cliente.getErpid()));
        textViewCostumerName.setText(cliente.getNomeCliente());
        // Builds the address as "district, city / state". Java string concatenation prints any
        // null part as "null".
        String adress = cliente.getBairroCliente() + ", " + cliente.getCidadeCliente() + " / " + cliente.getUnidadeFederativaCliente();
        // The string resource is a format string that wraps the composed address.
        textViewAdress.setText(getContext().getString(R.string.clienteDialog_endereco, adress));
        rowView.findViewById(R.id.fragment_costumer_dialog_item__imageview_info)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openClientDetail(cliente);
                    }
                });

        rowView.findViewById(R.id.fragment_costumer_dialog_item__relativelayout_main)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCliente(cliente);
                    }
                });

        return rowView;
    }

    /**
     * Selecting a row only forwards the customer; the listener decides what a change of customer
     * does.
     */
    private void onClickCliente(Cliente cliente) {
        listener.onChangeCliente(cliente);
    }

    public interface CostumerDialogAdapterInterface {
        void cancelClientDialog();
        void openClientDetail(Cliente cliente);
        void onChangeCliente(Cliente cliente);
    }
}
