/*
 * Checks CadastroClienteManager's validation and storage rules for Cliente records. completo
 * builds a client that passes validation, and each check changes or blanks one field of a fresh
 * copy to see the verdict flip. The second test stores a client and edits it through the manager's
 * setters. After each edit it checks whether ClienteManagerService lists the client for
 * transmission, then checks CNPJ uniqueness against the stored record.
 */
package br.com.belrevik.censi.module.cliente.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.enums.EnumBeneficioFiscal;
import br.com.belrevik.censi.model.enums.EnumRamoAtividade;
import br.com.belrevik.censi.model.enums.EnumRegimeTributario;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.enums.EnumTipoMercadoCliente;
import br.com.belrevik.censi.model.enums.EnumTipoPessoa;
import br.com.belrevik.censi.module.cliente.view.ClienteManagerService;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CadastroClienteManagerTest {

    @After
    public void fecharBanco() {
        DaoFactory.clearFactoryInstance();
    }

    /** A client with every field the registration asks for (number, second reference and bank data are optional). */
    private static Cliente completo() {
        // A new Cliente on each call, so every check below mutates its own copy and the failures
        // don't stack.
        Cliente cliente = new Cliente();
        cliente.setNomeCliente("MOVEIS HORIZONTE LTDA");
        cliente.setNomeFantasia("HORIZONTE MOVEIS");
        cliente.setTipoCliente(EnumTipoPessoa.JURIDICA);
        cliente.setTipoMercado(EnumTipoMercadoCliente.INTERNO);
        cliente.setRegimeTributario(EnumRegimeTributario.REGIME_NORMAL);
        cliente.setZonaFranca(EnumBeneficioFiscal.NENHUM);
        cliente.setRamoAtividade(EnumRamoAtividade.VAREJO);
        cliente.setInscricaoEstadual("isento");
        cliente.setCnpjCpf("11222333000181");
        cliente.setCepCliente("13015000");
        cliente.setEnderecoCliente("RUA DAS PALMEIRAS");
        cliente.setBairroCliente("CENTRO");
        cliente.setUnidadeFederativaCliente("SP");
        cliente.setCidadeCliente("CAMPINAS");
        cliente.setEmailNotasFiscais("NFE@HORIZONTE.EXAMPLE");
        cliente.setEmailCliente("COMPRAS@HORIZONTE.EXAMPLE");
        cliente.setFoneCliente("(19)93456-0000");
        cliente.setContato("Rita Souza");
        cliente.setRefComercial1("Moveis Paulista");
        return cliente;
    }

    @Test
    public void soOClienteComTodosOsCamposObrigatoriosFicaValido() {
        CadastroClienteManager cadastro = new CadastroClienteManager();
        assertTrue(cadastro.validarCliente(completo()));

        // 19 consumers, one for each field completo fills; each field is blanked one way only,
        // some with an empty string and some with null.
        List<Consumer<Cliente>> faltas = Arrays.asList(c -> c.setNomeCliente(""), c -> c.setNomeFantasia(null),
                c -> c.setTipoCliente(null), c -> c.setTipoMercado(null), c -> c.setRegimeTributario(null),
                c -> c.setZonaFranca(null), c -> c.setRamoAtividade(null), c -> c.setInscricaoEstadual(""),
                c -> c.setCnpjCpf(""), c -> c.setCepCliente(null), c -> c.setEnderecoCliente(""), c -> c.setBairroCliente(null),
                c -> c.setUnidadeFederativaCliente(""), c -> c.setCidadeCliente(null), c -> c.setEmailNotasFiscais(""),
                c -> c.setEmailCliente(null), c -> c.setFoneCliente(""), c -> c.setContato(null), c -> c.setRefComercial1(""));
        for (int i = 0; i < faltas.size(); i++) {
            // A fresh complete client per round leaves exactly one field missing. The message
            // index then names it, e.g. "campo 8 vazio" is the CNPJ.
            Cliente cliente = completo();
            faltas.get(i).accept(cliente);
            assertFalse("campo " + i + " vazio", cadastro.validarCliente(cliente));
        }

        // a tax benefit asks for the Suframa registration too
        Cliente zonaFranca = completo();
        // Any benefit other than NENHUM makes the Suframa number required, so the client fails
        // until setSuframa fills it.
        zonaFranca.setZonaFranca(EnumBeneficioFiscal.ZONA_FRANCA_MANAUS);
        assertFalse(cadastro.validarCliente(zonaFranca));
        zonaFranca.setSuframa("200100300");
        assertTrue(cadastro.validarCliente(zonaFranca));

        // this one CNPJ never counts as complete, and a client the ERP knows always does
        Cliente bloqueado = completo();
        bloqueado.setCnpjCpf("02308456000149");
        assertFalse(cadastro.validarCliente(bloqueado));
        Cliente doErp = new Cliente();
        // Only the ERP id is set and every other field is empty, yet validation passes.
        doErp.setErpid(501L);
        assertTrue(cadastro.validarCliente(doErp));
    }

    @Test
    public void cadaGravacaoRecalculaASituacaoDeEnvioEOCnpjGravadoNaoSeRepete() throws Exception {
        ServidorErpDeTeste.identificarAparelho();
        CadastroClienteManager cadastro = new CadastroClienteManager();
        ClienteManagerService clientes = new ClienteManagerService();
        Cliente cliente = completo();
        // Dropping the commercial reference makes the first save store an incomplete client.
        cliente.setRefComercial1(null);

        // stored at once, but held back from sending while a required field is empty
        cadastro.insertOrUpdate(cliente);
        // The record is stored, but its situation stays EDITANDO, so the transmit query returns
        // nothing.
        assertEquals(EnumSituacaoSincronismo.EDITANDO, cliente.getSituacaoSincronismo());
        assertEquals(1, cadastro.getDao().count());
        assertTrue(clientes.consultarClientesTransmitir().isEmpty());

        // The manager's setter stores the change and recalculates the situation; the client is now
        // complete and is listed with the same reference code.
        cadastro.setRefComercial1Cliente(cliente, "Moveis Paulista");
        List<Cliente> transmitir = clientes.consultarClientesTransmitir();
        assertEquals(1, transmitir.size());
        assertEquals(cliente.getReferenceCode(), transmitir.get(0).getReferenceCode());

        // Emptying the CEP makes the client incomplete again, and it leaves the transmit list.
        cadastro.setCepCliente(cliente, "");
        assertTrue(clientes.consultarClientesTransmitir().isEmpty());

        // The stored client's CNPJ no longer counts as unique, while a number not stored does.
        assertFalse(cadastro.validarCnpjUnico("11222333000181"));
        assertTrue(cadastro.validarCnpjUnico("60401954000138"));
    }
}
