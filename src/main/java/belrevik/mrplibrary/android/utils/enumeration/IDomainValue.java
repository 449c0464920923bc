/*
 * A domain entry exposing a numeric id, a stored value and a display label.
 */
package belrevik.mrplibrary.android.utils.enumeration;

public interface IDomainValue {
    int getId();
    String getValue();
    String getLabel();
    IDomainValue[] getValues();
}
