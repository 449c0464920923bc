/*
 * Maps EnumProcedenciaPedido to an integer id for greenDAO storage and back by id lookup.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumProcedenciaPedido;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

public class ProcedenciaPedidoPropertyConverter implements PropertyConverter<EnumProcedenciaPedido, Integer> {
    @Override
    public EnumProcedenciaPedido convertToEntityProperty(Integer databaseValue) {
        // Returns the lookup result as is; no default replaces a null result on load.
        return DomainValueUtils.getById(databaseValue,EnumProcedenciaPedido.values());
    }

    @Override
    public Integer convertToDatabaseValue(EnumProcedenciaPedido entityProperty) {
        // Null is stored as the id of EnumProcedenciaPedido.NULL, so getId is never called on
        // null.
        return (entityProperty == null ? EnumProcedenciaPedido.NULL : entityProperty).getId();
    }
}
