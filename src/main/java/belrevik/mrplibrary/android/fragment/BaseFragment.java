package belrevik.mrplibrary.android.fragment;

/**
 * AbstractFragment with a type parameter for the data the screen works on; the init hooks,
 * background task and navigation all come from AbstractFragment.
 */
public abstract class BaseFragment<T> extends AbstractFragment {
}
