package br.com.belrevik.censi.module.usuario.service;

import android.content.Context;

import br.com.belrevik.censi.BuildConfig;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.controller.representante.RepresentanteController;
import br.com.belrevik.censi.model.Representante;
import br.com.belrevik.censi.model.json.parser.DefaultResponseHeaderParser;
import br.com.belrevik.censi.model.json.parser.RepresentanteParser;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import belrevik.mrplibrary.android.utils.comm.WASyncCommunication;

import org.json.JSONObject;

/**
 * Authenticates the representative on the company server: by user and password (app/login) or,
 * for one already signed in, by code (app/representante). The request leaves from the constructor
 * and the answer reaches the listener on the caller's thread. On success the representative is
 * stored through RepresentanteController; an HTTP error or an answer with sucesso "0" (with the
 * server's message) goes to onFailure.
 */
public class LoginWebService {

    public interface ILoginWebServiceListener {
        void onSuccess(String message);

        void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
    }

    private static final String CONTENT_TYPE = "application/json";

    private final ILoginWebServiceListener listener;

    public LoginWebService(ILoginWebServiceListener listener, String usuario, String senha) throws Exception {
        this.listener = listener;
        JSONObject json = new JSONObject();
        json.put("usuario", usuario);
        json.put("senha", senha);
        sendRequest("app/login", json);
    }

    public LoginWebService(ILoginWebServiceListener listener, String codigoRepresentante) throws Exception {
        this.listener = listener;
        JSONObject json = new JSONObject();
        json.put("codigoRepresentante", codigoRepresentante);
        sendRequest("app/representante", json);
    }

    private void sendRequest(String path, JSONObject json) throws Exception {
        Context context = CensiApplication.getAppContext();
        WASyncCommunication.createDefault(context).syncPost(context, BuildConfig.WEBSERVICE_REQUEST_URL + path,
                new StringEntity(json.toString(), "UTF-8"), CONTENT_TYPE, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        DefaultHeaderResponse response;
                        try {
                            response = new DefaultResponseHeaderParser().jsonToEntity(new JSONObject(new String(responseBody, "UTF-8")));
                            if ("0".equals(response.getSucesso())) {
                                throw new Exception(response.getMensagem());
                            }
                            JSONObject jsonRepresentante = response.getParametroResposta().getJson().getJSONObject(RepresentanteParser.TAG_REPRESENTANTE);
                            armazenarRepresentante(new RepresentanteParser(CensiApplication.getAppContext()).jsonToEntity(jsonRepresentante));
                        } catch (Exception e) {
                            listener.onFailure(statusCode, headers, responseBody, e);
                            return;
                        }
                        listener.onSuccess(response.getMensagem());
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        listener.onFailure(statusCode, headers, responseBody, error);
                    }
                });
    }

    /**
     * DaoFactory picks its database by the signed-in representative's code, so when the code
     * changes the factory is dropped and the representative goes into his own database.
     */
    private void armazenarRepresentante(Representante representante) throws Exception {
        RepresentanteController controller = new RepresentanteController();
        if (!representante.getErpid().equals(controller.getCodigoRepresentanteAutenticado())) {
            DaoFactory.clearFactoryInstance();
        }
        CensiApplication.clearRepresentanteInstance();
        controller.setCodigoRepresentanteAutenticado(representante);
    }
}
