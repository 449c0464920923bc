/*
 * Persists EnumRowDel as an integer id for greenDAO. When either side is missing it defaults to
 * EnumRowDel.NAO rather than to a NULL constant.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumRowDel;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

/**
 * Versão para uso tradicional
 */
public class RowDelPropertyConverter implements PropertyConverter<EnumRowDel, Integer> {

    @Override
    public EnumRowDel convertToEntityProperty(Integer databaseValue) {
        EnumRowDel delState = DomainValueUtils.getById(databaseValue, EnumRowDel.values());
        // A null lookup result loads as NAO, so an id the lookup cannot resolve reads as that
        // state.
        return delState == null?EnumRowDel.NAO:delState;
    }

    @Override
    public Integer convertToDatabaseValue(EnumRowDel entityProperty) {
        // A null property saves NAO's id, the same default used on load.
        return (entityProperty == null?EnumRowDel.NAO:entityProperty).getId();
    }
}
