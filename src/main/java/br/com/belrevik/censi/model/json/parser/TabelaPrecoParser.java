/*
 * Builds price tables (TabelaPreco) from JSON, mapping short field codes to entity properties and
 * then handing any nested validity periods to a TabelaPrecoValidadeParser. The table's ERP code is
 * pushed into that child parser before its array is parsed, and the child in turn pushes it into
 * its item parser, so each item parsed under a table is stamped with that table's code. Because
 * the child parsers are fields reused across calls, that code is state carried from one call to
 * the next.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.TabelaPreco;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabelaPrecoParser extends AbstractJsonParser<TabelaPreco> {

	public static String TAG_TABELAPRECO = "tabelaPrecos";
	
	public TabelaPrecoParser(Context context) {
		super(context);
	}

	@Override
	public JSONObject entityToJson(TabelaPreco entity) throws Exception {
		return null;
	}

	/**
	 * One validity parser serves every table this parser reads; its table code is overwritten
	 * before each nested validity array is parsed.
	 */
	TabelaPrecoValidadeParser tabelaPrecoValidadeParser = new TabelaPrecoValidadeParser();
	
	@Override
	public TabelaPreco jsonToEntity(JSONObject entityJson) throws Exception {
		TabelaPreco entity = new TabelaPreco();
		
		// Timestamps here carry date plus time to the second, unlike the date-only format used by
		// the route parser.
		if ( JSONParserManager.isNullOrEmpty(entityJson, "dataAtualizacao") == false ) {
			entity.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", entityJson.getString("dataAtualizacao")));
		}
		
		if ( JSONParserManager.isNullOrEmpty(entityJson, "dataCadastro") == false ) {
			entity.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", entityJson.getString("dataCadastro")));
		}
		
		if ( JSONParserManager.isNullOrEmpty(entityJson, "codTpr") == false ) {
			entity.setErpid(entityJson.getString("codTpr"));			
		}

		if ( JSONParserManager.isNullOrEmpty(entityJson, "desTpr") == false ) {
			entity.setDescricao(entityJson.getString("desTpr"));
		}

		if ( JSONParserManager.isNullOrEmpty(entityJson, "codTds") == false ) {
			entity.setCodigoTabelaDesconto(entityJson.getLong("codTds"));
		}

		// Yes/no flags are matched by their string value rather than by numeric id; an absent or
		// empty key defaults to NAO.
		entity.setDesconsiderarDesconto(!JSONParserManager.isNullOrEmpty(entityJson, "dveDsc") ? DomainValueUtils.getByValue(entityJson.getString("dveDsc"), EnumSimNao.values()) : EnumSimNao.NAO);

		if ( JSONParserManager.isNullOrEmpty(entityJson, "perDsm") == false ) {
			entity.setPercentualDescontoMaximo(entityJson.getDouble("perDsm"));
		}

		if ( JSONParserManager.isNullOrEmpty(entityJson, "vlrMin") == false ) {
			entity.setValorMinimoTabela(entityJson.getDouble("vlrMin"));
		}

		if ( JSONParserManager.isNullOrEmpty(entityJson, "abrTpr") == false ) {
			entity.setAbreviatura(entityJson.getString("abrTpr"));
		}

		if ( JSONParserManager.isNullOrEmpty(entityJson, "codEmp") == false ) {
			entity.setCodigoEmpresa(entityJson.getInt("codEmp"));
		}

		// A missing status is stored as EnumSituacao.NULL rather than left unset, which the
		// validity parser does not do for its own status.
		if ( JSONParserManager.isNullOrEmpty(entityJson, "sitReg") == false ) {
			entity.setSituacao(DomainValueUtils.getByValue(entityJson.getString("sitReg"), EnumSituacao.values()));
		}else{
			entity.setSituacao(EnumSituacao.NULL);
		}

		if ( JSONParserManager.isNullOrEmpty(entityJson, "liberaDescontoPagamento") == false ) {
			entity.setLiberaDescontoPagamento(DomainValueUtils.getByValue(entityJson.getString("liberaDescontoPagamento"), EnumSimNao.values()));
		} else {
			entity.setLiberaDescontoPagamento(EnumSimNao.NAO);
		}

		if ( JSONParserManager.isNullOrEmpty(entityJson, "liberaDescontoQuantidade") == false ) {
			entity.setLiberaDescontoQuantidade(DomainValueUtils.getByValue(entityJson.getString("liberaDescontoQuantidade"), EnumSimNao.values()));
		} else {
			entity.setLiberaDescontoQuantidade(EnumSimNao.NAO);
		}

		if ( JSONParserManager.isNullOrEmpty(entityJson, "liberaDescontoComissao") == false ) {
			entity.setLiberaDescontoComissao(DomainValueUtils.getByValue(entityJson.getString("liberaDescontoComissao"), EnumSimNao.values()));
		} else {
			entity.setLiberaDescontoComissao(EnumSimNao.NAO);
		}

		if ( JSONParserManager.isNullOrEmpty(entityJson, "liberaDescontoPromocao") == false ) {
			entity.setLiberaDescontoPromocao(DomainValueUtils.getByValue(entityJson.getString("liberaDescontoPromocao"), EnumSimNao.values()));
		} else {
			entity.setLiberaDescontoPromocao(EnumSimNao.NAO);
		}

		if ( JSONParserManager.isNullOrEmpty(entityJson, "indicadorTabelaPadrao") == false ) {
			entity.setIndicadorTabelaPadrao(DomainValueUtils.getByValue(entityJson.getString("indicadorTabelaPadrao"), EnumSimNao.values()));
		} else {
			entity.setIndicadorTabelaPadrao(EnumSimNao.NAO);
		}

		// This block must stay after the codTpr step, because entity.getErpid() is read here;
		// moving it earlier would hand null to the child parsers. When codTpr is absent the erpid
		// is null, the child receives null, and the item parser then skips setting a table code on
		// its items.
		if (!JSONParserManager.isNullOrEmpty(entityJson, TabelaPrecoValidadeParser.TAG_VALIDADE)) {
			// Define o código da tabela no parser
			tabelaPrecoValidadeParser.setCodigoTabelaPreco(entity.getErpid());

			JSONArray tabelaPrecoValidade = entityJson.getJSONArray(TabelaPrecoValidadeParser.TAG_VALIDADE);
			entity.setTabelaPrecoValidadeList(tabelaPrecoValidadeParser.jsonArrayToEntityList(tabelaPrecoValidade));
		}
		return entity;
	}

}
