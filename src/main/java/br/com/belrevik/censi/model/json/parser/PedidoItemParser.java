/*
 * Converts order items to and from JSON. entityToJson writes a fixed set of keys unconditionally,
 * adds optional keys only when their getters return non-null, and ends with a "derivacoes" array
 * of derivation code and quantity pairs, leaving a Crashlytics breadcrumb first when that list is
 * empty or null. jsonToEntity reads keys guarded by JSONParserManager.isNullOrEmpty, typing
 * quantities and prices as doubles, the sequence and representative code as ints, and EnumSimNao
 * and situation flags through DomainValueUtils.getByValue. The directions are not mirror images:
 * vlrIpi, the ICMS values, vlrLiq, vlrBru and derivacoes are written but never read back here.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.DerivacaoItem;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.TabelaPrecoValidadeItem;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacaoItem;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;
import java.util.List;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class PedidoItemParser extends AbstractJsonParser<PedidoItem> {

    /**
     * Public, static and not final, so any code can reassign this key name for every reader.
     */
    public static String TAG_PEDIDOITEM = "itensPedido";

    public PedidoItemParser(Context context) {
        super(context);
    }

    @Override
    public JSONObject entityToJson(PedidoItem entity) throws Exception {
        // Every exception outside the breadcrumb's own try below is sent to Crashlytics and thrown
        // on, so a caller never gets an item cut short.
        JSONObject objectRet = new JSONObject();

        try {
            objectRet.put("codPro", entity.getCodigoProduto());
            // org.json's put removes the key when given a null value instead of storing JSON null,
            // so a null object from any of these getters leaves its key out; a NaN or infinite
            // double makes put throw JSONException.
            objectRet.put("qtdPed", entity.getQuantidade());
            objectRet.put("perOfe", entity.getPercentualOferta());
            objectRet.put("perIpi", entity.getPercentualIPI());
            objectRet.put("vlrIpi", entity.getValorIPI());
            objectRet.put("perCom", entity.getPercentualComissao());
            objectRet.put("preUni", entity.getPrecoUnitario());
            objectRet.put("qtdVen", entity.getQuantidadeUnidadeMedidaVenda());
            objectRet.put("preVen", entity.getPrecoUnitarioUnidadeMedidaVenda());
            objectRet.put("preBru", entity.getPrecoBruto());
            objectRet.put("perMgc", entity.getPercentualMargemContribuicao());
            objectRet.put("codRep", entity.getCodigoRepresentante());
            objectRet.put("seqIpd", entity.getSequencia());
            // getSituacaoItem() is dereferenced here, so a null situation fails serialization
            // through the catch below.
            objectRet.put("sitIpd", entity.getSituacaoItem().getValue());
            objectRet.put("vlrIcm", entity.getValorIcms());
            objectRet.put("vlrRis", entity.getValorIcmsSubstituido());
            objectRet.put("perIcm", entity.getPercentualIcms());
            objectRet.put("vlrLiq", entity.getValorLiquido());
            objectRet.put("vlrBru", entity.getValorBruto());
            objectRet.put("codTpr", entity.getTabelaPreco());
            // prePro is the last unconditional key; every key after it is added only when its
            // getter returns non-null.
            objectRet.put("prePro", entity.getPrecoPropostaComercial());

            // Dates here are written with toString() rather than through DefaultDateFormatters, so
            // their text follows the date type's own format, while jsonToEntity parses these keys
            // with yyyy-MM-dd.
            if (entity.getDataAtualizacao() != null) {
                objectRet.put("dataAtualizacao", entity.getDataAtualizacao().toString());
            }
            if (entity.getDataCadastro() != null) {
                objectRet.put("dataCadastro", entity.getDataCadastro().toString());
            }
            if (entity.getOpeExe() != null) {
                objectRet.put("opeExe", entity.getOpeExe());
            }

            if (entity.getTransacaoProduto() != null) {
                objectRet.put("tnsPro", entity.getTransacaoProduto());
            }
            if (entity.getPedidoCliente() != null) {
                objectRet.put("pedCli", entity.getPedidoCliente());
            }
            if (entity.getComplementoDescricao() != null) {
                objectRet.put("cplIpd", entity.getComplementoDescricao());
            }
            // Flags are written as getValue(), the value jsonToEntity later looks up with
            // DomainValueUtils.getByValue from the string it reads.
            if (entity.getReservaEstoque() != null) {
                objectRet.put("resEst", entity.getReservaEstoque().getValue());
            }
            if (entity.getQuantidadeCancelado() != null) {
                objectRet.put("qtdCan", entity.getQuantidadeCancelado());
            }
            if (entity.getUnidadeMedida() != null) {
                objectRet.put("uniMed", entity.getUnidadeMedida());
            }
            if (entity.getPrecoFixo() != null) {
                objectRet.put("preFix", entity.getPrecoFixo().getValue());
            }
            if (entity.getDataPrevisaoEntrega() != null) {
                objectRet.put("datEnt", entity.getDataPrevisaoEntrega().toString());
            }
            if (entity.getDataEntregaAnaliseEmbarque() != null) {
                // datAne and datGer are put as the objects themselves, not as their toString()
                // text the way datEnt is.
                objectRet.put("datAne", entity.getDataEntregaAnaliseEmbarque());
            }
            if (entity.getArredondamento() != null) {
                objectRet.put("vlrDar", entity.getArredondamento());
            }
            if (entity.getDataGeracao() != null) {
                objectRet.put("datGer", entity.getDataGeracao());
            }
            if (entity.getUnidadeMedidaVenda() != null) {
                objectRet.put("uniVen", entity.getUnidadeMedidaVenda());
            }
            if (entity.getClienteRetira() != null) {
                objectRet.put("retMat", entity.getClienteRetira().getValue());
            }
            // Filled below and put under "derivacoes" even when no derivation exists, so the key
            // is always present, as an empty array in that case.
            JSONArray jsonArray = new JSONArray();

            List<DerivacaoItem> derivacaoItens = entity.getDerivacaoList();

            // A missing or empty derivation list is only logged; serialization continues and sends
            // an empty array.
            if (derivacaoItens == null || derivacaoItens.isEmpty()) {
                // This inner try catches any failure while building the message, such as a missing
                // product, so it never reaches the outer catch and fails serialization.
                try {
                    // getProduto() and its derivation list are dereferenced here, so a product
                    // without them throws inside this inner try; the message is then never logged
                    // and the exception is recorded instead.
                    String mensagem = String.format("Lista de derivação vazia. CodPro: %s ; Derivacoes existentes: %s", entity.getCodigoProduto(), Arrays.toString(entity.getProduto().getDerivacaoList().toArray()));
                    TabelaPrecoValidadeItem tabelaPrecoValidadeItem = entity.getTabelaPrecoEntity();
                    // The price table's derivation code is appended only when the item has a price
                    // table entity.
                    if(tabelaPrecoValidadeItem!=null){
                        mensagem = mensagem + " codDer: " + tabelaPrecoValidadeItem.getCodigoDerivacao();
                    }
                    // Crashlytics keeps log messages as breadcrumbs attached to the next crash or
                    // non-fatal report rather than sending them on their own.
                    FirebaseCrashlytics.getInstance().log(mensagem);
                } catch(Exception e){
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // A null list is skipped here, giving the same empty array as an empty one.
            if (derivacaoItens != null) {
                for (DerivacaoItem item : derivacaoItens) {
                    JSONObject jsonObject = new JSONObject();
                    // Each derivation becomes {codDerivacao: erpid, quantidade}; two derivations
                    // give a two-element array in list order.
                    jsonObject.put("codDerivacao", item.getErpid());
                    jsonObject.put("quantidade", item.getQuantidade());
                    jsonArray.put(jsonObject);
                }
            }

            objectRet.put("derivacoes", jsonArray);

        } catch (Exception e) {
            // recordException reports the failure as non-fatal before the same exception object is
            // thrown on to the caller.
            FirebaseCrashlytics.getInstance().recordException(e);
            throw e;
        }

        return objectRet;
    }

    /**
     * Each key is copied only when present and filled, so missing keys keep the defaults of a new
     * PedidoItem; getter failures, such as getDouble on non-numeric text, throw out of the method.
     */
    @Override
    public PedidoItem jsonToEntity(JSONObject jsonObject) throws Exception {
        PedidoItem entity = new PedidoItem();
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "dataAtualizacao")) {
            entity.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd", jsonObject.getString("dataAtualizacao")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "dataCadastro")) {
            entity.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd", jsonObject.getString("dataCadastro")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "opeExe")) {
            entity.setOpeExe(jsonObject.getString("opeExe"));
        }

        if (!JSONParserManager.isNullOrEmpty(jsonObject, "seqIpd")) {
            entity.setSequencia((jsonObject.getInt("seqIpd")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "tnsPro")) {
            entity.setTransacaoProduto((jsonObject.getString("tnsPro")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "pedCli")) {
            entity.setPedidoCliente(jsonObject.getString("pedCli"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "codPro")) {
            entity.setCodigoProduto((jsonObject.getString("codPro")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "cplIpd")) {
            entity.setComplementoDescricao(jsonObject.getString("cplIpd"));
        }

        if (!JSONParserManager.isNullOrEmpty(jsonObject, "resEst")) {
            // resEst, preFix and retMat are read as strings and matched against
            // EnumSimNao.values() by DomainValueUtils.getByValue; sitIpd uses EnumSituacaoItem the
            // same way.
            entity.setReservaEstoque(DomainValueUtils.getByValue(jsonObject.getString("resEst"), EnumSimNao.values()));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "qtdPed")) {
            // getDouble accepts numbers and numeric strings, so 2 and "2.5" give 2.0 and 2.5.
            entity.setQuantidade(jsonObject.getDouble("qtdPed"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "qtdCan")) {
            entity.setQuantidadeCancelado(jsonObject.getDouble("qtdCan"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "uniMed")) {
            entity.setUnidadeMedida(jsonObject.getString("uniMed"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "codTpr")) {
            entity.setTabelaPreco(jsonObject.getString("codTpr"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "preUni")) {
            entity.setPrecoUnitario(jsonObject.getDouble("preUni"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "preFix")) {
            entity.setPrecoFixo(DomainValueUtils.getByValue(jsonObject.getString("preFix"), EnumSimNao.values()));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "perOfe")) {
            entity.setPercentualOferta(jsonObject.getDouble("perOfe"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "perIpi")) {
            entity.setPercentualIPI(jsonObject.getDouble("perIpi"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "perCom")) {
            entity.setPercentualComissao(jsonObject.getDouble("perCom"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "datEnt")) {
            // Every date key is parsed with yyyy-MM-dd through DefaultDateFormatters.fromString.
            entity.setDataPrevisaoEntrega(DefaultDateFormatters.fromString("yyyy-MM-dd", jsonObject.getString("datEnt")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "datAne")) {
            entity.setDataEntregaAnaliseEmbarque(DefaultDateFormatters.fromString("yyyy-MM-dd", jsonObject.getString("datAne")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "vlrDar")) {
            entity.setArredondamento(jsonObject.getDouble("vlrDar"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "sitIpd")) {
            entity.setSituacaoItem(DomainValueUtils.getByValue(jsonObject.getString("sitIpd"), EnumSituacaoItem.values()));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "datGer")) {
            entity.setDataGeracao(DefaultDateFormatters.fromString("yyyy-MM-dd", jsonObject.getString("datGer")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "uniVen")) {
            entity.setUnidadeMedidaVenda(jsonObject.getString("uniVen"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "qtdVen")) {
            entity.setQuantidadeUnidadeMedidaVenda(jsonObject.getDouble("qtdVen"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "preVen")) {
            entity.setPrecoUnitarioUnidadeMedidaVenda(jsonObject.getDouble("preVen"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "preBru")) {
            entity.setPrecoBruto(jsonObject.getDouble("preBru"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "retMat")) {
            entity.setClienteRetira(DomainValueUtils.getByValue(jsonObject.getString("retMat"), EnumSimNao.values()));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "perMgc")) {
            entity.setPercentualMargemContribuicao(jsonObject.getDouble("perMgc"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "codRep")) {
            // codRep and seqIpd are read with getInt, so a fractional value such as 3.7 is
            // truncated to 3.
            entity.setCodigoRepresentante(jsonObject.getInt("codRep"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "prePro")) {
            entity.setPrecoPropostaComercial(jsonObject.getDouble("prePro"));
        }
        return entity;
    }
}
