/*
 * Checks CensiApplication.isSynchronizationRequired against stored last-sync dates. With no date
 * stored it is true, with every table synced 1 hour ago it is false, and at 50 hours it is true
 * again. The helper writes one date for every DAO of the session through ParametroSincronismo, and
 * each later call overwrites the earlier dates. Clearing the factory after the test keeps its
 * dates out of later tests.
 */
package br.com.belrevik.censi.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.module.sincronismo.service.module.ParametroSincronismo;

import de.greenrobot.dao.AbstractDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CensiApplicationTest {

    @After
    public void fecharBanco() {
        DaoFactory.clearFactoryInstance();
    }

    @Test
    public void sincronismoExigidoSemDataOuComDataAntiga() throws Exception {
        // No sync date has been written yet in this test.
        assertTrue("nunca sincronizado", CensiApplication.isSynchronizationRequired());

        sincronizarTodasAsTabelasHa(1);
        assertFalse("sincronizado há 1 hora", CensiApplication.isSynchronizationRequired());

        // Overwrites the 1-hour dates, so the next check sees only the older value.
        sincronizarTodasAsTabelasHa(50);
        assertTrue("sincronizado há 50 horas", CensiApplication.isSynchronizationRequired());
    }

    /** Stores, as a sync module does, a last sync date for every table of the schema. */
    private static void sincronizarTodasAsTabelasHa(int horas) {
        ParametroSincronismo sincronismo = new ParametroSincronismo();
        // For horas = 50 the date is now minus 180,000,000 ms, formatted to the second.
        sincronismo.setDataSinc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(horas))));
        // One write per DAO in the session, so the check sees a date for every table.
        for (AbstractDao<?, ?> dao : DaoFactory.getInstance().getDaoParametro().getSession().getAllDaos()) {
            sincronismo.updateDataAtualizacao(dao);
        }
    }
}
