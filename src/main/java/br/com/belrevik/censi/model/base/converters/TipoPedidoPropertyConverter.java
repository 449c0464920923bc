/*
 * Maps EnumTipoPedido to an integer id for greenDAO storage and back.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumTipoPedido;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

public class TipoPedidoPropertyConverter implements PropertyConverter<EnumTipoPedido, Integer> {
    @Override
    public EnumTipoPedido convertToEntityProperty(Integer databaseValue) {
        // Returns whatever the id lookup yields, with no default.
        return DomainValueUtils.getById(databaseValue, EnumTipoPedido.values());
    }

    @Override
    public Integer convertToDatabaseValue(EnumTipoPedido entityProperty) {
        // Null is stored as EnumTipoPedido.NULL's id, so getId is never called on null.
        return (entityProperty == null ? EnumTipoPedido.NULL : entityProperty).getId();
    }
}
