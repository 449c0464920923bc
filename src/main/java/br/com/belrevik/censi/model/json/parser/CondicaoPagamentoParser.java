/*
 * Converts payment conditions between JSON and CondicaoPagamento in both directions. The nested
 * discount list is handled by one CondicaoPagamentoDescontoParser created in the constructor.
 * Reading copies each key only when present and non-empty and then parses the discount array.
 * Writing emits only non-null fields plus the company code, and adds the discount array only when
 * the list has entries. Both methods use the same short keys, so a key renamed in one must be
 * renamed in the other.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.CondicaoPagamento;
import br.com.belrevik.censi.model.CondicaoPagamentoDesconto;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import java.util.List;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link CondicaoPagamento} json parser
 *
 */
public class CondicaoPagamentoParser extends AbstractJsonParser<CondicaoPagamento> {

    public static String TAG_CONDICOES = "condicoes";

    /**
     * Child parser for the discount array, used by both directions and created once per instance
     * with the same context.
     */
    CondicaoPagamentoDescontoParser condicaoPagamentoDescontoParser;

    public CondicaoPagamentoParser(Context context){
        super(context);
        condicaoPagamentoDescontoParser = new CondicaoPagamentoDescontoParser (context);

    }

    /**
     * Null fields are skipped rather than written out. codEmp has no null check and is put exactly
     * as its getter returns it.
     */
    @Override
    public JSONObject entityToJson(CondicaoPagamento condicaoPagamento) throws Exception {
        JSONObject json = new JSONObject();
        if (condicaoPagamento.getDataAtualizacao() != null)
            json.put("dataAtualizacao", DefaultDateFormatters.toString_DATE_TIME_FORMAT(condicaoPagamento.getDataAtualizacao()));

        if (condicaoPagamento.getDataCadastro() != null)
            json.put("dataCadastro", DefaultDateFormatters.toString_DATE_TIME_FORMAT(condicaoPagamento.getDataCadastro()));

        json.put("codEmp", condicaoPagamento.getCodigoEmpresa());

        if (condicaoPagamento.getErpid() != null)
            json.put("codCpg", condicaoPagamento.getErpid());

        if (condicaoPagamento.getDescricao() != null)
            json.put("desCpg", condicaoPagamento.getDescricao());

        if (condicaoPagamento.getIndicativoFdv() != null)
            json.put("indFrv", condicaoPagamento.getIndicativoFdv());

        // The status is written as getValue(), the same form that jsonToEntity looks up with
        // DomainValueUtils.getByValue.
        if (condicaoPagamento.getSituacao() != null)
            json.put("sitCpg", condicaoPagamento.getSituacao().getValue());

        List<CondicaoPagamentoDesconto> listDesconto = condicaoPagamento.getDescontoList();

        // A null or empty list writes no discount key at all. With zero discounts the object has
        // no array, and jsonToEntity then never calls setDescontoList when reading it back.
        if (listDesconto != null && !listDesconto.isEmpty()){
            JSONArray descontosJsonArray = condicaoPagamentoDescontoParser.entityListToJsonArray(listDesconto);
            json.put(CondicaoPagamentoDescontoParser.TAG_DESCONTOS, descontosJsonArray);
        }
        return json;
    }

    @Override
    public CondicaoPagamento jsonToEntity(JSONObject json) throws Exception {

        CondicaoPagamento condicaoPagamento = new CondicaoPagamento();

        if (!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao"))
            condicaoPagamento.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataAtualizacao")));

        if (!JSONParserManager.isNullOrEmpty(json, "dataCadastro"))
            condicaoPagamento.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataCadastro")));

        if (!JSONParserManager.isNullOrEmpty(json, "codEmp"))
            condicaoPagamento.setCodigoEmpresa(json.getInt("codEmp"));

        if (!JSONParserManager.isNullOrEmpty(json, "codCpg"))
            condicaoPagamento.setErpid(json.getString("codCpg"));

        if (!JSONParserManager.isNullOrEmpty(json, "desCpg"))
            condicaoPagamento.setDescricao(json.getString("desCpg"));

        if (!JSONParserManager.isNullOrEmpty(json, "indFrv"))
            condicaoPagamento.setIndicativoFdv(json.getString("indFrv"));

        if (!JSONParserManager.isNullOrEmpty(json, "sitCpg"))
            condicaoPagamento.setSituacao(DomainValueUtils.getByValue(json.getString("sitCpg"), EnumSituacao.values()));

        // Each array element is converted by the child parser. When the key is absent or empty,
        // setDescontoList is not called.
        if (!JSONParserManager.isNullOrEmpty(json, CondicaoPagamentoDescontoParser.TAG_DESCONTOS)){
            JSONArray jsonArray = json.getJSONArray(CondicaoPagamentoDescontoParser.TAG_DESCONTOS);
            List<CondicaoPagamentoDesconto> pagamentoDescontos = condicaoPagamentoDescontoParser.jsonArrayToEntityList(jsonArray);
            condicaoPagamento.setDescontoList(pagamentoDescontos);
        }

        // vlrMin is read with optDouble, so a missing or non-numeric value yields NaN instead of
        // throwing.
        condicaoPagamento.setValorMinimo(json.optDouble("vlrMin"));

        return condicaoPagamento;
    }
}
