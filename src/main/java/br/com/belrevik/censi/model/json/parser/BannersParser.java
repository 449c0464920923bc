/*
 * Turns one banner JSON object into a Banners entity, and entityToJson returns null. Each key is
 * copied only when the library's null-or-empty check passes, so absent keys leave the entity's own
 * values untouched. The one exception is rowDel, which always receives a value. Both timestamps
 * are parsed with a millisecond pattern.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Banners;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

public class BannersParser extends AbstractJsonParser<Banners>  {

    public static final String TAG = "banners";

    /**
     * The context comes from the static CensiApplication accessor instead of a parameter, so the
     * parser can be built without a Context in hand.
     */
    public BannersParser() {
        super(CensiApplication.getAppContext());
    }

    @Override
    public Banners jsonToEntity(JSONObject json) throws Exception {
        Banners item = new Banners();
        if(!JSONParserManager.isNullOrEmpty(json, "link")) {
            item.setLink(json.getString("link"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "tipo")) {
            item.setTipo(json.getInt("tipo"));
        }
        // Both dates use the pattern with .SSS. The client parsers in this package use the pattern
        // without milliseconds, so the two feeds' date strings are not interchangeable.
        if(!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao")) {
            item.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss.SSS", json.getString("dataAtualizacao")));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "dataCadastro")) {
            item.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss.SSS", json.getString("dataCadastro")));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "status")) {
            item.setStatus(json.getString("status"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "urlImagem")) {
            item.setUrlImagem(json.getString("urlImagem"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "idVinculado")) {
            item.setIdVinculado(json.getInt("idVinculado"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "ordem")) {
            item.setOrdem(json.getInt("ordem"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "tipoVinculo")) {
            item.setTipoVinculo(json.getString("tipoVinculo"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "uriVinculo")) {
            item.setUriVinculo(json.getString("uriVinculo"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "objRelacionado")) {
            item.setObjRelacionado(json.getString("objRelacionado"));
        }
        // The JSON "id" goes into cmsId, and nothing in this method sets any other id field.
        if(!JSONParserManager.isNullOrEmpty(json, "id")) {
            item.setCmsId(json.getInt("id"));
        }
        // The flag starts at NAO, so the field is never left unset. When the key is present, its
        // integer is matched against each EnumSimNao constant's id.
        EnumSimNao rowDel = EnumSimNao.NAO;
        if(!JSONParserManager.isNullOrEmpty(json, "rowDel")) {
            rowDel = DomainValueUtils.getById(json.getInt("rowDel"), EnumSimNao.values());
        }
        item.setRowDel(rowDel);

        return item;
    }

    @Override
    public JSONObject entityToJson(Banners object) throws Exception {
        return null;
    }
}
