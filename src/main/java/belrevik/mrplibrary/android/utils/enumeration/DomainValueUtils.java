/*
 * Looks up an entry in an array of IDomainValue by value, id or label, and lists the labels in
 * array order. Each lookup scans linearly, returns the first match, and gives null when nothing
 * matches.
 */
package belrevik.mrplibrary.android.utils.enumeration;

import java.util.ArrayList;
import java.util.List;

public class DomainValueUtils
{

    public static <T extends IDomainValue> T getByValue(String value, T[] domainValues)
    {
        for(int i = 0; i < domainValues.length; i++)
        {
            T d = domainValues[i];

            // Matching ignores case. A null value argument never matches, but an entry whose
            // getValue is null throws.
            if(d.getValue().equalsIgnoreCase(value))
            {
                return d;
            }
        }

        return null;
    }

    public static <T extends IDomainValue> T getById(int id, T[] domainValues)
    {
        for(int i = 0; i < domainValues.length; i++)
        {
            T d = domainValues[i];

            if(d.getId() == id)
            {
                return d;
            }
        }

        return null;
    }

    public static <T extends IDomainValue> T getByLabel(String label, T[] domainValues)
    {
        for(int i = 0; i < domainValues.length; i++)
        {
            T d = domainValues[i];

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
        // Labels keep the array's order, one per entry, including duplicates.
        List<String> lst = new ArrayList<String>();
        for(int i = 0; i < dmValues.length; i++)
        {
            lst.add(dmValues[i].getLabel());
        }
        return lst;
    }



}
