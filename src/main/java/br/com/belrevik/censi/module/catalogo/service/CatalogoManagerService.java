package br.com.belrevik.censi.module.catalogo.service;

import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.service.AbstractService;
import br.com.belrevik.censi.model.CategoriaCatalogo;
import br.com.belrevik.censi.model.dao.CategoriaCatalogoDao;
import br.com.belrevik.censi.model.enums.EnumRowDel;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CatalogoManagerService extends AbstractService {


    /**
     * Taken from the DaoFactory singleton when the service is created.
     */
    private CategoriaCatalogoDao daoCategoriaCatalogo = DaoFactory.getInstance().getDaoCategoriaCatalogo();

    public CategoriaCatalogoDao getDaoCategoriaCatalogo() {
        return daoCategoriaCatalogo;
    }

    public List<CategoriaCatalogo> consultarCatalogo(QueryBuilder<CategoriaCatalogo> queryBuilder, Integer parent) {

        List<CategoriaCatalogo> categoriaCatalogoList = new ArrayList<>();
        if(queryBuilder == null) {

            queryBuilder = getDaoCategoriaCatalogo().queryBuilder();

            CategoriaCatalogo allProdutsCategoria = new CategoriaCatalogo();
            allProdutsCategoria.setNomePt("Todos Produtos");
            allProdutsCategoria.setImagem("img_allproducts.png");
            categoriaCatalogoList.add(allProdutsCategoria);
        }
        if (parent == null) {
            queryBuilder.where(CategoriaCatalogoDao.Properties.CategoriaPaiCmsId.isNull());
        } else {
            queryBuilder.where(CategoriaCatalogoDao.Properties.CategoriaPaiCmsId.eq(parent));
        }
        queryBuilder.where(CategoriaCatalogoDao.Properties.Status.eq(EnumSituacao.ATIVO.getId()));
        queryBuilder.where(CategoriaCatalogoDao.Properties.RowDel.eq(EnumRowDel.NAO.getId()));
        queryBuilder.orderAsc(CategoriaCatalogoDao.Properties.Ordem);
        List<CategoriaCatalogo> catalogos = queryBuilder.list();
        if (!catalogos.isEmpty()) {
            categoriaCatalogoList.addAll(catalogos);
        }
        return categoriaCatalogoList;
    }



    public List<CategoriaCatalogo> consultarCatalogo(Integer parent) {
        return consultarCatalogo(null, parent);
    }

    public boolean possuiFilhos(Integer parentId) {
        List<CategoriaCatalogo> catalogos = consultarCatalogo(parentId);
        // the first entry is always the "Todos Produtos" item
        return catalogos.size() > 1;
    }

}
