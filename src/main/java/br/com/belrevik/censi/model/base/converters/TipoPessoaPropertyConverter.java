/*
 * Persists EnumTipoPessoa by its string value in a greenDAO column and resolves it back by value.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumTipoPessoa;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

/**
 * Versão para uso com valor string
 */
public class TipoPessoaPropertyConverter implements PropertyConverter<EnumTipoPessoa, String> {
    @Override
    public EnumTipoPessoa convertToEntityProperty(String databaseValue) {
        // The lookup result is returned as is, with no NULL substitute.
        return DomainValueUtils.getByValue(databaseValue,EnumTipoPessoa.values());
    }

    @Override
    public String convertToDatabaseValue(EnumTipoPessoa entityProperty) {
        // A null property saves as EnumTipoPessoa.NULL's value.
        return (entityProperty == null?EnumTipoPessoa.NULL:entityProperty).getValue();
    }

}
