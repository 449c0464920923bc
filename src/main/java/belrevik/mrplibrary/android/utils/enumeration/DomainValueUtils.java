package belrevik.mrplibrary.android.utils.enumeration;

import java.util.ArrayList;
import java.util.List;

public class DomainValueUtils
{

    /**
     * Returns the first match, ignoring case. A null value never matches. This throws if any
     * element or its value is null.
     */
    public static IDomainValue getByValue(String value, IDomainValue[] domainValues)
    {
        for(int i = 0; i < domainValues.length; i++)
        {
            IDomainValue d = domainValues[i];

            if(d.getValue().equalsIgnoreCase(value))
            {
                return d;
            }
        }

        return null;
    }

    /**
     * Returns the first element with this id, or null if none matches.
     */
    public static IDomainValue getById(int id, IDomainValue[] domainValues)
    {
        for(int i = 0; i < domainValues.length; i++)
        {
            IDomainValue d = domainValues[i];

            if(d.getId() == id)
            {
                return d;
            }
        }

        return null;
    }

    public static IDomainValue getByLabel(String label, IDomainValue[] domainValues)
    {
        for(int i = 0; i < domainValues.length; i++)
        {
            IDomainValue d = domainValues[i];

            if(d.getLabel().equalsIgnoreCase(label))
            {
                return d;
            }
        }

        return null;
    }


    /**
     * Dada uma lista de IdomainValue, obtem a lista de labels contidas
     */
    public static List<String> getLabelsStringList(IDomainValue[] dmValues)
    {
        List<String> lst = new ArrayList<String>();
        for(int i = 0; i < dmValues.length; i++)
        {
            // Labels keep the same order as the array, and duplicates are kept.
            lst.add(dmValues[i].getLabel());
        }
        return lst;
    }



}
