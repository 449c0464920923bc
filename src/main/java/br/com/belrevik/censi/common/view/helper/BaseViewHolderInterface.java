/*
 * Contract for binding one entity of type T into a holder's views.
 */
package br.com.belrevik.censi.common.view.helper;

import br.com.belrevik.censi.common.model.AbstractEntity;

public interface BaseViewHolderInterface<T extends AbstractEntity> {
	
    public void populateViews(T object);
    
}
