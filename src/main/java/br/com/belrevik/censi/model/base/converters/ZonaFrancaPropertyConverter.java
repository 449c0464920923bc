/*
 * Converts EnumZonaFranca to and from its integer id for greenDAO. EnumZonaFranca.NULL replaces
 * null on both load and save.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumZonaFranca;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

/**
 * Versão para uso tradicional
 */
public class ZonaFrancaPropertyConverter implements PropertyConverter<EnumZonaFranca, Integer> {
    @Override
    public EnumZonaFranca convertToEntityProperty(Integer databaseValue) {
        EnumZonaFranca zonaFranca = DomainValueUtils.getById(databaseValue,EnumZonaFranca.values());
        // When the id lookup yields null, EnumZonaFranca.NULL is returned, so the loaded property
        // is always a constant.
        return zonaFranca == null?EnumZonaFranca.NULL:zonaFranca;
    }

    @Override
    public Integer convertToDatabaseValue(EnumZonaFranca entityProperty) {
        // Null is saved as EnumZonaFranca.NULL's id.
        return (entityProperty == null ? EnumZonaFranca.NULL:entityProperty).getId();
    }
}
