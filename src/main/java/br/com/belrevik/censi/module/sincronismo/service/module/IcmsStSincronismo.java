/*
 * Rebuilds the local ST data from the server on each run across three linked tables: ST records,
 * their validity entries, and each validity's state entries. On page 1, synchronize() snapshots
 * the current rows in memory and empties the tables. Each successful response then stores a page
 * in icmsStList, and dataHandle(i) writes the i-th record together with its children. A failure in
 * the request, the parsing or a write calls recoverBackup(), which empties the tables again and
 * reinserts the snapshot. The snapshot is taken only on page 1, so a failure on any later page
 * rolls back to the data as it was before the run.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import android.util.Log;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.IcmsST;
import br.com.belrevik.censi.model.IcmsStValidade;
import br.com.belrevik.censi.model.IcmsStValidadeUf;
import br.com.belrevik.censi.model.dao.IcmsSTDao;
import br.com.belrevik.censi.model.dao.IcmsStValidadeDao;
import br.com.belrevik.censi.model.dao.IcmsStValidadeUfDao;
import br.com.belrevik.censi.model.json.parser.IcmsStParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Full reload of the ST tables rather than an incremental sync. The first page of a run empties them
 * and every page refills them from the server. An in-memory backup is used to put the previous contents back
 * on failure.
 */
public class IcmsStSincronismo extends AbstractSynchronism {

    /**
     * Records of the latest response page. It is null before the first response and replaced by
     * each successful one.
     */
    private List<IcmsST> icmsStList;
    private IcmsSTDao icmsDao;
    private IcmsStValidadeDao validadeDao;
    private IcmsStValidadeUfDao ufDao;
    /**
     * The page 1 snapshot. It stays null until a run starts and is an empty list if the tables
     * were empty, in which case recoverBackup reinserts nothing.
     */
    private List<IcmsST> backupIcmsStList;

    public IcmsStSincronismo() {
        super("Tabelas para cálculo de impostos", "https://app.vendor.example/app/exportar-json/icmsst");
        icmsDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getDaoIcmsST();
        validadeDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getDaoIcmsSTValidade();
        ufDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getDaoIcmsSTValidadeUf();
    }

    @Override
    public void synchronize() {
        try {
            setSynchronizing();

            // The backup must be taken before clearTabelasST(), otherwise there is nothing left to
            // restore.
            // The first page of a run empties all three ST tables. From here on they hold only what
            // dataHandle writes for this run.
            if (getCurrentPage() == 1) {
                geraListaBackup();
                clearTabelasST();
            }

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("pagina", String.valueOf(getCurrentPage()));
            // A fixed constant is sent instead of a date read from the stored rows, as the other
            // modules do. The request therefore does not depend on what is stored locally.
            param.put("dataAtualizacao", "01/01/2000");

            AbstractWebService webService = new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse response) {
                    try {
                        JSONArray jsonArray = response.getParametroResposta().getJson().getJSONArray(IcmsStParser.TAG_ICMS_ST);

                        IcmsStParser parser = new IcmsStParser();

                        icmsStList = parser.jsonArrayToEntityList(jsonArray);
                        setTotalPages(response.getParametroResposta().getTotalPaginas());
                        setDataSinc(response.getParametroResposta().getDataSinc());

                        setNextPage();

                        if (icmsStList.isEmpty()){
                            setFinished();
                        }

                    } catch (Exception e) {
                        // The rollback runs before the error is reported, so by the time
                        // setException is called the tables already hold the pre-run data again.
                        recoverBackup();
                        setException(e);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    recoverBackup();
                    setException((Exception) throwable);
                }
            };
            webService.sendRequest(param);
        } catch (Exception e) {
            recoverBackup();
            setException(e);
        }
    }

    @Override
    public void dataHandle(int i) {
        try {
            IcmsST icmsST = icmsStList.get(i);

            // insertOrReplace writes by primary key, so a record keeps the id it was parsed with.
            // Its children are linked through icmsST.getId() after this call.
            icmsDao.insertOrReplace(icmsST);

            // All validities get their parent id and are written in this first pass. Their state
            // entries follow in a second pass over the same list.
            for (IcmsStValidade validade : icmsST.getIcmsStValidadeList()) {
                validade.setIcmsStId(icmsST.getId());
                validadeDao.insertOrReplace(validade);
            }

            for (IcmsStValidade validade : icmsST.getIcmsStValidadeList()) {
                for (IcmsStValidadeUf uf : validade.getIcmsStValidadeUfList()) {
                    // Each state entry takes the id of its validity as saved in the first pass.
                    uf.setIcmsStIdValidade(validade.getId());
                    ufDao.insertOrReplace(uf);
                }
            }
        } catch (Exception e) {
            // A write failure is reported, recorded in the crash log, and then rolled back to the
            // snapshot, discarding every page written so far in this run.
            setException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
            recoverBackup();
        }
    }

    @Override
    public int getDataCount() {
        if (icmsStList == null) {
            return 0;
        }
        return icmsStList.size();
    }

    private void geraListaBackup() {
        // loadAll fills the list, and calling getIcmsStValidadeList() in the loop also loads the
        // validity level, so both child levels are held by the snapshot entities.
        backupIcmsStList = icmsDao.loadAll();

        for (IcmsST icmsST : backupIcmsStList) {
            for (IcmsStValidade validade : icmsST.getIcmsStValidadeList()) {
                // forces the lazy-loaded lists into memory before the tables are cleared
                validade.getIcmsStValidadeUfList();
            }
        }
    }

    private void recoverBackup() {
        // A missing or empty snapshot skips the restore. The tables keep whatever this run has
        // written, and only a crash report is recorded.
        if (backupIcmsStList != null && backupIcmsStList.size() > 0) {
            // DELETA TODAS AS TABELAS DE ST
            clearTabelasST();
            for (IcmsST icmsST : backupIcmsStList) {
                // Plain insert reuses the ids the snapshot entities carry. The tables were just
                // emptied, so these ids cannot collide with rows from the failed run.
                icmsDao.insert(icmsST);

                for (IcmsStValidade validade : icmsST.getIcmsStValidadeList()) {
                    validadeDao.insert(validade);
                    for (IcmsStValidadeUf uf : validade.getIcmsStValidadeUfList()) {
                        ufDao.insert(uf);
                    }
                }
            }
            Log.i("recoverBackup", "backup de ST efetuado com sucesso");
        } else {
            /**
             * Verificar a ocorrencia quando nao ha um backup valido
             */
            FirebaseCrashlytics.getInstance().recordException(new Exception("RecoverBackup de ST sem dados!!!"));
        }
    }

    private void clearTabelasST() {
        // Deletes the lowest level first: state entries, then validities, then the ST records they
        // hang from.
        ufDao.deleteAll();
        validadeDao.deleteAll();
        icmsDao.deleteAll();
    }


    @Override
    public AbstractDao<?, ?> getDao() {
        // The ST record table's DAO stands for all three tables here.
        return icmsDao;
    }
}
