/*
 * Builds ProdutoCatalogo objects from catalog JSON in one direction only, since entityToJson
 * returns null. jsonToEntity reads each optional key when present, defaults the rowDel, destaque
 * and lancamento flags to NAO and status to EnumSituacao.NULL, and hands nested categories, photos
 * and related products to fresh parser instances. Related products are also collected, across
 * every call on the same instance, into a map keyed by the catalog id, which callers read through
 * getMap after parsing.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.ProdutoRelacionado;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import java.util.HashMap;
import java.util.List;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

public class ProdutoCatalogoParser extends AbstractJsonParser<ProdutoCatalogo>
{

	public static final String TAG = "agrupamentos";

	/**
	 * Accumulates related products per parent cmsId. Nothing here clears it, so reusing one parser
	 * instance merges the results of every product it has parsed.
	 */
	private HashMap<Integer, List<ProdutoRelacionado>> map;

	public ProdutoCatalogoParser()
	{

		// Uses the application-wide context, so this parser can be created with no Context passed
		// in.
		super(CensiApplication.getAppContext());

		map = new HashMap<Integer, List<ProdutoRelacionado>>();
	}

	@Override
	public JSONObject entityToJson(ProdutoCatalogo produtoCatalogo) throws Exception
	{
		// Serialisation is not supported, and callers get null instead of an object.
		return null;
	}

	@Override
	public ProdutoCatalogo jsonToEntity(JSONObject jsonObject) throws Exception
	{

		ProdutoCatalogo produtoCatalogo = new ProdutoCatalogo();

		// STRINGS
		if (!JSONParserManager.isNullOrEmpty(jsonObject, "descricaoTecnica"))
			produtoCatalogo.setDescricaoTecnica(jsonObject.getString("descricaoTecnica"));

		// Flag fields arrive as numeric ids; a missing or empty key yields NAO instead of leaving
		// the field null.
		produtoCatalogo.setRowDel(!JSONParserManager.isNullOrEmpty(jsonObject, "rowDel") ? DomainValueUtils.getById(jsonObject.getInt("rowDel"), EnumSimNao.values()) : EnumSimNao.NAO);

		if (!JSONParserManager.isNullOrEmpty(jsonObject, "imagemMini"))
			produtoCatalogo.setImagemMini(jsonObject.getString("imagemMini"));

		if (!JSONParserManager.isNullOrEmpty(jsonObject, "isIsFilho"))
			produtoCatalogo.setIsFilho(jsonObject.getBoolean("isIsFilho"));

		if (!JSONParserManager.isNullOrEmpty(jsonObject, "nome2"))
			produtoCatalogo.setNome2(jsonObject.getString("nome2"));

		if (!JSONParserManager.isNullOrEmpty(jsonObject, "produtoPaiId"))
			produtoCatalogo.setProdutoPaiId(jsonObject.getInt("produtoPaiId"));

		if (!JSONParserManager.isNullOrEmpty(jsonObject, "acabamento"))
			produtoCatalogo.setAcabamento(jsonObject.getString("acabamento"));

		if (!JSONParserManager.isNullOrEmpty(jsonObject, "video1"))
			produtoCatalogo.setVideo1(jsonObject.getString("video1"));

		if (!JSONParserManager.isNullOrEmpty(jsonObject, "video2"))
			produtoCatalogo.setVideo2(jsonObject.getString("video2"));

		if (!JSONParserManager.isNullOrEmpty(jsonObject, "ordem"))
			produtoCatalogo.setOrdem(jsonObject.getInt("ordem"));

		// DATAS
		if (!JSONParserManager.isNullOrEmpty(jsonObject, "data"))
		{
			// The timestamp is nested as data.date and carries milliseconds in the yyyy-MM-dd
			// HH:mm:ss.SSS layout. Without the inner date key, the field stays unset.
			JSONObject innerJSONObject = jsonObject.getJSONObject("data");
			if (!JSONParserManager.isNullOrEmpty(innerJSONObject, "date"))
				produtoCatalogo.setData(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss.SSS", innerJSONObject.getString("date")));
		}

		// DESCRICAO
		if (!JSONParserManager.isNullOrEmpty(jsonObject, "descricaoPt"))
			produtoCatalogo.setDescricaoProduto(jsonObject.getString("descricaoPt"));

		produtoCatalogo.setDestaque(!JSONParserManager.isNullOrEmpty(jsonObject, "destaque") ? DomainValueUtils.getById(jsonObject.getInt("destaque"), EnumSimNao.values()) : EnumSimNao.NAO);

		if (!JSONParserManager.isNullOrEmpty(jsonObject, "ficha"))
			produtoCatalogo.setFicha(jsonObject.getString("ficha"));

		produtoCatalogo.setLancamento(!JSONParserManager.isNullOrEmpty(jsonObject, "lancamento") ? DomainValueUtils.getById(jsonObject.getInt("lancamento"), EnumSimNao.values()) : EnumSimNao.NAO);

		// NOME
		if (!JSONParserManager.isNullOrEmpty(jsonObject, "nomePt"))
			produtoCatalogo.setNomeProduto(jsonObject.getString("nomePt"));

		// REFERENCIA
		if (!JSONParserManager.isNullOrEmpty(jsonObject, "referencia"))
			produtoCatalogo.setReferencia(jsonObject.getString("referencia"));

		if (!JSONParserManager.isNullOrEmpty(jsonObject, "slug"))
			produtoCatalogo.setSlug(jsonObject.getString("slug"));

		// Status falls back to EnumSituacao.NULL, not NAO, when the key is absent.
		produtoCatalogo.setStatus(!JSONParserManager.isNullOrEmpty(jsonObject, "status") ? DomainValueUtils.getById(jsonObject.getInt("status"), EnumSituacao.values()) : EnumSituacao.NULL);

		if (!JSONParserManager.isNullOrEmpty(jsonObject, "tag"))
			produtoCatalogo.setTag(jsonObject.getString("tag"));

		if (!JSONParserManager.isNullOrEmpty(jsonObject, "categorias"))
			produtoCatalogo.setCategoriaList(new CategoriaCatalogoParser().jsonArrayToEntityList(jsonObject.getJSONArray("categorias")));

		if (!JSONParserManager.isNullOrEmpty(jsonObject, "fotos"))
			produtoCatalogo.setFotoList(new FotoCatalogoParser().jsonArrayToEntityList(jsonObject.getJSONArray("fotos")));

		// ID
		if (!JSONParserManager.isNullOrEmpty(jsonObject, "id"))
			produtoCatalogo.setCmsId(jsonObject.getInt("id"));

		// RELACIONADOS
		if (!JSONParserManager.isNullOrEmpty(jsonObject, "relacionados"))
		{
			// The id must already be parsed above, because each related item's parent and the map
			// key both come from getCmsId().
			List<ProdutoRelacionado> relacionadosList = new ProdutoRelacionadoParser().jsonArrayToEntityList(jsonObject.getJSONArray("relacionados"));

			for (int i = 0; i < relacionadosList.size(); i++)
			{
				relacionadosList.get(i).setProdutoPai(produtoCatalogo.getCmsId());
			}

			List<ProdutoRelacionado> produtoRelacionadoList;

			Integer id = produtoCatalogo.getCmsId();

			// Merges with earlier lists for the same id. For example, two products both with cmsId
			// 7, carrying 2 and 3 related items, leave 5 under key 7. A new id with an empty list
			// adds no entry, so getMap has no key for it.
			if (map.containsKey(id))
			{
				produtoRelacionadoList = map.get(id);
				produtoRelacionadoList.addAll(relacionadosList);
				map.put(id, produtoRelacionadoList);
			}
			else if (!relacionadosList.isEmpty()) // Se a relacionadosList
													// estiver vindo
													// vázia só n adiciona
			{
				map.put(id, relacionadosList);
			}
		}

		return produtoCatalogo;
	}

	/**
	 * Returns the live map itself, so callers see, and can change, the parser's accumulated state.
	 */
	public HashMap<Integer, List<ProdutoRelacionado>> getMap()
	{
		return map;
	}

}
