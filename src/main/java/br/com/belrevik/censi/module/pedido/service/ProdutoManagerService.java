/*
 * Queries products, catalog entries and sales history through greenDAO for orders.
 * consultarProdutosQb holds the main sellable-product filter: an active product, an active
 * derivation, and an active price-table item of that derivation whose validity window contains
 * today, on a price table picked from the order. consultarMaisVendidos and
 * consultarVendidosCliente repeat those filters and rank products by the quantity recorded in
 * order history. searchCursor and getCursor reuse consultarProdutosQb when an active order exists
 * and copy the rows into an in-memory MatrixCursor. The catalog methods look up ProdutoCatalogo
 * rows by reference.
 */
package br.com.belrevik.censi.module.pedido.service;

import android.database.Cursor;
import android.database.MatrixCursor;

import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.service.AbstractService;
import br.com.belrevik.censi.model.Derivacao;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoHistorico;
import br.com.belrevik.censi.model.PedidoItemHistorico;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.TabelaPrecoValidadeItem;
import br.com.belrevik.censi.model.base.PesquisaService;
import br.com.belrevik.censi.model.dao.DerivacaoDao;
import br.com.belrevik.censi.model.dao.PedidoHistoricoDao;
import br.com.belrevik.censi.model.dao.PedidoItemHistoricoDao;
import br.com.belrevik.censi.model.dao.ProdutoCatalogoDao;
import br.com.belrevik.censi.model.dao.ProdutoDao;
import br.com.belrevik.censi.model.dao.TabelaPrecoValidadeItemDao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumTransacao;

import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrevik.mrplibrary.android.utils.StringUtils;

public class ProdutoManagerService extends AbstractService {

    private ProdutoDao dao;
    private final ProdutoCatalogoDao daoCatalogo;

    public ProdutoManagerService() {
        DaoFactory daoFactory = DaoFactory.getInstance();
        this.dao = daoFactory.getProdutoDao();
        this.daoCatalogo = daoFactory.getDaoProdutoCatalogo();
    }

    public ProdutoDao getDao() {
        return dao;
    }

    public List<Produto> consultarProdutos(Pedido pedido, String param) throws Exception {
        return consultarProdutosQb(pedido, param).list();
    }

    /**
     * Returns the builder without running it, so searchCursor can add joins before executing it.
     * pedido and its transaction must be non-null.
     */
    public QueryBuilder consultarProdutosQb(Pedido pedido, String param) throws Exception {
        QueryBuilder qb;
        PesquisaService<Produto> pesquisaService = new PesquisaService();

        // With a non-empty param, PesquisaService builds the starting query, matching param
        // against description, complementary description and ERP id. Otherwise every product is a
        // candidate.
        if (!StringUtils.isNullOrEmpty(param)) {
            qb = pesquisaService.queryBuild(getDao(), param
                    , ProdutoDao.Properties.Descricao,
                    ProdutoDao.Properties.DescricaoComplementar,
                    ProdutoDao.Properties.Erpid);

        } else {
            qb = dao.queryBuilder();
        }

        qb.where(ProdutoDao.Properties.Situacao.like(EnumSituacao.ATIVO.getValue()));
        // Inner join, so a product without an active derivation drops out.
        Join x = qb.join(ProdutoDao.Properties.Erpid, Derivacao.class, DerivacaoDao.Properties.CodigoProdutoERP);
        x.where(DerivacaoDao.Properties.Situacao.eq(EnumSituacao.ATIVO.getValue()));

        // Chained from the derivation alias, so price items are matched on the derivation's
        // product code.
        Join y = qb.join(x, DerivacaoDao.Properties.CodigoProdutoERP, TabelaPrecoValidadeItem.class, TabelaPrecoValidadeItemDao.Properties.CodigoProduto);
        y.where(TabelaPrecoValidadeItemDao.Properties.Situacao.eq(EnumSituacao.ATIVO.getValue()));

        {
            // greenDAO's join links a single column pair. The second key, the item's derivation
            // code equal to the derivation's ERP id, is therefore written as raw SQL using both
            // generated aliases. Without it, a price item of one derivation could pair with
            // another derivation of the same product.
            String rs = y.getTablePrefix().concat(".").concat(TabelaPrecoValidadeItemDao.Properties.CodigoDerivacao.columnName)
                    .concat(" = ")
                    .concat(x.getTablePrefix()).concat(".")
                    .concat(DerivacaoDao.Properties.Erpid.columnName);

            y.where(new WhereCondition.StringCondition(rs));
        }

        {
            String dataInicial =  y.getTablePrefix().concat(".")
                    .concat(TabelaPrecoValidadeItemDao.Properties.DataInicial.columnName);
            String dataFinal =  y.getTablePrefix().concat(".")
                    .concat(TabelaPrecoValidadeItemDao.Properties.DataFinal.columnName);
            // The code assumes the dates are stored as dd/MM/yyyy text and rebuilds them as
            // yyyy-MM-dd for SQLite's date(). substr(col,7) takes the year, substr(col,4,2) the
            // month and substr(col,1,2) the day. Both ends of the window are inclusive, compared
            // with date('now').
            String sql1 = " date(substr(" + dataInicial+",7)||'-'||substr("+dataInicial+",4,2)||'-'||substr("+dataInicial+",1,2)) <= date('now') ";
            String sql2 = sql1 + " and date(substr(" + dataFinal+",7)||'-'||substr("+dataFinal+",4,2)||'-'||substr("+dataFinal+",1,2)) >= date('now') ";
            y.where(new WhereCondition.StringCondition(sql2));
        }


        // A remessa of miscellaneous materials uses only the "PDV" table. Otherwise the branch's
        // own table is used when it has one; a missing branch or an empty code falls back to any
        // table except "PDV".
        if (pedido.getTransacao().equals(EnumTransacao.PEDIDO_REMESSA_MATERIAIS_DIVERSOS)) {
            y.where(TabelaPrecoValidadeItemDao.Properties.CodigoTabelaPreco.eq("PDV"));
        } else {

            if (pedido.getClienteFilial() != null
                    && !StringUtils.isNullOrEmpty(pedido.getClienteFilial().getCodigoTabelaPreco()))
                y.where(TabelaPrecoValidadeItemDao.Properties.CodigoTabelaPreco.eq(
                        pedido.getClienteFilial().getCodigoTabelaPreco()));
            else
                y.where(TabelaPrecoValidadeItemDao.Properties.CodigoTabelaPreco.notEq("PDV"));
        }

        // "T" is the alias greenDAO gives the queried entity's table.
        qb.orderRaw("T." + ProdutoDao.Properties.Erpid.columnName + " ASC ");

        // Products matching several derivations or price items would repeat, so rows are made
        // distinct. distinct returns the same builder.
        return qb.distinct();
    }

    /**
     * Keys by reference. When several entries share a reference, the first one loaded is kept and
     * later ones are skipped.
     */
    public Map<String, ProdutoCatalogo> consultarProdutoCatalogo() throws Exception {
        Map<String, ProdutoCatalogo> map = new HashMap<>();
        List<ProdutoCatalogo> list = daoCatalogo.queryBuilder().list();

        for (ProdutoCatalogo p : list) {
            if (!map.containsKey(p.getReferencia()))
                map.put(p.getReferencia(), p);
            // Calls the to-many getter on every entry, kept or skipped, so greenDAO loads each
            // photo list while this method runs.
            p.getFotoList();
        }

        return map;
    }

    public ProdutoCatalogo consultarProdutoCatalogo(String referencia) throws Exception {
        QueryBuilder<ProdutoCatalogo> qb = daoCatalogo.queryBuilder();
        qb.where(ProdutoCatalogoDao.Properties.Referencia.eq(referencia));
        // The limit keeps unique from failing when several entries share the reference. The result
        // is null when there is none.
        qb.limit(1);
        return qb.unique();
    }


    /**
     * Ranks products by total quantity across all order history. Unlike consultarProdutosQb, it
     * neither filters on product situation nor makes rows distinct. Products with no history item
     * drop out through the inner join.
     */
    public List<Produto> consultarMaisVendidos(Pedido pedido, String param) throws Exception {
        QueryBuilder qb;
        PesquisaService<Produto> pesquisaService = new PesquisaService();

        if (!StringUtils.isNullOrEmpty(param)) {
            qb = pesquisaService.queryBuild(getDao(), param
                    , ProdutoDao.Properties.Descricao,
                    ProdutoDao.Properties.DescricaoComplementar,
                    ProdutoDao.Properties.Erpid);

        } else {
            qb = dao.queryBuilder();
        }

        Join x = qb.join(ProdutoDao.Properties.Erpid, Derivacao.class, DerivacaoDao.Properties.CodigoProdutoERP);
        x.where(DerivacaoDao.Properties.Situacao.eq(EnumSituacao.ATIVO.getValue()));

        Join y = qb.join(x, DerivacaoDao.Properties.CodigoProdutoERP, TabelaPrecoValidadeItem.class, TabelaPrecoValidadeItemDao.Properties.CodigoProduto);
        y.where(TabelaPrecoValidadeItemDao.Properties.Situacao.eq(EnumSituacao.ATIVO.getValue()));

        {
            String rs = y.getTablePrefix().concat(".").concat(TabelaPrecoValidadeItemDao.Properties.CodigoDerivacao.columnName)
                    .concat(" = ")
                    .concat(x.getTablePrefix()).concat(".")
                    .concat(DerivacaoDao.Properties.Erpid.columnName);

            y.where(new WhereCondition.StringCondition(rs));
        }

        {
            String dataInicial =  y.getTablePrefix().concat(".")
                    .concat(TabelaPrecoValidadeItemDao.Properties.DataInicial.columnName);
            String dataFinal =  y.getTablePrefix().concat(".")
                    .concat(TabelaPrecoValidadeItemDao.Properties.DataFinal.columnName);
            String sql1 = " date(substr(" + dataInicial+",7)||'-'||substr("+dataInicial+",4,2)||'-'||substr("+dataInicial+",1,2)) <= date('now') ";
            String sql2 = sql1 + " and date(substr(" + dataFinal+",7)||'-'||substr("+dataFinal+",4,2)||'-'||substr("+dataFinal+",1,2)) >= date('now') ";
            y.where(new WhereCondition.StringCondition(sql2));
        }


        if (pedido.getTransacao().equals(EnumTransacao.PEDIDO_REMESSA_MATERIAIS_DIVERSOS)) {
            y.where(TabelaPrecoValidadeItemDao.Properties.CodigoTabelaPreco.eq("PDV"));
        } else {


            if (pedido.getClienteFilial() != null
                    && !StringUtils.isNullOrEmpty(pedido.getClienteFilial().getCodigoTabelaPreco()))
                y.where(TabelaPrecoValidadeItemDao.Properties.CodigoTabelaPreco.eq(
                        pedido.getClienteFilial().getCodigoTabelaPreco()));
            else
                y.where(TabelaPrecoValidadeItemDao.Properties.CodigoTabelaPreco.notEq("PDV"));
        }


        // History items are matched by product code, and the next join reaches their order
        // headers.
        Join w = qb.join(ProdutoDao.Properties.Erpid, PedidoItemHistorico.class, PedidoItemHistoricoDao.Properties.CodigoProduto);


        qb.join(w, PedidoItemHistoricoDao.Properties.PedidoHistoricoId, PedidoHistorico.class, PedidoHistoricoDao.Properties.Id);

        // greenDAO writes the main conditions and then each join's conditions, in join order, all
        // joined by AND, followed by ORDER BY. This text works only as the last condition written,
        // which holds because w is the last join given any. 1=1 completes the preceding AND, and
        // SQLite matches t to the main alias T regardless of case.
        String rs = " 1=1 group by t." + ProdutoDao.Properties.Erpid.columnName;
        w.where(new WhereCondition.StringCondition(rs));


        // Sums per product group, largest first. Example: history quantities 3 and 5 give a
        // product a rank value of 8.
        qb.orderRaw(" sum(" + w.getTablePrefix() + "."
                + PedidoItemHistoricoDao.Properties.QuantidadeProduto.columnName + ") desc");

        return qb.list();

    }

    /**
     * Same ranking, limited to the order client's history. pedido.getCliente() must be non-null.
     */
    public List<Produto> consultarVendidosCliente(Pedido pedido, String param) throws Exception {
        QueryBuilder qb;
        PesquisaService<Produto> pesquisaService = new PesquisaService();

        if (!StringUtils.isNullOrEmpty(param)) {
            qb = pesquisaService.queryBuild(getDao(), param
                    , ProdutoDao.Properties.Descricao,
                    ProdutoDao.Properties.DescricaoComplementar,
                    ProdutoDao.Properties.Erpid);

        } else {
            qb = dao.queryBuilder();
        }

        Join w = qb.join(ProdutoDao.Properties.Erpid, PedidoItemHistorico.class, PedidoItemHistoricoDao.Properties.CodigoProduto);
        Join t = qb.join(w, PedidoItemHistoricoDao.Properties.PedidoHistoricoId, PedidoHistorico.class, PedidoHistoricoDao.Properties.Id);
        t.where(PedidoHistoricoDao.Properties.CodigoCliente.eq(pedido.getCliente().getErpid()));


        Join x = qb.join(ProdutoDao.Properties.Erpid, Derivacao.class, DerivacaoDao.Properties.CodigoProdutoERP);
        x.where(DerivacaoDao.Properties.Situacao.eq(EnumSituacao.ATIVO.getValue()));

        Join y = qb.join(x, DerivacaoDao.Properties.CodigoProdutoERP, TabelaPrecoValidadeItem.class, TabelaPrecoValidadeItemDao.Properties.CodigoProduto);
        y.where(TabelaPrecoValidadeItemDao.Properties.Situacao.eq(EnumSituacao.ATIVO.getValue()));

        {
            String rs = y.getTablePrefix().concat(".").concat(TabelaPrecoValidadeItemDao.Properties.CodigoDerivacao.columnName)
                    .concat(" = ")
                    .concat(x.getTablePrefix()).concat(".")
                    .concat(DerivacaoDao.Properties.Erpid.columnName);

            y.where(new WhereCondition.StringCondition(rs));
        }

        {
            String dataInicial =  y.getTablePrefix().concat(".")
                    .concat(TabelaPrecoValidadeItemDao.Properties.DataInicial.columnName);
            String dataFinal =  y.getTablePrefix().concat(".")
                    .concat(TabelaPrecoValidadeItemDao.Properties.DataFinal.columnName);
            String sql1 = " date(substr(" + dataInicial+",7)||'-'||substr("+dataInicial+",4,2)||'-'||substr("+dataInicial+",1,2)) <= date('now') ";
            String sql2 = sql1 + " and date(substr(" + dataFinal+",7)||'-'||substr("+dataFinal+",4,2)||'-'||substr("+dataFinal+",1,2)) >= date('now') ";
            y.where(new WhereCondition.StringCondition(sql2));
        }

        if (pedido.getTransacao().equals(EnumTransacao.PEDIDO_REMESSA_MATERIAIS_DIVERSOS)) {
            y.where(TabelaPrecoValidadeItemDao.Properties.CodigoTabelaPreco.eq("PDV"));
        } else {


            if (pedido.getClienteFilial() != null
                    && !StringUtils.isNullOrEmpty(pedido.getClienteFilial().getCodigoTabelaPreco()))
                y.where(TabelaPrecoValidadeItemDao.Properties.CodigoTabelaPreco.eq(
                        pedido.getClienteFilial().getCodigoTabelaPreco()));
            else
                y.where(TabelaPrecoValidadeItemDao.Properties.CodigoTabelaPreco.notEq("PDV"));
        }


        // Attached to y, the last join that gets conditions here, so the group-by still closes the
        // WHERE clause after the client and price filters.
        String rs = " 1=1 group by t." + ProdutoDao.Properties.Erpid.columnName;
        y.where(new WhereCondition.StringCondition(rs));

        qb.orderRaw(" sum(" + w.getTablePrefix() + "."
                + PedidoItemHistoricoDao.Properties.QuantidadeProduto.columnName + ") desc");

        return qb.list();
    }

    /**
     * Takes a fresh DAO from the factory. The limit makes unique return the first match, or null
     * when there is none.
     */
    public Produto consultarProduto(String id) throws Exception {
        QueryBuilder<Produto> qb = DaoFactory.getInstance().getProdutoDao().queryBuilder();
        qb.where(ProdutoDao.Properties.Erpid.eq(id));
        qb.limit(1);
        return qb.unique();
    }

    public MatrixCursor searchCursor(String searchTerm) throws Exception {

        PesquisaService<Produto> pesquisaService = new PesquisaService();
        QueryBuilder<Produto> qb = pesquisaService.queryBuild(DaoFactory.getInstance().getProdutoDao()
                , searchTerm
                , ProdutoDao.Properties.Erpid, ProdutoDao.Properties.Descricao);

        // Inner join with the catalog, so only products that have a catalog entry are listed.
        qb.join(ProdutoDao.Properties.Erpid, ProdutoCatalogo.class, ProdutoCatalogoDao.Properties.Referencia);

        Cursor c = qb.buildCursor().query();



        try {
            PedidoManagerService pedidoManagerService = new PedidoManagerService();
            // With an active order, the search is rerun through the sellable-product filters plus
            // the catalog join. The first cursor is closed and replaced.
            if (pedidoManagerService.consultarPedidoAtivo() != null) {
                QueryBuilder q = consultarProdutosQb(pedidoManagerService.consultarPedidoAtivo(), searchTerm);
                q.join(ProdutoDao.Properties.Erpid, ProdutoCatalogo.class, ProdutoCatalogoDao.Properties.Referencia);
                Cursor filtrado = q.buildCursor().query();
                c.close();
                c = filtrado;
            }

        } catch (Exception e) {
            // without an active order the unfiltered search is kept
        }



        // The columns are the ones read from c. The "_id" column is the one Android's
        // CursorAdapter needs.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"
                , ProdutoDao.Properties.Descricao.columnName
                , ProdutoDao.Properties.Erpid.columnName});

        // Ids are sequential strings starting at 0, so three rows get "0", "1" and "2". The source
        // cursor is closed once copied.
        Long id = 0l;
        while (c.moveToNext()) {
            cursor.addRow(new String[]{String.valueOf(id)
                    , c.getString(c.getColumnIndex(ProdutoDao.Properties.Descricao.columnName))
                    , c.getString(c.getColumnIndex(ProdutoDao.Properties.Erpid.columnName))
            });
            id++;
        }

        c.close();

        return cursor;
    }

    /**
     * Same as searchCursor without a search term. The filtered query here has no catalog join, so
     * with an active order, products without a catalog entry appear too; without one, only
     * catalogued products are listed.
     */
    public Cursor getCursor() throws Exception {
        QueryBuilder<Produto> qb = DaoFactory.getInstance().getProdutoDao().queryBuilder();

        qb.join(ProdutoDao.Properties.Erpid, ProdutoCatalogo.class, ProdutoCatalogoDao.Properties.Referencia);

        Cursor c = qb.buildCursor().query();

        try {
            PedidoManagerService pedidoManagerService = new PedidoManagerService();
            if (pedidoManagerService.consultarPedidoAtivo() != null) {
                QueryBuilder q = consultarProdutosQb(pedidoManagerService.consultarPedidoAtivo(), null);
                Cursor filtrado = q.buildCursor().query();
                c.close();
                c = filtrado;
            }

        } catch (Exception e) {
            // without an active order the unfiltered list is kept
        }



        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"
                , ProdutoDao.Properties.Descricao.columnName
                , ProdutoDao.Properties.Erpid.columnName});

        Long id = 0l;
        while (c.moveToNext()) {
            cursor.addRow(new String[]{String.valueOf(id)
                    , c.getString(c.getColumnIndex(ProdutoDao.Properties.Descricao.columnName))
                    , c.getString(c.getColumnIndex(ProdutoDao.Properties.Erpid.columnName))
            });
            id++;
        }

        c.close();

        return cursor;

    }

    public String getImagemProduto(String id) throws Exception {
        // uniqueOrThrow throws when no catalog entry has this reference; otherwise the entry's
        // mini image is returned.
        return daoCatalogo.queryBuilder().where(ProdutoCatalogoDao.Properties.Referencia.eq(id)).uniqueOrThrow().getImagemMini();
    }

    public Produto getProduto(String erpid) {
        // Returns null when no product has this ERP id.
        return dao.queryBuilder().where(ProdutoDao.Properties.Erpid.eq(erpid)).unique();
    }
}
