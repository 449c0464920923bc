/*
 * Downloads order history page by page and merges each order and its items into two local tables.
 * synchronize() sends the current page and an update date derived from the order history table.
 * onSuccess replaces pedidoHistoricoList with the parsed page, records the page total and sync
 * date, and advances the page. dataHandle(i) upserts the i-th order, matched by order number, and
 * then each of its items, matched by product code within that order. getDataCount() reports the
 * size of the current page.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.PedidoHistorico;
import br.com.belrevik.censi.model.PedidoItemHistorico;
import br.com.belrevik.censi.model.dao.PedidoHistoricoDao;
import br.com.belrevik.censi.model.dao.PedidoItemHistoricoDao;
import br.com.belrevik.censi.model.json.parser.PedidoHistoricoParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class PedidoHistoricoSincronismo extends AbstractSynchronism {

    private final PedidoHistoricoDao pedidoHistoricoDao;
    private final PedidoItemHistoricoDao itemDao;
    /**
     * The latest page's orders. It is null before the first successful response.
     */
    private List<PedidoHistorico> pedidoHistoricoList;

    public PedidoHistoricoSincronismo() {
        super("Histórico de pedidos", "https://app.vendor.example/app/exportar-json/pedidos");
        pedidoHistoricoDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getPedidoHistoricoDao();
        itemDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getPedidoItemConsultaDao();
    }

    @Override
    public void synchronize() {
        try {
            setSynchronizing();

            HashMap<String, Object> param = new HashMap<>();
            param.put("pagina", String.valueOf(getCurrentPage()));
            // The update date is taken from the order history table, not the item table.
            param.put("dataAtualizacao", getDataAtualizacaoByEntity(pedidoHistoricoDao));

            AbstractWebService webService = new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try {
                        JSONArray jsonArray = response.getParametroResposta().getJson().getJSONArray(PedidoHistoricoParser.TAG_PEDIDOCONSULTA);
                        PedidoHistoricoParser parser = new PedidoHistoricoParser(CensiApplication.getAppContext());
                        pedidoHistoricoList = parser.jsonArrayToEntityList(jsonArray);
                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());

                        // An empty page marks the run finished, but the page is still advanced
                        // below.
                        if (pedidoHistoricoList.isEmpty()) {
                            setFinished();
                        }

                        setDataSinc(response.getParametroResposta().getDataSinc());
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
        } catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public void dataHandle(int i) {
        try {
            PedidoHistorico pedidoHistorico = pedidoHistoricoList.get(i);

            // Orders are matched on their order number as an Integer. A null id inserts the order;
            // otherwise the order takes the existing id and overwrites that row.
            Long id = getId(pedidoHistoricoDao, PedidoHistoricoDao.Properties.NumeroPedido, Integer.valueOf(pedidoHistorico.getNumeroPedido()));

            if (id == null) {
                pedidoHistoricoDao.insert(pedidoHistorico);
            } else {
                pedidoHistorico.setId(id);
                pedidoHistoricoDao.update(pedidoHistorico);
            }

            for (PedidoItemHistorico novoIntem : pedidoHistorico.getPedidoItemHistoricoList()) {
                // The item takes the saved order's local id before its lookup, so the match below
                // and the stored foreign key use the same value.
                novoIntem.setPedidoHistoricoId(pedidoHistorico.getId());

                // An item is keyed by product code within its order. Two items of the same product
                // in one order therefore resolve to one row, and the later one overwrites the
                // earlier.
                Property[] propertys = {
                        PedidoItemHistoricoDao.Properties.CodigoProduto,
                        PedidoItemHistoricoDao.Properties.PedidoHistoricoId
                };

                Object[] values = {
                        novoIntem.getCodigoProduto(),
                        pedidoHistorico.getId()
                };

                Long idPedidoItem = getId(itemDao, propertys, values);

                // No match inserts the item; a match copies the found id so update replaces that
                // row.
                if (idPedidoItem == null) {
                    itemDao.insert(novoIntem);
                } else {
                    novoIntem.setId(idPedidoItem);
                    itemDao.update(novoIntem);
                }
            }


        } catch (Exception e) {
            // Errors stop the remaining items of this order, and the order row and earlier items
            // stay saved.
            setException(e);
        }
    }

    @Override
    public int getDataCount() {
        // Null before the first response counts as an empty page.
        if (pedidoHistoricoList == null) {
            return 0;
        }
        return pedidoHistoricoList.size();
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return pedidoHistoricoDao;
    }

}
