/*
 * Builds a ClienteProduto from one JSON object: each known key is copied onto the entity only when
 * present and non-empty. Dates are parsed with the "yyyy-MM-dd HH:mm:ss" pattern, and the ICMS
 * indicator and record status become enum constants. The parser gets the application context from
 * CensiApplication, so it is built with no arguments.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.ClienteProduto;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

/**
 * {@link ClienteProduto} json parser
 *
 */
public class ClienteProdutoParser extends AbstractJsonParser<ClienteProduto> {

    /**
     * Public key name for these records; nothing in this class reads it.
     */
    public static String TAG = "clientesProduto";

    /**
     * No-argument constructor; the context comes from CensiApplication.getAppContext() rather than
     * from the caller.
     */
    public ClienteProdutoParser(){
        super(CensiApplication.getAppContext());
    }

    /**
     * Fills a new ClienteProduto key by key. An absent, null or empty key leaves the matching
     * field at its default. A present perIpi that is not numeric makes getDouble throw
     * JSONException, which ends the parse of this object.
     */
    @Override
    public ClienteProduto jsonToEntity(JSONObject json) throws Exception {

        ClienteProduto clienteProduto = new ClienteProduto();

        if (!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao"))
            clienteProduto.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataAtualizacao")));

        if (!JSONParserManager.isNullOrEmpty(json, "dataCadastro"))
            clienteProduto.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataCadastro")));

        if (!JSONParserManager.isNullOrEmpty(json, "codPro"))
            clienteProduto.setProdutoErpid(json.getString("codPro"));

        if (!JSONParserManager.isNullOrEmpty(json, "codDer"))
            clienteProduto.setDerivacaoProduto(json.getString("codDer"));

        if (!JSONParserManager.isNullOrEmpty(json, "codCli"))
            clienteProduto.setCodigoCliente(json.getString("codCli"));

        if (!JSONParserManager.isNullOrEmpty(json, "uniMed"))
            clienteProduto.setUnidadeMedida(json.getString("uniMed"));

        if (!JSONParserManager.isNullOrEmpty(json, "codTst"))
            clienteProduto.setCodigoST(json.getString("codTst"));

        if (!JSONParserManager.isNullOrEmpty(json, "perIpi"))
            clienteProduto.setPercentualIpi(json.getDouble("perIpi"));

        // Unlike the plain string fields, the ICMS indicator is always set. It starts as
        // EnumSimNao.NULL and is replaced only when temIcm holds a value, so an object without
        // temIcm yields NULL.
        EnumSimNao situacaoIndicadorIcms = EnumSimNao.NULL;
        if (!JSONParserManager.isNullOrEmpty(json, "temIcm"))
            situacaoIndicadorIcms = DomainValueUtils.getByValue(json.getString("temIcm"), EnumSimNao.values());
        clienteProduto.setIndicadorIcms(situacaoIndicadorIcms);

        if (!JSONParserManager.isNullOrEmpty(json, "codTic"))
            clienteProduto.setCodigoIcmsEspecial(json.getString("codTic"));

        // Same pattern for the record status: a missing or empty sitReg leaves EnumSituacao.NULL;
        // otherwise the constant is looked up by the string value.
        EnumSituacao situacao = EnumSituacao.NULL;
        if (!JSONParserManager.isNullOrEmpty(json, "sitReg"))
            situacao = DomainValueUtils.getByValue(json.getString("sitReg"), EnumSituacao.values());
        clienteProduto.setSituacao(situacao);

        if (!JSONParserManager.isNullOrEmpty(json, "desNfv"))
            clienteProduto.setDescricao(json.getString("desNfv"));

        return clienteProduto;
    }

    @Override
    public JSONObject entityToJson(ClienteProduto object) throws Exception {
        return null;
    }
}
