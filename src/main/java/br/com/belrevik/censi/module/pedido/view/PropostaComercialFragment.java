/*
 * Shows the items of one order as a commercial proposal, lets the user edit or delete them, and
 * opens the proposal view. The order must be set through getInstance before the screen is built,
 * because initListeners and doInBackground read it directly. Every load and reload goes through
 * initData: doInBackground stores a fresh adapter and any error in fields, and onPostExecute reads
 * those fields to fill the list and report the failure. Deletion asks for confirmation when the
 * order has exactly three items, because the proposal needs at least three.
 */
package br.com.belrevik.censi.module.pedido.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.service.ProdutoManagerService;
import br.com.belrevik.censi.module.pedido.view.helper.PropostaComercialListAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Map;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

public class PropostaComercialFragment extends AbstractFragment implements PropostaComercialListAdapter.OrderDetailListAdapterInterface, PedidoItemDialog.PedidoItemDialogListener {

    /**
     * Set only by getInstance, so a fragment made with the bare constructor has no manager.
     * Editing and deleting items would then fail, and the failure is shown through DialogBuilder.
     */
    private PedidoManagerService manager;

    /**
     * Created in the constructor. It is used only to load the product catalogue map.
     */
    private final ProdutoManagerService prodManager;
    private Pedido pedido;

    // Componentes de tela
    private ListView listViewPropostaComercial;
    private FloatingActionButton fabAdd;

    // Objetos de apoio
    private PropostaComercialListAdapter adapterPropostaComercial;
    /**
     * Holds the failure from the last doInBackground run, so onPostExecute can show it afterwards.
     */
    private Exception erroCarga;
    /**
     * Loaded once per fragment instance and reused on every reload, because doInBackground fetches
     * it only while it is still null.
     */
    private Map<String, ProdutoCatalogo> mapProdutoCatalogo;

    public PropostaComercialFragment() {
        layoutId = R.layout.fragment_proposta_comercial_item_list;
        prodManager = new ProdutoManagerService();
    }

    @Override
    protected void initComponent(View rootView) {
        try {
            TextView mTitulo = rootView.findViewById(R.id.titulo);
            mTitulo.setText("Itens Proposta Comercial");
            listViewPropostaComercial = rootView.findViewById(R.id.fragment_proposta_comercial_detail_list__listview_main);
            fabAdd = rootView.findViewById(R.id.fragment_gerar_proposta_list__floatingactionbutton_add);
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    @Override
    protected void initListeners() {
        try {
            // A transmitted order stays read-only: no row-click or add listener is attached. If
            // pedido was never set, this line throws, and the catch shows the error in a dialog.
            if (pedido.getSituacaoSincronismo() == EnumSituacaoSincronismo.TRANSMITIDO) {
                return;
            }
            // A tap on a row opens the item edit dialog with the adapter's item at that position.
            listViewPropostaComercial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    onClickEditarItem((PedidoItem) adapterPropostaComercial.getItem(position));
                }
            });

            fabAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The proposal view needs a Wi-Fi or mobile connection and at least three
                        // items. For example, an order with two items only gets the item-count
                        // toast, even when it is online.
                        if (hasInternetConnection()){
                            // A proposta exige ao menos 3 itens
                            if (pedido.getPedidoItemList().size() >= 3){
                                switchContent(VisualizarPropostaFragment.getInstance(pedido), true);
                            }else{
                                Toast.makeText(getContext(), R.string.qtdItensProposta, Toast.LENGTH_LONG).show();
                            }

                        }else{
                            Toast.makeText(getContext(), getString(R.string.sync_conection), Toast.LENGTH_LONG).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    @Override
    protected void initData() {
        doBackgroundTask();
    }

    /**
     * Runs on a row action from the adapter. In any state other than EDITANDO, the delete entry is
     * removed, so the popup offers no deletion there.
     */
    @Override
    public void onItemClick(View v, final PedidoItem item) {
        try {
            PopupMenu popup = new PopupMenu(getContext(), v);
            popup.inflate(R.menu.menu_item_proposta_actions);

            if (this.pedido.getSituacaoSincronismo() != EnumSituacaoSincronismo.EDITANDO) {
                popup.getMenu().removeItem(R.id.menu_item_action_proposta_excluir);
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.menu_item_action_proposta_excluir) {
                        onClickExcluirItem(item);
                    }
                    // Returning false reports the menu click as not consumed.
                    return false;
                }
            });

            popup.show();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Passes this fragment as the dialog listener, so onCancelar is called back on it.
     */
    private void onClickEditarItem(PedidoItem item) {
        try {
            PedidoItemDialog.getInstance(this, item, this.manager).show(getFragmentManager(), "ADD_ITEMS_DIALOG_TAG");
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * With exactly three items, the user must confirm before the item is removed. With any other
     * count, the item is deleted at once.
     */
    private void onClickExcluirItem(final PedidoItem item) {
        // Com apenas 3 itens, a remoção pede confirmação
        if (pedido.getPedidoItemList().size() == 3){
            new MaterialDialog.Builder(getContext())
                    .title(R.string.label_aviso)
                    .content(R.string.remover_item_proposta)
                    .positiveText(getString(R.string.label_sim))
                    .negativeText(getString(R.string.label_nao))
                    .positiveColor(getResources().getColor(R.color.green))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(final MaterialDialog dialog, DialogAction which) {
                            try {
                                manager.excluirItem(item);
                                // After deleting, the order is refreshed from the DAO, and
                                // initData rebuilds the adapter so the list and the three-item
                                // check see the new count.
                                manager.getDao().refresh(pedido);
                                initData();
                            } catch (Exception e) {
                                if (getContext() != null) {
                                    DialogBuilder.e(getContext(), e);
                                }
                            }
                        }
                    }).show();
        }else{
            try {
                manager.excluirItem(item);
                manager.getDao().refresh(pedido);
                initData();
            } catch (Exception e) {
                if (getContext() != null) {
                    DialogBuilder.e(getContext(), e);
                }
            }
        }

    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    /**
     * Builds the fragment and sets both the order and the manager. Use this instead of the
     * constructor.
     */
    public static AbstractFragment getInstance(OrderDetailListFragmentInterface callback, Pedido pedido, PedidoManagerService manager) {
        PropostaComercialFragment fragment = new PropostaComercialFragment();
        fragment.setPedido(pedido);
        fragment.manager = manager;
        return fragment;
    }

    public interface OrderDetailListFragmentInterface {
    }

    @Override
    public void onAddItem(PedidoItem item) {

    }

    /**
     * Called when the item dialog is cancelled. The current adapter is notified first, and then
     * the whole list is reloaded.
     */
    @Override
    public void onCancelar() {
        adapterPropostaComercial.notifyDataSetChanged();
        initData();
    }

    /**
     * Runs the load and keeps its results in adapterPropostaComercial and erroCarga instead of
     * returning them, so onPostExecute can read them.
     */
    @Override
    public Void doInBackground() {
        try {
            // Cleared first, so an error from an earlier load is not shown again after a load that
            // succeeds.
            erroCarga = null;
            this.pedido.resetPedidoItemList();
            // Only the first call queries the catalogue. Later reloads reuse the same map.
            if (mapProdutoCatalogo == null) {
                mapProdutoCatalogo = prodManager.consultarProdutoCatalogo();
            }
            adapterPropostaComercial = new PropostaComercialListAdapter(this, this.pedido.getPedidoItemList(), mapProdutoCatalogo);
        } catch (Exception e) {
            Log.e(CensiApplication.TAG, "Erro ao consultar itens do pedido.", e);
            erroCarga = e;
        }
        return null;
    }

    @Override
    public void onPostExecute() {
        try {
            // The adapter is set even when loading failed. In that case it is still the one from
            // an earlier successful load, or null if none has succeeded yet. Any stored error is
            // shown only while the fragment still has a context.
            listViewPropostaComercial.setAdapter(adapterPropostaComercial);
            if (erroCarga != null && getContext() != null) {
                DialogBuilder.e(getContext(), erroCarga);
            }
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Checks the Wi-Fi and mobile network types separately. The result is true when either one
     * reports connected.
     */
    public boolean hasInternetConnection() {
        boolean hasConnectedWifi = false;
        boolean hasConnected3G = false;
        try{
            ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo != null && netInfo.isConnected()){
                hasConnectedWifi = true;
            }
            NetworkInfo netInfo2 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo2 != null && netInfo2.isConnected()){
                hasConnected3G = true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // A failure while querying, such as a missing context, leaves both flags false, so the
        // method reports no connection.
        return hasConnectedWifi || hasConnected3G;
    }
}
