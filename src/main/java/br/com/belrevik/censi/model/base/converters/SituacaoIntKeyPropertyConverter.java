/*
 * Stores EnumSituacao as its integer id for greenDAO. SituacaoPropertyConverter stores the same
 * enum as a string, so each column needs the converter that matches its type.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumSituacao;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

/**
 * Versão para uso com valor inteiro
 */
public class SituacaoIntKeyPropertyConverter implements PropertyConverter<EnumSituacao, Integer> {
    @Override
    public EnumSituacao convertToEntityProperty(Integer databaseValue) {
        EnumSituacao situacao = DomainValueUtils.getById(databaseValue, EnumSituacao.values());
        // A null lookup result becomes EnumSituacao.NULL, so the loaded property is never null.
        return situacao == null?EnumSituacao.NULL:situacao;
    }

    @Override
    public Integer convertToDatabaseValue(EnumSituacao entityProperty) {
        // Null is saved as EnumSituacao.NULL's id.
        return (entityProperty == null?EnumSituacao.NULL:entityProperty).getId();
    }
}
