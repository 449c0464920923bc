/*
 * Maps PedidoItemHistorico objects to rows of the PEDIDO_ITEM_HISTORICO SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into a prepared statement, while readKey and the two readEntity overloads read
 * them back from a cursor starting at a given column offset. Column order must stay aligned across
 * Properties, the CREATE TABLE text, bindValues (1-based indexes) and readEntity (0-based plus
 * offset). A DaoSession given at construction is handed to each attached entity, and a lazily
 * built, cached query loads the items linked to one pedidoHistoricoId.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.PedidoItemHistorico;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/** 
 * <b>DAO for table "PEDIDO_ITEM_HISTORICO"</b>.
*/
public class PedidoItemHistoricoDao extends AbstractDao<PedidoItemHistorico, Long> {

    /**
     * createTable and dropTable spell the table name out as their own literal rather than using
     * this constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "PEDIDO_ITEM_HISTORICO";

    /**
     * Properties of entity PedidoItemHistorico.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property ordinal is that column's 0-based cursor index in readEntity and one less
         * than its bind index in bindValues. Id is the only one flagged as primary key, and it
         * maps to the "_id" column rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Date properties are stored in INTEGER columns as epoch milliseconds, through getTime in
         * bindValues and new Date(long) in readEntity.
         */
        public final static Property DataAtualizacao = new Property(1, java.util.Date.class, "dataAtualizacao", false, "DATA_ATUALIZACAO");
        public final static Property DataCadastro = new Property(2, java.util.Date.class, "dataCadastro", false, "DATA_CADASTRO");
        public final static Property SequenciaItem = new Property(3, Integer.class, "sequenciaItem", false, "SEQUENCIA_ITEM");
        public final static Property TransacaoProduto = new Property(4, String.class, "transacaoProduto", false, "TRANSACAO_PRODUTO");
        public final static Property CodigoProduto = new Property(5, String.class, "codigoProduto", false, "CODIGO_PRODUTO");
        public final static Property CodigoDerivacao = new Property(6, String.class, "codigoDerivacao", false, "CODIGO_DERIVACAO");
        public final static Property CodigoTabelaPreco = new Property(7, String.class, "codigoTabelaPreco", false, "CODIGO_TABELA_PRECO");
        /**
         * Prices, quantities, percentages and amounts are typed String and stored as TEXT. The DAO
         * does no numeric conversion, and SQL comparisons on these columns compare text.
         */
        public final static Property PrecoUnitario = new Property(8, String.class, "precoUnitario", false, "PRECO_UNITARIO");
        public final static Property PrecoBruto = new Property(9, String.class, "precoBruto", false, "PRECO_BRUTO");
        public final static Property QuantidadeProduto = new Property(10, String.class, "quantidadeProduto", false, "QUANTIDADE_PRODUTO");
        public final static Property UnidadeMedia = new Property(11, String.class, "unidadeMedia", false, "UNIDADE_MEDIA");
        public final static Property PercentualDesconto = new Property(12, String.class, "percentualDesconto", false, "PERCENTUAL_DESCONTO");
        public final static Property PercentualOferta = new Property(13, String.class, "percentualOferta", false, "PERCENTUAL_OFERTA");
        public final static Property VlrDsc = new Property(14, String.class, "vlrDsc", false, "VLR_DSC");
        public final static Property ValorBrutoProduto = new Property(15, String.class, "valorBrutoProduto", false, "VALOR_BRUTO_PRODUTO");
        public final static Property ValorLiquidoProduto = new Property(16, String.class, "valorLiquidoProduto", false, "VALOR_LIQUIDO_PRODUTO");
        public final static Property PercentualComissao = new Property(17, String.class, "percentualComissao", false, "PERCENTUAL_COMISSAO");
        public final static Property ValorComissao = new Property(18, String.class, "valorComissao", false, "VALOR_COMISSAO");
        public final static Property PercentualIcms = new Property(19, String.class, "percentualIcms", false, "PERCENTUAL_ICMS");
        public final static Property ValorIcms = new Property(20, String.class, "valorIcms", false, "VALOR_ICMS");
        public final static Property PercentualIpi = new Property(21, String.class, "percentualIpi", false, "PERCENTUAL_IPI");
        public final static Property ValorIpi = new Property(22, String.class, "valorIpi", false, "VALOR_IPI");
        public final static Property ValorIcmsSubstituto = new Property(23, String.class, "valorIcmsSubstituto", false, "VALOR_ICMS_SUBSTITUTO");
        public final static Property ObservacaoItemPedido = new Property(24, String.class, "observacaoItemPedido", false, "OBSERVACAO_ITEM_PEDIDO");
        /**
         * Holds the owning PedidoHistorico's id, and _queryPedidoHistorico_PedidoItemHistoricoList
         * filters on it. The CREATE TABLE text declares no foreign-key constraint for this column.
         */
        public final static Property PedidoHistoricoId = new Property(25, Long.class, "pedidoHistoricoId", false, "PEDIDO_HISTORICO_ID");
    };

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes that
     * null to each entity.
     */
    private DaoSession daoSession;


    /**
     * Built on first use under synchronized(this) and then reused for every later call. Each
     * caller works on its own forCurrentThread copy instead of on this shared instance.
     */
    private Query<PedidoItemHistorico> pedidoHistorico_PedidoItemHistoricoListQuery;

    /**
     * Leaves daoSession null, so entities attached through this DAO get no session.
     */
    public PedidoItemHistoricoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity needs it for every entity it
     * attaches.
     */
    public PedidoItemHistoricoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the prefix makes the statement a no-op on an existing table
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column except _id has a constraint, so every other column accepts NULL. This matches
        // bindValues, which leaves null fields unbound, and readEntity, which maps NULL back to
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"PEDIDO_ITEM_HISTORICO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ATUALIZACAO\" INTEGER," + // 1: dataAtualizacao
                "\"DATA_CADASTRO\" INTEGER," + // 2: dataCadastro
                "\"SEQUENCIA_ITEM\" INTEGER," + // 3: sequenciaItem
                "\"TRANSACAO_PRODUTO\" TEXT," + // 4: transacaoProduto
                "\"CODIGO_PRODUTO\" TEXT," + // 5: codigoProduto
                "\"CODIGO_DERIVACAO\" TEXT," + // 6: codigoDerivacao
                "\"CODIGO_TABELA_PRECO\" TEXT," + // 7: codigoTabelaPreco
                "\"PRECO_UNITARIO\" TEXT," + // 8: precoUnitario
                "\"PRECO_BRUTO\" TEXT," + // 9: precoBruto
                "\"QUANTIDADE_PRODUTO\" TEXT," + // 10: quantidadeProduto
                "\"UNIDADE_MEDIA\" TEXT," + // 11: unidadeMedia
                "\"PERCENTUAL_DESCONTO\" TEXT," + // 12: percentualDesconto
                "\"PERCENTUAL_OFERTA\" TEXT," + // 13: percentualOferta
                "\"VLR_DSC\" TEXT," + // 14: vlrDsc
                "\"VALOR_BRUTO_PRODUTO\" TEXT," + // 15: valorBrutoProduto
                "\"VALOR_LIQUIDO_PRODUTO\" TEXT," + // 16: valorLiquidoProduto
                "\"PERCENTUAL_COMISSAO\" TEXT," + // 17: percentualComissao
                "\"VALOR_COMISSAO\" TEXT," + // 18: valorComissao
                "\"PERCENTUAL_ICMS\" TEXT," + // 19: percentualIcms
                "\"VALOR_ICMS\" TEXT," + // 20: valorIcms
                "\"PERCENTUAL_IPI\" TEXT," + // 21: percentualIpi
                "\"VALOR_IPI\" TEXT," + // 22: valorIpi
                "\"VALOR_ICMS_SUBSTITUTO\" TEXT," + // 23: valorIcmsSubstituto
                "\"OBSERVACAO_ITEM_PEDIDO\" TEXT," + // 24: observacaoItemPedido
                "\"PEDIDO_HISTORICO_ID\" INTEGER);"); // 25: pedidoHistoricoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PEDIDO_ITEM_HISTORICO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PedidoItemHistorico entity) {
        // Prepared statements are reused across entities, and null fields skip their bind call.
        // Without clearing, a null field would keep the previous entity's value; after clearing,
        // an unbound parameter is NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns a new rowid to the INTEGER PRIMARY
        // KEY column on insert, and updateKeyAfterInsert then copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date dataAtualizacao = entity.getDataAtualizacao();
        if (dataAtualizacao != null) {
            // Binds epoch milliseconds; for example, a Date one second after the epoch binds 1000.
            stmt.bindLong(2, dataAtualizacao.getTime());
        }
 
        java.util.Date dataCadastro = entity.getDataCadastro();
        if (dataCadastro != null) {
            stmt.bindLong(3, dataCadastro.getTime());
        }
 
        Integer sequenciaItem = entity.getSequenciaItem();
        if (sequenciaItem != null) {
            // The Integer is unboxed and widened to long, since SQLiteStatement has no int binder.
            stmt.bindLong(4, sequenciaItem);
        }
 
        String transacaoProduto = entity.getTransacaoProduto();
        if (transacaoProduto != null) {
            stmt.bindString(5, transacaoProduto);
        }
 
        String codigoProduto = entity.getCodigoProduto();
        if (codigoProduto != null) {
            stmt.bindString(6, codigoProduto);
        }
 
        String codigoDerivacao = entity.getCodigoDerivacao();
        if (codigoDerivacao != null) {
            stmt.bindString(7, codigoDerivacao);
        }
 
        String codigoTabelaPreco = entity.getCodigoTabelaPreco();
        if (codigoTabelaPreco != null) {
            stmt.bindString(8, codigoTabelaPreco);
        }
 
        String precoUnitario = entity.getPrecoUnitario();
        if (precoUnitario != null) {
            stmt.bindString(9, precoUnitario);
        }
 
        String precoBruto = entity.getPrecoBruto();
        if (precoBruto != null) {
            stmt.bindString(10, precoBruto);
        }
 
        String quantidadeProduto = entity.getQuantidadeProduto();
        if (quantidadeProduto != null) {
            stmt.bindString(11, quantidadeProduto);
        }
 
        String unidadeMedia = entity.getUnidadeMedia();
        if (unidadeMedia != null) {
            stmt.bindString(12, unidadeMedia);
        }
 
        String percentualDesconto = entity.getPercentualDesconto();
        if (percentualDesconto != null) {
            stmt.bindString(13, percentualDesconto);
        }
 
        String percentualOferta = entity.getPercentualOferta();
        if (percentualOferta != null) {
            stmt.bindString(14, percentualOferta);
        }
 
        String vlrDsc = entity.getVlrDsc();
        if (vlrDsc != null) {
            stmt.bindString(15, vlrDsc);
        }
 
        String valorBrutoProduto = entity.getValorBrutoProduto();
        if (valorBrutoProduto != null) {
            stmt.bindString(16, valorBrutoProduto);
        }
 
        String valorLiquidoProduto = entity.getValorLiquidoProduto();
        if (valorLiquidoProduto != null) {
            stmt.bindString(17, valorLiquidoProduto);
        }
 
        String percentualComissao = entity.getPercentualComissao();
        if (percentualComissao != null) {
            stmt.bindString(18, percentualComissao);
        }
 
        String valorComissao = entity.getValorComissao();
        if (valorComissao != null) {
            stmt.bindString(19, valorComissao);
        }
 
        String percentualIcms = entity.getPercentualIcms();
        if (percentualIcms != null) {
            stmt.bindString(20, percentualIcms);
        }
 
        String valorIcms = entity.getValorIcms();
        if (valorIcms != null) {
            stmt.bindString(21, valorIcms);
        }
 
        String percentualIpi = entity.getPercentualIpi();
        if (percentualIpi != null) {
            stmt.bindString(22, percentualIpi);
        }
 
        String valorIpi = entity.getValorIpi();
        if (valorIpi != null) {
            stmt.bindString(23, valorIpi);
        }
 
        String valorIcmsSubstituto = entity.getValorIcmsSubstituto();
        if (valorIcmsSubstituto != null) {
            stmt.bindString(24, valorIcmsSubstituto);
        }
 
        String observacaoItemPedido = entity.getObservacaoItemPedido();
        if (observacaoItemPedido != null) {
            stmt.bindString(25, observacaoItemPedido);
        }
 
        Long pedidoHistoricoId = entity.getPedidoHistoricoId();
        if (pedidoHistoricoId != null) {
            // Bind index 26 matches Property ordinal 25 plus one, and it is the last placeholder.
            stmt.bindLong(26, pedidoHistoricoId);
        }
    }

    @Override
    protected void attachEntity(PedidoItemHistorico entity) {
        // The base class attach runs first, and only then is the stored session handed to the
        // entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at offset + 0. A NULL value yields a null key rather than 0,
        // which getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PedidoItemHistorico readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order, which must equal the column
        // order. The offset lets an entity be read from a cursor whose columns start later; with
        // offset 5, id comes from column 5 and pedidoHistoricoId from column 30.
        PedidoItemHistorico entity = new PedidoItemHistorico(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // dataAtualizacao
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dataCadastro
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sequenciaItem
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // transacaoProduto
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // codigoProduto
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // codigoDerivacao
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // codigoTabelaPreco
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // precoUnitario
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // precoBruto
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // quantidadeProduto
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // unidadeMedia
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // percentualDesconto
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // percentualOferta
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // vlrDsc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // valorBrutoProduto
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // valorLiquidoProduto
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // percentualComissao
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // valorComissao
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // percentualIcms
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // valorIcms
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // percentualIpi
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // valorIpi
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // valorIcmsSubstituto
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // observacaoItemPedido
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25) // pedidoHistoricoId
        );
        // The new instance is returned without being attached here; attaching is left to the base
        // class's load path.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PedidoItemHistorico entity, int offset) {
        // Refreshes an existing instance in place. Every setter is called, so a NULL column
        // overwrites any value the object held with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataAtualizacao(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setDataCadastro(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setSequenciaItem(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTransacaoProduto(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCodigoProduto(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCodigoDerivacao(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCodigoTabelaPreco(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrecoUnitario(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPrecoBruto(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQuantidadeProduto(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUnidadeMedia(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPercentualDesconto(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPercentualOferta(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVlrDsc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setValorBrutoProduto(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setValorLiquidoProduto(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPercentualComissao(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setValorComissao(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPercentualIcms(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setValorIcms(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPercentualIpi(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setValorIpi(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setValorIcmsSubstituto(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setObservacaoItemPedido(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Uses the same offset scheme as the constructor overload above, so the two overloads must
        // change together when a column is added.
        entity.setPedidoHistoricoId(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
     }
    
    @Override
    protected Long updateKeyAfterInsert(PedidoItemHistorico entity, long rowId) {
        // Copies the rowid assigned on insert into the entity, so later updates and deletes keyed
        // on getId hit the new row. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PedidoItemHistorico entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity type rather than treating
        // it as read-only.
        return true;
    }
    
    /** Internal query to resolve the "pedidoItemHistoricoList" to-many relationship of PedidoHistorico. */
    public List<PedidoItemHistorico> _queryPedidoHistorico_PedidoItemHistoricoList(Long pedidoHistoricoId) {
        // Locking on the DAO makes the null check and the build one step, so concurrent first
        // calls cannot each build a query and overwrite the cached one.
        synchronized (this) {
            if (pedidoHistorico_PedidoItemHistoricoListQuery == null) {
                QueryBuilder<PedidoItemHistorico> queryBuilder = queryBuilder();
                // The null in eq is only the initial value of parameter 0. Each call replaces it
                // through setParameter before the query runs.
                queryBuilder.where(Properties.PedidoHistoricoId.eq(null));
                pedidoHistorico_PedidoItemHistoricoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query bound to this thread, so setting its parameter cannot
        // change the value another thread is using with the shared cached query.
        Query<PedidoItemHistorico> query = pedidoHistorico_PedidoItemHistoricoListQuery.forCurrentThread();
        // Index 0 is the single parameter, the one created by the where clause above.
        query.setParameter(0, pedidoHistoricoId);
        // list() runs the query and loads every matching row immediately. When no item has this
        // pedidoHistoricoId, the result is an empty list.
        return query.list();
    }

}
