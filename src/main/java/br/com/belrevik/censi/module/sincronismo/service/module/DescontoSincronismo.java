/*
 * Downloads discount tables from the server one page per call and merges each record, with its
 * items, into the local database. synchronize() sends the current page number and an update date
 * read from the discount table. Its success callback replaces descontoList with the parsed page,
 * stores the page count and sync date, and advances the page. dataHandle(i) then upserts the i-th
 * entry of that list, and getDataCount() gives the number of valid indexes. The list field is the
 * only state shared between the request side and the write side.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Desconto;
import br.com.belrevik.censi.model.DescontoItem;
import br.com.belrevik.censi.model.dao.DescontoDao;
import br.com.belrevik.censi.model.dao.DescontoItemDao;
import br.com.belrevik.censi.model.json.parser.DescontoParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class DescontoSincronismo extends AbstractSynchronism {

    /**
     * Holds the records of the latest response page. It is null until the first successful
     * response, and getDataCount() treats that as zero.
     */
    private List<Desconto> descontoList;
    private DescontoDao descontoDao;
    private DescontoItemDao descontoItemDao;

    public DescontoSincronismo() {
        super("Tabela de desconto", "https://app.vendor.example/app/exportar-json/descontos");
        descontoDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getDescontoDao();
        descontoItemDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getDescontoItemDao();
    }

    @Override
    public void synchronize() {
        try {
            setSynchronizing();

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("pagina", String.valueOf(getCurrentPage()));
            // The update date comes from the base class, read from what the discount table already
            // holds. It is sent alongside the page number.
            param.put("dataAtualizacao", getDataAtualizacaoByEntity(descontoDao));

            // Results arrive through these callbacks rather than as a return value. Errors from
            // parsing or from the request go to setException and are not rethrown.
            AbstractWebService webService = new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try {
                        JSONArray jsonArray = response.getParametroResposta().getJson().getJSONArray(DescontoParser.TAG_DESCONTOS);
                        DescontoParser parser = new DescontoParser(CensiApplication.getAppContext());
                        // Replaces the previous page's records rather than appending to them, so
                        // indexes passed to dataHandle always refer to the current page.
                        descontoList = parser.jsonArrayToEntityList(jsonArray);
                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());
                        // The page counter advances before the empty check, so a final empty page
                        // still moves it forward.
                        setNextPage();

                        // An empty page ends the run regardless of the total page count recorded
                        // just above.
                        if (descontoList.isEmpty()) {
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
            Desconto desconto = descontoList.get(i);

            // Discounts are matched on their table code as a Long. A null id means no local row,
            // so the record is inserted; otherwise it takes the existing id and overwrites that
            // row.
            Long id = getId(descontoDao, DescontoDao.Properties.CodigoTabelaDesconto, Long.valueOf(desconto.getCodigoTabelaDesconto()));

            if (id == null) {
                descontoDao.insert(desconto);
            } else {
                desconto.setId(id);
                descontoDao.update(desconto);
            }

            // Items are written after their parent so that desconto.getId() already holds the
            // local row id, whether it was set by insert or copied from the lookup.
            for (DescontoItem item : desconto.getDescontoItens()) {

                item.setDescontoId(desconto.getId());

                // An item is keyed by minimum quantity, parent id and product code. The same
                // product under one discount with minimum quantities 1 and 10 is therefore stored
                // as two rows.
                Property[] propertys = {
                        DescontoItemDao.Properties.QantidadeMinimaProduto,
                        DescontoItemDao.Properties.DescontoId,
                        DescontoItemDao.Properties.CodigoProduto
                };

                Object[] values = {
                        item.getQantidadeMinimaProduto(),
                        desconto.getId(),
                        item.getCodigoProduto(),
                };

                Long itemId = getId(descontoItemDao, propertys, values);

                if (itemId == null) {
                    descontoItemDao.insert(item);
                } else {
                    item.setId(itemId);
                    descontoItemDao.update(item);
                }
            }
        } catch (Exception e) {
            // A failure stops the remaining items of this discount, and rows already written stay
            // in place.
            setException(e);
        }
    }

    @Override
    public int getDataCount() {
        if (descontoList == null) {
            return 0;
        }
        return descontoList.size();
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return descontoDao;
    }


}
