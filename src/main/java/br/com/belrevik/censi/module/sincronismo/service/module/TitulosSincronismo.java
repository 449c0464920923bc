/*
 * Downloads receivables ("títulos") from the server page by page and saves each one locally.
 * Nothing is sent. synchronize requests a page with an update date moved one month back and puts
 * the parsed records in titulosList. dataHandle then inserts or updates the record at a given
 * position. Unlike the other modules, dataHandle has no try block, so its exceptions reach the
 * caller.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Titulos;
import br.com.belrevik.censi.model.dao.StatusTitulosDao;
import br.com.belrevik.censi.model.dao.TitulosDao;
import br.com.belrevik.censi.model.json.parser.TitulosParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Classe responsável pela comunicação de {@link br.com.belrevik.censi.model.Titulos}
 * com o web service, possibilitando a sincronização dos dados.
 *
 */
public class TitulosSincronismo extends AbstractSynchronism {

    /**
     * Records of the latest page. It is null before the first successful response, and
     * getDataCount reports 0 then.
     */
    private List<Titulos> titulosList;

    private final TitulosDao titulosDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getTitulosDao();
    private final StatusTitulosDao statusTitulosDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getStatusTitulosDao();

    public TitulosSincronismo() {
        super("Títulos", "https://app.vendas.example/" + pathExportJson + "titulos");
    }

    /**
     * Método responsável por determinar a quantidade de registros.
     *
     * @return quantidade de registros.
     */
    @Override
    public int getDataCount() {
        return titulosList == null ? 0 : titulosList.size();
    }

    /**
     * Método responsável por retornar um {@link AbstractDao}.
     *
     * @return um {@link AbstractDao}.
     */
    @Override
    public AbstractDao<?, ?> getDao() {
        return titulosDao;
    }

    /**
     * Método responsável pela sincronização de dados.
     */
    @Override
    public void synchronize() {
        setSynchronizing();

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("pagina", String.valueOf(getCurrentPage()));
        try {
            // Recua um mês a partir da última data de atualização
            Date dataAtualizacao = DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", getDataAtualizacaoByEntity(titulosDao));
            Calendar temp = Calendar.getInstance();
            temp.setTime(dataAtualizacao);
            temp.add(Calendar.MONTH, -1);
            parameters.put("dataAtualizacao", DefaultDateFormatters.toString_DATE_TIME_FORMAT(temp.getTime()));
        } catch (Exception ignored) {}

        try {
            AbstractWebService webService = new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try {
                        JSONArray jsonArray = response.getParametroResposta()
                                .getJson()
                                .getJSONArray("titulos");
                        TitulosParser parser = new TitulosParser(CensiApplication.getAppContext());
                        titulosList = parser.jsonArrayToEntityList(jsonArray);
                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());
                        // The page counter advances before the emptiness check, and an empty page
                        // finishes the run.
                        setNextPage();
                        if (titulosList.isEmpty()) {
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

            webService.sendRequest(parameters);
        } catch (Exception e) {
            setException(e);
        }
    }

    /**
     * Método responsável pela manipulação de dados.
     *
     * @param dataPosition posição do dado.
     */
    @Override
    public void dataHandle(int dataPosition) {
        Titulos titulosNovo = titulosList.get(dataPosition);
        // The lookup uses the received record's own Id, so local rows keep the ids the server
        // sent. A missing row is inserted, and an existing one is overwritten under the same id.
        Long idTitulos = getId(titulosDao, TitulosDao.Properties.Id, titulosNovo.getId());

        if (idTitulos == null) {
            titulosDao.insert(titulosNovo);
        } else {
            titulosDao.update(titulosNovo);
        }
    }
}
