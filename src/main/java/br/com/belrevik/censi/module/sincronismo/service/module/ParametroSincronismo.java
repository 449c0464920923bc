/*
 * Downloads parameter records page by page and upserts them into the local parameter table,
 * matched on type and name. synchronize() sends the page number and an update date derived from
 * that table. onSuccess replaces parametroList with the parsed page and updates the page state.
 * dataHandle(i) writes the i-th parameter. Parameters of the representative type also change the
 * current representative, whose commission discount or status is set from the parameter value and
 * saved before the parameter row itself is written.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import android.util.Log;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.Representante;
import br.com.belrevik.censi.model.dao.ParametroDao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumTipoParametro;
import br.com.belrevik.censi.model.json.parser.ParametroParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

import org.json.JSONArray;

public class ParametroSincronismo extends AbstractSynchronism {

    /**
     * Starts as an empty list, so getDataCount() is zero before the first response even without
     * its null check.
     */
    private List<Parametro> parametroList = new ArrayList<>();
    private final ParametroDao dao;

    public ParametroSincronismo() {
        super("Parametro", "https://app.vendor.example/app/exportar-json/parametros");
        dao = DaoFactory.getInstance(CensiApplication.getAppContext()).getDaoParametro();
    }

    @Override
    public void synchronize() {
        try {
            setSynchronizing();

            HashMap<String, Object> param = new HashMap<>();
            param.put("pagina", String.valueOf(getCurrentPage()));
            // The update date is read through the base class from the parameter table.
            param.put("dataAtualizacao", getDataAtualizacaoByEntity(dao));

            Log.d(CensiApplication.TAG, "Enviando requisição");
            AbstractWebService webService = new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try {
                        JSONArray jsonArray = response.getParametroResposta().getJson().getJSONArray(ParametroParser.TAG_PARAMETROS);
                        ParametroParser parser = new ParametroParser(CensiApplication.getAppContext());
                        parametroList = parser.jsonArrayToEntityList(jsonArray);
                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());

                        // Here the finished flag is set before the page is advanced; on an empty
                        // page both happen.
                        if (parametroList.isEmpty()) {
                            setFinished();
                        }
                        setNextPage();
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
            // This only means sendRequest returned. The outcome arrives later through onSuccess or
            // onFailure.
            Log.d(CensiApplication.TAG, "Requisição enviada com sucesso. ");
        } catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public void dataHandle(int i) {
        try {
            Parametro parametro = parametroList.get(i);

            // Type and name together identify a parameter, so the same name under two types gives
            // two rows.
            Property[] propertys = {
                    ParametroDao.Properties.Tipo,
                    ParametroDao.Properties.Nome
            };

            Object[] values = {
                    parametro.getTipo(),
                    parametro.getNome(),
            };

            Long id = getId(dao, propertys, values);

            // Representative parameters change the in-memory representative held by
            // CensiApplication. It is then persisted with update even when neither name below
            // matches.
            if (parametro.getTipo().equals(EnumTipoParametro.REPRESENTANTE.getValue())) {
                Representante representante = CensiApplication.getRepresentante();
                if (parametro.getNome().equals(EnumTipoParametro.DESCOM.getValue())) {
                    // The value is parsed as a double, so "2.5" becomes 2.5. A non-numeric value
                    // throws into the catch, and the parameter row is then not saved either.
                    representante.setDescontoComicao(Double.valueOf(parametro.getValor()));
                }
                if (parametro.getNome().equals(EnumTipoParametro.STATUS.getValue())) {
                    // The status text is mapped to the EnumSituacao constant with that value.
                    representante.setSituacao((EnumSituacao) DomainValueUtils.getByValue(parametro.getValor(), EnumSituacao.values()));
                }
                DaoFactory.getInstance().getRepresentanteDao().update(representante);
            }

            // No match inserts the record. A match takes the local id and overwrites that row with
            // the server's value.
            if (id == null) {
                dao.insert(parametro);
            } else {
                parametro.setId(id);
                dao.update(parametro);
            }

        } catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public int getDataCount() {
        // Only null if a response replaces the list with null; the field starts empty.
        if (parametroList == null) {
            return 0;
        }
        return parametroList.size();
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return dao;
    }


}
