/*
 * Stores routes (Roteiro) and the clients assigned to them (RoteiroCliente) through greenDAO, and
 * answers the queries the route screens need. Every route change ends in insertOrUpdate, which
 * restamps dataCadastro and flags the route TRANSMITIR so that consultarRoteiroPendenteTransmissao
 * returns it for sending. A change to a client entry updates that entry and then saves its route
 * the same way. Client entries are removed softly through rowDel and ativo. A route's own checkout
 * date is set once no open, active entries remain, and it is cleared when a client is added or
 * reopened.
 */
package br.com.belrevik.censi.module.roteiro.service;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.service.ParametroManager;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.Roteiro;
import br.com.belrevik.censi.model.RoteiroCliente;
import br.com.belrevik.censi.model.base.PesquisaService;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.dao.RoteiroClienteDao;
import br.com.belrevik.censi.model.dao.RoteiroDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.enums.EnumTipoParametro;

import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import belrevik.mrplibrary.android.utils.StringUtils;

public class RoteiroManager{

  private final RoteiroDao dao = DaoFactory.getInstance().getRoteiroDao();
  private final RoteiroClienteDao daoRoteiroCliente = DaoFactory.getInstance().getRoteiroClienteDao();
  
  /**
   * Filters by free-text name, matched across Nome and Observacao through PesquisaService, and by
   * open state, where open means DataCheckout is still null. Results are ordered by route date,
   * oldest first.
   */
  public List<Roteiro> consultarRoteiro(final Date dataRoteiro, final String nome, final boolean aberto) throws Exception{
    
    QueryBuilder<Roteiro> qb = null;
    
    if (!StringUtils.isNullOrEmpty(nome)){
      qb = new PesquisaService<Roteiro>()
          .queryBuild(dao, nome,RoteiroDao.Properties.Nome, RoteiroDao.Properties.Observacao);
    }else{
      qb = dao.queryBuilder();
    }

    if (aberto){
      qb.where(RoteiroDao.Properties.DataCheckout.isNull());
    }else{
      qb.where(RoteiroDao.Properties.DataCheckout.isNotNull());
    }
    qb.orderAsc(RoteiroDao.Properties.DataRoteiro);
    return qb.list();
  }
  
  /**
   * Consulta Clientes pela ordenacao passada
   */
  public List<Cliente> consultarClientes(final String nomeCliente, final String order) throws Exception{
    // A non-empty nomeCliente is searched across name, trade name, ERP id, city, district, address
    // and CNPJ/CPF.
    QueryBuilder<Cliente> qb = null;
    
    if (!StringUtils.isNullOrEmpty(nomeCliente)){
      qb = new PesquisaService<Cliente>()
          .queryBuild(DaoFactory.getInstance().getClienteDao(), nomeCliente,ClienteDao.Properties.NomeCliente,ClienteDao.Properties.NomeFantasia,
              ClienteDao.Properties.Erpid,ClienteDao.Properties.CidadeCliente,
              ClienteDao.Properties.BairroCliente,ClienteDao.Properties.EnderecoCliente,
              ClienteDao.Properties.CnpjCpf);
    }else{
      qb = DaoFactory.getInstance().getClienteDao().queryBuilder();
    }
    
    // order is raw SQL and must be a non-null column name of the client table; a column c becomes
    // "c asc".
    qb.orderRaw(order.concat(" asc"));
    
    return qb.list();
  }
  
  public void alterarNome(final Roteiro roteiro, final String nome) throws Exception{
    roteiro.setNome(nome);
    roteiro.setDataCadastro(new Date());
    this.insertOrUpdate(roteiro);
  }
  
  /**
   * Inserir ou atualizar roteiro 
   */
  public Roteiro insertOrUpdate(Roteiro roteiro) throws Exception{
    // A null route is replaced by a new one dated now, so callers can pass null to create a route.
    if (roteiro == null){
      roteiro = this.novoRoteiro();
    }
    roteiro.setDataCadastro(new Date());
    roteiro.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIR);
    // An empty reference code marks a route that was never stored, so it gets a generated code and
    // is inserted. A route that already has a code is updated.
    if(StringUtils.isNullOrEmpty(roteiro.getReferenceCode())){
      roteiro.setReferenceCode(CensiApplication.gerarReferenceCode());
      dao.insert(roteiro);
    }
    else{
      dao.update(roteiro);
    }
    return roteiro;
  }
  
  public Roteiro novoRoteiro() throws Exception{
    Roteiro roteiro = new Roteiro();
    roteiro.setDataRoteiro(new Date());
    return roteiro;
  }
  
  /**
   * Altera a data do roteiro
   */
  public void alterarData(final Roteiro roteiro, final Date novaData) throws Exception{
    roteiro.setDataRoteiro(novaData);
    // The new date is stored only for a route that has a name; for an unnamed route, only the
    // object in memory changes.
    if (!StringUtils.isNullOrEmpty(roteiro.getNome())){
      this.insertOrUpdate(roteiro);
    }
  }
  
  /**
   * Excluir roteiro
   */
  public void excluirRoteiro(final Roteiro roteiro) throws Exception{
    // Starts true, so a route with no entries counts as having no checkout; the loop stops at the
    // first entry that has one.
    boolean nenhumCheckout = true;
    for (RoteiroCliente roteiroCliente : roteiro.getRoteiroClienteList()){
      nenhumCheckout = (roteiroCliente.getDataCheckout() == null);
      if (!nenhumCheckout){
        break;
      }
    }
    // Deletion is refused if any client was checked out, or if the route itself was.
    if (!nenhumCheckout || roteiro.getDataCheckout() != null){
      throw new Exception(CensiApplication.getStringResource(R.string.roteiro_erroExcluir));
    }
    dao.delete(roteiro);
    // Entries are deleted by route reference code after the route itself, including entries
    // already marked as removed.
    List<RoteiroCliente> clientes = daoRoteiroCliente.queryBuilder()
        .where(RoteiroClienteDao.Properties.RoteiroReferenceCode.eq(roteiro.getReferenceCode())).list();
    daoRoteiroCliente.deleteInTx(clientes);
  }
  
  /**
   * Adiciona o cliente no roteiro e retorna a resposta
   */
  public RoteiroCliente adicionarCliente(final Roteiro roteiro, final Cliente cliente) throws Exception{
    boolean novo = false;
    // An existing entry for this route and client, even a removed one, is reused and reactivated
    // rather than duplicated.
    RoteiroCliente roteiroCliente = consultarRoteiroCliente(roteiro, cliente);
    if (roteiroCliente == null){
      novo = true;
    }
    
    if (novo){
      roteiroCliente = new RoteiroCliente();
      roteiroCliente.setReferenceCode(CensiApplication.gerarReferenceCode());
    }
    // Whether new or reused, the entry has situacao reset to 0 and is made active and not deleted.
    roteiroCliente.setSituacao(0);
    roteiroCliente.setAtivo(EnumSituacao.ATIVO);
    roteiroCliente.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIR);
    roteiroCliente.setRowDel(EnumSimNao.NAO);
    roteiroCliente.setCliente(cliente);
    roteiroCliente.setClienteErpid(cliente.getErpid());
    roteiroCliente.setRoteiro(roteiro);
    if (novo){
      daoRoteiroCliente.insert(roteiroCliente);
    }else{
      daoRoteiroCliente.update(roteiroCliente);
    }
    
    // Clearing the route's checkout reopens it, since it now has a client to visit; this also
    // saves the route as TRANSMITIR.
    this.atualizarDataCheckoutRoteiro(roteiro, null);
    // Drops the route's cached entry list so the next read reloads it.
    roteiro.resetRoteiroClienteList();
    return roteiroCliente;
  }
  
  /**
   * Remove o cliente do roteiro
   */
  public void removerCliente(final Roteiro roteiro, final Cliente cliente) throws Exception{
    // The client must already be on the route, because rc is used without a null check.
    RoteiroCliente rc = consultarRoteiroCliente(roteiro, cliente);
    if (rc.getDataCheckout() != null){
      throw new Exception(CensiApplication.getStringResource(R.string.roteiro_erroExcluir2));
    }else{
      // Soft delete: the entry stays in the table, marked deleted and inactive, and is sent with
      // the next transmission.
      rc.setRowDel(EnumSimNao.SIM);
      rc.setAtivo(EnumSituacao.INATIVO);
      rc.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIR);
      daoRoteiroCliente.update(rc);
      roteiro.resetRoteiroClienteList();
      
      //Atualiza a data de alteracao do roteiro para transmitir
      insertOrUpdate(roteiro);
      
    }
  }
  
  /**
   * Retorna a lista de referencias de clientes que ja foi adicionado
   * ao roteiro
   */
  public List<String> consultarClienteAdicionadoList(final Roteiro roteiro) throws Exception{
    // Only active, undeleted entries count, and each result is the client's reference code read
    // through the entry's Cliente relation.
    QueryBuilder<RoteiroCliente> qb = daoRoteiroCliente.queryBuilder();
    qb.where(RoteiroClienteDao.Properties.RoteiroReferenceCode.eq(roteiro.getReferenceCode()));
    qb.where(RoteiroClienteDao.Properties.Ativo.eq(EnumSituacao.ATIVO.getId()));
    qb.where(RoteiroClienteDao.Properties.RowDel.eq(EnumSimNao.NAO.getId()));
    List<RoteiroCliente> itemList = qb.list();
    List<String> clienteList = new ArrayList<String>();
    for (RoteiroCliente roteiroCliente : itemList){
      clienteList.add(roteiroCliente.getCliente().getReferenceCode());
    }
    return clienteList;
  }
  
  /**
   * Retorna o RoteiroCliente
   */
  public RoteiroCliente consultarRoteiroCliente(final Roteiro roteiro, final Cliente cliente){
    // Expects at most one entry per route and client; when there is none, the result is null.
    QueryBuilder<RoteiroCliente> qb = daoRoteiroCliente.queryBuilder();
    qb.where(RoteiroClienteDao.Properties.ClienteReferenceCode.eq(cliente.getReferenceCode()));
    qb.where(RoteiroClienteDao.Properties.RoteiroReferenceCode.eq(roteiro.getReferenceCode()));
    return qb.unique();
  }
  
  /**
   * Retorna os clientes do roteiro
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public List<RoteiroCliente> consultarRoteiroClienteAberto(final Roteiro roteiro, 
      final String order, final boolean aberto) throws Exception{
    String orderBy = (StringUtils.isNullOrEmpty(order) ? ClienteDao.Properties.NomeCliente.columnName : order);
    QueryBuilder<RoteiroCliente> qb = daoRoteiroCliente.queryBuilder();
    qb.where(RoteiroClienteDao.Properties.RoteiroReferenceCode.eq(roteiro.getReferenceCode()));
    if (aberto){
      qb.where(RoteiroClienteDao.Properties.DataCheckout.isNull());
    }else{
      qb.where(RoteiroClienteDao.Properties.DataCheckout.isNotNull());
    }
    qb.where(RoteiroClienteDao.Properties.Ativo.eq(EnumSituacao.ATIVO.getId()));
    qb.where(RoteiroClienteDao.Properties.RowDel.eq(EnumSimNao.NAO.getId()));
    
    Join joinQb = null;

    // Joins each entry to its Cliente by reference code so the ordering can use client columns.
    joinQb = qb.join(RoteiroClienteDao.Properties.ClienteReferenceCode, Cliente.class, 
        ClienteDao.Properties.ReferenceCode);
    // The join's table prefix qualifies the column, giving "<prefix>.<column> asc", so order must
    // name a column of the client table.
    qb.orderRaw(joinQb.getTablePrefix().concat(".").concat(orderBy.concat(" asc")));
    
    return qb.list();
  }
  
  /**
   * Altera o motivo do RoteiroCliente
   */
  public void alterarMotivoRoteiroCliente(final RoteiroCliente roteiroCliente,
      final String motivo) throws Exception{
    // This edit and the observation and situation edits all store the entry and then save its
    // route, so the change is transmitted with the route.
    roteiroCliente.setMotivo(motivo);
    daoRoteiroCliente.update(roteiroCliente);
    this.insertOrUpdate(roteiroCliente.getRoteiro());
  }
  
  /**
   * Altera a observacao do RoteiroCliente
   */
  public void alterarObservacaoRoteiroCliente(final RoteiroCliente roteiroCliente,
      final String observacao) throws Exception{
    roteiroCliente.setObservacao(observacao);
    daoRoteiroCliente.update(roteiroCliente);
    this.insertOrUpdate(roteiroCliente.getRoteiro());
  }
  
  /**
   * Conclui o RoteiroCliente
   */
  public void concluirRoteiroCliente(final RoteiroCliente roteiroCliente)throws Exception{
    // The checkout is written before open entries are counted, so this entry no longer counts as
    // open.
    roteiroCliente.setDataCheckout(new Date());
    daoRoteiroCliente.update(roteiroCliente);

    roteiroCliente.getRoteiro().resetRoteiroClienteList();
    
    //verifica se todos os cliente ja foram finalizados, se sim altera a data do roteiro
    List<RoteiroCliente> roteiroClienteAbertoList = this.consultarRoteiroClienteAberto(roteiroCliente.getRoteiro(), 
        null, true);
    // Example: on a route with three open entries, concluding the last one leaves the list empty
    // and stamps the route's checkout as now. Concluding only the first leaves two open and clears
    // the route's checkout.
    if (roteiroClienteAbertoList.isEmpty()){
      this.atualizarDataCheckoutRoteiro(roteiroCliente.getRoteiro(), new Date());
    }else{
      this.atualizarDataCheckoutRoteiro(roteiroCliente.getRoteiro(), null);
    }
  }
  
  /**
   * Atualiza a data do checkout do roteiro
   */
  public void atualizarDataCheckoutRoteiro(final Roteiro roteiro, Date novaData) throws Exception{
    // A null date marks the route open again. Either way, the route is saved through
    // insertOrUpdate and flagged for transmission.
    roteiro.setDataCheckout(novaData);
    this.insertOrUpdate(roteiro);
  }
  
  /**
   * Altera a situacao 
   */
  public void alterarSituacao(final RoteiroCliente roteiroCliente, final int situacao) throws Exception{
    roteiroCliente.setSituacao(situacao);
    daoRoteiroCliente.update(roteiroCliente);
    //Atualiza a data de alteracao do roteiro para transmitir
    this.insertOrUpdate(roteiroCliente.getRoteiro());
  }
  
  /**
   * Consulta Situacao
   */
  public List<Parametro> consultarSituacaoList()throws Exception{
    // Route situations are the parameters of type ROTA_TIPO_SITUACAO.
    ParametroManager parametroManager = new ParametroManager();
    return parametroManager.consultarParametrosPorTipo(EnumTipoParametro.ROTA_TIPO_SITUACAO);
  }
  
  /**
   * Reabre o roteiro
   */
  public void reabrirRoteiro(final RoteiroCliente roteiroCliente){
    // The client's checkout is cleared, and the route is reopened and marked for transmission.
    roteiroCliente.setDataCheckout(null);
    daoRoteiroCliente.update(roteiroCliente);
    // This method declares no checked exception, so a failure saving the route is rethrown
    // unchecked. By then the entry's cleared checkout has already been stored.
    try{
      this.atualizarDataCheckoutRoteiro(roteiroCliente.getRoteiro(), null);
    }catch (Exception e){
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Retorna a lista de roteiros com 
   * SincronismoSituacao == A transmitir
   */
  public List<Roteiro> consultarRoteiroPendenteTransmissao(){
    // Returns the routes flagged TRANSMITIR, which insertOrUpdate sets on every save.
    QueryBuilder<Roteiro> qb = dao.queryBuilder();
    qb.where(RoteiroDao.Properties.SituacaoSincronismo.eq(EnumSituacaoSincronismo.TRANSMITIR));
    return qb.list();
  }
  
}
