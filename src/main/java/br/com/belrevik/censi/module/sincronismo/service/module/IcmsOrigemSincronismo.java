/*
 * Pulls origin ICMS records from the server page by page and upserts each one into a single local
 * table. synchronize() sends the current page and an update date derived from that table.
 * onSuccess replaces icmsOrigemList with the parsed page, records the page total and sync date,
 * and advances the page. dataHandle(i) writes the i-th record of that list, and getDataCount()
 * bounds the index.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.IcmsOrigem;
import br.com.belrevik.censi.model.dao.IcmsOrigemDao;
import br.com.belrevik.censi.model.json.parser.IcmsOrigemParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class IcmsOrigemSincronismo extends AbstractSynchronism {

    /**
     * The latest page's records. It is null before any successful response and replaced, not
     * merged, by each one.
     */
    private List<IcmsOrigem> icmsOrigemList;
    private IcmsOrigemDao dao;

    public IcmsOrigemSincronismo() {
        super("ICMS de origem", "https://app.vendor.example/app/exportar-json/icms-origem");
        dao = DaoFactory.getInstance(CensiApplication.getAppContext()).getDaoIcmsOrigem();
    }

    @Override
    public void synchronize() {
        try {
            setSynchronizing();

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("pagina", String.valueOf(getCurrentPage()));
            // The update date is read through the base class from rows already in this table.
            param.put("dataAtualizacao", getDataAtualizacaoByEntity(dao));

            AbstractWebService webService = new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try {
                        JSONArray jsonArray = response.getParametroResposta().getJson().getJSONArray(IcmsOrigemParser.TAG_ICMS_ORIGEM);

                        IcmsOrigemParser parser = new IcmsOrigemParser();

                        icmsOrigemList = parser.jsonArrayToEntityList(jsonArray);
                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());
                        // The page is advanced before the empty check, so an empty page both moves
                        // the counter and finishes the run.
                        setNextPage();

                        if (icmsOrigemList.isEmpty()){
                            setFinished();
                        }

                    } catch (Exception e) {
                        setException(e);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    setException((Exception) throwable);
                }
            };
            webService.sendRequest(param);
        } catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public void dataHandle(int i) {
        try {
            IcmsOrigem icmsOrigem = icmsOrigemList.get(i);

            // The record is identified by SigUfs, CodStr and CodRtr together. A record that
            // differs in any one of the three becomes a new row instead of an update.
            Property[] propertys = {
                    IcmsOrigemDao.Properties.SigUfs,
                    IcmsOrigemDao.Properties.CodStr, IcmsOrigemDao.Properties.CodRtr
            };

            Object[] values = {
                    icmsOrigem.getSigUfs(),
                    icmsOrigem.getCodStr(),
                    icmsOrigem.getCodRtr(),
            };

            Long id = getId(dao, propertys, values);

            // No match inserts the record. A match copies the local id onto the parsed object, so
            // update overwrites that row with the server's values.
            if (id == null) {
                dao.insert(icmsOrigem);
            } else {
                icmsOrigem.setId(id);
                dao.update(icmsOrigem);
            }

        } catch (Exception e) {
            // Errors are reported through setException and not rethrown; any write already done
            // stays.
            setException(e);
        }
    }

    @Override
    public int getDataCount() {
        // Null before the first response counts as an empty page.
        if (icmsOrigemList == null) {
            return 0;
        }
        return icmsOrigemList.size();
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return dao;
    }
}
