/*
 * Handles lists for the JSON parsers. Subclasses define how one object maps in each direction, and
 * the two list methods call those hooks once per element, in index order. The context is kept for
 * the subclasses' use.
 */
package belrevik.mrplibrary.android.utils.json.parser;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the JSON parsers: a subclass converts one object each way and this class does the
 * arrays, keeping their order.
 */
public abstract class AbstractJsonParser<T> {

    protected final Context context;

    public AbstractJsonParser(Context context) {
        this.context = context;
    }

    public abstract T jsonToEntity(JSONObject json) throws Exception;

    public abstract JSONObject entityToJson(T entity) throws Exception;

    public List<T> jsonArrayToEntityList(JSONArray jsonArray) throws Exception {
        List<T> list = new ArrayList<>();
        // An element that is not a JSON object makes getJSONObject throw, and any failure stops
        // the loop and propagates.
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonToEntity(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    public JSONArray entityListToJsonArray(List<T> list) throws Exception {
        JSONArray jsonArray = new JSONArray();
        for (T entity : list) {
            // Each entity, null ones included, goes to entityToJson in list order.
            jsonArray.put(entityToJson(entity));
        }
        return jsonArray;
    }
}
