/*
 * Writes a client, an order linked to that client, and two items linked to the order through
 * DaoFactory's DAOs. It then loads the order by its key and reads the client and the items through
 * the order's relations. Inserts go client, order, items, so each link points at a row already
 * stored. The factory singleton is cleared after the test.
 */
package br.com.belrevik.censi.common.model.dao;

import static org.junit.Assert.assertEquals;

import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoFactoryTest {

    @After
    public void fecharBanco() {
        DaoFactory.clearFactoryInstance();
    }

    @Test
    public void gravaEConsultaPedidoComItensECliente() {
        DaoFactory factory = DaoFactory.getInstance();

        Cliente cliente = new Cliente("CLI1");
        cliente.setErpid(10L);
        cliente.setNomeCliente("MERCADO CENTRAL");
        // The client is stored first, so the order can refer to it.
        factory.getClienteDao().insert(cliente);

        Pedido pedido = new Pedido("PED1");
        pedido.setCliente(cliente);
        // The order is stored before its items, which link to it.
        factory.getPedidoDao().insert(pedido);
        for (String produto : new String[]{"P1", "P2"}) {
            PedidoItem item = new PedidoItem("ITEM-" + produto);
            item.setCodigoProduto(produto);
            item.setQuantidade(3.0);
            item.setPedido(pedido);
            factory.getPedidoItemDao().insert(item);
        }

        // The order is loaded by the same string key it was created with.
        Pedido lido = factory.getPedidoDao().load("PED1");
        assertEquals("MERCADO CENTRAL", lido.getCliente().getNomeCliente());
        // The list is built from items that point at this order, so both inserts count.
        assertEquals(2, lido.getPedidoItemList().size());
        // Both items have quantity 3.0, so checking index 0 holds whichever item comes first.
        assertEquals(Double.valueOf(3.0), lido.getPedidoItemList().get(0).getQuantidade());
    }
}
