/*
 * Finds the price-table item that applies to a product and derivation today, and looks up a price
 * table by its Erpid. The order-based lookup chooses which table code to search, then delegates to
 * the three-argument lookup. That lookup runs a greenDAO query whose raw SQL date filters check
 * both the item's own validity window and its parent validity record's window. When more than one
 * item matches, the one that expires soonest wins. Every item query goes through one DAO instance
 * taken from DaoFactory at construction.
 */
package br.com.belrevik.censi.module.pedido.service;

import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.TabelaPreco;
import br.com.belrevik.censi.model.TabelaPrecoValidade;
import br.com.belrevik.censi.model.TabelaPrecoValidadeItem;
import br.com.belrevik.censi.model.dao.TabelaPrecoDao;
import br.com.belrevik.censi.model.dao.TabelaPrecoValidadeDao;
import br.com.belrevik.censi.model.dao.TabelaPrecoValidadeItemDao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumTransacao;

import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import belrevik.mrplibrary.android.utils.StringUtils;

public class TabelaPrecoManagerService {
    /**
     * Table codes compared against CodigoTabelaPreco; PDV and PROM are the ones the order-based
     * lookup switches to.
     */
    public static String TABELA_PRECO_PADRAO = "02";
    public static String TABELA_PRECO_PDV = "PDV";
    public static String TABELA_PRECO_PADRAO_INDUSTRIA = "CONS";
    public static String TABELA_PRECO_PROMOCIONAL = "PROM";

    /**
     * Set once in the constructor and shared by every item query on this instance.
     */
    private TabelaPrecoValidadeItemDao dao;

    public TabelaPrecoManagerService() {
        this.dao = DaoFactory.getInstance().getTabelaPrecoValidadeItemDao();
    }

    /**
     * Returns null for a null or empty code without querying; otherwise it asks for the single
     * table whose Erpid equals the code, or null when none matches.
     */
    public TabelaPreco getTabelaPrecoByCodigo(String codigo) {
        TabelaPreco ativ = null;
        if (StringUtils.isNullOrEmpty(codigo) == false) {
            QueryBuilder<TabelaPreco> queryBuilder = DaoFactory.getInstance().getTabelaPrecoDao().queryBuilder();
            queryBuilder.where(TabelaPrecoDao.Properties.Erpid.eq(codigo));
            ativ = queryBuilder.unique();
        }
        return ativ;
    }

    public TabelaPrecoValidadeItem consultarTabelaPreco(Pedido pedido, String codigoProduto, String codigoDerivacao)
            throws Exception {
        String codigoTabela = pedido.getCodigoTabelaPreco();
        TabelaPrecoValidadeItem ativ;
        // Remittance orders for miscellaneous materials always use the PDV table and ignore the
        // order's own table code.
        if (pedido.getTransacao().getId() == EnumTransacao.PEDIDO_REMESSA_MATERIAIS_DIVERSOS.getId()) {
            codigoTabela = TabelaPrecoManagerService.TABELA_PRECO_PDV;
            ativ = this.consultarTabelaPreco(codigoProduto, codigoDerivacao, codigoTabela);
        } else {
            ativ = this.consultarTabelaPreco(codigoProduto, codigoDerivacao, codigoTabela);
            // Any other order falls back to the promotional table only when its own table has no
            // valid item; the promotional result, even null, is returned as is.
            if (ativ == null) {
                codigoTabela = TabelaPrecoManagerService.TABELA_PRECO_PROMOCIONAL;
                ativ = this.consultarTabelaPreco(codigoProduto, codigoDerivacao, codigoTabela);
            }
        }
        return ativ;

    }

    /**
     * Consulta tabela de preço
     */
    public synchronized TabelaPrecoValidadeItem consultarTabelaPreco(String codigoProduto, String codigoDerivacao, String codigoTabelaPreco) throws Exception {
        TabelaPrecoValidadeItem ativ = null;

        // Null or empty table or derivation codes skip the query and yield null; the product code
        // is passed to the query unchecked.
        if (StringUtils.isNullOrEmpty(codigoTabelaPreco) == false && StringUtils.isNullOrEmpty(codigoDerivacao) == false) {

            QueryBuilder<TabelaPrecoValidadeItem> queryBuilder = this.dao.queryBuilder();
            queryBuilder.where(TabelaPrecoValidadeItemDao.Properties.CodigoTabelaPreco.eq(codigoTabelaPreco));
            queryBuilder.where(TabelaPrecoValidadeItemDao.Properties.CodigoDerivacao.eq(codigoDerivacao));
            queryBuilder.where(TabelaPrecoValidadeItemDao.Properties.CodigoProduto.eq(codigoProduto));
            queryBuilder.where(TabelaPrecoValidadeItemDao.Properties.Situacao.notEq(EnumSituacao.INATIVO.getValue()));

            // greenDAO aliases the main table as T, so the raw SQL column names need that prefix.
            String datainicial = TabelaPrecoValidadeItemDao.Properties.DataInicial.columnName;
            datainicial = "T." + datainicial;

            String datafinal = TabelaPrecoValidadeItemDao.Properties.DataFinal.columnName;
            datafinal = "T." + datafinal;

            // Dates are stored as dd/MM/yyyy text; substr from 7 takes the year, substr 4,2 the
            // month and substr 1,2 the day, so DD/MM/YYYY becomes YYYY-MM-DD, the form SQLite's
            // date() compares against date('now'). Both bounds are inclusive.
            String sql = " date(substr(" + datainicial + ",7)||'-'||substr(" + datainicial + ",4,2)||'-'||substr(" + datainicial + ",1,2)) <= date('now') ";
            sql += " and date(substr(" + datafinal + ",7)||'-'||substr(" + datafinal + ",4,2)||'-'||substr(" + datafinal + ",1,2)) >= date('now') ";

            queryBuilder.where(new WhereCondition.StringCondition(sql));
            // TABELA DE PREÇO VALIDE ITEM INATIVO
            queryBuilder.where(TabelaPrecoValidadeItemDao.Properties.Situacao.notEq(EnumSituacao.INATIVO.getValue()));

            // TABELA DE PREÇO VALIDADE
            Join<TabelaPrecoValidadeItem, TabelaPrecoValidade> join = queryBuilder.join(
                    TabelaPrecoValidadeItemDao.Properties.TabelaPrecoValidadeId, TabelaPrecoValidade.class,
                    TabelaPrecoValidadeDao.Properties.Id);

            // The joined table gets its own alias from greenDAO, so the same date check is rebuilt
            // with that prefix for the validity record.
            datainicial = join.getTablePrefix() + "." + TabelaPrecoValidadeDao.Properties.DataInicial.columnName;

            datafinal = join.getTablePrefix() + "." + TabelaPrecoValidadeDao.Properties.DataFinal.columnName;

            sql = " date(substr(" + datainicial + ",7)||'-'||substr(" + datainicial + ",4,2)||'-'||substr(" + datainicial + ",1,2)) <= date('now') ";
            sql += " and date(substr(" + datafinal + ",7)||'-'||substr(" + datafinal + ",4,2)||'-'||substr(" + datafinal + ",1,2)) >= date('now') ";

            join.where(new WhereCondition.StringCondition(sql));
            // The parent validity record must also not be inactive, besides being within its date
            // window.
            join.where(TabelaPrecoValidadeDao.Properties.SituacaoValidade.notEq(EnumSituacao.INATIVO.getValue()));

            List<TabelaPrecoValidadeItem> ativs = queryBuilder.list();
            // No rows leaves the result null.
            if (ativs.size() == 1) {
                ativ = ativs.get(0);
            } else if (ativs.size() > 1) {

                // Busca da tabela de preço aquela que tem validade mais antiga
                Date dataanterior = null;

                // DataFinal is parsed with the same day/month/year layout the SQL assumes; text
                // that does not match throws ParseException to the caller.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                for (TabelaPrecoValidadeItem atual : ativs) {
                    Date dataatual = format.parse(atual.getDataFinal());
                    // Keeps the item with the earliest end date; on equal dates the first one
                    // listed stays, because before() is strict.
                    if (dataanterior == null || dataatual.before(dataanterior)) {
                        ativ = atual;
                        dataanterior = dataatual;
                    }
                }

            }
        }

        return ativ;
    }

}
