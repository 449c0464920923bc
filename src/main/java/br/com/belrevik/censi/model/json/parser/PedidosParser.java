/*
 * Converts a Pedido order, with its item list, to and from the JSONObject form exchanged with the
 * server, using short field keys such as numPed or codCli. entityToJson copies each value under
 * its key, skipping most nullable fields, and hands the items to a PedidoItemParser created once
 * in the constructor. jsonToEntity goes the other way: it reads only keys that JSONParserManager
 * reports as present and non-empty, so absent keys leave the new Pedido's initial values in place.
 * Enum fields travel as either their value or their id, and DomainValueUtils maps them back.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.enums.EnumOperacaoExecucaoPedido;
import br.com.belrevik.censi.model.enums.EnumProcedenciaPedido;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacaoErp;
import br.com.belrevik.censi.model.enums.EnumTipoFrete;
import br.com.belrevik.censi.model.enums.EnumTipoPedido;
import br.com.belrevik.censi.model.enums.EnumTransacao;

import java.util.Date;
import java.util.List;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class PedidosParser extends AbstractJsonParser<Pedido>
{
	/* Constantes */
	public static String TAG_PEDIDOS									= "pedidos";

	/* Parsers */
	PedidoItemParser pedidoItensParser;

	/**
	 * Builds the item parser once with the same context, so every entityToJson and jsonToEntity
	 * call on this instance reuses it for the nested item array.
	 */
	public PedidosParser(Context context)
	{
		super(context);

		pedidoItensParser = new PedidoItemParser(context);
	}

	/**
	 * Transforma o objeto em um JSONObject para ser enviado ao servidor.
	 */
	@Override
	public JSONObject entityToJson(Pedido pedido) throws Exception
	{
		JSONObject obj = new JSONObject();

		// Guarded fields are written only when non-null, so the receiver sees the key missing
		// rather than a JSON null. These timestamps go out through Date.toString(), while datEmi
		// and datPrv use the Brazilian date formatter.
		if (pedido.getDataAtualizacao() != null)
			obj.put("dataAtualizacao", pedido.getDataAtualizacao().toString());

		if (pedido.getDataCadastro() != null)
			obj.put("dataCadastro", pedido.getDataCadastro().toString());

		if (pedido.getValorLiquido() != null)
			obj.put("vlrFin", pedido.getValorLiquido());

		// The CPF/CNPJ goes out twice, as cnpjCliente here and as cnpjClient further down;
		// jsonToEntity reads back only cnpjClient.
		if (pedido.getCpfCnpj() != null)
			obj.put("cnpjCliente", pedido.getCpfCnpj());

		if (pedido.getIcmsTotal() != null)
			obj.put("vlrIcm", pedido.getIcmsTotal());

		if (pedido.getIpiTotal() != null)
			obj.put("vlrIpi", pedido.getIpiTotal());

		if (pedido.getIcmsSubstituidoTotal() != null)
			obj.put("vlrRis", pedido.getIcmsSubstituidoTotal());

		// getOperacaoExecucao() is dereferenced with no null check, so a Pedido must carry an
		// operation before it is serialised, or this line throws a NullPointerException.
		if (pedido.getOperacaoExecucao().getValue() != "NULL")
			obj.put("opeExe", pedido.getOperacaoExecucao().getValue());

		if (pedido.getFecharPedido() != null)
			obj.put("fecPed", pedido.getFecharPedido().getValue());

		obj.put("codEmp", pedido.getCodigoEmpresa());
		obj.put("codFil", pedido.getCodigoFilial());
		// vlrPed repeats the net value already sent as vlrFin, but this copy is written without a
		// null check.
		obj.put("vlrPed", pedido.getValorLiquido());
		// The carrier code falls back to 1 when the order has no ClienteFilial or the client's
		// carrier code is below 1. For example, a code of 0 or -3 sends 1, and a code of 12 sends
		// 12.
		obj.put("codTra", pedido.getClienteFilial() != null && pedido.getClienteFilial().getCodigoTransportadoraCliente() >= 1 ? pedido.getClienteFilial().getCodigoTransportadoraCliente() : 1L);

		if (pedido.getReferenceCode() != null)
			obj.put("numPFV", pedido.getReferenceCode());

		obj.put("numPed", pedido.getNumeroPedido());

		if (pedido.getTipoPedido() != null)
			obj.put("tipPed", pedido.getTipoPedido().getId());

		if (pedido.getProcedenciaPedido() != null)
			obj.put("prcPed", pedido.getProcedenciaPedido().getId());

		if (pedido.getTransacao() != null)
			obj.put("tnsPro", pedido.getTransacao().getValue());

		// A data de emissão enviada é sempre a data atual
		if (pedido.getDataEmissao() != null)
			obj.put("datEmi", DefaultDateFormatters.toString_DATE_FORMAT_BR(new Date()));

		obj.put("horEmi", pedido.getHoraEmissao());

		if (pedido.getDataPrevisao() != null)
			obj.put("datPrv", DefaultDateFormatters.toString_DATE_FORMAT_BR(pedido.getDataPrevisao()));

		if (pedido.getEnvioEmailCliente() != null)
			obj.put("envioEmailCliente", pedido.getEnvioEmailCliente());

		obj.put("horEmi", pedido.getHoraEmissao());
		obj.put("horPrv", pedido.getHoraPrevisao());

		if (pedido.getObservacao() != null)
			obj.put("obsPed", pedido.getObservacao());

		obj.put("codCli", pedido.getCodigoCliente());

		if (pedido.getCpfCnpj() != null)
			obj.put("cnpjClient", pedido.getCpfCnpj());

		obj.put("catCli", pedido.getCategoria());

		if (pedido.getNumeroPedidoCliente() != null)
			obj.put("pedCli", pedido.getNumeroPedidoCliente());

		obj.put("codRep", pedido.getCodigoRepresentante());

		if (pedido.getCodigoCondicaoPagamento() != null)
			obj.put("codCpg", pedido.getCodigoCondicaoPagamento());

		if (pedido.getPagamentoAntecipado() != null)
			obj.put("pgtAnt", pedido.getPagamentoAntecipado().getValue());

		obj.put("codFpg", pedido.getTipoPagamento());

		if (pedido.getTipoFrete() != null)
			obj.put("cifFob", pedido.getTipoFrete().getValue());

		obj.put("vlrDar", pedido.getDescontoArredontamento());
		obj.put("perDs1", pedido.getPercentualDesconto1());
		obj.put("perDs2", pedido.getPercentualDesconto2());
		obj.put("perDs3", pedido.getPercentualDesconto3());
		obj.put("perDs4", pedido.getPercentualDesconto4());
		obj.put("perDs5", pedido.getPercentualDesconto5());
		obj.put("vlrDzf", pedido.getDescontoZonaFranca());
		obj.put("vlrAdt", pedido.getCreditoCliente());

		if (pedido.getParcelaAntecipada() != null)
			obj.put("temPar", pedido.getParcelaAntecipada().getValue());

		if (pedido.getPedidoBloqueado() != null)
			obj.put("pedBlo", pedido.getPedidoBloqueado().getValue());

		if (pedido.getFaturamentoParcial() != null)
			obj.put("acePar", pedido.getFaturamentoParcial().getValue());

		if (pedido.getCodigoTabelaPreco() != null)
			obj.put("codLip", pedido.getCodigoTabelaPreco());

		if (pedido.getDataAgendamentoEntrega() != null)
			obj.put("datAge", pedido.getDataAgendamentoEntrega().toString());

		if (pedido.getGradeCompleta() != null)
			obj.put("indAgr", pedido.getGradeCompleta().getValue());

		// One ERP situation feeds two keys: sitPed carries its value and sitPac carries its id.
		// Both are skipped together when the situation is null.
		if (pedido.getSituacaoErp() != null)
			obj.put("sitPed", pedido.getSituacaoErp().getValue());
		obj.put("fatPed", pedido.getFaturar());

		if (pedido.getSituacaoErp() != null)
			obj.put("sitPac", pedido.getSituacaoErp().getId());

		// ITENS DO PEDIDO
		List<PedidoItem> pedidoItemList = pedido.getPedidoItemList();
		// itemListCount is always present and is 0 when the list is null or empty, while the item
		// array key is added only for a non-empty list. For example, three items give
		// itemListCount 3 plus a three-element array under PedidoItemParser.TAG_PEDIDOITEM.
		obj.put("itemListCount", pedidoItemList != null ? pedidoItemList.size() : 0);
		if (pedidoItemList != null && !pedidoItemList.isEmpty())
		{
			// Each PedidoItem is encoded by PedidoItemParser with its own key set, so item fields
			// are changed there and not in this method.
			JSONArray jsonArray = pedidoItensParser.entityListToJsonArray(pedidoItemList);

			obj.put(PedidoItemParser.TAG_PEDIDOITEM, jsonArray);
		}
		return obj;
	}

	/**
	 * Lê o JSONObject e retorna um objeto de negócios.
	 */
	@Override
	public Pedido jsonToEntity(JSONObject json) throws Exception
	{
		// Starts from a fresh Pedido. Every field below is set only if its key is present and
		// non-empty, so partial JSON yields a partly filled order, not an error.
		Pedido pedido = new Pedido();

		// Every incoming date in this method is parsed with the yyyy-MM-dd pattern through
		// DefaultDateFormatters.
		if (!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao"))
			pedido.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd", json.getString("dataAtualizacao")));

		if (!JSONParserManager.isNullOrEmpty(json, "dataCadastro"))
			pedido.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd", json.getString("dataCadastro")));

		// Enums sent as codes are resolved by their string value through getByValue, numeric ones
		// by id through getById. What an unknown code produces depends on DomainValueUtils.
		if (!JSONParserManager.isNullOrEmpty(json, "opeExe"))
			pedido.setOperacaoExecucao(DomainValueUtils.getByValue(json.getString("opeExe"), EnumOperacaoExecucaoPedido.values()));

		if (!JSONParserManager.isNullOrEmpty(json, "fecPed"))
			pedido.setFecharPedido(DomainValueUtils.getByValue(json.getString("fecPed"), EnumSimNao.values()));

		// getInt and getLong throw a JSONException when a present value cannot be coerced to a
		// number, and that exception propagates out of jsonToEntity.
		if (!JSONParserManager.isNullOrEmpty(json, "codEmp"))
			pedido.setCodigoEmpresa(json.getInt("codEmp"));

		if (!JSONParserManager.isNullOrEmpty(json, "codFil"))
			pedido.setCodigoFilial(json.getLong("codFil"));

		if (!JSONParserManager.isNullOrEmpty(json, "numPFV"))
			pedido.setReferenceCode(json.getString("numPFV"));

		if (!JSONParserManager.isNullOrEmpty(json, "numPed"))
			pedido.setNumeroPedido(json.getInt("numPed"));

		if (!JSONParserManager.isNullOrEmpty(json, "tipPed"))
			pedido.setTipoPedido(DomainValueUtils.getById(json.getInt("tipPed"), EnumTipoPedido.values()));

		if (!JSONParserManager.isNullOrEmpty(json, "prcPed"))
			pedido.setProcedenciaPedido(DomainValueUtils.getById(json.getInt("prcPed"), EnumProcedenciaPedido.values()));

		if (!JSONParserManager.isNullOrEmpty(json, "tnsPro"))
			pedido.setTransacao(DomainValueUtils.getById(json.getInt("tnsPro"), EnumTransacao.values()));

		if (!JSONParserManager.isNullOrEmpty(json, "datEmi"))
			pedido.setDataEmissao(DefaultDateFormatters.fromString("yyyy-MM-dd", json.getString("datEmi")));

		if (!JSONParserManager.isNullOrEmpty(json, "horEmi"))
			pedido.setHoraEmissao(json.getInt("horEmi"));

		if (!JSONParserManager.isNullOrEmpty(json, "datPrv"))
			pedido.setDataPrevisao(DefaultDateFormatters.fromString("yyyy-MM-dd", json.getString("datPrv")));

		if (!JSONParserManager.isNullOrEmpty(json, "horPrv"))
			pedido.setHoraPrevisao(json.getInt("horPrv"));

		if (!JSONParserManager.isNullOrEmpty(json, "obsPed"))
			pedido.setObservacao(json.getString("obsPed"));

		if (!JSONParserManager.isNullOrEmpty(json, "codCli"))
			pedido.setCodigoCliente(json.getLong("codCli"));

		// Only the cnpjClient key is read here, although entityToJson also writes the same
		// document as cnpjCliente.
		if (!JSONParserManager.isNullOrEmpty(json, "cnpjClient"))
			pedido.setCpfCnpj(json.getString("cnpjClient"));

		if (!JSONParserManager.isNullOrEmpty(json, "catCli"))
			pedido.setCategoria(json.getString("catCli"));

		if (!JSONParserManager.isNullOrEmpty(json, "pedCli"))
			pedido.setNumeroPedidoCliente(json.getString("pedCli"));

		if (!JSONParserManager.isNullOrEmpty(json, "codRep"))
			pedido.setCodigoRepresentante(json.getInt("codRep"));

		if (!JSONParserManager.isNullOrEmpty(json, "codCpg"))
			pedido.setCodigoCondicaoPagamento(json.getString("codCpg"));

		if (!JSONParserManager.isNullOrEmpty(json, "pgtAnt"))
			pedido.setPagamentoAntecipado(DomainValueUtils.getByValue(json.getString("pgtAnt"), EnumSimNao.values()));

		if (!JSONParserManager.isNullOrEmpty(json, "codFpg"))
			pedido.setTipoPagamento(json.getInt("codFpg"));

		if (!JSONParserManager.isNullOrEmpty(json, "cifFob"))
			pedido.setTipoFrete(DomainValueUtils.getByValue(json.getString("cifFob"), EnumTipoFrete.values()));

		if (!JSONParserManager.isNullOrEmpty(json, "vlrDar"))
			pedido.setDescontoArredontamento(json.getDouble("vlrDar"));

		if (!JSONParserManager.isNullOrEmpty(json, "perDs1"))
			pedido.setPercentualDesconto1(json.getDouble("perDs1"));

		if (!JSONParserManager.isNullOrEmpty(json, "perDs2"))
			pedido.setPercentualDesconto2(json.getDouble("perDs2"));

		if (!JSONParserManager.isNullOrEmpty(json, "perDs3"))
			pedido.setPercentualDesconto3(json.getDouble("perDs3"));

		if (!JSONParserManager.isNullOrEmpty(json, "perDs4"))
			pedido.setPercentualDesconto4(json.getDouble("perDs4"));

		if (!JSONParserManager.isNullOrEmpty(json, "perDs5"))
			pedido.setPercentualDesconto5(json.getDouble("perDs5"));

		if (!JSONParserManager.isNullOrEmpty(json, "vlrDzf"))
			pedido.setDescontoZonaFranca(json.getDouble("vlrDzf"));

		if (!JSONParserManager.isNullOrEmpty(json, "vlrAdt"))
			pedido.setCreditoCliente(json.getDouble("vlrAdt"));

		if (!JSONParserManager.isNullOrEmpty(json, "temPar"))
			pedido.setParcelaAntecipada(DomainValueUtils.getByValue(json.getString("temPar"), EnumSimNao.values()));

		// codVen is accepted on input even though entityToJson writes no seller code.
		if (!JSONParserManager.isNullOrEmpty(json, "codVen"))
			pedido.setCodigoVendedor(json.getInt("codVen"));

		if (!JSONParserManager.isNullOrEmpty(json, "acePar"))
			pedido.setFaturamentoParcial(DomainValueUtils.getByValue(json.getString("acePar"), EnumSimNao.values()));

		if (!JSONParserManager.isNullOrEmpty(json, "codLip"))
			pedido.setCodigoTabelaPreco(json.getString("codLip"));

		if (!JSONParserManager.isNullOrEmpty(json, "datAge"))
			pedido.setDataAgendamentoEntrega(DefaultDateFormatters.fromString("yyyy-MM-dd", json.getString("datAge")));

		if (!JSONParserManager.isNullOrEmpty(json, "indAgr"))
			pedido.setGradeCompleta(DomainValueUtils.getByValue(json.getString("indAgr"), EnumSimNao.values()));

		// sitPed is read as a plain int into the order situation, while sitPac below is mapped by
		// id to the ERP situation enum.
		if (!JSONParserManager.isNullOrEmpty(json, "sitPed"))
			pedido.setSituacaoPedido(json.getInt("sitPed"));

		// getBoolean succeeds only for a JSON boolean or a "true"/"false" string; any other value
		// throws.
		if (!JSONParserManager.isNullOrEmpty(json, "envioEmailCliente"))
			pedido.setEnvioEmailCliente(json.getBoolean("envioEmailCliente"));

		if (!JSONParserManager.isNullOrEmpty(json, "fatPed"))
			pedido.setFaturar(json.getInt("fatPed"));

		if (!JSONParserManager.isNullOrEmpty(json, "sitPac"))
			pedido.setSituacaoErp(DomainValueUtils.getById(json.getInt("sitPac"), EnumSituacaoErp.values()));

		// ITENS DO PEDIDO
		if (!JSONParserManager.isNullOrEmpty(json, PedidoItemParser.TAG_PEDIDOITEM))
		{
			// Items are parsed after the header fields, and the shared item parser turns each
			// array element into a PedidoItem.
			JSONArray jsonArray = json.getJSONArray(PedidoItemParser.TAG_PEDIDOITEM);

			pedido.setPedidoItemList(pedidoItensParser.jsonArrayToEntityList(jsonArray));
		}

		return pedido;
	}
}
