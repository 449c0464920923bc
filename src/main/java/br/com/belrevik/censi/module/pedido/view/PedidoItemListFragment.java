/*
 * Fragment that lists an order's items and offers adding, editing, deleting and opening product
 * details. initComponent finds the views and hides the add button when the order is transmitted or
 * has no customer. initListeners wires the row and button clicks only while the order is not
 * transmitted. initData calls doBackgroundTask. The doInBackground override rebuilds the adapter
 * from a freshly reset item list, and onPostExecute attaches that adapter and reports any load
 * error. The product catalog map is loaded lazily and reused by the item adapter, the product tabs
 * and the popup's product entry. After a delete or an item-dialog callback, initData runs again to
 * reload the list.
 */
package br.com.belrevik.censi.module.pedido.view;

import android.graphics.Color;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.service.ProdutoManagerService;
import br.com.belrevik.censi.module.pedido.view.helper.PedidoItemListAdapter;
import br.com.belrevik.censi.module.produto.view.ProdutoInfoFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Map;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

/**
 * Receives row callbacks from PedidoItemListAdapter and add/cancel callbacks from
 * PedidoItemDialog.
 */
public class PedidoItemListFragment extends AbstractFragment implements PedidoItemListAdapter.OrderDetailListAdapterInterface,
        PedidoItemDialog.PedidoItemDialogListener {

    private Pedido pedido;
    private PedidoItemListAdapter adapter;

    private ListView listView;
    private FloatingActionButton fabAdd;

    /**
     * Not set by the constructor; only instances made through getInstance receive it, and the item
     * dialog and product tabs share it.
     */
    private PedidoManagerService manager;
    private ProdutoManagerService prodManager;
    /**
     * Product catalog keyed by product code; null until the first successful load. A missing key
     * hides the product-details entry.
     */
    private Map<String, ProdutoCatalogo> mapProdutoCatalogo;
    /**
     * Load error from the last doInBackground run; cleared at the start of each run and shown by
     * onPostExecute.
     */
    private Exception erroCarga;

    public PedidoItemListFragment() {
        layoutId = R.layout.fragment_pedido_item_list;
        prodManager = new ProdutoManagerService();
    }

    /**
     * (non-Javadoc)
     *
     * @see belrevik.mrplibrary.android.fragment.AbstractFragment#initComponent(
     * android.view.View)
     */
    @Override
    protected void initComponent(View view) {
        try {
            TextView textView = (TextView) view.findViewById(R.id.titulo);
            textView.setText("Itens do Pedido");
            listView = view.findViewById(R.id.fragment_order_detail_list__listview_main);

            fabAdd = view.findViewById(R.id.fragment_order_detail_list__floatingactionbutton_add);
            fabAdd.setColorFilter(Color.WHITE);
            // Items cannot be added to a transmitted order or to an order without a customer.
            if (pedido.getSituacaoSincronismo() ==
                    EnumSituacaoSincronismo.TRANSMITIDO || pedido.getCliente()==null) {
                fabAdd.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // getContext is null once the fragment is detached, so the error is then dropped
            // rather than shown.
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    @Override
    protected void initListeners() {
        try {
            // For transmitted orders no listeners are attached, so tapping a row does nothing and
            // the hidden add button stays unwired.
            if (pedido.getSituacaoSincronismo() !=
                    EnumSituacaoSincronismo.TRANSMITIDO) {

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A plain row tap goes straight to the edit dialog; the popup menu comes
                        // from the adapter's onItemClick callback instead.
                        onClickEditarItem((PedidoItem) adapter.getItem(position));
                    }
                });

                fabAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Loads the catalog here too, in case doInBackground has not run yet
                            // or failed before filling it.
                            if (mapProdutoCatalogo == null) {
                                mapProdutoCatalogo = prodManager.consultarProdutoCatalogo();
                            }
                            switchContent(PedidoItemTabFragment.getInstance(pedido, manager, mapProdutoCatalogo), true);
                        } catch (Exception e) {
                            if (getContext() != null) {
                                DialogBuilder.e(getContext(), e);
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see belrevik.mrplibrary.android.fragment.AbstractFragment#initData()
     */
    @Override
    protected void initData() {
        doBackgroundTask();
    }

    @Override
    public void onItemClick(View view, final PedidoItem pedidoItem) {
        try {
            PopupMenu popupMenu = new PopupMenu(getContext(), view);
            popupMenu.inflate(R.menu.menu_item_actions);
            // Only orders in EDITANDO keep the delete entry; the next check removes edit under the
            // same condition.
            if(pedido.getSituacaoSincronismo() != EnumSituacaoSincronismo.EDITANDO) {
                popupMenu.getMenu().removeItem(R.id.menu_item_action_excluir);
            }
            if(pedido.getSituacaoSincronismo() != EnumSituacaoSincronismo.EDITANDO) {
                popupMenu.getMenu().removeItem(R.id.menu_item_action_editar);
            }
            // The product entry needs the catalog to contain this item's product code;
            // onClickDetalheProduto repeats the check before switching screens.
            if (mapProdutoCatalogo == null || !mapProdutoCatalogo.containsKey(pedidoItem.getCodigoProduto())) {
                popupMenu.getMenu().removeItem(R.id.menu_item_action_produto);
            }

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {
                        case R.id.menu_item_action_editar: {
                            onClickEditarItem(pedidoItem);
                        }
                        break;
                        case R.id.menu_item_action_excluir: {
                            onClickExcluirItem(pedidoItem);
                        }
                        break;
                        case R.id.menu_item_action_produto: {
                            onClickDetalheProduto(pedidoItem);
                        }
                        break;
                    }
                    return false;
                }
            });
            popupMenu.show();

        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    private void onClickEditarItem(PedidoItem item) {
        try {
            // This fragment is passed as the dialog's listener, so saving or cancelling comes back
            // through onAddItem or onCancelar.
            PedidoItemDialog.getInstance(PedidoItemListFragment.this, item, manager).show(
                    getFragmentManager(), "ADD_ITEMS_DIALOG_TAG");
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    private void onClickDetalheProduto(PedidoItem item) {
        try {
            if (mapProdutoCatalogo != null && mapProdutoCatalogo.containsKey(item.getCodigoProduto())) {
                switchContent(ProdutoInfoFragment.getInstance(mapProdutoCatalogo.get(item.getCodigoProduto())));
            }
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    private void onClickExcluirItem(PedidoItem item) {
        try {
            manager.excluirItem(item);
            // Refreshes the order entity from the DAO after the delete, so its state matches the
            // database before the list is rebuilt.
            manager.getDao().refresh(pedido);
            initData();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    /**
     * Factory that injects the order and the shared order manager, which the no-argument
     * constructor leaves unset.
     */
    public static AbstractFragment getInstance(OrderDetailListFragmentInterface odlfi, Pedido pedido, PedidoManagerService manager) {
        PedidoItemListFragment fragment = new PedidoItemListFragment();
        fragment.setPedido(pedido);
        fragment.manager = manager;
        return fragment;
    }

    @Override
    public void onAddItem(PedidoItem pedidoItem) {
        try {
            initData();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    @Override
    public void onCancelar() {
        //Colocar tratamento
        adapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public Void doInBackground() {
        try {
            erroCarga = null;
            // Clears the order's cached item list, so the following getPedidoItemList call reads
            // the items again.
            pedido.resetPedidoItemList();
            if (mapProdutoCatalogo == null) {
                mapProdutoCatalogo = prodManager.consultarProdutoCatalogo();
            }
            // A new adapter is built on each load; onPostExecute attaches it to the list.
            adapter = new PedidoItemListAdapter(this, pedido.getPedidoItemList(), mapProdutoCatalogo);

        } catch (Exception e) {
            Log.e(CensiApplication.TAG, "Erro ao consultar itens do pedido.", e);
            erroCarga = e;
        }
        return null;
    }

    @Override
    public void onPostExecute() {
        try {
            // Runs even after a failed load; the adapter then keeps its previous value, which is
            // null on the first load.
            listView.setAdapter(adapter);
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
     * Empty interface, used only as the type of getInstance's first parameter.
     */
    public interface OrderDetailListFragmentInterface {
    }
}
