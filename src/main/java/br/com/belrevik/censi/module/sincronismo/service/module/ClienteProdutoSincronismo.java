/*
 * Downloads product-per-client records page by page and inserts or updates them locally.
 * synchronize sends the current page and a last-update date taken through the DAO. Its callback
 * stores the page in clienteProdutoList, records total pages and sync date, and advances the page.
 * An empty page also marks the sync finished. dataHandle then upserts one record per position,
 * matching on client code plus product ERP id.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.ClienteProduto;
import br.com.belrevik.censi.model.dao.ClienteProdutoDao;
import br.com.belrevik.censi.model.json.parser.ClienteProdutoParser;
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
 **********************************************************
 * Classe de sincronismo para sincronizar os produtos por cliente
 **********************************************************
 */
public class ClienteProdutoSincronismo extends AbstractSynchronism {
    private ClienteProdutoDao   dao;
    /**
     * Holds only the last page received; dataHandle positions index into it.
     */
    private List<ClienteProduto> clienteProdutoList;

    public ClienteProdutoSincronismo() {
        super("Produto por cliente", "https://app.vendas.example/app/exportar-json/clientes-produto");
        dao = DaoFactory.getInstance(CensiApplication.getAppContext()).getDaoClienteProduto();
    }

    @Override
    public void synchronize() {
        try{
            setSynchronizing();

            HashMap<String, Object> parm = new HashMap<>();
            // Page number goes as text; the update date lets the server restrict results to
            // changed records.
            parm.put("pagina", String.valueOf(getCurrentPage()));
            parm.put("dataAtualizacao", getDataAtualizacaoByEntity(dao));

            new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse data) {
                    try{
                        // getJSONArray throws when the tag is absent, so a response without it
                        // ends in setException rather than an empty page.
                        JSONArray jsonArray = data.getParametroResposta().getJson().getJSONArray(ClienteProdutoParser.TAG);

                        ClienteProdutoParser produtoParser = new ClienteProdutoParser();
                        clienteProdutoList = produtoParser.jsonArrayToEntityList(jsonArray);

                        setTotalPages(data.getParametroResposta().getTotalPaginas());
                        setDataSinc(data.getParametroResposta().getDataSinc());
                        setNextPage();

                        // setNextPage has already run; the empty page is what stops further
                        // requests.
                        if(clienteProdutoList.isEmpty()) {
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
            ClienteProduto clienteProduto = clienteProdutoList.get(position);

            // Client code and product ERP id together identify an existing row, in the same order
            // as the values below.
            Property[] parmIdList = new Property[]{
                    ClienteProdutoDao.Properties.CodigoCliente,
                    ClienteProdutoDao.Properties.ProdutoErpid
            };

            Object[] parmValueList = new Object[]{
                    clienteProduto.getCodigoCliente(),
                    clienteProduto.getProdutoErpid()
            };

            Long id = getId(dao, parmIdList, parmValueList);

            // With no match a new row is inserted. Otherwise the stored local id is copied in so
            // update overwrites that row instead of duplicating it.
            if (id == null) {
                dao.insert(clienteProduto);
            } else {
                clienteProduto.setId(id);
                dao.update(clienteProduto);
            }
        }catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public int getDataCount() {
        return (clienteProdutoList == null ? 0 : clienteProdutoList.size());
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return dao;
    }
}
