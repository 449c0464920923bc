package belrevik.mrplibrary.android.components.util;

/**
 * Data for one list row: a title, an update count, and an icon given either as a resource id or as
 * a url.
 */
public interface DefaultInfoList {
  /**
   * Get the obtained title
   * 得到的名字
   * @return title string
   */
  String getTitle();

  /**
   * Get the obtained total updates number
   * 获得有关的更新
   * @return updates number
   */
  int getTotalUpdates();

  /**
   * Get the obtained icon resource id
   * 得到内部资源id图片
   * @return icon resource id
   */
  int getIconId();

  /**
   * Get the obtained icon url if exists. Should return an empty String if was
   * used to inform a icon resource id.
   * 如果存在获得ICON 的url。应该返回一个空字符串是使用icon resource id
   * @return icon resource url
   */
  String getIconUrl();
}
