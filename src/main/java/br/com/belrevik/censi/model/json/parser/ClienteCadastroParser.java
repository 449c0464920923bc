/*
 * Serializes a Cliente into the JSON body for registering a client, and jsonToEntity returns null.
 * Each field is written under a short key only when its getter is non-null, so absent fields are
 * left out rather than sent as JSON null. Enum-backed fields go out either as their id or as their
 * value, depending on the field. A few keys come from constants or from the current
 * representative. A non-empty contact list is nested as an array built by ContatoParser.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.Cliente;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClienteCadastroParser extends AbstractJsonParser<Cliente>{

    /**
     * The field is not final, so any code can reassign the key name that callers read.
     */
    public static String TAG_CLIENTES = "clientes";

    public ClienteCadastroParser(Context ctx) {
        super(ctx);
    }

    @Override
    public Cliente jsonToEntity(JSONObject json) throws Exception {
        return null;
    }

    @Override
    public JSONObject entityToJson(Cliente object) throws Exception {

        JSONObject json = new JSONObject();

        if(object.getNomeFantasia() != null) json.put("apeCli", object.getNomeFantasia());
        if(object.getBairroCliente() != null) json.put("baiCli", object.getBairroCliente());
        if(object.getSuframa() != null) json.put("codSuf", object.getSuframa());
        if(object.getCepCliente() != null) json.put("cepCli", object.getCepCliente());
        if(object.getCnpjCpf() != null) json.put("cgcCpf", object.getCnpjCpf());
        if(object.getCidadeCliente() != null) json.put("cidCli", object.getCidadeCliente());
        // Zone and regime are written with getId(), while the indicator, branch of activity,
        // situation, type and market use getValue(). Switching one accessor for the other changes
        // the encoded value.
        if(object.getZonaFranca() != null) json.put("zonFra", object.getZonaFranca().getId());
        if(object.getIndicadorCliente() != null) json.put("cliCon", object.getIndicadorCliente().getValue());
        if(object.getCodigoPais() != null) json.put("codPai", object.getCodigoPais());
        if(object.getRamoAtividade() != null) json.put("codRam", object.getRamoAtividade().getValue());
        // The carrier code is always the constant 1, whatever the entity holds.
        json.put("codTra", 1);
        if(object.getComplementoEndereco() != null) json.put("cplEnd", object.getComplementoEndereco());
        if(object.getRegimeTributario() != null) json.put("CodRtr", object.getRegimeTributario().getId());
        if(object.getEmailNotasFiscais() != null) json.put("emaNfe", object.getEmailNotasFiscais());
        if(object.getEnderecoCliente() != null) json.put("endCli", object.getEnderecoCliente());
        if(object.getFoneCliente() != null) json.put("fonCli", object.getFoneCliente());
        if(object.getInscricaoEstadual() != null) json.put("insEst", object.getInscricaoEstadual());
        if(object.getEmailCliente() != null) json.put("intNet", object.getEmailCliente());
        if(object.getNomeCliente() != null) json.put("nomCli", object.getNomeCliente());
        if(object.getUnidadeFederativaCliente() != null) json.put("sigUfs", object.getUnidadeFederativaCliente());
        if(object.getSituacaoCliente() != null) json.put("sitCli", object.getSituacaoCliente().getValue());
        if(object.getTipoCliente() != null) json.put("tipCli", object.getTipoCliente().getValue());
        if(object.getTipoMercado() != null) json.put("tipMer", object.getTipoMercado().getValue());

        if(object.getConvenioCliente() != null) json.put("codCnv", object.getConvenioCliente().getId());
        if(object.getNumeroEnderecoCliente() != null) json.put("nenCli", object.getNumeroEnderecoCliente());

        if(object.getRefComercial1() != null) json.put("refCo1", object.getRefComercial1());
        if(object.getRefComercial2() != null) json.put("refCo2", object.getRefComercial2());
        if(object.getContato() != null) json.put("conCli", object.getContato());
        if(object.getBancoNome() != null) json.put("banNom", object.getBancoNome());
        if(object.getBancoAgencia() != null) json.put("banAge", object.getBancoAgencia());
        if(object.getBancoConta() != null) json.put("banCon", object.getBancoConta());

        // The company is fixed at 1. The representative code comes from
        // CensiApplication.getRepresentante(), which must return non-null here or the getErpid
        // call throws a NullPointerException.
        json.put("codEmp", 1);
        json.put("codRep", CensiApplication.getRepresentante().getErpid());

        // For a null or empty contact list the contacts key is omitted entirely, so an empty array
        // is never sent.
        if((object.getContatoList() != null) && !object.getContatoList().isEmpty()){
            // A new ContatoParser is created on each call, using the application context rather
            // than the context this parser was built with.
            ContatoParser parser = new ContatoParser(CensiApplication.getAppContext());
            JSONArray contatos = parser.entityListToJsonArray(object.getContatoList());
            json.put(ContatoParser.TAG_CONTATOS, contatos);
        }

        return json;
    }
}
