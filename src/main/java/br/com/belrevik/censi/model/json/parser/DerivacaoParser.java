/*
 * Builds a Derivacao from JSON, copying the time-stamped dates, code, complement, description,
 * status, package quantity and the indBpv flag, each only when present and non-empty.
 * DerivacaoEnvioParser writes the same entity using different keys, while entityToJson here yields
 * an empty object.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Derivacao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link Derivacao} json parser
 *
 */
public class DerivacaoParser extends AbstractJsonParser<Derivacao> {

    /**
     * Same key name as DerivacaoEnvioParser.TAG_DERIVACOES.
     */
    public static String TAG_DERIVACOES = "derivacoes";

    public DerivacaoParser(Context context){
        super(context);
    }

    @Override
    public JSONObject entityToJson(Derivacao derivacao) throws JSONException {
        JSONObject json = new JSONObject();
        return json;
    }

    /**
     * Unlike ClienteProdutoParser, the status is left unset rather than defaulted when sitDer is
     * missing. qtdEmb uses getInt, which truncates a fractional number and throws on non-numeric
     * text.
     */
    @Override
    public Derivacao jsonToEntity(JSONObject json) throws Exception {

        Derivacao derivacao = new Derivacao();

        if (!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao"))
            derivacao.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataAtualizacao")));

        if (!JSONParserManager.isNullOrEmpty(json, "dataCadastro"))
            derivacao.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataCadastro")));

        if (!JSONParserManager.isNullOrEmpty(json, "codDer"))
            derivacao.setErpid(json.getString("codDer"));

        if (!JSONParserManager.isNullOrEmpty(json, "cplDer"))
            derivacao.setComplemento(json.getString("cplDer"));

        if (!JSONParserManager.isNullOrEmpty(json, "desDer"))
            derivacao.setDescricao(json.getString("desDer"));

        if (!JSONParserManager.isNullOrEmpty(json, "sitDer"))
            derivacao.setSituacao(DomainValueUtils.getByValue(json.getString("sitDer"), EnumSituacao.values()));

        if (!JSONParserManager.isNullOrEmpty(json, "qtdEmb"))
            derivacao.setQtdEmb(json.getInt("qtdEmb"));

        if (!JSONParserManager.isNullOrEmpty(json, "indBpv"))
            derivacao.setIndBpv(json.getString("indBpv"));

        return derivacao;
    }
}
