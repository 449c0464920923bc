/*
 * Downloads price tables from the server page by page and writes each table, its validity periods
 * and their items into the local database. Nothing local is sent. synchronize requests a page and
 * stores the parsed tables in tabelaPrecoList. dataHandle then upserts the table at a given
 * position. Inside dataHandle the table is saved first so its id can go onto its validity periods,
 * and all validity periods are saved before any item so that each item can take its period's id.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.TabelaPreco;
import br.com.belrevik.censi.model.TabelaPrecoValidade;
import br.com.belrevik.censi.model.TabelaPrecoValidadeItem;
import br.com.belrevik.censi.model.dao.TabelaPrecoDao;
import br.com.belrevik.censi.model.dao.TabelaPrecoValidadeDao;
import br.com.belrevik.censi.model.dao.TabelaPrecoValidadeItemDao;
import br.com.belrevik.censi.model.json.parser.TabelaPrecoParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Classe responsavel pela comunicação de tabela preco com o web service,
 * possiblitando o recebimento de dados
 *
 */
public class TabelaPrecoSincronismo extends AbstractSynchronism {

    /**
     * Price tables of the latest page. It is null before the first successful response, which
     * getDataCount reports as 0.
     */
    private List<TabelaPreco> tabelaPrecoList;

    private TabelaPrecoDao tabelaPrecoDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getTabelaPrecoDao();
    private final TabelaPrecoValidadeDao tabelaPrecoValidadeDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getTabelaPrecoValidadeDao();
    private final TabelaPrecoValidadeItemDao tabelaPrecoValidadeItemDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getTabelaPrecoValidadeItemDao();

    public TabelaPrecoSincronismo() {
        super("Tabela de preço", "https://app.vendas.example/app/exportar-json/tabela-precos");
    }

    @Override
    public void synchronize() {
        try {
            setSynchronizing();

            // Only the page number and the stored update date are sent; this module has no
            // outgoing data.
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("pagina", String.valueOf(getCurrentPage()));
            parameters.put("dataAtualizacao", getDataAtualizacaoByEntity(tabelaPrecoDao));

            new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try {
                        JSONArray jsonArray = response.getParametroResposta().getJson().getJSONArray(TabelaPrecoParser.TAG_TABELAPRECO);
                        TabelaPrecoParser parser = new TabelaPrecoParser(CensiApplication.getAppContext());
                        tabelaPrecoList = parser.jsonArrayToEntityList(jsonArray);
                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());
                        // The page counter advances even when the page is empty, and an empty page
                        // ends the run at once because dataHandle would have nothing to read.
                        setNextPage();
                        if (tabelaPrecoList.isEmpty()) {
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
            TabelaPreco tabelaPrecoRecebida = tabelaPrecoList.get(dataPosition);
            // Tables are matched by Erpid. When a match is found, the received object takes the
            // local id so update overwrites that row. When none is found, greenDAO's insert leaves
            // the new row id on the entity, and the validity loop below reads that id.
            Long idTabelaPreco = getId(tabelaPrecoDao, TabelaPrecoDao.Properties.Erpid, tabelaPrecoRecebida.getErpid());

            if (idTabelaPreco == null) {
                tabelaPrecoDao.insert(tabelaPrecoRecebida);
            } else {
                tabelaPrecoRecebida.setId(idTabelaPreco);
                tabelaPrecoDao.update(tabelaPrecoRecebida);
            }

            // Pegando todas tabelas de validades
            for (TabelaPrecoValidade validadeRecebido : tabelaPrecoRecebida.getTabelaPrecoValidadeList()) {
                validadeRecebido.setTabelaPrecoId(tabelaPrecoRecebida.getId());
                // A validity period is identified by its table id together with its initial and
                // final dates. Any other change to the dates makes a new row, and the period gets
                // the existing id or a new one the same way the table does.
                Long idValidade = getId(tabelaPrecoValidadeDao, new Property[]{TabelaPrecoValidadeDao.Properties.TabelaPrecoId, TabelaPrecoValidadeDao.Properties.DataInicial, TabelaPrecoValidadeDao.Properties.DataFinal}, new Object[]{validadeRecebido.getTabelaPrecoId(), validadeRecebido.getDataInicial(), validadeRecebido.getDataFinal()});

                if (idValidade == null) {
                    tabelaPrecoValidadeDao.insert(validadeRecebido);
                } else {
                    validadeRecebido.setId(idValidade);
                    tabelaPrecoValidadeDao.update(validadeRecebido);
                }
            }

            // This is a second pass over the same periods, so that every period already has an id,
            // whether inserted or matched, before its items are linked to it.
            for (TabelaPrecoValidade validadeRecebido : tabelaPrecoRecebida.getTabelaPrecoValidadeList()) {
                for (TabelaPrecoValidadeItem itemRecebido : validadeRecebido.getTabelaPrecoValidadeItemList()) {
                    itemRecebido.setTabelaPrecoValidadeId(validadeRecebido.getId());
                    // An item is identified by table code, validity id, derivation code and
                    // product code together.
                    Property[] properties = new Property[]{
                            TabelaPrecoValidadeItemDao.Properties.CodigoTabelaPreco,
                            TabelaPrecoValidadeItemDao.Properties.TabelaPrecoValidadeId,
                            TabelaPrecoValidadeItemDao.Properties.CodigoDerivacao,
                            TabelaPrecoValidadeItemDao.Properties.CodigoProduto
                    };
                    Object[] values = new Object[]{itemRecebido.getCodigoTabelaPreco(), itemRecebido.getTabelaPrecoValidadeId(), itemRecebido.getCodigoDerivacao(), itemRecebido.getCodigoProduto()};
                    String referenceCodeItem = getReferenceCode(tabelaPrecoValidadeItemDao, TabelaPrecoValidadeItemDao.Properties.ReferenceCode.columnName, properties, values);
                    // Each item stores copies of its table's discount flags and default indicator
                    // and of its period's dates, so an item row can be read without joining its
                    // parents.
                    itemRecebido.setLiberaDescontoQuantidade(tabelaPrecoRecebida.getLiberaDescontoQuantidade());
                    itemRecebido.setLiberaDescontoPagamento(tabelaPrecoRecebida.getLiberaDescontoPagamento());
                    itemRecebido.setLiberaDescontoComissao(tabelaPrecoRecebida.getLiberaDescontoComissao());
                    itemRecebido.setIndicadorTabelaPadrao(tabelaPrecoRecebida.getIndicadorTabelaPadrao());
                    itemRecebido.setDataInicial(validadeRecebido.getDataInicial());
                    itemRecebido.setDataFinal(validadeRecebido.getDataFinal());

                    // A new item gets a freshly generated reference code, and an existing one
                    // keeps the stored code so the update targets the same row.
                    if (referenceCodeItem == null) {
                        itemRecebido.setReferenceCode(CensiApplication.gerarReferenceCode());
                        tabelaPrecoValidadeItemDao.insert(itemRecebido);
                    } else {
                        itemRecebido.setReferenceCode(referenceCodeItem);
                        tabelaPrecoValidadeItemDao.update(itemRecebido);
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway leaves the table and any periods or items already written in
            // place, and the error is only recorded.
            setException(e);
        }
    }

    @Override
    public int getDataCount() {
        return tabelaPrecoList == null ? 0 : tabelaPrecoList.size();
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return tabelaPrecoDao;
    }

}
