/*
 * Stores EnumSimNao by its string value in a greenDAO column. It is the string counterpart of
 * SimNaoIntKeyPropertyConverter, which uses the id.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumSimNao;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

public class SimNaoPropertyConverter implements PropertyConverter<EnumSimNao, String> {
    @Override
    public EnumSimNao convertToEntityProperty(String databaseValue) {
        EnumSimNao simNao = DomainValueUtils.getByValue(databaseValue, EnumSimNao.values());
        // Falls back to EnumSimNao.NULL when the value lookup yields null.
        return simNao == null?EnumSimNao.NULL:simNao;
    }

    @Override
    public String convertToDatabaseValue(EnumSimNao entityProperty) {
        // Null is written as EnumSimNao.NULL.getValue().
        return (entityProperty == null?EnumSimNao.NULL:entityProperty).getValue();
    }
}
