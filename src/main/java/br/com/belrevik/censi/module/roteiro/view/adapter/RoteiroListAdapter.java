/*
 * Lists routes (Roteiro) with their name and date, formatted through a string resource. Tapping
 * the text opens the route through the listener, and this is wired only when a listener was given.
 * Tapping the row's icon opens a popup menu whose open, delete and edit items are passed to the
 * matching listener method for that row.
 */
package br.com.belrevik.censi.module.roteiro.view.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.Roteiro;

import java.util.List;

/**
 * RoteiroListAdapter é a classe responsável por adaptar uma lista de objetos Roteiro para um recycleview.
 *
 */

public class RoteiroListAdapter extends RecyclerView.Adapter<RoteiroListAdapter.ViewHolder> {
    /**
     * The reference is final and no method replaces it, so unlike the other adapters there is no
     * way to swap the list.
     */
    private final List<Roteiro> mDataSet;
    private RoteiroListListener listener;

    /**
     * Inicializa uma nova instancia de RoteiroListAdapter.
     *
     * @param dataSet conjunto de dados para inflar a lista
     */
    public RoteiroListAdapter(List<Roteiro> dataSet, RoteiroListListener listener) {
        mDataSet = dataSet;
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_roteiro_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The name and the route date are passed as format arguments to the roteiro_nomeData
            // string, so their order and formatting depend on that resource.
            holder.mTvRota.setText(CensiApplication.getAppContext().getString(R.string.roteiro_nomeData, mDataSet.get(position).getNome(), mDataSet.get(position).getDataRoteiro()));
            holder.mIvMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createMenu(v, position);
                }
            });

            // When no listener was given, the text gets no click handler at all.
            if (listener != null) {
                holder.mTvRota.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAbrirRoteiro(mDataSet.get(position));
                    }
                });
            }
        } catch (Exception e) {
            Log.e(CensiApplication.TAG, "Erro ao exibir roteiros.", e);
        }
    }

    /**
     * Cria um menu de opções para o item do roteiro.
     *
     * @param v        componente que foi clicado
     * @param position posicção clicada
     */
    private void createMenu(View v, final int position) {
        try {
            // The popup is anchored to the tapped icon, so it appears next to that row.
            PopupMenu popup = new PopupMenu(v.getContext(), v);

            popup.inflate(R.menu.menu_roteiro_actions);

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Any menu id not listed here is ignored.
                    switch (item.getItemId()) {
                        case R.id.menu_roteiro_action_abrir:
                            listener.onAbrirRoteiro(mDataSet.get(position));
                            break;
                        case R.id.menu_roteiro_action_excluir:
                            listener.onExcluirRoteiro(mDataSet.get(position));
                            break;
                        case R.id.menu_roteiro_action_editar:
                            listener.onEditarRoteiro(mDataSet.get(position));
                            break;
                    }

                    // Returns false for every item, so the click is not reported as consumed.
                    return false;
                }
            });

            popup.show();
        } catch (Exception e) {
            Log.e(CensiApplication.TAG, "Erro ao criar menu para o roteiro.", e);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list.
        return mDataSet.size();
    }

    /**
     * ViewHolder é uma classe que mantem as referências os componentes.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvRota;
        public ImageView mIvMenu;

        public ViewHolder(View view) {
            super(view);

            // Both views are resolved once per holder for reuse while binding.
            mTvRota = (TextView) view.findViewById(R.id.fragmentRotaListRow_tvRota);
            mIvMenu = (ImageView) view.findViewById(R.id.fragmentRotaListRow_ivMenu);
        }
    }

    /**
     * RoteiroListListener é uma interface que disponibiliza callback para cliques nas opções do menu do roteiro.
     */
    public interface RoteiroListListener {

        /**
         * Fired by a tap on the row text and by the menu's open item.
         */
        void onAbrirRoteiro(Roteiro roteiro);

        /**
         * Fired by the menu's delete item.
         */
        void onExcluirRoteiro(Roteiro roteiro);

        /**
         * Fired by the menu's edit item.
         */
        void onEditarRoteiro(Roteiro roteiro);
    }

}
