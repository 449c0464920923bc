/*
 * Stores EnumTransacao by its string value for greenDAO and rebuilds it by value lookup.
 * EnumTransacao.NULL stands in for missing values in both directions.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumTransacao;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

public class TransacaoPedidoPropertyConverter implements PropertyConverter<EnumTransacao, String> {
    @Override
    public EnumTransacao convertToEntityProperty(String databaseValue) {
        EnumTransacao transacao = DomainValueUtils.getByValue(databaseValue, EnumTransacao.values());
        // A null lookup result loads as EnumTransacao.NULL.
        return transacao == null ? EnumTransacao.NULL : transacao;
    }

    @Override
    public String convertToDatabaseValue(EnumTransacao entityProperty) {
        // Null is written as EnumTransacao.NULL's value.
        return (entityProperty == null ? EnumTransacao.NULL : entityProperty).getValue();
    }
}
