/*
 * Stores EnumConvenioCliente as its integer id in a greenDAO column and rebuilds the enum on load.
 * In both directions the default for a missing value is EnumConvenioCliente.NORMAL, not a NULL
 * constant.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumConvenioCliente;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

/**
 * Versão para uso tradicional
 */
public class ConvenioClienteIntKeyPropertyConverter implements PropertyConverter<EnumConvenioCliente, Integer> {

    @Override
    public EnumConvenioCliente convertToEntityProperty(Integer databaseValue) {
        EnumConvenioCliente convenioCliente = DomainValueUtils.getById(databaseValue, EnumConvenioCliente.values());
        // When the lookup yields null, the entity gets NORMAL instead, so the loaded property is
        // never null.
        return convenioCliente == null?EnumConvenioCliente.NORMAL:convenioCliente;
    }

    @Override
    public Integer convertToDatabaseValue(EnumConvenioCliente entityProperty) {
        // A null property is saved with NORMAL's id, the same default used on load.
        return (entityProperty == null?EnumConvenioCliente.NORMAL:entityProperty).getId();
    }
}
