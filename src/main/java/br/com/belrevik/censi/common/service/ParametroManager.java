/*
 * Reads Parametro rows through greenDAO query builders. Every lookup selects rows by type. The
 * last-sync and app-version lookups also select by name, and each where clause is ANDed with the
 * others. The constructor fetches the DAO once from the DaoFactory singleton.
 * consultarUltimoSincronismo and consultarVersaoApp ask the factory for it again on every call.
 */
package br.com.belrevik.censi.common.service;

import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.dao.ParametroDao;
import br.com.belrevik.censi.model.enums.EnumTipoParametro;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

import belrevik.mrplibrary.android.utils.StringUtils;

public class ParametroManager {

	private final ParametroDao dao;
	
	
	public ParametroManager() {
		this.dao = DaoFactory.getInstance().getDaoParametro();
	}
	
	public Parametro consultarParametroPedidoAtivo() {
		return consultarParametroPorTipo(EnumTipoParametro.PEDIDO_ATIVO);
	}

	public Parametro consultarParametroPorTipo(EnumTipoParametro parametro) {
		// greenDAO's unique() returns null when no row matches and throws when more than one
		// matches.
		return dao.queryBuilder()
			.where(ParametroDao.Properties.Tipo.eq(parametro))
			.unique();
	}
	
	public List<Parametro> consultarParametrosPorTipo(EnumTipoParametro parametro) {
		return dao.queryBuilder()
			.where(ParametroDao.Properties.Tipo.eq(parametro))
			.list();
	}

	public Date consultarUltimoSincronismo() {
		QueryBuilder<Parametro> queryBuilder = DaoFactory.getInstance().getDaoParametro().queryBuilder();
		queryBuilder.where(ParametroDao.Properties.Tipo.eq(EnumTipoParametro.LAST_SYNCHRONISM.getValue()));
		queryBuilder.where(ParametroDao.Properties.Nome.eq(EnumTipoParametro.LAST_SYNCHRONISM.getValue()));

		Parametro parametro = queryBuilder.unique();
		Date lastSync = null;
		// The stored valor is a count of epoch milliseconds as text. A missing row or an empty
		// value gives null. Text that is not numeric makes parseLong throw NumberFormatException.
		if(parametro != null && ! StringUtils.isNullOrEmpty(parametro.getValor()))
			lastSync = new Date(Long.parseLong(parametro.getValor()));
		return lastSync;
	}
	
	public Parametro consultarVersaoApp() {
		QueryBuilder<Parametro> queryBuilder = DaoFactory.getInstance().getDaoParametro().queryBuilder();
		queryBuilder.where(ParametroDao.Properties.Tipo.eq("APP_VERSION"), ParametroDao.Properties.Nome.eq("ANDROID"));
		// uniqueOrThrow throws when no APP_VERSION/ANDROID row exists, so callers never get null
		// here.
		return queryBuilder.uniqueOrThrow();
	}

}
