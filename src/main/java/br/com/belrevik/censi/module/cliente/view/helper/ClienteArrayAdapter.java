/*
 * Renders each Cliente as a list row showing its code, name, CNPJ/CPF and a one-line address, and
 * forwards a tap on the row to the owner's CostumerFragmentAdapterInterface. It also shows or
 * hides a section header holding the first letter of the name: the header appears when that letter
 * differs from the previous row's. The header is computed only from the list order, so each letter
 * gets a single group only when rows with the same first letter sit next to each other.
 */
package br.com.belrevik.censi.module.cliente.view.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.Cliente;

import java.util.List;

import belrevik.mrplibrary.android.utils.StringUtils;

public class ClienteArrayAdapter extends ArrayAdapter<Cliente> {
    /**
     * Receives the tapped Cliente through getCostumerDetail; it is fixed at construction.
     */
    private final CostumerFragmentAdapterInterface listener;

    public ClienteArrayAdapter(Context context, CostumerFragmentAdapterInterface listener, List<Cliente> clienteList) {
        // The layout id given here is the same one getView inflates itself when no recycled row is
        // passed in.
        super(context, R.layout.fragment_costumer_item, clienteList);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old texts and header state, so every view below is set again on
        // each call, including header visibility in every branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_costumer_item, parent, false);
        }
        TextView tvCnpj = (TextView)convertView.findViewById(R.id.fragment_costumer_item__textview_costumer_cnpj);
        TextView tvAddress = (TextView)convertView.findViewById(R.id.fragment_costumer_item__textview_costumer_address);
        TextView tvCode = (TextView)convertView.findViewById(R.id.fragment_costumer_item__textview_costumer_code);
        TextView tvName = (TextView)convertView.findViewById(R.id.fragment_costumer_item__textview_costumer_name);

        // Enconta o LinearLayout com o cabeçalho da lista
        LinearLayout header = convertView.findViewById(R.id.header);

        // Encontra o textview com o cabeçalho da seção
        TextView secao = convertView.findViewById(R.id.secao);

        Cliente cliente = getItem(position);
        Long erpid = cliente.getErpid();
        // A null erpid shows an empty code instead of the text "null".
        tvCode.setText(erpid!=null ? String.valueOf(cliente.getErpid()) : "");
        tvName.setText(cliente.getNomeCliente());

        // CNPJ/CPF
        tvCnpj.setText(cliente.getCnpjCpf());

        // Endereço
        String enderecoCompleto = cliente.getEnderecoCliente() + ", " + cliente.getBairroCliente() + " - " + cliente.getCidadeCliente() + " - " + cliente.getUnidadeFederativaCliente();
        // Parts "Rua A 10", "Centro", "Campinas", "SP" give "Rua A 10, Centro - Campinas - SP".
        tvAddress.setText(enderecoCompleto);

        // The listener is replaced on each bind, so a recycled row reports the item at its current
        // position, read again with getItem when the tap happens.
        convertView.findViewById(R.id.fragment_costumer_item__relativelayout_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCliente(getItem(position));
            }
        });

        // Locais para obter o nome do cliente atual e anterior(quando houver):
        String currentNome = !StringUtils.isNullOrEmpty(getItem(position).getNomeCliente()) ? getItem(position).getNomeCliente() : "";
        String previousNome;

        // Verifica a ocorrência da quebra de seção, ou seja onde deverá ser exibida o cabeçalho da nova seção
        if(!StringUtils.isNullOrEmpty(getItem(position).getNomeCliente())) {
            // Example with "Ana", "Alice", "Bruno": row 0 shows "A", row 1 hides the header
            // because both names start with "A", and row 2 shows "B". The comparison is
            // case-sensitive, so "ana" after "Ana" starts its own section.
            if (position == 0)
            {
                // Mostra o cabeçalho da primeira seção
                header.setVisibility(View.VISIBLE);
                secao.setText(currentNome.substring(0, 1));
            }
            else
            {
                previousNome = !StringUtils.isNullOrEmpty(getItem(position-1).getNomeCliente()) ? getItem(position-1).getNomeCliente() : null;

                if (previousNome != null)
                {
                    // Se a letra inicial da seção anterior for diferente da letra inicial do cliente atual
                    if(!currentNome.substring(0, 1).equals(getItem(position-1).getNomeCliente().substring(0, 1))) {
                        // Mostra o cabeçalho da nova seção
                        header.setVisibility(View.VISIBLE);
                        secao.setText(currentNome.substring(0, 1));
                    } else {
                        // Esconde o cabeçalho da seção
                        header.setVisibility(View.GONE);
                    }
                } else {
                    // The previous row's name is null or empty, so that row showed no header, and
                    // this row opens a new section.
                    header.setVisibility(View.VISIBLE);
                    secao.setText(currentNome.substring(0, 1));
                }
            }
        } else {
            // Empty or null names get no header; substring(0, 1) would fail on an empty name.
            header.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void onClickCliente(Cliente clicekd) {
        this.listener.getCostumerDetail(clicekd);
    }

    /**
     * Implemented by whoever creates the adapter, to learn which client the user tapped.
     */
    public interface CostumerFragmentAdapterInterface {
        void getCostumerDetail(Cliente cliente);
    }
}
