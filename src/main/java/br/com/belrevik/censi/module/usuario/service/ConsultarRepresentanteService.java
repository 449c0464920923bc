package br.com.belrevik.censi.module.usuario.service;

import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.controller.representante.RepresentanteController;
import br.com.belrevik.censi.model.Representante;
import br.com.belrevik.censi.model.dao.RepresentanteDao;

/**
 * Reads the signed-in representative, stored at login, from the database.
 */
public class ConsultarRepresentanteService {

    /**
     * @return the representative whose code was stored at login, or null when there is none
     */
    public Representante consultarRepresentanteLogado() {
        Integer codigo = new RepresentanteController().getCodigoRepresentanteAutenticado();
        if (codigo == null) {
            return null;
        }
        return DaoFactory.getInstance().getRepresentanteDao().queryBuilder()
                .where(RepresentanteDao.Properties.Erpid.eq(codigo)).unique();
    }
}
