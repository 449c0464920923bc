/*
 * Lists catalog products through a greenDAO QueryBuilder. When a category id is given, products
 * are joined to ProdutoCategoria by reference and kept only for that category. Every result must
 * be not deleted, active and not a child product, and results are sorted by reference, then by
 * product name.
 */
package br.com.belrevik.censi.module.produto.service;

import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.service.AbstractService;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.ProdutoCategoria;
import br.com.belrevik.censi.model.dao.ProdutoCatalogoDao;
import br.com.belrevik.censi.model.dao.ProdutoCategoriaDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ProdutoCatalogoManagerService extends AbstractService {
    private ProdutoCatalogoDao dao;

    public ProdutoCatalogoManagerService() {
        dao = DaoFactory.getInstance().getDaoProdutoCatalogo();
    }

    public ProdutoCatalogoDao getDao() {
        return dao;
    }

    /**
     * A null categoriaCmsId skips the join, so products from all categories are returned.
     */
    public List<ProdutoCatalogo> consultarProdutos(Integer categoriaCmsId) {
        QueryBuilder<ProdutoCatalogo> queryBuilder = dao.queryBuilder();

        if (categoriaCmsId != null) {
            // The join matches ProdutoCatalogo.Referencia against ProdutoCategoria.ProdutoErpid
            // and keeps rows whose category CatalogoCmdId equals the given id.
            queryBuilder
                    .join(ProdutoCatalogoDao.Properties.Referencia, ProdutoCategoria.class, ProdutoCategoriaDao.Properties.ProdutoErpid)
                    .where(ProdutoCategoriaDao.Properties.CatalogoCmdId.eq(categoriaCmsId));
        }

        // Successive where calls on a greenDAO QueryBuilder are combined with AND.
        queryBuilder.where(ProdutoCatalogoDao.Properties.RowDel.eq(EnumSimNao.NAO.getId()));
        queryBuilder.where(ProdutoCatalogoDao.Properties.Status.eq(EnumSimNao.SIM.getId()));
        queryBuilder.where(ProdutoCatalogoDao.Properties.IsFilho.eq(EnumSimNao.NAO.getId()));
        queryBuilder.orderAsc(ProdutoCatalogoDao.Properties.Referencia);
        queryBuilder.orderAsc(ProdutoCatalogoDao.Properties.NomeProduto);
        return queryBuilder.list();
    }
}
