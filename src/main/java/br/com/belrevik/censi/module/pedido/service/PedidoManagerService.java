/*
 * Keeps sales orders (Pedido) and their items in the local greenDAO database. It creates an order
 * from a client branch, marks one order as active through a Parametro row, and adds, edits and
 * deletes items with their package derivations. It also prices each item from its price table and
 * discounts, computes IPI, ICMS and ICMS-ST, and sums the items into the order totals, and it
 * screens orders before they are sent. Item changes run through recalcularValorItem, which calls
 * calcularPrecoUnitario, calcularValorBrutoItem, calcularImpostos and calcularValorLiquidoItem in
 * that order, then criarAtualizarItem. criarAtualizarItem saves the item and, when asked, calls
 * calcularTotaisPedido to re-sum the order. Every order write goes through salvarPedido, which
 * inserts when the order has no reference code and updates otherwise.
 */
package br.com.belrevik.censi.module.pedido.service;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.service.AbstractService;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.ClienteFilial;
import br.com.belrevik.censi.model.ClienteProduto;
import br.com.belrevik.censi.model.CondicaoPagamento;
import br.com.belrevik.censi.model.CondicaoPagamentoDesconto;
import br.com.belrevik.censi.model.Derivacao;
import br.com.belrevik.censi.model.DerivacaoItem;
import br.com.belrevik.censi.model.Desconto;
import br.com.belrevik.censi.model.DescontoItem;
import br.com.belrevik.censi.model.IcmsOrigem;
import br.com.belrevik.censi.model.IcmsST;
import br.com.belrevik.censi.model.IcmsStValidade;
import br.com.belrevik.censi.model.IcmsStValidadeUf;
import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.Representante;
import br.com.belrevik.censi.model.TabelaPreco;
import br.com.belrevik.censi.model.TabelaPrecoValidadeItem;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.dao.ClienteProdutoDao;
import br.com.belrevik.censi.model.dao.CondicaoPagamentoDescontoDao;
import br.com.belrevik.censi.model.dao.DerivacaoDao;
import br.com.belrevik.censi.model.dao.DerivacaoItemDao;
import br.com.belrevik.censi.model.dao.DescontoDao;
import br.com.belrevik.censi.model.dao.DescontoItemDao;
import br.com.belrevik.censi.model.dao.IcmsOrigemDao;
import br.com.belrevik.censi.model.dao.IcmsSTDao;
import br.com.belrevik.censi.model.dao.IcmsStValidadeDao;
import br.com.belrevik.censi.model.dao.IcmsStValidadeUfDao;
import br.com.belrevik.censi.model.dao.ParametroDao;
import br.com.belrevik.censi.model.dao.PedidoDao;
import br.com.belrevik.censi.model.dao.PedidoItemDao;
import br.com.belrevik.censi.model.dao.TabelaPrecoValidadeItemDao;
import br.com.belrevik.censi.model.enums.EnumConvenioCliente;
import br.com.belrevik.censi.model.enums.EnumOperacaoExecucaoPedido;
import br.com.belrevik.censi.model.enums.EnumProcedenciaPedido;
import br.com.belrevik.censi.model.enums.EnumRegimeTributario;
import br.com.belrevik.censi.model.enums.EnumRowDel;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumSituacaoErp;
import br.com.belrevik.censi.model.enums.EnumSituacaoItem;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.enums.EnumTipoFrete;
import br.com.belrevik.censi.model.enums.EnumTipoParametro;
import br.com.belrevik.censi.model.enums.EnumTipoPedido;
import br.com.belrevik.censi.model.enums.EnumTransacao;
import br.com.belrevik.censi.model.enums.EnumZonaFranca;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrevik.mrplibrary.android.utils.StringUtils;

/**
 * Each instance keeps its own dialog reference and its own price-table service, so a dialog opened
 * by one instance is not dismissed by another.
 */
public class PedidoManagerService extends AbstractService {

    /**
     * Supplies the Context used to build the delete confirmation dialog and a callback that runs
     * only after the user confirms and the order has been deleted.
     */
    public interface ExcluirPedidoListener {
        Context getContext();

        void afterExcluirPedido();
    }

    /**
     * Shared singleton factory; every query and write in this class goes through the DAOs it hands
     * out.
     */
    DaoFactory daoFactory = DaoFactory.getInstance();
    /**
     * Used for price-table lookups when quantity or table changes, when a missing price entity is
     * reloaded, and when checking the table's minimum order value.
     */
    private final TabelaPrecoManagerService managerTabelaPreco = new TabelaPrecoManagerService();
    /**
     * The last confirmation dialog built by excluirPedido; kept so a still-open one can be
     * dismissed before a new one is shown.
     */
    private AlertDialog alerta;
    private boolean clienteMei;

    public PedidoManagerService() {
        super();
    }

    /**
     * Only orders that are neither TRANSMITIDO nor BLOQUEADO_TRANSMITIR can become active; for any
     * other status the call does nothing.
     */
    public void setPedidoAtivo(Pedido pedido) throws Exception {
        if (pedido.getSituacaoSincronismo() != EnumSituacaoSincronismo.TRANSMITIDO
                && pedido.getSituacaoSincronismo() != EnumSituacaoSincronismo.BLOQUEADO_TRANSMITIR
        ) {
            EnumTipoParametro tipoParametro = EnumTipoParametro.PEDIDO_ATIVO;

            // The active order is recorded by reference code in a Parametro whose tipo and nome
            // both hold the PEDIDO_ATIVO value; consultarPedidoAtivo reads it back using the same
            // two fields.
            Parametro param = new Parametro();
            param.setTipo(tipoParametro.getValue());
            param.setNome(tipoParametro.getValue());
            param.setValor(String.valueOf(pedido.getReferenceCode()));
            param.setDescricao(tipoParametro.getLabel());

            daoFactory.getDaoParametro().insertOrReplace(param);

            // Activating an order also returns it to editing, so an order waiting in TRANSMITIR
            // goes back to EDITANDO and must be resubmitted.
            pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.EDITANDO);
            this.salvarPedido(pedido);
        }
    }


    /**
     * An empty reference code marks a new order: a generated code is set before the insert so
     * items and the active-order parameter can point to it. Any other order is updated in place.
     */
    public void salvarPedido(Pedido pedido) throws Exception {
        if (StringUtils.isNullOrEmpty(pedido.getReferenceCode())) {
            pedido.setReferenceCode(CensiApplication.gerarReferenceCode());
            daoFactory.getPedidoDao().insert(pedido);

        } else {
            daoFactory.getPedidoDao().update(pedido);
        }
    }

    /**
     * Only asks for confirmation; the rows are deleted only from the positive button, and the
     * listener is notified only on that path.
     */
    public void excluirPedido(final Pedido pedido, final ExcluirPedidoListener excluirPedidoListener) {
        // Dismisses a previous dialog that is still open so two confirmations are never stacked on
        // screen.
        if (alerta != null && alerta.isShowing()) {
            alerta.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(excluirPedidoListener.getContext());
        builder.setTitle("Alerta");
        builder.setMessage("Deseja realmente excluir o Pedido?");

        // Orders already blocked for sending may have reached the server, so the default question
        // is replaced by a stronger warning before the same question.
        if (pedido.getSituacaoSincronismo() == EnumSituacaoSincronismo.BLOQUEADO_TRANSMITIR) {
            builder.setMessage("Pode ser que este pedido já esteja na fábrica. Sugerimos que tente enviá-lo novamente e só exclua o pedido caso não haja outra opção.\nDeseja realmente excluir o Pedido?");
        }

        builder.setPositiveButton("Excluir", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // By the time a button is clicked, alerta holds the dialog created below, so it is
                // the dialog that is dismissed.
                if (alerta.isShowing()) {
                    alerta.dismiss();
                }
                // Deletes the order and its children first, then calls back so the caller can
                // refresh its view after the data is gone.
                excluirPedido(pedido);

                excluirPedidoListener.afterExcluirPedido();
            }
        });

        builder.setNegativeButton("Cancela", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (alerta.isShowing()) {
                    alerta.dismiss();
                }

            }
        });

        alerta = builder.create();

        // A dialog returned by create() is not yet visible, so this branch shows it on every call.
        if (!alerta.isShowing()) {
            alerta.show();
        }
    }

    /**
     * Deletes children before the parent: the derivations of each item, then all items in one
     * batch, then the order. These are separate writes, not one transaction. When the item list is
     * null, only the order row is deleted.
     */
    private void excluirPedido(Pedido pedido) {
        DerivacaoItemDao derivacaoItemDao = daoFactory.getDerivacaoItemDao();

        if (pedido.getPedidoItemList() != null) {
            for (PedidoItem pedidoItem : pedido.getPedidoItemList()) {
                if (pedidoItem.getDerivacaoList() != null) {
                    derivacaoItemDao.deleteInTx(pedidoItem.getDerivacaoList());
                }
            }
            daoFactory.getPedidoItemDao().deleteInTx(pedido.getPedidoItemList());
        }

        daoFactory.getPedidoDao().delete(pedido);

    }

    /**
     * Reloads the order's fields from the database into the same instance, discarding unsaved
     * in-memory changes, and returns that instance.
     */
    public Pedido getPedido(Pedido pedidoIn) {
        getDao().refresh(pedidoIn);
        return pedidoIn;
    }

    public List<Pedido> consultarPedidosNaoTransmitidos() {
        QueryBuilder<Pedido> builder = daoFactory.getPedidoDao().queryBuilder();
        // A SQL not-equal comparison never matches NULL, so orders with no sync status are added
        // with an explicit isNull condition.
        builder.or(
                PedidoDao.Properties.SituacaoSincronismo.notEq(
                        EnumSituacaoSincronismo.TRANSMITIDO.getValue()
                ),
                PedidoDao.Properties.SituacaoSincronismo.isNull()
        );
        // Newest first: by emission date, then by emission time within the same date.
        builder.orderDesc(PedidoDao.Properties.DataEmissao);
        builder.orderDesc(PedidoDao.Properties.HoraEmissao);
        return builder.list();
    }

    public List<Pedido> consultarPedidosTransmitir() {
        QueryBuilder<Pedido> builder = daoFactory.getPedidoDao().queryBuilder();
        // Returns both orders queued for sending and orders already locked by preparaParaEnvio, so
        // an interrupted send can be retried.
        builder.where(PedidoDao.Properties.SituacaoSincronismo.in(EnumSituacaoSincronismo.TRANSMITIR, EnumSituacaoSincronismo.BLOQUEADO_TRANSMITIR));
        return builder.list();
    }


    /**
     * Any order that holds a receipt is forced to TRANSMITIDO. Orders whose status is NULL do not
     * match notEq and are left unchanged.
     */
    public void corrigePedidosTransmitidos() {
        QueryBuilder<Pedido> builder = daoFactory.getPedidoDao().queryBuilder();
        builder.where(PedidoDao.Properties.Recibo.isNotNull());
        builder.where(PedidoDao.Properties.SituacaoSincronismo.notEq(EnumSituacaoSincronismo.TRANSMITIDO));
        List<Pedido> pedidos = builder.list();

        for (Pedido pedido : pedidos) {
            pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIDO);
            // A save failure is logged and reported to Crashlytics, and the loop goes on with the
            // next order, so one bad row does not stop the rest.
            try {
                this.salvarPedido(pedido);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Returns the orders whose items are all still within their price table validity. Every other
     * order is moved back to EDITANDO and saved so the user must fix it. For example, with three
     * orders where only the second has an expired item, the result is the first and third, and the
     * second is saved as EDITANDO.
     */
    public List<Pedido> verificarDataValidadeItens(List<Pedido> pedidos) throws Exception {
        Log.d("PERFMS", "verificarDataValidadeItens1");
        List<Pedido> pedidosAux = new ArrayList<>();
        try {
            for (int i = 0; i < pedidos.size(); i++) {
                boolean valido = itensComValidadeExcedida(pedidos.get(i)).size() == 0;
                if (valido) {
                    pedidosAux.add(pedidos.get(i));
                } else {
                    pedidos.get(i).setSituacaoSincronismo(EnumSituacaoSincronismo.EDITANDO);
                    salvarPedido(pedidos.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("PERFMS", "verificarDataValidadeItens2");
        return pedidosAux;

    }

    /**
     * Only PEDIDO_VENDA and PEDIDO_VENDA_ZONA_FRANCA orders are checked against minimum values;
     * every other transaction passes. Failing orders go back to EDITANDO and are dropped from the
     * result.
     */
    public List<Pedido> verificarValorMinimoPedido(List<Pedido> pedidos) throws Exception {
        List<Pedido> pedidosAux = new ArrayList<>();
        try {
            for (Pedido pedido : pedidos) {
                boolean valido = true;
                if (pedido.getTransacao().equals(EnumTransacao.PEDIDO_VENDA) || pedido.getTransacao().equals(EnumTransacao.PEDIDO_VENDA_ZONA_FRANCA)) {
                    valido = atingiuValorMinimo(pedido);
                }
                if (valido) {
                    pedidosAux.add(pedido);
                } else {
                    pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.EDITANDO);
                    salvarPedido(pedido);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return pedidosAux;
    }

    /**
     * Locks each order as BLOQUEADO_TRANSMITIR before sending. Such orders cannot be reactivated
     * by setPedidoAtivo and get the stronger warning in excluirPedido. A failure stops the
     * remaining orders and is only logged.
     */
    public void preparaParaEnvio(List<Pedido> pedidos) throws Exception {
        try {
            for (Pedido ped : pedidos) {
                ped.setSituacaoSincronismo(EnumSituacaoSincronismo.BLOQUEADO_TRANSMITIR);
                this.salvarPedido(ped);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An item counts as expired when it has no price entity, when its table end date falls before
     * today, when the entity's situation is not ATIVO, or when the table validity is not ATIVO.
     */
    public List<PedidoItem> itensComValidadeExcedida(Pedido pedido) {
        Log.d("PERFMS", "itensComValidadeExcedida1");
        List<PedidoItem> itensComDataValdadeExcedida = new ArrayList<>();

        try {

            for (int i = 0; i < pedido.getPedidoItemList().size(); i++) {

                PedidoItem pedidoItem = pedido.getPedidoItemList().get(i);

                // The cutoff is today at midnight, so an end date equal to today parses to the
                // same instant and is not smaller; tables ending today are still valid.
                final Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 00);
                calendar.set(Calendar.MINUTE, 00);
                calendar.set(Calendar.SECOND, 00);
                calendar.set(Calendar.MILLISECOND, 00);

                TabelaPrecoValidadeItem tp = pedidoItem.getTabelaPrecoEntity();
                // An item whose price entity no longer exists is treated as expired, because its
                // price cannot be verified.
                if (tp == null) {
                    itensComDataValdadeExcedida.add(pedidoItem);
                    continue;
                }
                Date dtTabPreco = DefaultDateFormatters.fromString(tp.getDataFinal());
                if (dtTabPreco.getTime() < calendar.getTime().getTime() ||
                        !tp.getSituacao().equals(EnumSituacao.ATIVO.getValue())
                        || !tp.getTabelaPrecoValidade().getSituacaoValidade().equals(EnumSituacao.ATIVO)) {
                    itensComDataValdadeExcedida.add(pedidoItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("PERFMS", "itensComValidadeExcedida2");

        return itensComDataValdadeExcedida;
    }

    /**
     * The payment-condition minimum is checked first and the price-table minimum only when the
     * first is met; both shortfalls must be zero or less.
     */
    public boolean atingiuValorMinimo(Pedido pedido) {
        double diferencaMinimoCondPag = faltaParaMinimoCondPag(pedido);
        if (diferencaMinimoCondPag > 0) {
            return false;
        }
        double diferencaMinimoTabelaPreco = faltaParaMinimoTabelaPreco(pedido);
        return diferencaMinimoTabelaPreco <= 0;

    }

    /**
     * Saves the item and then its derivations: an item with a reference code is updated, otherwise
     * it gets a new code and is inserted. Derivations are written after the item because new ones
     * copy the item's reference code.
     */
    public PedidoItem criarAtualizarItem(PedidoItem item, boolean recalcularTotais) throws Exception {

        if (!StringUtils.isNullOrEmpty(item.getReferenceCode())) {
            daoFactory.getPedidoItemDao().update(item);
            insertOrUpdateDerivacaoItem(item);
        } else {
            item.setReferenceCode(CensiApplication.gerarReferenceCode());
            daoFactory.getPedidoItemDao().insert(item);
            insertOrUpdateDerivacaoItem(item);
        }
        Pedido pedido = item.getPedido();
        // The order is marked EDITANDO only in memory. It is written only when recalcularTotais
        // leads to calcularTotaisPedido; otherwise the refresh below reloads the stored status.
        pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.EDITANDO);

        Log.d("PERFMS","calculaTotais-criarAtualizarItem");

        if (recalcularTotais) {
            calcularTotaisPedido(pedido);
        }

        // Reloads the order from the database so the caller sees the totals as saved.
        getDao().refresh(pedido);

        return item;
    }

    /**
     * With a null item, a new one is built from the product and the chosen price entity, with zero
     * discounts and the order's commission. It is linked to the order and saved. An item passed in
     * is only saved again. Either way the order totals are recomputed.
     */
    public PedidoItem novoItem(PedidoItem item, Pedido pedido, Produto produto, TabelaPrecoValidadeItem tabelaPreco, List<DescontoItem> listDescontos) throws Exception {
        if (item == null) {
            item = new PedidoItem();
            item.setProduto(produto);
            item.setCodigoProduto(produto.getErpid());
            item.setProdutoReferenceCode(produto.getReferenceCode());
            item.setUnidadeMedida(produto.getUnidadeMedida());
            item.setReservaEstoque(EnumSimNao.NAO);
            item.setPrecoFixo(EnumSimNao.NAO);
            item.setClienteRetira(EnumSimNao.NAO);
            item.setTransacaoProduto(pedido.getTransacao().getValue());
            item.setSituacaoItem(EnumSituacaoItem.NULL);
            item.setPercentualComissao(pedido.getPercentualComissao());
            item.setOpeExe("I");
            item.setCodigoRepresentante(CensiApplication.getRepresentante().getErpid());
            item.setSituacaoItem(EnumSituacaoItem.ABERTO_PARCIAL);
            item.setSequencia(0);
            item.setValorComissao(0d);
            item.setValorLiquido(0d);
            item.setPercentualOferta(0d);
            item.setDescontoQuantidade(0d);
            item.setDescontoComissao(0d);

            // The order must be linked before calcularDescontoMaximo, because that method reads
            // the order to check for a bonus order and to get the payment-condition discount.
            item.setPedido(pedido);
            item.setPedidoReferenteCode(pedido.getReferenceCode());
            item.setTabelaPrecoEntity(tabelaPreco);
            // Unit price and gross price both start at the table's base price; discounts later
            // lower only the unit price.
            item.setPrecoUnitario(tabelaPreco.getPrecoBase());
            item.setTabelaPreco(tabelaPreco.getCodigoTabelaPreco());
            item.setPrecoBruto(tabelaPreco.getPrecoBase());

            if (tabelaPreco.getTabelaPrecoValidade() != null && tabelaPreco.getTabelaPrecoValidade().getDataFinal() != null) {
                item.setValidadeFimTabelaPreco(tabelaPreco.getTabelaPrecoValidade().getDataFinal());
            }

            ProdutoCatalogo produtoCatalogo = new ProdutoManagerService().consultarProdutoCatalogo(produto.getErpid());
            if (produtoCatalogo != null) {
                item.setImagemMini(produtoCatalogo.getImagemMini());
            }

            // Sets the discount limits and minimum unit price. This call already saves the item
            // without totals, which gives it its reference code, so criarAtualizarItem below takes
            // the update path.
            calcularDescontoMaximo(item, item.getTabelaPrecoEntity().getLiberaDescontoPagamento(), item.getTabelaPrecoEntity().getLiberaDescontoQuantidade());
        }


        Log.d("PERFMS","criarAtualizarItem-novoItem");
        item = criarAtualizarItem(item, true);
        return item;
    }

    /**
     * Re-sums the order from the stored items. resetPedidoItemList forces the lazy list to reload,
     * and each item is refreshed, so item changes must be saved before this is called. Null item
     * values count as zero.
     */
    private void calcularTotaisPedido(Pedido pedidoAtual) throws Exception {
        Log.d("PERFMS", "calculaTotais1");
        pedidoAtual.resetPedidoItemList();
        Date dataLimiteMenorEnvio = null;


        double totalLiquido = 0;
        double totalBruto = 0;
        double totalIcms = 0;
        double totalIpi = 0;
        double totalIcmsSubs = 0;
        for (int i = 0; i < pedidoAtual.getPedidoItemList().size(); i++) {
            PedidoItem item = pedidoAtual.getPedidoItemList().get(i);

            daoFactory.getPedidoItemDao().refresh(item);
            totalLiquido += (item.getValorLiquido() != null) ? item.getValorLiquido() : 0;
            totalIcms += (item.getValorIcms() != null) ? item.getValorIcms() : 0;
            totalIpi += (item.getValorIPI() != null) ? item.getValorIPI() : 0;
            totalIcmsSubs += (item.getValorIcmsSubstituido() != null) ? item.getValorIcmsSubstituido() : 0;
            totalBruto += (item.getValorBruto() != null) ? item.getValorBruto() : 0;

            // The send deadline comes from the item's price entity, or from the end date stored on
            // the item when the entity is gone. Both are parsed as dd/MM/yyyy, and a malformed
            // date throws out of the method before anything is saved.
            String dataLimiteEnvio = (item.getTabelaPrecoEntity() != null) ? item.getTabelaPrecoEntity().getDataFinal() : item.getValidadeFimTabelaPreco();
            Date dataLimite = new SimpleDateFormat("dd/MM/yyyy").parse(dataLimiteEnvio);

            // Keeps the earliest end date among all items. With no items the deadline stays null
            // and every total is zero.
            if ((dataLimiteMenorEnvio == null) || (dataLimite.before(dataLimiteMenorEnvio))) {
                dataLimiteMenorEnvio = dataLimite;
            }

        }

        Double valorComissao;
        // Commission is a percentage of the gross total; for example, a gross of 2000 at 5 percent
        // gives 2000/100*5 = 100. Without a percentage or with a zero gross it is 0.
        if (pedidoAtual.getPercentualComissao() != null && totalBruto > 0) {
            valorComissao = (totalBruto / 100) * pedidoAtual.getPercentualComissao();
        } else {
            valorComissao = 0d;
        }

        pedidoAtual.setValorLiquido(totalLiquido);
        pedidoAtual.setIcmsTotal(totalIcms);
        pedidoAtual.setIpiTotal(totalIpi);
        pedidoAtual.setIcmsSubstituidoTotal(totalIcmsSubs);
        pedidoAtual.setValorComissao(valorComissao);
        pedidoAtual.setValorBruto(totalBruto);
        pedidoAtual.setDataLimiteEnvio(dataLimiteMenorEnvio);


        // Only this save writes the totals and the deadline; the setters above change only the
        // in-memory order.
        this.salvarPedido(pedidoAtual);
        Log.d("PERFMS", "calculaTotais2");

    }

    /**
     * Returns the quantity-discount tiers for the product: non-deleted DescontoItem rows whose
     * Desconto has the table's discount code, ordered by minimum quantity ascending. The list is
     * empty when there is no table, the table does not allow quantity discount, or the order is a
     * bonus.
     */
    public List<DescontoItem> consultarDesconto(Produto produto, TabelaPreco tabPreco, boolean pedidoBonificado) {
        List<DescontoItem> list = new ArrayList<>();

        if (tabPreco == null
                || tabPreco.getLiberaDescontoQuantidade().getId() != EnumSimNao.SIM.getId()
                || pedidoBonificado) {
            return list;
        }

        QueryBuilder<DescontoItem> builder = daoFactory.getDescontoItemDao().queryBuilder();
        builder.where(DescontoItemDao.Properties.CodigoProduto.eq(produto.getErpid()));
        builder.where(DescontoItemDao.Properties.RowDel.notEq(EnumRowDel.SIM.getId()));

        builder.join(DescontoItemDao.Properties.DescontoId, Desconto.class, DescontoDao.Properties.Id)
                .where(DescontoDao.Properties.CodigoTabelaDesconto.eq(tabPreco.getCodigoTabelaDesconto()));
        builder.orderAsc(DescontoItemDao.Properties.QantidadeMinimaProduto);
        list = builder.list();

        return list;
    }

    /**
     * Sets descontoMaximo to the quantity-discount cap plus the payment-condition percent, each
     * only when the table allows it and the order is not a bonus. Then it sets the minimum unit
     * price and saves the item without totals. For example, a cap of 5 and a condition of 3 give
     * 8, and an applied quantity discount of 7 is lowered to 5. Any exception is only logged.
     */
    public void calcularDescontoMaximo(PedidoItem pedidoItem, EnumSimNao liberaDescPagamento, EnumSimNao liberaDescQuantidadetipoRegraDesconto) {

        try {
            Pedido pedido = pedidoItem.getPedido() != null ? pedidoItem.getPedido() : null;
            boolean pedidoBonificado = pedido != null ? isPedidoBonificado(pedido) : false;
            double descontoCalc = 0;

            if (liberaDescQuantidadetipoRegraDesconto.getId() == EnumSimNao.SIM.getId() && !pedidoBonificado) {
                EnumSimNao desconsiderarDesconto = pedidoItem.getTabelaPrecoEntity().getTabelaPrecoValidade().getTabelaPreco().getDesconsiderarDesconto();

                // A table marked to ignore discounts gives a quantity cap of zero even when
                // quantity discount is allowed.
                descontoCalc = desconsiderarDesconto != null && desconsiderarDesconto.getId() == EnumSimNao.SIM.getId()
                        ? 0
                        : calcularDescontoMaximoQuantidade(pedidoItem);

                // The quantity discount already on the item is only ever lowered to the new cap,
                // never raised.
                if (pedidoItem.getDescontoQuantidade() > descontoCalc) {
                    pedidoItem.setDescontoQuantidade(descontoCalc);
                }
            }


            Double descontoDesconto = 0d;
            if (liberaDescPagamento.getId() == EnumSimNao.SIM.getId() && !pedidoBonificado) {
                descontoDesconto = pedidoItem.getPedido().getCondicaoPagamentoDesconto() != null
                        ? pedidoItem.getPedido().getCondicaoPagamentoDesconto().getPercentualDesconto()
                        : 0;
                descontoCalc += descontoDesconto;
            }


            pedidoItem.setDescontoMaximo(descontoCalc);
            // The minimum price uses the condition percent only when payment discount is allowed;
            // otherwise it gets 0 from this method.
            pedidoItem.setPrecoUnitarioMinimo(calcularPrecoUnitarioMinimo(pedidoItem, descontoDesconto));

            Log.d("PERFMS","criarAtualizarItem-calcularDescMax");
            criarAtualizarItem(pedidoItem,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the highest percent among tiers whose minimum quantity is at or below the item's
     * quantity. For tiers 10→2, 50→5 and 100→8, a quantity of 60 gives 5. A null quantity counts
     * as 0, so only tiers with a zero minimum apply. Bonus orders and tables without quantity
     * discount give 0.
     */
    public double calcularDescontoMaximoQuantidade(PedidoItem pedidoItem) {
        Pedido pedido = pedidoItem.getPedido() != null ? pedidoItem.getPedido() : null;
        boolean pedidoBonificado = pedido != null ? isPedidoBonificado(pedido) : false;
        double descontoMaximo = 0;

        if (pedidoItem.getTabelaPrecoEntity().getLiberaDescontoQuantidade().equals(EnumSimNao.SIM) && !pedidoBonificado) {
            List<DescontoItem> itens = consultarDesconto(pedidoItem.getProduto(), pedidoItem.getTabelaPrecoEntity().getTabelaPrecoValidade().getTabelaPreco(), pedidoBonificado);

            Double qt = pedidoItem.getQuantidade() == null ? 0 : pedidoItem.getQuantidade();

            for (DescontoItem item : itens) {
                if (qt >= item.getQantidadeMinimaProduto()) {
                    if (item.getPercentualDesconto() > descontoMaximo) {
                        descontoMaximo = item.getPercentualDesconto();
                    }
                }
            }
        }

        return descontoMaximo;

    }

    /**
     * Runs only for clients taxed on IPI; otherwise it returns 0 and leaves the item's IPI fields
     * unchanged. The value is unitPrice/100*percent*quantity, so 20.00 at 10 percent for 3 units
     * gives 6.00. A client-specific percent replaces the product's own percent.
     */
    private Double calcularIpi(PedidoItem item, Double percAlternativo) {

        Double valorIpi = 0d;
        if (item.getPedido().getCliente().getTributaIPI()) {
            Double percIpi = percAlternativo != null ? percAlternativo : item.getProduto().getPercentualIPI();
            Double precoUni = item.getPrecoUnitario() != null ? item.getPrecoUnitario() : 0;
            Double qt = item.getQuantidade() != null ? item.getQuantidade() : 0;

            if (percIpi != null && precoUni > 0 && percIpi > 0) {
                valorIpi = Double.valueOf((precoUni / 100) * percIpi) * qt;
            }
            item.setValorIPI(valorIpi);
            item.setPercentualIPI(percIpi);
        }
        return valorIpi;
    }

    /**
     * Fills an empty state registration on the client object with "ISENTO" (not saved here). It
     * then decides in this order: indicator NAO means exempt, ST_NULO agreement means exempt, an
     * MEI client is not exempt, and a registration equal to "ISENTO" means exempt. Anything else
     * is not exempt.
     */
    public boolean isIsento(Cliente cliente) {
        if (StringUtils.isNullOrEmpty(cliente.getInscricaoEstadual())) {
            cliente.setInscricaoEstadual("ISENTO");
        }

        if (!StringUtils.isNullOrEmpty(cliente.getInscricaoEstadual())) {
            if (cliente.getIndicadorCliente() == EnumSimNao.NAO) {
                return true;
            } else if (cliente.getConvenioCliente() == EnumConvenioCliente.ST_NULO) {
                return true;
            }
            else if (isClienteMei(cliente)) {
                return false;
            }
            else if(cliente.getInscricaoEstadual().equalsIgnoreCase("ISENTO")){
                return true;
            }
        }

        return false;
    }

    /**
     * Order matters here. It looks up the client product for the ST code and an IPI override,
     * finds the ST row for the client's state, computes IPI, and then computes the own-state ICMS
     * rate and value. After that it applies the free-zone deduction, computes ICMS-ST and finally
     * the net value. The gross value must already be set by calcularValorBrutoItem.
     */
    private void calcularImpostos(PedidoItem pedidoItem) throws Exception {
        ClienteProduto clienteProduto = consultarClienteProduto(pedidoItem);

        String codigoST = null;
        Double percIpi = clienteProduto != null ? clienteProduto.getPercentualIpi() : null;
        if (clienteProduto != null) {
            codigoST = clienteProduto.getCodigoST();
        }

        IcmsStValidadeUf icmsUf = consultarSubstituicaoTributaria(pedidoItem, codigoST);

        pedidoItem.setValorIPI(calcularIpi(pedidoItem, percIpi));

        Cliente cliente = null;
        if (pedidoItem.getPedido().getCliente() != null) {
            cliente = pedidoItem.getPedido().getCliente();
        } else {
            // When the order has no linked client object, the client is looked up by the order's
            // CPF/CNPJ; this instance is used for the agreement checks below.
            cliente = DaoFactory.getInstance().getClienteDao().queryBuilder()
                    .where(ClienteDao.Properties.CnpjCpf.eq(pedidoItem.getPedido().getCpfCnpj()))
                    .unique();
        }

        // Returns the own ICMS percent and also stores the item's ICMS percent and ICMS value as a
        // side effect.
        double origemSt = consultarOrigemST(pedidoItem, codigoST);
        double valorBrutoItem = (pedidoItem.getValorBruto() != null) ? pedidoItem.getValorBruto() : 0;

        // For free-zone clients the gross base is reduced by 7.6 percent plus 1.65 percent of
        // gross, plus the own ICMS percent unless the product is imported. For example, a gross of
        // 1000 with 12 percent ICMS on a domestic product gives 76 + 16.5 + 120 = 212.5, leaving a
        // base of 787.5.
        if (pedidoItem.getPedido().getCliente().getZonaFranca().getId() == EnumZonaFranca.ZN_MANAUS.getId()
                || pedidoItem.getPedido().getCliente().getZonaFranca().getId() == EnumZonaFranca.AREA_DE_LIVRE_COMERCIO.getId()) {

            double descontoCofins = 0.076 * valorBrutoItem;
            double descontoPis = 0.0165 * valorBrutoItem;
            double descontoIcms = !isProdutoImportado(pedidoItem) ? origemSt / 100 * valorBrutoItem : 0d;
            pedidoItem.setDescontoZFM(descontoIcms + descontoPis + descontoCofins);

            valorBrutoItem = valorBrutoItem - pedidoItem.getDescontoZFM();
        }


        // ICMS-ST is computed only when an ST row exists for the client's state and the client is
        // not exempt; otherwise the item keeps its earlier ST value.
        if (icmsUf != null && !isIsento(pedidoItem.getPedido().getCliente())) {
            double valorIpiItem = (pedidoItem.getValorIPI() != null) ? pedidoItem.getValorIPI() : 0;
            double percentualIcms = icmsUf.getPercentualIcms();

            if (pedidoItem.getPedido().getCliente().getZonaFranca().getId() == EnumZonaFranca.ZN_MANAUS.getId()
                    || pedidoItem.getPedido().getCliente().getZonaFranca().getId() == EnumZonaFranca.AREA_DE_LIVRE_COMERCIO.getId()) {
                // Free-zone clients get a further 7 percent cut on the ST base; for example, 787.5
                // becomes 732.375.
                double perc7 = (valorBrutoItem / 100) * 7;
                valorBrutoItem = valorBrutoItem - perc7;
            }

            // The ST base is gross plus IPI, and the margin percent is added to it. For example, a
            // base of 1000 with a 40 percent margin gives 1400; 18 percent of that is 252, and
            // subtracting own ICMS of 12 percent on 1000 (120) leaves 132.
            double baseCalcIcmsSt = valorBrutoItem + valorIpiItem;
            double percMargemLucro;

            if (cliente.getConvenioCliente() != null) {

                // Clients in RJ pay the ST rate plus two percentage points; the margin is the same
                // for every state.
                if (pedidoItem.getPedido().getCliente().getUnidadeFederativaCliente().equals("RJ")) { // acrescimo do Rio de Janeiro
                    percMargemLucro = icmsUf.getPercentualMargemLucro();
                    percentualIcms = percentualIcms + 2.0;
                } else {
                    percMargemLucro = icmsUf.getPercentualMargemLucro();
                }

                double precoIcms = (baseCalcIcmsSt / 100) * percMargemLucro;
                // For Simples Nacional clients in SC or GO only 30 percent of the margin is added,
                // so the 1000 base becomes 1000 + 120 = 1120 instead of 1400.
                double precoIcmsSt = baseCalcIcmsSt + (reduceMvaValue(cliente) ? precoIcms * 0.3 : precoIcms);

                double valorIcmsSt = (precoIcmsSt / 100) * percentualIcms;
                valorIcmsSt = valorIcmsSt - (valorBrutoItem / 100 * origemSt);
                // When own ICMS is greater than the ST amount, the result is clamped to zero
                // instead of going negative.
                valorIcmsSt = valorIcmsSt > 0 ? valorIcmsSt : 0;

                // ST_NULO clients, and NORMAL clients in MT, always end with zero ST even when a
                // rule matched.
                if (cliente.getConvenioCliente().equals(EnumConvenioCliente.ST_NULO) || (cliente.getConvenioCliente().equals(EnumConvenioCliente.NORMAL) && pedidoItem.getPedido().getCliente().getUnidadeFederativaCliente().equals("MT"))) {
                    valorIcmsSt = 0;
                }

                pedidoItem.setValorIcmsSubstituido(valorIcmsSt);

            } else {
                // A client with no agreement type stops the calculation with a message for the
                // user, so the item keeps the values computed so far.
                throw new Exception("Convênio do Cliente não encontrado. Por favor entre em contato com a Norvale.", new Throwable());
            }
        }

        // The net value is recomputed even when no ST was calculated, so IPI changes still reach
        // valorLiquido.
        calcularValorLiquidoItem(pedidoItem);

    }

    /**
     * Origin codes "1", "2", "6" and "7" count as imported; only these skip the ICMS part of the
     * free-zone deduction.
     */
    private boolean isProdutoImportado(PedidoItem pedidoItem) {
        if (pedidoItem.getProduto().getOrigem().equals("1") || pedidoItem.getProduto().getOrigem().equals("2")
                || pedidoItem.getProduto().getOrigem().equals("6") || pedidoItem.getProduto().getOrigem().equals("7")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the reduced margin only for the SIMPLES_NACIONAL agreement in SC or GO, with the
     * state compared case-insensitively.
     */
    private boolean reduceMvaValue(Cliente cliente) {
        return cliente.getConvenioCliente().equals(EnumConvenioCliente.SIMPLES_NACIONAL) &&
                (cliente.getUnidadeFederativaCliente().equalsIgnoreCase("SC") || cliente.getUnidadeFederativaCliente().equalsIgnoreCase("GO"));
    }

    /**
     * The rate comes from IcmsOrigem first. Only when that returns null is it taken from the ST
     * row fixed to SC. ICMS is the item's recomputed gross times that percent; for example, 1000
     * at 12 percent gives 120.
     */
    private double consultarOrigemST(PedidoItem pedidoItem, String codigoStIn) {
        Double percIcms = consultarIcmsOrigem(pedidoItem, pedidoItem.getProduto().getCodStr(), pedidoItem.getPedido().getCliente().getRegimeTributario());
        IcmsStValidadeUf icmsUf = null;
        if (percIcms == null) {
            icmsUf = consultarSubstituicaoTributaria(pedidoItem, codigoStIn, true);
        }
        pedidoItem.setPercentualIcms(percIcms == null ? icmsUf.getPercentualIcms() : percIcms);
        double valorIcms = calcularValorBrutoItem(pedidoItem);
        valorIcms = valorIcms * ((pedidoItem.getPercentualIcms() != null) ? pedidoItem.getPercentualIcms() : 0) / 100;
        pedidoItem.setValorIcms(valorIcms);
        return pedidoItem.getPercentualIcms();
    }

    /**
     * Used only for clients with an ERP id; other clients get null, so no client-specific ST code
     * or IPI percent applies. The derivation matched is the largest package on the item, or the
     * table's smallest derivation when the item has none.
     */
    private ClienteProduto consultarClienteProduto(PedidoItem pedidoItem) throws Exception {
        ClienteProduto clienteProduto = null;
        if (pedidoItem.getPedido().getCliente().getErpid() != null) {
            String maiorDerivacao;
            maiorDerivacao = pedidoItem.getDerivacaoList().isEmpty() ?
                    (pedidoItem.getProduto() == null ? consultarMenorDerivacao(pedidoItem.getPedido().getClienteFilial(), pedidoItem.getCodigoProduto(), pedidoItem.getPedido().getTransacao()).getErpid() : consultarMenorDerivacao(pedidoItem.getPedido().getClienteFilial(), pedidoItem.getProduto(), pedidoItem.getPedido().getTransacao()).getErpid()) :
                    getMaiorDerivacao(pedidoItem).getErpid();

            QueryBuilder<ClienteProduto> builder = daoFactory.getDaoClienteProduto().queryBuilder();
            // The product code comes from the linked product when it is loaded, otherwise from the
            // code stored on the item.
            builder.where(pedidoItem.getProduto() == null ? ClienteProdutoDao.Properties.ProdutoErpid.eq(pedidoItem.getCodigoProduto()) : ClienteProdutoDao.Properties.ProdutoErpid.eq(pedidoItem.getProduto().getErpid()));
            builder.where(ClienteProdutoDao.Properties.DerivacaoProduto.eq(maiorDerivacao));
            builder.where(ClienteProdutoDao.Properties.CodigoCliente.eq(pedidoItem.getPedido().getCliente().getErpid()));

            clienteProduto = builder.unique();
        }

        return clienteProduto;
    }

    public DerivacaoItem getMaiorDerivacao(PedidoItem pedidoItem) {
        return getMaiorDerivacao(pedidoItem.getDerivacaoList());
    }

    /**
     * Returns the derivation with the largest package quantity, keeping the first one on ties; for
     * [6, 12, 12] it returns the first 12. An empty list, or one where every quantity is zero or
     * less, gives null.
     */
    public DerivacaoItem getMaiorDerivacao(List<DerivacaoItem> derivacaoList) {
        DerivacaoItem d = null;
        for (DerivacaoItem item : derivacaoList) {
            int qt = (d == null) ? 0 : d.getQtdEmb();
            if (item.getQtdEmb() > qt) {
                d = item;
            }
        }

        return d;
    }


    /**
     * Looks up the ST row for the client's own state rather than the fixed SC state.
     */
    private IcmsStValidadeUf consultarSubstituicaoTributaria(PedidoItem pedidoItem, String codigoStIn) {
        return consultarSubstituicaoTributaria(pedidoItem, codigoStIn, false);
    }

    private Produto consultaProdutoByCod(String codigo) {
        ProdutoManagerService prodM = new ProdutoManagerService();
        return prodM.getProduto(codigo);
    }

    /**
     * Loads the product by code when it is missing, then uses the given ST code or the product's
     * own code. With no code it returns null. Otherwise it takes the state's row with the highest
     * Id whose validity is active ("A") and whose ST type equals the code. When fixoSc is true it
     * uses SC in place of the client's state.
     */
    private IcmsStValidadeUf consultarSubstituicaoTributaria(PedidoItem pedidoItem, String codigoStIn, boolean fixoSc) {

        if (pedidoItem.getProduto() == null) {
            Produto prod = consultaProdutoByCod(pedidoItem.getCodigoProduto());
            pedidoItem.setProduto(prod);
        }

        IcmsStValidadeUf icmsUf = null;
        String codigoST = StringUtils.isNullOrEmpty(codigoStIn) ? pedidoItem.getProduto().getCodigoSubstituicaoTributaria() : codigoStIn;

        if (!StringUtils.isNullOrEmpty(codigoST)) {
            IcmsStValidadeUfDao dao = daoFactory.getDaoIcmsSTValidadeUf();

            QueryBuilder builder = dao.queryBuilder();
            // The fixed SC variant is the fallback that consultarOrigemST uses when no own-state
            // ICMS rate is found.
            String cod = fixoSc ? "SC" : pedidoItem.getPedido().getCliente().getUnidadeFederativaCliente();
            builder.where(IcmsStValidadeUfDao.Properties.UnidadeFederacao.eq(cod));
            builder.orderDesc(IcmsStValidadeUfDao.Properties.Id).limit(1);
            Join joinIcmsStValidade = builder.join(IcmsStValidadeUfDao.Properties.IcmsStIdValidade, IcmsStValidade.class, IcmsStValidadeDao.Properties.Id);
            joinIcmsStValidade.where(IcmsStValidadeDao.Properties.Situacao.eq("A"));

            Join joinIcmsSt = builder.join(joinIcmsStValidade, IcmsStValidadeDao.Properties.IcmsStId, IcmsST.class, IcmsSTDao.Properties.Id);
            joinIcmsSt.where(IcmsSTDao.Properties.Tipo.eq(codigoST));

            icmsUf = (IcmsStValidadeUf) builder.build().unique();
        }

        return icmsUf;
    }

    /**
     * Starts from a default rate of 17 and keeps it when the product has no code or no IcmsOrigem
     * row matches the code and the client's state. For SC clients the tax regime must match too.
     */
    private Double consultarIcmsOrigem(PedidoItem pedidoItem, String codProduto, EnumRegimeTributario regimeTributario) {
        Double aliquota = 17d;

        if (!StringUtils.isNullOrEmpty(codProduto)) {
            QueryBuilder<IcmsOrigem> builder = daoFactory.getDaoIcmsOrigem().queryBuilder();
            builder.where(IcmsOrigemDao.Properties.CodStr.eq(codProduto));
            builder.where(IcmsOrigemDao.Properties.SigUfs.eq(pedidoItem.getPedido().getCliente().getUnidadeFederativaCliente()));
            if (pedidoItem.getPedido().getCliente().getUnidadeFederativaCliente().equals("SC")) {
                builder.where(IcmsOrigemDao.Properties.CodRtr.eq(regimeTributario.getValue()));
            }

            builder.limit(1);

            IcmsOrigem icmsOrigem = builder.unique();
            double perTic = pedidoItem.getProduto().getCodTic();

            if (icmsOrigem != null) {
                // A matching row that is flagged to use the product's codTic, with a codTic above
                // 0, returns codTic as the rate. For example, with a row rate of 12, the flag SIM
                // and codTic 4, the result is 4. Otherwise the row's own rate is used.
                aliquota = icmsOrigem.getConsideraPerTic() != null &&
                        icmsOrigem.getConsideraPerTic().getId() == EnumSimNao.SIM.getId() &&
                        perTic > 0 ? Double.valueOf(perTic) : icmsOrigem.getAliquota();
            }
        }

        return aliquota;
    }

    /**
     * Applies the quantity, payment-condition and doubled commission discounts to the gross price
     * one after another, each on the price left by the last. For example, 100 with 5, 3 and a
     * commission of 1 (so 2) gives 95, then 92.15, then 90.307. It then saves the item with the
     * given totals flag. Failures are only logged, and the current unit price is returned.
     */
    private double calcularPrecoUnitario(PedidoItem pedidoItem, boolean recalcularTotais) {

        try {
            Double precoBruto = (pedidoItem.getPrecoBruto() != null) ? pedidoItem.getPrecoBruto() : 0;
            Double percCondPag = (pedidoItem.getDescontoCondicaoPagamento() != null) ? pedidoItem.getDescontoCondicaoPagamento() : 0;
            Double percDescQt = (pedidoItem.getDescontoQuantidade() != null) ? pedidoItem.getDescontoQuantidade() : 0;
            // The stored commission discount is doubled before it is applied; callers that derive
            // it from a price halve it first.
            Double percComissao = (pedidoItem.getDescontoComissao() != null) ? pedidoItem.getDescontoComissao() * 2 : 0;
            Double percOferta = (pedidoItem.getPercentualOferta() != null) ? pedidoItem.getPercentualOferta() : 0;


            if (precoBruto > 0) {

                if (percDescQt > 0) {
                    precoBruto -= (precoBruto / 100) * percDescQt;
                }

                if (percCondPag > 0) {
                    precoBruto -= (precoBruto / 100) * percCondPag;
                }

                if (percComissao > 0) {
                    precoBruto -= (precoBruto / 100) * percComissao;
                }

                double preco = precoBruto;
                // The offer percent is recomputed as the total cut from the gross price, so in the
                // example above it becomes 100 - 90.307 = 9.693.
                percOferta = (preco * 100) / ((pedidoItem.getPrecoBruto() != null) ? pedidoItem.getPrecoBruto() : 0);
                percOferta = 100 - percOferta;

                precoBruto = preco;

            } else {
                // With no gross price the unit price becomes 0, and the item's stored offer
                // percent is kept.
                precoBruto = 0d;
            }

            pedidoItem.setPercentualOferta(percOferta);
            pedidoItem.setPrecoUnitario(precoBruto);

            Log.d("PERFMS","criarAtualizarItem-calculaPreUni");
            criarAtualizarItem(pedidoItem, recalcularTotais);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pedidoItem.getPrecoUnitario();
    }

    /**
     * The net value adds ST and IPI to the gross value; own ICMS is not added.
     */
    private double calcularValorLiquidoItem(PedidoItem pedidoItem) {

        double valorBruto = (pedidoItem.getValorBruto() != null) ? pedidoItem.getValorBruto() : 0;
        double valorIpi = (pedidoItem.getValorIPI() != null) ? pedidoItem.getValorIPI() : 0;
        double valorIcmsSt = (pedidoItem.getValorIcmsSubstituido() != null) ? pedidoItem.getValorIcmsSubstituido() : 0;

        double valorLiquido = valorBruto + valorIcmsSt + valorIpi;

        pedidoItem.setValorLiquido(valorLiquido);

        return valorLiquido;
    }

    /**
     * The gross value is quantity times unit price, using the gross price when no unit price is
     * set; for example, 3 units at 90.307 give 270.921.
     */
    private double calcularValorBrutoItem(PedidoItem pedidoItem) {
        double quantidade = (pedidoItem.getQuantidade() != null) ? pedidoItem.getQuantidade() : 0;
        double preco = (pedidoItem.getPrecoUnitario() != null) ? pedidoItem.getPrecoUnitario() : pedidoItem.getPrecoBruto();

        double valorBruto = quantidade * preco;
        pedidoItem.setValorBruto(valorBruto);

        return valorBruto;
    }

    /**
     * Builds a new order for a client branch with editing status, default flags and zero totals,
     * saves it, and makes it the active order.
     */
    public Pedido novoPedido(final ClienteFilial clienteFilial) throws Exception {
        Pedido pedido = new Pedido();

        pedido.setCliente(clienteFilial.getCliente());
        pedido.setClienteReferenceCode(clienteFilial.getCliente().getReferenceCode());
        pedido.setClienteFilial(clienteFilial);
        pedido.setClienteFilialReferenceCode(clienteFilial.getReferenceCode());

        // A client known to the ERP is referenced by ERP code; any other client is referenced by
        // CPF/CNPJ, which calcularImpostos can use to find it again.
        if (clienteFilial.getCliente().getErpid() != null) {
            pedido.setCodigoCliente(clienteFilial.getCliente().getErpid());
        } else {
            pedido.setCpfCnpj(clienteFilial.getCliente().getCnpjCpf());
        }

        pedido.setCodigoFilial(clienteFilial.getErpid());
        pedido.setCodigoEmpresa(clienteFilial.getCodigoEmpresa());
        pedido.setDataPrevisao(new Date());
        pedido.setDataCadastro(new Date());
        pedido.setDataEmissao(new Date());
        pedido.setCodigoRepresentante(CensiApplication.getRepresentante().getErpid());
        pedido.setCodigoVendedor(CensiApplication.getRepresentante().getErpid());
        pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.EDITANDO);
        pedido.setOperacaoExecucao(EnumOperacaoExecucaoPedido.INSERIR);
        pedido.setSituacaoErp(EnumSituacaoErp.ABERTO_TOTAL);
        pedido.setTipoPagamento(4);
        pedido.setTipoFrete(EnumTipoFrete.EMITENTE);
        pedido.setFaturamentoParcial(EnumSimNao.SIM);
        pedido.setFecharPedido(EnumSimNao.SIM);
        pedido.setFaturar(0);
        pedido.setProcedenciaPedido(EnumProcedenciaPedido.INTERNET);
        pedido.setTipoPedido(EnumTipoPedido.NORMAL);
        pedido.setPedidoBloqueado(EnumSimNao.NAO);
        pedido.setGradeCompleta(EnumSimNao.NAO);
        pedido.setPagamentoAntecipado(EnumSimNao.NAO);
        pedido.setParcelaAntecipada(EnumSimNao.NAO);

        QueryBuilder<Parametro> builder = DaoFactory.getInstance().getDaoParametro().queryBuilder();
        builder.where(ParametroDao.Properties.Tipo.eq("REPRESENTANTE"));
        builder.where(ParametroDao.Properties.Nome.eq("PERCOM"));
        // Commission is the representative's PERCOM parameter plus the branch's percent. A missing
        // parameter row makes unique() return null, and the call fails.
        pedido.setPercentualComissao(Double.valueOf(builder.unique().getValor()) + clienteFilial.getPecentualComissao());

        pedido.setTransacao(EnumTransacao.PEDIDO_VENDA);
        // Zona franca ids 1 to 4 switch the order to the free-zone sale transaction, and the id
        // itself is stored as descontoZonaFranca.
        if (getZonaFranca(clienteFilial.getCliente()) == 1
                || getZonaFranca(clienteFilial.getCliente()) == 3
                || getZonaFranca(clienteFilial.getCliente()) == 2
                || getZonaFranca(clienteFilial.getCliente()) == 4) {
            pedido.setDescontoZonaFranca((double) getZonaFranca(clienteFilial.getCliente()));
            pedido.setTransacao(EnumTransacao.PEDIDO_VENDA_ZONA_FRANCA);
        }

        if (!StringUtils.isNullOrEmpty(clienteFilial.getCodigoTabelaPreco())) {
            pedido.setCodigoTabelaPreco(clienteFilial.getCodigoTabelaPreco());
        }

        pedido.setValorLiquido(0d);
        pedido.setValorBruto(0d);
        pedido.setIcmsSubstituidoTotal(0d);
        pedido.setIpiTotal(0d);
        pedido.setIcmsTotal(0d);

        this.salvarPedido(pedido);
        // Activation comes after the first save because the active-order parameter stores the
        // reference code that salvarPedido has just generated.
        this.setPedidoAtivo(pedido);

        return pedido;
    }

    /**
     * Switches the order's payment condition and saves it. A null condition clears the code and
     * reference to empty strings. Item prices are reworked only when the discount percent really
     * changes, for example from 3 to 5.
     */
    public void alterarCondicaoPagamento(Pedido pedido, CondicaoPagamentoDesconto condPgtoDesc) throws Exception {

        Log.d("PERFMS","alteraCondPgto1");
        double perOld = (pedido.getCondicaoPagamentoDesconto() != null && pedido.getCondicaoPagamentoDesconto().getPercentualDesconto() != null) ? pedido.getCondicaoPagamentoDesconto().getPercentualDesconto() : 0;
        pedido.setCodigoCondicaoPagamento(condPgtoDesc == null ? "" : condPgtoDesc.getCondicaoPagamento().getErpid());
        pedido.setCondicaoPagamentoDesconto(condPgtoDesc);
        pedido.setCondicaoPagamentoDescontoReferenceCode(condPgtoDesc != null ? condPgtoDesc.getReferenceCode() : "");
        double perNew = (condPgtoDesc != null && condPgtoDesc.getPercentualDesconto() != null) ? condPgtoDesc.getPercentualDesconto() : 0;
        pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.EDITANDO);

        this.salvarPedido(pedido);

        if (perNew != perOld) {
            List<PedidoItem> pedidoItemList = pedido.getPedidoItemList();
            // Only items with an offer percent above zero are touched: their commission discount
            // is cleared, the offer is capped at the real price cut, and they are repriced without
            // totals; the totals are computed once after the loop.
            for (PedidoItem item : pedidoItemList) {
                double percDesc = (item.getPercentualOferta() != null) ? item.getPercentualOferta() : 0;
                if (percDesc > 0) {
                    limparDescontoPercentualComissao(item);
                    // The real price cut from current unit and gross price; for example, a unit
                    // price of 90 on a gross of 100 gives 10.
                    double percOferta = ((100 * item.getPrecoUnitario()) / item.getPrecoBruto());
                    percOferta = 100 - percOferta;
                    if (percDesc > percOferta) {
                        item.setPercentualOferta(percOferta);
                    }
                    recalcularValorItem(item, false);
                }
            }
            calcularTotaisPedido(pedido);
        }
        Log.d("PERFMS","alteraCondPgto2");

    }

    /**
     * A null order or a null status counts as EDITANDO, so both are treated as editable.
     */
    public boolean isPedidoEditavel(Pedido pedido) {
        EnumSituacaoSincronismo sincronismo = pedido != null && pedido.getSituacaoSincronismo() != null ? pedido.getSituacaoSincronismo() : EnumSituacaoSincronismo.EDITANDO;

        return sincronismo.getId() == EnumSituacaoSincronismo.EDITANDO.getId();

    }

    /**
     * Deletes stored derivations first, then the item. It resets the lazy item list so the totals
     * no longer count the deleted item, then re-sums and reloads the order.
     */
    public void excluirItem(PedidoItem item) throws Exception {
        Pedido pedido = item.getPedido();
        limparDerivacaoItem(item);
        daoFactory.getPedidoItemDao().delete(item);
        pedido.resetPedidoItemList();

        Log.d("PERFMS","calculaTotais-excluirItem");
        calcularTotaisPedido(pedido);

        getDao().refresh(pedido);
    }

    /**
     * Turns a typed unit price back into discount percents. When the typed price is at or above
     * gross, every discount is cleared and the price is clamped to gross. Otherwise the cut is
     * taken from the payment condition, then from quantity, then from commission, each capped so
     * the running minimum never falls below the typed price. Finally the price is rebuilt from
     * those percents and saved without totals.
     */
    public void calcularPercentualOfertaPorPreco(PedidoItem item) throws Exception {
        Double precoMinimo;
        Double precoBrutoItem = item.getPrecoBruto() == null ? 0 : item.getPrecoBruto();
        Double precoAtual = item.getPrecoUnitario() == null ? 0 : item.getPrecoUnitario();

        if (precoAtual >= precoBrutoItem) {
            item.setDescontoComissao(0d);
            item.setDescontoQuantidade(0d);
            item.setDescontoCondicaoPagamento(0d);
            item.setPrecoUnitario(precoBrutoItem);
        } else {
            double descQtd = (temDescontoQuantidade(item)) ? calcularDescontoMaximoQuantidade(item) : 0;
            double descCond = (temDescontoCondicaoPagamento(item) && item.getPedido().getCondicaoPagamentoDesconto() != null) ? item.getPedido().getCondicaoPagamentoDesconto().getPercentualDesconto() : 0;
            double descComissao = 0;
            if (temDescontoComissaoIndependente(item)) {
                try {
                    // The commission cut is the representative's discount plus the branch percent,
                    // doubled to match calcularPrecoUnitario; a failure leaves it at 0.
                    descComissao = (CensiApplication.getRepresentante().getDescontoComicao() + item.getPedido().getClienteFilial().getPecentualComissao()) * 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (descCond > 0 && precoBrutoItem > precoAtual) {
                precoMinimo = precoBrutoItem - ((precoBrutoItem * descCond) / 100);
                // When the full condition discount would go below the typed price, only the needed
                // part is used, truncated to a whole percent. For example, on a gross of 100 with
                // a typed price of 98.5, a 3 percent condition gives 97, which is below, so 1.5
                // truncates to 1 and the running minimum becomes 99.
                if (precoMinimo < precoAtual) {
                    descCond = arredondaValor(((precoBrutoItem - precoAtual) / precoBrutoItem) * 100);
                }
                item.setDescontoCondicaoPagamento(descCond);
                precoMinimo = precoBrutoItem;
                precoMinimo -= (descCond * precoMinimo) / 100;
            } else {
                precoMinimo = precoBrutoItem;
            }

            // On a gross of 100 with a typed price of 95, a 3 percent condition and a 5 percent
            // quantity cap: the condition leaves 97, and 5 percent would give 92.15. Quantity is
            // therefore cut to (97 - 95)/97*100 ≈ 2.06, bringing the running minimum to 95.
            if (descQtd > 0 && precoMinimo > precoAtual) {
                if (precoMinimo - ((precoMinimo * descQtd) / 100) < precoAtual) {
                    descQtd = ((precoMinimo - precoAtual) / precoMinimo) * 100;
                }
                item.setDescontoQuantidade(descQtd);
                precoMinimo -= (descQtd * precoMinimo) / 100;
            }

            // Commission is cut only when the other discounts are fully used and the running
            // minimum is still above the typed price.
            if (descComissao > 0 && temDescontoComissao(item)) {

                if (precoMinimo > precoAtual) {
                    if (precoMinimo - ((precoMinimo * descComissao) / 100) < precoAtual) {
                        descComissao = ((precoMinimo - precoAtual) / precoMinimo) * 100;
                    }
                    // The needed cut is halved and truncated before it is stored, because
                    // calcularPrecoUnitario doubles the commission discount again.
                    alterarComissao(item, arredondaValor(descComissao / 2));
                }
            }

            calcularPrecoUnitario(item, false);

        }
    }

    /**
     * Deletes the stored derivations linked by the item's reference code; the item's in-memory
     * derivation list is not changed.
     */
    public void limparDerivacaoItem(PedidoItem item) {
        DerivacaoItemDao derivacaoDao = daoFactory.getDerivacaoItemDao();
        QueryBuilder<DerivacaoItem> derivacaoQuery = derivacaoDao.queryBuilder();
        derivacaoQuery.where(DerivacaoItemDao.Properties.ItemReferenceCode.eq(item.getReferenceCode()));
        derivacaoDao.deleteInTx(derivacaoQuery.list());
    }

    public List<DerivacaoItem> buscaDerivacaoItem(PedidoItem item) {
        DerivacaoItemDao derivacaoDao = daoFactory.getDerivacaoItemDao();
        QueryBuilder<DerivacaoItem> derivacaoQuery = derivacaoDao.queryBuilder();
        derivacaoQuery.where(DerivacaoItemDao.Properties.ItemReferenceCode.eq(item.getReferenceCode()));
        return derivacaoQuery.list();
    }

    /**
     * New derivations get their own reference code and the item's code as parent link, so the item
     * must already have a code; criarAtualizarItem assigns it first.
     */
    private void insertOrUpdateDerivacaoItem(PedidoItem item) throws Exception {
        for (DerivacaoItem derivacaoItem : item.getDerivacaoList()) {
            if (!StringUtils.isNullOrEmpty(derivacaoItem.getReferenceCode())) {
                daoFactory.getDerivacaoItemDao().update(derivacaoItem);
            } else {
                derivacaoItem.setReferenceCode(CensiApplication.gerarReferenceCode());
                derivacaoItem.setItemReferenceCode(item.getReferenceCode());
                daoFactory.getDerivacaoItemDao().insert(derivacaoItem);
            }
        }
    }

    /**
     * Lowest unit price the discounts allow: gross less the quantity cap, then less the condition
     * percent, then less twice the standard commission when the item may take a commission
     * discount. For example, 100 with 5, 3 and 1 gives 95, then 92.15, then 90.307. Any failure
     * returns 0.
     */
    public double calcularPrecoUnitarioMinimo(PedidoItem pedidoItem, double descontoCondPgto) {
        try {

            Double precoBaseMin = 0d;
            double percComPadrao = 0;

            Double precoBruto = (pedidoItem.getPrecoBruto() != null) ? pedidoItem.getPrecoBruto() : 0;
            Double percDescQt = calcularDescontoMaximoQuantidade(pedidoItem);
            percComPadrao = CensiApplication.getRepresentante().getDescontoComicao() + pedidoItem.getPedido().getClienteFilial().getPecentualComissao();

            if (precoBruto > 0 && percDescQt > 0) {
                precoBaseMin = precoBruto - ((precoBruto / 100) * percDescQt);
            } else {
                precoBaseMin = precoBruto;
            }

            if (precoBruto > 0 && descontoCondPgto > 0) {
                precoBaseMin = precoBaseMin - ((precoBaseMin / 100) * descontoCondPgto);
            }

            if (precoBruto > 0 && percComPadrao > 0 && temDescontoComissaoIndependente(pedidoItem)) {
                precoBaseMin = precoBaseMin - ((precoBaseMin / 100) * (percComPadrao * 2));
            }

            return precoBaseMin;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Clears the commission discount, takes the typed price, splits it into discount percents, and
     * then recomputes gross, taxes and net. The item is finally saved with order totals.
     */
    public void alterarPrecoUnitario(PedidoItem item, Double precoUnitario) throws Exception {
        limparDescontoPercentualComissao(item);
        item.setPrecoUnitario(precoUnitario);
        calcularPercentualOfertaPorPreco(item);

        calcularValorBrutoItem(item);
        calcularImpostos(item);
        calcularValorLiquidoItem(item);

        Log.d("PERFMS","criarAtualizarItem-alteraPreUni");
        criarAtualizarItem(item, true);

    }

    /**
     * Restores the item's commission to the order's percent. When a commission discount was set,
     * the offer percent is then taken from the current price against gross.
     */
    private void limparDescontoPercentualComissao(PedidoItem item) {
        double descontoComissao = item.getDescontoComissao();
        item.setDescontoComissao(0d);
        item.setPercentualComissao(item.getPedido().getPercentualComissao());

        if (descontoComissao > 0) {
            double percDesc = ((100 * item.getPrecoUnitario()) / item.getPrecoBruto());
            item.setPercentualOferta(100 - percDesc);
        }
    }

    /**
     * Stored derivations are always deleted first. With comDerivacao SIM, the whole quantity goes
     * onto the first derivation and every derivation loses its reference code, so
     * criarAtualizarItem inserts them again. Without derivations it returns 0 and nothing else
     * changes. Otherwise the quantity is split into packages.
     */
    public double alterarQuantidade(PedidoItem item, double quantidadeIn, String comDerivacao) throws Exception {

        limparDerivacaoItem(item);

        String erpid;
        double quantidade;


        if (comDerivacao.equals(EnumSimNao.SIM.getValue())) {

            Double quantidadeBig = Double.valueOf(quantidadeIn);
            if (item.getDerivacaoList() != null && item.getDerivacaoList().size() > 0) {
                erpid = item.getDerivacaoList().get(0).getErpid();
                item.getDerivacaoList().get(0).setQuantidade(quantidadeBig.intValue());
                for (DerivacaoItem derivacaoItem : item.getDerivacaoList()) {
                    derivacaoItem.setReferenceCode(null);
                }
                quantidade = 0;
            } else {
                return 0;
            }
        } else {
            // A nonzero result means the quantity did not fit the packages; it is returned as the
            // number of units short and the item is not updated.
            quantidade = calcularDerivacao(item, quantidadeIn);
            erpid = consultarMenorDerivacao(item.getPedido().getClienteFilial(), item.getProduto(), item.getPedido().getTransacao()).getErpid();
        }

        // Only a quantity that fits and is nonzero reprices the item: it sets the quantity,
        // recomputes the discount caps, reloads the price entity for the smallest derivation and
        // recomputes every value. The item is then saved with order totals.
        if (quantidade == 0) {
            if (quantidadeIn != 0) {
                item.setQuantidade(quantidadeIn);
                calcularDescontoMaximo(item, item.getTabelaPrecoEntity().getLiberaDescontoPagamento(), item.getTabelaPrecoEntity().getLiberaDescontoQuantidade());
                limparDescontoPercentualComissao(item);

                String codTabPreco = item.getPedido().getCodigoTabelaPreco();

                // Miscellaneous-material orders always price from the PDV table, and items already
                // on the promotional table stay on it; all other items use the order's table.
                if (item.getPedido().getTransacao().getId() == EnumTransacao.PEDIDO_REMESSA_MATERIAIS_DIVERSOS.getId()) {
                    codTabPreco = TabelaPrecoManagerService.TABELA_PRECO_PDV;
                } else if (!StringUtils.isNullOrEmpty(item.getTabelaPreco()) && item.getTabelaPreco().equals(TabelaPrecoManagerService.TABELA_PRECO_PROMOCIONAL)) {
                    codTabPreco = item.getTabelaPreco();
                }
                TabelaPrecoValidadeItem tabelaPrecoEntity = managerTabelaPreco.consultarTabelaPreco(item.getProduto().getErpid(), erpid, codTabPreco);

                item.setPrecoBruto(tabelaPrecoEntity.getPrecoBase());
                item.setTabelaPrecoEntity(tabelaPrecoEntity);
                item.setTabelaPreco(tabelaPrecoEntity.getCodigoTabelaPreco());

                calcularPrecoUnitario(item, false);
                calcularValorBrutoItem(item);
                calcularImpostos(item);
                calcularValorLiquidoItem(item);

                Log.d("PERFMS","criarAtualizarItem-alteraQtd");
                criarAtualizarItem(item, true);
            }
        }

        return quantidade;
    }

    /**
     * Lists the product's active derivations that have an active price item in the chosen table
     * whose validity covers today, largest package first. Miscellaneous-material transactions
     * always use the PDV table.
     */
    public List<Derivacao> consultarDerivacaoProdutoPreco(String codigoProduto, String codigoTabelaPreco, String transacao) {

        QueryBuilder<Derivacao> builder = daoFactory.getDerivacaoDao().queryBuilder();
        builder.where(DerivacaoDao.Properties.CodigoProdutoERP.eq(codigoProduto));
        builder.where(DerivacaoDao.Properties.Situacao.eq(EnumSituacao.ATIVO.getValue()));

        Join join = builder.join(DerivacaoDao.Properties.Erpid,
                TabelaPrecoValidadeItem.class,
                TabelaPrecoValidadeItemDao.Properties.CodigoDerivacao);

        join.where(TabelaPrecoValidadeItemDao.Properties.CodigoProduto.eq(codigoProduto));
        join.where(TabelaPrecoValidadeItemDao.Properties.Situacao.eq(EnumSituacao.ATIVO.getValue()));

        // The raw SQL below is not qualified by greenDAO, so the join's table alias is added by
        // hand to the start and end date columns.
        String dtInicial = join.getTablePrefix() + ".".concat(TabelaPrecoValidadeItemDao.Properties.DataInicial.columnName);
        String dtFim = join.getTablePrefix() + ".".concat(TabelaPrecoValidadeItemDao.Properties.DataFinal.columnName);

        // Converte as datas dd/MM/yyyy para yyyy-MM-dd antes de comparar com a data atual
        String dt1 = " date(" + "substr(" + dtInicial + ",7)||'-'||" + "substr(" + dtInicial + ",4,2)||'-'||" + "substr(" + dtInicial + ",1,2))" + " <= " + "date('now') ";
        // The end date must be today or later, so a table ending today is still listed; both
        // bounds are joined into one raw condition.
        String dt2 = " and " + "date(" + "substr(" + dtFim + ",7)||'-'||" + "substr(" + dtFim + ",4,2)||'-'||" + "substr(" + dtFim + ",1,2))" + " >= " + "date('now') ";
        join.where(new WhereCondition.StringCondition(dt1 + dt2));

        if (!transacao.equals(EnumTransacao.PEDIDO_REMESSA_MATERIAIS_DIVERSOS.getValue())) {
            join.where(TabelaPrecoValidadeItemDao.Properties.CodigoTabelaPreco.eq(codigoTabelaPreco));
        } else {
            join.where(TabelaPrecoValidadeItemDao.Properties.CodigoTabelaPreco.eq(TabelaPrecoManagerService.TABELA_PRECO_PDV));
        }

        // Largest package first is the order the greedy split in calcularDerivacao depends on.
        builder.orderDesc(DerivacaoDao.Properties.QtdEmb);

        return builder.list();
    }

    /**
     * Returns the description of the active derivation matching the product and ERP id. No match
     * or more than one match gives an empty string instead of an exception.
     */
    public String consultarDescricaoDerivacaoItem(String codigoProduto, String codigoTabelaPreco, String transacao, String erpid) {

        QueryBuilder<Derivacao> builder = daoFactory.getDerivacaoDao().queryBuilder();
        builder.where(DerivacaoDao.Properties.CodigoProdutoERP.eq(codigoProduto));
        builder.where(DerivacaoDao.Properties.Situacao.eq(EnumSituacao.ATIVO.getValue()));
        builder.where(DerivacaoDao.Properties.Erpid.eq(erpid));

        try {
            return builder.unique().getDescricao();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Splits the quantity greedily: on each pass it takes the first package, largest first, that
     * still fits and adds its size to that derivation's unit count. For packages 12 and 6, a
     * quantity of 30 gives 12, 12, 6, stored as 24 units and 6 units, with a return of 0.
     */
    private double calcularDerivacao(PedidoItem pedidoItem, double quantidade) throws Exception {

        List<Derivacao> derivacaoList = consultarDerivacaoProdutoPreco(pedidoItem.getProduto().getErpid(), pedidoItem.getTabelaPreco(), pedidoItem.getTransacaoProduto());
        Map<String, DerivacaoItem> derivacaoListReturn = new HashMap<>();

        Derivacao embalagemMenor = filtrarMenorEmbalagem(derivacaoList);
        double resto = 0;

        while (quantidade > 0) {
            boolean encontrouDerivacao = false;
            for (Derivacao embalagem : derivacaoList) {
                // A package size of zero is changed to one in memory so the loop always takes
                // something away and ends.
                if (embalagem.getQtdEmb() == 0) {
                    embalagem.setQtdEmb(1);
                }
                if (quantidade >= embalagem.getQtdEmb()) {
                    quantidade -= embalagem.getQtdEmb();
                    if (!derivacaoListReturn.containsKey(embalagem.getErpid())) {
                        DerivacaoItem d = new DerivacaoItem();
                        d.setProdutoReferenceCode(pedidoItem.getReferenceCode());
                        d.setProdutoReferenceCode(pedidoItem.getProduto().getErpid());
                        d.setErpid(embalagem.getErpid());
                        d.setQtdEmb(embalagem.getQtdEmb());
                        d.setQuantidade(embalagem.getQtdEmb());
                        derivacaoListReturn.put(embalagem.getErpid(), d);
                    } else {
                        DerivacaoItem d = derivacaoListReturn.get(embalagem.getErpid());
                        d.setQuantidade(d.getQuantidade() + embalagem.getQtdEmb());
                        derivacaoListReturn.put(embalagem.getErpid(), d);
                    }
                    encontrouDerivacao = true;
                    break;
                }
            }

            if (!encontrouDerivacao) {
                break;
            }
        }


        // When units are left, the item's derivations are not replaced. The return is the largest
        // package size minus the leftover: with 12 and 6, a quantity of 31 leaves 1 and returns
        // 11. With no derivations at all this throws.
        if (quantidade > 0) { //FICOU COM QUANTIDADE SOBRANDO
            if (embalagemMenor == null) {
                throw new Exception("Cadastro do produto incorreto. \nNão existe embalagem com quantidade válida.");
            }

            resto = embalagemMenor.getQtdEmb() - quantidade;
        } else {
            pedidoItem.setDerivacaoList(new ArrayList<>(derivacaoListReturn.values()));
        }

        return resto;
    }

    /**
     * Returns the derivation with the largest package size; only a strictly larger size replaces
     * the current pick, so ties keep the first. A null or empty list gives null.
     */
    private Derivacao filtrarMenorEmbalagem(List<Derivacao> derivacaoList) {
        Derivacao e = null;

        if (derivacaoList != null) {

            for (Derivacao embalagem : derivacaoList) {
                if (e == null || e.getQtdEmb() < embalagem.getQtdEmb()) {
                    e = embalagem;
                }
            }
        }

        return e;
    }

    /**
     * A zero or negative discount is stored as 0. The commission discount is cleared and the item
     * repriced with order totals.
     */
    public void alterarDesconto(PedidoItem item, Double descontoQt) throws Exception {

        limparDescontoPercentualComissao(item);
        double desconto = descontoQt.doubleValue();

        if (desconto > 0) {
            item.setDescontoQuantidade(desconto);
        } else {
            item.setDescontoQuantidade(0d);
        }

        recalcularValorItem(item, true);
    }


    public PedidoDao getDao() {
        return daoFactory.getPedidoDao();
    }

    public CondicaoPagamentoDescontoDao getDaoCondPgtoDesc() {
        return daoFactory.getCondicaoPagamentoDescontoDao();
    }

    /**
     * Returns the numeric id of the client's free-zone enum, which novoPedido checks against 1 to
     * 4.
     */
    public int getZonaFranca(Cliente cliente) {
        return cliente.getZonaFranca().getId();
    }

    /**
     * Returns the condition's description, or an empty string when no condition or description
     * source is linked.
     */
    public String getCondicaoPagamentoText(Pedido pedido) {

        if (pedido.getCondicaoPagamentoDesconto() != null && pedido.getCondicaoPagamentoDesconto().getCondicaoPagamento() != null) {
            return pedido.getCondicaoPagamentoDesconto().getCondicaoPagamento().getDescricao();
        }

        return "";
    }

    /**
     * The transaction can change only while the order has no items; the return tells the caller
     * whether it changed. PEDIDO_BONIFICADO clears the payment condition, uses code "0" and
     * payment type 0. Every other transaction uses a null code and payment type 4.
     */
    public boolean alterarTransacaoPedido(Pedido pedido, EnumTransacao transacao) throws Exception {
        boolean temItensParaAtualizar = pedido.getPedidoItemList() != null && !pedido.getPedidoItemList().isEmpty();

        if (!temItensParaAtualizar) {
            pedido.setTransacao(transacao);
            String codigoCondicaoPgto = null;
            int tipoPagamento = 0;

            if (transacao.getId() == EnumTransacao.PEDIDO_BONIFICADO.getId()) {
                pedido.setCondicaoPagamentoDesconto(null);
                pedido.setCondicaoPagamentoDescontoReferenceCode(null);
                codigoCondicaoPgto = "0";
            } else {
                tipoPagamento = 4;
            }

            pedido.setCodigoCondicaoPagamento(codigoCondicaoPgto);
            pedido.setTipoPagamento(tipoPagamento);
            this.salvarPedido(pedido);
        }

        return !temItensParaAtualizar;
    }


    /**
     * Saves the note and sets the order back to EDITANDO so it must be sent again.
     */
    public void alterarObservacao(Pedido pedido, String texto) throws Exception {
        pedido.setObservacao(texto);
        pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.EDITANDO);
        this.salvarPedido(pedido);
    }

    public Derivacao consultarMenorDerivacao(ClienteFilial filial, Produto produto, EnumTransacao transacao) throws Exception {
        return consultarMenorDerivacao(filial, produto.getErpid(), transacao);
    }

    /**
     * Uses the branch's price table, or TABELA_PRECO_PADRAO when the branch has none. It picks the
     * derivation with the smallest package size. A derivation with ERP id "1" also replaces a
     * current pick whose size is 0. An empty list throws a localized message.
     */
    public Derivacao consultarMenorDerivacao(ClienteFilial filial, String codigoProdutoErp, EnumTransacao transacao) throws Exception {
        List<Derivacao> derivacaoList;
        if (filial != null && !StringUtils.isNullOrEmpty(filial.getCodigoTabelaPreco()))
            derivacaoList = consultarDerivacaoProdutoPreco(codigoProdutoErp, filial.getCodigoTabelaPreco(), transacao.getValue());
        else
            derivacaoList = consultarDerivacaoProdutoPreco(codigoProdutoErp, TabelaPrecoManagerService.TABELA_PRECO_PADRAO, transacao.getValue());


        Derivacao e = null;
        for (Derivacao embalagem : derivacaoList) {
            if (e == null || embalagem.getQtdEmb() < e.getQtdEmb() || (embalagem.getErpid().equals("1") && e.getQtdEmb().equals(0))) {
                e = embalagem;
            }
        }

        if (derivacaoList.isEmpty()) {
            throw new Exception(CensiApplication.getAppContext().getString(R.string.fragmentAddItensDialog_semTabela));
        }

        return e;
    }

    /**
     * Saves the client's purchase order number and sets the order back to EDITANDO.
     */
    public void alterarOrdemCompra(Pedido pedido, String numeroPedido) throws Exception {
        pedido.setNumeroPedidoCliente(numeroPedido);
        pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.EDITANDO);
        this.salvarPedido(pedido);
    }

    /**
     * Offers whole commission discounts from 0 up to the representative's limit, capped so the
     * order keeps at least 3 percent. For example, an order at 5 with a limit of 4 would fall to
     * 1, so the limit becomes 2 and the list is 0, 1, 2. A limit of zero or less gives an empty
     * list.
     */
    public List<Double> consultarDescontoComissaoList(Pedido pedido, TabelaPrecoValidadeItem tabelaPrecoValidadeItem) throws Exception {
        List<Double> list = new ArrayList<>();
        if (pedido != null) {

            double desconto = CensiApplication.getRepresentante().getDescontoComicao();
            double percentualComissaoPedido = pedido.getPercentualComissao();
            if ((percentualComissaoPedido - desconto) < 3) {
                desconto = percentualComissaoPedido - 3;
            }

            if (desconto > 0) {
                for (int i = 0; i <= desconto; i++) {
                    list.add(Double.valueOf(i));
                }
            }
        }

        return list;
    }


    /**
     * Offers whole percents from 0 up to the condition's discount; for example, 3.5 gives 0, 1, 2,
     * 3. No condition or a zero discount gives an empty list.
     */
    public List<Double> consultarDescontoCondicaoPagamentoList(Pedido pedido, TabelaPrecoValidadeItem tabelaPrecoValidadeItem) throws Exception {
        List<Double> list = new ArrayList<>();
        if (pedido != null) {
            Double desconto = (pedido.getCondicaoPagamentoDesconto() != null && pedido.getCondicaoPagamentoDesconto().getPercentualDesconto() != null) ? pedido.getCondicaoPagamentoDesconto().getPercentualDesconto() : 0d;
            if (desconto != null && desconto > 0) {
                for (int i = 0; i <= desconto; i++) {
                    list.add(Double.valueOf(i));
                }
            }
        }

        return list;
    }

    /**
     * Offers whole percents up to the quantity cap and adds the exact cap when it has a fraction;
     * for example, 5.5 gives 0 to 5 and then 5.5. A cap of 0 gives just 0, and bonus orders give
     * an empty list.
     */
    public List<Double> consultarDescontoQuantidadeList(PedidoItem pedidoItem) throws Exception {
        List<Double> list = new ArrayList<>();
        if (pedidoItem != null) {
            Double descontoMaximo = calcularDescontoMaximoQuantidade(pedidoItem);
            Pedido pedido = pedidoItem.getPedido() != null ? pedidoItem.getPedido() : null;
            boolean pedidoBonificado = pedido != null ? isPedidoBonificado(pedido) : false;

            if (descontoMaximo != null && !pedidoBonificado) {

                for (int i = 0; i <= descontoMaximo; i++) {
                    list.add(Double.valueOf(i));
                }

                Double ultimo = list.get(list.size() - 1);
                if (!ultimo.equals(descontoMaximo)) {
                    list.add(descontoMaximo);
                }

            }
        }

        return list;
    }

    /**
     * Truncates toward zero to a whole number with ROUND_DOWN; for example, 2.99 gives 2 and -1.5
     * gives -1. For NaN, the BigDecimal constructor throws, the exception is caught, and 0 is
     * returned.
     */
    public double arredondaValor(double valor) {
        if (valor == Double.NaN) {
            return 0;
        }

        double arredondado = 0d;

        try {
            BigDecimal bigDecimal = new BigDecimal(valor);
            arredondado = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arredondado;
    }

    /**
     * Sets the item's commission to the order's percent minus the discount; nothing is saved here.
     */
    public void alterarComissao(PedidoItem pedidoItem, double desconto) throws Exception {
        pedidoItem.setPercentualComissao(pedidoItem.getPedido().getPercentualComissao() - desconto);
        pedidoItem.setDescontoComissao(desconto);
    }

    /**
     * Runs the item pipeline in dependency order: unit price, then gross from price, then taxes
     * from gross, then net from taxes. calcularPrecoUnitario already saves once with the same
     * flag, so with true the order totals are summed twice.
     */
    public void recalcularValorItem(PedidoItem pedidoItem, boolean calculaTotais) throws Exception {
        calcularPrecoUnitario(pedidoItem, calculaTotais);
        calcularValorBrutoItem(pedidoItem);
        calcularImpostos(pedidoItem);
        calcularValorLiquidoItem(pedidoItem);

        Log.d("PERFMS","criarAtualizarItem-recValorItem");
        criarAtualizarItem(pedidoItem, calculaTotais);
    }

    /**
     * Moves the item to another table at the price of its smallest derivation. It resets value,
     * offer and discount fields, recomputes the caps and reprices the item with order totals.
     */
    public void alterarTabelaPreco(PedidoItem pedidoItem, String codTabelaPreco) throws Exception {
        String erpid = consultarMenorDerivacao(pedidoItem.getPedido().getClienteFilial(), pedidoItem.getProduto(), pedidoItem.getPedido().getTransacao()).getErpid();

        TabelaPrecoValidadeItem item = managerTabelaPreco.consultarTabelaPreco(pedidoItem.getProduto().getErpid(), erpid, codTabelaPreco);

        pedidoItem.setTabelaPreco(codTabelaPreco);
        pedidoItem.setTabelaPrecoEntity(item);
        pedidoItem.setPrecoUnitario(item.getPrecoBase());
        pedidoItem.setPrecoBruto(item.getPrecoBase());

        if (item.getTabelaPrecoValidade() != null && item.getTabelaPrecoValidade().getDataFinal() != null) {
            pedidoItem.setValidadeFimTabelaPreco(item.getTabelaPrecoValidade().getDataFinal());
        }
        pedidoItem.setValorComissao(0d);
        pedidoItem.setValorLiquido(0d);
        pedidoItem.setPercentualOferta(0d);
        pedidoItem.setDescontoQuantidade(0d);
        pedidoItem.setDescontoComissao(0d);
        pedidoItem.setDescontoMaximo(0d);

        calcularDescontoMaximo(pedidoItem, pedidoItem.getTabelaPrecoEntity().getLiberaDescontoPagamento(), pedidoItem.getTabelaPrecoEntity().getLiberaDescontoQuantidade());
        recalcularValorItem(pedidoItem, true);
    }

    /**
     * Replaces the client and branch on the order and saves it. The ERP code is replaced only when
     * the new client has one, while CPF/CNPJ is always copied, and the table code changes only
     * when the branch has one. Items are not repriced.
     */
    public void alterarCliente(Pedido pedido, ClienteFilial cFilialClicked) throws Exception {
        Log.d("PERFMS","alteraCliente1");
        pedido.setCliente(cFilialClicked.getCliente());
        pedido.setClienteFilial(cFilialClicked);
        pedido.setClienteFilialReferenceCode(cFilialClicked.getReferenceCode());
        if (cFilialClicked.getCliente().getErpid() != null) {
            pedido.setCodigoCliente(cFilialClicked.getCliente().getErpid());
        }
        pedido.setClienteReferenceCode(cFilialClicked.getCliente().getReferenceCode());
        pedido.setCpfCnpj(cFilialClicked.getCliente().getCnpjCpf());

        if (!StringUtils.isNullOrEmpty(cFilialClicked.getCodigoTabelaPreco())) {
            pedido.setCodigoTabelaPreco(cFilialClicked.getCodigoTabelaPreco());
        }

        this.salvarPedido(pedido);
        Log.d("PERFMS","alteraCliente2");
    }

    /**
     * Finds the order named in the active-order parameter. No parameter, no code or no matching
     * order throws erro_pedido_ativo, and an order with any status other than EDITANDO throws
     * erro_pedido_ativo2. A null status is accepted.
     */
    public Pedido consultarPedidoAtivo() throws Exception {
        EnumTipoParametro tipoParametro = EnumTipoParametro.PEDIDO_ATIVO;
        Pedido pedidoReturn = null;

        QueryBuilder<Parametro> builder = DaoFactory.getInstance().getDaoParametro().queryBuilder();
        builder.where(ParametroDao.Properties.Nome.eq(tipoParametro.getValue()));
        builder.where(ParametroDao.Properties.Tipo.eq(tipoParametro.getValue()));
        builder.limit(1);

        Parametro param;

        if ((param = builder.unique()) != null) {
            String referenceCode = param.getValor();
            if (!StringUtils.isNullOrEmpty(referenceCode)) {
                QueryBuilder<Pedido> builderPedido = this.getDao().queryBuilder();
                builderPedido.where(PedidoDao.Properties.ReferenceCode.eq(referenceCode));
                builderPedido.limit(1);
                pedidoReturn = builderPedido.unique();
            }
        }

        if (pedidoReturn == null) {
            throw new Exception(CensiApplication.getAppContext().getString(R.string.erro_pedido_ativo));

        } else if (pedidoReturn.getSituacaoSincronismo() != null
                && pedidoReturn.getSituacaoSincronismo().getId() != EnumSituacaoSincronismo.EDITANDO.getId()
        ) {
            throw new Exception(CensiApplication.getStringResource(R.string.erro_pedido_ativo2));
        }

        return pedidoReturn;
    }

    /**
     * Returns the item for this product in this order with the highest reference code in text
     * order, or null when there is none.
     */
    public PedidoItem consultarPedidoItem(String codigoProduto, String pedidoReferenceCode) {
        QueryBuilder<PedidoItem> builder = DaoFactory.getInstance().getPedidoItemDao().queryBuilder();
        builder.where(PedidoItemDao.Properties.CodigoProduto.eq(codigoProduto));
        builder.where(PedidoItemDao.Properties.PedidoReferenteCode.eq(pedidoReferenceCode));

        builder.orderDesc(PedidoItemDao.Properties.ReferenceCode);
        builder.limit(1);

        return builder.unique();
    }

    /**
     * Sets the condition discount on each item whose value differs from the requested one. An item
     * without a price entity gets it reloaded from its first derivation. Only items whose table
     * allows payment discount change: their commission is cleared, the caps recomputed, and the
     * discount set to the smaller of the requested and the order's condition percent. Totals are
     * summed once at the end.
     */
    public void recalcularDescontoGeralCondicaoPagamento(Pedido pedido, double condicaoPagamento) throws Exception {
        Log.d("PERFMS","recalculaPgto1");
        for (PedidoItem pedidoItem : pedido.getPedidoItemList()) {

            if (pedidoItem.getDescontoCondicaoPagamento() == null || pedidoItem.getDescontoCondicaoPagamento() != condicaoPagamento) {

                if (pedidoItem.getTabelaPrecoEntity() == null) {
                    pedidoItem.setTabelaPrecoEntity(
                            managerTabelaPreco.consultarTabelaPreco(
                                    pedidoItem.getPedido(),
                                    pedidoItem.getCodigoProduto(),
                                    pedidoItem.getDerivacaoList().get(0).getErpid()
                            )
                    );
                }

                if (pedidoItem.getTabelaPrecoEntity().getLiberaDescontoPagamento().getId() == EnumSimNao.SIM.getId()) {

                    limparDescontoPercentualComissao(pedidoItem);

                    calcularDescontoMaximo(pedidoItem, pedidoItem.getTabelaPrecoEntity().getLiberaDescontoPagamento(), pedidoItem.getTabelaPrecoEntity().getLiberaDescontoQuantidade());
                    // This reads the order's condition directly, so any item that reaches here
                    // needs the order to have a condition set.
                    double descontoPedido = pedido.getCondicaoPagamentoDesconto().getPercentualDesconto();

                    if (condicaoPagamento >= descontoPedido) {
                        pedidoItem.setDescontoCondicaoPagamento(descontoPedido);
                    } else {
                        pedidoItem.setDescontoCondicaoPagamento(condicaoPagamento);
                    }
                    recalcularValorItem(pedidoItem, false);
                    // Taxes are computed again after the reprice; this does not change the saved
                    // item, because the final totals only read stored values.
                    calcularImpostos(pedidoItem);
                }
            }
        }

        Log.d("PERFMS","calculaTotais-recalcularDescontoGeralCondicaoPagamento");
        calcularTotaisPedido(pedido);
        Log.d("PERFMS","recalculaPgto2");

    }

    /**
     * Reprices every item without totals and then sums the order once, which avoids re-summing
     * after each item.
     */
    public void recalcularPedidoGeral(Pedido pedido) throws Exception {
        Log.d("PERFMS","recalcula 1");
        for (PedidoItem pedidoItem : pedido.getPedidoItemList()) {
            recalcularValorItem(pedidoItem, false);
        }

        calcularTotaisPedido(pedido);
        Log.d("PERFMS","recalcula 2");
    }

    /**
     * Returns true only when the item, its order and its price entity exist and the table allows
     * commission discount. The order must also not be a bonus, the standard commission
     * (representative discount plus branch percent) must be above zero, and the order's commission
     * must not be below it. For example, a standard of 3 with an order at 5 gives true, and with
     * an order at 2 gives false.
     */
    public boolean temDescontoComissaoIndependente(PedidoItem pedidoItem) throws Exception {

        if (pedidoItem == null) {
            return false;
        }

        Pedido pedido = pedidoItem.getPedido();
        TabelaPrecoValidadeItem tabelaPrecoEntity = pedidoItem.getTabelaPrecoEntity();

        if (pedido == null) {
            return false;
        }

        if (tabelaPrecoEntity == null) {
            return false;
        }

        if (!tabelaPrecoEntity.getLiberaDescontoComissao().equals(EnumSimNao.SIM)) {
            return false;
        }

        if (isPedidoBonificado(pedido)) {
            return false;
        }

        double percentualComissaoPadrao = CensiApplication.getRepresentante().getDescontoComicao() + pedido.getClienteFilial().getPecentualComissao();

        if (percentualComissaoPadrao <= 0) {
            return false;
        }

        return !(pedido.getPercentualComissao() < percentualComissaoPadrao);
    }

    /**
     * Returns the commission percent of the representative's first definition, or 0 when there is
     * no representative or no definition.
     */
    public double consultaPercentualComissaoDoRepresentante(Representante representante) {
        if (representante != null && representante.getDefinicaoList() != null && !representante.getDefinicaoList().isEmpty() && representante.getDefinicaoList().get(0) != null) {
            return representante.getDefinicaoList().get(0).getPercentualComissao();
        } else {
            return 0;
        }
    }

    /**
     * A commission discount needs the independent conditions above, and every other available
     * discount must already be used in full.
     */
    public boolean temDescontoComissao(PedidoItem pedidoItem) throws Exception {
        boolean temDescontoComissao = temDescontoComissaoIndependente(pedidoItem);
        if (!temDescontoComissao) {
            return false;
        }

        return isDescontoMaximoExcedido(pedidoItem);

    }

    /*
     * Desconto quantidade e condicaoPagamento são pré-requisito para desconto de comissão;
     * */
    public boolean isDescontoMaximoExcedido(PedidoItem pedidoItem) {
        // When quantity discount is available, the applied value must reach the cap truncated to a
        // whole percent; with a cap of 5.7, an applied value of 5 is enough.
        boolean temDescontoQuantidade = temDescontoQuantidade(pedidoItem);
        if (temDescontoQuantidade) {
            double descontoQuantidadeAtingido = pedidoItem.getDescontoQuantidade() != null ? pedidoItem.getDescontoQuantidade() : 0;
            double descontoQuantidadeMaximo = arredondaValor(calcularDescontoMaximoQuantidade(pedidoItem));

            if (descontoQuantidadeAtingido < descontoQuantidadeMaximo) {
                return false;
            }
        }

        // When a payment-condition discount is available, the item's applied percent must reach
        // the order's full condition percent.
        if (temDescontoCondicaoPagamento(pedidoItem)) {
            Pedido pedido = pedidoItem.getPedido();
            double condicaoPagamentoDescontoMax = (pedido.getCondicaoPagamentoDesconto() != null && pedido.getCondicaoPagamentoDesconto().getPercentualDesconto() != null) ? pedido.getCondicaoPagamentoDesconto().getPercentualDesconto() : 0;
            double condicaoPagamentoDescontoAtingido = (pedidoItem.getDescontoCondicaoPagamento() != null) ? pedidoItem.getDescontoCondicaoPagamento() : 0;

            if (condicaoPagamentoDescontoAtingido < condicaoPagamentoDescontoMax) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when the table does not forbid quantity discount and the item's stored maximum is above
     * zero. That maximum also includes the condition percent from calcularDescontoMaximo.
     */
    public boolean temDescontoQuantidade(PedidoItem pedidoItem) {
         if (pedidoItem.getTabelaPrecoEntity().getLiberaDescontoQuantidade() == EnumSimNao.NAO) {
            return false;
        }

        double descontoMaximoItem = (pedidoItem.getDescontoMaximo() != null) ? pedidoItem.getDescontoMaximo() : 0;


        return descontoMaximoItem > 0;
    }


    /**
     * False when the table forbids payment discount, the order is a bonus or miscellaneous
     * material, or the order's condition percent is zero or missing.
     */
    public boolean temDescontoCondicaoPagamento(PedidoItem pedidoItem) {
        if (pedidoItem.getTabelaPrecoEntity().getLiberaDescontoPagamento() == EnumSimNao.NAO) {
            return false;
        }

        Pedido pedido = pedidoItem.getPedido();

        if (isPedidoBonificado(pedido) || isPedidoMaterialDiverso(pedido)) {
            return false;
        }

        double condicaoPagamentoMaximo = (pedido.getCondicaoPagamentoDesconto() != null && pedido.getCondicaoPagamentoDesconto().getPercentualDesconto() != null) ? pedido.getCondicaoPagamentoDesconto().getPercentualDesconto() : 0;

        return condicaoPagamentoMaximo > 0;
    }

    public boolean isPedidoBonificado(Pedido pedido) {
        return pedido.getTransacao().equals(EnumTransacao.PEDIDO_BONIFICADO) || pedido.getTransacao().equals(EnumTransacao.PEDIDO_BONIFICADO_ZONA_FRANCA);
    }

    public boolean isPedidoMaterialDiverso(Pedido pedido) {
        return pedido.getTransacao().equals(EnumTransacao.PEDIDO_REMESSA_MATERIAIS_DIVERSOS);
    }

    /**
     * Returns how much gross value is missing to reach the condition's minimum. The state minimum
     * wins when it is above zero; otherwise the condition's own minimum is used. For example, a
     * minimum of 500 against a gross of 320 returns 180. Meeting the minimum, or having none,
     * returns 0.
     */
    public double faltaParaMinimoCondPag(Pedido pedido) {
        CondicaoPagamentoDesconto condicaoPagamentoDesconto = pedido.getCondicaoPagamentoDesconto();

        if (condicaoPagamentoDesconto != null) {
            if (condicaoPagamentoDesconto.getValorMinimoEstado() != null && condicaoPagamentoDesconto.getValorMinimoEstado() > 0) {
                if (pedido.getValorBruto() < condicaoPagamentoDesconto.getValorMinimoEstado()) {
                    return condicaoPagamentoDesconto.getValorMinimoEstado() - pedido.getValorBruto();
                }
            } else {
                CondicaoPagamento condicaoPagamento = condicaoPagamentoDesconto.getCondicaoPagamento();
                if (condicaoPagamento != null) {
                    if (condicaoPagamento.getValorMinimo() != null && condicaoPagamento.getValorMinimo() > 0) {
                        if (pedido.getValorBruto() < condicaoPagamento.getValorMinimo()) {
                            return condicaoPagamento.getValorMinimo() - pedido.getValorBruto();
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Only sale transactions have a table minimum. A missing table returns 1, so
     * atingiuValorMinimo fails. For example, a table minimum of 1000 against a gross of 750
     * returns 250.
     */
    public double faltaParaMinimoTabelaPreco(Pedido pedido) {

        if (pedido.getTransacao().equals(EnumTransacao.PEDIDO_VENDA) || pedido.getTransacao().equals(EnumTransacao.PEDIDO_VENDA_ZONA_FRANCA)) {
            TabelaPreco tabelaPreco = managerTabelaPreco.getTabelaPrecoByCodigo(pedido.getCodigoTabelaPreco());

            if (tabelaPreco == null) {
                return 1;
            }

            if (tabelaPreco.getValorMinimoTabela() > 0) {
                if (pedido.getValorBruto() < tabelaPreco.getValorMinimoTabela()) {
                    return tabelaPreco.getValorMinimoTabela() - pedido.getValorBruto();
                }
            }
        }

        return 0;
    }

    /**
     * Returns the plain average of the items' IPI percents, with null counted as 0; for example,
     * 10, 0 and 5 give 5. An order without items gives 0.
     */
    public static double calcularIpiPedido(Pedido pedido) {
        Log.d("PERFMS","calcularIPI1");
        int size = pedido.getPedidoItemList().size();
        Double media = 0d;

        Double soma = 0d;
        for (int j = 0; j < size; j++) {
            PedidoItem pedidoItem = pedido.getPedidoItemList().get(j);
            double percentualIPI = (pedidoItem.getPercentualIPI() != null) ? pedidoItem.getPercentualIPI() : 0;

            soma += percentualIPI;
        }

        media = size > 0 ? soma / size : 0d;
        Log.d("PERFMS","calcularIPI2");

        return media != null ? media : 0;
    }

    /**
     * Stores the chosen condition discount as given, without repricing the item, and saves it with
     * order totals.
     */
    public void alterarDescontoCondicao(PedidoItem selectedPedidoItem, Double condicaoPagamentoSelecionado) throws Exception{
        selectedPedidoItem.setDescontoCondicaoPagamento(condicaoPagamentoSelecionado);
        Log.d("PERFMS","criarAtualizarItem-alteraDesCond");
        criarAtualizarItem(selectedPedidoItem, true);
    }

    /**
     * MEI means a registration equal to "ISENTO" (case ignored) with indicator SIM. isIsento fills
     * an empty registration before calling this method.
     */
    public boolean isClienteMei(Cliente cliente) {

        if(cliente.getInscricaoEstadual().equalsIgnoreCase("ISENTO") && cliente.getIndicadorCliente() == EnumSimNao.SIM) {
            return true;
        }

        return false;
    }

    /**
     * Returns how far aux is above base as a percent; for example, 120 over 100 gives 20. Zero or
     * negative inputs give 0.
     */
    public static double calcularPorcentagemAcrescimo(double aux, double base) {

        if (aux > 0 && base > 0) {
            aux = ((aux / base) * 100) - 100;
            return aux;
        }

        return 0;
    }

}
