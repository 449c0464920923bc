/*
 * Base fragment that inflates the layout named by layoutId and keeps the host activity when it
 * implements ActivityBehaviour. Once the view exists, it finds an optional progress view and runs
 * init, which calls initComponent, initData and initListeners in that order. Any exception from
 * that setup is shown through AlertUtils instead of propagating. doBackgroundTask runs overridable
 * hooks on an AsyncTask, showing progress before them and hiding it after. The switchContent
 * family and the other helpers forward navigation, transition and keyboard calls to the host, and
 * do nothing when the host is not an ActivityBehaviour.
 */
package belrevik.mrplibrary.android.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import belrevik.mrplibrary.android.R;
import belrevik.mrplibrary.android.activity.ActivityBehaviour;
import belrevik.mrplibrary.android.utils.messages.AlertUtils;

/**
 * Subclasses must set layoutId before onCreateView runs, because it is inflated without any check.
 */
public abstract class AbstractFragment extends Fragment {

  /**
   * Computed per instance from the runtime class, so each subclass logs under its own simple name.
   */
  protected final String TAG = getClass().getSimpleName();

  /**
   * 一个基础控制fragment views
   */
  protected ActivityBehaviour activityBehaviour;

  /**
   * 常量值发送到下一个 fragment
   */
  public static final String VALUE_STR = "VALUE_STR";
  public static final String VALUE_LONG = "VALUE_LONG";

  protected String name;
  protected int layoutId;

  /**
   * Circle Progress View
   */
  private View layoutProgressBar;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // R.layout.*
    View inflatedView = inflater.inflate(layoutId , container ,false);

    // Set only when the host implements ActivityBehaviour; otherwise it stays null, and every
    // forwarding helper below becomes a no-op.
    if (getActivity() instanceof ActivityBehaviour) {
      this.activityBehaviour = (ActivityBehaviour) getActivity();
    }

    return inflatedView;
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Exceptions from init or any subclass hook are caught here and reported through AlertUtils,
    // so a failed setup shows an error instead of crashing the fragment.
    try {
      // Optional: null when the layout has no view with this id, and showProgressBar then only
      // writes a debug log.
      layoutProgressBar = view.findViewById(R.id.layoutProgressBar);

      init();
    } catch (Exception e) {
      AlertUtils.showError(getContext(), e);
    }
  }

  /**
   * 初始化 viewSet
   */
  protected void init() {
    // getView already returns the inflated root here because init runs from onViewCreated.
    // Components are built first so that initData and initListeners can use what initComponent
    // sets up.
    initComponent(getView());
    initData();
    initListeners();
  }

  /**
   * 初始化 listeners（如按钮，列表等）
   */
  protected abstract void initListeners();

  /**
   * 初始化数据（如连接恢复数据库，查询）
   */
  protected abstract void initData();

  /**
   * 初始化组件（如列表、按钮、编辑框）
   *
   * @param view
   */
  protected abstract void initComponent(View view);

  private class BackgroundAsyncTask extends AsyncTask<String, Void, Void> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Progress is shown on the main thread before the subclass hook, and hidden only after
      // onPostExecute has finished.
      AbstractFragment.this.showProgressBar(true);
      AbstractFragment.this.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
      // The hook's return value is discarded; the task always yields null.
      AbstractFragment.this.doInBackground();
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      AbstractFragment.this.onPostExecute();
      AbstractFragment.this.showProgressBar(false);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
      super.onProgressUpdate(values);
      AbstractFragment.this.onProgressUpdate();
    }
  }

  private void doInBackground(BackgroundAsyncTask task) {

  }

  /**
   * 创建一个背景 execution
   */
  public final void doBackgroundTask() {
    // A new task is needed for each call because an AsyncTask instance can execute only once; no
    // parameters are passed.
    new BackgroundAsyncTask().execute();
  }

  public void onPreExecute() {}

  public Void doInBackground() {
    return null;
  }

  public void onProgressUpdate() {}

  public void onPostExecute() {}

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    // The flag is static, so while it is set every AbstractFragment returns an empty zero-duration
    // animation and its transitions appear instantly; otherwise the default animation applies.
    if (FragmentUtils.sDisableFragmentAnimations) {
      Animation a = new Animation() {};
      a.setDuration(0);
      return a;
    }
    return super.onCreateAnimation(transit, enter, nextAnim);
  }

  /**
   * Holds the process-wide switch read by onCreateAnimation; it starts as false.
   */
  public static class FragmentUtils {
    /**
     * 禁用 fragment 动画。
     */
    public static boolean sDisableFragmentAnimations = false;
  }

  //---------------------------------------------------------------
  // ActivityBehaviour Methods
  //---------------------------------------------------------------

  protected void switchContent(final AbstractFragment fragment) {
    // Like each forwarding helper, this checks activityBehaviour first, so a call from a fragment
    // whose host is not an ActivityBehaviour is silently ignored.
    if (activityBehaviour != null) {
      activityBehaviour.switchContent(fragment);
    }
  }

  public void switchContent(final AbstractFragment fragment, final boolean addToBackStack) {
    if (activityBehaviour != null) {
      activityBehaviour.switchContent(fragment, addToBackStack);
    }
  }

  protected void switchContent(final Class<? extends AbstractFragment> fragmentClass) {
    if (activityBehaviour != null) {
      activityBehaviour.switchContent(fragmentClass);
    }
  }

  protected void switchContent(final AbstractFragment fragment, int idRes, boolean animation) {
    if (activityBehaviour != null) {
      activityBehaviour.switchContent(fragment, idRes, animation);
    }
  }

  protected void switchContent(final AbstractFragment fragment, int idRes, boolean addToBackStack, boolean animation) {
    if (activityBehaviour != null) {
      activityBehaviour.switchContent(fragment, idRes, addToBackStack, animation);
    }
  }

  protected void switchContent(final Class<? extends AbstractFragment> fragmentClass, final boolean addToBackStack) {
    if (activityBehaviour != null) {
      activityBehaviour.switchContent(fragmentClass, addToBackStack);
    }
  }

  protected void switchContent(final Class<? extends AbstractFragment> fragmentClass, final String valueStr,
                               final boolean addToBackStack) {
    if (activityBehaviour != null) {
      // The string goes in the third argument with null before it; the long variant below fills
      // the same position.
      activityBehaviour.switchContent(fragmentClass, null, valueStr, addToBackStack);
    }
  }

  protected void switchContent(final Class<? extends AbstractFragment> fragmentClass, final long valueLong,
                               final boolean addToBackStack) {
    if (activityBehaviour != null) {
      // valueLong is boxed to a Long before it is passed in the third position.
      activityBehaviour.switchContent(fragmentClass, null, Long.valueOf(valueLong), addToBackStack);
    }
  }

  protected void switchContentDelay(final Class<? extends AbstractFragment> fragmentClass, int delay, final boolean animate,
                                    final boolean cleanStack, final boolean addToBackStack) {
    if (activityBehaviour != null) {
      activityBehaviour.switchContentDelay(fragmentClass, delay, animate, cleanStack, addToBackStack);
    }
  }

  protected void switchContentDelay(final AbstractFragment fragment, int delay, final boolean animate,
                                    final boolean cleanStack, final boolean addToBackStack) {
    if (activityBehaviour != null) {
      activityBehaviour.switchContentDelay(fragment, delay, animate, cleanStack, addToBackStack);
    }
  }

  protected void clearFragmentStack() {
    if (activityBehaviour != null) {
      activityBehaviour.clearFragmentStack();
    }
  }

  protected void backFragment() {
    // Unlike the other helpers this skips activityBehaviour and goes straight to the activity's
    // back handling; getActivity returns null once the fragment is detached, which makes this
    // throw.
    getActivity().onBackPressed();
  }

  protected void activityEffectTransition() {
    if (activityBehaviour != null) {
      activityBehaviour.activityEffectTransition();
    }
  }

  protected void activityEffectTransition(int enterAnim, int exitAnim) {
    if (activityBehaviour != null) {
      activityBehaviour.activityEffectTransition(enterAnim, exitAnim);
    }
  }

  protected void blockOnBackPress(final boolean block) {
    if (activityBehaviour != null) {
      activityBehaviour.blockOnBackPress(block);
    }
  }

  protected void hideKeyboard() {
    if (activityBehaviour != null) {
      activityBehaviour.hideKeyboard();
    }
  }

  protected void showKeyboard() {
    if (activityBehaviour != null) {
      activityBehaviour.showKeyboard();
    }
  }

  protected void executeIntent(final Intent target, int title, int messageProblem) {
    if (activityBehaviour != null) {
      activityBehaviour.executeIntent(target, title, messageProblem);
    }
  }

  /**
   * Show {@link #layoutProgressBar} if this fragment contains one
   *
   * @param show whether or not show the progress view
   */
  public void showProgressBar(Boolean show) {
    if (layoutProgressBar != null) {
      if (show) {
        layoutProgressBar.setVisibility(View.VISIBLE);
      } else {
        layoutProgressBar.setVisibility(View.GONE);
      }
    } else {
      Log.d(this.getClass().getSimpleName(), "showProgressBar: Tela não possui progressBar");
    }
  }
}
