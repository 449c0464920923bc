/*
 * Translates EnumBeneficioFiscal to and from its integer id for a greenDAO column: on load it
 * reads the id into the enum, and on save it writes the enum's id. Both directions put
 * EnumBeneficioFiscal.NULL in place of a missing value.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumBeneficioFiscal;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

/**
 * Versão para uso tradicional
 */
public class BeneficioFiscalIntKeyPropertyConverter implements PropertyConverter<EnumBeneficioFiscal, Integer> {

    @Override
    public EnumBeneficioFiscal convertToEntityProperty(Integer databaseValue) {
        EnumBeneficioFiscal beneficioFiscal = DomainValueUtils.getById(databaseValue, EnumBeneficioFiscal.values());
        // When the lookup yields null, the NULL constant is returned instead, so the loaded
        // property is never null.
        return beneficioFiscal == null?EnumBeneficioFiscal.NULL:beneficioFiscal;
    }

    @Override
    public Integer convertToDatabaseValue(EnumBeneficioFiscal entityProperty) {
        // Saving null writes the id of EnumBeneficioFiscal.NULL, so getId is never called on null.
        return (entityProperty == null? EnumBeneficioFiscal.NULL :entityProperty).getId();
    }
}
