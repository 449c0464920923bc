/*
 * Sends the locally pending routes to the server and saves the routes it returns, along with their
 * client links, one page per request. synchronize reads the pending routes into roteiroEnvioList,
 * sends them with the page number and stored update date, and in onSuccess puts the parsed routes
 * into roteiroList and records the page totals. dataHandle then takes one position of roteiroList
 * at a time, below getDataCount, and upserts that route and its client links. Both list fields are
 * filled by synchronize and read later, so a successful response must come before any dataHandle
 * call.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import android.util.Log;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Roteiro;
import br.com.belrevik.censi.model.RoteiroCliente;
import br.com.belrevik.censi.model.dao.RoteiroClienteDao;
import br.com.belrevik.censi.model.dao.RoteiroDao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.json.parser.RoteiroParser;
import br.com.belrevik.censi.module.cliente.view.ClienteManagerService;
import br.com.belrevik.censi.module.roteiro.service.RoteiroManager;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.HashMap;
import java.util.List;

import belrevik.mrplibrary.android.utils.StringUtils;

import org.json.JSONArray;

/**
 * Classe responsavel pela comunicação de roteiro com o web service,
 * possiblitando a transmissao e recebimento de dados
 *
 */
public class RoteiroSincronismo extends AbstractSynchronism {

    /**
     * Routes sent in the current request. It is kept past the call so marcarRoteirosEnviados can
     * mark exactly those routes once the server has answered.
     */
    private List<Roteiro> roteiroEnvioList;
    /**
     * Routes received in the latest page, replaced on each successful response. It is null until
     * the first one, and getDataCount treats that as 0.
     */
    private List<Roteiro> roteiroList;

    private RoteiroDao roteiroDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getRoteiroDao();
    private final RoteiroClienteDao roteiroClienteDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getRoteiroClienteDao();
    private final RoteiroManager controller = new RoteiroManager();
    private final ClienteManagerService controllerCliente = new ClienteManagerService();

    public RoteiroSincronismo() {
        super("Roteiro", "https://app.vendas.example/app/exportar-json/rotas");
    }

    @Override
    public void synchronize() {
        try {
            setSynchronizing();

            // The pending routes are read before serializing, and this list object is the one that
            // marcarRoteirosEnviados later sets to TRANSMITIDO.
            roteiroEnvioList = controller.consultarRoteiroPendenteTransmissao();
            JSONArray jsonArray = new RoteiroParser(CensiApplication.getAppContext()).entityListToJsonArray(roteiroEnvioList);
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("pagina", String.valueOf(getCurrentPage()));
            parameters.put(RoteiroParser.TAG_ROTAS, jsonArray);
            // The same date goes with every page. In this class it is advanced only by
            // updateDataAtualizacao, after the last page's last item has been handled.
            parameters.put("dataAtualizacao", getDataAtualizacaoByEntity(roteiroDao));

            // Both callbacks send any error to setException instead of throwing, so a failed or
            // unparsable page ends in the exception state rather than leaving the caller.
            new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try {
                        JSONArray jsonArray = response.getParametroResposta().getJson().getJSONArray(RoteiroParser.TAG_ROTAS);
                        RoteiroParser roteiroParser = new RoteiroParser(CensiApplication.getAppContext());
                        roteiroList = roteiroParser.jsonArrayToEntityList(jsonArray);
                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());
                        // The page counter moves on before the emptiness check. An empty page ends
                        // the run after the sent routes are marked, as dataHandle has nothing to process.
                        setNextPage();
                        if (roteiroList.isEmpty()) {
                            marcarRoteirosEnviados();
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
            }.sendRequest(parameters);
        } catch (Exception e) {
            setException(e);
        }
    }

    /**
     * Método responsável pelo gerenciamento de dados durante o sincronismo.
     *
     * @param dataPosition posição do dado que deve ser manipulado.
     */
    @Override
    public void dataHandle(int dataPosition) {
        try {
            Roteiro roteiroRecebido = roteiroList.get(dataPosition);
            // A route is matched by its reference code. A null result means no local row exists,
            // so it is inserted; otherwise the received object overwrites the stored row.
            String referenceCodeIntegracao = getReferenceCode(roteiroDao, RoteiroDao.Properties.ReferenceCode.columnName, RoteiroDao.Properties.ReferenceCode, roteiroRecebido.getReferenceCode());

            if (referenceCodeIntegracao == null) {
                roteiroDao.insert(roteiroRecebido);
            } else {
                roteiroDao.update(roteiroRecebido);
            }

            // A client link is identified by client erpid plus route reference code. The route's
            // code is copied onto the link first, so the lookup and the saved row use the same
            // pair.
            for (RoteiroCliente rcRecebido : roteiroRecebido.getRoteiroClienteList()) {
                rcRecebido.setRoteiroReferenceCode(roteiroRecebido.getReferenceCode());
                String referenceCodeRoteiroCliente = getReferenceCode(roteiroClienteDao, RoteiroClienteDao.Properties.ReferenceCode.columnName, new Property[]{RoteiroClienteDao.Properties.ClienteErpid, RoteiroClienteDao.Properties.RoteiroReferenceCode}, new Object[]{rcRecebido.getClienteErpid(), roteiroRecebido.getReferenceCode()});
                // A new link gets a freshly generated reference code, and an existing one keeps
                // its stored code so the update hits the same row. In both branches the link is
                // saved only if the client exists locally. Otherwise a warning is logged and only
                // that link is skipped.
                if (StringUtils.isNullOrEmpty(referenceCodeRoteiroCliente)) {
                    Cliente cliente = controllerCliente.consultarCliente(rcRecebido.getClienteErpid());
                    if (cliente != null) {
                        rcRecebido.setReferenceCode(CensiApplication.gerarReferenceCode());
                        rcRecebido.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIDO);
                        rcRecebido.setClienteReferenceCode(cliente.getReferenceCode());
                        roteiroClienteDao.insert(rcRecebido);
                    } else {
                        Log.w(CensiApplication.TAG, String.format("Cliente com erpid %1$d não existe na base do aplicativo", rcRecebido.getClienteErpid()));
                    }
                } else {
                    Cliente cliente = controllerCliente.consultarCliente(rcRecebido.getClienteErpid());
                    if (cliente != null) {
                        rcRecebido.setReferenceCode(referenceCodeRoteiroCliente);
                        rcRecebido.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIDO);
                        rcRecebido.setClienteReferenceCode(cliente.getReferenceCode());
                        roteiroClienteDao.update(rcRecebido);
                    } else {
                        Log.w(CensiApplication.TAG, String.format("Cliente com erpid %1$d não existe na base do aplicativo", rcRecebido.getClienteErpid()));
                    }
                }
            }


            // This runs once per received route, so with 3 received routes every sent route and
            // its links are updated 3 times.
            marcarRoteirosEnviados();

            // On the last position of the last page, the run finishes and the stored update date
            // is advanced. For example, with 3 routes, position 2 triggers it (2 + 1 >= 3).
            if (dataPosition + 1 >= getDataCount() && !hasMorePages()) {
                setFinished();
                updateDataAtualizacao(roteiroDao);
            }
        } catch (Exception e) {
            // An exception stops handling at this position and is recorded. Rows written earlier
            // in the call are not rolled back by this code.
            setException(e);
        }
    }

    /**
     * Sets the routes sent in this request, and their clients, to TRANSMITIDO.
     */
    private void marcarRoteirosEnviados() {
        // Each route is updated before its client links, and both use the same TRANSMITIDO state.
        for (Roteiro roteiroEnviado : roteiroEnvioList) {
            roteiroEnviado.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIDO);
            roteiroDao.update(roteiroEnviado);
            for (RoteiroCliente rc : roteiroEnviado.getRoteiroClienteList()) {
                rc.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIDO);
                roteiroClienteDao.update(rc);
            }
        }
    }

    @Override
    public int getDataCount() {
        return roteiroList == null ? 0 : roteiroList.size();
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return roteiroDao;
    }
}
