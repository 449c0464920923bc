/*
 * Stores EnumRamoAtividade by its string value in a greenDAO column and restores it by value
 * lookup. EnumRamoAtividade.NULL stands in for absent values in both directions.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumRamoAtividade;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

public class RamoAtividadePropertyConverter implements PropertyConverter<EnumRamoAtividade, String> {
    @Override
    public EnumRamoAtividade convertToEntityProperty(String databaseValue) {
        EnumRamoAtividade ramoAtividade = DomainValueUtils.getByValue(databaseValue, EnumRamoAtividade.values());
        // When the lookup yields null, EnumRamoAtividade.NULL is loaded instead.
        return ramoAtividade == null ? EnumRamoAtividade.NULL : ramoAtividade;
    }

    @Override
    public String convertToDatabaseValue(EnumRamoAtividade entityProperty) {
        // For example, saving a null property writes EnumRamoAtividade.NULL.getValue().
        return (entityProperty == null ? EnumRamoAtividade.NULL : entityProperty).getValue();
    }
}
