/*
 * Builds a Cliente from client JSON with abbreviated keys, including its branches and contacts,
 * and entityToJson returns null. Dates use second precision and most free-text fields are trimmed.
 * Each enum field starts from a default that stays when its key is absent or empty. Most enums are
 * looked up by string value, and convenio by numeric id. Branch and contact arrays go to parsers
 * created once in the constructor and reused for every client this instance parses.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Contato;
import br.com.belrevik.censi.model.enums.EnumBeneficioFiscal;
import br.com.belrevik.censi.model.enums.EnumConvenioCliente;
import br.com.belrevik.censi.model.enums.EnumRamoAtividade;
import br.com.belrevik.censi.model.enums.EnumRegimeTributario;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumTipoMercadoCliente;
import br.com.belrevik.censi.model.enums.EnumTipoPessoa;

import java.util.List;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClienteParser extends AbstractJsonParser<Cliente> {

    public static String TAG_CLIENTES = "clientes";

    /**
     * This field is package-private, unlike contatoParser. Both are built once per ClienteParser
     * with the same context.
     */
    ClienteFilialParser filialParser;
    private ContatoParser contatoParser;

    public ClienteParser(Context ctx) {
        super(ctx);
        filialParser = new ClienteFilialParser(ctx);
        contatoParser = new ContatoParser(ctx);
    }

    @Override
    public Cliente jsonToEntity(JSONObject json) throws Exception {
        Cliente cli = new Cliente();

        if(!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao")) {
            cli.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataAtualizacao")));
        }

        if(!JSONParserManager.isNullOrEmpty(json, "dataCadastro")) {
            cli.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataCadastro")));
        }

        // codCli becomes the ERP id and is read as a long.
        if(!JSONParserManager.isNullOrEmpty(json, "codCli"))
            cli.setErpid(json.getLong("codCli"));

        // Names, CNPJ/CPF, SUFRAMA and the address parts are trimmed. City, state, phone, e-mails
        // and state registration are stored exactly as received.
        if(!JSONParserManager.isNullOrEmpty(json, "nomCli"))
            cli.setNomeCliente(json.getString("nomCli").trim());

        if(!JSONParserManager.isNullOrEmpty(json, "apeCli"))
            cli.setNomeFantasia(json.getString("apeCli").trim());

        EnumTipoPessoa tipoPessoa = EnumTipoPessoa.NULL;
        if(!JSONParserManager.isNullOrEmpty(json, "tipCli")) {
            // The tipCli string is compared against each EnumTipoPessoa constant's value, and the
            // NULL constant is kept when the key is missing.
            tipoPessoa = DomainValueUtils.getByValue(json.getString("tipCli"), EnumTipoPessoa.values());
        }
        cli.setTipoCliente(tipoPessoa);

        EnumTipoMercadoCliente tipoMercado = EnumTipoMercadoCliente.NULL;
        if(!JSONParserManager.isNullOrEmpty(json, "tipMer"))
            tipoMercado = DomainValueUtils.getByValue(json.getString("tipMer"), EnumTipoMercadoCliente.values());
        cli.setTipoMercado(tipoMercado);

        // Unlike the other enums, the indicator defaults to SIM, so a client without cliCon ends
        // up flagged SIM.
        EnumSimNao indicadorCliente = EnumSimNao.SIM;
        if(!JSONParserManager.isNullOrEmpty(json, "cliCon"))
            indicadorCliente = DomainValueUtils.getByValue(json.getString("cliCon"), EnumSimNao.values());
        cli.setIndicadorCliente(indicadorCliente);

        EnumRegimeTributario regimeTributario = EnumRegimeTributario.NULL;
        if(!JSONParserManager.isNullOrEmpty(json, "codRtr"))
            regimeTributario = DomainValueUtils.getByValue(json.getString("codRtr"), EnumRegimeTributario.values());
        cli.setRegimeTributario(regimeTributario);

        // Convenio is the only enum here looked up by numeric id, so codCnv must be an integer or
        // a string that getInt can convert. Without the key it stays NORMAL.
        EnumConvenioCliente convenioCliente = EnumConvenioCliente.NORMAL;
        if(!JSONParserManager.isNullOrEmpty(json, "codCnv"))
            convenioCliente = DomainValueUtils.getById(json.getInt("codCnv"), EnumConvenioCliente.values());
        cli.setConvenioCliente(convenioCliente);

        if(!JSONParserManager.isNullOrEmpty(json, "cgcCpf"))
            cli.setCnpjCpf(json.getString("cgcCpf").trim());

        if(!JSONParserManager.isNullOrEmpty(json, "codSuf"))
            cli.setSuframa(json.getString("codSuf").trim());

        // codRam is trimmed before the lookup, so a padded code such as " 12 " is compared as
        // "12". Without the key the default is OUTROS.
        EnumRamoAtividade ramo = EnumRamoAtividade.OUTROS;
        if(!JSONParserManager.isNullOrEmpty(json, "codRam"))
            ramo = DomainValueUtils.getByValue(json.getString("codRam").trim(), EnumRamoAtividade.values());
        cli.setRamoAtividade(ramo);

        if(!JSONParserManager.isNullOrEmpty(json, "insEst"))
            cli.setInscricaoEstadual(json.getString("insEst"));

        if(!JSONParserManager.isNullOrEmpty(json, "endCli"))
            cli.setEnderecoCliente(json.getString("endCli").trim());

        if(!JSONParserManager.isNullOrEmpty(json, "nenCli"))
            cli.setNumeroEnderecoCliente(json.getString("nenCli").trim());

        if(!JSONParserManager.isNullOrEmpty(json, "cplEnd"))
            cli.setComplementoEndereco(json.getString("cplEnd").trim());

        if(!JSONParserManager.isNullOrEmpty(json, "baiCli"))
            cli.setBairroCliente(json.getString("baiCli").trim());

        if(!JSONParserManager.isNullOrEmpty(json, "cepCli"))
            cli.setCepCliente(json.getString("cepCli").trim());

        if(!JSONParserManager.isNullOrEmpty(json, "cidCli"))
            cli.setCidadeCliente(json.getString("cidCli"));

        if(!JSONParserManager.isNullOrEmpty(json, "sigUfs"))
            cli.setUnidadeFederativaCliente(json.getString("sigUfs"));

        if(!JSONParserManager.isNullOrEmpty(json, "codPai"))
            cli.setCodigoPais(json.getLong("codPai"));

        if(!JSONParserManager.isNullOrEmpty(json, "fonCli"))
            cli.setFoneCliente(json.getString("fonCli"));

        if(!JSONParserManager.isNullOrEmpty(json, "intNet"))
            cli.setEmailCliente(json.getString("intNet"));

        if(!JSONParserManager.isNullOrEmpty(json, "emaNfe"))
            cli.setEmailNotasFiscais(json.getString("emaNfe"));

        // Situation, credit block and free-zone benefit are all value lookups. Their defaults are
        // NULL, NAO and NULL respectively.
        EnumSituacao situacao = EnumSituacao.NULL;
        if(!JSONParserManager.isNullOrEmpty(json, "sitCli"))
            situacao = DomainValueUtils.getByValue(json.getString("sitCli"), EnumSituacao.values());
        cli.setSituacaoCliente(situacao);

        EnumSimNao bloqueioCredito = EnumSimNao.NAO;
        if(!JSONParserManager.isNullOrEmpty(json, "bloCre"))
            bloqueioCredito = DomainValueUtils.getByValue(json.getString("bloCre"), EnumSimNao.values());
        cli.setBloqueioCredito(bloqueioCredito);

        EnumBeneficioFiscal zonFranca = EnumBeneficioFiscal.NULL;
        if(!JSONParserManager.isNullOrEmpty(json, "zonFra"))
            zonFranca = DomainValueUtils.getByValue(json.getString("zonFra"), EnumBeneficioFiscal.values());
        cli.setZonaFranca(zonFranca);

        // IPI taxation defaults to true when triIpi is absent. When it is present, only the exact
        // string "S" gives true, so "s" or "N" give false.
        boolean ipi = true;
        if(!JSONParserManager.isNullOrEmpty(json, "triIpi")){
            ipi = json.getString("triIpi").equals("S");
        }
        cli.setTributaIPI(ipi);

        // Without the branches key, setFilialList is never called on the new client.
        if(!JSONParserManager.isNullOrEmpty(json, ClienteFilialParser.TAG_FILIAIS)) {
            JSONArray jsonList = json.getJSONArray(ClienteFilialParser.TAG_FILIAIS);
            cli.setFilialList(filialParser.jsonArrayToEntityList(jsonList));
        }

        if(!JSONParserManager.isNullOrEmpty(json, ContatoParser.TAG_CONTATOS)) {
            JSONArray jsonList = json.getJSONArray(ContatoParser.TAG_CONTATOS);
            List<Contato> contatos = contatoParser.jsonArrayToEntityList(jsonList);
            // Each contact gets the client's CNPJ/CPF read from cgcCpf above. The order matters,
            // and if cgcCpf was missing the contacts receive whatever getCnpjCpf returns for an
            // unset field.
            for(Contato contato: contatos){
                contato.setCpfCliente(cli.getCnpjCpf());
            }
            cli.setContatoList(contatos);
        }

        return cli;
    }

    @Override
    public JSONObject entityToJson(Cliente object) throws Exception {
        return null;
    }
}
