/*
 * Converts one category JSON object into a CategoriaCatalogo and gathers its nested subcategories
 * into a map keyed by the parent's CMS id. Scalar fields are copied when present, while status and
 * rowDel always get a value, falling back to EnumSituacao.NULL and EnumSimNao.NAO. Children under
 * "categoriaFilho" are parsed by a fresh parser and tagged with the parent id. They are then
 * appended to this instance's map, which callers read through getMap after parsing.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.CategoriaCatalogo;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import java.util.HashMap;
import java.util.List;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoriaCatalogoParser extends AbstractJsonParser<CategoriaCatalogo> {

    public static final String TAG = "categorias";
    /**
     * Maps a parent CMS id to its direct children. It lives as long as the parser instance and
     * grows across every jsonToEntity call, so a reused parser still holds children from earlier
     * batches.
     */
    private HashMap<Integer, List<CategoriaCatalogo>> map = new HashMap<>();

    public CategoriaCatalogoParser() {
        super(CensiApplication.getAppContext());
    }

    @Override
    public CategoriaCatalogo jsonToEntity(JSONObject json) throws Exception {
        CategoriaCatalogo item = new CategoriaCatalogo();
        // The timestamp is nested: "data" holds an object whose "date" string carries the
        // millisecond-precision value.
        if(!JSONParserManager.isNullOrEmpty(json, "data")) {
            JSONObject dataJson = json.getJSONObject("data");
            if(!JSONParserManager.isNullOrEmpty(dataJson, "date")) {
                item.setData(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss.SSS", dataJson.getString("date")));
            }
        }
        if(!JSONParserManager.isNullOrEmpty(json, "id")) {
            item.setCmsId(json.getInt("id"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "icone")) {
            item.setIcone(json.getString("icone"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "imagem")) {
            item.setImagem(json.getString("imagem"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "mpyCategoriaId")) {
            item.setMpyCategoriaId(json.getInt("mpyCategoriaId"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "nomePt")) {
            item.setNomePt(json.getString("nomePt"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "ordem")) {
            item.setOrdem(json.getInt("ordem"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "slug")) {
            item.setSlug(json.getString("slug"));
        }
        EnumSituacao status = EnumSituacao.NULL;
        if(!JSONParserManager.isNullOrEmpty(json, "status")) {
            status = DomainValueUtils.getById(json.getInt("status"), EnumSituacao.values());
        }
        item.setStatus(status);
        EnumSimNao rowDel = EnumSimNao.NAO;
        if(!JSONParserManager.isNullOrEmpty(json, "rowDel")) {
            rowDel = DomainValueUtils.getById(json.getInt("rowDel"), EnumSimNao.values());
        }
        item.setRowDel(rowDel);
        if(!JSONParserManager.isNullOrEmpty(json, "tipo")) {
            item.setTipo(json.getInt("tipo"));
        }

        if(!JSONParserManager.isNullOrEmpty(json, "categoriaFilho")) {
            JSONArray jsonFilhos = json.getJSONArray("categoriaFilho");
            // Children go through a new parser, so grandchildren land in that nested parser's map,
            // not this one. Only one level of nesting reaches getMap.
            List<CategoriaCatalogo> childs = new CategoriaCatalogoParser().jsonArrayToEntityList(jsonFilhos);
            for(int i = 0; i < childs.size(); i++){
                // This relies on "id" having been read earlier in the method. Moving that block
                // below this loop would tag children before the parent's cmsId is set.
                childs.get(i).setCategoriaPaiCmsId(item.getCmsId());
            }
            // A repeated parent id appends to the existing list instead of replacing it. For
            // example, two objects with id 7 holding 2 and 3 children leave one list of 5.
            if(map.containsKey(item.getCmsId())){
                List<CategoriaCatalogo> atuais = map.get(item.getCmsId());
                atuais.addAll(childs);
                map.put(item.getCmsId(), atuais);
            } else {
                map.put(item.getCmsId(), childs);
            }
        }

        return item;
    }

    /**
     * Returns the field itself, so callers see later additions and can change the parser's state.
     */
    public HashMap<Integer, List<CategoriaCatalogo>> getMap() {
        return map;
    }

    @Override
    public JSONObject entityToJson(CategoriaCatalogo object) throws Exception {
        return null;
    }
}
