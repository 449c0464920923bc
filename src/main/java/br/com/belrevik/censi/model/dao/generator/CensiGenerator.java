/*
 * Defines the local SQLite schema of the Android app as a greenDAO model and generates the entity
 * and DAO classes from it. main creates a Schema with version 44 and the model and dao packages.
 * createEntities registers every entity into the static Entity fields, and initTables then fills
 * them with columns, constraints, indexes and to-one or to-many relations. Keep sections and
 * active entities are switched on before DaoGenerator writes the sources into the app module. The
 * static fields are the shared state, so createEntities must run before any add method called from
 * initTables. Snippets injected through codeBeforeGetter and codeBeforeSetter give generated
 * classes setters for their relation lists.
 */
package br.com.belrevik.censi.model.dao.generator;

import br.com.belrevik.censi.model.base.converters.BeneficioFiscalIntKeyPropertyConverter;
import br.com.belrevik.censi.model.base.converters.ConvenioClienteIntKeyPropertyConverter;
import br.com.belrevik.censi.model.base.converters.CriterioStPropertyConverter;
import br.com.belrevik.censi.model.base.converters.OperacaoExecucaoPedidoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.ProcedenciaPedidoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.RamoAtividadePropertyConverter;
import br.com.belrevik.censi.model.base.converters.RegimeTributarioIntKeyPropertyConverter;
import br.com.belrevik.censi.model.base.converters.RowDelPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SimNaoIntKeyPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SimNaoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoErpPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoIntKeyPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoItemPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoSincronismoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.TipoFretePropertyConverter;
import br.com.belrevik.censi.model.base.converters.TipoMercadoClientePropertyConverter;
import br.com.belrevik.censi.model.base.converters.TipoPedidoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.TipoPessoaPropertyConverter;
import br.com.belrevik.censi.model.base.converters.TransacaoPedidoPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumBeneficioFiscal;
import br.com.belrevik.censi.model.enums.EnumConvenioCliente;
import br.com.belrevik.censi.model.enums.EnumCriterioST;
import br.com.belrevik.censi.model.enums.EnumOperacaoExecucaoPedido;
import br.com.belrevik.censi.model.enums.EnumProcedenciaPedido;
import br.com.belrevik.censi.model.enums.EnumRamoAtividade;
import br.com.belrevik.censi.model.enums.EnumRegimeTributario;
import br.com.belrevik.censi.model.enums.EnumRowDel;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumSituacaoErp;
import br.com.belrevik.censi.model.enums.EnumSituacaoItem;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.enums.EnumTipoFrete;
import br.com.belrevik.censi.model.enums.EnumTipoMercadoCliente;
import br.com.belrevik.censi.model.enums.EnumTipoPedido;
import br.com.belrevik.censi.model.enums.EnumTipoPessoa;
import br.com.belrevik.censi.model.enums.EnumTransacao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Index;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;
import de.greenrobot.daogenerator.ToMany;

/**
 * Keeps no instance state: everything runs from main through static methods and the static Entity
 * fields below, as a one-shot command-line program.
 */
public class CensiGenerator {

    /**
     * Schema version written into the generated database master class. The app compares it with
     * the version stored on the device to decide whether an upgrade runs, so raise it whenever a
     * table, column, key or relation defined here changes.
     */
    private static final int VERSAO_BANCO = 44;
    /**
     * Generated entity classes go into this package, which is the parent of the enums and
     * converters packages whose class names are passed to customType.
     */
    private static final String MODEL_PACKAGE = "br.com.belrevik.censi.model";
    /**
     * DAOs and the session and master classes go into a dao subpackage. Deriving the value from
     * MODEL_PACKAGE keeps the two packages in step if the base package moves.
     */
    private static final String DAO_PACKAGE = MODEL_PACKAGE + ".dao";
    /**
     * Emitted only as text into the extends clause of generated entities, so the class must exist
     * in the app module that compiles them, not in this generator.
     */
    private static final String SUPERCLASS = "br.com.belrevik.censi.common.model.AbstractEntity";

    /**
     * Runs the whole generation: build the schema, declare entities, then their properties and
     * relations, set schema-wide options and write the sources. Any exception from the generator,
     * such as an I/O failure while writing to OUT_DIR, propagates uncaught and ends the run.
     */
    public static void main(String[] args) throws Exception {
        // Pairs the version number with the default entity package; every later addEntity call
        // registers into this object.
        Schema schema = new Schema(VERSAO_BANCO, MODEL_PACKAGE);
        // Without this call, DAOs would be generated into the entity package alongside the
        // entities.
        schema.setDefaultJavaPackageDao(DAO_PACKAGE);

        // Must come before initTables, because each add method called there dereferences the
        // static Entity fields assigned here and would throw a NullPointerException while they are
        // still null.
        createEntities(schema);

        initTables();

        // Lets hand-written code between the KEEP markers of generated entities survive the next
        // run; without it, regeneration overwrites custom members. The flag is read when
        // generateAll processes the schema, so setting it after the entities exist still applies
        // to them.
        schema.enableKeepSectionsByDefault();
        // Active entities get update, delete and refresh methods plus lazily loaded relation
        // getters through a DaoSession attached on load. The list setters injected below
        // complement those getters.
        schema.enableActiveEntitiesByDefault();

        //Diretório de saída das classes geradas, relativo ao diretório de execução.
        final String OUT_DIR = "../censi-fdv-android/app/src/main/java/";

        // Writes the classes under OUT_DIR in folders that follow their packages, replacing the
        // previous output except for its keep sections.
        new DaoGenerator().generateAll(schema, OUT_DIR);
    }

    /**
     * Handles shared between createEntities and the add methods. Each field is assigned once in
     * createEntities and then receives properties, and every relation target is one of these
     * objects, so both sides of a relation can be wired.
     */
    private static Entity banners;
    private static Entity representante;
    private static Entity representanteMeta;
    private static Entity representanteDefinicao;
    private static Entity cliente;
    private static Entity clienteFilial;
    /**
     * Held as product but registered as Produto. addProduto, addDerivations and addPedidoItem
     * reach that entity through this field.
     */
    private static Entity product;
    /**
     * Holds the Derivacao entity, which is distinct from DerivacaoItem held in
     * pedidoItemDerivacao.
     */
    private static Entity derivations;
    private static Entity condicaoPagamento;
    private static Entity condicaoPagamentoDesconto;
    private static Entity tabelaPreco;
    private static Entity tabelaPrecoValidade;
    private static Entity tabelaPrecoValidadeItem;
    private static Entity pedido;
    private static Entity pedidoItem;
    private static Entity desconto;
    private static Entity descontoItem;
    private static Entity parametro;
    private static Entity clienteProduto;
    /**
     * These three fields start with a capital letter, unlike the rest. The generated class names
     * come from addEntity: IcmsST, IcmsStValidade and IcmsStValidadeUf.
     */
    private static Entity IcmsSt;
    private static Entity IcmsStValidade;
    private static Entity IcmsStValidadeUF;
    private static Entity contato;
    private static Entity produtoCatalogo;
    private static Entity categoriaCatalogo;
    private static Entity fotoCatalogo;
    private static Entity produtoCategoria;
    private static Entity produtoRelacionado;
    private static Entity icmsOrigem;
    /**
     * Registers the class DerivacaoItem, which links to PedidoItem through itemReferenceCode.
     */
    private static Entity pedidoItemDerivacao;
    /**
     * pedidoHistorico and pedidoItemHistorico are filled by addPedidoConsulta and
     * addPedidoItemsConsulta, not by addPedido and addPedidoItem.
     */
    private static Entity pedidoHistorico;
    private static Entity pedidoItemHistorico;
    private static Entity roteiro;
    private static Entity roteiroCliente;
    /**
     * cidades and estados register the classes Cidade and Estado.
     */
    private static Entity cidades;
    private static Entity estados;
    private static Entity statusTitulos;
    private static Entity titulos;

    /**
     * Creates each entity and sets the shared superclass and, for some, a class javadoc. Entities
     * keyed by an autoincrement Long also get addDefaultColumns here, so id, dataAtualizacao and
     * dataCadastro become their first three columns before the add methods append the rest.
     * Entities keyed by a String referenceCode skip that call, because an entity can hold only one
     * primary key.
     */
    private static void createEntities(Schema schema) {
        // The argument becomes the generated class name and, converted by greenDAO, the table
        // name. Renaming it changes the table, so VERSAO_BANCO has to move with it.
        banners = schema.addEntity("Banners");
        banners.setSuperclass(SUPERCLASS);
        banners.setJavaDoc("Representa a entidade de banners");

        representante = schema.addEntity("Representante");
        representante.setSuperclass(SUPERCLASS);
        representante.setJavaDoc("Representa a entidade Representante");

        representanteMeta = schema.addEntity("RepresentanteMeta");
        representanteMeta.setSuperclass(SUPERCLASS);
        representanteMeta.setJavaDoc("Representa a entidade meta do representante");

        representanteDefinicao = schema.addEntity("RepresentanteDefinicao");
        representanteDefinicao.setSuperclass(SUPERCLASS);
        representanteDefinicao.setJavaDoc("Representa a entidade definições do representante");

        condicaoPagamento = schema.addEntity("CondicaoPagamento");
        condicaoPagamento.setSuperclass(SUPERCLASS);
        condicaoPagamento.setJavaDoc("Representa as condições de pagamento");

        // addDefaultColumns returns the very Entity it receives, so this reassignment leaves the
        // field pointing at the same object; the same holds for each reassignment below.
        condicaoPagamento = addDefaultColumns(condicaoPagamento);

        // No default columns here, since CondicaoPagamentoDesconto gets a String referenceCode key
        // in addPaymentConditionDiscount.
        condicaoPagamentoDesconto = schema.addEntity("CondicaoPagamentoDesconto");
        condicaoPagamentoDesconto.setSuperclass(SUPERCLASS);
        condicaoPagamentoDesconto.setJavaDoc("Representa a entidade de desconto por unidade federação para condição de pagamento.");

        // TabelaPreco gets the Long id that TabelaPrecoValidade.tabelaPrecoId refers to.
        tabelaPreco = schema.addEntity("TabelaPreco");
        tabelaPreco.setSuperclass(SUPERCLASS);
        tabelaPreco = addDefaultColumns(tabelaPreco);

        tabelaPrecoValidade = schema.addEntity("TabelaPrecoValidade");
        tabelaPrecoValidade.setSuperclass(SUPERCLASS);
        tabelaPrecoValidade = addDefaultColumns(tabelaPrecoValidade);

        // Keyed instead by the String referenceCode declared in addTabelaPrecoValidadeItem, which
        // PedidoItem.tabelaPrecoReferenceCode points at.
        tabelaPrecoValidadeItem = schema.addEntity("TabelaPrecoValidadeItem");
        tabelaPrecoValidadeItem.setSuperclass(SUPERCLASS);

        // Cliente, ClienteFilial, Pedido and PedidoItem take no default columns, because each one
        // declares its own String referenceCode primary key.
        cliente = schema.addEntity("Cliente");
        cliente.setSuperclass(SUPERCLASS);

        clienteFilial = schema.addEntity("ClienteFilial");
        clienteFilial.setSuperclass(SUPERCLASS);

        pedido = schema.addEntity("Pedido");
        pedido.setSuperclass(SUPERCLASS);

        pedidoItem = schema.addEntity("PedidoItem");
        pedidoItem.setSuperclass(SUPERCLASS);

        // The field name says pedidoItemDerivacao, but the generated class is DerivacaoItem, keyed
        // by its own referenceCode.
        pedidoItemDerivacao = schema.addEntity("DerivacaoItem");
        pedidoItemDerivacao.setSuperclass(SUPERCLASS);

        // PedidoHistorico's Long id is the value PedidoItemHistorico.pedidoHistoricoId holds.
        pedidoHistorico = schema.addEntity("PedidoHistorico");
        pedidoHistorico.setSuperclass(SUPERCLASS);
        pedidoHistorico = addDefaultColumns(pedidoHistorico);

        pedidoItemHistorico = schema.addEntity("PedidoItemHistorico");
        pedidoItemHistorico.setSuperclass(SUPERCLASS);
        pedidoItemHistorico = addDefaultColumns(pedidoItemHistorico);

        // Desconto's Long id is the value DescontoItem.descontoId holds.
        desconto = schema.addEntity("Desconto");
        desconto.setSuperclass(SUPERCLASS);
        desconto = addDefaultColumns(desconto);

        descontoItem = schema.addEntity("DescontoItem");
        descontoItem.setSuperclass(SUPERCLASS);
        descontoItem = addDefaultColumns(descontoItem);

        // Produto gets no default columns; its key is the String referenceCode declared in
        // addProduto.
        product = schema.addEntity("Produto");
        product.setSuperclass(SUPERCLASS);

        derivations = schema.addEntity("Derivacao");
        derivations.setSuperclass(SUPERCLASS);
        derivations = addDefaultColumns(derivations);

        // Parametro gets neither a superclass nor default columns; addParametro gives it a plain
        // id and a unique index over nome and tipo.
        parametro = schema.addEntity("Parametro");

        // IcmsST, IcmsStValidade and IcmsStValidadeUf form a chain in which each level stores its
        // parent's autoincrement Long id.
        IcmsSt = schema.addEntity("IcmsST");
        IcmsSt.setSuperclass(SUPERCLASS);
        IcmsSt = addDefaultColumns(IcmsSt);

        IcmsStValidade = schema.addEntity("IcmsStValidade");
        IcmsStValidade.setSuperclass(SUPERCLASS);
        IcmsStValidade = addDefaultColumns(IcmsStValidade);

        IcmsStValidadeUF = schema.addEntity("IcmsStValidadeUf");
        IcmsStValidadeUF.setSuperclass(SUPERCLASS);
        IcmsStValidadeUF = addDefaultColumns(IcmsStValidadeUF);

        // ClienteProduto has no relation to Cliente or Produto; it identifies both through plain
        // String codes.
        clienteProduto = schema.addEntity("ClienteProduto");
        clienteProduto.setSuperclass(SUPERCLASS);
        clienteProduto = addDefaultColumns(clienteProduto);

        // ProdutoCatalogo's Long id is what FotoCatalogo.catalogoId refers to.
        produtoCatalogo = schema.addEntity("ProdutoCatalogo");
        produtoCatalogo.setSuperclass(SUPERCLASS);
        produtoCatalogo = addDefaultColumns(produtoCatalogo);

        categoriaCatalogo = schema.addEntity("CategoriaCatalogo");
        categoriaCatalogo.setSuperclass(SUPERCLASS);
        categoriaCatalogo = addDefaultColumns(categoriaCatalogo);

        fotoCatalogo = schema.addEntity("FotoCatalogo");
        fotoCatalogo.setSuperclass(SUPERCLASS);
        fotoCatalogo = addDefaultColumns(fotoCatalogo);

        produtoCategoria = schema.addEntity("ProdutoCategoria");
        produtoCategoria.setSuperclass(SUPERCLASS);
        produtoCategoria = addDefaultColumns(produtoCategoria);

        produtoRelacionado = schema.addEntity("ProdutoRelacionado");
        produtoRelacionado.setSuperclass(SUPERCLASS);
        produtoRelacionado = addDefaultColumns(produtoRelacionado);

        icmsOrigem = schema.addEntity("IcmsOrigem");
        icmsOrigem.setSuperclass(SUPERCLASS);
        icmsOrigem = addDefaultColumns(icmsOrigem);

        // Contato is keyed by referenceCode and must always reference a Cliente through a notNull
        // column.
        contato = schema.addEntity("Contato");
        contato.setSuperclass(SUPERCLASS);

        // Roteiro and RoteiroCliente get no superclass and no default columns; both are keyed by a
        // String referenceCode, and Roteiro declares its own dataCadastro.
        roteiro = schema.addEntity("Roteiro");
        roteiroCliente = schema.addEntity("RoteiroCliente");

        // Cidade and Estado use the autoincrement Long id, which Cidade.estadoReferenceCode,
        // itself a Long, refers to.
        cidades = schema.addEntity("Cidade");
        cidades.setSuperclass(SUPERCLASS);
        cidades = addDefaultColumns(cidades);

        estados = schema.addEntity("Estado");
        estados.setSuperclass(SUPERCLASS);
        estados = addDefaultColumns(estados);

        // StatusTitulos and Titulos get no default columns; each declares a plain id in its own
        // add method.
        statusTitulos =  schema.addEntity("StatusTitulos");
        statusTitulos.setSuperclass(SUPERCLASS);

        titulos = schema.addEntity("Titulos");
        titulos.setSuperclass(SUPERCLASS);

    }

    /**
     * Adds the properties and relations of every entity created in createEntities. Within one
     * entity, properties become columns in call order, so moving a call reorders both the table
     * columns and the cursor offsets in the generated DAO. A relation may target an entity whose
     * add method runs later, because all targets were already registered.
     */
    private static void initTables() {
        // addAgent injects setters for definicaoList and metaList, whose fields only exist once
        // addAgentDefinition and addAgentGoal add those to-many relations.
        addAgent();

        addAgentGoal();
        addAgentDefinition();

        // addCostumer fills Cliente; its filialList, contatoList and roteiroClienteList are added
        // later by addFilial, addContato and addRoteiroCliente.
        addCostumer();

        addFilial();

        // addPedido injects setPedidoItemList, and the pedidoItemList field it assigns comes from
        // the to-many declared in addPedidoItem.
        addPedido();
        addPedidoItem();
        addPedidoConsulta();
        addPedidoItemsConsulta();

        addDesconto();
        addDescontoItem();

        // The price table chain runs TabelaPreco, then TabelaPrecoValidade, then
        // TabelaPrecoValidadeItem; each step adds the list on its parent.
        addPriceTable();
        addPriceTableValidityTabelaPrecoValidade();
        addTabelaPrecoValidadeItem();

        addProduto();
        addDerivations();

        addPaymentCondition();
        addPaymentConditionDiscount();

        addParametro();

        addIcmsSt();
        addIcmsStValidade();
        addIcmsStValidadeUf();

        addClienteProduto();

        addProdutoCatalogo();
        addCategoriaCatalogo();
        addFotoCatalogo();
        addBanners();
        addDerivacaoItem();
        addProdutoCategoria();
        addProdutoRelacionado();
        addIcmsOrigem();
         addContato();
        addRoteiro();
        addRoteiroCliente();
        addCidades();
        addEstados();
        addStatusTitulos();
        addTitulos();
    }

    /**
     * Declares the id first, then two text columns. situacao gets no converter here, so it stays a
     * raw String.
     */
    private static void addStatusTitulos() {
            statusTitulos.addIdProperty();
            statusTitulos.addStringProperty("descricao");
            statusTitulos.addStringProperty("situacao");
    }

    /**
     * Title rows with no relation to Cliente or Representante: codCliente and codRepresentate are
     * plain int columns, not foreign keys. addIdProperty is called last, so the Long id is the
     * final column and, unlike in addDefaultColumns, it is not marked autoincrement.
     */
    private static void addTitulos() {

        titulos.addStringProperty("descricaoPortador");
        titulos.addStringProperty("desTipoTitulo");
        titulos.addStringProperty("situacaoType");

        titulos.addDoubleProperty("valorBaixa");
        titulos.addIntProperty("codRepresentate");

        titulos.addStringProperty("codPortadorTitulo");
        titulos.addStringProperty("codCriterio");
        titulos.addStringProperty("codBanco");
        titulos.addStringProperty("codAgencia");
        titulos.addStringProperty("numConta");
        titulos.addStringProperty("tituloBanco");

        titulos.addStringProperty("instrucaoBancaria1");
        titulos.addStringProperty("instrucaoBancaria2");

        titulos.addStringProperty("tipoDocumento");

        titulos.addStringProperty("codEspecieDocumento");
        titulos.addStringProperty("codSerieNotaFiscal");
        titulos.addStringProperty("numNotaFiscal");

        titulos.addStringProperty("linhaDigitavel");

        titulos.addIntProperty("codCliente");
        titulos.addStringProperty("codEmpresa");
        titulos.addStringProperty("codFilial");

        titulos.addStringProperty("codTipoTitulo");

        titulos.addDateProperty("dataEmissao");

        titulos.addStringProperty("numTitulo");

        titulos.addDateProperty("vencimentoOriginal").javaDocField("Não utilizado");
        titulos.addDateProperty("vencimento");

        titulos.addDoubleProperty("vlrAberto");

        titulos.addDoubleProperty("vlrOriginal");

        titulos.addDateProperty("dataAtualizacao");
        titulos.addDateProperty("dataCadastro");

        titulos.addDoubleProperty("vlrComissao");

        titulos.addDateProperty("dataMovimentacao");

        titulos.addIdProperty();
    }

    /**
     * Adds only name and UF beyond the default columns. The cidades list on Estado is declared in
     * addCidades, which initTables calls first.
     */
    private static void addEstados() {
        estados.addStringProperty("nome").javaDocField("Nome: nome do estado");
        estados.addStringProperty("uf").javaDocField("Uf: unidade federativa do estado");
    }

    /**
     * Links each Cidade to its Estado in both directions through one Long column. For example, a
     * Cidade with estadoReferenceCode 7 returns the Estado with id 7 from getEstado, and that
     * Estado includes it in getCidades.
     */
    private static void addCidades() {
        cidades.addStringProperty("nome").javaDocField("Nome: nome da cidade");

        // A Long, so it matches Estado's autoincrement id from addDefaultColumns, the key the
        // to-one resolves against.
        Property estadoReferenceCode = cidades.addLongProperty("estadoReferenceCode").javaDocField("referencia ao estado").getProperty();

        cidades.addToOne(estados, estadoReferenceCode, "estado");
        estados.addToMany(cidades, estadoReferenceCode, "cidades");
    }

    /**
     * Route header keyed by a String referenceCode. situacao is a raw int, while
     * situacaoSincronismo, rowDel and ativo map to enums through converters.
     */
    private static void addRoteiro() {
        roteiro.addStringProperty("referenceCode").primaryKey();
        // The snippet is pasted into the generated class just before setDataRoteiro and assigns
        // roteiroClienteList, the field created by the to-many in addRoteiroCliente. greenDAO
        // itself generates only a lazy getter and a reset method for such lists, so this is how
        // callers set the list without loading it.
        roteiro.addDateProperty("dataRoteiro").javaDocField("dateRoute: ").codeBeforeSetter("public void setRoteiroClienteList(List<RoteiroCliente> roteiroClienteList) {\n" +
                "        this.roteiroClienteList = roteiroClienteList;\n" +
                "    }");
        roteiro.addDateProperty("dataCadastro").javaDocField("dateCreate: ");
        roteiro.addDateProperty("dataCheckout").javaDocField("dataCheckout: Data de conclusão do roteiro.");
        roteiro.addIntProperty("situacao").javaDocField("status: Código da situação. Esta informação é consultada via parâmetros.");

        roteiro.addStringProperty("motivo").javaDocField("situationMotive: ");
        roteiro.addStringProperty("nome").javaDocField("Name: Nome do roteiro");
        roteiro.addStringProperty("observacao").javaDocField("notes: ");
        roteiro.addLongProperty("codigoUsuario").javaDocField("Código do usuário que criou o roteiro.");

        // Stores EnumSituacaoSincronismo as text; the converter translates between enum values and
        // the String column in both directions.
        roteiro.addStringProperty("situacaoSincronismo").customType(EnumSituacaoSincronismo.class.getName(), SituacaoSincronismoPropertyConverter.class.getName()).javaDocField("Situação do sincronismo para controle interno.");
        // An int column mapped to EnumSimNao through the int-keyed converter; its javadoc gives 1
        // for yes and 0 for no.
        roteiro.addIntProperty("rowDel").customType(EnumSimNao.class.getName(), SimNaoIntKeyPropertyConverter.class.getName()).javaDocField("rowDel: Registro excluído 1:Sim, 0:Não");;
        // Here EnumSituacao sits on an int column with the int-keyed converter, while other
        // entities store it as a String with SituacaoPropertyConverter; the converter has to match
        // the column type chosen.
        roteiro.addIntProperty("ativo").customType(EnumSituacao.class.getName(), SituacaoIntKeyPropertyConverter.class.getName()).javaDocField("active: ");;
    }

    /**
     * Joins Cliente and Roteiro. Each row holds the String keys of both and is reachable from each
     * side's roteiroClienteList; both sides use String referenceCode keys, so the foreign keys are
     * Strings too.
     */
    private static void addRoteiroCliente() {
        roteiroCliente.addStringProperty("referenceCode").primaryKey();

        Property clienteReferenceCode = roteiroCliente.addStringProperty("clienteReferenceCode").javaDocField("idCostumer: FK do cliente").getProperty();
        Property roteiroReferenceCode = roteiroCliente.addStringProperty("roteiroReferenceCode").javaDocField("idRoute: FK do roteiro").getProperty();
        // Stored beside clienteReferenceCode but outside any relation; nothing here ties the two
        // values together.
        roteiroCliente.addLongProperty("clienteErpid").javaDocField("Utilizado para sincronizar do server para o mobile, para não precisar consultar o cliente dentro do parser.");

        roteiroCliente.addIntProperty("situacao").javaDocField("status: Código da situação. Esta informação é consultada via parâmetros.").getProperty();
        roteiroCliente.addStringProperty("observacao").javaDocField("notes: Observações");
        roteiroCliente.addStringProperty("motivo").javaDocField("situationMotive: ");
        roteiroCliente.addIntProperty("posicao").javaDocField("position: ");
        roteiroCliente.addIntProperty("ativo").customType(EnumSituacao.class.getName(), SituacaoIntKeyPropertyConverter.class.getName()).javaDocField("active: ");
        roteiroCliente.addDateProperty("dataCheckout").javaDocField("dateCheckout: Data do fechamento");

        roteiroCliente.addStringProperty("situacaoSincronismo").customType(EnumSituacaoSincronismo.class.getName(), SituacaoSincronismoPropertyConverter.class.getName()).javaDocField("Situação do sincronismo para controle interno.");
        roteiroCliente.addIntProperty("rowDel").customType(EnumSimNao.class.getName(), SimNaoIntKeyPropertyConverter.class.getName()).javaDocField("rowDel: Registro excluído 1:Sim, 0:Não");;


        // getCliente matches clienteReferenceCode against Cliente.referenceCode. With active
        // entities the client is fetched on first access and cached until the key value changes.
        roteiroCliente.addToOne(cliente, clienteReferenceCode, "cliente");
        roteiroCliente.addToOne(roteiro, roteiroReferenceCode, "roteiro");

        // The same key columns feed the inverse lists. For example, Roteiro R1's
        // roteiroClienteList holds every RoteiroCliente whose roteiroReferenceCode is R1. Roteiro
        // and Cliente each get a list named roteiroClienteList in their own class.
        roteiro.addToMany(roteiroCliente, roteiroReferenceCode, "roteiroClienteList");
        cliente.addToMany(roteiroCliente, clienteReferenceCode, "roteiroClienteList");
    }

    /**
     * Flat rows keyed by the default Long id; no relation is declared from them to products or
     * clients.
     */
    private static void addIcmsOrigem() {
        icmsOrigem.addStringProperty("sigUfs").javaDocField("sigUfs: Sigla Unidade federação");
        icmsOrigem.addStringProperty("codStr").javaDocField("codStr: ");
        icmsOrigem.addStringProperty("codRtr").javaDocField("codRtr: Regime tributário");
        icmsOrigem.addDoubleProperty("aliquota").javaDocField("aliquota: Valor ICMS origem");
        // A String column holding EnumSimNao through SimNaoPropertyConverter, in contrast to the
        // int-keyed variant used for rowDel columns.
        icmsOrigem.addStringProperty("consideraPerTic")
                .customType(EnumSimNao.class.getName(),SimNaoPropertyConverter.class.getName())
                .javaDocField("consideraPerTic: ");
    }

    /**
     * Stores pairs of int product ids with an order value; both ids are plain columns, not
     * relations to ProdutoCatalogo.
     */
    private static void addProdutoRelacionado() {

        Property produtoPai = produtoRelacionado.addIntProperty("produtoPai")
                .javaDocField("mpyProdutoId: relacao com o produto pai")
                .getProperty();
        produtoRelacionado.addIntProperty("ordem").javaDocField("ordem");
        Property idRelacionado = produtoRelacionado.addIntProperty("relacionado")
                .javaDocField("relacionado: relacao com ele mesmo")
                .getProperty();

        Index index = new Index();
        index.addProperty(idRelacionado);
        index.addProperty(produtoPai);
        index.makeUnique();
    }

    /**
     * Gets a plain Long id from addIdProperty, because createEntities gave Banners no default
     * columns. It then declares its own dataAtualizacao and dataCadastro under the same names
     * addDefaultColumns uses.
     */
    private static void addBanners() {
        banners.addIdProperty();
        banners.addIntProperty("cmsId").javaDocField("id: id do cms");
        banners.addStringProperty("link").javaDocField("link: ");
        banners.addIntProperty("tipo").javaDocField("tipo: ");
        banners.addDateProperty("dataAtualizacao").javaDocField("dataAtualizacao:");
        banners.addDateProperty("dataCadastro").javaDocField("dataCadastro:");
        banners.addStringProperty("status").javaDocField("status:");
        banners.addStringProperty("urlImagem").javaDocField("urlImagem:");
        banners.addIntProperty("idVinculado").javaDocField("idVinculado:");
        banners.addIntProperty("ordem").javaDocField("ordem:");
        banners.addStringProperty("tipoVinculo").javaDocField("tipoVinculo:");
        banners.addStringProperty("uriVinculo").javaDocField("uriVinculo:");
        banners.addStringProperty("objRelacionado").javaDocField("objRelacionado:");
        banners.addIntProperty("rowDel").customType(EnumSimNao.class.getName(),SimNaoIntKeyPropertyConverter.class.getName()).javaDocField("rowDel: Registro excluído 1:Sim, 0:Não");
    }

    /**
     * Catalog product rows keyed by the default Long id, with cmsId as a separate int. Several
     * flags map to EnumSimNao or EnumSituacao through int-keyed converters.
     */
    private static void addProdutoCatalogo() {
        // The snippet declares its own categoriaList field with a getter and setter. No to-many
        // backs it, so the list lives only in memory and is neither stored nor loaded by the DAO.
        produtoCatalogo.addStringProperty("descricaoProduto").javaDocField("descricaoPt: Descrição do produto.")
                .codeBeforeGetter("private List<CategoriaCatalogo> categoriaList;\n" +
                        " public void setCategoriaList(List<CategoriaCatalogo> list){ this.categoriaList=list; }\n" +
                        " public List<CategoriaCatalogo> getCategoriaList(){ return this.categoriaList;}");
        produtoCatalogo.addStringProperty("imagemMini").javaDocField("imagemMini: Imagem miniatura.");
        // Adds setFotoList, which assigns the fotoList field generated by the to-many in
        // addFotoCatalogo; the snippet only compiles because that relation exists.
        produtoCatalogo.addIntProperty("destaque").customType(EnumSimNao.class.getName(), SimNaoIntKeyPropertyConverter.class.getName())
                .codeBeforeGetter("public void setFotoList(List<FotoCatalogo> list){ this.fotoList=list; }")
                .javaDocField("destaque: ");
        produtoCatalogo.addStringProperty("ficha").javaDocField("ficha: ");
        produtoCatalogo.addIntProperty("lancamento").customType(EnumSimNao.class.getName(), SimNaoIntKeyPropertyConverter.class.getName())
                .javaDocField("lancamento: ");
        produtoCatalogo.addStringProperty("nomeProduto").javaDocField("nomePt: ");
        produtoCatalogo.addStringProperty("referencia").javaDocField("referencia: ");
        produtoCatalogo.addStringProperty("slug").javaDocField("slug: ");
        produtoCatalogo.addIntProperty("status").customType(EnumSituacao.class.getName(), SituacaoIntKeyPropertyConverter.class.getName())
                .javaDocField("status: 1=Ativo, 0=Inativo");
        produtoCatalogo.addIntProperty("rowDel").customType(EnumSimNao.class.getName(), SimNaoIntKeyPropertyConverter.class.getName())
                .javaDocField("rowDel: Informa se o registro foi excluido. ");
        produtoCatalogo.addStringProperty("tag").javaDocField("tag: ");

        produtoCatalogo.addStringProperty("descricaoTecnica").javaDocField("descricaoTecnica: ");
        produtoCatalogo.addBooleanProperty("isFilho").javaDocField("isIsFiltro: ");
        produtoCatalogo.addIntProperty("produtoPaiId").javaDocField("produtoPaiId: ");
        produtoCatalogo.addStringProperty("acabamento").javaDocField("acabamento: ");
        produtoCatalogo.addStringProperty("video1").javaDocField("video1: ");
        produtoCatalogo.addStringProperty("video2").javaDocField("video2: ");
        produtoCatalogo.addIntProperty("ordem").javaDocField("ordem: ");
        produtoCatalogo.addStringProperty("nome2").javaDocField("nome2: ");
        produtoCatalogo.addDateProperty("data").javaDocField("data.date:");

        // A plain int here, without the unique constraint that CategoriaCatalogo.cmsId carries.
        produtoCatalogo.addIntProperty("cmsId").javaDocField("id: CmsId");
    }

    /**
     * Photos belong to a catalog product through catalogoId. Only the to-many side is declared, so
     * a FotoCatalogo has no getter back to its product.
     */
    private static void addFotoCatalogo() {

        fotoCatalogo.addIntProperty("destaque").customType(EnumSimNao.class.getName(), SimNaoIntKeyPropertyConverter.class.getName()).javaDocField("destaque: 0 ou 1");
        fotoCatalogo.addStringProperty("nome").javaDocField("nome: Nome do arquivo da imagem");
        fotoCatalogo.addStringProperty("url").javaDocField("url: URL do site da imagem.");
        // A Long, so it matches ProdutoCatalogo's autoincrement id.
        Property catalogoId = fotoCatalogo.addLongProperty("catalogoId").getProperty();

        // fotoList on ProdutoCatalogo loads each FotoCatalogo whose catalogoId equals the
        // product's id; for example, product id 12 yields the photos with catalogoId 12.
        produtoCatalogo.addToMany(fotoCatalogo, catalogoId, "fotoList");
    }

    /**
     * Links an ERP product code to a catalog category id. Both columns are notNull and covered by
     * a unique composite index, so storing produtoErpid A10 with catalogoCmdId 3 a second time
     * fails on the index.
     */
    private static void addProdutoCategoria() {
        Property produtoErpidProperty = produtoCategoria.addStringProperty("produtoErpid").notNull().getProperty();
        // notNull on an int makes the generated field a primitive int, so an unset value is
        // written as 0 instead of null.
        Property catalogoCmdIdProperty = produtoCategoria.addIntProperty("catalogoCmdId").notNull().getProperty();

        Index index = new Index();
        index.addProperty(produtoErpidProperty);
        index.addProperty(catalogoCmdIdProperty);
        // The two above define additional properties to make the index unique
        index.makeUnique();
        // Attaches the index to the entity, which makes the generated DAO create it together with
        // the table.
        produtoCategoria.addIndex(index);
    }

    /**
     * Category rows with one name and one text column per language. categoriaPaiCmsId is a plain
     * int column with no relation declared.
     */
    private static void addCategoriaCatalogo() {
        categoriaCatalogo.addDateProperty("data").javaDocField("data.date:");
        categoriaCatalogo.addStringProperty("icone").javaDocField("Icone: ");
        categoriaCatalogo.addStringProperty("imagem").javaDocField("imagem:");
        categoriaCatalogo.addIntProperty("mpyCategoriaId").javaDocField("mpyCategoriaId: ");
        categoriaCatalogo.addStringProperty("nomeEs").javaDocField("nomeEs: ");
        categoriaCatalogo.addStringProperty("nomeIn").javaDocField("nomeIn: ");
        categoriaCatalogo.addStringProperty("nomePt").javaDocField("nomePt: ");
        categoriaCatalogo.addIntProperty("ordem").javaDocField("ordem: ");
        categoriaCatalogo.addStringProperty("slug").javaDocField("slug: ");
        categoriaCatalogo.addIntProperty("status").customType(EnumSituacao.class.getName(), SituacaoIntKeyPropertyConverter.class.getName())
                .javaDocField("status: 1=Ativo, 0=Inativo");
        categoriaCatalogo.addStringProperty("textoEs").javaDocField("textoEs: ");
        categoriaCatalogo.addStringProperty("textoIn").javaDocField("textoIn: ");
        categoriaCatalogo.addStringProperty("textoPt").javaDocField("textoPt: ");
        categoriaCatalogo.addIntProperty("tipo").javaDocField("tipo: ");
        // unique() adds a UNIQUE constraint, so two categories with the same non-null cmsId cannot
        // both be stored.
        categoriaCatalogo.addIntProperty("cmsId").javaDocField("id: ").unique();
        categoriaCatalogo.addIntProperty("categoriaPaiCmsId");
        categoriaCatalogo.addIntProperty("rowDel").customType(EnumSimNao.class.getName(), SimNaoIntKeyPropertyConverter.class.getName())
                .javaDocField("rowDel: Registro excluído 1:Sim, 0:Não");;
    }

    /**
     * Per-client product tax data with no relations; client and product are identified by String
     * codes, and two indicator fields map to enums through String-keyed converters.
     */
    private static void addClienteProduto() {
        clienteProduto.addStringProperty("produtoErpid").javaDocField("codPro: Código do produto");
        clienteProduto.addStringProperty("derivacaoProduto").javaDocField("codDer: Código da derivação do prdouto");
        clienteProduto.addStringProperty("codigoCliente").javaDocField("codClie: Código do cliente");
        clienteProduto.addStringProperty("unidadeMedida").javaDocField("uniMed: Unidade medida");
        clienteProduto.addStringProperty("codigoST").javaDocField("codTst: Código da substituição tributária.");
        clienteProduto.addDoubleProperty("percentualIpi").javaDocField("perIpi: Percentual IPI");
        clienteProduto.addStringProperty("indicadorIcms").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("temIcm: Indicador se possui ICMS. Lista S ou N");
        clienteProduto.addStringProperty("codigoIcmsEspecial").javaDocField("codTic: Código do ICMS especial");
        clienteProduto.addStringProperty("situacao").customType(EnumSituacao.class.getName(), SituacaoPropertyConverter.class.getName())
                .javaDocField("sitReg: Situação do registro. Lista A=Ativo, I=Inativo");
        clienteProduto.addStringProperty("descricao").javaDocField("desNfv: Descrição do produto");
    }

    /**
     * Top of the IcmsST chain, keyed by the default Long id that IcmsStValidade.icmsStId holds.
     */
    private static void addIcmsSt() {
        // The injected setter assigns icmsStValidadeList, the field created by the to-many in
        // addIcmsStValidade.
        IcmsSt.addStringProperty("abreviatura").javaDocField("abrTst: Abreviatura do ICMS Substituído")
                .codeBeforeGetter("public void setIcmsStValidadeList(List<IcmsStValidade> list){ this.icmsStValidadeList=list; }");
        // An int column mapped to EnumCriterioST; the javadoc lists the four accepted codes, 1 to
        // 4.
        IcmsSt.addIntProperty("criterioCalculoST").customType(EnumCriterioST.class.getName(), CriterioStPropertyConverter.class.getName())
                .javaDocField("calSub: Critério para cálculo das substituições tributárias de ICMS, PIS, Cofins. Lista: 1 - Pela Margem de Lucro, 2 - Pelo Preço Unitário Base, 3 - Comparação da base calculada pela Margem e pelo Preço Unitário utilizando maior valor, 4 - Pela carga tributária média");
        // Unique, so two IcmsST rows with the same non-null tipo cannot coexist.
        IcmsSt.addStringProperty("tipo").javaDocField("codTst: Código do tipo do ICMS Substituído").unique();
        IcmsSt.addStringProperty("descricao").javaDocField("desTst: Descrição do ICMS Substituído");
    }

    /**
     * Validity periods of one substitution type. Only the to-many from IcmsSt is declared, so a
     * validity row knows its parent only through icmsStId.
     */
    private static void addIcmsStValidade() {
        // The injected setter assigns icmsStValidadeUfList, created by the to-many in
        // addIcmsStValidadeUf.
        IcmsStValidade.addIntProperty("codigoEmpresa").javaDocField("codEmp: Código da empresa")
                .codeBeforeGetter("public void setIcmsStValidadeUfList(List<IcmsStValidadeUf> list){ this.icmsStValidadeUfList=list; }");
        IcmsStValidade.addIntProperty("codigoFilial").javaDocField("codFil: Código da filial");
        IcmsStValidade.addDateProperty("dataInicio").javaDocField("datIni(dd/mm/yyyy): Data de início da validade da substituição de impostos");
        IcmsStValidade.addStringProperty("situacao").customType(EnumSituacao.class.getName(), SituacaoPropertyConverter.class.getName())
                .javaDocField("sitReg: Situação do registro. Lista: A-Ativo, I-Inativo");
        // Holds IcmsSt's Long id. For example, IcmsSt with id 4 lists every IcmsStValidade whose
        // icmsStId is 4.
        Property icmsStValidadeIdProperty = IcmsStValidade.addLongProperty("icmsStId").getProperty();
        IcmsSt.addToMany(IcmsStValidade, icmsStValidadeIdProperty, "icmsStValidadeList");
    }

    /**
     * Per-state percentages plus six S/N flags for what enters the substituted tax base; each flag
     * is a String column converted to EnumSimNao.
     */
    private static void addIcmsStValidadeUf() {
        IcmsStValidadeUF.addDoubleProperty("percentualIcms").javaDocField("icmEst: Percentual de ICMS do Estado");
        IcmsStValidadeUF.addDoubleProperty("percentualMargemLucro").javaDocField("marLuc: Percentual da margem de lucro ou base para cálculo do imposto substituído");
        IcmsStValidadeUF.addDoubleProperty("percentualReducaoIcms").javaDocField("redIcm: Percentual de redução do ICMS");
        IcmsStValidadeUF.addStringProperty("unidadeFederacao").javaDocField("sigUfs: Unidade Federação");
        IcmsStValidadeUF.addStringProperty("valorEmbalagem").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("vlrEmb: Indicativo se o valor da EmbalagemI está na base do imposto substituído. Lista: S-Sim, N-Não");
        IcmsStValidadeUF.addStringProperty("valorEncargo").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("vlrEnc: Indicativo se o valor dos Encargos está na base do imposto substituído. Lista: S-Sim, N-Não");
        IcmsStValidadeUF.addStringProperty("valorFrete").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("vlrFre: Indicativo se o valor do Frete está na base do imposto substituído. Lista: S-Sim, N-Não");
        IcmsStValidadeUF.addStringProperty("valorIpi").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("vlrIpi: Indicativo se o valor do IPI está na base do imposto substituído. Lista: S-Sim, N-Não");
        IcmsStValidadeUF.addStringProperty("valorOutros").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("vlrOut: Indicativo se o valor de outras despesas está na base do imposto substituído. Lista: S-Sim, N-Não");
        IcmsStValidadeUF.addStringProperty("valorSeguro").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("vlrSeg: Indicativo se o valor do Seguro está na base do imposto substituído. Lista: S-Sim, N-Não");
        // Points at IcmsStValidade's autoincrement id and feeds the list whose setter was injected
        // in addIcmsStValidade.
        Property icmsStValidadeUfIdProperty = IcmsStValidadeUF.addLongProperty("icmsStIdValidade").getProperty();
        IcmsStValidade.addToMany(IcmsStValidadeUF, icmsStValidadeUfIdProperty, "icmsStValidadeUfList");
    }

    /**
     * Generic key and value settings addressed by tipo and nome. Both are captured as Property
     * objects so they can form the unique index below.
     */
    private static void addParametro() {
        // A plain Long id, not autoincrement, because Parametro skipped addDefaultColumns.
        parametro.addIdProperty();
        Property tipo = parametro.addStringProperty("tipo").javaDocField("Identificar ou agrupador dos tipos de parâmetros.").getProperty();
        Property nome = parametro.addStringProperty("nome").javaDocField("Nome do parâmetro. Utilizado para identificar um parâmetro de um determinado tipo").getProperty();
        parametro.addStringProperty("valor").javaDocField("Valor do parâmetro");
        parametro.addStringProperty("valor2").javaDocField("Valor secundario do parâmetro.");
        parametro.addStringProperty("descricao").javaDocField("Descição do parâmetro");
        parametro.addStringProperty("abreviacao").javaDocField("Abreviação da descrição do parâmetro");
        // Uses EnumRowDel with its own converter rather than EnumSimNao; DescontoItem does the
        // same.
        parametro.addIntProperty("rowDel").customType(EnumRowDel.class.getName(), RowDelPropertyConverter.class.getName())
                .javaDocField("rowDel: Identifica se foi excluido: 0=Não, 1=Sim");

        // Unique over nome and tipo: two rows may share a nome under different tipo values, but a
        // second row with the same pair, for example tipo X and nome Y, is rejected.
        Index index  = new Index();
        index.addProperty(nome);
        index.addProperty(tipo);
        index.makeUnique();

        // Without this, the index would not be part of the entity; attaching it makes the
        // generated table creation build it.
        parametro.addIndex(index);
    }

    /**
     * History copy of order items. Every price, quantity, percentage and amount here is a String,
     * unlike the doubles in PedidoItem, so these values are stored as text and need parsing before
     * any arithmetic.
     */
    private static void addPedidoItemsConsulta() {

        pedidoItemHistorico.addIntProperty("sequenciaItem").javaDocField("seqIpd: Sequencia do item");
        pedidoItemHistorico.addStringProperty("transacaoProduto").javaDocField("tnsPro: Transação do produto");
        pedidoItemHistorico.addStringProperty("codigoProduto").javaDocField("codPro: Código do produto");
        pedidoItemHistorico.addStringProperty("codigoDerivacao").javaDocField("codDer: Código da derivação");
        pedidoItemHistorico.addStringProperty("codigoTabelaPreco").javaDocField("codTpr: Código da tabela de preço");
        pedidoItemHistorico.addStringProperty("precoUnitario").javaDocField("preUni: Preço unitário");
        pedidoItemHistorico.addStringProperty("precoBruto").javaDocField("preBru: Preço Bruto");
        pedidoItemHistorico.addStringProperty("quantidadeProduto").javaDocField("qtdPed: Quantidade do pedido");
        pedidoItemHistorico.addStringProperty("unidadeMedia").javaDocField("uniMed: Unidade de medida");
        pedidoItemHistorico.addStringProperty("percentualDesconto").javaDocField("perDsc: Percentual de desconto");
        pedidoItemHistorico.addStringProperty("percentualOferta").javaDocField("perOfe: Percentual de oferta");
        pedidoItemHistorico.addStringProperty("vlrDsc").javaDocField("vlrDsc: ");
        pedidoItemHistorico.addStringProperty("valorBrutoProduto").javaDocField("vlrBru: Valor bruto do produto");
        pedidoItemHistorico.addStringProperty("valorLiquidoProduto").javaDocField("vlrLiq: Valor líquido do produto");
        pedidoItemHistorico.addStringProperty("percentualComissao").javaDocField("perCom: Percentual de comissão");
        pedidoItemHistorico.addStringProperty("valorComissao").javaDocField("vlrCom: Valor da Comissão");
        pedidoItemHistorico.addStringProperty("percentualIcms").javaDocField("perIcm: Percentual de ICMS");
        pedidoItemHistorico.addStringProperty("valorIcms").javaDocField("vlrIcm: Valor do ICMS");
        pedidoItemHistorico.addStringProperty("percentualIpi").javaDocField("perIpi: Percentual do IPI");
        pedidoItemHistorico.addStringProperty("valorIpi").javaDocField("vlrIpi: Valor do IPI");
        pedidoItemHistorico.addStringProperty("valorIcmsSubstituto").javaDocField("vlrRis: Valor do ICMS substituto");
        pedidoItemHistorico.addStringProperty("observacaoItemPedido").javaDocField("obsIpd: Observação do item do pedido");

        // Holds PedidoHistorico's Long id, the key the inverse list below filters on.
        Property pedidoHistoricoId = pedidoItemHistorico.addLongProperty("pedidoHistoricoId").getProperty();
        // addToMany without a name returns the ToMany, and setName then fixes the field as
        // pedidoItemHistoricoList. The setter injected in addPedidoConsulta assigns that exact
        // name, so renaming one without the other breaks the generated class.
        ToMany pedidoItemHistoricoList = pedidoHistorico.addToMany(pedidoItemHistorico, pedidoHistoricoId);
        pedidoItemHistoricoList.setName("pedidoItemHistoricoList");
    }

    /**
     * History copy of an order header. Seven fields are notNull; the int ones become primitives
     * that default to 0, while the String and Date ones must be set before insert. Most amounts
     * are Strings here, whereas Pedido stores doubles.
     */
    private static void addPedidoConsulta() {

        // The setter injected before getCodigoEmpresa assigns the list named in
        // addPedidoItemsConsulta.
        pedidoHistorico.addIntProperty("codigoEmpresa")
                .javaDocField("codEmp: Obrigatório - Number(004) - Código da empresa")
                .notNull()
                .codeBeforeGetter("public void setPedidoItemHistoricoList(List<PedidoItemHistorico> list){this.pedidoItemHistoricoList = list;}");
        pedidoHistorico.addIntProperty("codigoFilial")
                .javaDocField("codFil: Obrigatório - Number(004) - Código da filial")
                .notNull();
        pedidoHistorico.addIntProperty("numeroPedido")
                .javaDocField("numPed: Obrigatório - Number(008) - Número do pedido")
                .notNull();
        pedidoHistorico.addDateProperty("dataEmicao")
                .javaDocField("datEmi: Obrigatório - Date - Data de emissão do pedido")
                .notNull();
        pedidoHistorico.addIntProperty("codigoCliente")
                .javaDocField("codCli: Obrigatório - Number(009) - Código do cliente do pedido")
                .notNull();
        pedidoHistorico.addIntProperty("codigoRepresentante")
                .javaDocField("codRep: Obrigatório - Number(004) - Código do representante do pedido")
                .notNull();
        pedidoHistorico.addIntProperty("numeroPalmtop")
                .javaDocField("pedPal: Opcional - Number(008) - Número do pedido no Palmtop - Campo indisponível no momento. Valor não será processado.");
        pedidoHistorico.addStringProperty("codigoCondicaoPagamento")
                .javaDocField("codCpg: Obrigatório - String(006) - Código da condição de pagamento")
                .notNull();
        pedidoHistorico.addIntProperty("codigoFormaPagamento")
                .javaDocField("codFpg: Opcional - Number(002) - Código da forma de pagamento");
        pedidoHistorico.addStringProperty("valorLiquido")
                .javaDocField("vlrFin: Opcional - Number(015,2) - Valor líquido do pedido para o financeiro");
        pedidoHistorico.addStringProperty("valorBruto")
                .javaDocField("vlrBru: Opcional - Number(015,2) - Valor bruto sem impostos");
        pedidoHistorico.addStringProperty("somaValoresIcms")
                .javaDocField("vlrIcm: Opcional - Number(015,2) - Soma dos valores ICMS dos produtos do pedido");
        pedidoHistorico.addStringProperty("somaValoresIpi")
                .javaDocField("vlrIpi: Opcional - Number(015,2) - Soma dos valores IPI dos produtos do pedido");
        pedidoHistorico.addStringProperty("valorRetencaoIcms")
                .javaDocField("vlrRis: Opcional - Number(015,2) - Valor de retenção de ICMS Substituto");
        pedidoHistorico.addStringProperty("pedidoBloqueado")
                .customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("pedBlo: Opcional - String(001) - Indicativo se o pedido está bloqueado ou desbloqueado - Lista: S = Sim, N = Não");
        pedidoHistorico.addIntProperty("situacaoPedido")
                .javaDocField("sitPed: Opcional - Number(001) - Situação do pedido");
        pedidoHistorico.addStringProperty("descricaoStatusPedido")
                .javaDocField("desSta: Descrição do Status do Pedido");
        pedidoHistorico.addStringProperty("observacao")
                .javaDocField("obsPed: Opcional - String(999) - Texto da observação");
        pedidoHistorico.addStringProperty("nomeCliente")
                .javaDocField("nomCli: Nome do cliente");
        pedidoHistorico.addStringProperty("cpfCliente")
                .javaDocField("cgcCpf: cpf do cliente");
        pedidoHistorico.addStringProperty("cidadeCliente")
                .javaDocField("cidCli: cidade do cliente");
        pedidoHistorico.addStringProperty("ufCliente")
                .javaDocField("sigUfs: UF do cliente");
        pedidoHistorico.addStringProperty("enderecoCliente")
                .javaDocField("endCli: Endereço cliente");
        pedidoHistorico.addStringProperty("valorST")
                .javaDocField("endCli: Endereço cliente");

        pedidoHistorico.addStringProperty("numNotaFiscal");
    }

    /**
     * Monthly goals per representative. addDefaultColumns runs here rather than in createEntities,
     * and the id and two dates still come first because nothing was added to this entity before.
     */
    private static void addAgentGoal() {
        addDefaultColumns(representanteMeta);

        Property anoReferencia = representanteMeta.addStringProperty("anoReferencia")
                .javaDocField("anoRef: Ano referência")
                .getProperty();

        Property mesReferencia = representanteMeta.addStringProperty("mesReferencia")
                .javaDocField("mesRef: Mês referência")
                .getProperty();

        representanteMeta.addStringProperty("valorMeta")
                .javaDocField("vlrMet: Valor meta");
        Property erpid = representanteMeta.addLongProperty("erpid").
                javaDocField("codRep: Código do representante no ERP")
                .getProperty();
        Property representanteReferenceCode = representanteMeta.addStringProperty("representanteReferenceCode")
                .javaDocField("Referência ao representante")
                .getProperty();
        // Both directions share representanteReferenceCode: Representante R1's metaList holds each
        // goal whose key is R1, and each goal's getRepresentante resolves that key back.
        representante.addToMany(representanteMeta, representanteReferenceCode, "metaList");
        representanteMeta.addToOne(representante, representanteReferenceCode, "representante");

        Index index = new Index();
        index.addProperty(mesReferencia);
        index.addProperty(anoReferencia);
        index.addProperty(erpid);
        index.makeUnique();
    }

    /**
     * Commission and hierarchy data per representative; like addAgentGoal, it starts with
     * addDefaultColumns so the default columns lead.
     */
    private static void addAgentDefinition() {
        addDefaultColumns(representanteDefinicao);

        representanteDefinicao.addStringProperty("categoria").javaDocField("catRep: Categoria do representante.");
        representanteDefinicao.addLongProperty("codigoEmpresa").javaDocField("codEmp: Código da empresa representante");
        representanteDefinicao.addLongProperty("erpid").javaDocField("codRep: Código do representante no ERP");
        // notNull makes the field a primitive double, so an unset commission is written as 0.0
        // rather than null.
        representanteDefinicao.addDoubleProperty("percentualComissao").notNull().javaDocField("perCom: Percentual de comissão do representante.");
        representanteDefinicao.addStringProperty("codigoRepresentanteSuperior").javaDocField("repSup: Código do representante superior.");

        Property representanteReferenceCode = representanteDefinicao.addStringProperty("representanteReferenceCode")
                .javaDocField("Referência ao representante")
                .getProperty();
        // definicaoList is the field assigned by the setter injected in addAgent, and
        // getRepresentante resolves representanteReferenceCode back to the owner.
        representante.addToMany(representanteDefinicao, representanteReferenceCode, "definicaoList");
        representanteDefinicao.addToOne(representante, representanteReferenceCode, "representante");
    }

    /**
     * Representative master data keyed by a String referenceCode; erpid keeps the ERP code as a
     * plain int separate from that key.
     */
    private static void addAgent() {
        representante.addStringProperty("referenceCode").primaryKey().javaDocField("Código gerado internamente no app.");

        // Injected before getSenha, this setter assigns definicaoList, which exists only because
        // addAgentDefinition adds that to-many.
        representante.addStringProperty("senha").javaDocField("senha:Código")
                .codeBeforeGetter("public void setDefinicaoList(List<RepresentanteDefinicao> list){this.definicaoList = list;}");
        // The setter injected before getNomeFantasia assigns metaList, created by the to-many in
        // addAgentGoal.
        representante.addStringProperty("nomeFantasia").javaDocField("apeRep: Nome fantasia")
                .codeBeforeGetter("public void setMetaList(List<RepresentanteMeta> list){this.metaList = list;}");

        representante.addStringProperty("bairro").javaDocField("baiRep: Bairro do endereço");
        representante.addIntProperty("cep").javaDocField("cepRep: CEP do endereço");
        representante.addStringProperty("cnpjCpf").javaDocField("cgcCpf: Número do CPF/CNPJ");
        representante.addStringProperty("cidade").javaDocField("cidRep: Cidade do endereço");
        representante.addStringProperty("complementoEndereco").javaDocField("cplEnd: Complemento do endereço");
        representante.addDateProperty("dataNascimento").javaDocField("datNas: Data nascimento");
        representante.addStringProperty("endereco").javaDocField("endRep: Endereço");
        representante.addStringProperty("telefone").javaDocField("fonRep: Telefone");
        representante.addStringProperty("inscricaoEstadual").javaDocField("insEst: Inscrição estadual");
        representante.addStringProperty("inscricaoMunicipal").javaDocField("insMun: Inscrição municipal");
        representante.addStringProperty("email").javaDocField("intNet: Endereço eletronico(e-mail)");
        representante.addStringProperty("numeroEndereco").javaDocField("nenRep: Número do endereço");
        representante.addStringProperty("nome").javaDocField("nomRep: Nome do representante");

        representante.addDoubleProperty("descontoComicao").javaDocField("desCom: Valor de desconto por comicao");
        representante.addStringProperty("unidadeFederacao").javaDocField("sigUfs: Unidade federativa do endereço");
        // EnumSituacao on a String column, read and written through SituacaoPropertyConverter; the
        // tipo column below does the same with EnumTipoPessoa.
        representante.addStringProperty("situacao")
                .customType(EnumSituacao.class.getName(), SituacaoPropertyConverter.class.getName())
                .javaDocField("sitRep: Situação do representante. A=Ativo, I=Inativo");
        representante.addStringProperty("tipo")
                .customType(EnumTipoPessoa.class.getName(), TipoPessoaPropertyConverter.class.getName())
                .javaDocField("tipRep: Tipo do representante. Lista: J-Pessoa Jurídica, F-Pessoa Física");
        representante.addIntProperty("erpid").javaDocField("codRep: Código do representante no ERP");
    }

    /**
     * Appends the shared key and audit columns and returns the same Entity, so callers may
     * reassign or ignore the result. Call it at most once per entity, and not on an entity that
     * declares its own primary key.
     */
    private static Entity addDefaultColumns(Entity entity) {
        // autoincrement makes SQLite never reuse the id of a deleted row. Each Long column used as
        // a relation key in this schema, such as catalogoId or descontoId, points at one of these
        // ids.
        entity.addIdProperty().autoincrement();
        // greenDAO stores Date properties as long millisecond values in the column and exposes
        // them as java.util.Date.
        entity.addDateProperty("dataAtualizacao").javaDocField("dataAtualizacao: Data da última atualização da entidade");
        entity.addDateProperty("dataCadastro").javaDocField("dataCadastro: Data de cadastro");
        return entity;
    }

    /**
     * Client master data keyed by a String referenceCode, with erpid as a unique Long ERP code.
     * The client's lists of branches, contacts and route stops are declared in other methods.
     */
    private static void addCostumer() {
        cliente.addStringProperty("referenceCode").primaryKey();
        // A second insert with an erpid already present fails with a constraint error instead of
        // creating a duplicate. The setter injected before setErpid assigns filialList, created in
        // addFilial.
        cliente.addLongProperty("erpid").unique()
                .javaDocField("codCli: Código do Cliente do ERP")
                .codeBeforeSetter("public void setFilialList(List<ClienteFilial> filialList){this.filialList = filialList;}");
        // Injected before getNomeCliente, setContatoList assigns contatoList, created by the
        // to-many in addContato.
        cliente.addStringProperty("nomeCliente").javaDocField("nomCli: Razão social do Cliente")
                .codeBeforeGetter("public void setContatoList(List<Contato> list){ this.contatoList=list; }");
        cliente.addStringProperty("nomeFantasia").javaDocField("apeCli: Nome fantasia do cleinte");
        cliente.addStringProperty("suframa").javaDocField("codSuf: Número do cliente junto a Suframa");
        cliente.addStringProperty("tipoCliente")
                .customType(EnumTipoPessoa.class.getName(), TipoPessoaPropertyConverter.class.getName())
                .javaDocField("tipCli: Tipo do cliente - Lista : J= Jurídica, F = Física");
        cliente.addStringProperty("tipoMercado")
                .customType(EnumTipoMercadoCliente.class.getName(), TipoMercadoClientePropertyConverter.class.getName())
                .javaDocField("tipMer: Tipo de mercado do cliente - Lista: I = Interno (Nacional), E = Externo (Internacional), P = Prospect.");
        cliente.addStringProperty("indicadorCliente")
                .customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("cliCon: Indicativo se o cliente é contribuinte de ICMS - Lista S = Sim, N = Não");

        cliente.addStringProperty("cnpjCpf").javaDocField("cgcCpf: Número do CNPJ/ CPF do cliente");
        cliente.addStringProperty("inscricaoEstadual").javaDocField("insEst: Inscrição estadual");

        cliente.addStringProperty("enderecoCliente").javaDocField("endCli: Endereço do cliente");
        cliente.addStringProperty("numeroEnderecoCliente").javaDocField("nenCli: Número do endereço do cliente");
        cliente.addStringProperty("complementoEndereco").javaDocField("cplEnd: Complemento do endereço do cliente");
        cliente.addStringProperty("bairroCliente").javaDocField("baiCli: Bairro do cliente");
        cliente.addStringProperty("cepCliente").javaDocField("cepCli: CEP do cliente");
        cliente.addStringProperty("cidadeCliente").javaDocField("cidCli: Cidade do cliente");
        cliente.addStringProperty("unidadeFederativaCliente").javaDocField("sigUfs: Unidade federativa do cliente");
        cliente.addLongProperty("codigoPais").javaDocField("codPai: Código do país");

        cliente.addStringProperty("foneCliente").javaDocField("fonCli: Fone do cliente");

        cliente.addStringProperty("emailCliente").javaDocField("intNet: Endereço eletrônico (E-Mail)");
        cliente.addStringProperty("emailNotasFiscais").javaDocField("emaNfe: Endereço eletrônico (E-mail) para envio de arquivos de notas fiscaiseletrônicas");

        cliente.addStringProperty("situacaoCliente")
                .customType(EnumSituacao.class.getName(), SituacaoPropertyConverter.class.getName())
                .javaDocField("sitCli: Situação do cliente. Lista: A - Ativo, I - Inativo");

        cliente.addStringProperty("bloqueioCredito")
                .customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("bloCre: Indicativo se o cliente está com crédito bloqueado para o faturamento. Lista: S-Sim, N-Não");

        // greenDAO stores booleans as an integer column, 1 for true and 0 for false.
        cliente.addBooleanProperty("tributaIPI");

        cliente.addStringProperty("contato").javaDocField("conCli: Contato do cliente");
        cliente.addStringProperty("refComercial1").javaDocField("refCo1: Referência Comercial1 do cliente");
        cliente.addStringProperty("refComercial2").javaDocField("refCo2: Referência Comercial2 do cliente");

        cliente.addStringProperty("bancoNome").javaDocField("banNom: Banco Nome");
        cliente.addStringProperty("bancoAgencia").javaDocField("banAge: Banco Agência");
        cliente.addStringProperty("bancoConta").javaDocField("banCon: Banco Conta");
        // An int column mapped to EnumBeneficioFiscal; its javadoc lists codes 1 to 4.
        cliente.addIntProperty("zonaFranca").customType(EnumBeneficioFiscal.class.getName(), BeneficioFiscalIntKeyPropertyConverter.class.getName())
                .javaDocField("zonFra: (Opcional) - Number(001) - Indicativo de qual é o benefício fiscal do cliente - Lista: 1 = Zona Franca de Manaus, 2 = Zona Franca, 3 = Área de livre comércio, 4 = Amazônia Ocidental");

        cliente.addIntProperty("regimeTributario").customType(EnumRegimeTributario.class.getName(), RegimeTributarioIntKeyPropertyConverter.class.getName())
                .javaDocField("codRtr: Código do Regime Tributário - Lista: 1 = Simples Nacional, 2 = Simples Nacional - excesso de sublimite de receita bruta, 3 = Regime Normal");
        cliente.addStringProperty("ramoAtividade").javaDocField("codRam: Código do ramo de atividade").customType(EnumRamoAtividade.class.getName(), RamoAtividadePropertyConverter.class.getName());

        cliente.addStringProperty("situacaoSincronismo").customType(EnumSituacaoSincronismo.class.getName(), SituacaoSincronismoPropertyConverter.class.getName()).javaDocField("Situação do sincronismo para controle interno.");

        // An int column mapped to EnumConvenioCliente; its javadoc lists codes 0 to 2.
        cliente.addIntProperty("convenioCliente").customType(EnumConvenioCliente.class.getName(), ConvenioClienteIntKeyPropertyConverter.class.getName())
                .javaDocField("codCnv: Código Convênio do Cliente - 0 – Calcula tudo normal. \n" +
                        "1 – Não calcula ST \n" +
                        "2 – Simples Nacional, redução de ST. ");
    }

    /**
     * Branch data of a client. Most columns are notNull, so the numeric ones become primitives
     * that default to 0, while the String ones must be filled before insert. Each row always
     * references a Cliente through clienteReferenceCode.
     */
    private static void addFilial() {
        clienteFilial.addStringProperty("referenceCode").primaryKey().javaDocField("Código gerado internamente.");

        clienteFilial.addIntProperty("codigoEmpresa").notNull().javaDocField("codEmp: Código da empresa");
        clienteFilial.addLongProperty("erpid").notNull().javaDocField("codFil: Código da filial do ERP");

        clienteFilial.addIntProperty("codigoRepresentante").notNull().javaDocField("codRep: Códsigo do representante");
        clienteFilial.addIntProperty("condicaoPagamento").notNull().javaDocField("codCpg: Condição de pagamento padrão para o cliente");
        clienteFilial.addStringProperty("codigoTabelaPreco").notNull().javaDocField("codTpr: Código da tabela de preço padrão");

        clienteFilial.addDoubleProperty("pecentualComissao").notNull().javaDocField("perCom: Percentual de comissão padrão do representante");
        clienteFilial.addLongProperty("codigoTransportadoraCliente").notNull()
                .javaDocField("codTra: Código da transportadora padrão do cliente");
        clienteFilial.addIntProperty("codigoTransportadoraRedespacho").notNull()
                .javaDocField("codRed: Código da trasnportadora padrão de redespacho.");
        clienteFilial.addIntProperty("codigoFormaPagamento").notNull()
        .javaDocField("codFpg: Código da forma de pagamento padrão do cliente");

        clienteFilial.addStringProperty("perTic").javaDocField("perTic: Campo não utilizado, utilizar o perTic do produto");
        // A plain int with no converter, unlike the rowDel columns of other entities.
        clienteFilial.addIntProperty("rowDel").javaDocField("rowDel: define se a filial pertence ao representante");

        //FK para o cliente da base local.
        Property clienteReferenceCode = clienteFilial.addStringProperty("clienteReferenceCode")
                .notNull()
                .getProperty();

        // getCliente resolves the notNull clienteReferenceCode against Cliente.referenceCode.
        clienteFilial.addToOne(cliente, clienteReferenceCode, "cliente");
        // filialList on Cliente holds each ClienteFilial whose clienteReferenceCode equals the
        // client's referenceCode; its setter is injected in addCostumer.
        cliente.addToMany(clienteFilial, clienteReferenceCode, "filialList");
    }

    /**
     * Client contacts keyed by referenceCode. codigoCliente keeps the ERP code as a plain Long,
     * separate from the notNull clienteReferenceCode used by the relation.
     */
    private static void addContato() {
        contato.addStringProperty("referenceCode").primaryKey().javaDocField("Código gerado internamente");
        contato.addDateProperty("dataNascimento").javaDocField("datNas: Data de nascimento do contato");
        contato.addStringProperty("setorContato").javaDocField("setCto: Setor do contato");
        contato.addStringProperty("situacaoContato").javaDocField("sitCto: Situação do contato. Lista: A - Ativo, I-Inativo")
                .customType(EnumSituacao.class.getName(), SituacaoPropertyConverter.class.getName());
        contato.addLongProperty("codigoCliente").javaDocField("codCli: codigo Erp do cliente relacionado");
        contato.addIntProperty("sequenciaContato").javaDocField("seqCto: Sequencia do contato");
        contato.addStringProperty("nomeContato").javaDocField("nomCto: Nome do contato");
        contato.addStringProperty("cargoContato").javaDocField("carCto: Cargo do contato");
        contato.addStringProperty("foneContato").javaDocField("fonCto: Fone do contato");
        contato.addStringProperty("emailContato").javaDocField("intNet: Endereço eletrônico do contato");
        contato.addStringProperty("cpfCliente").javaDocField("cpfCliente: cpf do cliente relacionado");

        Property clienteReferenceCode = contato.addStringProperty("clienteReferenceCode")
                .notNull()
                .getProperty();

        // Links in both directions; contatoList on Cliente is the field whose setter addCostumer
        // injects.
        contato.addToOne(cliente, clienteReferenceCode, "cliente");
        cliente.addToMany(contato, clienteReferenceCode, "contatoList");
    }

    /**
     * Order header created on the device and keyed by referenceCode. It links to Cliente,
     * ClienteFilial and CondicaoPagamentoDesconto through three String columns and receives
     * pedidoItemList from addPedidoItem. Among its other fields, only codigoCliente is notNull.
     */
    private static void addPedido() {
        pedido.addStringProperty("referenceCode").primaryKey().javaDocField("numPFV: Código do pedido gerado no device.");
        // A String column mapped to EnumOperacaoExecucaoPedido; its javadoc lists the one-letter
        // codes it expects.
        pedido.addStringProperty("operacaoExecucao").customType(EnumOperacaoExecucaoPedido.class.getName(), OperacaoExecucaoPedidoPropertyConverter.class.getName())
                .javaDocField("opeExe: brigatório - Operação de execução (\"A\" para Alterar, \"I\" para Inserir, \"C\" para Carregar, \"E\" para excluir, \"R\" para reabrir ou \"P\" para imprimir o pedido) - Para cancelar, informar \"A\" e preencher o campo \"SitPed\" = 5 - Cancelado.");
        pedido.addStringProperty("fecharPedido").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("fecPed: Indicativo para que o sistema feche o pedido ao processar (S/N).");
        // The setter injected before getCodigoEmpresa assigns pedidoItemList, the field created in
        // addPedidoItem.
        pedido.addIntProperty("codigoEmpresa").javaDocField("codEmp: Código da empresa").
                codeBeforeGetter("public void setPedidoItemList(List<PedidoItem> pedidoItemList){this.pedidoItemList = pedidoItemList;}");
        pedido.addLongProperty("codigoFilial").javaDocField("codFil: Código da filial");
        pedido.addIntProperty("numeroPedido").javaDocField("numPed: Número pedido");
        pedido.addIntProperty("tipoPedido").customType(EnumTipoPedido.class.getName(), TipoPedidoPropertyConverter.class.getName())
                .javaDocField("tipPed: Opcional - Number(001) - Tipo do pedido - Lista: 1 = Normal, 2 = Automático, 3 = Rascunho, 4 = Orçamento, 5 = Previsão, 6 = Pronta entrega, 7 = Aproveitamento pedido pronta entrega, 8 = Assistência tecnica, 9 = Reposição");

        pedido.addIntProperty("procedenciaPedido").customType(EnumProcedenciaPedido.class.getName(), ProcedenciaPedidoPropertyConverter.class.getName())
                .javaDocField("prcPed:  \tOpcional - Number(001) - Procedência do pedido - Lista: 1 = Digitado - Normal, 2 = Via Internet, 3 = Via importação, 4 = Via automação, 5 = Digitado - distribuição, 6 = Via processos automático - ordem de compra, 7 = Via processos automáticos - gerais, 8 = Via contrato de licitação, 9 = Via Integração do Varejo (Lojas) (Quando Varejo EM sempre será 9)");

        pedido.addStringProperty("transacao").customType(EnumTransacao.class.getName(), TransacaoPedidoPropertyConverter.class.getName())
                .javaDocField("tnsPro: Código da transação de pedido para produtos");
        pedido.addDateProperty("dataEmissao").javaDocField("datEmi: Data de emissão");
        pedido.addIntProperty("horaEmissao").javaDocField("horEmi: Hora de emissão");
        pedido.addDateProperty("dataPrevisao").javaDocField("datPrv: Data de previsão do pedido");
        pedido.addIntProperty("horaPrevisao").javaDocField("horPrv: Hora de previsão do pedido");
        pedido.addStringProperty("observacao").javaDocField("obsPed: Texto de observação");
        // notNull on a Long makes the field a primitive long, so an unset client code is written
        // as 0 rather than rejected.
        pedido.addLongProperty("codigoCliente").notNull().javaDocField("codCli: Código do cliente do pedido");
        pedido.addStringProperty("cpfCnpj").javaDocField("cnpjClient: Número de CPF ou CNPJ do cliente");
        pedido.addStringProperty("categoria").javaDocField("catCli: Categoria do cliente(prioridade no faturamento)");
        pedido.addStringProperty("numeroPedidoCliente").javaDocField("pedCli: Número do pedido do cliente");
        pedido.addIntProperty("codigoRepresentante").javaDocField("codRep: Código do representante do pedido");
        pedido.addStringProperty("codigoCondicaoPagamento").javaDocField("codCpg: Código da condição de pagamento");
        pedido.addStringProperty("pagamentoAntecipado").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("pgtAnt: Indicativo se o pedido é com pagamento antecipado - Lista: S = Sim, N = Não");
        pedido.addIntProperty("tipoPagamento").javaDocField("codFpg: Código da forma de pagamento. Obrigatório quando Varejo Eletro Móveis");


        pedido.addStringProperty("tipoFrete").customType(EnumTipoFrete.class.getName(), TipoFretePropertyConverter.class.getName())
                .javaDocField("cifFob: Indicativo se o frete é CIF ou FOB - Lista: C = Por conta do emitente, F = Por conta do destinatário, T = Por conta de terceiros, X = Sem frete");

        pedido.addDoubleProperty("descontoArredontamento").javaDocField("vlrDar: Valor do desconto para arredondamento do valor total do pedido");
        pedido.addDoubleProperty("percentualDesconto1").javaDocField("perDs1: Percentual de desconto - 1 do cliente");
        pedido.addDoubleProperty("percentualDesconto2").javaDocField("perDs2: Percentual de desconto - 2 do cliente");
        pedido.addDoubleProperty("percentualDesconto3").javaDocField("perDs3: Percentual de desconto - 3 do cliente");
        pedido.addDoubleProperty("percentualDesconto4").javaDocField("perDs4: Percentual de desconto - 4 do cliente");
        pedido.addDoubleProperty("percentualDesconto5").javaDocField("perDs5: Percentual de desconto - 5 do cliente");

        pedido.addDoubleProperty("descontoZonaFranca").javaDocField("vlrDzf :Valor do desconto referente zona franca");

        pedido.addDoubleProperty("creditoCliente").javaDocField("vlrAdt: Valor pago como créditos pelo cliente");
        pedido.addStringProperty("parcelaAntecipada").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("temPar: Indicativo se o pedido tem parcelas especiais na tabela E120PAR - Lista: S = Sim, N = Não");
        pedido.addIntProperty("codigoVendedor").javaDocField("codVen: Código do vendedor");
        pedido.addStringProperty("faturamentoParcial").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("acePar: Indicativo se o pedido aceita faturamento parcial - Lista: S = Sim, N = Não (Quando Varejo EM, sempre será N");

        pedido.addStringProperty("codigoTabelaPreco").javaDocField("codLip: Código da lista de preço utilizada na venda");


        pedido.addDateProperty("dataAgendamentoEntrega").javaDocField("datAge: Data do agendamento da entrega");

        pedido.addDateProperty("dataLimiteEnvio").javaDocField("Esta é utilizada para armazenar a data de 'Validade Até' mais recente entre os itens do pedido");


        pedido.addDateProperty("dataEnvio").javaDocField("Armazena a data em que o pedido foi enviado ao ERP com sucesso");


        pedido.addStringProperty("gradeCompleta").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("indAgr: Indicativo se o cliente só aceita grade completa (agrupamento derivação) - Lista: S = Sim, N = Não");

        pedido.addIntProperty("situacaoPedido").javaDocField("sitPed: Situação do pedido");

        pedido.addStringProperty("situacaoSincronismo").customType(EnumSituacaoSincronismo.class.getName(), SituacaoSincronismoPropertyConverter.class.getName())
                .javaDocField("Situação do sincronismo para controle interno.");

        pedido.addIntProperty("faturar").javaDocField("fatPed: Indica como o pedido deve ser faturado");

        // An int column mapped to EnumSituacaoErp; its javadoc lists codes 0 to 9.
        pedido.addIntProperty("situacaoErp").customType(EnumSituacaoErp.class.getName(), SituacaoErpPropertyConverter.class.getName())
                .javaDocField("sitPac: Situação do pedido - Lista: 0 = Sem análise, 1 = Não iniciado, 2 = Em análise, 3 = Aprovado análise, 4 = Reprovado análise, 5 = Enviado central crédito, 6 = Em análise central crédito, 7 = Aprovado central crédito, 8 = Reprovado central crédito, 9 = Cancelado");

        pedido.addStringProperty("recibo").javaDocField("recibo: Recibo do pedido");
        pedido.addDoubleProperty("valorLiquido").javaDocField("vlrFin: Valor líquido do pedido para o financeiro");
        pedido.addDoubleProperty("icmsTotal").javaDocField("vlrIcm: Valor total do ICMS");
        pedido.addDoubleProperty("ipiTotal").javaDocField("vlrIpi: Valor total do IPI");
        pedido.addDoubleProperty("icmsSubstituidoTotal").javaDocField("vlrRis: Valor total do ICMS substituido");

        pedido.addDoubleProperty("percentualComissao").javaDocField("perCom: Percentual de comissão");
        pedido.addDoubleProperty("valorComissao").javaDocField("vlrCom: Valor de comissão");


        pedido.addDoubleProperty("valorBruto").javaDocField("Valor total bruto, utilizado para o cálculo da comissão.");
        pedido.addStringProperty("pedidoBloqueado")
                .customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("pedBlo: Opcional - String(001) - Indicativo se o pedido está bloqueado ou desbloqueado - Lista: S = Sim, N = Não");
        pedido.addBooleanProperty("envioEmailCliente").javaDocField("envEmailCli: Envio Email Cliente");

        // Not marked notNull, unlike the client keys of ClienteFilial and Contato, so an order can
        // be stored without a linked client.
        Property clienteReferenceCode = pedido.addStringProperty("clienteReferenceCode")
                .javaDocField("Referência ao cliente da base local")
                .getProperty();

        // Also nullable; getClienteFilial returns null when it holds no value.
        Property clienteFilialReferenceCode = pedido.addStringProperty("clienteFilialReferenceCode")
                .getProperty();

        // Both to-ones point one way only: neither Cliente nor ClienteFilial gets a list of orders
        // here.
        pedido.addToOne(clienteFilial, clienteFilialReferenceCode, "clienteFilial");
        pedido.addToOne(cliente, clienteReferenceCode, "cliente");

        Property condicaoPagamentoDescontoReferenceCode = pedido.addStringProperty("condicaoPagamentoDescontoReferenceCode")
                .getProperty();

        // No property name is passed, so greenDAO derives the accessor name from the target
        // entity, CondicaoPagamentoDesconto.
        pedido.addToOne(condicaoPagamentoDesconto, condicaoPagamentoDescontoReferenceCode);
    }

    /**
     * Order line keyed by referenceCode, with price, tax and commission fields as doubles. It
     * links to Produto, TabelaPrecoValidadeItem and Pedido and owns a derivacaoList of
     * DerivacaoItem rows. The formulas in the javadoc strings only document how the fields relate;
     * the generator stores them as text.
     */
    private static void addPedidoItem() {
        pedidoItem.addStringProperty("referenceCode")
                .javaDocField("Código gerado internamente no app.")
                .primaryKey();

        pedidoItem.addStringProperty("opeExe")
                .javaDocField("");

        pedidoItem.addIntProperty("sequencia").javaDocField("seqIpd: Sequencia do item")
                .codeBeforeGetter("public void setDerivacaoList(List<DerivacaoItem> derivacaoList){this.derivacaoList = derivacaoList;}");
        pedidoItem.addStringProperty("transacaoProduto").javaDocField("tnsPro: Transação do produto");
        pedidoItem.addStringProperty("pedidoCliente").javaDocField("pedCli: Pedido Cliente");
        pedidoItem.addStringProperty("codigoProduto").javaDocField("codPro: Código produto");
        pedidoItem.addStringProperty("complementoDescricao").javaDocField("cplIpd: Complemento descrição");
        pedidoItem.addStringProperty("reservaEstoque").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("resEst: Indicativo se o estoque do produto do pedido deve ser reservado - Lista: S = Sim, N = Não");
        pedidoItem.addDoubleProperty("quantidade").javaDocField("qtdPed: Quantidade do produto do pedido");
        pedidoItem.addDoubleProperty("quantidadeCancelado").javaDocField("qtdCan: Quantidade cancelado do produto do pedido");

        pedidoItem.addStringProperty("unidadeMedida").javaDocField("uniMed: Unidade Medida");

        pedidoItem.addStringProperty("tabelaPreco").javaDocField("codTpr: Código da tabela de preço do produto do pedido");

        // columnType overrides the declared SQL type while the Java field stays a double. Under
        // the javadoc rule, preBru 100 with perOfe 10 gives 100 - 100 * 0.10 = 90.
        pedidoItem.addDoubleProperty("precoUnitario").javaDocField("preUni: Preço unitário do item.\n" +
                "Regra: [preBru - (preBru * ( perOfe / 100 ) )]")
                .columnType("decimal(20,5)");

        pedidoItem.addDoubleProperty("precoBruto").javaDocField("preBru: Preço Bruto do produto na tabela de preço.");

        pedidoItem.addStringProperty("precoFixo").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("preFix: Indicativo se o preço é fixo - Lista: S = Sim, N = Não");
        pedidoItem.addDoubleProperty("percentualOferta").javaDocField("perOfe: Percentual de oferta.");
        pedidoItem.addDoubleProperty("percentualIPI").javaDocField("perIpi: Percentual de IPI do produto do pedido");
        pedidoItem.addDoubleProperty("valorIPI").javaDocField("vlrIpi: Valor calculado do IPI(% * valor)");
        pedidoItem.addDoubleProperty("descontoZFM").javaDocField("valor de desconto para clientes da ZFM");

        pedidoItem.addDateProperty("dataPrevisaoEntrega").javaDocField("datEnt: Data de previsão de entrega para o produto do pedido");


        pedidoItem.addDateProperty("dataEntregaAnaliseEmbarque").javaDocField("datAne: Data de entrega para análise de embarque");
        pedidoItem.addDoubleProperty("arredondamento").javaDocField("vlrDar: Valor para arredondamento");

        pedidoItem.addIntProperty("situacaoItem").customType(EnumSituacaoItem.class.getName(), SituacaoItemPropertyConverter.class.getName())
                .javaDocField("sitIpd: Situação do item do pedido - Lista: 1 = Aberto total, 2 = Aberto parcial, 3 = Suspenso, 4 = Liquidado, 5 = Cancelado, 6 = Aguardando integração WMAS, 7 = Em transmissão, 8 = Preparação análise ou NF, 9 = Não fechado");

        pedidoItem.addDateProperty("dataGeracao").javaDocField("datGer: Data da geração do registro");

        pedidoItem.addStringProperty("unidadeMedidaVenda").javaDocField("uniVen: Unidade de medida de venda do item de produto");

        pedidoItem.addDoubleProperty("quantidadeUnidadeMedidaVenda").javaDocField("qtdVen: Quantidade do produto na unidade de medida de venda do item");
        pedidoItem.addDoubleProperty("precoUnitarioUnidadeMedidaVenda").javaDocField("preVen: Preço unitário do produto na unidade de medida de venda do item");

        pedidoItem.addStringProperty("clienteRetira").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("retMat:  Indicaivo se o produto será retirado no depósito da matriz pelo cliente - Lista: S = Sim, N = Não");

        pedidoItem.addDoubleProperty("percentualMargemContribuicao")
                .javaDocField("perMgc: Percentual de Margem de Contribuição utilizada para a venda. Obrigatório quando Varejo EletroMóveis");

        pedidoItem.addIntProperty("codigoRepresentante").javaDocField("codRep: Código do representante - Obrigatório quando Varejo Eletro Móveis");

        // Continuing that example, preUni 90 and qtdPed 3 give a vlrBru of 270.
        pedidoItem.addDoubleProperty("valorBruto").javaDocField("vlrBru: Valor bruto. Regra:\n" +
                "[preUni * qtdPed]");
        // With vlrBru 270, vlrRis 0 and perDsc 10, the rule gives 270 - 27 = 243.
        pedidoItem.addDoubleProperty("valorLiquido").javaDocField("vlrLiq: Valor líquido.\n" +
                "Regra: [(vlrBru+vlrRis) - ( ( vlrBru + vlrRis ) * ( perDsc / 100 ) )]");
        pedidoItem.addDoubleProperty("percentualComissao").javaDocField("perCom: Percentual de comissão sobre o produto do pedido");

        //Valor percentual de desconto sobre o valor previamente definido descrito em percentualComissao.
        pedidoItem.addDoubleProperty("descontoComissao").javaDocField("Percentual de desconto sobre a comissão(percentualComissao");
        // With vlrBru 270 and perCom 5, vlrCom is 270 * 5 / 100 = 13.5.
        pedidoItem.addDoubleProperty("valorComissao").javaDocField("vlrCom: Valor da Comissão\n" +
                "Regra: vlrBru * perCom/100");
        pedidoItem.addDoubleProperty("percentualIcms").javaDocField("perIcm: Percentual de ICMS Origem");
        // With vlrBru 270 and perIcm 12, vlrIcm is 270 * 12 / 100 = 32.4.
        pedidoItem.addDoubleProperty("valorIcms").javaDocField("vlrIcm: Valor do ICMS de origem.\n" +
                "Regra:[vlrBru * perIcm / 100]");
        pedidoItem.addDoubleProperty("valorIcmsSubstituido").javaDocField("vlrRis: Valor do ICMS substituído.");
        pedidoItem.addStringProperty("imagemMini").javaDocField("Imagem do catalogo de produto.");
        pedidoItem.addDoubleProperty("descontoQuantidade").javaDocField("Desconto proveniente da tabela de desconto por quantidade.");
        pedidoItem.addDoubleProperty("precoUnitarioMinimo").javaDocField("Preço unitário mínimo calculado através da tabela de desconto por quantidade.");
        pedidoItem.addDoubleProperty("descontoMaximo").javaDocField("Desconto máximo de quantidade permitido ao item");
        pedidoItem.addDoubleProperty("descontoCondicaoPagamento").javaDocField("Desconto CondicaoPagamento");
        pedidoItem.addStringProperty("validadeFimTabelaPreco").javaDocField("Final da validade da tabela de preco");


        // Same decimal(20,5) column type as precoUnitario, while the Java field is a double.
        pedidoItem.addDoubleProperty("precoPropostaComercial").javaDocField("prePro: Preço dos produtos da proposta comercial").columnType("decimal(20,5)");

        // A String, because its target TabelaPrecoValidadeItem is keyed by referenceCode rather
        // than by a Long id.
        Property tabelaPrecoReferenceCode = pedidoItem.addStringProperty("tabelaPrecoReferenceCode")
                .javaDocField("FK para tabela de preço")
                .getProperty();

        Property produtoReferenceCode = pedidoItem.addStringProperty("produtoReferenceCode").getProperty();

        // getProduto resolves produtoReferenceCode against Produto.referenceCode; no inverse list
        // of order items is added to Produto.
        pedidoItem.addToOne(product, produtoReferenceCode, "produto");

        // Named tabelaPrecoEntity, so its accessor stays distinct from the plain tabelaPreco
        // String column declared earlier on this entity.
        pedidoItem.addToOne(tabelaPrecoValidadeItem, tabelaPrecoReferenceCode, "tabelaPrecoEntity");

        // One column feeds both directions: Pedido P1 lists every PedidoItem whose
        // pedidoReferenteCode is P1, and each such item's getPedido returns P1.
        Property pedidoReferenteCode = pedidoItem.addStringProperty("pedidoReferenteCode").getProperty();
        pedido.addToMany(pedidoItem, pedidoReferenteCode, "pedidoItemList");
        pedidoItem.addToOne(pedido, pedidoReferenteCode, "pedido");

    }

    /**
     * Discount table header with three notNull columns; its items are reached through the
     * descontoItens list declared in addDescontoItem.
     */
    private static void addDesconto() {
        desconto.addIntProperty("codigoEmpresa").notNull()
                .javaDocField("codEmp: Código da Empresa");
        desconto.addLongProperty("codigoTabelaDesconto").notNull()
                .javaDocField("codTds: Código da tabela de descontos");
        // The injected setter assigns descontoItens, the name set through setName in
        // addDescontoItem; the two must stay identical.
        desconto.addStringProperty("descricaoTabelaDescontos").notNull()
                .javaDocField("desTds: Descrição da tabela de descontos")
                .codeBeforeGetter("public void setDescontoItemList(List<DescontoItem> list){this.descontoItens = list;}");
    }

    /**
     * Discount per product, derivation and minimum quantity. All four business columns are
     * notNull, so percentualDesconto and qantidadeMinimaProduto become primitives defaulting to 0,
     * while the two codes must be set before insert.
     */
    private static void addDescontoItem() {
        descontoItem.addStringProperty("codigoProduto").notNull()
                .javaDocField("codPro: Código do produto");
        descontoItem.addStringProperty("codigoDerivacaoProduto").notNull()
                .javaDocField("codDer: Código da derivação do produto");
        descontoItem.addDoubleProperty("percentualDesconto").notNull()
                .javaDocField("perDsc: Percentual de desconto a ser concedido");
        descontoItem.addIntProperty("qantidadeMinimaProduto").notNull()
                .javaDocField("qtdMin: Quantidade minima do produto");
        descontoItem.addStringProperty("descricao").javaDocField("desEmb: Descrição da embalagem.");
        descontoItem.addIntProperty("rowDel").customType(EnumRowDel.class.getName(), RowDelPropertyConverter.class.getName())
                .javaDocField("rowDel: Registro excluído 1:Sim, 0:Não");;;

        // A Long holding Desconto's autoincrement id.
        Property descontoId = descontoItem.addLongProperty("descontoId").getProperty();
        // Returned without a name, so setName below fixes the generated field as descontoItens.
        ToMany descontoItensList = desconto.addToMany(descontoItem, descontoId);
        descontoItensList.setName("descontoItens");

    }

    /**
     * Price table header with five S/N flags stored as Strings through SimNaoPropertyConverter,
     * followed by ERP fields that are mostly notNull; its validities are linked in
     * addPriceTableValidityTabelaPrecoValidade.
     */
    private static void addPriceTable() {
        tabelaPreco.addStringProperty("liberaDescontoPagamento").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("liberaDescontoPagamento: sim ou não");
        tabelaPreco.addStringProperty("liberaDescontoQuantidade").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("liberaDescontoQuantidade: sim ou não");
        tabelaPreco.addStringProperty("liberaDescontoComissao").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("liberaDescontoComissao: Sim ou Não");
        tabelaPreco.addStringProperty("indicadorTabelaPadrao").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("indicadorTabelaPadrao: Sim ou Não");
        tabelaPreco.addStringProperty("liberaDescontoPromocao").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("liberaDescontoPromocao: Sim ou Não");

        // The ERP code is a String here. The setter injected before setErpid assigns
        // tabelaPrecoValidadeList, created by the to-many in the next method.
        tabelaPreco.addStringProperty("erpid").javaDocField("codTpr: Código da tabela de preço no ERP").notNull()
                .codeBeforeSetter("public void setTabelaPrecoValidadeList(List<TabelaPrecoValidade> tabelaPrecoValidadeList){this.tabelaPrecoValidadeList = tabelaPrecoValidadeList;}");
        tabelaPreco.addStringProperty("descricao").javaDocField("desTpr: Descrição da tabela de preço").notNull();
        // The same type as Desconto.codigoTabelaDesconto, but no relation is declared, so the two
        // are matched only by value.
        tabelaPreco.addLongProperty("codigoTabelaDesconto").javaDocField("codTds: Código da tabela de descontos").notNull();
        tabelaPreco.addStringProperty("desconsiderarDesconto").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("dveDsc: Desconsidera desconto de venda? Lista: S-Sim, N-Não");
        tabelaPreco.addDoubleProperty("percentualDescontoMaximo").javaDocField("perDsm: Percentual de desconto maximo para tabela de preco").notNull();
        tabelaPreco.addStringProperty("abreviatura").javaDocField("abrTpr: Abreviatura da tabela de preço").notNull();
        tabelaPreco.addIntProperty("codigoEmpresa").javaDocField("codEmp: Empresa da tabela de preço").notNull();

        tabelaPreco.addStringProperty("situacao").customType(EnumSituacao.class.getName(), SituacaoPropertyConverter.class.getName())
                .javaDocField("sitReg: Situação da tabala de preço. Lista: A-Ativa, I-Inativa").notNull();

        //Valor mínimo do pedido de acordo com a tabela do cliente
        tabelaPreco.addDoubleProperty("valorMinimoTabela").javaDocField("vlrMin: valor mínimo do pedido de acordo com a tabela do cliente");
    }

    /**
     * Validity window of a price table. Its dates are notNull Strings rather than Date properties,
     * so any comparison on them is textual unless they are parsed.
     */
    private static void addPriceTableValidityTabelaPrecoValidade() {
        // The setter injected before setDataFinal assigns tabelaPrecoValidadeItemList, created in
        // addTabelaPrecoValidadeItem.
        tabelaPrecoValidade.addStringProperty("dataFinal").javaDocField("datFim: Validade inicial da tabela de preço").notNull()
                .codeBeforeSetter("public void setTabelaPrecoValidadeItemList(List<TabelaPrecoValidadeItem> tabelaPrecoValidadeItemList){this.tabelaPrecoValidadeItemList = tabelaPrecoValidadeItemList;}");
        tabelaPrecoValidade.addStringProperty("dataInicial").javaDocField("datIni: Validade inicial da tabela de preço").notNull();
        tabelaPrecoValidade.addStringProperty("situacaoValidade").customType(EnumSituacao.class.getName(), SituacaoPropertyConverter.class.getName())
                .javaDocField("sitReg: Situação da validade da tabela de preço. Lista: A-Ativa, I-Inativa").notNull();

        // Holds TabelaPreco's autoincrement Long id.
        Property tabelaPrecoIdProperty = tabelaPrecoValidade.addLongProperty("tabelaPrecoId").getProperty();
        // TabelaPreco with id 3 lists each validity whose tabelaPrecoId is 3, and each validity's
        // getTabelaPreco resolves the same column back.
        tabelaPreco.addToMany(tabelaPrecoValidade, tabelaPrecoIdProperty, "tabelaPrecoValidadeList");
        tabelaPrecoValidade.addToOne(tabelaPreco, tabelaPrecoIdProperty, "tabelaPreco") ;
    }

    /**
     * Per-product price entry within a validity window. It repeats codigoTabelaPreco and the five
     * flags of TabelaPreco so they can be read from this row alone, and its String referenceCode
     * is what PedidoItem points at.
     */
    private static void addTabelaPrecoValidadeItem() {
        // Declared before referenceCode, these two date Strings become the first columns and,
        // unlike in TabelaPrecoValidade, may be null.
        tabelaPrecoValidadeItem.addStringProperty("dataFinal").javaDocField("datFim: Validade inicial da tabela de preço");
        tabelaPrecoValidadeItem.addStringProperty("dataInicial").javaDocField("datIni: Validade inicial da tabela de preço");

        // The primary key is the third column because of the two dates above; the key's position
        // does not affect the relations that use it.
        tabelaPrecoValidadeItem.addStringProperty("referenceCode").javaDocField("Código gerado internamente no app").primaryKey();
        tabelaPrecoValidadeItem.addStringProperty("codigoProduto").javaDocField("codPro: Código do produto").notNull();
        tabelaPrecoValidadeItem.addStringProperty("codigoDerivacao").javaDocField("codDer: Código da derivação do produto").notNull();
        tabelaPrecoValidadeItem.addDoubleProperty("precoBase").javaDocField("preBas: Preço base do produto").notNull();
        tabelaPrecoValidadeItem.addDoubleProperty("percentualComissao").javaDocField("perCom: Percentual comissão").notNull();
        tabelaPrecoValidadeItem.addDoubleProperty("percentualDesconto").javaDocField("perDsc: Percentual de desconto a ser concedido").notNull();
        tabelaPrecoValidadeItem.addDoubleProperty("percentualDescontoLimite").javaDocField("perLim: Percentual de desconto limite a ser concedido").notNull();
        // Both tolerances are notNull ints, so an unset value is stored as 0.
        tabelaPrecoValidadeItem.addIntProperty("percentualToleranciaMaior").javaDocField("tolMai: Percentual de tolerância de preço a maior").notNull();
        tabelaPrecoValidadeItem.addIntProperty("percentualToleranciaMenor").javaDocField("tolMen: Percentual de tolerância de preço a menor").notNull();
        tabelaPrecoValidadeItem.addStringProperty("situacao").javaDocField("sitReg: Situação do produto na tabela de preço").notNull();
        tabelaPrecoValidadeItem.addIntProperty("quantidadeMinima").javaDocField("qtdMiv: Quantidade mínima para venda").notNull();
        tabelaPrecoValidadeItem.addStringProperty("codigoTabelaPreco")
                .notNull()
                .javaDocField("Código da tabela de preço. Atalho entre as tabelas para evitar join entre as tabelas.");

        tabelaPrecoValidadeItem.addStringProperty("liberaDescontoPagamento").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("liberaDescontoPagamento: sim ou não");
        tabelaPrecoValidadeItem.addStringProperty("liberaDescontoQuantidade").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("liberaDescontoQuantidade: sim ou não");
        tabelaPrecoValidadeItem.addStringProperty("liberaDescontoComissao").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("liberaDescontoComissao: Sim ou Não");
        tabelaPrecoValidadeItem.addStringProperty("indicadorTabelaPadrao").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("indicadorTabelaPadrao: Sim ou Não");
        tabelaPrecoValidadeItem.addStringProperty("liberaDescontoPromocao").customType(EnumSimNao.class.getName(), SimNaoPropertyConverter.class.getName())
                .javaDocField("liberaDescontoPromocao: Sim ou Não");

        // A Long holding TabelaPrecoValidade's autoincrement id; it feeds the list and the to-one
        // below.
        Property tabelaPrecoValidadeIdProperty = tabelaPrecoValidadeItem.addLongProperty("tabelaPrecoValidadeId").getProperty();
        tabelaPrecoValidade.addToMany(tabelaPrecoValidadeItem, tabelaPrecoValidadeIdProperty, "tabelaPrecoValidadeItemList");
        tabelaPrecoValidadeItem.addToOne(tabelaPrecoValidade, tabelaPrecoValidadeIdProperty, "tabelaPrecoValidade");
    }

    /**
     * Product master data keyed by a String referenceCode, which PedidoItem.produtoReferenceCode
     * and Derivacao.produtoReferenceCode both reference.
     */
    private static void addProduto() {
        product.addStringProperty("referenceCode").primaryKey().unique();
        // The setter injected before setCodigoEmpresa assigns derivacaoList, the field created by
        // the to-many in addDerivations.
        product.addIntProperty("codigoEmpresa").javaDocField("codEmp: Código da empresa")
                .codeBeforeSetter("public void setDerivacaoList(List<Derivacao> derivacaoList){this.derivacaoList = derivacaoList;}");
        product.addLongProperty("codigoFamilia").javaDocField("codFam: Código da família do produto");
        product.addIntProperty("origemProduto").javaDocField("codOri: Origem do produto");
        product.addDateProperty("dataPrevisaoEstoque").javaDocField("datPrf: Data de previsão de estoque.");
        product.addStringProperty("erpid").javaDocField("codPro: Código do produto do ERP");

        // The property name starts with a capital letter, and the javadoc describes how S versus
        // any other value changes how derivations are chosen.
        product.addStringProperty("IndOem").javaDocField("Se o campo IndOem = S, o usuário deve selecionar manualmente a derivação e ela não muda ou divide depois no fechamento e despacho do pedido.\n" +
                " - Se o campo IndOem <> S, se a seleção de forma automática como já ocorre hoje e quebra por derivações menores ao despachar o pedido.");

        product.addStringProperty("codStr");
        product.addStringProperty("codigoSubstituicaoTributaria").javaDocField("codTst: Código do tipo de substituição tributária.");
        product.addStringProperty("descricaoComplementar");
        product.addStringProperty("descricao").javaDocField("desPro: Descrição do produto");
        product.addStringProperty("origem").javaDocField("oriMer: Origem da mercadoria.");
        product.addDoubleProperty("percentualIPI").javaDocField("perIpi: Percentual IPI");
        product.addStringProperty("situacao").customType(EnumSituacao.class.getName(), SituacaoPropertyConverter.class.getName()).javaDocField("sitPro: Situação do produto. Lista: A-Ativa, I-Inativa");

        product.addStringProperty("codTst").javaDocField("codTst: ");
        product.addStringProperty("unidadeMedida").javaDocField("uniMed: Unidade de medida");
        product.addDoubleProperty("volPro").javaDocField("volPro: ");

        //campo codigo de icms especial, codTic
        product.addDoubleProperty("codTic").javaDocField("codTic: Campo karetekid, Valor de icms de origem diferenciado.");
    }

    /**
     * Derivation rows of a product, keyed by the default Long id. produtoReferenceCode ties each
     * row to a Produto, and only Produto's derivacaoList is declared, with no getter back.
     */
    private static void addDerivations() {
        derivations.addStringProperty("erpid").javaDocField("codDer: Código da derivação do ERP");
        derivations.addStringProperty("complemento").javaDocField("cplDer: Descrição do complemento da derivação");
        derivations.addStringProperty("descricao").javaDocField("desDer: Descrição da derivação");
        derivations.addStringProperty("situacao").customType(EnumSituacao.class.getName(), SituacaoPropertyConverter.class.getName())
                .javaDocField("sitDer: Situação da derivação. Lista: A-Ativa, I-Inativa");
        derivations.addStringProperty("codigoProdutoERP").javaDocField("codPro: Código produto erp");
            derivations.addIntProperty("qtdEmb").javaDocField("qtdEmb: quantidade");
        derivations.addStringProperty("indBpv").javaDocField("indBpv: bloqueiaProdutoVenda");
        Property produtoReferenceCode = derivations.addStringProperty("produtoReferenceCode").getProperty();
        // Produto's derivacaoList holds each Derivacao whose produtoReferenceCode equals the
        // product's referenceCode.
        product.addToMany(derivations, produtoReferenceCode, "derivacaoList");
    }

    /**
     * Derivation chosen for one order item, keyed by its own referenceCode and linked both ways to
     * PedidoItem through itemReferenceCode.
     */
    private static void addDerivacaoItem() {
        pedidoItemDerivacao.addStringProperty("referenceCode").primaryKey().javaDocField("Código gerado internamente no app.");
        pedidoItemDerivacao.addStringProperty("erpid").javaDocField("codDer: Código da derivação do ERP");
        // A plain String column with no relation, unlike Derivacao's column of the same name.
        pedidoItemDerivacao.addStringProperty("produtoReferenceCode").javaDocField("codPro: Código produto erp");
        pedidoItemDerivacao.addIntProperty("quantidade").javaDocField("quantidade: Quantidade de itens utilizados com esta embalagem");
        pedidoItemDerivacao.addStringProperty("indBpv").javaDocField("indBpv: bloqueiaProdutoVenda");
        pedidoItemDerivacao.addIntProperty("qtdEmb").javaDocField("qtdEmb: quantidade");
        Property itemReferenceCode = pedidoItemDerivacao.addStringProperty("itemReferenceCode")
        .getProperty();

        // getItem resolves itemReferenceCode against PedidoItem.referenceCode.
        pedidoItemDerivacao.addToOne(pedidoItem, itemReferenceCode, "item");
        // PedidoItem's derivacaoList holds each DerivacaoItem whose itemReferenceCode equals the
        // item's referenceCode; the setter for it is injected in addPedidoItem.
        pedidoItem.addToMany(pedidoItemDerivacao, itemReferenceCode, "derivacaoList");
    }

    /**
     * Payment condition rows keyed by the default Long id that
     * CondicaoPagamentoDesconto.condicaoPagamentoId holds.
     */
    private static void addPaymentCondition() {
        // The setter injected before setCodigoEmpresa assigns descontoList, created in
        // addPaymentConditionDiscount.
        condicaoPagamento.addIntProperty("codigoEmpresa")
                .javaDocField("codEmp: Código da empresa da condição de pagamento")
                .codeBeforeSetter("public void setDescontoList(List<CondicaoPagamentoDesconto> descontoList){this.descontoList = descontoList;}");
        condicaoPagamento.addStringProperty("erpid").javaDocField("codCpg: Código da condição de pagamento no ERP.");
        condicaoPagamento.addStringProperty("descricao").javaDocField("desCpg: Descrição da condição de pagamento");
        condicaoPagamento.addStringProperty("indicativoFdv").javaDocField("indFrv: Indicativo se libera para o força de vendas. Lista: S-Sim, N-Não. ");
        condicaoPagamento.addStringProperty("situacao").customType(EnumSituacao.class.getName(), SituacaoPropertyConverter.class.getName())
                .javaDocField("sitCpg: Situação da condição de pagamento. Lista: A-Ativa, I-Inativa");
        condicaoPagamento.addDoubleProperty("valorMinimo").javaDocField("vlrMin: Valor mínimo necessário de um pedido para utilizar esta condição.");
    }

    /**
     * Per-state discount and minimum order value for one payment condition, keyed by a String
     * referenceCode, which Pedido.condicaoPagamentoDescontoReferenceCode references.
     */
    private static void addPaymentConditionDiscount() {
        condicaoPagamentoDesconto.addStringProperty("referenceCode").primaryKey().javaDocField("Código gerado internamente no app.");
        condicaoPagamentoDesconto.addStringProperty("unidadeFederacao").javaDocField("sigUfs: Unidade Federativa para o desconto na condição de pagamento");
        condicaoPagamentoDesconto.addDoubleProperty("percentualDesconto").javaDocField("perDsc: Percentual de desconto na condição de pagamento");
        condicaoPagamentoDesconto.addDoubleProperty("valorMinimoEstado").javaDocField("vlrMip: valor mínimo do pedido por estado para a condição de pagamento");

        // A Long, so it matches CondicaoPagamento's autoincrement id.
        Property condicaoPagamentoReference = condicaoPagamentoDesconto.addLongProperty("condicaoPagamentoId")
                .javaDocField("Referência à condição de pagamento.")
                .getProperty();

        // No name is given, so greenDAO derives the accessor name from the target entity,
        // CondicaoPagamento.
        condicaoPagamentoDesconto.addToOne(condicaoPagamento, condicaoPagamentoReference);

        // CondicaoPagamento with id 5 lists every discount row whose condicaoPagamentoId is 5,
        // through the same column the to-one above uses.
        condicaoPagamento.addToMany(condicaoPagamentoDesconto, condicaoPagamentoReference, "descontoList");
    }
}
