/*
 * Downloads sales-representative targets page by page and keeps one row per year and month.
 * synchronize requests the current page with the DAO's last update date. Its callback parses the
 * targets into metaList, updates pagination and the sync date, and finishes on an empty page.
 * dataHandle(index) first clears duplicate rows for the target's year and month, then updates the
 * stored row for that pair or inserts a new one.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.RepresentanteMeta;
import br.com.belrevik.censi.model.dao.RepresentanteMetaDao;
import br.com.belrevik.censi.model.json.parser.RepresentanteMetaParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class RepresentanteMetaSincronismo extends AbstractSynchronism {

    private List<RepresentanteMeta> metaList;
    private RepresentanteMetaDao dao;

    public RepresentanteMetaSincronismo() {
        super("Meta", "http://app.vendas.example/app/exportar-json/representantes-meta");

        this.dao = DaoFactory.getInstance(CensiApplication.getAppContext()).getRepresentanteMetaDao();
    }

    @Override
    public void synchronize() {
        try {
            setSynchronizing();

            HashMap<String, Object> params = new HashMap<>();
            params.put("pagina", String.valueOf(getCurrentPage()));
            params.put("dataAtualizacao", getDataAtualizacaoByEntity(dao));

            AbstractWebService webService = new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try {
                        JSONArray jsonMetaList = response.getParametroResposta().getJson().getJSONArray(RepresentanteMetaParser.TAG_METAS);

                        RepresentanteMetaParser parser = new RepresentanteMetaParser(CensiApplication.getAppContext());

                        metaList = parser.jsonArrayToEntityList(jsonMetaList);

                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());
                        setNextPage();

                        if (metaList.isEmpty()) {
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

            RepresentanteMeta meta = metaList.get(index);

            // The cleanup runs before the lookup, so rows without an ERP id for the same month are
            // already gone when getId searches by year and month.
            verificaMetaDuplicada(meta);

            // The key is the pair AnoReferencia and MesReferencia: a target whose year and month
            // match a stored row overwrites it; otherwise a new row is added.
            Long id = getId(dao, new Property[]{RepresentanteMetaDao.Properties.AnoReferencia, RepresentanteMetaDao.Properties.MesReferencia},
                    new Object[]{meta.getAnoReferencia(), meta.getMesReferencia()});

            if (id == null) {
                dao.insert(meta);
            } else {
                meta.setId(id);
                dao.update(meta);
            }

        } catch (Exception e) {

            setException(e);
        }
    }

    /**
     * The two where calls are combined with AND, so the query finds rows with the same year and
     * month. Deletion happens only when more than one row matches, and removes only the rows whose
     * erpid is null. For example, with three rows of which one has an erpid, two are deleted; with
     * two rows that both have an erpid, both stay.
     */
    private void verificaMetaDuplicada(RepresentanteMeta meta) {
        QueryBuilder<RepresentanteMeta> qb = this.dao.queryBuilder();
        qb.where(RepresentanteMetaDao.Properties.AnoReferencia.eq(meta.getAnoReferencia()));
        qb.where(RepresentanteMetaDao.Properties.MesReferencia.eq(meta.getMesReferencia()));

        List<RepresentanteMeta> representanteMetaDuplicada = qb.list();

        if (representanteMetaDuplicada != null && representanteMetaDuplicada.size() > 1){
            // havendo mais de uma meta para o mesmo ano e mês, deleta as que estão sem erpid
            for (int i = 0; i < representanteMetaDuplicada.size(); i++ ) {
                if (representanteMetaDuplicada.get(i).getErpid() == null) {
                    this.dao.delete(representanteMetaDuplicada.get(i));
                }
            }
        }
    }

    @Override
    public int getDataCount() {
        // Size of the page parsed in the last successful response.
        return metaList.size();
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return dao;
    }
}
