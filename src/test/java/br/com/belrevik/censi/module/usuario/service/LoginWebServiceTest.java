/*
 * Signs in through ServidorErpDeTeste first with a wrong password and then with the right one, and
 * checks what the app keeps. A failure leaves no authenticated representative. A success records
 * code 1001, the name and one definition row, and moves the connection to the database file named
 * after that code.
 */
package br.com.belrevik.censi.module.usuario.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.controller.representante.RepresentanteController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginWebServiceTest {

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorErpDeTeste.aguardarServidor();
    }

    @Before
    public void aparelho() {
        ServidorErpDeTeste.identificarAparelho();
    }

    @After
    public void fecharBanco() {
        DaoFactory.clearFactoryInstance();
    }

    @Test
    public void senhaErradaDaAMensagemDoServidorECertaGuardaORepresentanteNoBancoDele() throws Exception {
        // entrar returns the text shown to the user: for a failure, falha: followed by the
        // server's message.
        assertEquals("falha: Usuário ou senha inválidos", ServidorErpDeTeste.entrar("joao", "errada"));
        assertNull(new RepresentanteController().getCodigoRepresentanteAutenticado());

        // the default database is open before the sign-in; the representative goes into his own
        DaoFactory.getInstance();
        assertEquals("Bem-vindo, João da Silva!", ServidorErpDeTeste.entrar("joao", "censi123"));
        assertEquals(Integer.valueOf(1001), new RepresentanteController().getCodigoRepresentanteAutenticado());
        assertEquals("João da Silva", CensiApplication.getRepresentante().getNome());
        assertEquals(1, DaoFactory.getInstance().getRepresentanteDefinicaoDao().count());
        // After sign-in the connection points at the file 1001, not at the default database opened
        // before.
        assertEquals(CensiApplication.getAppContext().getDatabasePath("1001").getPath(), DaoFactory.getConn().getPath());
    }
}
