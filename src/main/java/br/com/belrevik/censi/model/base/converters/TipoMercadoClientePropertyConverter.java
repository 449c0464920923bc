/*
 * Stores EnumTipoMercadoCliente through its string value in a greenDAO column and rebuilds it by
 * value lookup.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumTipoMercadoCliente;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

/**
 * Versão para uso com valor string
 */
public class TipoMercadoClientePropertyConverter implements PropertyConverter<EnumTipoMercadoCliente, String> {
    @Override
    public EnumTipoMercadoCliente convertToEntityProperty(String databaseValue) {
        // Passes the lookup result straight through; only the save direction has a NULL default.
        return DomainValueUtils.getByValue(databaseValue,EnumTipoMercadoCliente.values());
    }

    @Override
    public String convertToDatabaseValue(EnumTipoMercadoCliente entityProperty) {
        // A null property saves as EnumTipoMercadoCliente.NULL's value.
        return (entityProperty == null?EnumTipoMercadoCliente.NULL:entityProperty).getValue();
    }
}
