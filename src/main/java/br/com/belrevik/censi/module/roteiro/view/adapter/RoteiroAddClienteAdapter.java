/*
 * Binds a list of Cliente rows, each showing the client name, a switch and a collapsible detail
 * panel. The switch state comes from whether the client's reference code is in
 * roteiroClienteAdicionadoList. addClienteRoteiro and delClienteRoteiro change that same list, so
 * a row shows the change the next time it is bound. When the user moves a switch, the adapter
 * calls the listener. Tapping the name expands the panel, which shows the address and the contact
 * with the lowest sequence, and sends history and location taps to the listener.
 */
package br.com.belrevik.censi.module.roteiro.view.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Contato;

import java.util.List;

import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.LabelMS;
import belrevik.mrplibrary.android.utils.StringUtils;

/**
 * RoteiroAddClienteAdapter é a classe responsável por adaptar uma lista de objetos Cliente para um recycleview.
 *
 */

public class RoteiroAddClienteAdapter extends RecyclerView.Adapter<RoteiroAddClienteAdapter.ViewHolder> {
    /**
     * Rows in display order; position indexes straight into this list in every callback.
     */
    private List<Cliente> mDataSet;
    private RoteiroAddClienteistener listener;
    /**
     * Reference codes of the clients marked as added. The list passed in is kept by reference, so
     * edits made here and by the caller act on the same list.
     */
    private List<String> roteiroClienteAdicionadoList;

    /**
     * Inicializa uma nova instancia de RoteiroAddClienteAdapter.
     *
     * @param dataSet conjunto de dados para inflar a lista
     */
    public RoteiroAddClienteAdapter(List<Cliente> dataSet, List<String> roteiroClienteAdicionadoList, RoteiroAddClienteistener listener) {
        mDataSet = dataSet;
        this.roteiroClienteAdicionadoList = roteiroClienteAdicionadoList;
        this.listener = listener;
    }

    /**
     * Both lists are swapped together, then every visible row is rebound so each switch reflects
     * the new codes.
     */
    public void changeDataSet(List<Cliente> dataSet, List<String> roteiroClienteAdicionadoList) {
        this.mDataSet = dataSet;
        this.roteiroClienteAdicionadoList = roteiroClienteAdicionadoList;
        notifyDataSetChanged();
    }

    /**
     * Only the list changes and nothing is notified, so the switch updates on the next bind.
     * List.add accepts duplicates, and remove(Object) deletes only the first match, so a code
     * added twice stays marked after one removal.
     */
    public void addClienteRoteiro(Cliente cliente){
        this.roteiroClienteAdicionadoList.add(cliente.getReferenceCode());
    }

    public void delClienteRoteiro(Cliente cliente){
        this.roteiroClienteAdicionadoList.remove(cliente.getReferenceCode());
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_roteiro_add_cliente_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception is logged under CensiApplication.TAG, and the row keeps whatever was set
        // before the failure.
        try {
            holder.edCliente.setText(mDataSet.get(position).getNomeCliente());
            // Holders are recycled, so the panel and arrow are reset to collapsed in case the view
            // was expanded for another client.
            holder.layoutDetalhe.setVisibility(View.GONE);
            holder.edCliente.getLeftImage().setImageResource(R.drawable.ic_seta_baixo);
            // setChecked runs while the listener from the holder's previous bind is still
            // attached. The isPressed check inside that listener is what keeps this programmatic
            // change from reaching the listener.
            holder.edCliente.getSwitcher().setChecked(isClienteAdicionado(mDataSet.get(position).getReferenceCode()));
            holder.edCliente.getSwitcher().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isPressed is true only while the user is touching the switch, so checked
                    // changes made from code are ignored.
                    if (buttonView.isPressed()) {
                        if (isChecked) {
                            listener.onSelectCliente(mDataSet.get(position));
                        } else {
                            listener.onUnselectCliente(mDataSet.get(position));
                        }
                    }
                }
            });

            View.OnClickListener changeDetailVisibility = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click toggles the panel, so each tap alternates between expanding and
                    // collapsing.
                    exibirDetalhe(holder, mDataSet.get(position));
                }
            };

            holder.edCliente.getEditText().setOnClickListener(changeDetailVisibility);
        } catch (Exception e) {
            Log.e(CensiApplication.TAG, "Erro ao exibir clientes.", e);
        }
    }

    /**
     * Matches with String.equals on the reference code.
     */
    private boolean isClienteAdicionado(String referenceCode) {
        return roteiroClienteAdicionadoList.contains(referenceCode);
    }

    @Override
    public int getItemCount() {
        // Row count follows the current list, so it changes after changeDataSet.
        return mDataSet.size();
    }

    /**
     * ViewHolder é uma classe que mantem as referências os componentes.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public EditTextMS edCliente;
        public ViewGroup layoutDetalhe;
        public LabelMS tvEndereco;
        public LabelMS tvNumero;
        public LabelMS tvBairro;
        public LabelMS tvCidade;
        public LabelMS tvContato;
        public LabelMS tvTelefone;
        public LabelMS tvNotaCliente;
        public LabelMS tvHistorico;
        public LabelMS tvMap;

        public ViewHolder(View view) {
            super(view);

            // Each view is looked up once per holder, and binding reuses these references.
            edCliente = (EditTextMS) view.findViewById(R.id.fragmentRoteiroAddClienteRow_cliente);
            layoutDetalhe = (ViewGroup) view.findViewById(R.id.fragmentRoteiroCliente_layoutDetalhe);
            tvEndereco = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_endereco);
            tvNumero = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_numero);
            tvBairro = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_bairro);
            tvCidade = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_cidade);
            tvContato = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_contato);
            tvTelefone = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_telefone);
            tvNotaCliente = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_nota_cliente);
            tvHistorico = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_historico_cliente);
            tvMap = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_local_cliente);
        }
    }

    /**
     * RoteiroAddClienteistener é uma interface que disponibiliza callback para as ações sobre os clientes da lista.
     */
    public interface RoteiroAddClienteistener {

        /**
         * Fired from the history label of an expanded panel with that row's client.
         */
        void onClickHistorico(Cliente cliente);

        void onClickLocalizacao(Cliente cliente);

        /**
         * Fired when the user turns a row's switch on.
         */
        void onSelectCliente(Cliente cliente);

        /**
         * Fired when the user turns a row's switch off.
         */
        void onUnselectCliente(Cliente cliente);
    }

    /**
     * Expande ou recolhe o detalhe da linha do rotiero.
     *
     * @param cli dados do cliente
     */
    private void exibirDetalhe(ViewHolder holder, final Cliente cli) {
        // Only GONE counts as collapsed, so VISIBLE or INVISIBLE both lead to collapsing.
        boolean exibir = (holder.layoutDetalhe.getVisibility() == View.GONE);

        if (exibir) {
            holder.layoutDetalhe.setVisibility(View.VISIBLE);
            holder.edCliente.getLeftImage().setImageResource(R.drawable.ic_seta_cima);
            String endereco = cli.getEnderecoCliente();
            String numero = cli.getNumeroEnderecoCliente();
            String bairro = cli.getBairroCliente();
            String cidade = cli.getCidadeCliente();
            // contato com a menor sequência
            Contato c = null;
            // The loop keeps the contact with the smallest sequence. Because the comparison is
            // strict, ties keep the earliest: sequences 3, 1, 1 pick the first contact with 1.
            // getContatoList must not be null.
            if (!cli.getContatoList().isEmpty()) {
                for (Contato cp : cli.getContatoList()) {
                    if (c == null || (cp.getSequenciaContato() < c.getSequenciaContato())) {
                        c = cp;
                    }
                }
            }


            String nomeContato = c == null ? "" : c.getNomeContato();
            String telefone = c == null ? "" : c.getFoneContato();

            // Null and empty values both become "" before they reach the labels.
            endereco = (StringUtils.isNullOrEmpty(endereco) ? "" : endereco);
            numero = (StringUtils.isNullOrEmpty(numero) ? "" : numero);
            bairro = (StringUtils.isNullOrEmpty(bairro) ? "" : bairro);
            cidade = (StringUtils.isNullOrEmpty(cidade) ? "" : cidade);

            holder.tvEndereco.setText(endereco);
            holder.tvNumero.setText(numero);
            holder.tvBairro.setText(bairro);
            holder.tvCidade.setText(cidade);
            holder.tvContato.setText(nomeContato);
            holder.tvTelefone.setText(telefone);

            // With no contact, both contact labels are hidden rather than shown blank.
            holder.tvContato.setVisibility((c == null ? View.GONE : View.VISIBLE));
            holder.tvTelefone.setVisibility((c == null ? View.GONE : View.VISIBLE));


            // The listeners are set again on every expand and capture this cli, so the labels act
            // for the client currently shown.
            holder.tvHistorico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickHistorico(cli);
                }
            });

            holder.tvMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickLocalizacao(cli);
                }
            });

        } else {
            // Collapsing only hides the panel and flips the arrow; the label texts and listeners
            // stay set.
            holder.layoutDetalhe.setVisibility(View.GONE);
            holder.edCliente.getLeftImage().setImageResource(R.drawable.ic_seta_baixo);
        }
    }
}
