/*
 * Converts EnumCriterioST to an integer id for greenDAO persistence and back.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumCriterioST;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

public class CriterioStPropertyConverter implements PropertyConverter<EnumCriterioST, Integer> {

    @Override
    public EnumCriterioST convertToEntityProperty(Integer databaseValue) {
        EnumCriterioST criterioST = DomainValueUtils.getById(databaseValue,EnumCriterioST.values());
        // A null lookup result becomes EnumCriterioST.NULL, so callers can compare against that
        // constant instead of checking for null.
        return criterioST == null ? EnumCriterioST.NULL : criterioST;
    }

    @Override
    public Integer convertToDatabaseValue(EnumCriterioST entityProperty) {
        // A null property is saved as the id of EnumCriterioST.NULL rather than calling getId on
        // null.
        return (entityProperty == null? EnumCriterioST.NULL :entityProperty).getId();
    }

}
