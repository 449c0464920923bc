/*
 * Builds a Representante from JSON by mapping the short key names onto the entity's fields. It
 * then fills two child lists: sales targets from the metas array through RepresentanteMetaParser,
 * and definitions from the definicoes array through RepresentanteDefinicaoParser. Both child
 * parsers are created once in the constructor with the same Context and reused. Each scalar key is
 * copied only when it passes JSONParserManager.isNullOrEmpty, so absent keys leave the entity's
 * defaults.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Representante;
import br.com.belrevik.censi.model.RepresentanteDefinicao;
import br.com.belrevik.censi.model.RepresentanteMeta;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumTipoPessoa;

import java.util.List;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepresentanteParser extends AbstractJsonParser<Representante> {

/**
 * Key under which a representative object is expected; it is not referenced inside this class.
 */
public static String TAG_REPRESENTANTE = "representante";
	
	private RepresentanteMetaParser metaParser;
	private RepresentanteDefinicaoParser definicaoParser;
	
	public RepresentanteParser(Context context) {
		super(context);
		metaParser = new RepresentanteMetaParser(context);
		definicaoParser = new RepresentanteDefinicaoParser(context);
	}
	
	@Override
	public JSONObject entityToJson(Representante entity) throws Exception {
		JSONObject jsonObject = new JSONObject();
		return jsonObject;
	}
	
	@Override
	public Representante jsonToEntity(JSONObject object) throws Exception {
		
		Representante rep = new Representante();

		if (!JSONParserManager.isNullOrEmpty(object, "dataAtualizacao")) {
			// Creation and update timestamps come as a nested object whose "date" string carries
			// milliseconds, parsed with yyyy-MM-dd HH:mm:ss.SSS. A plain string under these keys
			// makes getJSONObject throw JSONException.
			rep.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss.SSS", object.getJSONObject("dataAtualizacao").getString("date")));
		}
		if (!JSONParserManager.isNullOrEmpty(object, "dataCadastro")) {
			rep.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss.SSS", object.getJSONObject("dataCadastro").getString("date")));
		}

		if (!JSONParserManager.isNullOrEmpty(object, "senha")) {
			rep.setSenha( object.getString("senha") );
		}
		
		if (!JSONParserManager.isNullOrEmpty(object, "apeRep")) {
			rep.setNomeFantasia( object.getString("apeRep") );
		}
		if (!JSONParserManager.isNullOrEmpty(object, "baiRep")) {
			rep.setBairro( object.getString("baiRep") );
		}
		if (!JSONParserManager.isNullOrEmpty(object, "cepRep")) {
			// The postal code is read with getInt, so a non-numeric value throws JSONException and
			// stops parsing of the whole representative.
			rep.setCep( object.getInt("cepRep") );
		}
		if (!JSONParserManager.isNullOrEmpty(object, "cgcCpf")) {
			rep.setCnpjCpf( object.getString("cgcCpf") );
		}
		if (!JSONParserManager.isNullOrEmpty(object, "cidRep")) {
			rep.setCidade( object.getString("cidRep") );
		}
		if (!JSONParserManager.isNullOrEmpty(object, "cplEnd")) {
			rep.setComplementoEndereco( object.getString("cplEnd") );
		}
		if (!JSONParserManager.isNullOrEmpty(object, "datNas")) {
			// The birth date is a plain string rather than a nested object, and its pattern has no
			// milliseconds.
			rep.setDataNascimento(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", object.getString("datNas")));
		}
		if (!JSONParserManager.isNullOrEmpty(object, "endRep")) {
			rep.setEndereco( object.getString("endRep") );
		}
		if (!JSONParserManager.isNullOrEmpty(object, "fonRep")) {
			rep.setTelefone( object.getString("fonRep") );
		}
		if (!JSONParserManager.isNullOrEmpty(object, "insEst")) {
			rep.setInscricaoEstadual( object.getString("insEst") );
		}
		if (!JSONParserManager.isNullOrEmpty(object, "insMun")) {
			rep.setInscricaoMunicipal( object.getString("insMun") );
		}
		if (!JSONParserManager.isNullOrEmpty(object, "intNet")) {
			rep.setEmail( object.getString("intNet") );
		}
		if (!JSONParserManager.isNullOrEmpty(object, "nenRep")) {
			rep.setNumeroEndereco( object.getString("nenRep") );
		}
		if (!JSONParserManager.isNullOrEmpty(object, "nomRep")) {
			rep.setNome( object.getString("nomRep") );
		}
		
		if (!JSONParserManager.isNullOrEmpty(object, "sigUfs")) {
			rep.setUnidadeFederacao( object.getString("sigUfs") );
		}
		
		if (!JSONParserManager.isNullOrEmpty(object, "sitRep")) {
			// Situation and person type are matched by their string value against the enum's
			// values through DomainValueUtils.getByValue.
			rep.setSituacao( DomainValueUtils.getByValue(object.getString("sitRep"), EnumSituacao.values()) );
		}
		if (!JSONParserManager.isNullOrEmpty(object, "tipRep")) {
			rep.setTipo( DomainValueUtils.getByValue(object.getString("tipRep"), EnumTipoPessoa.values()) );
		}
		
		if (!JSONParserManager.isNullOrEmpty(object, "codRep")) {
			// codRep becomes the erpid as an int here, while RepresentanteDefinicaoParser reads
			// the same key as a long.
			rep.setErpid( object.getInt("codRep") );
		}
		
		if (!JSONParserManager.isNullOrEmpty(object, "desCom")) {
			rep.setDescontoComicao( object.getDouble("desCom") );
		}
		
		// Metas do representante
		if (!JSONParserManager.isNullOrEmpty(object, RepresentanteMetaParser.TAG_METAS)) {
			JSONArray jsonArray = object.getJSONArray(RepresentanteMetaParser.TAG_METAS);
			// Each array element is converted through metaParser; when the key is absent or empty,
			// setMetaList is never called.
			List<RepresentanteMeta> metas = metaParser.jsonArrayToEntityList(jsonArray);
			rep.setMetaList(metas);
		}

		// Definicoes do representante
		if (!JSONParserManager.isNullOrEmpty(object, RepresentanteDefinicaoParser.TAG_DEFINICOES)) {
			JSONArray jsonArray = object.getJSONArray(RepresentanteDefinicaoParser.TAG_DEFINICOES);
			// Definitions follow the same pattern through definicaoParser; when the key is absent
			// or empty, setDefinicaoList is never called.
			List<RepresentanteDefinicao> definicoes = definicaoParser.jsonArrayToEntityList(jsonArray);
			rep.setDefinicaoList(definicoes);
		}
		
		
		return rep;
	}

	


	

}
