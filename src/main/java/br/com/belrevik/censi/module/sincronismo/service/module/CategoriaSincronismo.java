/*
 * Pages through the catalogue categories the same way as the banners. Each synchronize asks for
 * the current page with the table's last update date and keeps the parsed list and the page data
 * from the answer, and an empty page ends the module. dataHandle then upserts one listed category
 * and its children, and any failure goes to setException.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.CategoriaCatalogo;
import br.com.belrevik.censi.model.dao.CategoriaCatalogoDao;
import br.com.belrevik.censi.model.json.parser.CategoriaCatalogoParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Catalogue categories. Each category is stored with its direct children, which the parser
 * links to their parent's cmsId.
 */
public class CategoriaSincronismo extends AbstractSynchronism {

    private List<CategoriaCatalogo> categoriaList;
    private final CategoriaCatalogoDao categoriaDao;
    /**
     * dataHandle reads children from this same parser's getMap, so it has to be the instance that
     * parsed the current page.
     */
    private final CategoriaCatalogoParser parser = new CategoriaCatalogoParser();

    public CategoriaSincronismo() {
        super("Categorias", "https://app.vendas.example/" + pathExportJson + "categorias");
        this.categoriaDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getDaoCategoriaCatalogo();
    }

    @Override
    public void synchronize() {
        try {
            setSynchronizing();

            HashMap<String, Object> params = new HashMap<>();
            params.put("pagina", String.valueOf(getCurrentPage()));
            params.put("dataAtualizacao", getDataAtualizacaoByEntity(categoriaDao));

            AbstractWebService webService = new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try {
                        JSONArray jsonCategorias = response.getParametroResposta().getJson().getJSONArray(CategoriaCatalogoParser.TAG);
                        categoriaList = parser.jsonArrayToEntityList(jsonCategorias);

                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());
                        setNextPage();

                        // An empty page means nothing is left; setNextPage above has already run.
                        if (categoriaList.isEmpty()) {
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
            CategoriaCatalogo categoria = categoriaList.get(index);
            gravar(categoria);

            // For example, a listed category with cmsId 10 and two entries under 10 in the map
            // gives three upserts: 10, then both children. The children's own children are not
            // looked up here.
            List<CategoriaCatalogo> filhos = parser.getMap().get(categoria.getCmsId());
            if (filhos != null) {
                for (CategoriaCatalogo filho : filhos) {
                    gravar(filho);
                }
            }
        } catch (Exception e) {
            setException(e);
        }
    }

    /**
     * Upserts by CmsId: an existing row lends its id, so update overwrites it, and a category
     * handled twice stays one row.
     */
    private void gravar(CategoriaCatalogo categoria) {
        Long id = getId(categoriaDao, CategoriaCatalogoDao.Properties.CmsId, categoria.getCmsId());
        if (id == null) {
            categoriaDao.insert(categoria);
        } else {
            categoria.setId(id);
            categoriaDao.update(categoria);
        }
    }

    @Override
    public int getDataCount() {
        // Zero before the first answer, while the list is still null.
        return categoriaList == null ? 0 : categoriaList.size();
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return categoriaDao;
    }
}
