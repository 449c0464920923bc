package br.com.belrevik.censi.module.sincronismo.service.helper;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.controller.representante.RepresentanteController;
import br.com.belrevik.censi.model.json.parser.DefaultResponseHeaderParser;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;

import belrevik.mrplibrary.android.utils.comm.WSyncCommunication;

import org.json.JSONObject;

/**
 * One request of a sync module to the company server. sendRequest posts the parameters as a JSON
 * object, with the signed-in representative's code, and waits for the answer: an answer with
 * sucesso "1" goes to onSuccess; an HTTP error, an unreadable answer or sucesso "0" (with the
 * server's message) goes to onFailure.
 */
public abstract class AbstractWebService {

    private static final String CONTENT_TYPE = "application/json";

    private final String url;

    public AbstractWebService(String url) {
        this.url = url;
    }

    public abstract void onSuccess(DefaultHeaderResponse response);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public void sendRequest(HashMap<String, Object> params) throws Exception {
        JSONObject json = new JSONObject(params);
        Integer codigoRepresentante = new RepresentanteController().getCodigoRepresentanteAutenticado();
        if (codigoRepresentante != null) {
            json.put("codigoRepresentante", codigoRepresentante);
        }

        // The handler answers on the requesting thread: sync modules run on SynchronizationService's
        // background thread, which has no Looper.
        WSyncCommunication.createDefault(CensiApplication.getAppContext()).syncPost(CensiApplication.getAppContext(), url,
                new StringEntity(json.toString(), "UTF-8"), CONTENT_TYPE, new AsyncHttpResponseHandler(true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        DefaultHeaderResponse response;
                        try {
                            response = new DefaultResponseHeaderParser().jsonToEntity(new JSONObject(new String(responseBody, "UTF-8")));
                        } catch (Exception e) {
                            AbstractWebService.this.onFailure(statusCode, headers, responseBody, e);
                            return;
                        }
                        if ("0".equals(response.getSucesso())) {
                            AbstractWebService.this.onFailure(statusCode, headers, responseBody, new Exception(response.getMensagem()));
                        } else {
                            AbstractWebService.this.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        AbstractWebService.this.onFailure(statusCode, headers, responseBody, error);
                    }
                });
    }
}
