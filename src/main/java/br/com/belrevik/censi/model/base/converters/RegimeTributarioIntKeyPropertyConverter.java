/*
 * Converts EnumRegimeTributario to and from its integer id for greenDAO. EnumRegimeTributario.NULL
 * is the fallback whenever the enum side would otherwise be null.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumRegimeTributario;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

/**
 * Versão para uso tradicional
 */
public class RegimeTributarioIntKeyPropertyConverter implements PropertyConverter<EnumRegimeTributario, Integer> {

    @Override
    public EnumRegimeTributario convertToEntityProperty(Integer databaseValue) {
        EnumRegimeTributario regime = DomainValueUtils.getById(databaseValue, EnumRegimeTributario.values());
        // Guarantees a non-null regime on load, so callers test for the NULL constant rather than
        // for null.
        return regime == null?EnumRegimeTributario.NULL:regime;
    }

    @Override
    public Integer convertToDatabaseValue(EnumRegimeTributario entityProperty) {
        // Writing null stores the NULL constant's id, which a later load resolves through the same
        // id lookup.
        return (entityProperty == null?EnumRegimeTributario.NULL:entityProperty).getId();
    }
}
