/*
 * Downloads payment conditions page by page and merges them and their per-state discounts into the
 * local database. synchronize sends the current page and last-update date, and its callback keeps
 * the parsed page, updates paging and finishes on an empty page. dataHandle matches each condition
 * by ERP id to a local id and inserts or updates it. It then upserts each discount, keyed by that
 * condition id plus federation unit, reusing or generating a reference code.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.CondicaoPagamento;
import br.com.belrevik.censi.model.CondicaoPagamentoDesconto;
import br.com.belrevik.censi.model.dao.CondicaoPagamentoDao;
import br.com.belrevik.censi.model.dao.CondicaoPagamentoDescontoDao;
import br.com.belrevik.censi.model.json.parser.CondicaoPagamentoParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class CondicaoPagamentoSincronismo extends AbstractSynchronism {
    /**
     * Last page received; dataHandle positions index into it.
     */
    private List<CondicaoPagamento> condicaoPagamentoList;
    private final CondicaoPagamentoDescontoDao condicaoPagamentoDescontoDao;
    private CondicaoPagamentoDao condicaoPagamentoDao;

    public CondicaoPagamentoSincronismo() {
        super("Condição de pagamento", "https://app.vendas.example/app/exportar-json/condicoes-pagamento");
        condicaoPagamentoDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getCondicaoPagamentoDao();
        condicaoPagamentoDescontoDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getCondicaoPagamentoDescontoDao();
    }

    @Override
    public void synchronize() {
        try{
            setSynchronizing();
            HashMap<String, Object> parm = new HashMap<>();

            parm.put("pagina", String.valueOf(getCurrentPage()));
            parm.put("dataAtualizacao", getDataAtualizacaoByEntity(condicaoPagamentoDao));

            new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try{
                        // A response without the conditions tag throws here and ends in
                        // setException.
                        JSONArray jsonArray = response.getParametroResposta().getJson().getJSONArray(CondicaoPagamentoParser.TAG_CONDICOES);
                        CondicaoPagamentoParser parser = new CondicaoPagamentoParser(CensiApplication.getAppContext());
                        condicaoPagamentoList = parser.jsonArrayToEntityList(jsonArray);

                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());
                        setNextPage();

                        // setNextPage has already run; an empty page is what ends the sync.
                        if(condicaoPagamentoList.isEmpty()) {
                           setFinished();
                        }
                    }catch (Exception e) {
                        setException(e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    setException((Exception) error);
                }
            }.sendRequest(parm);
        }catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public void dataHandle(int position) {
        try {
            CondicaoPagamento condicaoPagamento = condicaoPagamentoList.get(position);
            // The ERP id maps the server record to the local primary key.
            Long id = getId(condicaoPagamentoDao, CondicaoPagamentoDao.Properties.Erpid, condicaoPagamento.getErpid());
            if (id == null) {
                condicaoPagamentoDao.insert(condicaoPagamento);
            } else {
                condicaoPagamento.setId(id);
                condicaoPagamentoDao.update(condicaoPagamento);
            }

            for(CondicaoPagamentoDesconto desconto : condicaoPagamento.getDescontoList()) {
                // Discounts are linked through the condition's local id. That id is read from the
                // entity after insert, or after setId on update, so this step must follow the
                // upsert above.
                desconto.setCondicaoPagamentoId(condicaoPagamento.getId());
                // Condition id and federation unit together identify a stored discount, listed in
                // the same order as the values.
                Property[] parmIdList = new Property[] {
                        CondicaoPagamentoDescontoDao.Properties.CondicaoPagamentoId,
                        CondicaoPagamentoDescontoDao.Properties.UnidadeFederacao
                };

                Object[] parmValueList = new Object[]{
                        desconto.getCondicaoPagamentoId(),
                        desconto.getUnidadeFederacao()
                };

                String referenceCode = getReferenceCode(condicaoPagamentoDescontoDao,
                                        CondicaoPagamentoDescontoDao.Properties.ReferenceCode.columnName,
                                        parmIdList,
                                        parmValueList);

                // A new discount gets a generated reference code; an existing one keeps its stored
                // code and is updated.
                if (referenceCode == null) {
                    desconto.setReferenceCode(CensiApplication.gerarReferenceCode());
                    condicaoPagamentoDescontoDao.insert(desconto);
                } else {
                    desconto.setReferenceCode(referenceCode);
                    condicaoPagamentoDescontoDao.update(desconto);
                }
            }
        }catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public int getDataCount() {
        return (condicaoPagamentoList == null ? 0 : condicaoPagamentoList.size());
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return condicaoPagamentoDao;
    }
}
