package br.com.belrevik.censi.model.base;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import belrevik.mrplibrary.android.utils.StringUtils;

/**
 * Builds raw SQL search conditions for greenDAO queries over any entity type T.
 */
public class PesquisaService<T> {
    /**
     * Builds a Condition from a String, querying multiple Props.
     * 
     * @param properties
     *            Properties in an array.
     * @param aliases
     *            aliases in an array.
     * @return the condition.
     */
    public WhereCondition.StringCondition queryBuild(AbstractDao<T, ?> dao, String text, String[] aliases, Property... properties) {
        // Null or empty text yields null rather than a match-all condition.
        if (StringUtils.isNullOrEmpty(text)) return null;
        StringBuilder query = new StringBuilder();
        // Repeated spaces produce empty words, and an empty word becomes LIKE '%%', which matches
        // any non-null value.
        String[] palavras =text
                .trim().split(" ");
        // The always-true start lets each word be appended with AND. For example, "ana sil" over
        // NOME and CIDADE gives 1=1 AND (T.NOME LIKE '%ANA%' OR T.CIDADE LIKE '%ANA%') AND (T.NOME
        // LIKE '%SIL%' OR T.CIDADE LIKE '%SIL%').
        query.append(" 1=1 ");
        for (int i = 0; i < palavras.length; i++) {
            query.append(" AND ( ");
            for (int j = 0; j < properties.length; j++) {
                // aliases[j] pairs with properties[j], so aliases needs at least as many entries
                // as properties. T is greenDAO's alias for the entity's own table.
                if(aliases!=null && aliases.length>0){
                    query.append(aliases[j]);
                    query.append(".");
                }else{
                    query.append("T.");
                }
                query.append(properties[j].columnName);
                query.append(" LIKE '%");
                // single quotes are doubled so the word stays inside the SQL literal
                query.append(palavras[i].toUpperCase().replace("'", "''"));
                query.append("%'");
                if(j+1<properties.length) query.append(" OR ");
            }
            query.append(" ) ");
        }
        WhereCondition.StringCondition condicao= new WhereCondition.StringCondition(query.toString());

        return condicao;
    }

    /**
     * Builds a QueryBuilder from a String, querying multiple Props.
     * 
     * @param properties
     *            Properties in an array.
     * @return the builder.
     */
    public QueryBuilder<T> queryBuild(AbstractDao<T, ?> dao, String text, Property... properties) {
        WhereCondition.StringCondition condicao = queryBuild(dao,text, null, properties);
        if (condicao != null) {
            // Results are sorted ascending by the searched properties, in the order passed.
            return dao.queryBuilder().where(condicao)
                    .orderAsc(properties);
        } else {
            // Without search text, the builder is unfiltered and unsorted.
            return dao.queryBuilder();
        }
    }

    public WhereCondition.StringCondition pesquisar(AbstractDao<T, ?> dao, String pesquisar, Property... properties) {
        return queryBuild(dao,pesquisar, null, properties);
    }
}
