/*
 * Converts EnumTipoFrete to its string value for greenDAO and back by value lookup.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumTipoFrete;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

/**
 * Versão para uso com valor string
 */
public class TipoFretePropertyConverter implements PropertyConverter<EnumTipoFrete, String> {
    @Override
    public EnumTipoFrete convertToEntityProperty(String databaseValue) {
        // Returns the lookup result directly, without substituting EnumTipoFrete.NULL.
        return DomainValueUtils.getByValue(databaseValue, EnumTipoFrete.values());
    }

    @Override
    public String convertToDatabaseValue(EnumTipoFrete entityProperty) {
        // Saving null writes EnumTipoFrete.NULL's value instead.
        return (entityProperty == null ? EnumTipoFrete.NULL : entityProperty).getValue();
    }
}
