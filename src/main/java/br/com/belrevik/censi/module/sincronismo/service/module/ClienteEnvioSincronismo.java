/*
 * Uploads local clients waiting for transmission and marks as transmitted those the server returns
 * a receipt for. The constructors decide the batch. The no-argument one leaves the list null so
 * synchronize loads it through ClienteManagerService. The list constructor keeps the given list
 * unfiltered. The varargs one keeps only clients whose state is TRANSMITIR. synchronize serializes
 * the batch, posts it and, in the response callback, fills recibos or raises an error. dataHandle
 * then reads that shared recibos list per position, so it only has an effect after a successful
 * response.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import android.util.Log;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.json.parser.ClienteCadastroParser;
import br.com.belrevik.censi.model.json.parser.ClienteParser;
import br.com.belrevik.censi.model.json.parser.ClienteReciboParser;
import br.com.belrevik.censi.module.cliente.view.ClienteManagerService;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.ClienteRecibo;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 **********************************************************
 * Classe de sincronismo para transmissao de clientes
 **********************************************************
 */
public class ClienteEnvioSincronismo extends AbstractSynchronism {
    /**
     * Null means the batch is loaded lazily in synchronize; once set, it is also the list that
     * dataHandle indexes and getDataCount measures.
     */
    private List<Cliente>       clienteList;
    /**
     * Starts empty so dataHandle changes nothing before a response arrives; it is replaced only
     * when the response carries the receipts tag.
     */
    private List<ClienteRecibo> recibos                 = new ArrayList<>();
    private final ClienteDao    clienteDao              = DaoFactory.getInstance(CensiApplication.getAppContext()).getClienteDao();

    /**
     * Unlike the download classes in this package, this sender calls setUpdateSyncParm(false) and
     * sends no page or update-date parameters.
     */
    public ClienteEnvioSincronismo() {
        super("Envio de cliente", "https://app.vendas.example/app/importar-dados-app/clientes");
        setUpdateSyncParm(false);
    }

    public ClienteEnvioSincronismo(List<Cliente> clienteList) {
        this();
        this.clienteList = clienteList;
    }

    public ClienteEnvioSincronismo(Cliente ...clientes) {
        this();
        clienteList = new ArrayList<>();

        for (Cliente cliente : clientes) {
            // A client with a null state is skipped. For three clients in states TRANSMITIR,
            // TRANSMITIDO and null, the batch holds only the first.
            if(cliente.getSituacaoSincronismo() != null &&
                    cliente.getSituacaoSincronismo().getId() == EnumSituacaoSincronismo.TRANSMITIR.getId()) {
                clienteList.add(cliente);
            }
        }
    }

    @Override
    public void synchronize() {
        try{
            setSynchronizing();

            // Only reached with the no-argument constructor; an empty list passed to the other
            // constructors stays empty and leads to setNoData.
            if(clienteList == null) {
                ClienteManagerService clienteService = new ClienteManagerService();
                clienteList = clienteService.consultarClientesTransmitir();
            }

            // An empty batch sends no request and reports no data instead.
            if(!clienteList.isEmpty()) {
                ClienteCadastroParser clienteParser = new ClienteCadastroParser(CensiApplication.getAppContext());
                JSONArray jsonArrayClientes         = clienteParser.entityListToJsonArray(clienteList);

                HashMap<String, Object> parmList = new HashMap<>();
                parmList.put(ClienteParser.TAG_CLIENTES, jsonArrayClientes);

                new AbstractWebService(getUri()) {
                    @Override
                    public void onSuccess(DefaultHeaderResponse response) {
                        try{
                            // A sucesso of "0" becomes an exception carrying the server message,
                            // which the catch below hands to setException, so paging does not
                            // advance.
                            if(response.getSucesso().equals("0")) {
                                throw new Exception(response.getMensagem());
                            }

                            JSONObject jsonObject = response.getParametroResposta().getJson();
                            // Receipts are kept for dataHandle, which matches them to clients by
                            // CPF/CNPJ.
                            if(response.getParametroResposta().getJson().has(ClienteReciboParser.TAG_RECIBOS)) {
                                JSONArray jsonArray = jsonObject.getJSONArray(ClienteReciboParser.TAG_RECIBOS);
                                ClienteReciboParser reciboParser = new ClienteReciboParser();
                                recibos = reciboParser.jsonArrayToEntityList(jsonArray);
                            }

                            if(response.getParametroResposta().getJson().has(ClienteReciboParser.TAG_INVALIDOS)) {
                                JSONArray jsonArray = jsonObject.getJSONArray(ClienteReciboParser.TAG_INVALIDOS);

                                // Entries that are not objects are ignored here. The first entry
                                // whose cliente object lists missing fields logs those fields and
                                // aborts with an incomplete-registration message naming its
                                // cgcCpf.
                                for(int iPos = 0; iPos < jsonArray.length(); iPos++) {
                                    JSONObject jsonObjectCliente = jsonArray.optJSONObject(iPos);
                                    if(jsonObjectCliente != null) {
                                        JSONObject jsonObjectClienteCampo = jsonObjectCliente.optJSONObject(ClienteReciboParser.TAG_CLIENTE);
                                        JSONArray jsonArrayClienteCampo   = jsonObjectClienteCampo.optJSONArray(ClienteReciboParser.TAG_CAMPOS);

                                        if(jsonArrayClienteCampo != null && jsonArrayClienteCampo.length() > 0) {
                                            Log.e(CensiApplication.TAG, jsonArrayClienteCampo.toString());
                                            throw new Exception("Cliente CPF/CNPJ " + jsonObjectCliente.optString("cgcCpf") + " com cadastro incompleto.");
                                        }
                                    }
                                }

                                // Any invalid entry, even one without missing fields, fails the
                                // whole batch with the raw array in the message.
                                if(jsonArray.length() > 0) {
                                    throw new Exception("Erro ao enviar cliente: " + jsonArray.toString());
                                }
                            }

                            // Paging is updated only when no error was raised above.
                            setTotalPages(response.getParametroResposta().getTotalPaginas());
                            setNextPage();
                        }catch (Exception e) {
                            setException(e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // The body bytes are turned into text only when present; the error is then
                        // reported through setException.
                        Log.e(CensiApplication.TAG, "status code: " + statusCode + ", " +
                                                      error.toString() + ", " +
                                                      "responseBody: " + (responseBody != null ? new String(responseBody) : null));
                        setException((Exception) error);
                    }
                }.sendRequest(parmList);
            } else {
                setNoData();
            }
        }catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public void dataHandle(int position) {
        try {
            Cliente cliente = clienteList.get(position);

            if(recibos != null) {
                for(ClienteRecibo recibo : recibos) {
                    // Receipts with a null CPF never match. A client with no matching receipt
                    // keeps its state. Duplicate receipts for one CPF update the same row more
                    // than once.
                    if(recibo.getCpf() != null && recibo.getCpf().equals(cliente.getCnpjCpf())){
                        cliente.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIDO);
                        clienteDao.update(cliente);
                    }
                }
            }
        }catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public int getDataCount() {
        return (clienteList == null ? 0 : clienteList.size());
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return clienteDao;
    }
}
