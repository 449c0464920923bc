/*
 * Shows the orders that are not yet transmitted and routes each row's tap and action menu to
 * editing, viewing, deleting, selecting the active order or sending. Loading uses the base class's
 * background task in two phases. doInBackground queries the orders and the active-order parameter,
 * sorts the orders and builds the adapter. onPostExecute then shows any stored error and attaches
 * the adapter to the list view. The exception and parametroPedidoAtivo fields carry state from the
 * first phase to the second. Deleting, selecting and finishing a synchronization all reload the
 * list by running that task again.
 */
package br.com.belrevik.censi.module.pedido.view;

import android.graphics.Color;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.service.ParametroManager;
import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.view.helper.PedidoListAdapter;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteEnvioSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.PedidoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.TabelaPrecoSincronismo;
import br.com.belrevik.censi.module.sincronismo.view.SynchronizationDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

/**
 * Implements four callback interfaces so the row adapter, the sync dialog, the order editor and
 * the order manager can call back into this screen.
 */
public class PedidoListFragment extends AbstractFragment implements PedidoListAdapter.OrderListAdapterInterface, SynchronizationDialog.SincronizacaoDialogListener, PedidoFragment.PedidoFragmentListener, PedidoManagerService.ExcluirPedidoListener {

    @Override
    public void afterExcluirPedido() {
        // Reloads the list after the manager reports a deletion.
        initData();
    }

    private PedidoListAdapter adapter;
    private ListView listView;
    private FloatingActionButton buttonOpenOrder;
    /**
     * Set by doInBackground when loading fails, then shown and cleared by onPostExecute, so a
     * background failure reaches the user on the UI side.
     */
    private Exception exception;
    /**
     * Active-order parameter loaded on each background run and null before the first run. Its
     * value is compared with each order's reference code in showPopupMenu and is also handed to
     * the adapter.
     */
    private Parametro parametroPedidoAtivo;
    private ParametroManager parametroManager;
    private PedidoSincronismo pedidoSincronismo;
    private View progressBar;
    private View btnSync;
    private PedidoManagerService pedidoManager;

    {
        // The instance initializer runs at construction, so the layout id is in place before any
        // lifecycle method of the base class can read it.
        layoutId = R.layout.fragment_order_list;
    }

    public PedidoListFragment() {
    }

    @Override
    protected void initComponent(View rootView) {
        // A failure while finding or setting up views is shown in a dialog, which is skipped when
        // the fragment has no context.
        try {
            this.parametroManager = new ParametroManager();
            this.pedidoManager = new PedidoManagerService();
            this.listView = (ListView) rootView.findViewById(R.id.fragment_order_list__recyclerview_main);
            this.buttonOpenOrder = (FloatingActionButton) rootView.findViewById(R.id.fragment_order_list__button_add);
            this.buttonOpenOrder.setColorFilter(Color.WHITE);
            this.btnSync = rootView.findViewById(R.id.titulo_layout__imageview_syncronize);
            // The title bar's sync icon is made visible here, and its click sends every pending
            // order through transmitirPedidos.
            this.btnSync.setVisibility(View.VISIBLE);
            this.progressBar = rootView.findViewById(R.id.layoutProgressBar);

            RelativeLayout titleLayout = (RelativeLayout) rootView.findViewById(R.id.layout_titulo);
            // View.setPadding takes raw pixels, not dp.
            titleLayout.setPadding(6, 6, 6, 6);

            TextView title = (TextView) rootView.findViewById(R.id.titulo);
            title.setText("Lista de Pedidos");

        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    @Override
    protected void initData() {
        this.doBackgroundTask();
    }

    @Override
    protected void initListeners() {
        this.buttonOpenOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNovoPedido();
            }
        });
        this.btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transmitirPedidos();
            }
        });
    }

    /**
     * Inflates the full action menu, then removes entries based on the order's sync state.
     * Example: a TRANSMITIDO order loses transmit, select and delete, leaving only view. An
     * EDITANDO order loses only transmit, plus select when it is already the active order.
     */
    private void showPopupMenu(View view, final Pedido pedido) {
        final PedidoManagerService manager = new PedidoManagerService();
        final EnumSituacaoSincronismo situacaoSincronismo = pedido.getSituacaoSincronismo();
        PopupMenu popup = new PopupMenu(getActivity(), view);
        popup.inflate(R.menu.menu_pedido_actions);

        if (situacaoSincronismo.getId() == EnumSituacaoSincronismo.EDITANDO.getId() || situacaoSincronismo.getId() == EnumSituacaoSincronismo.TRANSMITIDO.getId()) {
            popup.getMenu().removeItem(R.id.menu_pedido_action_transmitir);
        }
        // Default used when no active-order parameter was loaded, so the comparison below always
        // has a non-null argument.
        String referenceCodePedidoAtivo = "";
        if (parametroPedidoAtivo != null) {
            referenceCodePedidoAtivo = parametroPedidoAtivo.getValor();
        }
        // Orders are compared by their reference code against the stored parameter value.
        if (situacaoSincronismo.getId() == EnumSituacaoSincronismo.TRANSMITIDO.getId() || pedido.getReferenceCode().equals(referenceCodePedidoAtivo)) {
            popup.getMenu().removeItem(R.id.menu_pedido_action_selecionar);
        }
        if (situacaoSincronismo.getId() == EnumSituacaoSincronismo.TRANSMITIDO.getId()) {
            popup.getMenu().removeItem(R.id.menu_pedido_action_excluir);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                try {
                    switch (item.getItemId()) {
                        case R.id.menu_pedido_action_excluir:
                            manager.excluirPedido(pedido, PedidoListFragment.this);
                            // Reloads so the deleted order drops out of the list.
                            initData();
                            break;
                        case R.id.menu_pedido_action_selecionar:
                            manager.setPedidoAtivo(pedido);
                            // Reloads so the adapter and later menus pick up the new active-order
                            // parameter.
                            initData();
                            break;
                        case R.id.menu_pedido_action_transmitir:
                            transmitirPedido(pedido);
                            break;
                        case R.id.menu_pedido_action_visualizar:
                            switchContent(VisualizarPedidoFragment.getInstance(pedido), true);

                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (getContext() != null) {
                        DialogBuilder.e(getContext(), e);
                    }
                }
                // Returning false reports the click as not consumed.
                return false;
            }


        });
        popup.show();
    }

    /**
     * Queries the orders waiting to be sent and, if there are any, hands the dialog a chain of
     * price-table, client and order synchronizations, in that order. An empty or null result shows
     * a toast instead of the dialog.
     */
    private void transmitirPedidos() {
        try {
            List<Pedido> pedidoList = pedidoManager.consultarPedidosTransmitir();
            if (pedidoList != null && !pedidoList.isEmpty()) {
                List<AbstractSynchronism> sincronismoList = new ArrayList<>();
                sincronismoList.add(new TabelaPrecoSincronismo());
                sincronismoList.add(new ClienteEnvioSincronismo());
                sincronismoList.add(new PedidoSincronismo(pedidoList, this));
                SynchronizationDialog
                        .getInstance(sincronismoList, this)
                        .show(getFragmentManager(), "TAG_SHOW_DIALOG");
            } else {
                Toast.makeText(getContext(), getString(R.string.pedidoFragment_transmissaoSemPedido), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }

    }

    /**
     * Same synchronization chain as transmitirPedidos, but for a single order and with no query or
     * emptiness check.
     */
    private void transmitirPedido(Pedido pedido) {
        try {
            List<Pedido> pedidoList = new ArrayList<>();
            pedidoList.add(pedido);
            List<AbstractSynchronism> sincronismoList = new ArrayList<>();
            sincronismoList.add(new TabelaPrecoSincronismo());
            sincronismoList.add(new ClienteEnvioSincronismo());
            sincronismoList.add(new PedidoSincronismo(pedidoList, this));
            SynchronizationDialog
                    .getInstance(sincronismoList, this)
                    .show(getFragmentManager(), "TAG_SHOW_DIALOG");
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    public void onClickNovoPedido() {
        try {
            // Opens the order editor with no order, using this fragment as its listener, so the
            // editor starts a new order.
            switchContent(PedidoFragment.getInstance(this), true);
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }


    @Override
    public void onClickOrder(View view, Pedido pedido) {
        Log.d("PERFMS", "onClickOrder");
        try {
            Log.d("PERFMS", "showProgressBar7");
            // The progress bar stays visible once navigation succeeds and is hidden again only
            // when switchContent throws.
            progressBar.setVisibility(View.VISIBLE);
            switchContent(PedidoFragment.getInstance(this, pedido), true);
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
            Log.d("PERFMS", "hideProgressBar11");
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClickActions(View view, Pedido pedido) {
        showPopupMenu(view, pedido);
    }

    @Override
    public Void doInBackground() {
        try {
            List<Pedido> list = pedidoManager.consultarPedidosNaoTransmitidos();
            parametroPedidoAtivo = parametroManager.consultarParametroPedidoAtivo();
            Collections.sort(list);
            adapter = new PedidoListAdapter(getContext(), list, this, parametroPedidoAtivo);
        } catch (Exception e) {
            exception = e;
        }
        return super.doInBackground();
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        try {
            // The stored error is shown once, then cleared so the next load does not repeat it.
            if (exception != null) {
                DialogBuilder.e(getContext(), exception);
                this.exception = null;
            }
            // Runs even after a failed load, attaching whatever adapter the field holds, which is
            // null if no load has ever succeeded.
            listView.setAdapter(adapter);
            super.onPostExecute();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    @Override
    public void onPostSynchronism() {
        // Reloads after a synchronization, so orders that were just transmitted leave this list of
        // untransmitted orders.
        doBackgroundTask();
    }

}
