/*
 * Presents a dialog for creating or editing one order line for a single product. It resolves the
 * product's price table and derivation, builds or reloads the PedidoItem through
 * PedidoManagerService, and lets the user change quantity, unit price, discount percentages and
 * price table before confirming. afterViews wires the listeners, prepares the derivation picker
 * for products whose indOem is SIM, and starts doBackgroundTask. doInBackground loads the table,
 * the discount lists and the purchase history into fields, and onPostExecute reports any stored
 * error before refreshView redraws the form from pedidoItem. Every edit goes through the service
 * and then calls refreshView or doBackgroundTask, so pedidoItem is the state the screen mirrors.
 */
package br.com.belrevik.censi.module.pedido.view;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Derivacao;
import br.com.belrevik.censi.model.DerivacaoItem;
import br.com.belrevik.censi.model.DescontoItem;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoHistorico;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.PedidoItemHistorico;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.TabelaPreco;
import br.com.belrevik.censi.model.TabelaPrecoValidadeItem;
import br.com.belrevik.censi.model.dao.PedidoHistoricoDao;
import br.com.belrevik.censi.model.dao.TabelaPrecoDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.module.catalogo.service.CatalogoController;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.service.TabelaPrecoManagerService;
import br.com.belrevik.censi.module.pedido.view.helper.DescontoAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.InputDialog;
import belrevik.mrplibrary.android.components.imageview.ImageViewMS;
import belrevik.mrplibrary.android.fragment.AbstractDialogFragment;
import belrevik.mrplibrary.android.utils.StringUtils;
import belrevik.mrplibrary.android.utils.date.DateUtils;
import belrevik.mrplibrary.android.utils.messages.IConfirmDialogEvent;

/**
 * Holds one product, its order and the line being built, with view fields bound once in
 * afterViews. It relies on the setters that getInstance calls: produto, pedido, pedidoManager and
 * tabelaPrecoManager must be set before the view is created, because afterViews and doInBackground
 * dereference them without checks.
 */
public class PedidoItemDialog extends AbstractDialogFragment implements IConfirmDialogEvent {

    public static final String ADD_ITEMS_DIALOG_TAG = "ADD_ITEMS_DIALOG_TAG";
    /**
     * True when the dialog is opened through the editing factory; refreshView then relabels the
     * confirm button to OK.
     */
    private boolean isEditing = false;
    /**
     * Set by doInBackground right after a new item is created, and cleared by refreshView once it
     * has offered the derivation picker. The picker therefore pops up automatically only on the
     * first refresh of a new item.
     */
    private boolean isNewItemPedido = false;
    private Produto produto;
    private Pedido pedido;
    private PedidoItem pedidoItem;
    private TextView tvNome;
    private TextView tvConvencional;
    private TextView tvComplementar;
    private TextView tvCodigo;
    private TextView tag1;
    private DescontoAdapter adapterDesconto;
    private PedidoItemDialogListener listener;
    private EditTextMS edPreco;
    private EditTextMS edQuantidade;
    private EditTextMS edTotal;
    private EditTextMS edTotalSemImposto;
    private EditTextMS edTabelaPreco;
    private EditTextMS edUnitarioComImpostos;
    private EditTextMS edIpi;
    private EditTextMS edIpiUnitario;
    private EditTextMS edST;
    private EditTextMS edSTUnitario;
    private View layoutOpcoes;
    private EditTextMS edDesconto;
    /**
     * Discount tiers for the product under the current price table. doInBackground and
     * onChangeTabelaPreco refill it, and refreshView shows it through DescontoAdapter.
     */
    private List<DescontoItem> tabelaDesconto;
    /**
     * Percentage options offered by the three discount pickers. The chosen row's text is the
     * Double's string form, which is parsed back with Double.valueOf.
     */
    private List<Double> descontoQuantidadeList;
    private List<Double> descontoComissaoList;
    private List<Double> descontoCondicaoPagamentoList;
    private ListView listViewDesconto;
    private EditTextMS labelDescontoProgressivo;
    private ImageViewMS imgProduto;
    /**
     * Error caught in doInBackground, kept here so that onPostExecute can show it and then reset
     * it to null.
     */
    private Exception e;
    private TabelaPrecoManagerService tabelaPrecoManager;
    private EditTextMS edComissao;
    private EditTextMS edCondPagamentoDesconto;
    private TextView btnConfirmar;
    private TextView btnCancelar;
    private EditTextMS labelDerivSelecionada;
    private PedidoManagerService pedidoManager;
    private TextView txtItemUltimoPreco;
    /**
     * Last purchase of this product by the order's client, with its parent order in
     * pedidoHistorico. Both stay null when no history is found.
     */
    private PedidoItemHistorico pedidoItemHistorico = null;
    private PedidoHistorico pedidoHistorico = null;
    private CatalogoController catalogoController = new CatalogoController("catalogo");
    /**
     * Derivation picker built by dialogDerivacoes. It stays null for products whose indOem is not
     * SIM, and every call that shows it checks for null first.
     */
    private AlertDialog alertDerivacoes = null;
    /**
     * Index of the last tapped derivation. It stays 0 until the user taps a row, so by default the
     * OK button and onClickConfirmar resolve to the first entry of derivacaoList.
     */
    private int positionDeriv = 0;
    /**
     * The chosen derivation. When set, doInBackground uses it in place of the derivation returned
     * by consultarMenorDerivacao.
     */
    private Derivacao derivacaoSelecionada = null;
    private List<Derivacao> derivacaoList = null;
    /**
     * Promotional price entry for this product and derivation, loaded only when the order's price
     * table allows promotional discount. When it is non-null, refreshView shows the promotion tag
     * and makes the price table field clickable.
     */
    private TabelaPrecoValidadeItem tabelaPrecoPromocional;

    public PedidoItemDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable only until refreshView finds an item and switches this off. After that the
        // dialog closes only through its buttons or through code that calls dismiss.
        this.setCancelable(true);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizes the dialog every time it resumes, but only while it is attached to an activity.
        if (getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            // The integer division runs first, so the size moves in whole hundredths: a width of
            // 1080 gives 1080 / 100 = 10, and 10 times 95 is 950 pixels, not 1026.
            getDialog().getWindow().setLayout(width / 100 * 95, height / 100 * 95);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_items_dialog, container, false);
    }

    @Override
    protected void afterViews(View view) {
        try {
            tvNome = (TextView) view.findViewById(R.id.fragment_add_items_dialog__textview_nome);
            edPreco = (EditTextMS) view.findViewById(R.id.fragment_add_items_dialog__edittext_preco);
            edQuantidade = (EditTextMS) view.findViewById(R.id.fragment_add_item_dialog__edittext_quantidade);
            edTotal = (EditTextMS) view.findViewById(R.id.fragment_add_item_dialog__edittext_total);
            edTotalSemImposto = (EditTextMS) view.findViewById(R.id.fragment_add_item_dialog__edittext_sem_imposto);
            layoutOpcoes = view.findViewById(R.id.fragmentAddItemsDialog_layoutOpcoes);
            edDesconto = (EditTextMS) view.findViewById(R.id.fragmentAddItemsDialog_edDesconto);
            listViewDesconto = (ListView) view.findViewById(R.id.fragment_add_item_dialog__listviewDescontos);
            labelDescontoProgressivo = (EditTextMS) view.findViewById(R.id.fragmentAddItemsDialog_labelDesconto);
            imgProduto = (ImageViewMS) view.findViewById(R.id.fragment_add_items_dialog__imageview_produto);
            tvConvencional = (TextView) view.findViewById(R.id.fragment_add_items_dialog__textview_convencional);
            tvComplementar = (TextView) view.findViewById(R.id.fragment_add_items_dialog__textview_complementar);
            tvCodigo = (TextView) view.findViewById(R.id.fragment_add_items_dialog__textview_codigo);
            edComissao = (EditTextMS) view.findViewById(R.id.fragmentAddItemsDialog_comissao);
            edCondPagamentoDesconto = (EditTextMS) view.findViewById(R.id.fragmentAddItemsDialog_edDesconto_condicao_pagamento);
            labelDerivSelecionada = (EditTextMS) view.findViewById(R.id.fragment_add_item_dialog__derivacaoSelecionada);
            btnConfirmar = (TextView) view.findViewById(R.id.fragment_add_item_dialog__button_confirm);
            btnCancelar = (TextView) view.findViewById(R.id.fragment_add_item_dialog__button_cancel);
            txtItemUltimoPreco = (TextView) view.findViewById(R.id.fragment_add_items_dialog__textview_ultimo_preco);
            edTabelaPreco = (EditTextMS) view.findViewById(R.id.fragmentAddItemsDialog_tabelaPreco);
            edUnitarioComImpostos = (EditTextMS) view.findViewById(R.id.fragmentAddItemsDialog_unitario_comimpostos);
            edIpi = (EditTextMS) view.findViewById(R.id.fragmentAddItemsDialog_ipi);
            edIpiUnitario = (EditTextMS) view.findViewById(R.id.fragmentAddItemsDialog_ipi_unitario);
            edST = (EditTextMS) view.findViewById(R.id.fragmentAddItemsDialog_st);
            edSTUnitario = (EditTextMS) view.findViewById(R.id.fragmentAddItemsDialog_st_unitario);
            tag1 = (TextView) view.findViewById(R.id.fragment_add_item_dialog__tag1);

            // Listeners are attached first. The derivation picker is built before doBackgroundTask
            // so that the first refreshView after the load can already show it for a new item.
            addEvents();
            // This flag decides whether the derivation label and picker are used at all. If
            // produto is not set, this line throws, the error is shown below, and the background
            // load never starts.
            if (produto.getIndOem().equals(EnumSimNao.SIM.getValue())) {
                labelDerivSelecionada.setVisibility(View.VISIBLE);
                dialogDerivacoes();
            } else {
                labelDerivSelecionada.setVisibility(View.GONE);
            }

            // Starts loading the price table, the discounts and the item. The form is only filled
            // once onPostExecute calls refreshView.
            doBackgroundTask();
        } catch (Exception e1) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e1);
            }
        }
    }

    void dialogDerivacoes() {
        // Loads the derivations available for this product under the client's price table and the
        // order's transaction. The order of this list fixes the indices that positionDeriv refers
        // to, both here and in onClickConfirmar.
        derivacaoList = pedidoManager.consultarDerivacaoProdutoPreco(produto.getErpid(), pedido.getClienteFilial().getCodigoTabelaPreco(), pedido.getTransacao().getValue());
        CharSequence[] descricoes = new CharSequence[derivacaoList.size()];

        for (int i = 0; derivacaoList.size() > i; i++) {
            descricoes[i] = derivacaoList.get(i).getDescricao();
        }

        AlertDialog.Builder builderDeriv = new AlertDialog.Builder(getContext());
        builderDeriv.setTitle("Selecione uma Derivação");
        // Opens with no row preselected (-1) and only records the tapped index; the choice takes
        // effect when OK is pressed.
        builderDeriv.setSingleChoiceItems(descricoes, -1, (dialog, whichButton) -> {
            positionDeriv = whichButton;
        });
        // On OK the current line is discarded and rebuilt. Its derivation rows and the item itself
        // are deleted, pedidoItem is cleared and the quantity is shown as 0, so doBackgroundTask
        // creates a new item for the chosen derivation. Errors from the deletion are only printed,
        // and the rebuild still goes ahead.
        builderDeriv.setPositiveButton("OK", (dialog, which) -> {
            Derivacao selectedDeriv = derivacaoList.get(positionDeriv);
            derivacaoSelecionada = selectedDeriv;
            labelDerivSelecionada.setText(selectedDeriv.getDescricao());
            try {
                pedidoManager.limparDerivacaoItem(pedidoItem);
                pedidoManager.excluirItem(pedidoItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.pedidoItem = null;
            edQuantidade.setText(String.valueOf(0));
            doBackgroundTask();
            dialog.dismiss();
        });
        alertDerivacoes = builderDeriv.create();
        // Not cancelable, so once shown it closes only through OK.
        alertDerivacoes.setCancelable(false);
    }

    private void addEvents() {
        try {
            // Lets the user reopen the derivation picker later by tapping the label. Nothing
            // happens for products without the flag.
            labelDerivSelecionada.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (produto.getIndOem().equals(EnumSimNao.SIM.getValue())) {
                        if (alertDerivacoes != null) {
                            alertDerivacoes.show();
                        }
                    }
                }
            });
            edQuantidade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Quantity can be edited only after an item with a price entry exists;
                    // otherwise a warning about the missing price table is shown.
                    if (pedidoItem != null && pedidoItem.getTabelaPrecoEntity() != null) {
                        // The current quantity is truncated to an int to seed the input dialog, so
                        // a stored 2.5 is offered as 2.
                        double quantidadeAnterior = pedidoItem.getQuantidade() != null ? pedidoItem.getQuantidade().intValue() : 0;
                        new InputDialog(edQuantidade, quantidadeAnterior, new InputDialog.OnChangeDoubleListener() {
                            @Override
                            public void onChangeDoubleValue(InputDialog dialog, Double value) {
                                // Inputs above 99999 are clamped to 99999 before any other check.
                                if (value > 99999) {
                                    value = 99999d;
                                }
                                // Products whose code equals the string resource cod_pro_7490 must
                                // be ordered in multiples of 30, and those matching cod_pro_7495
                                // in multiples of 10. A value off the step shows an error and is
                                // replaced by the step itself, which the final positive check then
                                // applies. For example, entering 45 for the first product shows
                                // the message and sets the quantity to 30.
                                if (pedidoItem.getCodigoProduto().equals(getString(R.string.cod_pro_7490))) {
                                    if (value % 30 == 0) {
                                        onChangeQuantidade(value);
                                    } else if (value % 30 != 0) {
                                        DialogBuilder.m(getContext(), getString(R.string.label_erro), getString(R.string.fragmentAddItensDialog_quantidadeInvalida_produto_7490));
                                        value = 30d;
                                    }
                                }
                                if (pedidoItem.getCodigoProduto().equals(getString(R.string.cod_pro_7495))) {
                                    if (value % 10 == 0) {
                                        onChangeQuantidade(value);
                                    } else if (value % 10 != 0) {
                                        DialogBuilder.m(getContext(), getString(R.string.label_erro), getString(R.string.fragmentAddItensDialog_quantidadeInvalida_produto_7495));
                                        value = 10d;
                                    }
                                }
                                // Zero or negative values are rejected with a message, and the
                                // item is left unchanged.
                                if (value > 0) {
                                    onChangeQuantidade(value);
                                } else {
                                    DialogBuilder.m(getContext(), getString(R.string.label_erro), getString(R.string.fragmentAddItensDialog_quantidadeInvalida));
                                }
                            }
                        }).show();
                    } else {
                        DialogBuilder.m(getContext(), getString(R.string.label_aviso), getString(R.string.fragmentAddItensDialog_semTabela));
                    }
                }
            });
            edPreco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Price editing does nothing until an item exists. The dialog starts from the
                    // current unit price, and onChangeValor validates the result.
                    if (pedidoItem != null) {
                        new InputDialog(edPreco, pedidoItem.getPrecoUnitario(), new InputDialog.OnChangeDoubleListener() {
                            @Override
                            public void onChangeDoubleValue(InputDialog dialog, Double value) {
                                onChangeValor(value);
                            }
                        }).show();
                    }
                }
            });

            edDesconto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChangeDesconto();
                }
            });

            btnCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCancelar();
                }
            });

            // Errors that onClickConfirmar raises outside its own try block, such as those from
            // the derivation lookup, appear here as an error dialog.
            btnConfirmar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        onClickConfirmar();
                    } catch (Exception e) {
                        if (getContext() != null) {
                            DialogBuilder.e(getContext(), e);
                        }
                    }
                }
            });

            edComissao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickComissao();
                }
            });

            edCondPagamentoDesconto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDescondoCondicao();
                }
            });

        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    private void onClickDescondoCondicao() {
        try {
            int index = -1;

            // Finds the position of the item's current payment-condition discount so the picker
            // opens with it selected. Double.equals compares exact values, so a null value or one
            // not among the options leaves the index at -1, which means no preselection.
            for (int i = 0; i < descontoCondicaoPagamentoList.size(); i++) {
                if (descontoCondicaoPagamentoList.get(i).equals(pedidoItem.getDescontoCondicaoPagamento())) {
                    index = i;
                    break;
                }
            }

            final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.items(descontoCondicaoPagamentoList);
            builder.title("Selecione o desconto sobre a condição de pagamento:");
            builder.itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence text) {
                    onChangeDescontoCondicao(which, text);
                    return false;
                }
            });

            builder.show();
        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    private void onChangeDescontoCondicao(int which, CharSequence text) {
        // -1 arrives when no row is selected, and then nothing changes.
        if (which != -1) {
            try {
                // The item is recalculated after the new percentage is stored, so the totals that
                // refreshView draws include it.
                pedidoManager.alterarDescontoCondicao(pedidoItem, Double.valueOf(text.toString()));
                pedidoManager.recalcularValorItem(pedidoItem, true);
                refreshView();
            } catch (Exception ex) {
                if (getContext() != null) {
                    DialogBuilder.e(getContext(), ex);
                }
            }
        }
    }

    private void onClickComissao() {
        try {
            int index = -1;

            // Same preselection lookup as for the payment-condition discount, made against the
            // item's current commission discount.
            for (int i = 0; i < descontoComissaoList.size(); i++) {
                if (descontoComissaoList.get(i).equals(pedidoItem.getDescontoComissao())) {
                    index = i;
                    break;
                }
            }

            final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.items(descontoComissaoList);
            builder.title("Selecione o desconto sobre a comissão:");
            builder.itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence text) {
                    onChangeComissao(which, text);
                    return false;
                }
            });

            builder.show();
        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    private void onChangeComissao(int which, CharSequence text) {
        if (which != -1) {
            try {
                // Stores the chosen commission discount and recalculates before redrawing,
                // following the same steps as onChangeDescontoCondicao.
                pedidoManager.alterarComissao(pedidoItem, Double.valueOf(text.toString()));
                pedidoManager.recalcularValorItem(pedidoItem, true);
                refreshView();
            } catch (Exception ex) {
                if (getContext() != null) {
                    DialogBuilder.e(getContext(), ex);
                }
            }
        }
    }

    private void onCancelar() {
        try {
            // An item with a reference code is deleted on cancel. If its quantity is null or 0 it
            // is deleted silently; otherwise only after a yes/no confirmation. Without a reference
            // code, only the listener is notified.
            if (pedidoItem != null && pedidoItem.getReferenceCode() != null) {
                if (pedidoItem.getQuantidade() == null || pedidoItem.getQuantidade() == 0) {
                    pedidoManager.excluirItem(pedidoItem);
                    if (listener != null) {
                        listener.onCancelar();
                    }
                    dismiss();
                } else {
                    new MaterialDialog.Builder(getContext())
                            .title(R.string.label_aviso)
                            .content(R.string.remover_item)
                            .positiveText(getString(R.string.label_sim))
                            .negativeText(getString(R.string.label_nao))
                            .positiveColor(getResources().getColor(R.color.green))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    try {
                                        // Marks the owning order as being edited before the line
                                        // is removed. A failure during removal is only printed,
                                        // and the listener and dismiss still run.
                                        pedidoItem.getPedido().setSituacaoSincronismo(EnumSituacaoSincronismo.EDITANDO);
                                        pedidoManager.excluirItem(pedidoItem);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    if (listener != null) {
                                        listener.onCancelar();
                                    }
                                    dismiss();
                                }
                            })
                            .show();
                }
            } else if (listener != null) {
                listener.onCancelar();
            }
        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    private void onChangeDesconto() {
        try {
            int index = -1;

            // Preselects the item's current quantity discount, or no row (-1) when that value is
            // not among the options.
            for (int i = 0; i < descontoQuantidadeList.size(); i++) {
                if (descontoQuantidadeList.get(i).equals(pedidoItem.getDescontoQuantidade())) {
                    index = i;
                    break;
                }
            }

            final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.items(descontoQuantidadeList);
            builder.title("Selecione o desconto sobre a quantidade:");
            builder.itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence text) {
                    onChangeDescontoQuantidade(which, text);
                    return false;
                }
            });

            builder.show();
        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    private void onChangeDescontoQuantidade(int which, CharSequence text) {
        if (which != -1) {
            try {
                // Only alterarDesconto runs before the refresh. Failures are printed, not shown to
                // the user.
                pedidoManager.alterarDesconto(pedidoItem, Double.valueOf(text.toString()));
                refreshView();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void onChangeQuantidade(Double value) {
        try {
            // Runs before the new quantity is applied, so it sees the quantity held before this
            // change; refreshView checks again afterwards.
            verificaQuantidade();
            final Double quantidade = value == null ? 0 : value;
            // An unchanged quantity only redraws the view, with no service update or reload.
            if (pedidoItem.getQuantidade() != null && pedidoItem.getQuantidade().doubleValue() == quantidade) {
                refreshView();
            } else {
                // alterarQuantidade returns how many units are missing to complete a package.
                // doBackgroundTask reloads the item state whether or not that amount is positive.
                final double qtdEmbalagemFaltante = pedidoManager.alterarQuantidade(pedidoItem, quantidade, produto.getIndOem());
                doBackgroundTask();
                // When units are missing, the user must choose. Confirm raises the quantity to the
                // complete amount: 10 ordered with 2 missing becomes 12. Cancel sets it to 0
                // through this same method. The prompt is not cancelable, so one of the two always
                // runs.
                if (qtdEmbalagemFaltante > 0) {
                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                    String msg = getString(R.string.fragmentAddItensDialog_embalagemFaltante, String.valueOf(qtdEmbalagemFaltante));
                    builder.content(msg)
                            .title(R.string.fragmentAddItensDialog_quantidade);
                    builder.positiveText(R.string.label_confirm);
                    builder.negativeText(R.string.label_cancel);
                    builder.cancelable(false);
                    builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            try {
                                onChangeQuantidade(0.0d);
                            } catch (Exception ex) {
                                if (getContext() != null) {
                                    DialogBuilder.e(getContext(), ex);
                                }
                            }
                        }
                    });
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            try {
                                onChangeQuantidade(quantidade + qtdEmbalagemFaltante);
                            } catch (Exception ex) {
                                if (getContext() != null) {
                                    DialogBuilder.e(getContext(), ex);
                                }
                            }
                        }
                    });
                    builder.show();
                }
            }
        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    private void verificaQuantidade() {
        // Relabels the cancel button as remove once the item has a positive quantity. Nothing in
        // this class sets the original label back.
        if (pedidoItem != null && pedidoItem.getQuantidade() != null && pedidoItem.getQuantidade() > 0) {
            btnCancelar.setText(getString(R.string.remover));
        }
    }

    private void onChangeValor(Double valor) {
        try {
            // A null price counts as 0, which fails the minimum check unless the minimum is 0 or
            // lower.
            valor = valor == null ? 0 : valor;

            // Prices below the item's minimum are refused with a warning naming that minimum,
            // while a price equal to the minimum is accepted. The service is called only when the
            // value differs from the stored gross price. refreshView runs in every case, so the
            // field is redrawn from the item's current price.
            if (valor >= pedidoItem.getPrecoUnitarioMinimo()) {
                if (pedidoItem.getPrecoBruto() == null || pedidoItem.getPrecoBruto().doubleValue() != valor) {
                    pedidoManager.alterarPrecoUnitario(pedidoItem, valor);
                }
            } else {
                DialogBuilder.m(getContext(), getString(R.string.label_aviso), getString(R.string.fragmentAddItensDialog_precoMinimoExcedido, String.valueOf(pedidoItem.getPrecoUnitarioMinimo())));
            }

            refreshView();
        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    private void onClickConfirmar() throws Exception {
        // Derivations are looked up again and the entry at positionDeriv is taken for every
        // product, flagged or not. An empty list makes get throw, and the confirm button's
        // listener shows that as an error.
        derivacaoList = pedidoManager.consultarDerivacaoProdutoPreco(produto.getErpid(), pedido.getClienteFilial().getCodigoTabelaPreco(), pedido.getTransacao().getValue());
        derivacaoSelecionada = derivacaoList.get(positionDeriv);
        // A derivation whose sale-block flag is "S" triggers a warning that includes the stock
        // forecast date and deletes the item, while the dialog stays open.
        if (derivacaoSelecionada.getIndBpv().equals("S")) {
            DialogBuilder.w(getContext(), "Derivação bloqueada para venda, consulte a Exemplo Ltda.\n\n" + getString(R.string.fragmentAddItensDialog_produtoSemEstoque, pedidoItem.getProduto().getDataPrevisaoEstoque()));
            pedidoManager.excluirItem(pedidoItem);
        } else {
            try {
                // Quantity and net value must both be present and positive. The thrown message is
                // caught just below and shown, and the dialog stays open.
                if (pedidoItem == null || pedidoItem.getQuantidade() == null || pedidoItem.getQuantidade() <= 0 || pedidoItem.getValorLiquido() == null || pedidoItem.getValorLiquido() <= 0) {
                    throw new Exception(getString(R.string.fragmentAddItensDialog_camposObrigatorios));
                }

                // savePedidoItem shows but swallows its own errors, so the listener is notified
                // and the dialog closed even when the save failed.
                savePedidoItem();

                if (listener != null) {
                    listener.onAddItem(pedidoItem);
                }

                // A stock forecast date later than now adds a warning that the product is out of
                // stock until then; the item is still added.
                if (pedidoItem.getProduto().getDataPrevisaoEstoque() != null) {
                    if (pedidoItem.getProduto().getDataPrevisaoEstoque().compareTo(new Date()) > 0) {
                        DialogBuilder.w(getContext(), getString(R.string.fragmentAddItensDialog_produtoSemEstoque, pedidoItem.getProduto().getDataPrevisaoEstoque()));
                    }
                }

                dismiss();
            } catch (Exception ex) {
                if (getContext() != null) {
                    DialogBuilder.e(getContext(), ex);
                }
            }
        }
    }

    /**
     * Redraws the whole form from pedidoItem and from the fields filled by doInBackground. If
     * getTabelaPreco finds no table, which includes a null item, the listener's onCancelar runs
     * and the dialog is dismissed, so a failed load closes the dialog after its error is shown.
     * Some branches also write back to the item: a discount that no longer applies but whose field
     * is still visible is reset to 0 and recalculated before the field is hidden.
     */
    private void refreshView() {
        try {
            TabelaPreco tabelaPreco = getTabelaPreco();
            if (tabelaPreco != null) {

                // The description is split on " - ": "ABC - XYZ" gives the name "ABC" and the
                // conventional text "XYZ". Without the separator, only the name is taken from the
                // description.
                String[] split = produto.getDescricao().split(" - ");
                String nome = split.length > 0 ? split[0] : " ";
                String convencional = split.length > 1 ? split[1] : " ";

                if (tabelaPrecoPromocional != null) {
                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_editar, getContext().getTheme());
                    edTabelaPreco.getRightImage().setImageDrawable(drawable);
                    edTabelaPreco.getRightImage().setVisibility(View.VISIBLE);
                }

                if (StringUtils.isNullOrEmpty(convencional)) {
                    tvConvencional.setVisibility(View.GONE);
                } else {
                    tvConvencional.setText(convencional.trim());
                }

                if (StringUtils.isNullOrEmpty(produto.getDescricaoComplementar())) {
                    tvComplementar.setVisibility(View.GONE);
                } else {
                    tvComplementar.setVisibility(View.VISIBLE);
                    tvComplementar.setText(produto.getDescricaoComplementar());
                }

                tvNome.setText(nome.trim());
                tvCodigo.setText(getString(R.string.referencia, produto.getErpid()));

                if (tabelaPrecoPromocional != null) {
                    tag1.setVisibility(View.VISIBLE);
                    tag1.setText(getString(R.string.fragmentAddItensDialog_promocao));
                } else {
                    tag1.setVisibility(View.GONE);
                }

                if (isEditing) {
                    btnConfirmar.setText(getString(R.string.label_ok));
                }

                txtItemUltimoPreco.setVisibility(View.GONE);
                // The last-price line appears only when history exists and its quantity is
                // positive. The emission date is appended only when the parent order was loaded.
                if (pedidoItemHistorico != null) {
                    txtItemUltimoPreco.setVisibility(View.VISIBLE);
                    float valor = Float.valueOf(pedidoItemHistorico.getPrecoUnitario());
                    float qtdProduto = Float.valueOf(pedidoItemHistorico.getQuantidadeProduto());
                    String dataEmicao = "";
                    if (pedidoHistorico != null)
                        dataEmicao = " em " + DateUtils.convertDateToString(pedidoHistorico.getDataEmicao(), "dd/MM/yyyy");
                    if (qtdProduto > 0) {
                        txtItemUltimoPreco.setText("Último Valor Pago: " + getString(R.string.monetario_float2, valor) + ". Quantidade: " + (Math.round(qtdProduto)) + dataEmicao);
                    }
                }

                // Always true here, because getTabelaPreco returns a table only through a non-null
                // pedidoItem.
                if (pedidoItem != null) {
                    this.setCancelable(false);

                    // Each of the three discount fields follows the same pattern. It is shown with
                    // its percentage while the service says that discount applies. Otherwise it is
                    // reset to 0 and hidden, but only if it was visible, so an item loses a
                    // discount that had been shown once that discount stops applying.
                    boolean existeDescontoCondicaoPagamento = pedidoManager.temDescontoCondicaoPagamento(pedidoItem);
                    if (existeDescontoCondicaoPagamento) {
                        this.edCondPagamentoDesconto.setVisibility(View.VISIBLE);
                        double valorDesconto = pedidoItem.getDescontoCondicaoPagamento() != null ? pedidoItem.getDescontoCondicaoPagamento() : 0;
                        this.edCondPagamentoDesconto.setText(getString(R.string.valor_porcentagem, valorDesconto));
                    } else {
                        if (edCondPagamentoDesconto.getVisibility() == View.VISIBLE && !existeDescontoCondicaoPagamento) {
                            pedidoManager.alterarDescontoCondicao(pedidoItem, 0.0);
                            pedidoManager.recalcularValorItem(pedidoItem, true);
                            edCondPagamentoDesconto.setVisibility(View.GONE);
                        }
                    }

                    boolean existeDescontoQuantidade = pedidoManager.temDescontoQuantidade(pedidoItem);
                    if (existeDescontoQuantidade) {
                        this.edDesconto.setVisibility(View.VISIBLE);
                        double valorDesconto = pedidoItem.getDescontoQuantidade() != null ? pedidoItem.getDescontoQuantidade() : 0;
                        this.edDesconto.setText(getString(R.string.valor_porcentagem_float2, valorDesconto));
                    } else {
                        if (edDesconto.getVisibility() == View.VISIBLE && !existeDescontoQuantidade) {
                            pedidoManager.alterarDesconto(pedidoItem, 0.0);
                            pedidoManager.recalcularValorItem(pedidoItem, true);
                            edDesconto.setVisibility(View.GONE);
                        }
                    }

                    if (pedidoItem.getQuantidade() != null) {
                        edQuantidade.setText(String.valueOf(pedidoItem.getQuantidade().intValue()));
                    }

                    boolean existeDescontoComissao = pedidoManager.temDescontoComissao(pedidoItem);
                    if (existeDescontoComissao) {
                        edComissao.setVisibility(View.VISIBLE);
                        double valorDesconto = pedidoItem.getDescontoComissao() != null ? pedidoItem.getDescontoComissao() : 0d;
                        edComissao.setText(getString(R.string.valor_porcentagem, valorDesconto));
                    } else {
                        if (edComissao.getVisibility() == View.VISIBLE && !existeDescontoComissao) {
                            pedidoManager.alterarComissao(pedidoItem, 0.0);
                            pedidoManager.recalcularValorItem(pedidoItem, true);
                            edComissao.setVisibility(View.GONE);
                        }
                    }

                    // The options block is visible whenever at least one of the three discounts
                    // applies.
                    if (existeDescontoQuantidade || existeDescontoCondicaoPagamento || existeDescontoComissao) {
                        layoutOpcoes.setVisibility(View.VISIBLE);
                    } else {
                        layoutOpcoes.setVisibility(View.GONE);
                    }
                    String tabelaPrecoString = getString(R.string.fragmentAddItensDialog_tabelaPreco, tabelaPreco.getErpid(), tabelaPreco.getDescricao());
                    edTabelaPreco.setText(tabelaPrecoString);

                    if (pedidoItem.getPrecoUnitario() != null) {
                        edPreco.setText(getString(R.string.monetario_float2, pedidoItem.getPrecoUnitario()));
                    }
                    double valBrutoSemImp = pedidoItem.getValorBruto() != null ? pedidoItem.getValorBruto() : 0;
                    edTotalSemImposto.setText(getString(R.string.monetario_float2, valBrutoSemImp));
                    double valor = pedidoItem.getValorLiquido() != null ? pedidoItem.getValorLiquido() : 0;
                    edTotal.setText(getString(R.string.monetario_float2, valor));

                    // The total IPI comes from the item. The per-unit line applies the same
                    // percentage to the unit price: 50.00 at 10 percent gives 5.00.
                    double valIPI = pedidoItem.getValorIPI() != null ? pedidoItem.getValorIPI() : 0;
                    double porcentagemIPI = pedidoItem.getPercentualIPI() != null ? pedidoItem.getPercentualIPI() : 0;
                    String textoIPI = getString(R.string.fragmentAddItensDialog_labelIPI, valIPI, porcentagemIPI);
                    edIpi.setText(textoIPI);
                    valIPI = pedidoItem.getPrecoUnitario() / 100 * porcentagemIPI;
                    textoIPI = getString(R.string.fragmentAddItensDialog_labelIPI, valIPI, porcentagemIPI);
                    edIpiUnitario.setText(textoIPI);

                    // The ST percentage is derived from the item's gross value with and without
                    // the substituted ICMS, then applied to the unit price for the per-unit line.
                    // With no ST it stays 0.
                    double valorST = pedidoItem.getValorIcmsSubstituido() != null ? pedidoItem.getValorIcmsSubstituido() : 0;
                    double porcentagemST = 0;
                    if (valorST > 0) {
                        porcentagemST = PedidoManagerService.calcularPorcentagemAcrescimo(pedidoItem.getValorBruto() + valorST, pedidoItem.getValorBruto());
                    }
                    String textoST = getString(R.string.fragmentAddItensDialog_labelST, valorST, porcentagemST);
                    edST.setText(textoST);
                    valorST = pedidoItem.getPrecoUnitario() / 100 * porcentagemST;
                    textoST = getString(R.string.fragmentAddItensDialog_labelST, valorST, porcentagemST);
                    edSTUnitario.setText(textoST);

                    // The unit value with taxes is the net total divided by the quantity (1100
                    // over 10 units gives 110), shown with its increase over the unit price. This
                    // is skipped until the quantity is positive.
                    if (pedidoItem.getQuantidade() != null && pedidoItem.getQuantidade() > 0) {
                        double valorTotalComImpostos = 0d;
                        if (pedidoItem.getQuantidade() != 0) {
                            valorTotalComImpostos = pedidoItem.getValorLiquido() / pedidoItem.getQuantidade();
                        }
                        double porcentagemAcrescimo = PedidoManagerService.calcularPorcentagemAcrescimo(valorTotalComImpostos, pedidoItem.getPrecoUnitario());
                        String textoUniComImpostos = getString(R.string.fragmentAddItensDialog_labelUniComImpostos, valorTotalComImpostos, porcentagemAcrescimo);
                        edUnitarioComImpostos.setText(textoUniComImpostos);
                    }

                    // For a new item the picker is shown once, and only if no derivation has been
                    // chosen yet. For an existing item the label takes the entry of derivacaoList
                    // whose erpid matches the item's first stored derivation. derivacaoList is
                    // non-null here because afterViews built it for flagged products.
                    if (produto.getIndOem().equals(EnumSimNao.SIM.getValue())) {
                        if (isNewItemPedido) {
                            if (alertDerivacoes != null && derivacaoSelecionada == null) {
                                alertDerivacoes.show();
                            }
                            isNewItemPedido = false;
                        } else {
                            if (pedidoItem != null && derivacaoList.size() > 0) {
                                for (Derivacao derivacao : derivacaoList) {
                                    if (pedidoItem.getDerivacaoList().size() > 0) {
                                        if (pedidoItem.getDerivacaoList().get(0).getErpid().equals(derivacao.getErpid())) {
                                            labelDerivSelecionada.setText(derivacao.getDescricao());
                                            derivacaoSelecionada = derivacao;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                // The tier table is listed only when tiers exist and the price table allows
                // quantity discount. The adapter is rebuilt on each refresh with the table's base
                // price and the order's payment-condition discount, which is 0 when the order has
                // none.
                if (tabelaDesconto != null && !tabelaDesconto.isEmpty() && tabelaPreco.getLiberaDescontoQuantidade() == EnumSimNao.SIM) {
                    double descontoCondicaoPagamento = 0d;
                    if (pedido.getCondicaoPagamentoDesconto() != null) {
                        descontoCondicaoPagamento = pedido.getCondicaoPagamentoDesconto().getPercentualDesconto();
                    }
                    adapterDesconto = new DescontoAdapter(getContext(), tabelaDesconto, pedidoItem.getTabelaPrecoEntity().getPrecoBase(), descontoCondicaoPagamento);
                    listViewDesconto.setAdapter(adapterDesconto);
                    adapterDesconto.notifyDataSetChanged();
                    descontoQuantidadeList = pedidoManager.consultarDescontoQuantidadeList(pedidoItem);
                    habilitarCamposDescontosQuantidade(true);
                } else {
                    habilitarCamposDescontosQuantidade(false);
                }

                // The price table field is clickable only while a promotional entry exists;
                // otherwise its listener is removed.
                if (tabelaPrecoPromocional != null) {
                    edTabelaPreco.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickTabelaPreco();
                        }
                    });
                } else {
                    edTabelaPreco.setOnClickListener(null);
                }

                if (!StringUtils.isNullOrEmpty(pedidoItem.getImagemMini())) {
                    catalogoController.setImage(imgProduto, pedidoItem.getImagemMini());
                }
            } else {
                if (listener != null) {
                    listener.onCancelar();
                }
                dismiss();
            }
            // Runs on both branches, after the item may have changed during the refresh.
            verificaQuantidade();
        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    /**
     * Offers a choice between the normal and the promotional price table. The normal row shows the
     * client's table code, or the table's description when a price exists for the derivation from
     * consultarMenorDerivacao. The promotional row is left out when its validity is INATIVO and
     * its promo discount flag is NAO. Row 1 is preselected when the item already uses the
     * promotional table.
     */
    private void onClickTabelaPreco() {
        try {
            TabelaPrecoValidadeItem precoDefaultDerivacao = tabelaPrecoManager.consultarTabelaPreco(pedidoItem.getCodigoProduto()
                    , pedidoManager.consultarMenorDerivacao(pedido.getClienteFilial(), pedidoItem.getProduto(), pedidoItem.getPedido().getTransacao()).getErpid()
                    , pedido.getClienteFilial().getCodigoTabelaPreco());
            int index = 0;
            String tabelaPrecoNormal = pedido.getClienteFilial().getCodigoTabelaPreco();

            if (precoDefaultDerivacao != null) {
                tabelaPrecoNormal = precoDefaultDerivacao.getTabelaPrecoValidade().getTabelaPreco().getDescricao();
            }

            if (pedidoItem.getTabelaPreco().equals(TabelaPrecoManagerService.TABELA_PRECO_PROMOCIONAL)) {
                index = 1;
            }
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.title("Selecione a tabela de preço:");
            if (tabelaPrecoPromocional.getTabelaPrecoValidade().getSituacaoValidade().equals(EnumSituacao.INATIVO) && tabelaPrecoPromocional.getLiberaDescontoPromocao() == EnumSimNao.NAO) {
                builder.items(new String[]{tabelaPrecoNormal});
            } else {
                builder.items(new String[]{tabelaPrecoNormal, tabelaPrecoPromocional.getTabelaPrecoValidade().getTabelaPreco().getDescricao()});
            }

            builder.itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                    // Row 1 switches to the promotional table and row 0 back to the client's own
                    // table code; any other index does nothing.
                    switch (i) {
                        case 1:
                            onChangeTabelaPreco(TabelaPrecoManagerService.TABELA_PRECO_PROMOCIONAL);
                            break;
                        case 0:
                            onChangeTabelaPreco(pedido.getClienteFilial().getCodigoTabelaPreco());
                            break;
                    }
                    return true;
                }
            });

            builder.show();

        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    /**
     * Switching tables also reloads the discount tiers for the new table, taking the order's bonus
     * status into account. It then drops the old adapter and reloads the quantity options before
     * redrawing.
     */
    private void onChangeTabelaPreco(String codigoTabelaPreco) {
        try {
            boolean isBonificado = false;
            if (pedidoItem.getPedido() != null) {
                isBonificado = pedidoManager.isPedidoBonificado(pedidoItem.getPedido());
            }

            pedidoManager.alterarTabelaPreco(pedidoItem, codigoTabelaPreco);
            tabelaDesconto = pedidoManager.consultarDesconto(produto, getTabelaPreco(), isBonificado);
            adapterDesconto = null;
            descontoQuantidadeList = pedidoManager.consultarDescontoQuantidadeList(pedidoItem);
            refreshView();
        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    /**
     * Shows or hides the tier label, list and separator together. The separator is found through
     * getView and skipped when the fragment has no view.
     */
    private void habilitarCamposDescontosQuantidade(boolean habilitar) {
        int visibility = habilitar ? View.VISIBLE : View.GONE;
        labelDescontoProgressivo.setVisibility(visibility);
        listViewDesconto.setVisibility(visibility);
        if (this.getView() != null) {
            this.getView().findViewById(R.id.fragmentAddItem_separador1).setVisibility(visibility);
        }
    }

    /**
     * Factory for adding a new line. No item is set, so doInBackground creates one through
     * novoItem.
     */
    public static PedidoItemDialog getInstance(PedidoItemDialogListener listener, Pedido pedido, Produto produto, PedidoManagerService pedidoManager) {
        PedidoItemDialog dialog = new PedidoItemDialog();
        dialog.setProduto(produto);
        dialog.setPedidoManager(pedidoManager);
        dialog.setPedido(pedido);
        dialog.setListener(listener);
        dialog.setTabelaPrecoManager(new TabelaPrecoManagerService());
        return dialog;
    }

    /**
     * Factory for editing an existing line. Product and order come from the item itself, and
     * isEditing relabels the confirm button.
     */
    public static PedidoItemDialog getInstance(PedidoItemDialogListener listener, PedidoItem pedidoItem, PedidoManagerService pedidoManager) {
        PedidoItemDialog dialog = new PedidoItemDialog();
        dialog.setProduto(pedidoItem.getProduto());
        dialog.setPedidoManager(pedidoManager);
        dialog.setListener(listener);
        dialog.setPedido(pedidoItem.getPedido());
        dialog.setPedidoItem(pedidoItem);
        dialog.setEditing(true);
        dialog.setTabelaPrecoManager(new TabelaPrecoManagerService());
        return dialog;
    }

    /**
     * Loads everything refreshView needs and then creates or updates the item. A failure at any
     * step is stored in e for onPostExecute, and the fields after that step stay unset. The
     * history lookup has its own catch, so missing history is never reported as an error.
     */
    @Override
    public Void doInBackground() {
        try {
            // Starts from the derivation given by consultarMenorDerivacao. For flagged products
            // this is replaced by the chosen derivation or, when none is chosen, by the first
            // derivation already stored on an existing item, which is also attached to that item.
            String deriv = pedidoManager.consultarMenorDerivacao(pedido.getClienteFilial(), produto, pedido.getTransacao()).getErpid();
            if (produto.getIndOem().equals(EnumSimNao.SIM.getValue())) {
                if (derivacaoSelecionada != null) {
                    deriv = derivacaoSelecionada.getErpid();
                } else {
                    if (this.pedidoItem != null) {
                        List<DerivacaoItem> derivacoes = pedidoManager.buscaDerivacaoItem(this.pedidoItem);
                        if (derivacoes.size() > 0) {
                            deriv = derivacoes.get(0).getErpid();
                            this.pedidoItem.setDerivacaoList(derivacoes);
                        }
                    }
                }
            }

            TabelaPrecoValidadeItem tabelaPreco = null;
            // A new item gets its price entry from the order, product and derivation. An existing
            // item keeps its own entry, and only queries one, recording its reference code, when
            // it has none.
            if (this.pedidoItem == null) {
                tabelaPreco = tabelaPrecoManager.consultarTabelaPreco(pedido, produto.getErpid(), deriv);
            } else {
                tabelaPreco = pedidoItem.getTabelaPrecoEntity();
                if (tabelaPreco == null) {
                    tabelaPreco = tabelaPrecoManager.consultarTabelaPreco(pedido, produto.getErpid(), deriv);
                    if (tabelaPreco != null) {
                        pedidoItem.setTabelaPrecoReferenceCode(tabelaPreco.getReferenceCode());
                    }
                }
            }

            // Without a price entry nothing further loads. onPostExecute shows the message and,
            // because the item has no table, refreshView then closes the dialog.
            if (tabelaPreco == null) {
                throw new Exception(getString(R.string.fragmentAddItensDialog_semTabela));
            }

            boolean isBonificacao = false;
            if (pedido != null) {
                isBonificacao = pedidoManager.isPedidoBonificado(pedido);
            }

            descontoComissaoList = pedidoManager.consultarDescontoComissaoList(this.pedido, tabelaPreco);
            descontoCondicaoPagamentoList = pedidoManager.consultarDescontoCondicaoPagamentoList(this.pedido, tabelaPreco);
            // For a new item this runs while pedidoItem is still null; refreshView queries the
            // list again when the tier table applies.
            descontoQuantidadeList = pedidoManager.consultarDescontoQuantidadeList(pedidoItem);
            tabelaDesconto = pedidoManager.consultarDesconto(produto, tabelaPreco.getTabelaPrecoValidade().getTabelaPreco(), isBonificacao);


            // A new item is created with the loaded price entry and tiers, and flagged so that
            // refreshView offers the derivation picker. An existing item has its maximum discount
            // recalculated from the entry's payment and quantity discount flags, and is then
            // saved.
            if (this.pedidoItem == null) {
                this.pedidoItem = pedidoManager.novoItem(null, pedido, produto, tabelaPreco, tabelaDesconto);
                isNewItemPedido = true;
                if (produto.getIndOem().equals(EnumSimNao.SIM.getValue()) && derivacaoSelecionada != null) {
                    criaDerivacaoProdutoPac();
                }
            } else {
                pedidoManager.calcularDescontoMaximo(pedidoItem, pedidoItem.getTabelaPrecoEntity().getLiberaDescontoPagamento(), this.pedidoItem.getTabelaPrecoEntity().getLiberaDescontoQuantidade());
                Log.d("PERFMS", "criarAtualizarItem-dialogItemBack");
                pedidoManager.criarAtualizarItem(this.pedidoItem, true);

            }
            // Reads the TabelaPreco row whose erpid matches the entry's table code. The
            // promotional entry is looked up only when that table's promo flag is null or SIM.
            TabelaPreco tabela = DaoFactory.getInstance().getTabelaPrecoDao().queryBuilder().where(TabelaPrecoDao.Properties.Erpid.eq(tabelaPreco.getCodigoTabelaPreco())).unique();


            if (tabela.getLiberaDescontoPromocao() == null || tabela.getLiberaDescontoPromocao().equals(EnumSimNao.SIM)) {
                this.tabelaPrecoPromocional = tabelaPrecoManager.consultarTabelaPreco(produto.getErpid(), deriv, TabelaPrecoManagerService.TABELA_PRECO_PROMOCIONAL);

            }
            try {
                // Most recent order of this product for the client
                List<PedidoItemHistorico> itemHistorico = DaoFactory.getInstance().getPedidoItemConsultaDao().queryRaw(" INNER JOIN PEDIDO_HISTORICO H ON  (H._id = T.PEDIDO_HISTORICO_ID and H.codigo_cliente = ?) WHERE T.codigo_produto = ? ORDER BY H.NUMERO_PEDIDO DESC  LIMIT 1", String.valueOf(pedido.getCliente().getErpid()), String.valueOf(produto.getErpid()));
                // The descending order number with LIMIT 1 keeps only the latest purchase. An
                // empty result makes get(0) throw, and the catch below turns that into no history.
                PedidoItemHistorico itemHist = itemHistorico.get(0);

                this.pedidoItemHistorico = itemHist;
                if (itemHist != null) {
                    this.pedidoHistorico = DaoFactory.getInstance().getPedidoHistoricoDao().queryBuilder().where(PedidoHistoricoDao.Properties.Id.eq(pedidoItemHistorico.getPedidoHistoricoId())).unique();
                }

            } catch (Exception ex) {
                this.pedidoItemHistorico = null;
            }
        } catch (Exception ex) {
            this.e = ex;
        }
        return super.doInBackground();
    }

    /**
     * Attaches one DerivacaoItem for the chosen derivation to the new item, keyed by the
     * derivation's erpid. Its quantity is the item's quantity as an int or, when the item has none
     * yet, the derivation's package quantity.
     */
    protected void criaDerivacaoProdutoPac() {
        Map<String, DerivacaoItem> mapDeriv = new HashMap<>();

        DerivacaoItem item = new DerivacaoItem();
        item.setProdutoReferenceCode(pedidoItem.getReferenceCode());
        item.setProdutoReferenceCode(pedidoItem.getProduto().getErpid());
        item.setErpid(derivacaoSelecionada.getErpid());
        item.setQtdEmb(derivacaoSelecionada.getQtdEmb());
        if (pedidoItem.getQuantidade() != null) {
            item.setQuantidade(pedidoItem.getQuantidade().intValue());
        } else {
            item.setQuantidade(derivacaoSelecionada.getQtdEmb());
        }

        mapDeriv.put(derivacaoSelecionada.getErpid(), item);

        mapDeriv.put(derivacaoSelecionada.getErpid(), item);
        pedidoItem.setDerivacaoList(new ArrayList<>(mapDeriv.values()));
    }

    @Override
    public void onPostExecute() {
        // The stored error is shown and cleared before refreshing, so each load reports it once.
        if (e != null) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
            e = null;
        }
        refreshView();
    }

    public void setListener(PedidoItemDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOkConfirmDialog(int confirmDialogTag) {
        dismiss();
    }

    public void setTabelaPrecoManager(TabelaPrecoManagerService tabelaPrecoManager) {
        this.tabelaPrecoManager = tabelaPrecoManager;
    }

    public void setPedidoItem(PedidoItem pedidoItem) {
        this.pedidoItem = pedidoItem;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    /**
     * Saves the item and returns normally after showing any error, so callers cannot tell whether
     * the save succeeded.
     */
    private void savePedidoItem() {
        try {
            Log.d("PERFMS", "criarAtualizarItem-dialogItemSave");
            pedidoManager.criarAtualizarItem(this.pedidoItem, true);
        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    public void setPedidoManager(PedidoManagerService pedidoManager) {
        this.pedidoManager = pedidoManager;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    /**
     * Walks from the item to its price entry, validity and table, returning null if any link is
     * missing. refreshView treats null as a reason to close the dialog.
     */
    public TabelaPreco getTabelaPreco() {
        if (pedidoItem != null && pedidoItem.getTabelaPrecoEntity() != null && pedidoItem.getTabelaPrecoEntity().getTabelaPrecoValidade() != null && pedidoItem.getTabelaPrecoEntity().getTabelaPrecoValidade().getTabelaPreco() != null) {
            return pedidoItem.getTabelaPrecoEntity().getTabelaPrecoValidade().getTabelaPreco();
        }
        return null;
    }

    /**
     * Callbacks to the host. onAddItem receives the saved item after confirmation. onCancelar is
     * called on cancel, on removal, or when no price table could be resolved.
     */
    public interface PedidoItemDialogListener {
        void onAddItem(PedidoItem pedidoItem);

        void onCancelar();
    }
}
