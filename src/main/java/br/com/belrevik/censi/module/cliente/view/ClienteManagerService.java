/*
 * Wraps the customer DAO with the greenDAO queries used by the customer screens. It lists
 * customers with an undeleted branch, looks one up by reference code or ERP id, builds the
 * searchable list shown by the list fragment, and fetches those marked for transmission. The list
 * fragment also borrows getDao for its own search condition.
 */
package br.com.belrevik.censi.module.cliente.view;

import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.service.AbstractService;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.ClienteFilial;
import br.com.belrevik.censi.model.base.PesquisaService;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.dao.ClienteFilialDao;
import br.com.belrevik.censi.model.enums.EnumRowDel;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ClienteManagerService extends AbstractService {

    private ClienteDao dao;

    public ClienteManagerService() {
        this.dao = DaoFactory.getInstance().getClienteDao();
    }

    public ClienteDao getDao() {
        return dao;
    }

    public List<Cliente> getAllCostumers() {
        QueryBuilder<Cliente> queryBuilder = this.dao.queryBuilder();
        // The inner join drops any customer without a branch row whose RowDel equals NAO.
        queryBuilder.join(ClienteFilial.class, ClienteFilialDao.Properties.ClienteReferenceCode).where(ClienteFilialDao.Properties.RowDel.eq(EnumRowDel.NAO.getId()));

        return queryBuilder.orderAsc(ClienteDao.Properties.NomeCliente).list();
    }

    public Cliente getCostumer(Cliente client) {
        // greenDAO's unique() returns null when no row matches and throws when more than one does.
        return this.dao.queryBuilder().where(ClienteDao.Properties.ReferenceCode.eq(client.getReferenceCode())).unique();
    }

    public List<Cliente> consultarClienteFilialList(String filtro) {
        PesquisaService searchService = new PesquisaService<>();
        Property[] searchFilters = new Property[]{
                ClienteDao.Properties.NomeCliente,
                ClienteDao.Properties.CidadeCliente,
                ClienteDao.Properties.CnpjCpf,
                ClienteDao.Properties.Erpid
        };
        // PesquisaService builds the base query that applies the search text to these four
        // columns.
        QueryBuilder<Cliente> clienteQueryBuilder = searchService.queryBuild(DaoFactory.getInstance().getClienteDao(), filtro, searchFilters);

        clienteQueryBuilder.join(ClienteFilial.class, ClienteFilialDao.Properties.ClienteReferenceCode).where(ClienteFilialDao.Properties.RowDel.eq(EnumRowDel.NAO.getId()));
        clienteQueryBuilder.where(ClienteDao.Properties.SituacaoCliente.eq(EnumSituacao.ATIVO.getValue()));

        // The explicit isNull branch is needed because SQL's not-equal is never true for NULL.
        // Without it, customers with no sync status would be hidden.
        clienteQueryBuilder.whereOr(ClienteDao.Properties.SituacaoSincronismo.notEq(EnumSituacaoSincronismo.EDITANDO.getValue())
                , ClienteDao.Properties.SituacaoSincronismo.isNull());

        clienteQueryBuilder.orderAsc(ClienteDao.Properties.NomeCliente);

        return clienteQueryBuilder.list();
    }

    public List<Cliente> consultarClientesTransmitir() {

        QueryBuilder<Cliente> queryBuilder = dao.queryBuilder().where(ClienteDao.Properties.SituacaoSincronismo.eq(EnumSituacaoSincronismo.TRANSMITIR));

        return queryBuilder.build().list();
    }

    public Cliente consultarCliente(Long erpId) {
        // Same unique() rules: null for an unknown ERP id, an exception for a duplicate one.
        return dao.queryBuilder().where(ClienteDao.Properties.Erpid.eq(erpId)).unique();
    }

}
