/*
 * Computes the figures of a sales-target view for one month, with each method taking a Calendar
 * that marks the start of that month. Every method that filters by date uses a window from that
 * instant up to, but not including, the first instant of the next month, which getUltimoDia
 * builds. Order totals and counts come from the order history, filtered by situation and by the
 * first item's transaction code. The unsynchronized count comes from local orders, and the
 * commission sums come from raw SQL over TITULOS. consultarPeriodos supplies month-start Calendars
 * suited to these methods.
 */
package br.com.belrevik.censi.module.meta;

import android.database.Cursor;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoHistorico;
import br.com.belrevik.censi.model.PedidoItemHistorico;
import br.com.belrevik.censi.model.RepresentanteMeta;
import br.com.belrevik.censi.model.dao.PedidoDao;
import br.com.belrevik.censi.model.dao.PedidoHistoricoDao;
import br.com.belrevik.censi.model.dao.RepresentanteMetaDao;
import br.com.belrevik.censi.model.dao.TitulosDao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MetaController {

	/**
	 * Returns null when no representative is logged in or no target exists for that month and
	 * year. Calendar months are zero-based, so MONTH 2 is queried as month 3, and limit(1) keeps
	 * unique from seeing more than one row.
	 */
	public RepresentanteMeta consultarMetaRepresentante(Calendar calendar) throws Exception{
		RepresentanteMeta representanteMeta = null;
		if(CensiApplication.getRepresentante() != null){
			QueryBuilder<RepresentanteMeta> queryBuilder = DaoFactory.getInstance().getRepresentanteMetaDao().queryBuilder();
			queryBuilder.where(RepresentanteMetaDao.Properties.MesReferencia.eq(calendar.get(Calendar.MONTH)+1));
			queryBuilder.where(RepresentanteMetaDao.Properties.AnoReferencia.eq(calendar.get(Calendar.YEAR)));
			queryBuilder.limit(1);

			representanteMeta = queryBuilder.unique();
		}

		return representanteMeta;
	}

	/**
	 * Returns null without a representative. Otherwise it returns at most six Calendars set to
	 * midnight on the first of a month, taken from the start of the list in the order
	 * RepresentanteMeta's compareTo defines. With nine targets only the first six are kept; with
	 * none the array is empty.
	 */
	public Calendar[] consultarPeriodos() throws Exception{
		Calendar[] periodos = null;
		if(CensiApplication.getRepresentante() != null){
			QueryBuilder<RepresentanteMeta> queryBuilder = DaoFactory.getInstance().getRepresentanteMetaDao().queryBuilder();
			List<RepresentanteMeta> representanteMetaList = queryBuilder.list();
			Collections.sort(representanteMetaList);

            int representanteMetaListSize = representanteMetaList.size();
			int len = representanteMetaListSize > 6 ? 6 : representanteMetaList.size();

			periodos = new Calendar[len];
			for (int i = 0; i < len; i++) {
				Calendar calendar = Calendar.getInstance();
				// Year and month are stored as text and parsed, so a month of "3" becomes
				// Calendar.MONTH 2; a non-numeric value throws NumberFormatException.
				calendar.set(
                        Integer.parseInt(representanteMetaList.get(i).getAnoReferencia()),
						Integer.parseInt(representanteMetaList.get(i).getMesReferencia())-1, 1, 0, 0, 0);
				// The six-field set leaves the milliseconds from getInstance untouched, so they
				// are cleared here to make the instant exactly the month start the date filters
				// compare against.
				calendar.set(Calendar.MILLISECOND, 0);
				periodos[i] = calendar;
			}
		}
		return periodos;
	}

	public double consultarTotalRealizado(Calendar calendar){
		PedidoHistoricoDao pedidoHistoricoDao = DaoFactory.getInstance().getPedidoHistoricoDao();
		QueryBuilder<PedidoHistorico> pedidoHistoricoQueryBuilder = pedidoHistoricoDao.queryBuilder();

		long ultimoDiaMes = getUltimoDia(calendar).getTime().getTime();

		// The bounds are raw SQL comparing the stored epoch milliseconds; the "T." prefix is the
		// alias greenDAO's QueryBuilder gives the queried table.
		String dataInicialSql = "T." + PedidoHistoricoDao.Properties.DataEmicao.columnName + " >= " + calendar.getTime().getTime();
		String dataFinalSql = "T." + PedidoHistoricoDao.Properties.DataEmicao.columnName + " < " + ultimoDiaMes;
		pedidoHistoricoQueryBuilder.where(new WhereCondition.StringCondition(dataInicialSql + " and " + dataFinalSql));

		// Only situations 1, 2 and 4 are summed. consultarQuantidadePedidoHistorico applies the
		// same window, filter and transaction test, so it counts exactly the orders added here.
		pedidoHistoricoQueryBuilder.where(PedidoHistoricoDao.Properties.SituacaoPedido.in(1, 2, 4));
		double totalPedidos = 0d;
		for (PedidoHistorico pedidoHistorico : pedidoHistoricoQueryBuilder.list()) {

			// Only the first item's transaction code decides whether the whole order counts. An
			// order without items is skipped.
			PedidoItemHistorico itemPedidoHistorico = pedidoHistorico.getPedidoItemHistoricoList().isEmpty() ? null : pedidoHistorico.getPedidoItemHistoricoList().get(0);
			if (itemPedidoHistorico != null && (itemPedidoHistorico.getTransacaoProduto().equals("90100") || itemPedidoHistorico.getTransacaoProduto().equals("90109") )) {
				// The gross value is text. A null adds nothing, and a non-numeric value throws
				// NumberFormatException out of the method.
				totalPedidos +=  pedidoHistorico.getValorBruto() != null
						? Double.valueOf(pedidoHistorico.getValorBruto())
						: 0d;
			}
		}

		return totalPedidos;
	}

	public double consultarTotalFaturado(Calendar calendar){
		PedidoHistoricoDao pedidoHistoricoDao = DaoFactory.getInstance().getPedidoHistoricoDao();
		QueryBuilder<PedidoHistorico> pedidoHistoricoQueryBuilder = pedidoHistoricoDao.queryBuilder();

		long ultimoDiaMes = getUltimoDia(calendar).getTime().getTime();

		String dataInicialSql = "T." + PedidoHistoricoDao.Properties.DataEmicao.columnName + " >= " + calendar.getTime().getTime();
		String dataFinalSql = "T." + PedidoHistoricoDao.Properties.DataEmicao.columnName + " < " + ultimoDiaMes;
		pedidoHistoricoQueryBuilder.where(new WhereCondition.StringCondition(dataInicialSql + " and " + dataFinalSql));

		// Same window and transaction test as consultarTotalRealizado, but restricted to situation
		// 4 alone.
		pedidoHistoricoQueryBuilder.where(PedidoHistoricoDao.Properties.SituacaoPedido.eq(4));
		double totalPedidos = 0d;
		for (PedidoHistorico pedidoHistorico : pedidoHistoricoQueryBuilder.list()) {

			PedidoItemHistorico itemPedidoHistorico = pedidoHistorico.getPedidoItemHistoricoList().isEmpty() ? null : pedidoHistorico.getPedidoItemHistoricoList().get(0);
			if (itemPedidoHistorico != null && (itemPedidoHistorico.getTransacaoProduto().equals("90100") || itemPedidoHistorico.getTransacaoProduto().equals("90109") )) {
				totalPedidos +=  pedidoHistorico.getValorBruto() != null
						? Double.valueOf(pedidoHistorico.getValorBruto())
						: 0d;
			}
		}

		return totalPedidos;
	}

	/**
	 * Returns the first instant of the month after the given one, used as the exclusive upper
	 * bound. Calendar is lenient by default, so for December MONTH 11+1=12 rolls over to January
	 * of the following year. The day is set to 1 before any field is read, so the current day of
	 * month that getInstance starts with cannot push the result into a later month.
	 */
	public static Calendar getUltimoDia(Calendar calendarSelecionado) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.YEAR, calendarSelecionado.get(Calendar.YEAR));
		calendar.set(calendar.MONTH, calendarSelecionado.get(Calendar.MONTH) + 1);
		calendar.set(calendar.DAY_OF_MONTH, 1);
		calendar.set(calendar.HOUR_OF_DAY, 0);
		calendar.set(calendar.MINUTE, 0);
		calendar.set(calendar.SECOND, 0);
		calendar.set(calendar.MILLISECOND, 0);
		return calendar;
	}

	/**
	 * Counts local orders, not history, emitted within the month whose sync situation is anything
	 * other than TRANSMITIDO; no situation or transaction filter applies here.
	 */
	public int consultarQuantidadePedidosNaoSincronizados(Calendar calendar){
		PedidoDao pedidoDao = DaoFactory.getInstance().getPedidoDao();
		QueryBuilder<Pedido> pedidoQueryBuilder = pedidoDao.queryBuilder();

		long ultimoDiaMes = getUltimoDia(calendar).getTime().getTime();

		String dataInicialSql = "T." + PedidoDao.Properties.DataEmissao.columnName + " >= " + calendar.getTime().getTime();
		String dataFinalSql = "T." + PedidoDao.Properties.DataEmissao.columnName + " < " + ultimoDiaMes;
		pedidoQueryBuilder.where(new WhereCondition.StringCondition(dataInicialSql + " and " + dataFinalSql));

		pedidoQueryBuilder.where(PedidoDao.Properties.SituacaoSincronismo.notEq(EnumSituacaoSincronismo.TRANSMITIDO.getValue()));
		List<Pedido> pedidos = pedidoQueryBuilder.list();

		return pedidos.size();
	}

	public int consultarQuantidadePedidoHistorico(Calendar calendar){
		PedidoHistoricoDao pedidoHistoricoDao = DaoFactory.getInstance().getPedidoHistoricoDao();
		QueryBuilder<PedidoHistorico> pedidoHistoricoQueryBuilder = pedidoHistoricoDao.queryBuilder();

		long ultimoDiaMes = getUltimoDia(calendar).getTime().getTime();

		String dataInicialSql = "T." + PedidoHistoricoDao.Properties.DataEmicao.columnName + " >= " + calendar.getTime().getTime();
		String dataFinalSql = "T." + PedidoHistoricoDao.Properties.DataEmicao.columnName + " < " + ultimoDiaMes;
		pedidoHistoricoQueryBuilder.where(new WhereCondition.StringCondition(dataInicialSql + " and " + dataFinalSql));

		pedidoHistoricoQueryBuilder.where(PedidoHistoricoDao.Properties.SituacaoPedido.in(1, 2, 4));
		int quantidade = 0;
		for (PedidoHistorico pedidoHistorico : pedidoHistoricoQueryBuilder.list()) {

			PedidoItemHistorico itemPedidoHistorico = pedidoHistorico.getPedidoItemHistoricoList().isEmpty() ? null : pedidoHistorico.getPedidoItemHistoricoList().get(0);

			if (itemPedidoHistorico != null && (itemPedidoHistorico.getTransacaoProduto().equals("90100") || itemPedidoHistorico.getTransacaoProduto().equals("90109") )) {
				quantidade++;
			}
		}

		return quantidade;
	}

	/**
	 * Sums the commission of titles whose situation starts with L. A title with a movement date is
	 * matched by that date falling in the month, and one without a movement date is matched by its
	 * due date instead.
	 */
	public double consultarTotalComissaoPaga(Calendar calendar) {
		TitulosDao titulosDao = DaoFactory.getInstance().getTitulosDao();
		titulosDao.queryBuilder();

		long ultimoDiaMes = getUltimoDia(calendar).getTime().getTime();
		long primeiroDiaMes = calendar.getTime().getTime();

		String dataVencimentoInicialSql = TitulosDao.Properties.Vencimento.columnName + " >= " + primeiroDiaMes;
		String dataVencimentoFinalSql = TitulosDao.Properties.Vencimento.columnName + " < " + ultimoDiaMes;


		String dataMovimentoInicialSql = TitulosDao.Properties.DataMovimentacao.columnName + " >= " + primeiroDiaMes;
		String dataMovimentoFinalSql = TitulosDao.Properties.DataMovimentacao.columnName + " < " + ultimoDiaMes;

		Cursor cursor = DaoFactory.getConn().rawQuery("SELECT SUM("+TitulosDao.Properties.VlrComissao.columnName+") FROM TITULOS WHERE "
				+ TitulosDao.Properties.SituacaoType.columnName+" LIKE 'L%'AND (("
				+dataMovimentoInicialSql + " AND " + dataMovimentoFinalSql+") OR "
				+"("+TitulosDao.Properties.DataMovimentacao.columnName+ " IS NULL AND "+
				dataVencimentoInicialSql + " AND " + dataVencimentoFinalSql+"))", new String[]{});

		cursor.moveToFirst();
		double dTitulos = cursor.getDouble(0);
		cursor.close();
		return dTitulos;
	}

	/**
	 * Sums the commission of titles due within the month whose situation starts with A, whatever
	 * their movement date.
	 */
	public double consultarTotalComissaoRestante(Calendar calendar) {
		TitulosDao titulosDao = DaoFactory.getInstance().getTitulosDao();
		titulosDao.queryBuilder();

		long ultimoDiaMes = getUltimoDia(calendar).getTime().getTime();
		long primeiroDiaMes = calendar.getTime().getTime();

		String dataVencimentoInicialSql = TitulosDao.Properties.Vencimento.columnName + " >= " + primeiroDiaMes;
		String dataVencimentoFinalSql = TitulosDao.Properties.Vencimento.columnName + " < " + ultimoDiaMes;

		Cursor cursor = DaoFactory.getConn().rawQuery("SELECT SUM("+TitulosDao.Properties.VlrComissao.columnName+") FROM TITULOS WHERE "
				+ dataVencimentoInicialSql + " AND " + dataVencimentoFinalSql +" AND "
				+ TitulosDao.Properties.SituacaoType.columnName+" LIKE 'A%'", new String[]{});

		cursor.moveToFirst();
		double dTitulos = cursor.getDouble(0);
		cursor.close();
		return dTitulos;
	}
}
