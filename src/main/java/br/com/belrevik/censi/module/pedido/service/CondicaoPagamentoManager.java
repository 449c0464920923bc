/*
 * Lists the discount entries of payment conditions whose UnidadeFederacao column equals the given
 * value, filtered by flags on the linked payment condition. The constructor takes both DAOs from
 * the DaoFactory singleton once, and the getters hand them to callers. getAllConditions builds one
 * greenDAO query and returns its rows sorted from the largest discount percentage down.
 */
package br.com.belrevik.censi.module.pedido.service;

import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.service.AbstractService;
import br.com.belrevik.censi.model.CondicaoPagamento;
import br.com.belrevik.censi.model.CondicaoPagamentoDesconto;
import br.com.belrevik.censi.model.dao.CondicaoPagamentoDao;
import br.com.belrevik.censi.model.dao.CondicaoPagamentoDescontoDao;

import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class CondicaoPagamentoManager extends AbstractService {

    private CondicaoPagamentoDescontoDao dao;
    private CondicaoPagamentoDao condDao;

    public CondicaoPagamentoManager() {
        this.dao = DaoFactory.getInstance().getCondicaoPagamentoDescontoDao();
        this.condDao = DaoFactory.getInstance().getCondicaoPagamentoDao();
    }

    public CondicaoPagamentoDescontoDao getDao() {
        return dao;
    }

    public CondicaoPagamentoDao getCondDao() {
        return condDao;
    }

    public List<CondicaoPagamentoDesconto> getAllConditions(String identificacaoTrocaCliente, boolean tipoCliente) {
        QueryBuilder<CondicaoPagamentoDesconto> qb = dao.queryBuilder();
        qb.where(CondicaoPagamentoDescontoDao.Properties.UnidadeFederacao.eq(identificacaoTrocaCliente));
        // Each join call adds its own aliased inner join of the payment-condition table on the
        // discount's CondicaoPagamentoId. Each alias applies only the conditions given to its own
        // Join object.
        qb.join(CondicaoPagamentoDescontoDao.Properties.CondicaoPagamentoId, CondicaoPagamento.class, CondicaoPagamentoDao.Properties.Id);
        Join y = qb.join(CondicaoPagamentoDescontoDao.Properties.CondicaoPagamentoId, CondicaoPagamento.class, CondicaoPagamentoDao.Properties.Id);

        y.where(CondicaoPagamentoDao.Properties.IndicativoFdv.eq("S"));

        // Both branches require IndicativoFdv "S". With tipoCliente false, conditions whose Erpid
        // is "1" are left out; with true, those whose Erpid is "0" are left out.
        if(!tipoCliente) {
             qb.join(CondicaoPagamentoDescontoDao.Properties.CondicaoPagamentoId, CondicaoPagamento.class,
                     CondicaoPagamentoDao.Properties.Id).where(CondicaoPagamentoDao.Properties.IndicativoFdv.eq("S"),
                     CondicaoPagamentoDao.Properties.Erpid.notEq("1"));
        }else {
             qb.join(CondicaoPagamentoDescontoDao.Properties.CondicaoPagamentoId, CondicaoPagamento.class,
                     CondicaoPagamentoDao.Properties.Id).where(CondicaoPagamentoDao.Properties.IndicativoFdv.eq("S"),
                     CondicaoPagamentoDao.Properties.Erpid.notEq("0"));
        }

        qb.orderDesc(CondicaoPagamentoDescontoDao.Properties.PercentualDesconto);
        return qb.list();
    }
}
