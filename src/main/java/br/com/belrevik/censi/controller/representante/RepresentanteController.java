/*
 * Tracks the signed-in state in SharedPreferences named after the app's package. A stored
 * representative code marks an authenticated user, and a separate key marks a visitor. Signing in
 * a representative stores the code and replaces the local Representante, definition and target
 * tables with the given object's data. Signing out clears the DAO factory, the cached
 * representative and both keys. The commission lookup reads one Parametro row and writes its value
 * onto the representative.
 */
package br.com.belrevik.censi.controller.representante;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.GlobalConstants;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.Representante;
import br.com.belrevik.censi.model.dao.ParametroDao;
import br.com.belrevik.censi.model.dao.RepresentanteDao;
import br.com.belrevik.censi.model.dao.RepresentanteDefinicaoDao;
import br.com.belrevik.censi.model.dao.RepresentanteMetaDao;
import br.com.belrevik.censi.model.enums.EnumTipoParametro;

import de.greenrobot.dao.query.QueryBuilder;

public class RepresentanteController  {

	/**
	 *  Recupera o codigo do reperesntante definido no login do represetante.
	 * @return Integer
	 */
	public Integer getCodigoRepresentanteAutenticado() {
        SharedPreferences prefs = CensiApplication.getAppContext().getSharedPreferences(
                CensiApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
        Integer idRepresentante = null;
        // A missing key gives null. A stored 0 is also turned into null, so callers can never tell
        // "absent" apart from "code 0".
        if(isUsuarioAutenticado(prefs)){
	        idRepresentante = prefs.getInt(GlobalConstants.SHARED_PREFERENCE_REPRESENTANTE.name(), 0);
	        idRepresentante = idRepresentante ==0?null:idRepresentante;
        }else
        	idRepresentante = null;
        return idRepresentante;
	}
	
	public static boolean isUsuarioAutenticado(SharedPreferences sharedPreferences ){
		// Only the key's presence counts, whatever value it holds.
		return sharedPreferences.contains(GlobalConstants.SHARED_PREFERENCE_REPRESENTANTE.name());
	}
	
	public static boolean isUsuarioAutenticado(){
		SharedPreferences prefs = CensiApplication.getAppContext().getSharedPreferences(
				CensiApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
		return isUsuarioAutenticado(prefs);
	}
	
	public static boolean isVisitante(SharedPreferences sharedPreferences ){
		return sharedPreferences.contains(GlobalConstants.SHARED_PREFERENCE_VISITANTE.name());
	}
	
	public static boolean isVisitante(){
		SharedPreferences prefs = CensiApplication.getAppContext().getSharedPreferences(
				CensiApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
		return isVisitante(prefs);
	}
	
	public boolean deslogarUsuario(){
		DaoFactory.clearFactoryInstance();
		CensiApplication.clearRepresentanteInstance();
        SharedPreferences.Editor editor = CensiApplication.getAppContext().getSharedPreferences(
        		CensiApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE).edit();
        	// Both keys are removed, so after this neither isUsuarioAutenticado nor isVisitante
        	// reports true.
        	editor.remove(GlobalConstants.SHARED_PREFERENCE_REPRESENTANTE.name());
        	editor.remove(GlobalConstants.SHARED_PREFERENCE_VISITANTE.name());
        // commit writes synchronously and returns whether the write succeeded, unlike the apply
        // calls elsewhere in this class.
        return editor.commit();
	}
	
	public void setAutenticacaoVisitante(){
		 SharedPreferences pref = CensiApplication.getAppContext().getSharedPreferences(
	        		CensiApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
	        SharedPreferences.Editor edit = pref.edit();
	        // isVisitante checks only that the key exists, so the stored true itself is never
	        // read.
	        edit.putBoolean(GlobalConstants.SHARED_PREFERENCE_VISITANTE.name(), true);
	        edit.apply();
	}
	
	
	
	public void setCodigoRepresentanteAutenticado(Representante representante) throws Exception {
		 SharedPreferences pref = CensiApplication.getAppContext().getSharedPreferences(
	        		CensiApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
	        SharedPreferences.Editor edit = pref.edit();
	        // getErpid is unboxed for putInt, so a null code throws NullPointerException before
	        // anything is written.
	        edit.putInt(GlobalConstants.SHARED_PREFERENCE_REPRESENTANTE.name(), representante.getErpid());
	        // apply updates the in-memory preferences at once, so isUsuarioAutenticado sees the
	        // new code immediately, while the disk write happens later.
	        edit.apply();
	        
	        RepresentanteDao representanteDao = DaoFactory.getInstance().getRepresentanteDao();
	        // Clearing the table first keeps at most this one representative stored.
	        representanteDao.deleteAll();
	        // The reference code is derived from the erpid text and must be set before the insert.
	        representante.setReferenceCode(CensiApplication.gerarReferenceCode(representante.getErpid().toString()));
			representanteDao.insert(representante);
	        
	        
	        RepresentanteDefinicaoDao representanteDefinicaoDao = DaoFactory.getInstance().getRepresentanteDefinicaoDao();
	        // Each table is cleared and refilled separately. An exception part-way through leaves
	        // the tables handled before it already replaced.
	        representanteDefinicaoDao.deleteAll();
	        representanteDefinicaoDao.insertInTx(representante.getDefinicaoList());

	        
	        RepresentanteMetaDao metaRepresentanteDao = DaoFactory.getInstance().getMetaRepresentanteDao();
	        metaRepresentanteDao.deleteAll();
	        metaRepresentanteDao.insertInTx(representante.getMetaList());

	}
		
	public void consultarComissaoRepresentante(Representante representante){
        QueryBuilder<Parametro> queryBuilder = DaoFactory.getInstance().getDaoParametro().queryBuilder();
        
        queryBuilder.where(ParametroDao.Properties.Tipo.eq(EnumTipoParametro.REPRESENTANTE.getValue()));
        // These two where calls combine with AND, selecting the REPRESENTANTE row named DESCOM.
        queryBuilder.where(ParametroDao.Properties.Nome.eq(EnumTipoParametro.DESCOM.getValue()));
        
        double descontoRepresentante = 0;
        	
        Parametro parametro = queryBuilder.unique();
        
        if(parametro != null)
        	descontoRepresentante = Double.valueOf(parametro.getValor());
        	
        representante.setDescontoComicao(descontoRepresentante);
		
		// greenDAO's update matches rows by the entity's key, so the representative must already
		// be stored.
		DaoFactory.getInstance().getRepresentanteDao().update(representante);
        
		
	}

}
