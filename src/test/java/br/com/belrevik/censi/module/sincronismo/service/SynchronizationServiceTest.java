/*
 * Runs the sync modules against ServidorErpDeTeste and checks their effect on the device database
 * and on the files the server writes. A full run must fill every table outside NAO_SINCRONIZADAS.
 * A repeat run must change no row counts and bring no data, and a row edited in the server's JSON
 * data must arrive on the next run. Other tests cover routes spread over several pages, sending a
 * new client and a pending order exactly once with the receipt stored back, and an error answer
 * stopping the run. Each test identifies the device first, and the database factory is cleared
 * after it.
 */
package br.com.belrevik.censi.module.sincronismo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.controller.representante.RepresentanteController;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.ClienteFilial;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.TabelaPrecoValidadeItem;
import br.com.belrevik.censi.model.dao.DaoMaster;
import br.com.belrevik.censi.model.dao.ProdutoDao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.enums.EnumSyncStatusProgress;
import br.com.belrevik.censi.module.cliente.service.CadastroClienteManager;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.service.TabelaPrecoManagerService;
import br.com.belrevik.censi.module.sincronismo.service.module.BannersSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.CategoriaSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteEnvioSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteProdutoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.CondicaoPagamentoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.DescontoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.IcmsOrigemSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.IcmsStSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ParametroSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.PedidoHistoricoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.PedidoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ProdutoCatalogoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ProdutoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.RepresentanteMetaSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.RoteiroSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.TabelaPrecoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.TitulosSincronismo;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import belrevik.mrplibrary.android.fragment.AbstractFragment;

import de.greenrobot.dao.AbstractDao;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SynchronizationServiceTest {

    /** Tables the sync doesn't fill: orders typed on the device, cities and states. */
    private static final List<String> NAO_SINCRONIZADAS = Arrays.asList("PEDIDO", "PEDIDO_ITEM", "DERIVACAO_ITEM", "CIDADE", "ESTADO");

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorErpDeTeste.aguardarServidor();
    }

    @Before
    public void aparelho() {
        // The device is identified before each test signs in, as joao or, in the error test, as a
        // visitor.
        ServidorErpDeTeste.identificarAparelho();
    }

    @After
    public void fecharBanco() {
        DaoFactory.clearFactoryInstance();
    }

    /** CensiApplication's module list, as isSynchronizationRequired builds it. */
    private static AbstractSynchronism[] modulos() {
        // New instances on every call, so the data counts read from segundo after the second sync
        // belong to that run alone.
        return new AbstractSynchronism[]{new ParametroSincronismo(), new ProdutoSincronismo(), new CondicaoPagamentoSincronismo(),
                new TabelaPrecoSincronismo(), new DescontoSincronismo(), new ClienteSincronismo(), new PedidoHistoricoSincronismo(),
                new IcmsStSincronismo(), new ClienteProdutoSincronismo(), new CategoriaSincronismo(), new ProdutoCatalogoSincronismo(),
                new BannersSincronismo(false), new RepresentanteMetaSincronismo(), new IcmsOrigemSincronismo(),
                new RoteiroSincronismo(), new TitulosSincronismo()};
    }

    /**
     * Counts rows in every table greenDAO knows of, through a new session on the current
     * connection; the TreeMap sorts by table name, and Map equals compares two snapshots by
     * content.
     */
    private static Map<String, Long> linhasPorTabela() {
        Map<String, Long> linhas = new TreeMap<>();
        for (AbstractDao<?, ?> dao : new DaoMaster(DaoFactory.getConn()).newSession().getAllDaos()) {
            linhas.put(dao.getTablename(), dao.count());
        }
        return linhas;
    }

    /** Changes a field of a row in the stand-in's data (the build's copy in target/) and marks the row changed now. */
    private static void alterarNoServidor(String tabela, String chave, String valorChave, String campo, String valor) throws Exception {
        // Reads the table's JSON file from the directory in the servidor.dados property; the rows
        // sit in its linhas array.
        File arquivo = new File(System.getProperty("servidor.dados"), tabela + ".json");
        JSONObject dados = new JSONObject(new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8));
        JSONArray linhas = dados.getJSONArray("linhas");
        for (int i = 0; i < linhas.length(); i++) {
            // Every row whose chave field matches is changed, not only the first.
            if (valorChave.equals(linhas.getJSONObject(i).optString(chave))) {
                // _alterado gets the current time in yyyy-MM-dd HH:mm:ss, later than the last
                // sync, so the next sync brings the row again.
                linhas.getJSONObject(i).put(campo, valor).put("_alterado", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
        }
        // Written back with an indent of 1, so the next sync finds the change.
        Files.write(arquivo.toPath(), dados.toString(1).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void sincronismoCompletoPreencheAsTabelasORepetidoNaoTrazNadaNovoEALinhaAlteradaChega() throws Exception {
        ServidorErpDeTeste.entrarComoRepresentante("joao", "censi123");
        // Right after sign-in a sync is required; after the full run it no longer is.
        assertTrue(CensiApplication.isSynchronizationRequired());

        assertNull(ServidorErpDeTeste.sincronizar(modulos()));
        Map<String, Long> linhas = linhasPorTabela();
        for (Map.Entry<String, Long> tabela : linhas.entrySet()) {
            // the sync leaves alone the orders typed on the device and the cities and states
            if (!NAO_SINCRONIZADAS.contains(tabela.getKey())) {
                assertTrue(tabela.getKey() + " vazia", tabela.getValue() > 0);
            }
        }
        assertFalse(CensiApplication.isSynchronizationRequired());

        AbstractSynchronism[] segundo = modulos();
        // The repeat must leave every table's row count unchanged.
        assertNull(ServidorErpDeTeste.sincronizar(segundo));
        assertEquals(linhas, linhasPorTabela());
        for (AbstractSynchronism modulo : segundo) {
            // IcmsStSincronismo always asks from 01/01/2000, TitulosSincronismo from a month before its last sync
            if (!(modulo instanceof IcmsStSincronismo || modulo instanceof TitulosSincronismo)) {
                // Every other module must report no rows received, and its sync name labels the
                // failure.
                assertEquals(modulo.getSyncName(), 0, modulo.getDataCount());
            }
        }

        // P100's description changes on the server. The next sync updates the existing row in
        // place, so the counts stay equal while the description is the new one.
        alterarNoServidor("produtos", "codPro", "P100", "desPro", "Dobradiça Curva 35mm Inox");
        assertNull(ServidorErpDeTeste.sincronizar(modulos()));
        assertEquals(linhas, linhasPorTabela());
        assertEquals("Dobradiça Curva 35mm Inox", DaoFactory.getInstance().getProdutoDao().queryBuilder()
                .where(ProdutoDao.Properties.Erpid.eq("P100")).unique().getDescricao());
    }

    @Test
    public void rotasDeMaisDeUmaPaginaChegamTodas() throws Exception {
        // four more routes of joao's: six, past the stand-in's page of five
        File arquivo = new File(System.getProperty("servidor.dados"), "rotas.json");
        // The file's bytes are kept so the finally block can restore them and leave the server
        // data as it was for other tests.
        byte[] original = Files.readAllBytes(arquivo.toPath());
        JSONObject dados = new JSONObject(new String(original, StandardCharsets.UTF_8));
        for (int rota = 3; rota <= 6; rota++) {
            // Each new route copies the second row through its JSON text, so the source row is
            // untouched, and gets identifier ROTA-1001-03 up to ROTA-1001-06.
            dados.getJSONArray("linhas").put(new JSONObject(dados.getJSONArray("linhas").getJSONObject(1).toString()).put("identifier", "ROTA-1001-0" + rota));
        }
        // Written before the sync runs, so the server has all six routes to serve.
        Files.write(arquivo.toPath(), dados.toString().getBytes(StandardCharsets.UTF_8));
        try {
            ServidorErpDeTeste.entrarComoRepresentante("joao", "censi123");
            assertNull(ServidorErpDeTeste.sincronizar(new RoteiroSincronismo()));
            // Routes 1 and 2 come from the unchanged data; all six must load, so the module has to
            // fetch past the first page.
            for (int rota = 1; rota <= 6; rota++) {
                assertNotNull("ROTA-1001-0" + rota, DaoFactory.getInstance().getRoteiroDao().load("ROTA-1001-0" + rota));
            }
        } finally {
            Files.write(arquivo.toPath(), original);
        }
    }

    /** The screen PedidoSincronismo reports to (the app gives it SynchronizationFragment). */
    public static class Tela extends AbstractFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // No layout is needed: the fragment only has to exist and be attached for
            // PedidoSincronismo.
            return null;
        }

        @Override
        protected void initListeners() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initComponent(View view) {
        }
    }

    private static JSONObject recebidosNoServidor(String tabela) throws Exception {
        File arquivo = new File(System.getProperty("servidor.recebidos"), tabela + "-recebidos.json");
        // A missing file means the server has received nothing yet, giving an empty object and a
        // length of 0.
        return arquivo.exists() ? new JSONObject(new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
    }

    @Test
    public void pedidoPendenteEClienteNovoVaoUmaVezEVoltamComORecibo() throws Exception {
        ServidorErpDeTeste.entrarComoRepresentante("joao", "censi123");
        assertNull(ServidorErpDeTeste.sincronizar(modulos()));
        // The counts are taken first because earlier runs may have left entries, so the test
        // checks only growth by one.
        int pedidosAntes = recebidosNoServidor("pedidos").length();
        int clientesAntes = recebidosNoServidor("clientes").length();
        // A 14-digit number from the clock: the modulo keeps at most 14 digits and %014d pads with
        // leading zeros. For example, 1700000000000 ms becomes 01700000000000, so different runs
        // give different CNPJ keys in the received file.
        String cnpj = String.format("%014d", System.currentTimeMillis() % 100000000000000L);

        CadastroClienteManager cadastro = new CadastroClienteManager();
        Cliente cliente = cadastro.getNovoCliente();
        cliente.setNomeCliente("Mercado Novo Ltda");
        cliente.setNomeFantasia("Mercado Novo");
        cliente.setCnpjCpf(cnpj);
        cliente.setCepCliente("01310100");
        cliente.setEnderecoCliente("Avenida Paulista, 900");
        cliente.setBairroCliente("Bela Vista");
        cliente.setUnidadeFederativaCliente("SP");
        cliente.setCidadeCliente("SAO PAULO");
        cliente.setEmailNotasFiscais("nfe@mercadonovo.example");
        cliente.setEmailCliente("compras@mercadonovo.example");
        cliente.setFoneCliente("(11) 3000-0000");
        cliente.setContato("Carla");
        cliente.setRefComercial1("Móveis Paulista");
        cadastro.insertOrUpdate(cliente);
        assertEquals(EnumSituacaoSincronismo.TRANSMITIR, cliente.getSituacaoSincronismo());

        PedidoManagerService pedidos = new PedidoManagerService();
        // The order is placed for the first branch the sync stored.
        ClienteFilial filial = DaoFactory.getInstance().getFilialDao().loadAll().get(0);
        Pedido pedido = pedidos.novoPedido(filial);
        Produto produto = DaoFactory.getInstance().getProdutoDao().queryBuilder().where(ProdutoDao.Properties.Erpid.eq("P100")).unique();
        // The price comes from the order's price table for P100 at its smallest derivation under
        // the order's transaction, and the discount comes from that same table.
        TabelaPrecoValidadeItem preco = new TabelaPrecoManagerService().consultarTabelaPreco(pedido, produto.getErpid(),
                pedidos.consultarMenorDerivacao(filial, produto, pedido.getTransacao()).getErpid());
        PedidoItem item = pedidos.novoItem(null, pedido, produto, preco,
                pedidos.consultarDesconto(produto, preco.getTabelaPrecoValidade().getTabelaPreco(), false));
        pedidos.alterarQuantidade(item, 100, produto.getIndOem());
        // Marked TRANSMITIR before saving, so PedidoSincronismo picks it up.
        pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIR);
        pedidos.salvarPedido(pedido);

        // commitNow attaches Tela to a running activity before the sync starts, so the fragment
        // PedidoSincronismo gets is already added.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Tela tela = new Tela();
        activity.getSupportFragmentManager().beginTransaction().add(tela, "tela").commitNow();
        // Two rounds: after the first, the client and the order are TRANSMITIDO, so the second
        // must send nothing and each received file grows by exactly one.
        for (int vez = 0; vez < 2; vez++) {
            assertNull(ServidorErpDeTeste.sincronizar(new ClienteEnvioSincronismo(), new PedidoSincronismo(tela)));
        }

        JSONObject pedidosRecebidos = recebidosNoServidor("pedidos");
        JSONObject clientesRecebidos = recebidosNoServidor("clientes");
        assertEquals(pedidosAntes + 1, pedidosRecebidos.length());
        assertEquals(clientesAntes + 1, clientesRecebidos.length());
        pedido = DaoFactory.getInstance().getPedidoDao().load(pedido.getReferenceCode());
        assertEquals(EnumSituacaoSincronismo.TRANSMITIDO, pedido.getSituacaoSincronismo());
        // The receipt the server recorded for this order must be stored on the device's order.
        assertEquals(pedidosRecebidos.getJSONObject(pedido.getReferenceCode()).getString("recibo"), pedido.getRecibo());
        assertEquals(EnumSituacaoSincronismo.TRANSMITIDO, DaoFactory.getInstance().getClienteDao().load(cliente.getReferenceCode()).getSituacaoSincronismo());
        // The server keys the clients it receives by CNPJ.
        assertTrue(clientesRecebidos.has(cnpj));
    }

    @Test
    public void respostaDeErroPoeOModuloEmErro() throws Exception {
        // a visitor gets no clients: the server answers sucesso "0" with its message
        new RepresentanteController().setAutenticacaoVisitante();
        ClienteSincronismo clientes = new ClienteSincronismo();
        ProdutoSincronismo produtos = new ProdutoSincronismo();
        // ClienteSincronismo's status is ERROR, so ParametroSincronismo before it went through;
        // the returned error carries the server's message.
        Exception erro = ServidorErpDeTeste.sincronizar(new ParametroSincronismo(), clientes, produtos);
        assertEquals("Acesso restrito a representantes: entre com usuário e senha.", erro.getMessage());
        assertEquals(EnumSyncStatusProgress.ERROR, clientes.getStatusSynchronization());
        // the sync stops at the first module in error
        assertEquals(EnumSyncStatusProgress.WAITING, produtos.getStatusSynchronization());
    }
}
