/*
 * Drives the screen for creating, editing, closing and reopening a sales order held in the pedido
 * field, with PedidoManagerService doing every change and save. A new order starts with the client
 * dialog, whose choice comes back through onChangeCliente and creates the order. Edits come back
 * from dialogs and child fragments through the listener methods the class implements. Each edit
 * goes to the manager and then to refreshView, which repaints the fields and swaps the action
 * buttons by sync state. Most edit paths first call isPedidoEditavel, which shows an error and
 * returns false when the manager refuses. Closing runs fecharPedido's checks before the order is
 * marked for transmission.
 */
package br.com.belrevik.censi.module.pedido.view;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.ClienteFilial;
import br.com.belrevik.censi.model.CondicaoPagamento;
import br.com.belrevik.censi.model.CondicaoPagamentoDesconto;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.dao.CondicaoPagamentoDao;
import br.com.belrevik.censi.model.dao.CondicaoPagamentoDescontoDao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.enums.EnumTransacao;
import br.com.belrevik.censi.module.cliente.view.ClienteTabFragment;
import br.com.belrevik.censi.module.pedido.service.DatePickerService;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.service.ProdutoManagerService;
import br.com.belrevik.censi.module.pedido.view.helper.CostumerDialogArrayAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.InputDialog;
import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.utils.StringUtils;

/**
 * Acts as the callback for every dialog and child fragment the screen opens, so each result lands
 * in one of the listener methods below and acts on the one shared pedido instance.
 */
@SuppressWarnings({ "unchecked", "ConstantConditions" })
public class PedidoFragment extends AbstractFragment implements View.OnClickListener, PedidoItemListFragment.OrderDetailListFragmentInterface, PropostaComercialFragment.OrderDetailListFragmentInterface, CondicaoPagamentoDialog.CondicaoPagamentoListener, DatePickerService.DatePickerServiceListener, PedidoObservacaoDialog.OrderObservationsDialogListener, CostumerDialogArrayAdapter.CostumerDialogAdapterInterface, ProdutoFragment.ItemAdicionadoListener, CondicaoPagamentoDescontoGeralDialog.DescontoGeralListener, PedidoManagerService.ExcluirPedidoListener {

    // Tag under which the date picker is added to the fragment manager.
    private static final String DATE_DIALOG_ID = "DATE_DIALOG_ID";

    // Called by PedidoManagerService.excluirPedido, which is passed this fragment in
    // cancelarPedido, once the order has been deleted; it leaves the screen.
    @Override
    public void afterExcluirPedido() {
        backFragment();
    }

    // Marker interface with no methods; the getInstance factories store an instance in the
    // listener field.
    public interface PedidoFragmentListener {
    }

    private PedidoFragmentListener listener;
    // Null until the client dialog creates an order through onChangeCliente or a caller supplies
    // one through setPedido; every handler reads and changes this same instance.
    private Pedido pedido;

    private EditTextMS edCliente;
    private EditTextMS edItens;
    private EditTextMS edObservacao;
    private EditTextMS edDataFaturamento;
    private EditTextMS edOrdemCompra;
    private EditTextMS edCondicaoPagamento;
    private EditTextMS edTotalPedido;
    private EditTextMS edStatus;
    private EditTextMS edValorST;
    private EditTextMS edValorIpi;
    private EditTextMS edTotalPedidoImpostos;
    private EditTextMS edTransacaoPedido;

    private View btnPropostaComercial;
    private View btnAddItems;
    private View btnAbrirPedido;
    private View fabCancel;
    private FrameLayout frameLayout;

    private View progressBar;
    private FloatingActionButton btFecharPedido;
    private FloatingActionsMenu fabMenu;

    // Created in the constructor and passed to the item-list, proposal and item-tab fragments, so
    // they share this manager with this screen.
    private PedidoManagerService manager;

    // Product catalogue, loaded the first time items are added and reused on each later add from
    // this fragment.
    private Map<String, ProdutoCatalogo> mapProdutoCatalogo;

    // The layout is chosen by setting layoutId, which AbstractFragment uses; any failure while
    // building the manager is only shown in a dialog and leaves manager null.
    public PedidoFragment() {
        try {
            manager = new PedidoManagerService();//Pedido Manager
            layoutId = R.layout.fragment_order;
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // Binds the view fields from the inflated layout; the initListeners and refreshView methods
    // read these fields.
    @Override
    protected void initComponent(View rootView) {
        try {
            edObservacao = rootView.findViewById(R.id.fragment_order__textview_order_annotations_observation);
            edCliente = rootView.findViewById(R.id.fragment_order__textview_costumer_name);
            edDataFaturamento = rootView.findViewById(R.id.fragment_order__edittext_order_date);
            edOrdemCompra = rootView.findViewById(R.id.fragment_order__edittext_buy_order);
            edCondicaoPagamento = rootView.findViewById(R.id.fragment_order__textview_payment_condition_selected);
            edItens = rootView.findViewById(R.id.fragment_order__textview_order_items);
            btnPropostaComercial = rootView.findViewById(R.id.fragment_order_gerarPropostaComercial);
            edTotalPedido = rootView.findViewById(R.id.fragment_order__textview_total);
            edStatus = rootView.findViewById(R.id.fragmentOrder_statusSincronismo);
            edValorST = rootView.findViewById(R.id.fragmentOrder_valorST);
            edValorIpi = rootView.findViewById(R.id.fragmentOrder_valorIpi);
            edTotalPedidoImpostos = rootView.findViewById(R.id.fragment_order__textview_totalImpostos);
            edTransacaoPedido = rootView.findViewById(R.id.fragmentOrder_tipo);
            btFecharPedido = rootView.findViewById(R.id.fragment_order_fecharPedido);
            btnAddItems = rootView.findViewById(R.id.fragment_order_adicionarItem);
            btnAbrirPedido = rootView.findViewById(R.id.fragment_order_abrirPedido);
            fabCancel = rootView.findViewById(R.id.fragment_order_cancelarPedido);

            frameLayout = rootView.findViewById(R.id.frame_layout);
            // The overlay behind the floating menu starts fully transparent; onMenuExpanded raises
            // it to 240 and onMenuCollapsed sets it back to 0.
            frameLayout.getBackground().setAlpha(0);

            fabMenu = rootView.findViewById(R.id.fab_menu);

            progressBar = rootView.findViewById(R.id.layoutProgressBar);

            TextView titulo = rootView.findViewById(R.id.titulo);
            titulo.setText("Pedido");
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // On leaving the screen, an order still being edited, or with no sync state yet, triggers a
    // toast saying it was saved.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pedido != null && (pedido.getSituacaoSincronismo() == null ||
                pedido.getSituacaoSincronismo().getId() == EnumSituacaoSincronismo.EDITANDO.getId())) {
            Toast.makeText(getContext(), getString(R.string.pedido_salvo), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void initListeners() {
        try {
            edCliente.setOnClickListener(v -> {
                if (isPedidoEditavel()) {
                    // The client may only be swapped while the order has no items; with items, a
                    // warning built with the word "cliente" is shown instead.
                    if ((pedido == null) || (pedido.getPedidoItemList().isEmpty())) {
                        ClienteDialog.getInstance(getContext(), PedidoFragment.this);
                    } else {
                        DialogBuilder.m(
                                getContext(),
                                getString(R.string.label_aviso),
                                getString(R.string.pedidoFragment_erroPedidoComItens, "cliente")
                        );
                    }
                }
            });

            edItens.setOnClickListener(v -> {
                try {
                    if (isPedidoEditavel()) {
                        // Opens the item list as a child fragment, sharing this order and manager.
                        switchContent(PedidoItemListFragment.getInstance(PedidoFragment.this, pedido, manager), true);
                    }
                } catch (Exception e) {
                    DialogBuilder.e(getContext(), e);
                }
            });

            btnPropostaComercial.setOnClickListener(v -> {
                try {
                    if (isPedidoEditavel()) {
                        // A commercial proposal needs at least three items; with two or fewer only
                        // a toast is shown.
                        if (pedido.getPedidoItemList().size() >= 3) {
                            switchContent(PropostaComercialFragment.getInstance(PedidoFragment.this, pedido, manager), true);
                        } else {
                            Toast.makeText(getContext(), R.string.qtdItensProposta, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    DialogBuilder.e(getContext(), e);
                }
            });

            // Everything in this block is attached only when an order exists and is not
            // TRANSMITIDO. While pedido is null it is skipped; onChangeCliente calls this method
            // again after creating the order, and that call attaches the handlers.
            if (pedido != null && pedido.getSituacaoSincronismo() != EnumSituacaoSincronismo.TRANSMITIDO) {
                edCondicaoPagamento.setOnClickListener(v -> {
                    try {
                        // Material-diverso orders get their payment condition forced in
                        // refreshView, so clicks on the field do nothing for them.
                        if (isPedidoEditavel() && !manager.isPedidoMaterialDiverso(pedido)) {
                            // With a condition already set, OK opens the general-discount dialog
                            // with null. That dialog method then falls back to the order's current
                            // condition, so this path edits its discount rather than picking a new
                            // condition. Without a condition, the condition picker opens.
                            if (pedido.getCondicaoPagamentoDesconto() != null) {
                                MaterialDialog.Builder mdb = new MaterialDialog.Builder(getContext());
                                mdb.title(R.string.label_aviso);
                                mdb.content(R.string.condicao_pagamento_avisoAlterar);
                                mdb.positiveText(R.string.label_ok);
                                mdb.negativeText(R.string.label_cancelar);
                                mdb.onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        showDialogCondicaoPagamentoDescontoGeral(null);
                                    }
                                });
                                mdb.onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                });
                                mdb.show();
                            } else {
                                showCondicaoPagamentoDialog();
                            }
                        }
                    } catch (Exception e) {
                        DialogBuilder.e(getContext(), e);
                    }
                });

                edObservacao.setOnClickListener(v -> {
                    if (isPedidoEditavel()) {
                        // The input dialog is prefilled with the current observation; the new text
                        // is saved through onChangeObservacao.
                        new InputDialog(edObservacao, pedido.getObservacao(), new InputDialog.OnChangeStringListener() {
                            @Override
                            public void onChangeStringValue(InputDialog inputDialog, String novoValor) {
                                onChangeObservacao(novoValor);
                            }
                        }).show();
                    }
                });

                edOrdemCompra.setOnClickListener(v -> {
                    if (isPedidoEditavel()) {
                        // Same flow as the observation field, for the client's purchase-order
                        // number.
                        new InputDialog(edOrdemCompra, pedido.getNumeroPedidoCliente(), new InputDialog.OnChangeStringListener() {
                            @Override
                            public void onChangeStringValue(InputDialog inputDialog, String novoValor) {
                                onChangeOrdemCompra(novoValor);
                            }
                        }).show();
                    }
                });

                edDataFaturamento.setOnClickListener(v -> {
                    if (isPedidoEditavel()) {
                        // The chosen date comes back through onSelectDate, which checks it against
                        // the emission date.
                        DatePickerService datePickerService = new DatePickerService();
                        datePickerService.setListener(PedidoFragment.this);
                        datePickerService.show(getFragmentManager(), DATE_DIALOG_ID);
                    }
                });

                fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
                    @Override
                    public void onMenuExpanded() {
                        frameLayout.getBackground().setAlpha(240);
                        // While the menu is open, any touch on the overlay collapses it and is
                        // consumed, so views behind the overlay get no touches.
                        frameLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                fabMenu.collapse();
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onMenuCollapsed() {
                        frameLayout.getBackground().setAlpha(0);
                        frameLayout.setOnTouchListener(null);
                    }
                });

                edTransacaoPedido.setOnClickListener(v -> {
                    if (isPedidoEditavel()) {
                        showTransacaoPedidoList();
                    }
                });

                // These four buttons share onClick, which tells them apart by view id.
                btFecharPedido.setOnClickListener(PedidoFragment.this);
                btnAddItems.setOnClickListener(PedidoFragment.this);
                btnAbrirPedido.setOnClickListener(PedidoFragment.this);
                fabCancel.setOnClickListener(PedidoFragment.this);
            }
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // The manager applies the new purchase-order number and refreshView shows it; errors only
    // reach a dialog.
    private void onChangeOrdemCompra(String ordemCompra) {
        try {
            manager.alterarOrdemCompra(pedido, ordemCompra);
            refreshView();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // Same pattern as onChangeOrdemCompra, for the observation text.
    private void onChangeObservacao(String observacao) {
        try {
            manager.alterarObservacao(pedido, observacao);
            refreshView();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // With no order yet, only the client dialog is opened, and the order is built later in
    // onChangeCliente. Otherwise the order is reloaded through the manager, its client is
    // re-applied, and totals are recalculated before the repaint. The progress bar is hidden in
    // finally, on both the success and the error path.
    @Override
    protected void initData() {
        Log.d("PERFMS", "initData1");
        try {
            Log.d("PERFMS", "showProgressBar1");
            progressBar.setVisibility(View.VISIBLE);

            if (pedido == null) {
                ClienteDialog.getInstance(getContext(), PedidoFragment.this);
            } else {
                pedido = manager.getPedido(pedido);
                if (pedido.getCliente() != null) {
                    pedido.getCodigoTabelaPreco().equals(pedido.getClienteFilial().getCodigoTabelaPreco());
                    // Re-applying the same client goes through onChangeCliente, which also calls
                    // alterarCliente, re-runs initListeners and refreshes the view.
                    onChangeCliente(pedido.getCliente());
                    manager.recalcularPedidoGeral(pedido);
                }
            }

            refreshView();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        } finally {
            Log.d("PERFMS", "hideProgressBar8");
            progressBar.setVisibility(View.GONE);
            Log.d("PERFMS", "initData2");
        }
    }

    // Asks the manager whether the order may be changed and, if not, shows an error naming the
    // current sync state. Any exception also yields false, so callers can rely on the boolean
    // alone.
    private boolean isPedidoEditavel() {
        boolean toReturn = false;

        try {
            toReturn = manager.isPedidoEditavel(pedido);

            if (!toReturn) {
                DialogBuilder.m(
                        getContext(),
                        getString(R.string.label_erro),
                        getString(R.string.pedidoFragment_erroStatusPedido, pedido.getSituacaoSincronismo().getLabel())
                );
            }
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }

        return toReturn;
    }

    private void showTransacaoPedidoList() {
        try {
            List<String> labels = new ArrayList<>();
            labels.add(EnumTransacao.PEDIDO_VENDA.getLabel());
            labels.add(EnumTransacao.PEDIDO_BONIFICADO.getLabel());
            labels.add(EnumTransacao.PEDIDO_REMESSA_MATERIAIS_DIVERSOS.getLabel());

            // Stays -1 when the order's transaction value matches none of the three listed types,
            // so the list opens with nothing preselected.
            int indiceInicial = -1;

            if (pedido.getTransacao().getValue().equals(EnumTransacao.PEDIDO_VENDA.getValue())) {
                indiceInicial = 0;
            } else if (pedido.getTransacao().getValue().equals(EnumTransacao.PEDIDO_BONIFICADO.getValue())) {
                indiceInicial = 1;
            } else if (pedido.getTransacao().getValue().equals(EnumTransacao.PEDIDO_REMESSA_MATERIAIS_DIVERSOS.getValue())) {
                indiceInicial = 2;
            }

            // Copied into a final local so the anonymous callback can compare the tapped row with
            // the starting one.
            final int indiceSelecionado = indiceInicial;

            MaterialDialog.Builder mdb = new MaterialDialog.Builder(getContext());
            mdb.title("Selecione o tipo:");
            mdb.items(labels);
            mdb.itemsCallbackSingleChoice(
                    indiceInicial,
                    new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // Tapping the row that was already selected changes nothing; returning
                            // true accepts the choice in every case.
                            if (which != indiceSelecionado) {
                                switch (which) {
                                    case 0:
                                        // The first two rows map to their zona-franca variant when
                                        // getZonaFranca for the branch's client returns 1, 2, 3 or
                                        // 4. Any other value, for example 0, keeps the plain type.
                                        // The remessa row has no such variant.
                                        if (manager.getZonaFranca(pedido.getClienteFilial().getCliente()) == 1 || manager.getZonaFranca(pedido.getClienteFilial().getCliente()) == 3 ||
                                                manager.getZonaFranca(pedido.getClienteFilial().getCliente()) == 2 || manager.getZonaFranca(pedido.getClienteFilial().getCliente()) == 4) {
                                            onChangeTransacaoPedido(EnumTransacao.PEDIDO_VENDA_ZONA_FRANCA);
                                        } else {
                                            onChangeTransacaoPedido(EnumTransacao.PEDIDO_VENDA);
                                        }

                                        break;
                                    case 1:
                                        if (manager.getZonaFranca(pedido.getClienteFilial().getCliente()) == 1 || manager.getZonaFranca(pedido.getClienteFilial().getCliente()) == 3 ||
                                                manager.getZonaFranca(pedido.getClienteFilial().getCliente()) == 2 || manager.getZonaFranca(pedido.getClienteFilial().getCliente()) == 4) {
                                            onChangeTransacaoPedido(EnumTransacao.PEDIDO_BONIFICADO_ZONA_FRANCA);
                                        } else {
                                            onChangeTransacaoPedido(EnumTransacao.PEDIDO_BONIFICADO);
                                        }
                                        break;

                                    case 2:
                                        onChangeTransacaoPedido(EnumTransacao.PEDIDO_REMESSA_MATERIAIS_DIVERSOS);
                                        break;

                                }
                            }

                            return true;
                        }
                    });

            mdb.show();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // Callback from the client dialog; a null client is passed on as a null branch.
    @Override
    public void onChangeCliente(Cliente cliente) {
        try {
            ClienteFilial clienteFilial = (cliente != null ? cliente.getFilial() : null);

            if (pedido == null) {
                // The first client choice creates the order; later choices change the client on
                // the existing one.
                pedido = manager.novoPedido(clienteFilial);
            } else {
                manager.alterarCliente(pedido, clienteFilial);
            }

            // Runs again because the edit handlers in initListeners are attached only once pedido
            // is non-null.
            initListeners();
            refreshView();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    @Override
    public void openClientDetail(Cliente cliente) {
        try {
            switchContent(ClienteTabFragment.getInstance(cliente), true);
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // Clears the order only when the fragment is still attached to an activity, so onDestroy then
    // shows no saved toast; the screen is left in either case.
    @Override
    public void cancelClientDialog() {
        try {
            if (getActivity() != null) {
                pedido = null;
            }

            backFragment();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // The picked condition is not stored here. It reaches the order only when the discount dialog
    // reports back through onChangeDescontoGeral, which calls alterarCondicaoPagamento.
    @Override
    public void onSelectCondicaoPagamento(CondicaoPagamentoDesconto condicaoPagamentoDesconto) {
        try {
            refreshView();
            showDialogCondicaoPagamentoDescontoGeral(condicaoPagamentoDesconto);
        } catch (Exception e) {
            Log.e(CensiApplication.TAG, "Erro", e);
            DialogBuilder.e(getContext(), e);
        }
    }

    private void showDialogCondicaoPagamentoDescontoGeral(CondicaoPagamentoDesconto condicaoPagamentoDesconto) {
        try {
            // Called with null from the change-warning dialog, in which case the order's current
            // condition is used if it has a discount percentage.
            if (condicaoPagamentoDesconto == null && this.pedido != null && this.pedido.getCondicaoPagamentoDesconto() != null && this.pedido.getCondicaoPagamentoDesconto().getPercentualDesconto() != null) {
                condicaoPagamentoDesconto = this.pedido.getCondicaoPagamentoDesconto();
            }

            // With no condition the allowed maximum stays 0, and the dialog label falls back to
            // the generic payment-condition string.
            double maximoDesconto = 0d;
            String condicaoPagamentoText = null;

            if (condicaoPagamentoDesconto != null) {
                maximoDesconto = condicaoPagamentoDesconto.getPercentualDesconto();
                condicaoPagamentoText = condicaoPagamentoDesconto.getCondicaoPagamento().getDescricao();
            } else {
                condicaoPagamentoText = getString(R.string.condicao_pagamento);
            }

            double mediaDesconto = 0d;

            // Average of the items' condition discounts, with null counted as 0. For example, item
            // discounts 2, 4 and null give 6 / 3 = 2. An order with no items keeps an average of
            // 0, so the division never runs with a size of zero.
            if (this.pedido != null && !this.pedido.getPedidoItemList().isEmpty()) {
                double totalDesconto = 0d;

                for (PedidoItem pedidoItem : this.pedido.getPedidoItemList()) {
                    totalDesconto += (pedidoItem.getDescontoCondicaoPagamento() != null ? pedidoItem.getDescontoCondicaoPagamento() : 0d);
                }

                mediaDesconto = totalDesconto / (double) this.pedido.getPedidoItemList().size();
            }

            // The suggested value never exceeds the condition's maximum. With the average 2 and a
            // maximum of 1.5, the dialog opens at 1.5; with no condition the maximum is 0, so the
            // value becomes 0.
            if (mediaDesconto > maximoDesconto) {
                mediaDesconto = maximoDesconto;
            }

            CondicaoPagamentoDescontoGeralDialog dialog =
                    new CondicaoPagamentoDescontoGeralDialog(getContext(), this, maximoDesconto, condicaoPagamentoText, mediaDesconto, condicaoPagamentoDesconto);

            dialog.show();

        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // Every branch collapses the floating menu first. Closing and adding items also require an
    // editable order, while cancel and reopen do not call isPedidoEditavel here.
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.fragment_order_fecharPedido:
                    fabMenu.collapse();
                    if (isPedidoEditavel()) {
                        fecharPedido();
                    }
                    break;

                case R.id.fragment_order_adicionarItem:
                    fabMenu.collapse();
                    if (isPedidoEditavel()) {
                        // The catalogue is loaded once and then reused by every later add from
                        // this fragment.
                        if (mapProdutoCatalogo == null) {
                            mapProdutoCatalogo = new ProdutoManagerService().consultarProdutoCatalogo();
                        }

                        switchContent(PedidoItemTabFragment.getInstance(pedido, manager, mapProdutoCatalogo), true);
                    }
                    break;

                case R.id.fragment_order_cancelarPedido:
                    fabMenu.collapse();
                    cancelarPedido(pedido);
                    break;

                case R.id.fragment_order_abrirPedido:
                    fabMenu.collapse();
                    abrirPedido();
                    break;
            }
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // The manager refuses a type change by returning false; the warning then reuses the
    // order-has-items message with "Tipo do Pedido" as its subject.
    private void onChangeTransacaoPedido(EnumTransacao enumTransacao) {
        try {
            if (manager.alterarTransacaoPedido(pedido, enumTransacao)) {
                refreshView();
            } else {
                DialogBuilder.m(
                        getContext(),
                        getString(R.string.label_aviso),
                        getString(R.string.pedidoFragment_erroPedidoComItens, "Tipo do Pedido")
                );
            }
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // Deletion is handed to the manager with this fragment as listener, so afterExcluirPedido
    // leaves the screen once it completes.
    private void cancelarPedido(Pedido pedido) {
        manager.excluirPedido(pedido, this);
    }

    // Moves the order back to EDITANDO and saves it; the repaint then hides the reopen button and
    // shows close and add-items again.
    private void abrirPedido() {
        try {
            pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.EDITANDO);
            manager.salvarPedido(pedido);
            refreshView();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // Checks run in this order: items present, then a payment condition or a bonificado type, then
    // the condition minimum, then the price-table minimum. Only when all pass is the client asked
    // about the email copy. A null order does nothing.
    private void fecharPedido() {
        try {
            if (pedido != null) {
                if (pedido.getPedidoItemList() != null && !pedido.getPedidoItemList().isEmpty()) {
                    if (pedido.getCondicaoPagamentoDesconto() != null || manager.isPedidoBonificado(pedido)) {
                        // Each value is how much the order falls short of a minimum. Only the
                        // first positive one is reported; for example, a shortfall of 120.5 on the
                        // condition shows that amount and skips the price-table check.
                        double diferencaMinimoCondPag = manager.faltaParaMinimoCondPag(pedido);
                        double diferencaMinimoTabelaPreco = manager.faltaParaMinimoTabelaPreco(pedido);

                        if (diferencaMinimoCondPag > 0.00d) {
                            //Falta para minimo condPag
                            DialogBuilder.w(
                                    getContext(),
                                    getString(R.string.pedidoFragment_condPagValorMinimo, diferencaMinimoCondPag)
                            );
                        } else if (diferencaMinimoTabelaPreco > 0.00d) {
                            //Falta para minimo tabelaPreco
                            DialogBuilder.w(
                                    getContext(),
                                    getString(R.string.pedidoFragment_tabelaPrecoValorMinimo, diferencaMinimoTabelaPreco)
                            );
                        } else if (pedido.getCliente().getEmailCliente() != null && !pedido.getCliente().getEmailCliente().equals(" ")) {
                            // The client has an email that is not a single space, so the user
                            // chooses whether a copy is sent. Both buttons set the flag, mark the
                            // order TRANSMITIR, save, repaint and leave; failures inside the
                            // buttons are only printed.
                            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                            alertDialog.setMessage(R.string.enviar_copia_email);

                            alertDialog.setPositiveButton("Sim", (dialogInterface, i) -> {
                                try {
                                    pedido.setEnvioEmailCliente(true);
                                    pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIR);

                                    manager.salvarPedido(pedido);
                                    refreshView();
                                    backFragment();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                            alertDialog.setNegativeButton("Não", (dialogInterface, i) -> {
                                try {
                                    pedido.setEnvioEmailCliente(false);
                                    pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIR);

                                    manager.salvarPedido(pedido);
                                    refreshView();
                                    backFragment();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                            alertDialog.create();
                            alertDialog.show();
                        } else {
                            // No usable client email: a notice whose only button closes the order
                            // with the email flag off. Dismissing it without pressing Ok leaves
                            // the order unchanged and in its current state.
                            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                            alertDialog.setMessage(R.string.email_cliente);

                            alertDialog.setPositiveButton("Ok", (dialogInterface, i) -> {
                                try {
                                    pedido.setEnvioEmailCliente(false);
                                    pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIR);

                                    manager.salvarPedido(pedido);
                                    refreshView();
                                    backFragment();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                            alertDialog.create();
                            alertDialog.show();
                        }
                    } else {
                        DialogBuilder.m(
                                getContext(),
                                getString(R.string.pedidoFragment_condPagObrigatoria)
                        );
                    }
                } else {
                    DialogBuilder.m(
                            getContext(),
                            getString(R.string.pedidoFragment_erroSemItens)
                    );
                }
            }
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // The picker hands back text in yyyy-MM-dd form, which is parsed into the selected date.
    @Override
    public void onSelectDate(String data) {
        try {
            Date dataSelecionada = DefaultDateFormatters.fromString("yyyy-MM-dd", data);
            Date dEmissao = pedido.getDataEmissao();
            Calendar calendarHoje = Calendar.getInstance();
            // The emission date is cut to midnight so that picking the emission day itself passes
            // the equals check, as long as the parsed date carries no time of day. An earlier date
            // is rejected with a warning.
            calendarHoje.setTime(dEmissao);
            calendarHoje.set(Calendar.HOUR_OF_DAY, 0);
            calendarHoje.set(Calendar.MINUTE, 0);
            calendarHoje.set(Calendar.MILLISECOND, 0);
            calendarHoje.set(Calendar.SECOND, 0);
            Date hoje = calendarHoje.getTime();

            if (hoje.before(dataSelecionada) || hoje.equals(dataSelecionada)) {
                // The field shows the picker's raw text here, while refreshView shows the date
                // through toString_DATE_FORMAT_BR. The order is saved without a repaint.
                edDataFaturamento.setText(data);
                pedido.setDataPrevisao(dataSelecionada);
                manager.salvarPedido(pedido);
            } else {
                DialogBuilder.w(
                        getContext(),
                        getString(R.string.label_aviso),
                        getString(R.string.data_faturamento)
                );
            }
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // Only stores the reference; initData later reloads it through the manager.
    public void setPedido(Pedido pedido) {
        try {
            this.pedido = pedido;
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    public static PedidoFragment getInstance(PedidoFragmentListener listener) {
        PedidoFragment toReturn = new PedidoFragment();
        toReturn.listener = listener;
        return toReturn;
    }


    // Used to open an existing order; the first overload leaves pedido null, so initData starts
    // from the client dialog.
    public static PedidoFragment getInstance(PedidoFragmentListener listener, Pedido pedido) {
        PedidoFragment toReturn = new PedidoFragment();
        toReturn.listener = listener;
        toReturn.setPedido(pedido);
        return toReturn;
    }

    // Repaints every field from the order and may also change it. It sets or clears the forced
    // material-diverso condition, and it can attach a client found by CPF/CNPJ and save the order.
    // Exceptions are only logged, and the progress bar is hidden in finally.
    @Override
    public void refreshView() {
        Log.d("PERFMS", "refreshView1");
        try {
            Log.d("PERFMS", "showProgressBar2");
            progressBar.setVisibility(View.VISIBLE);
            if (pedido != null) {
                fabMenu.setVisibility(View.VISIBLE);

                // Material-diverso orders must hold the condition whose CondicaoPagamento erpid is
                // "1", looked up by getCondicaoPagamentoMaterialDiverso. Any other order that
                // holds that condition has it cleared.
                if (manager.isPedidoMaterialDiverso(pedido)) {
                    if (pedido.getCondicaoPagamentoDesconto() == null ||
                            !pedido.getCondicaoPagamentoDesconto().getCondicaoPagamento().getErpid().equals("1")) {
                        CondicaoPagamentoDesconto condicaoPagamentoDesconto = getCondicaoPagamentoMaterialDiverso();
                        manager.alterarCondicaoPagamento(pedido, condicaoPagamentoDesconto);
                    }
                } else if (pedido.getCondicaoPagamentoDesconto() != null &&
                        pedido.getCondicaoPagamentoDesconto().getCondicaoPagamento().getErpid().equals("1")) {
                    manager.alterarCondicaoPagamento(pedido, null);
                }

                if (pedido.getCondicaoPagamentoDesconto() != null) {
                    edCondicaoPagamento.setText(manager.getCondicaoPagamentoText(pedido));
                } else {
                    edCondicaoPagamento.setText(getString(R.string.pedidoFragment_condPag));
                }

                // The condition field is hidden for bonificado orders, matching fecharPedido,
                // which accepts them without a condition.
                edCondicaoPagamento.setVisibility(manager.isPedidoBonificado(pedido) ? View.GONE : View.VISIBLE);

                edStatus.setText((pedido.getSituacaoSincronismo() != null ? pedido.getSituacaoSincronismo() : EnumSituacaoSincronismo.NULL).getLabel());

                // The status colour follows the sync state; states not listed keep their current
                // colour.
                switch (pedido.getSituacaoSincronismo() != null ? pedido.getSituacaoSincronismo() : EnumSituacaoSincronismo.NULL) {
                    case EDITANDO:
                        edStatus.getEditText().setTextColor(Color.BLUE);
                        break;

                    case TRANSMITIR:
                    case BLOQUEADO_TRANSMITIR:
                        edStatus.getEditText().setTextColor(Color.RED);
                        break;

                    case TRANSMITIDO:
                        edStatus.getEditText().setTextColor(Color.GREEN);
                        break;
                }

                // The item count is written only when there are items, so an empty order keeps the
                // field's existing text.
                if (!pedido.getPedidoItemList().isEmpty()) {
                    edItens.setText(String.valueOf(pedido.getPedidoItemList().size()));
                }

                if (pedido.getObservacao() != null) {
                    edObservacao.setText(pedido.getObservacao());
                }

                if (pedido.getNumeroPedidoCliente() != null) {
                    edOrdemCompra.setText(pedido.getNumeroPedidoCliente());
                }

                if (pedido.getDataPrevisao() != null) {
                    edDataFaturamento.setText(DefaultDateFormatters.toString_DATE_FORMAT_BR(pedido.getDataPrevisao()));
                }

                if (pedido.getPedidoItemList() != null) {
                    // Missing totals are shown as 0.
                    double valorLiquido = (pedido.getValorLiquido() != null ? pedido.getValorLiquido() : 0);
                    double valorBruto = (pedido.getValorBruto() != null ? pedido.getValorBruto() : 0);
                    double valorIpi = (pedido.getIpiTotal() != null ? pedido.getIpiTotal() : 0);
                    double valorSt = (pedido.getIcmsSubstituidoTotal() != null ? pedido.getIcmsSubstituidoTotal() : 0);
                    double aliquotaIpi = PedidoManagerService.calcularIpiPedido(pedido);

                    // The ST rate is computed only when ST is positive, from the net total and the
                    // net total minus the ST amount. With no ST it shows 0.0.
                    double aliquotaSt = (valorSt > 0 ?
                            PedidoManagerService.calcularPorcentagemAcrescimo(
                                    valorLiquido,
                                    (valorLiquido - pedido.getIcmsSubstituidoTotal())
                            )
                            : 0.0);

                    edTotalPedido.setText(getString(R.string.monetario_float2, valorBruto));
                    edTotalPedidoImpostos.setText(getString(R.string.monetario_float2, valorLiquido));
                    // A non-positive IPI rate is shown as 0.
                    edValorIpi.setText(getString(R.string.fragmentAddItensDialog_labelIPI, valorIpi, (aliquotaIpi > 0 ? aliquotaIpi : 0)));
                    edValorST.setText(getString(R.string.fragmentAddItensDialog_labelST, valorSt, aliquotaSt));
                }

                if (pedido.getCliente() != null) {
                    edCliente.setText(pedido.getCliente().getNomeCliente());
                    // Once items exist, the edit icon on the client field is hidden, matching the
                    // rule that blocks a client change on an order with items.
                    if (!pedido.getPedidoItemList().isEmpty()) {
                        edCliente.getRightImage().setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With no client but a stored CPF/CNPJ, the client is looked up by that
                    // number, attached with its ERP code, and the order saved. With no number, the
                    // edit icon is shown so one can be picked.
                    if (StringUtils.isNullOrEmpty(pedido.getCpfCnpj())) {
                        edCliente.getRightImage().setVisibility(View.VISIBLE);
                        edCliente.getRightImage().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_editar));
                    } else {
                        Cliente cliente = DaoFactory.getInstance().getClienteDao().queryBuilder()
                                .where(ClienteDao.Properties.CnpjCpf.eq(pedido.getCpfCnpj())).unique();
                        if (cliente != null) {
                            pedido.setCliente(cliente);
                            pedido.setCodigoCliente(cliente.getErpid());
                            edCliente.setText(pedido.getCliente().getNomeCliente());
                            if (!pedido.getPedidoItemList().isEmpty()) {
                                edCliente.getRightImage().setVisibility(View.INVISIBLE);
                            }

                            manager.salvarPedido(pedido);
                        }
                    }
                }

                // Button visibility follows the sync state. TRANSMITIDO hides the overlay frame
                // and the edit icons, TRANSMITIR offers only reopening, and EDITANDO or no state
                // offers close and add. Other states leave the buttons as they were.
                EnumSituacaoSincronismo situacaoSincronismo = (pedido.getSituacaoSincronismo() != null ? pedido.getSituacaoSincronismo() : EnumSituacaoSincronismo.NULL);

                switch (situacaoSincronismo) {
                    case TRANSMITIDO:
                        frameLayout.setVisibility(View.GONE);
                        edTransacaoPedido.getRightImage().setVisibility(View.INVISIBLE);
                        edCliente.getRightImage().setVisibility(View.INVISIBLE);
                        edCondicaoPagamento.getRightImage().setVisibility(View.INVISIBLE);
                        edOrdemCompra.getRightImage().setVisibility(View.INVISIBLE);
                        edDataFaturamento.getRightImage().setVisibility(View.INVISIBLE);
                        edObservacao.getRightImage().setVisibility(View.INVISIBLE);
                        edItens.getRightImage().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_right));
                        break;

                    case TRANSMITIR:
                        btnAbrirPedido.setVisibility(View.VISIBLE);
                        btFecharPedido.setVisibility(View.GONE);
                        btnAddItems.setVisibility(View.GONE);
                        break;

                    case EDITANDO:
                    case NULL:
                        btnAbrirPedido.setVisibility(View.GONE);
                        btFecharPedido.setVisibility(View.VISIBLE);
                        btnAddItems.setVisibility(View.VISIBLE);
                        break;
                }

                edTransacaoPedido.setText(pedido.getTransacao().getLabel());

            } else {
                fabMenu.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(CensiApplication.TAG, "Erro", e);
        } finally {
            Log.d("PERFMS", "hideProgressBar9");
            progressBar.setVisibility(View.GONE);
            Log.d("PERFMS", "refreshView2");
        }
    }

    // Finds the condition for material-diverso orders in the client's state (UF). The first join
    // to CondicaoPagamento orders by description, and the second keeps rows with IndicativoFdv "S"
    // and erpid "1". greenDAO's unique() returns null when nothing matches and throws when more
    // than one row does.
    private CondicaoPagamentoDesconto getCondicaoPagamentoMaterialDiverso() {
        QueryBuilder<CondicaoPagamentoDesconto> queryBuilder = manager.getDaoCondPgtoDesc().queryBuilder();

        queryBuilder.where(CondicaoPagamentoDescontoDao.Properties.UnidadeFederacao.eq(pedido.getCliente().getUnidadeFederativaCliente()));

        //Join com CondicaoPagamento
        Join<CondicaoPagamentoDesconto, CondicaoPagamento> joinCondPagamento =
                queryBuilder.join(CondicaoPagamentoDescontoDao.Properties.CondicaoPagamentoId, CondicaoPagamento.class, CondicaoPagamentoDao.Properties.Id);
        queryBuilder.orderRaw(joinCondPagamento.getTablePrefix() + "." + CondicaoPagamentoDao.Properties.Descricao.columnName);

        queryBuilder.join(CondicaoPagamentoDescontoDao.Properties.CondicaoPagamentoId, CondicaoPagamento.class,
                        CondicaoPagamentoDao.Properties.Id)
                .where(CondicaoPagamentoDao.Properties.IndicativoFdv.eq("S"),CondicaoPagamentoDao.Properties.Erpid.eq("1"));

        return queryBuilder.build().unique();
    }

    // After an item is added, the whole screen reloads through initData, which also recalculates
    // the order.
    @Override
    public void onAddItemPedido() {
        initData();
    }

    // Stores the chosen condition on the order, then recalculates the general discount with
    // novoMaximo, then repaints. The progress bar is hidden by refreshView's finally block, not by
    // this method.
    @Override
    public void onChangeDescontoGeral(CondicaoPagamentoDesconto condicaoPagamentoDesconto, double novoMaximo) {
        Log.d("PERFMS", "changeDescontoGeral1");
        try {
            Log.d("PERFMS", "showProgressBar3");
            progressBar.setVisibility(View.VISIBLE);
            progressBar.invalidate();
            progressBar.postInvalidate();
            manager.alterarCondicaoPagamento(pedido, condicaoPagamentoDesconto);
            manager.recalcularDescontoGeralCondicaoPagamento(pedido, novoMaximo);
            refreshView();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        } finally {
            Log.d("PERFMS", "hideProgressBar10");
            Log.d("PERFMS", "changeDescontoGeral2");
        }
    }

    // Checks editability again before opening, since this is also reached from the
    // onClickCondicaoPagamento callback; requireContext throws if the fragment is detached, and
    // the catch below reports it.
    private void showCondicaoPagamentoDialog() {
        try {
            if (isPedidoEditavel()) {
                new CondicaoPagamentoDialog(requireContext(), this, pedido).show();
            }
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    // Callback through which another dialog asks to reopen the payment-condition picker.
    @Override
    public void onClickCondicaoPagamento() {
        try {
            showCondicaoPagamentoDialog();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }
}
