/*
 * Downloads clients page by page and merges each into the local database with its branches and
 * contacts. synchronize requests the current page with a last-update date and stores the parsed
 * page in clienteList. dataHandle first purges duplicate local clients sharing the CPF/CNPJ. It
 * then finds an existing reference code by CPF/CNPJ or ERP id and inserts or updates the client.
 * Each branch is upserted by client reference code and company code. The client's contacts are
 * replaced.
 */
package br.com.belrevik.censi.module.sincronismo.service.module;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.ClienteFilial;
import br.com.belrevik.censi.model.Contato;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.dao.ClienteFilialDao;
import br.com.belrevik.censi.model.dao.ContatoDao;
import br.com.belrevik.censi.model.json.parser.ClienteParser;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.helper.AbstractWebService;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.HashMap;
import java.util.List;

import belrevik.mrplibrary.android.utils.StringUtils;

import org.json.JSONArray;

/**
 **********************************************************
 * Classe de sincronismo para sincronizar os clientes
 **********************************************************
 */
public class ClienteSincronismo extends AbstractSynchronism {
    /**
     * Last page received; dataHandle positions index into it.
     */
    private List<Cliente>   clienteList;
    private final ClienteDao    clienteDao  = DaoFactory.getInstance(CensiApplication.getAppContext()).getClienteDao();
    private final ClienteFilialDao filialDao = DaoFactory.getInstance(CensiApplication.getAppContext()).getFilialDao();
    /**
     * Contacts of each client are deleted and reinserted through this DAO.
     */
    private final ContatoDao    contatoDao  = DaoFactory.getInstance().getContatoDao();

    public ClienteSincronismo() {
        super("Cliente", "https://app.vendas.example/app/exportar-json/clientes");
    }

    @Override
    public void synchronize() {
        try {
            setSynchronizing();
            HashMap<String, Object> parm = new HashMap<>();

            parm.put("pagina", String.valueOf(getCurrentPage()));
            parm.put("dataAtualizacao", getDataAtualizacaoByEntity(getDao()));

            new AbstractWebService(getUri()) {
                @Override
                public void onSuccess(DefaultHeaderResponse data) {
                    try{
                        JSONArray jsonArray = data.getParametroResposta().getJson().getJSONArray(ClienteParser.TAG_CLIENTES);

                        ClienteParser clienteParser = new ClienteParser(CensiApplication.getAppContext());
                        clienteList         = clienteParser.jsonArrayToEntityList(jsonArray);

                        // When the page is empty the sync is marked finished, but the page still
                        // advances and the sync date is stored afterwards.
                        setTotalPages(data.getParametroResposta().getTotalPaginas());
                        setDataSinc(data.getParametroResposta().getDataSinc());

                        if(clienteList.isEmpty()) {
                            setFinished();
                        }

                        setDataSinc(data.getParametroResposta().getDataSinc());
                        setNextPage();
                    }catch (Exception e) {
                        setException(e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    setException((Exception) error);
                }
            }.sendRequest(parm);
        }catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public void dataHandle(int position) {
        try {
            Cliente cliente = clienteList.get(position);

            // Runs before the lookup so the CPF/CNPJ search below meets fewer duplicate rows.
            verificarClientesDuplicados(cliente);

            String referenceCode = null;

            // CPF/CNPJ takes precedence. ERP id is tried only when the client has none, or when
            // nothing is stored for it.
            if(!StringUtils.isNullOrEmpty(cliente.getCnpjCpf())) {
                referenceCode = getReferenceCode(clienteDao,
                        ClienteDao.Properties.ReferenceCode.columnName,
                        ClienteDao.Properties.CnpjCpf,
                        cliente.getCnpjCpf());
            }

            if (referenceCode == null && cliente.getErpid() != null) {
                referenceCode = getReferenceCode(clienteDao,
                                                 ClienteDao.Properties.ReferenceCode.columnName,
                                                 ClienteDao.Properties.Erpid,
                                                 cliente.getErpid());
            }

            // Unknown clients get a fresh reference code; known ones reuse the stored code so
            // branches and contacts stay linked.
            if (referenceCode == null) {
                cliente.setReferenceCode(CensiApplication.gerarReferenceCode());
                clienteDao.insert(cliente);
            } else {
                cliente.setReferenceCode(referenceCode);
                clienteDao.update(cliente);
            }

            // By now the client always has a reference code, which becomes part of each branch's
            // lookup key.
            for (ClienteFilial filial : cliente.getFilialList()) {
                filial.setCliente(cliente);
                filial.setClienteReferenceCode(cliente.getReferenceCode());

                Property[] parmIdList = new Property[]{
                        ClienteFilialDao.Properties.ClienteReferenceCode,
                        ClienteFilialDao.Properties.CodigoEmpresa
                };

                Object[] parmValueList = new Object[]{
                        filial.getClienteReferenceCode(),
                        filial.getCodigoEmpresa()
                };

                // The returned code decides insert or update, in the same way as for the client
                // above.
                referenceCode = getReferenceCode(filialDao,
                                ClienteFilialDao.Properties.ReferenceCode.columnName,
                                parmIdList,
                                parmValueList);

                if (referenceCode == null) {
                    filial.setReferenceCode(CensiApplication.gerarReferenceCode());
                    filialDao.insert(filial);
                } else {
                    filial.setReferenceCode(referenceCode);
                    filialDao.update(filial);
                }
            }

            // Contacts are replaced wholesale. Every stored contact with this CnpjCpf (or, without
            // one, this client reference code) is deleted, so an empty payload list leaves the
            // client with none. Reinserted contacts get new reference codes on every sync.
            List<Contato> contatoList = contatoDao.queryBuilder()
                    .where(!StringUtils.isNullOrEmpty(cliente.getCnpjCpf())
                            ? ContatoDao.Properties.CpfCliente.eq(cliente.getCnpjCpf())
                            : ContatoDao.Properties.ClienteReferenceCode.eq(cliente.getReferenceCode()))
                    .list();

            // Deleting before inserting means the contacts in the payload become the client's full
            // set.
            contatoDao.deleteInTx(contatoList);

            for (Contato contato : cliente.getContatoList()) {
                contato.setCliente(cliente);
                contato.setClienteReferenceCode(cliente.getReferenceCode());
                contato.setReferenceCode(CensiApplication.gerarReferenceCode());

                contatoDao.insert(contato);
            }
        }catch (Exception e) {
            setException(e);
        }
    }

    @Override
    public int getDataCount() {
        return (clienteList == null ? 0 : clienteList.size());
    }

    @Override
    public AbstractDao<?, ?> getDao() {
        return clienteDao;
    }

    /**
     * Acts only when more than one stored client shares the CPF/CNPJ, and then deletes those with
     * no ERP id. With rows A (ERP id null) and B (ERP id 10), A is deleted. If both lack an ERP
     * id, both go. A single stored row is never deleted.
     */
    private void verificarClientesDuplicados(Cliente cliente) {
        if(StringUtils.isNullOrEmpty(cliente.getCnpjCpf())) {
            return;
        }
        QueryBuilder<Cliente> queryBuilder = clienteDao.queryBuilder();
        WhereCondition condition = ClienteDao.Properties.CnpjCpf.eq(cliente.getCnpjCpf());
        queryBuilder.where(condition);
        List<Cliente> clientes = queryBuilder.list();
        if(clientes != null && clientes.size() > 1) {
            for(int i = 0; i < clientes.size(); i++) {
                Cliente clienteAux = clientes.get(i);
                if(clienteAux.getErpid() == null) {
                    clienteDao.delete(clienteAux);
                }
            }
        }
    }
}
