/*
 * Downloads products page by page and replaces each product's local copy together with its
 * derivations. synchronize requests the current page with the product DAO's last update date. Its
 * callback parses the products into produtoList, updates pagination and the sync date, and
 * finishes on an empty page. dataHandle(index) reuses the stored reference code for the product's
 * ERP id, or generates one for a new product. For a known product it deletes the old derivations
 * and product rows before inserting the new ones, so repeated syncs do not pile up rows.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Derivacao;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.dao.DerivacaoDao;
import br.com.belrevik.censi.model.dao.ProdutoDao;
import br.com.belrevik.censi.model.json.parser.ProdutoParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ProdutoSincronismo extends AbstractSynchronism {

    private List<Produto> produtoList;
    private ProdutoDao produtoDao;
    private final DerivacaoDao derivacaoDao;

    public ProdutoSincronismo() {
        super("Produto", "http://app.vendas.example/app/exportar-json/produtos");
        this.produtoDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getProdutoDao();
        this.derivacaoDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getDerivacaoDao();
    }


    @Override
    public void synchronize() {
        try {
            setSynchronizing();

            HashMap<String, Object> params = new HashMap<>();
            params.put("pagina", String.valueOf(getCurrentPage()));
            params.put("dataAtualizacao", getDataAtualizacaoByEntity(produtoDao));

            AbstractWebService webService = new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try {
                        JSONArray jsonProdutoList = response.getParametroResposta().getJson().getJSONArray(ProdutoParser.TAG_PRODUTOS);
                        ProdutoParser parser = new ProdutoParser(CensiApplication.getAppContext());

                        produtoList = parser.jsonArrayToEntityList(jsonProdutoList);

                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());
                        setNextPage();

                        if (produtoList.isEmpty()) {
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
            };
            webService.sendRequest(params);
        } catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public void dataHandle(int index) {
        try {

            Produto produto = produtoList.get(index);

            // Returns the reference code stored for this Erpid, or null when the product is not in
            // the database yet.
            String referenceCodeInBase = getReferenceCode(produtoDao, ProdutoDao.Properties.Erpid.columnName,
                    ProdutoDao.Properties.Erpid, produto.getErpid());


            if (referenceCodeInBase == null) {
                produto.setReferenceCode(CensiApplication.gerarReferenceCode());
                produtoDao.insert(produto);
            } else {
                // Reusing the stored reference code keeps the product's reference code the same
                // across syncs.
                produto.setReferenceCode(referenceCodeInBase);

                // Old derivations are deleted by ERP product code, because the new derivations are
                // inserted further down, not merged with the old ones.
                List<Derivacao> derivacaoList = this.derivacaoDao.queryBuilder()
                        .where(DerivacaoDao.Properties.CodigoProdutoERP.eq(produto.getErpid()))
                        .list();
                derivacaoDao.deleteInTx(derivacaoList);

                // Every row with this Erpid is deleted, so duplicates left by earlier syncs
                // collapse into the single row inserted next.
                List<Produto> produtos = this.produtoDao.queryBuilder()
                        .where(ProdutoDao.Properties.Erpid.eq(produto.getErpid()))
                        .list();
                produtoDao.deleteInTx(produtos);

                produtoDao.insert(produto);
            }

            // Derivations are linked to their product through the reference code, so it has to be
            // set before they are inserted.
            for (Derivacao derivacao : produto.getDerivacaoList()) {
                derivacao.setProdutoReferenceCode(produto.getReferenceCode());
            }
            derivacaoDao.insertInTx(produto.getDerivacaoList());

        } catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public int getDataCount() {
        return produtoList == null ? 0 : produtoList.size();
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return produtoDao;
    }
}
