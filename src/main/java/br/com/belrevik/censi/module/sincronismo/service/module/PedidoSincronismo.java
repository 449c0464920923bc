/*
 * Uploads locally saved orders to the server and marks the ones the server acknowledges as
 * transmitted. synchronize loads the pending orders or uses the given ones, and warns on the UI
 * thread about items past their price-table validity. It then filters the list through the order
 * manager service and posts it as JSON with the last update date. The response callback stores the
 * returned receipts in a field. dataHandle takes an index into that same filtered list, matches
 * the order against the stored receipts by reference code and persists it. pedidoList and recibos
 * are shared between the request callback and dataHandle, so dataHandle depends on synchronize
 * having run first.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import android.util.Log;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.dao.PedidoDao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.json.parser.PedidoReciboParser;
import br.com.belrevik.censi.model.json.parser.PedidosParser;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;
import br.com.belrevik.censi.module.sincronismo.service.helper.PedidoRecibo;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class PedidoSincronismo extends AbstractSynchronism {

    /**
     * Null until synchronize loads pending orders; it is then replaced by the filtered result, so
     * the indexes passed to dataHandle and the count from getDataCount refer to the filtered list.
     */
    private List<Pedido> pedidoList;
    /**
     * Gives access to the activity's UI thread and context for the validity warning dialog, so the
     * fragment must be attached to an activity when synchronize runs.
     */
    private AbstractFragment context = null;
    private PedidoDao pedidoDao;
    /**
     * Starts empty, so if the response has no "recibos" key, dataHandle updates no order.
     */
    private List<PedidoRecibo> recibos = new ArrayList<>();

    /**
     * With this constructor pedidoList stays null, and synchronize queries the orders pending
     * transmission itself.
     */
    public PedidoSincronismo(AbstractFragment context) {
        super("Pedido", "https://app.vendas.example/app/importar-dados-app/pedidos");

        this.context = context;
        this.pedidoDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getPedidoDao();
    }

    /**
     * Uses a caller-chosen list and flags an empty one as having no data right away; the list must
     * not be null, because isEmpty is called on it.
     */
    public PedidoSincronismo(List<Pedido> pedidoList, AbstractFragment context) {
        this(context);

        this.pedidoList = pedidoList;

        if (this.pedidoList.isEmpty()) {
            setNoData();
        }
    }

    @Override
    public void synchronize() {
        try {
            setSynchronizing();

            PedidoManagerService pedidoManager = new PedidoManagerService();

            // Pending orders are queried only when no list was given to the constructor.
            if (pedidoList == null) {
                pedidoList = pedidoManager.consultarPedidosTransmitir();
            }

            // The returned lists are ignored; the call is made only so that each order's items are
            // loaded before the checks and serialization below use them.
            for (Pedido pedido : pedidoList) {
                pedido.getPedidoItemList();
            }

            if (!pedidoList.isEmpty()) {
                // The warning receives the list before filtering, because the filters below drop
                // the items it reports; it is posted to the UI thread, so the dialog may appear
                // while this method goes on.
                onValidadeExcedida(pedidoList);
            }

            // Filters run in this order: items past validity are removed, then orders below the
            // minimum value, and then the remainder is prepared for sending.
            pedidoList = pedidoManager.verificarDataValidadeItens(pedidoList);
            pedidoList = pedidoManager.verificarValorMinimoPedido(pedidoList);
            pedidoManager.preparaParaEnvio(pedidoList);

            // If the filters removed every order, no request is sent and the run is flagged as no
            // data.
            if (!pedidoList.isEmpty()) {
                PedidosParser parser = new PedidosParser(CensiApplication.getAppContext());

                JSONArray jsonPedidos = parser.entityListToJsonArray(pedidoList);

                HashMap<String, Object> params = new HashMap<>();
                params.put(PedidosParser.TAG_PEDIDOS, jsonPedidos);
                params.put("dataAtualizacao", getDataAtualizacaoByEntity(pedidoDao));

                AbstractWebService webService = new AbstractWebService(getUri()) {
                    @Override
                    public void onSuccess(DefaultHeaderResponse response) {
                        try {

                            // A success flag of "0" is turned into an exception carrying the
                            // server's message, so it ends in setException like any other failure.
                            if (response.getSucesso().equals("0")) {
                                throw new Exception(response.getMensagem());
                            }

                            JSONObject json = response.getParametroResposta().getJson();

                            if (response.getParametroResposta().getJson().has("recibos")) {
                                JSONArray jsonRecibos = json.getJSONArray("recibos");

                                final PedidoReciboParser reciboParser = new PedidoReciboParser();
                                recibos = reciboParser.jsonArrayToEntityList(jsonRecibos);
                            }

                            // A single invalid order fails the whole batch; the receipts have
                            // already been stored by then, but pagination and the sync date are
                            // not advanced.
                            if (response.getParametroResposta().getJson().has("listaPedidosInvalidos")) {
                                JSONArray jsonListaPedidosInvalidos = json.getJSONArray("listaPedidosInvalidos");
                                if (jsonListaPedidosInvalidos != null && jsonListaPedidosInvalidos.length() > 0) {
                                    throw new Exception("Pedido invalido.");
                                }
                            }

                            setTotalPages(response.getParametroResposta().getTotalPaginas());
                            setDataSinc(response.getParametroResposta().getDataSinc());
                            setNextPage();
                        } catch (Exception e) {
                            setException(e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            // Logging has its own try so that any exception while building the
                            // message is swallowed and setException below still runs.
                            Log.e(CensiApplication.TAG, "status code: " + statusCode + ", " + error.toString() + ", responseBody: " + (responseBody == null ? "" : new String(responseBody)));
                        } catch (Exception e) {
                        }
                        setException((Exception) error);
                    }
                };
                webService.sendRequest(params);
            } else {
                setNoData();
            }
        } catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public void dataHandle(int index) {
        try {
            Pedido pedido = pedidoList.get(index);

            if (recibos != null) {
                for (PedidoRecibo recibo : recibos) {
                    // A receipt applies when its NumPFV equals the order's reference code. For
                    // example, an order with reference code "X1" and a receipt with NumPFV "X1" is
                    // set to TRANSMITIDO and stamped with the current time. If several receipts
                    // match, the row is updated once for each, and the last receipt number wins.
                    if (recibo.getNumPFV().equals(pedido.getReferenceCode())) {
                        pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIDO);
                        pedido.setDataEnvio(Calendar.getInstance().getTime());
                        pedido.setRecibo(recibo.getRecibo());
                        pedidoDao.update(pedido);
                    }
                }
            }

            // For example, with 3 orders, index 2 gives 2 + 1 >= 3, so the run is finished and the
            // update date is recorded only after the last order.
            if (index + 1 >= getDataCount()) {
                setFinished();
                updateDataAtualizacao(pedidoDao);
            }
        } catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public int getDataCount() {
        return pedidoList == null ? 0 : pedidoList.size();
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return pedidoDao;
    }

    /**
     * Builds, for each order, the codes of its items past validity, joined as " A,  B" (a space
     * before each code and ", " between codes). It adds a customer line for each order that has
     * such items, and shows one dialog only if any order had some. Errors are only printed, so the
     * warning can never stop the sync.
     */
    private void onValidadeExcedida (final List<Pedido> pedidosForaData) {
        this.context.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PedidoManagerService pm = new PedidoManagerService();
                String produtos = "";
                String msg = "";
                try {
                    for (int i = 0; i < pedidosForaData.size(); i++) {
                        List<PedidoItem> itensFora = pm.itensComValidadeExcedida(pedidosForaData.get(i));
                        produtos = "";
                        // itera os produtos de cada pedido que estão fora da validade
                        for (int j = 0; j < itensFora.size(); j++) {
                            produtos += " " + itensFora.get(j).getCodigoProduto();

                            if (j < itensFora.size() - 1) {
                                produtos += ", ";
                            }
                        }

                        if (!produtos.equals("")) {
                            msg += "Cliente: " + pedidosForaData.get(i).getCliente().getNomeCliente() + ";\n";
                            msg += "  produtos: " + produtos + "\n";
                        }
                    }
                    if (!msg.equals("")) {
                        msg = "Foi encontrado produto que está fora da validade da tabela de preço ou foi inativado, conforme:\n\n"
                                + msg
                                + "\nEstes não serão sincronizados.";

                        DialogBuilder.m(PedidoSincronismo.this.context.getContext(), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    };
}
