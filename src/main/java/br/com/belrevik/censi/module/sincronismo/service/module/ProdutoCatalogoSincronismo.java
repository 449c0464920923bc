/*
 * Downloads product catalog groupings page by page and stores them with their categories, photos
 * and related products. synchronize requests the current page with the catalog DAO's last update
 * date. Its callback parses the "agrupamentos" array into produtoCatalogoList, updates pagination
 * and the sync date, and finishes the run when a page comes back empty. dataHandle(index) then
 * upserts one entry: the catalog row keyed by Referencia, one link row per category, each photo
 * keyed by URL and catalog id, and the related products the parser grouped by CMS id.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.CategoriaCatalogo;
import br.com.belrevik.censi.model.FotoCatalogo;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.ProdutoCategoria;
import br.com.belrevik.censi.model.ProdutoRelacionado;
import br.com.belrevik.censi.model.dao.FotoCatalogoDao;
import br.com.belrevik.censi.model.dao.ProdutoCatalogoDao;
import br.com.belrevik.censi.model.dao.ProdutoCategoriaDao;
import br.com.belrevik.censi.model.dao.ProdutoRelacionadoDao;
import br.com.belrevik.censi.model.json.parser.ProdutoCatalogoParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ProdutoCatalogoSincronismo extends AbstractSynchronism {

    private List<ProdutoCatalogo> produtoCatalogoList;
    private ProdutoCatalogoDao catalogoDao;
    private ProdutoRelacionadoDao relacionadoDao;
    private FotoCatalogoDao fotoDao;
    private ProdutoCategoriaDao associativaDao;
    /**
     * Kept as a field rather than created in the callback, because dataHandle reads the
     * related-products map this parser fills while parsing a page.
     */
    private final ProdutoCatalogoParser parser = new ProdutoCatalogoParser();

    public ProdutoCatalogoSincronismo() {
        super("Catálogo de produtos", "http://app.vendas.example/app/exportar-json/agrupamentos-produto");

        this.catalogoDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getDaoProdutoCatalogo();
        this.relacionadoDao = DaoFactory.getInstance().getProdutoRelacionadoDao();
        this.fotoDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getDaoFotoCatalogo();
        this.associativaDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getDaoProdutoCategoria();
    }

    @Override
    public void synchronize() {
        try {
            setSynchronizing();

            HashMap<String, Object> params = new HashMap<>();
            // The page number comes from the base class and is sent as a string.
            params.put("pagina", String.valueOf(getCurrentPage()));
            params.put("dataAtualizacao", getDataAtualizacaoByEntity(catalogoDao));

            AbstractWebService webService = new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try {
                        JSONArray jsonCatalogoList = response.getParametroResposta().getJson().getJSONArray("agrupamentos");

                        produtoCatalogoList = parser.jsonArrayToEntityList(jsonCatalogoList);

                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());
                        setNextPage();

                        // setNextPage has already run by this point; an empty page ends the run
                        // instead of requesting another.
                        if (produtoCatalogoList.isEmpty()) {
                            setFinished();
                        }
                    } catch (Exception e) {
                        setException(e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    setException((Exception) error);
                }
            };
            webService.sendRequest(params);
        } catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public void dataHandle(int index) {
        try {
            ProdutoCatalogo catalogo = produtoCatalogoList.get(index);

            // Upsert by Referencia: when no row matches, the entry is inserted; otherwise its id
            // is set to the existing one, so update overwrites that row instead of adding a
            // duplicate.
            Long id = getId(catalogoDao, ProdutoCatalogoDao.Properties.Referencia, catalogo.getReferencia());

            if (id == null) {
                catalogoDao.insert(catalogo);
            } else {
                catalogo.setId(id);
                catalogoDao.update(catalogo);
            }


            // Each category produces a link row between the category's CMS id and the product
            // reference; insertOrReplace overwrites a row with the same key instead of failing on
            // it.
            for (CategoriaCatalogo categoria : catalogo.getCategoriaList()) {
                ProdutoCategoria produtoCategoria = new ProdutoCategoria();
                produtoCategoria.setCatalogoCmdId(categoria.getCmsId());
                produtoCategoria.setProdutoErpid(catalogo.getReferencia());

                associativaDao.insertOrReplace(produtoCategoria);
            }

            for (FotoCatalogo foto : catalogo.getFotoList()) {
                // The catalog id must be set before the lookup because it is part of the photo
                // key; after an insert above, the catalog entity carries its newly assigned id.
                foto.setCatalogoId(catalogo.getId());

                Long idFoto = getId(fotoDao, new Property[]{FotoCatalogoDao.Properties.Url, FotoCatalogoDao.Properties.CatalogoId},
                        new Object[]{foto.getUrl(), foto.getCatalogoId()});

                if (idFoto == null) {
                    fotoDao.insert(foto);
                } else {
                    foto.setId(idFoto);
                    fotoDao.update(foto);
                }
            }

            // Related products are looked up by the catalog's CMS id in the parser's map; an entry
            // with none is skipped.
            List<ProdutoRelacionado> relacionados = parser.getMap().get(catalogo.getCmsId());
            if (relacionados != null) {
                relacionadoDao.insertOrReplaceInTx(relacionados);
            }
        } catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public int getDataCount() {
        return produtoCatalogoList == null ? 0 : produtoCatalogoList.size();
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return catalogoDao;
    }
}
