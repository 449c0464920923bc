/*
 * Builds a Titulos entity from one JSON object received from the server. Each field is copied only
 * when JSONParserManager.isNullOrEmpty is false for its key, so absent keys leave the entity's
 * defaults in place. Dates are parsed with the pattern dd/MM/yyyy. The same JSON object is also
 * parsed as a StatusTitulos, which is written to the local database as a side effect of parsing
 * each title.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.StatusTitulos;
import br.com.belrevik.censi.model.Titulos;
import br.com.belrevik.censi.model.dao.StatusTitulosDao;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

/**
 * Parser for one title record; the only conversion it implements is JSON to entity.
 */
public class TitulosParser extends AbstractJsonParser<Titulos> {

    ///////////////////
    //     TAGS      //
    ///////////////////
    public static final String TAG_TITULOS = "titulos";
    /**
     * Reads the status fields from the same JSON object that describes the title.
     */
    private final StatusTitulosParser statusParser;

    public TitulosParser(Context context) {
        super(context);
        // The status parser is given the application context, not the context passed to this
        // constructor.
        this.statusParser = new StatusTitulosParser(CensiApplication.getAppContext());
    }

    @Override
    public Titulos jsonToEntity(JSONObject json) throws Exception {
        Titulos titulo = new Titulos();

        //Dados
        if(!JSONParserManager.isNullOrEmpty(json, "id")){
            // The id is read as a long and the representative and client codes as ints; every
            // other code is kept as a string.
            titulo.setId(json.getLong("id"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "sitTit")){
            titulo.setSituacaoType(json.getString("sitTit"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "desTpt")){
            titulo.setDesTipoTitulo(json.getString("desTpt"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "porDes")){
            titulo.setDescricaoPortador(json.getString("porDes"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "vlrBai")){
            titulo.setValorBaixa(json.getDouble("vlrBai"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "codRep")){
            titulo.setCodRepresentate(json.getInt("codRep"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "codPor")){
            titulo.setCodPortadorTitulo(json.getString("codPor"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "codCrt")){
            titulo.setCodCriterio(json.getString("codCrt"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "codBan")){
            titulo.setCodBanco(json.getString("codBan"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "codAge")){
            titulo.setCodAgencia(json.getString("codAge"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "numCco")){
            titulo.setNumConta(json.getString("numCco"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "insBa1")){
            titulo.setInstrucaoBancaria1(json.getString("insBa1"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "insBa2")){
            titulo.setInstrucaoBancaria2(json.getString("insBa2"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "tipDoc")){
            titulo.setTipoDocumento(json.getString("tipDoc"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "codEsp")){
            titulo.setCodEspecieDocumento(json.getString("codEsp"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "codSnf")){
            titulo.setCodSerieNotaFiscal(json.getString("codSnf"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "numNfv")){
            titulo.setNumNotaFiscal(json.getString("numNfv"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "linDig")){
            titulo.setLinhaDigitavel(json.getString("linDig"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "codCli")){
            titulo.setCodCliente(json.getInt("codCli"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "codEmp")){
            titulo.setCodEmpresa(json.getString("codEmp"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "codFil")){
            titulo.setCodFilial(json.getString("codFil"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "codTpt")){
            titulo.setCodTipoTitulo(json.getString("codTpt"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "datEmi")){
            // The same dd/MM/yyyy pattern is used for the emission, movement and both due dates,
            // so a server value in another format makes fromString decide the outcome for all
            // four.
            titulo.setDataEmissao(DefaultDateFormatters.fromString("dd/MM/yyyy", json.getString("datEmi")));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "datMov")){
            titulo.setDataMovimentacao(DefaultDateFormatters.fromString("dd/MM/yyyy", json.getString("datMov")));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "numTit")){
            titulo.setNumTitulo(json.getString("numTit"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "vctOri")){
            titulo.setVencimentoOriginal(DefaultDateFormatters.fromString("dd/MM/yyyy", json.getString("vctOri")));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "vctPro")){
            titulo.setVencimento(DefaultDateFormatters.fromString("dd/MM/yyyy", json.getString("vctPro")));
        }

        if(!JSONParserManager.isNullOrEmpty(json, "vlrAbe")){
            titulo.setVlrAberto(json.getDouble("vlrAbe"));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "vlrOri")){
            titulo.setVlrOriginal(json.getDouble("vlrOri"));
        }

        // The status is looked up by its Situacao value, so at most one stored status is expected
        // per situation.
        StatusTitulos novoStatus = this.statusParser.jsonToEntity(json);
        StatusTitulos aux = DaoFactory.getInstance(CensiApplication.getAppContext()).getStatusTitulosDao().queryBuilder().where(StatusTitulosDao.Properties.Situacao.eq(novoStatus.getSituacao())).unique();

        // A new situation is inserted; an existing one is replaced only when its description is
        // null or empty, otherwise the stored row is kept unchanged. For example, a stored status
        // with an empty description is deleted and the freshly parsed one inserted in its place.
        if (aux == null) {
            DaoFactory.getInstance(CensiApplication.getAppContext()).getStatusTitulosDao().insert(novoStatus);
        }else {
            if (aux.getDescricao() == null || aux.getDescricao().isEmpty()) {
                DaoFactory.getInstance(CensiApplication.getAppContext()).getStatusTitulosDao().delete(aux);
                DaoFactory.getInstance(CensiApplication.getAppContext()).getStatusTitulosDao().insert(novoStatus);
            }
        }

        // Read after the status step, so if storing the status throws, the method exits before
        // this value is set.
        if(!JSONParserManager.isNullOrEmpty(json, "vlrCom")){
            titulo.setVlrComissao(json.getDouble("vlrCom"));
        }

        return titulo;
    }

    @Override
    public JSONObject entityToJson(Titulos entity) throws Exception {
        return null;
    }
}
