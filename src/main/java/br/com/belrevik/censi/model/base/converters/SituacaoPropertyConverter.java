/*
 * Stores EnumSituacao by its string value for greenDAO. It is the string-keyed sibling of
 * SituacaoIntKeyPropertyConverter.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumSituacao;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

/**
 * Versão para uso com valor string
 */
public class SituacaoPropertyConverter implements PropertyConverter<EnumSituacao, String> {
    @Override
    public EnumSituacao convertToEntityProperty(String databaseValue) {
        EnumSituacao situacao = DomainValueUtils.getByValue(databaseValue, EnumSituacao.values());
        // When the value lookup yields null, EnumSituacao.NULL is returned, so the loaded property
        // is never null.
        return situacao == null?EnumSituacao.NULL:situacao;
    }

    @Override
    public String convertToDatabaseValue(EnumSituacao entityProperty) {
        // Null is written as EnumSituacao.NULL.getValue().
        return (entityProperty == null?EnumSituacao.NULL:entityProperty).getValue();
    }
}
