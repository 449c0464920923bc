/*
 * Lists the order history and lets the user narrow it with a filter dialog. Without a prepared
 * adapter, it loads every order of the logged-in representative, newest first. Built by
 * getInstance, it instead gets an adapter prefilled with one client's orders, that client's code
 * and a flag to hide the top bar. Applying filters builds a new greenDAO query from the chosen
 * values and replaces the list adapter with its result. Each value is also kept in a field, so the
 * next dialog opens with it. Tapping an order opens PedidoHistoricoDetalheFragment for it.
 */
package br.com.belrevik.censi.module.historico.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Cidade;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Estado;
import br.com.belrevik.censi.model.PedidoHistorico;
import br.com.belrevik.censi.model.PedidoItemHistorico;
import br.com.belrevik.censi.model.dao.PedidoHistoricoDao;
import br.com.belrevik.censi.model.dao.PedidoItemHistoricoDao;
import br.com.belrevik.censi.model.enums.EnumSituacaoItem;
import br.com.belrevik.censi.model.enums.EnumTransacao;
import br.com.belrevik.censi.module.cliente.view.ClienteTabFragment;
import br.com.belrevik.censi.module.historico.view.helper.PedidoHistoricoAdapter;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

public class PedidoHistoricoListFragment extends AbstractFragment
        implements PedidoHistoricoAdapter.PedidoHistoricoAdapterListener {

    /**
     * Adapter prepared by getInstance; when set, initComponent binds it instead of querying, so
     * null here means the general history screen.
     */
    private PedidoHistoricoAdapter instanceAdapter;
    private boolean hideTopBar;
    /**
     * Client code from getInstance; it stays null on the general screen.
     */
    private Long codigoCliente;

    ListView listView;

    private ImageView filtroGeral;
    /**
     * Last values chosen in the filter dialog. Each is overwritten on every apply, null included,
     * so clearing a choice in the dialog also clears it here.
     */
    Cliente filtroCliente;
    Estado filtroEstado;
    Date filtroDataInicial;
    Date filtroDataFinal;
    Cidade filtroCidade;
    EnumTransacao filtroTransacao;
    String filtroCodigoProduto;
    String filtroNumNota;
    EnumSituacaoItem filtroStatus;

    public PedidoHistoricoListFragment() {
        this.layoutId = R.layout.fragment_order_history;
    }

    @Override
    protected void initComponent(View v) {
        try {
            filtroGeral = (ImageView) v.findViewById(R.id.titulo_layout__imageview_filtro);
            filtroGeral.setVisibility(View.VISIBLE);

            listView = (ListView) v.findViewById(R.id.fragment_order_history__listview_main);

            // Client screen: the top bar is hidden or titled, and the prepared adapter is used as
            // built, without the representative filter or date ordering used in the other branch.
            if (instanceAdapter != null) {
                listView.setAdapter(instanceAdapter);
                LinearLayout layoutTopBar = (LinearLayout) v.findViewById(R.id.fragment_order_history__include_topbar);
                if (hideTopBar)
                    layoutTopBar.setVisibility(View.GONE);
                else {
                    TextView titulo = (TextView) v.findViewById(R.id.titulo);
                    titulo.setText(getString(R.string.history));
                }
            } else {
                TextView titulo = (TextView) v.findViewById(R.id.titulo);
                titulo.setText(getString(R.string.history));
                PedidoHistoricoAdapter mAdapter;

                // Orders of the current representative, sorted by issue date descending so the
                // newest comes first.
                List<PedidoHistorico> pedidosHistorico = DaoFactory.getInstance().getPedidoHistoricoDao().queryBuilder()
                        .where(PedidoHistoricoDao.Properties.CodigoRepresentante.eq(CensiApplication.getRepresentante().getErpid()))
                        .orderDesc(PedidoHistoricoDao.Properties.DataEmicao)
                        .list();
                mAdapter = new PedidoHistoricoAdapter(CensiApplication.getAppContext(), pedidosHistorico, this);
                listView.setAdapter(mAdapter);
            }

        } catch (Exception ex) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), ex);
            }
        }
    }

    @Override
    protected void initListeners() {
        try {
            // Each tap creates a new dialog and listener and passes in the stored filters, so the
            // dialog shows the previous choices.
            filtroGeral.setOnClickListener(v -> {
                FiltroHistoricoDialog diag = FiltroHistoricoDialog.getInstance(
                        new FiltroHistoricoDialog.FiltroHistoricoDialogListener() {
                            @Override
                            public void setFilterConditions(EnumSituacaoItem pStatus, Date pDataINI, Date pDataFIM,
                                                            Cliente pCliente, Cidade pCidade, Estado pEstado, String pCodigoProduto, EnumTransacao pTransacao, String pNumNota) {
                                // A new query is built on each apply, so filters from an earlier
                                // apply never stack; the representative condition is always
                                // included.
                                QueryBuilder<PedidoHistorico> qb = DaoFactory.getInstance().getPedidoHistoricoDao().queryBuilder();
                                qb.where(PedidoHistoricoDao.Properties.CodigoRepresentante.eq(CensiApplication.getRepresentante().getErpid()));


                                // A condition is added only for a non-null value, and greenDAO
                                // combines repeated where calls with AND. The status is matched by
                                // its label text against the stored status description.
                                filtroStatus = pStatus;
                                if (pStatus != null)
                                    qb.where(PedidoHistoricoDao.Properties.DescricaoStatusPedido.eq(pStatus.getLabel()));

                                filtroDataInicial = pDataINI;
                                // Both date bounds are inclusive (ge and le on the issue date),
                                // and either may be absent for an open-ended range.
                                if (pDataINI != null)
                                    qb.where(PedidoHistoricoDao.Properties.DataEmicao.ge(pDataINI));
                                filtroDataFinal = pDataFIM;
                                if (pDataFIM != null)
                                    qb.where(PedidoHistoricoDao.Properties.DataEmicao.le(pDataFIM));
                                filtroCliente = pCliente;
                                // Without a chosen client, a list opened for one client keeps to it.
                                if (pCliente != null)
                                    qb.where(PedidoHistoricoDao.Properties.CodigoCliente.eq(pCliente.getErpid()));
                                else if (codigoCliente != null)
                                    qb.where(PedidoHistoricoDao.Properties.CodigoCliente.eq(codigoCliente));

                                filtroEstado = pEstado;
                                if (pEstado != null)
                                    qb.where(PedidoHistoricoDao.Properties.UfCliente.eq(pEstado.getUf()));
                                filtroCidade = pCidade;
                                if (pCidade != null)
                                    qb.where(PedidoHistoricoDao.Properties.CidadeCliente.eq(pCidade.getNome()));

                                filtroNumNota = pNumNota;
                                // The invoice number goes to LIKE without added wildcards, so it
                                // must match the whole value unless the user types % or _.
                                if (pNumNota != null)
                                    qb.where(PedidoHistoricoDao.Properties.NumNotaFiscal.like(pNumNota));

                                filtroTransacao = pTransacao;
                                // With no transaction chosen, only items whose transaction is one
                                // of the two sales values are joined, so orders without such an
                                // item drop out of the list.
                                if (pTransacao != null)
                                    qb.join(PedidoItemHistorico.class, PedidoItemHistoricoDao.Properties.PedidoHistoricoId).where(PedidoItemHistoricoDao.Properties.TransacaoProduto.eq(pTransacao.getValue()));
                                else
                                    qb.join(PedidoItemHistorico.class, PedidoItemHistoricoDao.Properties.PedidoHistoricoId).where(PedidoItemHistoricoDao.Properties.TransacaoProduto.in(EnumTransacao.PEDIDO_VENDA.getValue(), EnumTransacao.PEDIDO_VENDA_ZONA_FRANCA.getValue()));

                                filtroCodigoProduto = pCodigoProduto;
                                // The product code is wrapped in %, so any code containing it
                                // matches, e.g. 123 matches A1234B. This is a separate join on the
                                // item table, so the product and transaction conditions may be met
                                // by different items of the same order.
                                if (pCodigoProduto != null)
                                    qb.join(PedidoItemHistorico.class, PedidoItemHistoricoDao.Properties.PedidoHistoricoId).where(PedidoItemHistoricoDao.Properties.CodigoProduto.like("%" + pCodigoProduto + "%"));

                                qb.orderDesc(PedidoHistoricoDao.Properties.DataEmicao);
                                // distinct collapses the repeated order rows that the item joins
                                // produce, one per matching item, and the new adapter replaces the
                                // old one.
                                PedidoHistoricoAdapter mAdapter = new PedidoHistoricoAdapter(CensiApplication.getAppContext(), qb.distinct().list(), PedidoHistoricoListFragment.this);
                                listView.setAdapter(mAdapter);
                            }

                            @Override
                            public void openClientDetail(Cliente pCliente) {
                                try {
                                    // Switches to the tab screen of a client chosen from the
                                    // dialog; failures become an error dialog.
                                    switchContent(ClienteTabFragment.getInstance(pCliente), true);
                                } catch (Exception ex) {
                                    DialogBuilder.e(getContext(), ex);
                                }
                            }
                        },
                        filtroStatus,
                        filtroDataInicial,
                        filtroDataFinal,
                        filtroCliente,
                        filtroCidade,
                        filtroEstado,
                        filtroTransacao,
                        filtroCodigoProduto,
                        filtroNumNota);
                // The dialog is shown through a new transaction from the hosting activity's
                // support fragment manager, under a fixed tag.
                diag.show(getActivity().getSupportFragmentManager().beginTransaction(), "FILTRO_HISTORICO_DIALOG_TAG");
            });

        } catch (Exception ex) {
            DialogBuilder.e(getContext(), ex);
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Runs the query at creation time and holds every order of the client, with no representative
     * filter or ordering. codigoCliente is also kept, so a later filter without a chosen client
     * still stays on this client.
     */
    public static PedidoHistoricoListFragment getInstance(long codigoCliente, boolean hideTopBar) {
        PedidoHistoricoListFragment result = new PedidoHistoricoListFragment();
        result.instanceAdapter = new PedidoHistoricoAdapter(CensiApplication.getAppContext(),
                DaoFactory.getInstance().getPedidoHistoricoDao().queryBuilder().where(PedidoHistoricoDao.Properties.CodigoCliente.eq(codigoCliente)).list(), result);
        result.hideTopBar = hideTopBar;
        result.codigoCliente = codigoCliente;
        return result;
    }

    @Override
    public void showHistoryDetails(PedidoHistorico pedidoHistorico) {
        // Each tap on an order opens its detail screen through switchContent, with the same second
        // argument used for the client screen.
        switchContent(PedidoHistoricoDetalheFragment.getInstance(pedidoHistorico), true);
    }
}
