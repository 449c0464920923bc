/*
 * Caches child lookups per view: a SparseArray kept in the view's tag maps each id to its
 * findViewById result, so later calls skip the search.
 */
package belrevik.mrplibrary.android.components.util;

import android.util.SparseArray;
import android.view.View;

/**
 * ViewHolder 存放已经实例化后的View
 * 表示一个View与ViewHolder上的 SparseArray 结合
 * 这也是type-safe 函数采用泛型。
 */
public class ViewHolder {
  @SuppressWarnings("unchecked")
  public static <T extends View> T get(View view, int id) {
    // The tag must be empty or hold this SparseArray; any other tag fails this cast.
    SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
    if (viewHolder == null) {
      viewHolder = new SparseArray<View>();
      view.setTag(viewHolder);
    }
    View childView = viewHolder.get(id);
    if (childView == null) {
      childView = view.findViewById(id);
      viewHolder.put(id, childView);
    }
    return (T) childView;
  }
}
