/*
 * Persists EnumSituacaoSincronismo as its string value in a greenDAO column and restores it by
 * value lookup.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

/**
 * Versão para uso com valor string
 */
public class SituacaoSincronismoPropertyConverter implements PropertyConverter<EnumSituacaoSincronismo, String> {
    @Override
    public EnumSituacaoSincronismo convertToEntityProperty(String databaseValue) {
        // The lookup result is returned unchanged; unlike saving, no NULL default is applied.
        return DomainValueUtils.getByValue(databaseValue, EnumSituacaoSincronismo.values());
    }

    @Override
    public String convertToDatabaseValue(EnumSituacaoSincronismo entityProperty) {
        // A null property is saved as EnumSituacaoSincronismo.NULL's value, so getValue is never
        // called on null.
        return (entityProperty == null?EnumSituacaoSincronismo.NULL:entityProperty).getValue();
    }
}
