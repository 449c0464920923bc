/*
 * Shows the detail of one historical order. The caller builds the fragment through getInstance
 * with a PedidoHistorico. initComponent looks up the labels and item list in the layout, and
 * initData fills them from that record and binds its item list to a
 * PedidoHistoricoDetalhesAdapter. The fragment also listens to that adapter, so tapping a product
 * line looks up its catalog entry and switches to the product info screen. Each step catches its
 * own exceptions and shows them in an error dialog only while a context is available.
 */
package br.com.belrevik.censi.module.historico.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.PedidoHistorico;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.dao.ProdutoCatalogoDao;
import br.com.belrevik.censi.module.historico.view.helper.PedidoHistoricoDetalhesAdapter;
import br.com.belrevik.censi.module.produto.view.ProdutoInfoFragment;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.LabelMS;
import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.utils.StringUtils;

public class PedidoHistoricoDetalheFragment extends AbstractFragment implements PedidoHistoricoDetalhesAdapter.PedidoHistoricoDetalhesAdapterListener {

    /**
     * Order shown on screen; it is assigned only in getInstance and read by initData and setTexts,
     * so it must be set before the fragment loads its data.
     */
    private PedidoHistorico item;

    private LabelMS txtData;
    private LabelMS txtValor;
    private LabelMS txtValorIpi;
    private LabelMS txtValorCms;
    private LabelMS txtErp;
    private LabelMS txtPedApp;
    private LabelMS txtValorSImpostos;
    private LabelMS txtValorST;
    private LabelMS txtSituacao;
    private LabelMS txtObservation;
    private LabelMS txtNumNota;

    private TextView txtCliente;

    private ListView lvItems;

    // Dados cliente
    private LabelMS txtCodCli;
    private LabelMS txtCnpjCli;
    private LabelMS txtEnderecoCli;

    /**
     * Only stores the layout resource in the inherited layoutId; the order itself comes in through
     * getInstance, not the constructor.
     */
    public PedidoHistoricoDetalheFragment() {
        this.layoutId = R.layout.fragment_history_detail_order;
    }

    @Override
    protected void initComponent(View v) {
        // A view of the wrong type throws ClassCastException here and leaves every later field
        // unset; the error dialog is skipped when there is no context.
        try {

            txtCliente = (TextView) v.findViewById(R.id.fragment_detail_order__textview_cliente);
            txtPedApp = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_pedApp);
            txtErp = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_erp);
            txtNumNota = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_num_nota);
            txtData = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_data);
            txtValor = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_valor_total);
            txtValorIpi = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_valor_ipi);
            txtValorCms = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_valor_icms);
            txtValorSImpostos = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_valor_sem_impostos);
            txtValorST = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_valor_st);
            txtSituacao = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_status);
            txtObservation = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_observation);

            txtCodCli = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_codigo_cliente);
            txtCnpjCli = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_cnpj_cliente);
            txtEnderecoCli = (LabelMS) v.findViewById(R.id.fragment_detail_order__textview_endereco_cliente);

            lvItems = (ListView) v.findViewById(R.id.fragment_detail_order__listview_main);
        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        // setTexts catches its own errors, so the item list is still bound even when a label
        // fails. The adapter gets this fragment as its listener, which routes product taps to
        // showProductDetail.
        try {
            setTexts();
            PedidoHistoricoDetalhesAdapter adapter = new PedidoHistoricoDetalhesAdapter(getContext(), item.getPedidoItemHistoricoList(), this);
            lvItems.setAdapter(adapter);
        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    private void setTexts() throws Exception {
        try {
            String dataFormatada = DefaultDateFormatters.toString_DATE_FORMAT_BR(item.getDataEmicao());
            txtData.setText(dataFormatada);
            // Money values are held as strings and parsed to float before being formatted with the
            // monetario_float2 resource, e.g. "1234.5" becomes 1234.5f. A string that does not
            // parse throws NumberFormatException, which jumps to the catch below and leaves every
            // later label unset.
            txtValor.setText(getString(R.string.monetario_float2, Float.parseFloat(item.getValorLiquido())));
            txtValorIpi.setText(getString(R.string.monetario_float2, Float.parseFloat(item.getSomaValoresIpi())));
            txtValorCms.setText(getString(R.string.monetario_float2, Float.parseFloat(item.getSomaValoresIcms())));
            txtSituacao.setText(item.getSituacaoPedido().toString());
            // A null invoice number is shown as an empty label instead of passing null to setText.
            txtNumNota.setText(item.getNumNotaFiscal() != null ? item.getNumNotaFiscal() : "");
            txtErp.setText(String.valueOf(item.getNumeroPedido()));
            txtPedApp.setText(item.getNumeroPalmtop().toString());
            txtValorSImpostos.setText(getString(R.string.monetario_float2, Float.parseFloat(item.getValorBruto())));
            txtValorST.setText(getString(R.string.monetario_float2, Float.parseFloat(item.getValorRetencaoIcms())));
            // A null or empty observation hides the whole label rather than showing a blank row.
            if (!StringUtils.isNullOrEmpty(item.getObservacao()))
                txtObservation.setText(item.getObservacao());
            else
                txtObservation.setVisibility(View.GONE);

            txtCliente.setText(item.getNomeCliente());
            txtCnpjCli.setText(item.getCpfCliente());
            txtEnderecoCli.setText(item.getEnderecoCliente());
            txtCodCli.setText(String.valueOf(item.getCodigoCliente()));
        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    /**
     * The order is handed over through the field rather than fragment arguments, so a fragment
     * built any other way has no order to show.
     */
    public static AbstractFragment getInstance(PedidoHistorico item) {
        PedidoHistoricoDetalheFragment f = new PedidoHistoricoDetalheFragment();
        f.item = item;
        return f;
    }

    @Override
    public void showProductDetail(Produto produto) {
        try {
            // Finds the catalog entry whose Referencia equals the product's erpid. uniqueOrThrow
            // turns a missing entry into an exception, so the user sees an error dialog and stays
            // on this screen.
            ProdutoCatalogo produtoCat = DaoFactory.getInstance().getDaoProdutoCatalogo().queryBuilder()
                    .where(ProdutoCatalogoDao.Properties.Referencia.eq(produto.getErpid()))
                    .uniqueOrThrow();
            switchContent(ProdutoInfoFragment.getInstance(produtoCat), true);
        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }
}
