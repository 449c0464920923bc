/*
 * Converts contacts between JSON and Contato. Reading copies the birth date, sector, status,
 * client code and contact details, each only when present and non-empty. Writing emits only the
 * sequence number, name, role, phone and e-mail, skipping nulls. The e-mail travels under the key
 * intNet in both directions.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Contato;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

/**
 * {@link Contato} json parser
 *
 */
public class ContatoParser extends AbstractJsonParser<Contato> {

    public static String TAG_CONTATOS = "contatos";

    public ContatoParser(Context context){
        super(context);
    }

    /**
     * Writes only part of what jsonToEntity reads: birth date, sector, status and client code are
     * never output, so a round trip loses them.
     */
    @Override
    public JSONObject entityToJson(Contato contato) throws Exception {
        JSONObject json = new JSONObject();
        if (contato.getSequenciaContato() != null)
            json.put("seqCto", contato.getSequenciaContato());

        if (contato.getNomeContato() != null)
            json.put("nomCto", contato.getNomeContato());

        if (contato.getCargoContato() != null)
            json.put("carCto", contato.getCargoContato());

        if (contato.getFoneContato() != null)
            json.put("fonCto", contato.getFoneContato());

        if (contato.getEmailContato() != null)
            json.put("intNet", contato.getEmailContato());

        return json;
    }

    @Override
    public Contato jsonToEntity(JSONObject json) throws Exception {

        Contato contato = new Contato();

        // The birth date uses the day-first "dd/MM/yyyy" pattern, unlike the time-stamped dates
        // the other parsers here read.
        if (!JSONParserManager.isNullOrEmpty(json, "datNas"))
            contato.setDataNascimento(DefaultDateFormatters.fromString("dd/MM/yyyy", json.getString("datNas")));

        if (!JSONParserManager.isNullOrEmpty(json, "setCto"))
            contato.setSetorContato(json.getString("setCto"));

        // The contact status is always set, defaulting to EnumSituacao.NULL when sitCto is absent
        // or empty.
        EnumSituacao situacao = EnumSituacao.NULL;
        if (!JSONParserManager.isNullOrEmpty(json, "sitCto"))
            situacao = DomainValueUtils.getByValue(json.getString("sitCto"), EnumSituacao.values());
        contato.setSituacaoContato(situacao);

        // codCli is read as a long and seqCto as an int. getLong and getInt accept numeric strings
        // but throw JSONException on other text.
        if (!JSONParserManager.isNullOrEmpty(json, "codCli"))
            contato.setCodigoCliente(json.getLong("codCli"));

        if (!JSONParserManager.isNullOrEmpty(json, "seqCto"))
            contato.setSequenciaContato(json.getInt("seqCto"));

        if (!JSONParserManager.isNullOrEmpty(json, "nomCto"))
            contato.setNomeContato(json.getString("nomCto"));

        if (!JSONParserManager.isNullOrEmpty(json, "carCto"))
            contato.setCargoContato(json.getString("carCto"));

        if (!JSONParserManager.isNullOrEmpty(json, "fonCto"))
            contato.setFoneContato(json.getString("fonCto"));

        if (!JSONParserManager.isNullOrEmpty(json, "intNet"))
            contato.setEmailContato(json.getString("intNet"));


        return contato;
    }
}
