/*
 * Holds one persisted RepresentanteMeta row, whose reference year, month and value are stored as
 * strings, linked to a Representante through representanteReferenceCode. __setDaoSession attaches
 * the entity by storing the session and deriving this entity's DAO from it. delete, update,
 * refresh and the lazy getRepresentante throw DaoException while the entity is detached. compareTo
 * parses the year and month strings to integers so that these objects can be sorted with the
 * latest period first.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.RepresentanteMetaDao;

import de.greenrobot.dao.DaoException;

public class RepresentanteMeta extends AbstractEntity implements Comparable {

    private Long id;
    private java.util.Date dataAtualizacao;
    private java.util.Date dataCadastro;
    private String anoReferencia;
    private String mesReferencia;
    private String valorMeta;
    private Long erpid;
    private String representanteReferenceCode;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;
    /**
     * Derived from daoSession in __setDaoSession; null means detached, which makes delete, update
     * and refresh throw.
     */
    private transient RepresentanteMetaDao myDao;


    /**
     * Cached target of the to-one relation, valid only while representante__resolvedKey equals
     * representanteReferenceCode.
     */
    private Representante representante;
    /**
     * Code the cached representante belongs to; null forces a query on the next getRepresentante.
     */
    private String representante__resolvedKey;


    public RepresentanteMeta() {
    }

    public RepresentanteMeta(Long id) {
        this.id = id;
    }

    public RepresentanteMeta(Long id, java.util.Date dataAtualizacao, java.util.Date dataCadastro, String anoReferencia, String mesReferencia, String valorMeta, Long erpid, String representanteReferenceCode) {
        this.id = id;
        this.dataAtualizacao = dataAtualizacao;
        this.dataCadastro = dataCadastro;
        this.anoReferencia = anoReferencia;
        this.mesReferencia = mesReferencia;
        this.valorMeta = valorMeta;
        this.erpid = erpid;
        this.representanteReferenceCode = representanteReferenceCode;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by clearing both the session and the DAO.
        myDao = daoSession != null ? daoSession.getRepresentanteMetaDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public java.util.Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    @Override
    public void setDataAtualizacao(java.util.Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Override
    public java.util.Date getDataCadastro() {
        return dataCadastro;
    }

    @Override
    public void setDataCadastro(java.util.Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public String getAnoReferencia() {
        return anoReferencia;
    }

    public void setAnoReferencia(String anoReferencia) {
        this.anoReferencia = anoReferencia;
    }

    public String getMesReferencia() {
        return mesReferencia;
    }

    public void setMesReferencia(String mesReferencia) {
        this.mesReferencia = mesReferencia;
    }

    public String getValorMeta() {
        return valorMeta;
    }

    public void setValorMeta(String valorMeta) {
        this.valorMeta = valorMeta;
    }

    public Long getErpid() {
        return erpid;
    }

    public void setErpid(Long erpid) {
        this.erpid = erpid;
    }

    public String getRepresentanteReferenceCode() {
        return representanteReferenceCode;
    }

    public void setRepresentanteReferenceCode(String representanteReferenceCode) {
        // The next getRepresentante sees that this code differs from the resolved key and reloads;
        // e.g. resolved "A", new code "B" gives a load of "B".
        this.representanteReferenceCode = representanteReferenceCode;
    }

    /** To-one relationship, resolved on first access. */
    public Representante getRepresentante() {
        String __key = this.representanteReferenceCode;
        // Reload when nothing has been resolved yet or the code has changed. A null code never
        // counts as resolved, so each such call reaches the DAO and needs a session.
        if (representante__resolvedKey == null || !representante__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock; the synchronized block only pairs the cached object
            // with its key.
            Representante representanteNew = daoSession.getRepresentanteDao().load(__key);
            synchronized (this) {
                representante = representanteNew;
            	representante__resolvedKey = __key;
            }
        }
        return representante;
    }

    public void setRepresentante(Representante representante) {
        synchronized (this) {
            this.representante = representante;
            // Updates the foreign-key code with the object and marks it resolved, so the next get
            // skips the query.
            representanteReferenceCode = representante == null ? null : representante.getReferenceCode();
            representante__resolvedKey = representanteReferenceCode;
        }
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

	/** Orders by year, then month, most recent first; other types compare as equal. */
	@Override
	public int compareTo(Object another) {

		// The exact class check rejects null and also subclasses of RepresentanteMeta, which fall
		// through to 0 like any other type.
		if (another != null && another.getClass().equals(RepresentanteMeta.class)) {

			RepresentanteMeta outraMeta = (RepresentanteMeta) another;

			// A null year counts as 0, so it sorts after every positive year. A non-numeric
			// string, including one with spaces, makes Integer.parseInt throw
			// NumberFormatException.
			int anoThis = getAnoReferencia() == null ? 0 : Integer
					.parseInt(getAnoReferencia());
			int anoOutro = outraMeta.getAnoReferencia() == null ? 0
					: Integer.parseInt(outraMeta.getAnoReferencia());

			// Example: this year 2023 and other year 2024 gives false, and then 2023 > 2024 is
			// false, so 1 is returned and this sorts after the other.
			boolean resultado = anoThis == anoOutro;

			if (resultado) {
				int mesThis = getMesReferencia() == null ? 0 : Integer
						.parseInt(getMesReferencia());
				int mesOutro = outraMeta.getMesReferencia() == null ? 0
						: Integer.parseInt(outraMeta.getMesReferencia());

				// x and resultado both get the month equality; when year and month both match, 0
				// is returned at once.
				boolean x = resultado = mesThis == mesOutro;
				if(x){
					return 0;
				} else {
					// Example: same year, this month "5" and other month "3": 5 > 3 is true,
					// giving -1, so this sorts first. A null month counts as 0.
					resultado = mesThis > mesOutro;
				}
			} else {
				resultado = anoThis > anoOutro;
			}

			// -1 places this before the other element, so larger year and month values come first
			// in an ascending sort.
			return resultado ? -1 : 1;
		}

		return 0;
	}

}
