/*
 * Fetches one page of banners per synchronize call and stores them one at a time through
 * dataHandle. The request carries the page number and the last update date read from the banner
 * table. The answer sets the total pages and the sync date and moves to the next page, and an
 * empty page marks the module finished. Errors at any step go to setException instead of being
 * thrown.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.controller.banner.BannersController;
import br.com.belrevik.censi.model.Banners;
import br.com.belrevik.censi.model.dao.BannersDao;
import br.com.belrevik.censi.model.json.parser.BannersParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Home banners. With syncImgs each banner's image is also saved to disk as it is stored.
 */
public class BannersSincronismo extends AbstractSynchronism {

    /**
     * Replaced by each answer and still null before the first one, which getDataCount reports as
     * 0.
     */
    private List<Banners> bannersList;
    private final BannersDao bannersDao;
    private final boolean syncImgs;

    public BannersSincronismo(boolean syncImgs) {
        super("Banners", "https://app.vendas.example/" + pathExportJson + "banners");
        this.syncImgs = syncImgs;
        this.bannersDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getBannersDao();
    }

    @Override
    public void synchronize() {
        try {
            setSynchronizing();

            HashMap<String, Object> params = new HashMap<>();
            params.put("pagina", String.valueOf(getCurrentPage()));
            params.put("dataAtualizacao", getDataAtualizacaoByEntity(bannersDao));

            AbstractWebService webService = new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try {
                        JSONArray jsonBanners = response.getParametroResposta().getJson().getJSONArray(BannersParser.TAG);
                        bannersList = new BannersParser().jsonArrayToEntityList(jsonBanners);

                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());
                        setNextPage();

                        // The page has already advanced even for an empty answer, before the
                        // module is marked finished.
                        if (bannersList.isEmpty()) {
                            setFinished();
                        }
                    } catch (Exception e) {
                        setException(e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Also reached for an answer with sucesso "0", with the server's message as
                    // the exception text.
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
            Banners banner = bannersList.get(index);

            // Matches on the server's CmsId: a known banner takes the local row's id, so update
            // rewrites that row instead of adding a second one.
            Long id = getId(bannersDao, BannersDao.Properties.CmsId, banner.getCmsId());
            if (id == null) {
                bannersDao.insert(banner);
            } else {
                banner.setId(id);
                bannersDao.update(banner);
            }

            // The image is written after the row is stored, so a failed write leaves the row saved
            // and only reports through setException.
            if (syncImgs && banner.getUrlImagem() != null) {
                new BannersController().writeOnDisk(banner);
            }
        } catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public int getDataCount() {
        return bannersList == null ? 0 : bannersList.size();
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return bannersDao;
    }
}
