/*
 * Stores EnumSimNao as an integer id in a greenDAO column. SimNaoPropertyConverter maps the same
 * enum through its string value instead.
 */
package br.com.belrevik.censi.model.base.converters;

import br.com.belrevik.censi.model.enums.EnumSimNao;

import de.greenrobot.dao.converter.PropertyConverter;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;

public class SimNaoIntKeyPropertyConverter implements PropertyConverter<EnumSimNao, Integer> {
    @Override
    public EnumSimNao convertToEntityProperty(Integer databaseValue) {
        EnumSimNao simNao = DomainValueUtils.getById(databaseValue, EnumSimNao.values());
        // Returns EnumSimNao.NULL when the id lookup yields null, so the loaded property is never
        // null.
        return simNao == null?EnumSimNao.NULL:simNao;
    }

    @Override
    public Integer convertToDatabaseValue(EnumSimNao entityProperty) {
        // Null is written as EnumSimNao.NULL's id.
        return (entityProperty == null?EnumSimNao.NULL:entityProperty).getId();
    }
}
