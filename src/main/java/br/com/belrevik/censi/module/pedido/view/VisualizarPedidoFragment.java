/*
 * Shows one order read-only as a ListView. The order's own list row, drawn with its details open,
 * is the header, and the item rows follow below it. initData starts the background task:
 * doInBackground reloads the items and reads the active-order parameter and the product catalogue.
 * onPostExecute then builds the header and sets the adapter, or shows an error dialog. The order
 * must be set through getInstance before the fragment is shown.
 */
package br.com.belrevik.censi.module.pedido.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.service.ParametroManager;
import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.module.pedido.service.ProdutoManagerService;
import br.com.belrevik.censi.module.pedido.view.helper.PedidoItemListAdapter;
import br.com.belrevik.censi.module.pedido.view.helper.PedidoListAdapter;

import java.util.Collections;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

/**
 * Read-only view of one order: its header and totals, drawn by the order list's row with the
 * details open, above its items. Nothing on this screen changes the order.
 */
public class VisualizarPedidoFragment extends AbstractFragment implements PedidoListAdapter.OrderListAdapterInterface,
        PedidoItemListAdapter.OrderDetailListAdapterInterface {

    private Pedido pedido;
    private ListView listView;
    private PedidoItemListAdapter adapter;
    private Parametro parametroPedidoAtivo;
    private Exception exception;

    public VisualizarPedidoFragment() {
        // The layout of the item list screen is reused, with the title changed and the add button
        // hidden in initComponent.
        layoutId = R.layout.fragment_pedido_item_list;
    }

    @Override
    protected void initComponent(View view) {
        ((TextView) view.findViewById(R.id.titulo)).setText("Visualizar Pedido");
        listView = view.findViewById(R.id.fragment_order_detail_list__listview_main);
        view.findViewById(R.id.fragment_order_detail_list__floatingactionbutton_add).setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        doBackgroundTask();
    }

    @Override
    public Void doInBackground() {
        try {
            // Cleared first so a rerun does not report an earlier failure.
            exception = null;
            // The items are read again so the screen shows what is stored.
            pedido.resetPedidoItemList();
            // A null pedido fails here with a NullPointerException, which is stored and shown by
            // onPostExecute like any other error.
            parametroPedidoAtivo = new ParametroManager().consultarParametroPedidoAtivo();
            adapter = new PedidoItemListAdapter(this, pedido.getPedidoItemList(), new ProdutoManagerService().consultarProdutoCatalogo());
        } catch (Exception e) {
            exception = e;
        }
        return null;
    }

    @Override
    public void onPostExecute() {
        try {
            if (exception != null) {
                // Rethrowing sends a background failure into the same catch as a failure here, so
                // both end in one error dialog.
                throw exception;
            }
            // The header is the list adapter's own row view. It comes from an adapter over a
            // one-element list, and getView is asked for position 0.
            View cabecalho = new PedidoListAdapter(getContext(), Collections.singletonList(pedido), this, parametroPedidoAtivo)
                    .getView(0, null, listView);
            // The row's options menu is hidden, so nothing on the header can change the order.
            cabecalho.findViewById(R.id.fragment_order_list_item__linearlayout_options_menu).setVisibility(View.GONE);
            // Opens the row's details panel (payment condition, purchase order, taxes...).
            cabecalho.findViewById(R.id.fragment_order_list_item__placeholder_information).performClick();
            // The header is added before setAdapter, as older ListView versions require. The false
            // makes it unselectable.
            listView.addHeaderView(cabecalho, null, false);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            // A detached fragment has no context, so the error is dropped instead of shown.
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    // Read-only: the header and the item rows open nothing.
    @Override
    public void onClickActions(View view, Pedido pedido) {
    }

    @Override
    public void onClickOrder(View view, Pedido pedido) {
    }

    @Override
    public void onItemClick(View v, PedidoItem pedidoItem) {
    }

    /**
     * Sets the order directly on the field rather than in the arguments, so the order is not in
     * the fragment's saved state.
     */
    public static AbstractFragment getInstance(Pedido pedido) {
        VisualizarPedidoFragment fragment = new VisualizarPedidoFragment();
        fragment.pedido = pedido;
        return fragment;
    }
}
