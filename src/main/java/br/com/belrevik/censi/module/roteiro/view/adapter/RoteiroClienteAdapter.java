/*
 * Binds the entries of a route (RoteiroCliente) to rows, each with a name, a switch, a right-hand
 * arrow and a collapsible detail panel. A non-null checkout date marks an entry as done: its
 * switch is checked but hidden, and the arrow opens editing through onEditarRoteiroCliente.
 * Otherwise the switch is visible; turning it on calls onSelectCliente and turning it off calls
 * onEditarRoteiroCliente. Tapping the name expands the panel, which shows the client's address,
 * the entry's observation and the contact with the lowest sequence.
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
import br.com.belrevik.censi.model.RoteiroCliente;

import java.util.List;

import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.LabelMS;
import belrevik.mrplibrary.android.utils.StringUtils;

/**
 * RoteiroClienteAdapter é a classe responsável por adaptar uma lista de objetos RoteiroCliente para um recycleview.
 *
 */

public class RoteiroClienteAdapter extends RecyclerView.Adapter<RoteiroClienteAdapter.ViewHolder> {
    private List<RoteiroCliente> mDataSet;
    /**
     * This is the nested interface of this class, a separate type from the same-named interface in
     * RoteiroAddClienteAdapter.
     */
    private RoteiroAddClienteistener listener;

    /**
     * Inicializa uma nova instancia de RoteiroClienteAdapter.
     *
     * @param dataSet conjunto de dados para inflar a lista
     */
    public RoteiroClienteAdapter(List<RoteiroCliente> dataSet, RoteiroAddClienteistener listener) {
        mDataSet = dataSet;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and rebinds every visible row.
     */
    public void changeDataSet(List<RoteiroCliente> dataSet) {
        this.mDataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_roteiro_cliente_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Every entry must have a non-null Cliente; otherwise the bind throws and the
            // exception is caught below.
            holder.edCliente.setText(mDataSet.get(position).getCliente().getNomeCliente());
            // The switch is checked exactly when a checkout date exists.
            holder.edCliente.getSwitcher().setChecked(mDataSet.get(position).getDataCheckout() != null);

            // Done entries hide the switch and show the arrow. For example, an entry with a
            // checkout date gets no switch, and tapping its arrow opens it for editing.
            if (mDataSet.get(position).getDataCheckout() != null) {
                holder.edCliente.getRightImage().setImageResource(R.drawable.ic_seta_direita);
                holder.edCliente.getSwitcher().setVisibility(View.GONE);
                holder.edCliente.getRightImage().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onEditarRoteiroCliente(mDataSet.get(position));
                    }
                });
            } else {
                holder.edCliente.getSwitcher().setVisibility(View.VISIBLE);
                // The listener and the drawable are cleared because a recycled holder may still
                // carry the arrow and callback of a done entry.
                holder.edCliente.getRightImage().setOnClickListener(null);
                holder.edCliente.getRightImage().setImageDrawable(null);
            }

            // Every bind starts the panel collapsed, whatever state the recycled view had.
            holder.layoutDetalhe.setVisibility(View.GONE);
            holder.edCliente.getLeftImage().setImageResource(R.drawable.ic_seta_baixo);

            holder.edCliente.getSwitcher().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only touches reach the listener; the setChecked call above is filtered out
                    // here.
                    if (buttonView.isPressed()) {
                        if (isChecked) {
                            listener.onSelectCliente(mDataSet.get(position));
                        } else {
                            // Unchecking does not deselect; it opens the entry for editing
                            // instead.
                            listener.onEditarRoteiroCliente(mDataSet.get(position));
                        }
                    }
                }
            });

            View.OnClickListener changeDetailVisibility = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exibirDetalhe(holder, mDataSet.get(position));
                }
            };

            holder.edCliente.getEditText().setOnClickListener(changeDetailVisibility);
            // The client's getCnpjCpf value is stored as the switch's tag.
            holder.edCliente.getSwitcher().setTag(mDataSet.get(position).getCliente().getCnpjCpf());
        } catch (Exception e) {
            Log.e(CensiApplication.TAG, "Erro ao exibir clientes.", e);
        }
    }

    /**
     * Expande ou recolhe o detalhe da linha do rotiero.
     *
     * @param rotaCliente dados do cliente/roteiro
     */
    private void exibirDetalhe(ViewHolder holder, RoteiroCliente rotaCliente) {
        // As in the other adapter, only GONE counts as collapsed.
        boolean exibir = (holder.layoutDetalhe.getVisibility() == View.GONE);

        if (exibir) {
            holder.layoutDetalhe.setVisibility(View.VISIBLE);
            holder.edCliente.getLeftImage().setImageResource(R.drawable.ic_seta_cima);
            // The address and contacts come from the client, but the observation comes from the
            // route entry.
            final Cliente cli = rotaCliente.getCliente();
            String endereco = cli.getEnderecoCliente();
            String numero = cli.getNumeroEnderecoCliente();
            String bairro = cli.getBairroCliente();
            String cidade = cli.getCidadeCliente();
            String obs = rotaCliente.getObservacao();
            // contato com a menor sequência
            Contato c = null;
            // Keeps the contact with the smallest sequence, and the first one on ties;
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

            endereco = (StringUtils.isNullOrEmpty(endereco) ? "" : endereco);
            numero = (StringUtils.isNullOrEmpty(numero) ? "" : numero);
            bairro = (StringUtils.isNullOrEmpty(bairro) ? "" : bairro);
            cidade = (StringUtils.isNullOrEmpty(cidade) ? "" : cidade);
            // The observation gets the same null or empty to "" normalising as the address fields.
            obs = (StringUtils.isNullOrEmpty(obs) ? "" : obs);

            holder.tvEndereco.setText(endereco);
            holder.tvNumero.setText(numero);
            holder.tvBairro.setText(bairro);
            holder.tvCidade.setText(cidade);
            holder.tvObservacao.setText(obs);
            holder.tvContato.setText(nomeContato);
            holder.tvTelefone.setText(telefone);

            // Both contact labels are hidden when the client has no contacts.
            holder.tvContato.setVisibility((c == null ? View.GONE : View.VISIBLE));
            holder.tvTelefone.setVisibility((c == null ? View.GONE : View.VISIBLE));


            // The listeners are re-attached on each expand and capture this cli.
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
            // Collapsing leaves the texts and listeners in place, so only visibility and the arrow
            // change.
            holder.layoutDetalhe.setVisibility(View.GONE);
            holder.edCliente.getLeftImage().setImageResource(R.drawable.ic_seta_baixo);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which changeDataSet may replace.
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
        public LabelMS tvObservacao;
        public LabelMS tvNotaCliente;
        public LabelMS tvHistorico;
        public LabelMS tvMap;

        public ViewHolder(View view) {
            super(view);

            // Every view is resolved once per holder, including tvObservacao, which the add-client
            // holder lacks.
            edCliente = (EditTextMS) view.findViewById(R.id.fragmentRoteiroAddClienteRow_cliente);
            layoutDetalhe = (ViewGroup) view.findViewById(R.id.fragmentRoteiroCliente_layoutDetalhe);
            tvEndereco = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_endereco);
            tvNumero = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_numero);
            tvBairro = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_bairro);
            tvCidade = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_cidade);
            tvContato = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_contato);
            tvTelefone = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_telefone);
            tvObservacao = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_obs);
            tvNotaCliente = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_nota_cliente);
            tvHistorico = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_historico_cliente);
            tvMap = (LabelMS) view.findViewById(R.id.fragmentRoteiroCliente_local_cliente);
        }
    }

    /**
     * RoteiroAddClienteistener é uma interface que disponibiliza callback para as ações sobre os clientes do roteiro.
     */
    public interface RoteiroAddClienteistener {

        /**
         * Fired from a done entry's arrow and when the user unchecks the switch.
         */
        void onEditarRoteiroCliente(RoteiroCliente cliente);

        /**
         * Fired from the history label of an expanded panel.
         */
        void onClickHistorico(Cliente cliente);

        /**
         * Fired from the location label of an expanded panel.
         */
        void onClickLocalizacao(Cliente cliente);

        /**
         * Fired when the user turns the switch on for an entry without a checkout date.
         */
        void onSelectCliente(RoteiroCliente cliente);
    }

}
