/*
 * Persists EnumOperacaoExecucaoPedido in a greenDAO column through its string value, and resolves
 * it back by looking up that value.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumOperacaoExecucaoPedido;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

/**
 * Versão para uso com valor string
 */
public class OperacaoExecucaoPedidoPropertyConverter implements PropertyConverter<EnumOperacaoExecucaoPedido, String> {
    @Override
    public EnumOperacaoExecucaoPedido convertToEntityProperty(String databaseValue) {
        // The lookup result is returned unchanged. Unlike the write side, no NULL substitute is
        // applied here.
        return DomainValueUtils.getByValue(databaseValue, EnumOperacaoExecucaoPedido.values());
    }

    @Override
    public String convertToDatabaseValue(EnumOperacaoExecucaoPedido entityProperty) {
        // A null property is written as the value of EnumOperacaoExecucaoPedido.NULL.
        return (entityProperty == null?EnumOperacaoExecucaoPedido.NULL :entityProperty).getValue();
    }
}
