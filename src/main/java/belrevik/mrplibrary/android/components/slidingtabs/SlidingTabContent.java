package belrevik.mrplibrary.android.components.slidingtabs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 设置 SlidingTab Pojo
 */
public class SlidingTabContent {
  /** 要加载到 tab 的 fragment */
  private Fragment fragment;

  /** 要加载到 tab 的 fragment 的类名 */
  private Class<? extends Fragment> clazz;

  /** 要加载到 tab 的 fragment 的参数 */
  private Bundle arguments;

  /** tab 的标题 */
  private String title;

  /**
   * Constructor
   *
   * @param clazz - 要加载到 tab 的 fragment 的类名
   * @param arguments - 要加载到 tab 的 fragment 的参数
   * @param title - tab 的标题
   */
  public SlidingTabContent(final Class<? extends Fragment> clazz, final Bundle arguments, final String title) {
    this.clazz = clazz;
    this.arguments = arguments;
    this.title = title;
  }

  /**
   * Constructor
   *
   * @param fragment - 要加载到 tab 的 fragment
   * @param title - tab 的标题
   */
  public SlidingTabContent(final Fragment fragment, final String title) {
    this.fragment = fragment;
    this.title = title;
  }

  /**
   * 创建要加载到 tab 的 fragment
   *
   * @return fragment -  要加载到 tab 的 fragment
   */
  public Fragment createFragment() {
    Fragment result;
    try {
      if (fragment != null) {
        result = fragment;
      } else {
        // The first call builds the fragment from clazz, applies the arguments and caches it in
        // fragment, so every later call returns that same instance.
        fragment = clazz.newInstance();
        fragment.setArguments(arguments);

        result = fragment;
      }
    } catch (Exception e) {
      // Any failure while creating the fragment, including a null clazz, returns null and leaves
      // fragment unset, so callers must handle null.
      result = null;
      e.printStackTrace();
    }

    return result;
  }

  /**
   * 获取 tab 的标题
   *
   * @return tab 的标题
   */
  public CharSequence getTitle() {
    return title;
  }

  /**
   * @return fragment
   */
  public Fragment getFragment() {
    return fragment;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
