/*
 * Creates, edits, validates and deletes Cliente and Contato records through greenDAO DAOs taken
 * from DaoFactory. Each setX method that takes a Cliente writes one field and saves at once
 * through insertOrUpdate. insertOrUpdate first recomputes the sync status from validarCliente, so
 * a record moves between EDITANDO and TRANSMITIR as fields are filled or cleared. Records get a
 * generated reference code on first save, and getNovoCliente also creates the client's
 * ClienteFilial. defineConvenio only changes the client in memory, while excluirCliente removes
 * the client together with contacts that share its CNPJ/CPF.
 */
package br.com.belrevik.censi.module.cliente.service;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.service.AbstractService;
import br.com.belrevik.censi.model.Cidade;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.ClienteFilial;
import br.com.belrevik.censi.model.Contato;
import br.com.belrevik.censi.model.Estado;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.dao.ClienteFilialDao;
import br.com.belrevik.censi.model.dao.ContatoDao;
import br.com.belrevik.censi.model.enums.EnumBeneficioFiscal;
import br.com.belrevik.censi.model.enums.EnumConvenioCliente;
import br.com.belrevik.censi.model.enums.EnumRamoAtividade;
import br.com.belrevik.censi.model.enums.EnumRegimeTributario;
import br.com.belrevik.censi.model.enums.EnumRowDel;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.enums.EnumTipoMercadoCliente;
import br.com.belrevik.censi.model.enums.EnumTipoPessoa;
import br.com.belrevik.censi.module.pedido.service.TabelaPrecoManagerService;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import belrevik.mrplibrary.android.utils.StringUtils;

public class CadastroClienteManager extends AbstractService {

    /**
     * Both DAOs are taken from the DaoFactory singleton once, in the constructor, and reused by
     * every method; the ClienteFilial and Estado DAOs are fetched on each call instead.
     */
    private ClienteDao dao;
    private ContatoDao contatoDao;

    public CadastroClienteManager(){
        dao = DaoFactory.getInstance().getClienteDao();
        contatoDao = DaoFactory.getInstance().getContatoDao();
    }

    public ClienteDao getDao(){
        return dao;
    }
    public ContatoDao getContatoDao(){
        return contatoDao;
    }

    /**
     * Builds a contact with sequence 0 that copies the client's reference code, ERP id and
     * CNPJ/CPF, then saves it; having no reference code yet, it is given one and inserted. The
     * client's reference code is copied as it stands, so the client needs to have been saved
     * first.
     */
    public Contato getNovoContato(Cliente cliente) throws Exception {
        Contato contato = new Contato();
        contato.setSequenciaContato(0);
        contato.setCliente(cliente);
        contato.setClienteReferenceCode(cliente.getReferenceCode());
        contato.setCodigoCliente(cliente.getErpid());
        contato.setCpfCliente(cliente.getCnpjCpf());
        insertOrUpdateContato(contato);
        return contato;
    }

    /**
     * Creates a client with default values, saves it, then creates and saves its default
     * ClienteFilial. The EDITANDO set here is recomputed by insertOrUpdate; a fresh client has no
     * name and no ERP id, so validation fails and the status stays EDITANDO.
     */
    public Cliente getNovoCliente() throws Exception {

        Cliente cliente = new Cliente();
        cliente.setSituacaoSincronismo(EnumSituacaoSincronismo.EDITANDO);
        cliente.setSituacaoCliente(EnumSituacao.ATIVO);
        cliente.setCodigoPais(1058L);
        cliente.setInscricaoEstadual("isento");
        cliente.setTipoCliente(EnumTipoPessoa.JURIDICA);
        cliente.setRamoAtividade(EnumRamoAtividade.VAREJO);
        cliente.setTipoMercado(EnumTipoMercadoCliente.INTERNO);
        cliente.setRegimeTributario(EnumRegimeTributario.REGIME_NORMAL);
        cliente.setZonaFranca(EnumBeneficioFiscal.NENHUM);
        cliente.setIndicadorCliente(EnumSimNao.SIM);
        cliente.setConvenioCliente(EnumConvenioCliente.NORMAL);
        cliente.setTributaIPI(true);
        // Must run before the filial is built, because insertOrUpdate assigns the reference code
        // that the filial copies as its ClienteReferenceCode.
        insertOrUpdate(cliente);

        ClienteFilial clienteFilial = new ClienteFilial();
        clienteFilial.setReferenceCode(CensiApplication.gerarReferenceCode());
        clienteFilial.setClienteReferenceCode(cliente.getReferenceCode());
        clienteFilial.setCodigoEmpresa(1);
        clienteFilial.setErpid(1L);
        clienteFilial.setCliente(cliente);
        clienteFilial.setCodigoTabelaPreco(TabelaPrecoManagerService.TABELA_PRECO_PADRAO);
        clienteFilial.setPecentualComissao(0D);
        clienteFilial.setCodigoTransportadoraCliente(1L);
        clienteFilial.setRowDel(EnumRowDel.NAO.getId());
        // Dereferences CensiApplication.getRepresentante(), so a representative has to be
        // available whenever a client is created.
        clienteFilial.setCodigoRepresentante(CensiApplication.getRepresentante().getErpid());

        ClienteFilialDao clienteFilialDao = DaoFactory.getInstance().getFilialDao();
        // The client row was already written by insertOrUpdate and no transaction covers both
        // writes, so if this insert throws the client is left without a filial.
        clienteFilialDao.insertOrReplace(clienteFilial);

        return cliente;
    }

    /**
     * Chooses insert or update by the reference code alone: a non-empty code is taken to mean the
     * contact is stored and it is updated; a null or empty one gets a fresh code and is inserted,
     * or replaces a row with the same key.
     */
    public void insertOrUpdateContato(Contato contato) throws Exception {
        if (!StringUtils.isNullOrEmpty(contato.getReferenceCode())){
            contatoDao.update(contato);
        }else {
            contato.setReferenceCode(CensiApplication.gerarReferenceCode());
            contatoDao.insertOrReplace(contato);
        }
    }

    /**
     * Sets the convenio from the IE, the activity and the UF, and returns the same object; nothing
     * is saved here, and a null client comes back as null. Examples: a non-exempt INDUSTRIA client
     * in "mg" gets NORMAL and in "SP" gets ST_NULO; an exempt INDUSTRIA client in "sc" gets
     * ST_NULO and elsewhere NORMAL; any other activity gets NORMAL.
     */
    public Cliente defineConvenio(Cliente selCliente)
    {
        if (selCliente !=null)
        {
            //caso a IE possua a palavra 'isent', trata como cliente isento.
            boolean naoIsento = true;
            // Used only as a 0/1 flag that is 1 just when the activity is INDUSTRIA.
            int industria = 0;
            // A null or empty IE counts as not exempt, so it takes the first branch below;
            // lowercasing makes "ISENTO" match too.
            if (StringUtils.isNullOrEmpty(selCliente.getInscricaoEstadual()) || !selCliente.getInscricaoEstadual().toLowerCase().contains("isent")) {
                naoIsento = true;
            } else {
                naoIsento = false;
            }

            if (selCliente.getRamoAtividade()!=null && selCliente.getRamoAtividade().equals(EnumRamoAtividade.INDUSTRIA)){
                industria = 1;
            }

            // A missing UF becomes an empty string so the equalsIgnoreCase calls cannot throw; an
            // empty UF matches none of them and falls into the else branches.
            String uf = StringUtils.isNullOrEmpty(selCliente.getUnidadeFederativaCliente())?"":selCliente.getUnidadeFederativaCliente();
            if (naoIsento && industria == 1 )
            {
                if (uf.equalsIgnoreCase("AP")
                        || uf.equalsIgnoreCase("ES")
                        || uf.equalsIgnoreCase("MG")
                        || uf.equalsIgnoreCase("PR")
                        || uf.equalsIgnoreCase("RJ")
                        || uf.equalsIgnoreCase("RS"))
                    selCliente.setConvenioCliente(EnumConvenioCliente.NORMAL);
                else
                    selCliente.setConvenioCliente(EnumConvenioCliente.ST_NULO);
            }
            else if (!naoIsento && industria == 1 )
            {
                if (uf.equalsIgnoreCase("SC"))
                    selCliente.setConvenioCliente(EnumConvenioCliente.ST_NULO);
                else
                    selCliente.setConvenioCliente(EnumConvenioCliente.NORMAL);
            }
            else {
                selCliente.setConvenioCliente(EnumConvenioCliente.NORMAL);
            }
        }
        return selCliente;
    }

    /**
     * Every Cliente setter goes through here, so each single-field edit re-runs validarCliente and
     * persists the whole entity. A valid client is marked TRANSMITIR and any other EDITANDO, which
     * also moves a client back to EDITANDO when a required field is cleared.
     */
    public Cliente insertOrUpdate(Cliente cliente) throws Exception{

        EnumSituacaoSincronismo situacaoCliente = EnumSituacaoSincronismo.EDITANDO;
        if (validarCliente(cliente)) situacaoCliente = EnumSituacaoSincronismo.TRANSMITIR;
        cliente.setSituacaoSincronismo(situacaoCliente);

        // Same rule as insertOrUpdateContato: a non-empty reference code means update; otherwise a
        // new code is generated before the insert, and the caller's object carries it afterwards.
        if (!StringUtils.isNullOrEmpty(cliente.getReferenceCode())){
            dao.update(cliente);
        }else {
            cliente.setReferenceCode(CensiApplication.gerarReferenceCode());
            dao.insertOrReplace(cliente);
        }

        return cliente;
    }

    /**
     * Returns true when every required field is filled, or when the client has a positive ERP id.
     * The && chain stops evaluating getters after the first failure, which keeps later
     * dereferences from throwing: getZonaFranca() is non-null at the Suframa check and
     * getCnpjCpf() is non-empty at the final comparison.
     */
    public boolean validarCliente(Cliente cliente){

        boolean valido = true;

        valido = valido && !StringUtils.isNullOrEmpty(cliente.getNomeCliente());
        valido = valido && !StringUtils.isNullOrEmpty(cliente.getNomeFantasia());
        valido = valido && (cliente.getTipoCliente() != null);
        valido = valido && (cliente.getTipoMercado() != null);
        valido = valido && (cliente.getRegimeTributario() != null);
        valido = valido && (cliente.getZonaFranca() != null);
        // Suframa is required only when the benefit's id is above zero, and only for non-null; an
        // empty Suframa string still passes.
        if (valido && cliente.getZonaFranca().getId() > 0)  valido = valido && (cliente.getSuframa() != null);
        valido = valido && (cliente.getRamoAtividade() != null);
        valido = valido && !StringUtils.isNullOrEmpty(cliente.getInscricaoEstadual());
        valido = valido && !StringUtils.isNullOrEmpty(cliente.getCnpjCpf());
        valido = valido && !StringUtils.isNullOrEmpty(cliente.getCepCliente());

        valido = valido && !StringUtils.isNullOrEmpty(cliente.getEnderecoCliente());
        valido = valido && !StringUtils.isNullOrEmpty(cliente.getBairroCliente());
        valido = valido && !StringUtils.isNullOrEmpty(cliente.getUnidadeFederativaCliente());
        valido = valido && !StringUtils.isNullOrEmpty(cliente.getCidadeCliente());

        valido = valido && !StringUtils.isNullOrEmpty(cliente.getEmailNotasFiscais());
        valido = valido && !StringUtils.isNullOrEmpty(cliente.getEmailCliente());
        valido = valido && !StringUtils.isNullOrEmpty(cliente.getFoneCliente());
        valido = valido && !StringUtils.isNullOrEmpty(cliente.getContato());

        valido = valido && !StringUtils.isNullOrEmpty(cliente.getRefComercial1());
        // A client whose CNPJ/CPF equals this fixed value never passes the field checks and can be
        // valid only through the ERP id rule below.
        valido = valido && !cliente.getCnpjCpf().equals("02308456000149");

        //clientes já recuperados do Erp são sempre válidos.
        valido = valido || (cliente.getErpid() != null && cliente.getErpid() > 0);
        return valido;
    }

    /**
     * Every Cliente setter below follows one pattern: set a single field, save through
     * insertOrUpdate so the sync status is recomputed, and return the same instance.
     */
    public Cliente setNomeCliente(Cliente cliente, String nomeCliente) throws Exception{
        cliente.setNomeCliente(nomeCliente);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setNomeFantasia(Cliente cliente, String nomeFantasia) throws Exception{
        cliente.setNomeFantasia(nomeFantasia);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setSuframa(Cliente cliente, String suframa) throws Exception{
        cliente.setSuframa(suframa);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setCnpjCpf(Cliente cliente, String cnpjCpf) throws Exception{
        cliente.setCnpjCpf(cnpjCpf);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setInscricaoEstadual(Cliente cliente, String inscricaoEstadual) throws Exception{
        cliente.setInscricaoEstadual(inscricaoEstadual);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setCepCliente(Cliente cliente, String cepCliente) throws Exception{
        cliente.setCepCliente(cepCliente);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setEnderecoCliente(Cliente cliente, String enderecoCliente) throws Exception{
        cliente.setEnderecoCliente(enderecoCliente);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setNumeroEnderecoCliente(Cliente cliente, String numeroCliente) throws Exception{
        cliente.setNumeroEnderecoCliente(numeroCliente);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setRefComercial1Cliente(Cliente cliente, String refComercial1) throws Exception{
        cliente.setRefComercial1(refComercial1);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setRefComercial2Cliente(Cliente cliente, String refComercial2) throws Exception{
        cliente.setRefComercial2(refComercial2);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setContatoCliente(Cliente cliente, String contatoCliente) throws Exception{
        cliente.setContato(contatoCliente);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setBancoNome(Cliente cliente, String bancoNome) throws Exception{
        cliente.setBancoNome(bancoNome);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setBancoAgencia(Cliente cliente, String bancoAgencia) throws Exception{
        cliente.setBancoAgencia(bancoAgencia);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setBancoConta(Cliente cliente, String bancoConta) throws Exception{
        cliente.setBancoConta(bancoConta);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setBairroCliente(Cliente cliente, String bairroCliente) throws Exception{
        cliente.setBairroCliente(bairroCliente);
        insertOrUpdate(cliente);
        return cliente;
    }

    /**
     * Stores only the UF code of the Estado; unlike setCidadeCliente there is no null check, so a
     * null Estado throws before anything is saved.
     */
    public Cliente setUnidadeFederativaCliente(Cliente cliente, Estado unidadeFederativaCliente) throws Exception{
        cliente.setUnidadeFederativaCliente(unidadeFederativaCliente.getUf());
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setCidadeCliente(Cliente cliente, Cidade cidadeCliente) throws Exception{
        // A null Cidade clears the city, which makes validarCliente fail unless the client has a
        // positive ERP id.
        cliente.setCidadeCliente(cidadeCliente!= null ? cidadeCliente.getNome() : null );
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setFoneCliente(Cliente cliente, String foneCliente) throws Exception{
        cliente.setFoneCliente(foneCliente);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setEmailCliente(Cliente cliente, String emailCliente) throws Exception{
        cliente.setEmailCliente(emailCliente);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setEmailNotasFiscais(Cliente cliente, String emailNotasFiscais) throws Exception{
        cliente.setEmailNotasFiscais(emailNotasFiscais);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setIndicadorCliente(Cliente cliente, EnumSimNao indicadorCliente) throws  Exception{
        cliente.setIndicadorCliente(indicadorCliente);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setZonaFranca(Cliente cliente, EnumBeneficioFiscal zonaFranca) throws Exception{
        cliente.setZonaFranca(zonaFranca);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setRegimeTributario(Cliente cliente, EnumRegimeTributario regimeTributario) throws Exception{
        cliente.setRegimeTributario(regimeTributario);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setTipoMercado(Cliente cliente, EnumTipoMercadoCliente tipoMercado) throws Exception{
        cliente.setTipoMercado(tipoMercado);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setTipoCliente(Cliente cliente, EnumTipoPessoa tipoPessoa) throws Exception{
        cliente.setTipoCliente(tipoPessoa);
        insertOrUpdate(cliente);
        return cliente;
    }

    public Cliente setRamoAtividade (Cliente cliente, EnumRamoAtividade ramoAtividadeCliente) throws Exception{
        cliente.setRamoAtividade(ramoAtividadeCliente);
        insertOrUpdate(cliente);
        return cliente;
    }

    /**
     * Acts only on clients the DAO holds a key for. Contacts are matched by CpfCliente against the
     * client's CNPJ/CPF, not by reference code, and are removed in one transaction; with an empty
     * CNPJ/CPF no contacts are removed.
     */
    public void excluirCliente(Cliente cliente){

        if (dao.getKey(cliente) != null){
            dao.delete(cliente);
            if (!StringUtils.isNullOrEmpty(cliente.getCnpjCpf())){
                QueryBuilder<Contato> qbc = contatoDao.queryBuilder();
                qbc.where(ContatoDao.Properties.CpfCliente.eq(cliente.getCnpjCpf()));
                List<Contato> contatoList = qbc.list();
                contatoDao.deleteInTx(contatoList);
            }
        }
    }

    /**
     * Does nothing for a contact that has no key yet.
     */
    public void removeContato(Contato contato){
        if (getContatoDao().getKey(contato)!=null){
            contatoDao.delete(contato);
        }
    }

    /**
     * The contact setters mirror the client ones but save through insertOrUpdateContato, which
     * neither validates nor keeps a sync status.
     */
    public Contato setNomeContato(Contato contato, String nomeContato) throws Exception{
        contato.setNomeContato(nomeContato);
        insertOrUpdateContato(contato);
        return contato;
    }

    public Contato setCargoContato(Contato contato, String cargoContato) throws Exception{
        contato.setCargoContato(cargoContato);
        insertOrUpdateContato(contato);
        return contato;
    }

    public Contato setFoneContato(Contato contato, String foneContato) throws Exception{
        contato.setFoneContato(foneContato);
        insertOrUpdateContato(contato);
        return contato;
    }

    public Contato setEmailContato(Contato contato, String emailContato) throws Exception{
        contato.setEmailContato(emailContato);
        insertOrUpdateContato(contato);
        return contato;
    }

    /**
     * Checks only for null, so empty strings pass; insertOrUpdateContato does not call it.
     */
    public boolean validarContato(Contato contato){

        boolean valido = true;
        valido = valido && (contato.getNomeContato() != null);
        valido = valido && (contato.getCargoContato() != null);
        valido = valido && (contato.getFoneContato() != null);
        valido = valido && (contato.getEmailContato() != null);
        return valido;
    }

    /**
     * True when no stored client has exactly this CNPJ/CPF. The match is exact, so differently
     * formatted values do not collide, and a client already saved with this value makes its own
     * value count as taken.
     */
    public boolean validarCnpjUnico(String cnpjCliente){
        QueryBuilder<Cliente> qbc = dao.queryBuilder();
        qbc.where(ClienteDao.Properties.CnpjCpf.eq(cnpjCliente));
        List<Cliente> resultQueryCnpj = qbc.list();
        if (resultQueryCnpj.isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Reads every Estado row on each call; nothing is cached.
     */
    public List<Estado> getEstadoList(){
        return DaoFactory.getInstance().getEstadoDao().loadAll();
    }


    /**
     * Expects exactly one ClienteFilial for the client's reference code, such as the one
     * getNovoCliente creates, and changes only its price table code.
     */
    public void setTabelaPreco(String referenceCodeCliente, String codigoTabelaPreco) {

        ClienteFilialDao clienteFilialDao = DaoFactory.getInstance().getFilialDao();

        QueryBuilder<ClienteFilial> queryBuilder = clienteFilialDao.queryBuilder();
        queryBuilder.where(ClienteFilialDao.Properties.ClienteReferenceCode.eq(referenceCodeCliente));

        ClienteFilial clienteFilial = queryBuilder.unique();

        clienteFilial.setCodigoTabelaPreco(codigoTabelaPreco);

        clienteFilialDao.update(clienteFilial);
    }
}
