/*
 * Maps EnumSituacaoErp to an integer id for greenDAO and back.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumSituacaoErp;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

public class SituacaoErpPropertyConverter implements PropertyConverter<EnumSituacaoErp, Integer> {
    @Override
    public EnumSituacaoErp convertToEntityProperty(Integer databaseValue) {
        // The lookup result is passed through without a default.
        return DomainValueUtils.getById(databaseValue,EnumSituacaoErp.values());
    }

    @Override
    public Integer convertToDatabaseValue(EnumSituacaoErp entityProperty) {
        // A null property is stored with the id of NAO_FECHADO, so loading it back yields whatever
        // constant the lookup finds for that id.
        return (entityProperty == null?EnumSituacaoErp.NAO_FECHADO:entityProperty).getId();
    }
}
