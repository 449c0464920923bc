/*
 * Converts product records between Produto and JSON in both directions, with each product's
 * Derivacao list nested under the DerivacaoParser tag. A DerivacaoParser built in the constructor
 * handles that nested list. Writing emits only fields that have a value. Reading copies only keys
 * that pass JSONParserManager.isNullOrEmpty and leaves the rest at the entity's defaults. Reading
 * understands keys that writing never emits (perIpi, oriMer, codStr, codTst, codTic, cplPro,
 * datPrf, indOem), so a product written here and parsed back loses those fields.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Derivacao;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import java.util.List;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProdutoParser extends AbstractJsonParser<Produto> {

	/**
	 * Key under which an array of products is expected; it is not referenced inside this class.
	 */
	public static String TAG_PRODUTOS = "produtos";
	
	/**
	 * Created once in the constructor with the same Context and reused for every product, both
	 * when writing and reading.
	 */
	DerivacaoParser derivacaoParser;
	
	public ProdutoParser(Context context) {
		super(context);
		derivacaoParser = new DerivacaoParser(context);
	}

	
	@Override
	public JSONObject entityToJson(Produto entity) throws Exception {
		JSONObject jsonObject = new JSONObject();
		
		if (entity.getDataAtualizacao() != null) {
			jsonObject.put("dataAtualizacao", DefaultDateFormatters.toString_DATE_TIME_FORMAT(entity.getDataAtualizacao()));
		}
		if (entity.getDataCadastro() != null) {
			jsonObject.put("dataCadastro", DefaultDateFormatters.toString_DATE_TIME_FORMAT(entity.getDataCadastro()));
		}
		// Only a positive company code is written; 0 or a negative code leaves the key out.
		if (entity.getCodigoEmpresa() > 0) {
			jsonObject.put("codEmp", entity.getCodigoEmpresa());
		}
		if (entity.getCodigoFamilia() != null) {
			jsonObject.put("codFam", entity.getCodigoFamilia());
		}
		if (entity.getOrigemProduto() != null) {
			jsonObject.put("codOri", entity.getOrigemProduto());
		}
		if (entity.getErpid() != null) {
			jsonObject.put("codPro", entity.getErpid());
		}
		if (entity.getDescricao() != null) {
			jsonObject.put("desPro", entity.getDescricao());
		}
		if (entity.getSituacao() != null) {
			// Situation is written as its enum value, the same value jsonToEntity looks up through
			// DomainValueUtils.getByValue, so it round-trips.
			jsonObject.put("sitPro", entity.getSituacao().getValue());
		}
		if (entity.getUnidadeMedida() != null) {
			jsonObject.put("uniMed", entity.getUnidadeMedida());
		}
		if (entity.getVolPro() != null) {
			jsonObject.put("volPro", entity.getVolPro());
		}
		
		// Derivações
		List<Derivacao> derivacoes = entity.getDerivacaoList();
		// A null list and an empty list both produce no key, so a reader sees no array at all
		// rather than an empty one.
		if (derivacoes != null && !derivacoes.isEmpty()) {
			JSONArray jsonArray = derivacaoParser.entityListToJsonArray(derivacoes);
			jsonObject.put(DerivacaoParser.TAG_DERIVACOES, jsonArray);
		}
	
		return jsonObject;
	}
	
	@Override
	public Produto jsonToEntity(JSONObject jsonObjectProduto) throws Exception {
		
		Produto produto = new Produto();
		
		// Both timestamps are read with pattern yyyy-MM-dd HH:mm:ss, while writing goes through
		// DefaultDateFormatters.toString_DATE_TIME_FORMAT; the two must agree for a date to
		// survive a write and read.
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "dataAtualizacao")) {
			produto.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", 
										jsonObjectProduto.getString("dataAtualizacao")));
		}
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "dataCadastro")) {
			produto.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", 
										jsonObjectProduto.getString("dataCadastro")));
		}
		// org.json's getInt, getLong and getDouble also accept numeric strings, but throw
		// JSONException for non-numeric text, which aborts parsing of the whole product.
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "codEmp")) {
			produto.setCodigoEmpresa( jsonObjectProduto.getInt("codEmp") );
		}
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "codFam")) {
			produto.setCodigoFamilia( jsonObjectProduto.getLong("codFam") );
		}
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "codOri")) {
			produto.setOrigemProduto( jsonObjectProduto.getInt("codOri") );
		}
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "codPro")) {
			// codPro must be read before the variants further down, because each variant copies
			// this erpid.
			produto.setErpid(jsonObjectProduto.getString("codPro"));
		}
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "desPro")) {
			produto.setDescricao(jsonObjectProduto.getString("desPro"));
		}
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "sitPro")) {
			produto.setSituacao(DomainValueUtils.getByValue(jsonObjectProduto.getString("sitPro"), EnumSituacao.values()));
		}
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "uniMed")) {
			produto.setUnidadeMedida( jsonObjectProduto.getString("uniMed") );
		}
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "volPro")) {
			produto.setVolPro( jsonObjectProduto.getDouble("volPro") );
		}

		
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "perIpi")) {
			produto.setPercentualIPI( jsonObjectProduto.getDouble("perIpi") );
		}
		
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "oriMer")) {
			produto.setOrigem( jsonObjectProduto.getString("oriMer") );
		}
		
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "codStr")) {
			produto.setCodStr( jsonObjectProduto.getString("codStr") );
		}
		
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "codTst")) {
			produto.setCodigoSubstituicaoTributaria( jsonObjectProduto.getString("codTst") );
		}

		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "codTic")) {
			produto.setCodTic( jsonObjectProduto.getDouble("codTic") );
		}
		
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "cplPro")) {
			produto.setDescricaoComplementar( jsonObjectProduto.getString("cplPro") );
		}
		
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "datPrf")) {
			// Unlike the other dates, the stock forecast date uses the day-first pattern
			// dd/MM/yyyy and is fetched with optString.
			produto.setDataPrevisaoEstoque( DefaultDateFormatters.fromString("dd/MM/yyyy", jsonObjectProduto.optString("datPrf")) );
		}
		
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, DerivacaoParser.TAG_DERIVACOES)) {
			JSONArray jsonArrayDerivacoes = jsonObjectProduto.getJSONArray(DerivacaoParser.TAG_DERIVACOES);
			List<Derivacao> derivacoes = derivacaoParser.jsonArrayToEntityList(jsonArrayDerivacoes);
			// Each parsed variant receives the product's ERP code to link it to its parent; if
			// codPro was absent they receive whatever getErpid returns for an unset product.
			for (Derivacao derivacao : derivacoes) {
				derivacao.setCodigoProdutoERP(produto.getErpid());
			}
			produto.setDerivacaoList(derivacoes);
		}
		
		if (!JSONParserManager.isNullOrEmpty(jsonObjectProduto, "indOem")) {
			produto.setIndOem(jsonObjectProduto.getString("indOem"));
		}
		
		return produto;
	}
	



	
	

}
