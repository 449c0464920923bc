/*
 * Converts EnumSituacaoItem to an integer id for greenDAO and back.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumSituacaoItem;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

public class SituacaoItemPropertyConverter implements PropertyConverter<EnumSituacaoItem, Integer> {
    @Override
    public EnumSituacaoItem convertToEntityProperty(Integer databaseValue) {
        // Returns the id lookup result directly, with no NULL substitute on load.
        return DomainValueUtils.getById(databaseValue,EnumSituacaoItem.values());
    }

    @Override
    public Integer convertToDatabaseValue(EnumSituacaoItem entityProperty) {
        // A null property is stored as EnumSituacaoItem.NULL's id instead of calling getId on
        // null.
        return (entityProperty == null ? EnumSituacaoItem.NULL : entityProperty).getId();
    }
}
