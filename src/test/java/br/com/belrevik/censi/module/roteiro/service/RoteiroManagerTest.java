/*
 * Tests RoteiroManager on a database filled by syncing clients and routes from ServidorErpDeTeste
 * as the representative joao. Each test builds routes from clients looked up by ERP id. It then
 * drives visits, removals and deletions through the manager and checks the results by reloading
 * rows through DaoFactory. Setup runs in a set order: the server must answer first, then the
 * device is identified and joao signed in, then the sync runs, and only then is the manager built.
 * Refusals are checked against string resources, and the last test reads the file the server wrote
 * to see what an uploaded route held.
 */
package br.com.belrevik.censi.module.roteiro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Roteiro;
import br.com.belrevik.censi.model.RoteiroCliente;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.dao.RoteiroClienteDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.RoteiroSincronismo;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RoteiroManager's rules on the clients and routes of the stand-in, and routes through RoteiroSincronismo. */
@RunWith(RobolectricTestRunner.class)
public class RoteiroManagerTest {

    /**
     * Built anew in each test after that test's sync, so it works on that test's database.
     */
    private RoteiroManager roteiros;

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorErpDeTeste.aguardarServidor();
    }

    @Before
    public void clientesERoteirosDoServidor() throws Exception {
        // The device is identified and joao signed in before the sync, because the sync runs as
        // the signed-in representative.
        ServidorErpDeTeste.identificarAparelho();
        ServidorErpDeTeste.entrarComoRepresentante("joao", "censi123");
        // A null result means no module failed; both modules must succeed, because the tests look
        // up the clients and routes they bring down.
        assertNull(ServidorErpDeTeste.sincronizar(new ClienteSincronismo(), new RoteiroSincronismo()));
        roteiros = new RoteiroManager();
    }

    @After
    public void fecharBanco() {
        // Clears the DaoFactory instance so the next test's getInstance starts over.
        DaoFactory.clearFactoryInstance();
    }

    private static Cliente cliente(long erpid) {
        // greenDAO's unique() gives null when no client has this ERP id, so a wrong id shows up
        // later as a null client.
        return DaoFactory.getInstance().getClienteDao().queryBuilder().where(ClienteDao.Properties.Erpid.eq(erpid)).unique();
    }

    /**
     * Creates the route through the manager, names it and adds the clients in the order given;
     * callers get the in-memory object and use recarregar to see what was stored.
     */
    private Roteiro novoRoteiro(String nome, long... clientes) throws Exception {
        Roteiro roteiro = roteiros.novoRoteiro();
        roteiros.alterarNome(roteiro, nome);
        for (long erpid : clientes) {
            roteiros.adicionarCliente(roteiro, cliente(erpid));
        }
        return roteiro;
    }

    /** The route as stored: the manager saves the route its client rows load. */
    private static Roteiro recarregar(Roteiro roteiro) {
        return DaoFactory.getInstance().getRoteiroDao().load(roteiro.getReferenceCode());
    }

    /**
     * Passes only if acao throws an exception whose message equals the text of the resource
     * mensagem. fail throws an AssertionError, which is an Error and not an Exception, so an
     * action that was accepted isn't swallowed by the catch.
     */
    private static void recusa(Executavel acao, int mensagem) {
        try {
            acao.executar();
            fail("aceitou");
        } catch (Exception e) {
            assertEquals(CensiApplication.getStringResource(mensagem), e.getMessage());
        }
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so manager calls can be passed to
     * recusa as lambdas.
     */
    private interface Executavel {
        void executar() throws Exception;
    }

    @Test
    public void roteiroFechaAoConcluirOUltimoClienteReabreComClienteNovoEFicaParaTransmitir() throws Exception {
        Roteiro roteiro = novoRoteiro("Zona norte", 501, 502);

        // With two clients, concluding the first leaves the route without a checkout date and with
        // one open client row; concluding the second sets the date.
        roteiros.concluirRoteiroCliente(roteiros.consultarRoteiroCliente(roteiro, cliente(501)));
        assertNull(recarregar(roteiro).getDataCheckout());
        assertEquals(1, roteiros.consultarRoteiroClienteAberto(roteiro, null, true).size());
        roteiros.concluirRoteiroCliente(roteiros.consultarRoteiroCliente(roteiro, cliente(502)));
        assertNotNull(recarregar(roteiro).getDataCheckout());
        // With the last argument false the concluded route is still found by name; with true it is
        // not.
        assertEquals(1, roteiros.consultarRoteiro(null, "Zona norte", false).size());
        assertTrue(roteiros.consultarRoteiro(null, "Zona norte", true).isEmpty());

        // a client added to a concluded route opens it again
        roteiros.adicionarCliente(recarregar(roteiro), cliente(503));
        assertNull(recarregar(roteiro).getDataCheckout());
        assertEquals(1, roteiros.consultarRoteiro(null, "Zona norte", true).size());
        // Reopening also marks the route for transmission again, and it heads the list of routes
        // pending transmission.
        assertEquals(EnumSituacaoSincronismo.TRANSMITIR, recarregar(roteiro).getSituacaoSincronismo());
        assertEquals(roteiro.getReferenceCode(), roteiros.consultarRoteiroPendenteTransmissao().get(0).getReferenceCode());
    }

    @Test
    public void clienteRemovidoVoltaNaMesmaLinhaEClienteVisitadoNaoSai() throws Exception {
        Roteiro roteiro = novoRoteiro("Zona sul", 501);
        // The row's reference code is kept to show that adding the client again reuses this row
        // instead of inserting another.
        String linha = roteiros.consultarRoteiroCliente(roteiro, cliente(501)).getReferenceCode();

        // Removing a client that has no visit is a soft delete: the row stays with rowDel SIM but
        // drops out of the list of added clients.
        roteiros.removerCliente(roteiro, cliente(501));
        assertTrue(roteiros.consultarClienteAdicionadoList(roteiro).isEmpty());
        assertEquals(EnumSimNao.SIM, roteiros.consultarRoteiroCliente(roteiro, cliente(501)).getRowDel());

        // Adding the client again finds the deleted row, so the route still counts one row and
        // that row comes back with rowDel NAO.
        roteiros.adicionarCliente(roteiro, cliente(501));
        assertEquals(1, DaoFactory.getInstance().getRoteiroClienteDao().queryBuilder()
                .where(RoteiroClienteDao.Properties.RoteiroReferenceCode.eq(roteiro.getReferenceCode())).count());
        RoteiroCliente devolvido = roteiros.consultarRoteiroCliente(roteiro, cliente(501));
        assertEquals(linha, devolvido.getReferenceCode());
        assertEquals(EnumSimNao.NAO, devolvido.getRowDel());

        // Once the client's visit is concluded, removing that client is refused with
        // roteiro_erroExcluir2.
        roteiros.concluirRoteiroCliente(devolvido);
        recusa(() -> roteiros.removerCliente(roteiro, cliente(501)), R.string.roteiro_erroExcluir2);
    }

    @Test
    public void roteiroComVisitaConcluidaNaoSaiEOSemVisitaSaiComSeusClientes() throws Exception {
        Roteiro visitado = novoRoteiro("Visitado", 501, 502);
        // A single concluded visit is enough to block deleting the whole route.
        roteiros.concluirRoteiroCliente(roteiros.consultarRoteiroCliente(visitado, cliente(501)));
        recusa(() -> roteiros.excluirRoteiro(visitado), R.string.roteiro_erroExcluir);

        Roteiro semVisita = novoRoteiro("Sem visita", 501, 502);
        // A route with no visits is deleted outright together with all its client rows, while the
        // refused route is still stored.
        roteiros.excluirRoteiro(semVisita);
        assertNull(DaoFactory.getInstance().getRoteiroDao().load(semVisita.getReferenceCode()));
        assertEquals(0, DaoFactory.getInstance().getRoteiroClienteDao().queryBuilder()
                .where(RoteiroClienteDao.Properties.RoteiroReferenceCode.eq(semVisita.getReferenceCode())).count());
        assertNotNull(DaoFactory.getInstance().getRoteiroDao().load(visitado.getReferenceCode()));
    }

    @Test
    public void roteirosDoServidorDescemComClientesEONovoSobeEFicaTransmitido() throws Exception {
        // ROTA-1001-01 and ROTA-1001-02 come down from the server for representative 1001. The
        // first has three client rows already TRANSMITIDO, and the second arrives concluded.
        Roteiro capital = DaoFactory.getInstance().getRoteiroDao().load("ROTA-1001-01");
        assertEquals(3, capital.getRoteiroClienteList().size());
        assertEquals(EnumSituacaoSincronismo.TRANSMITIDO, capital.getRoteiroClienteList().get(0).getSituacaoSincronismo());
        assertNotNull(DaoFactory.getInstance().getRoteiroDao().load("ROTA-1001-02").getDataCheckout());

        // A route made on the device starts as TRANSMITIR. Syncing RoteiroSincronismo alone sends
        // it up and marks the route and each of its client rows TRANSMITIDO, leaving nothing
        // pending.
        Roteiro novo = novoRoteiro("Rota enviada", 505, 503);
        assertEquals(EnumSituacaoSincronismo.TRANSMITIR, novo.getSituacaoSincronismo());
        assertNull(ServidorErpDeTeste.sincronizar(new RoteiroSincronismo()));

        novo = DaoFactory.getInstance().getRoteiroDao().load(novo.getReferenceCode());
        assertEquals(EnumSituacaoSincronismo.TRANSMITIDO, novo.getSituacaoSincronismo());
        for (RoteiroCliente roteiroCliente : novo.getRoteiroClienteList()) {
            assertEquals(EnumSituacaoSincronismo.TRANSMITIDO, roteiroCliente.getSituacaoSincronismo());
        }
        assertTrue(roteiros.consultarRoteiroPendenteTransmissao().isEmpty());

        // The server records each route it receives in rotas-recebidas.json, keyed by reference
        // code, in the directory given by the servidor.recebidos system property.
        File arquivo = new File(System.getProperty("servidor.recebidos"), "rotas-recebidas.json");
        JSONObject recebida = new JSONObject(new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8))
                .getJSONObject(novo.getReferenceCode());
        assertEquals("Rota enviada", recebida.getString("name"));
        // _codRep carries the signed-in representative's code, 1001 for joao.
        assertEquals(1001, recebida.getInt("_codRep"));
        JSONArray clientes = recebida.getJSONArray("clientes");
        // The ids are compared as a set, so the order the clients are sent in doesn't matter; only
        // 505 and 503 may be there.
        Set<Long> erpids = new HashSet<>();
        for (int i = 0; i < clientes.length(); i++) {
            erpids.add(clientes.getJSONObject(i).getLong("idCustomer"));
        }
        assertEquals(new HashSet<>(Arrays.asList(505L, 503L)), erpids);
    }
}
