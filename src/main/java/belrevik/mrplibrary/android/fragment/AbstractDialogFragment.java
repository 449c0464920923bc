/*
 * Base dialog fragment that finds an optional progress view once its view exists, then passes the
 * root view to the subclass through afterViews. doBackgroundTask runs the overridable hooks on an
 * AsyncTask. On the main thread it shows progress and calls onPreExecute. It then calls
 * doInBackground on a worker thread. Back on the main thread it calls onPostExecute and hides
 * progress.
 */
package belrevik.mrplibrary.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import belrevik.mrplibrary.android.R;

/**
 * Dialog-Oriented Fragment
 * 控制 {@link #showProgressBar(Boolean)} 的操作界面效果
 */
public abstract class AbstractDialogFragment extends DialogFragment {

  /**
   * Circle Progress View
   */
  private View layoutProgressBar;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Stays null when the layout has no view with this id; showProgressBar then only logs.
    layoutProgressBar = view.findViewById(R.id.layoutProgressBar);

    afterViews(view);
  }

  /**
   * 视图创建后调用，用于初始化视图和绑定事件监听器。
   *
   * @param container 视图的根布局
   */
  protected abstract void afterViews(View container);

  private class BackgroundAsyncTask extends AsyncTask<String, Void, Void> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Progress is shown before the subclass hook and hidden only after onPostExecute, so both
      // hooks run while it is visible.
      AbstractDialogFragment.this.showProgressBar(true);
      AbstractDialogFragment.this.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
      return AbstractDialogFragment.this.doInBackground();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      AbstractDialogFragment.this.onPostExecute();
      AbstractDialogFragment.this.showProgressBar(false);
    }
  }

  /**
   * 创建一个背景 execution
   */
  public final void doBackgroundTask() {
    // Each call needs a new task because an AsyncTask instance can execute only once; no
    // parameters are passed.
    new BackgroundAsyncTask().execute();
  }

  public void onPreExecute() {}

  public Void doInBackground() {
    return null;
  }

  public void onPostExecute() {}

  /**
   * 显示 {@link #layoutProgressBar}
   * 如果这个fragment包含一个
   *
   * @param show 是否显示，或隐藏进度视图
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
