/*
 * Base activity that inflates a given layout, runs subclass setup hooks in a fixed order, and
 * routes fragment navigation through one replace transaction. The switchContent overloads all
 * funnel down to the fragment-and-container overload, which applies transition animations, tags
 * the fragment and commits. Overloads that take a class or menu item first build the fragment,
 * with an optional name and argument bundle. Delayed switches share one Handler, so a new delayed
 * switch or onDestroy cancels any pending one. Back presses pass through a block flag, the back
 * stack and a double-press-to-close check.
 */
package belrevik.mrplibrary.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Date;

import belrevik.mrplibrary.android.R;
import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.fragment.AbstractFragment.FragmentUtils;
import belrevik.mrplibrary.android.menu.BasicMenuItem;
import belrevik.mrplibrary.android.utils.StringUtils;

public abstract class AbstractActivity extends AppCompatActivity implements ActivityBehaviour {

    /**
     * Zero marks an animation resource as unset; setConfiguration treats any zero as a reason to
     * install the defaults.
     */
    private static final int NONE = 0;

    private InputMethodManager inputManager;

    protected int layoutId;

    /**
     * Container view used by the overloads that take no explicit container id; the one-argument
     * constructor leaves it 0.
     */
    protected int viewContentId;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity; at most one delayed switch is pending at a time.
     */
    private final Handler switchContentHandler = new Handler();

    /**
     * Must be true for any fragment transition to animate, whatever the caller's animation
     * argument says.
     */
    protected boolean useTransitionAnimation = true;

    protected int transitionAnimationEnter = NONE;
    protected int transitionAnimationExit = NONE;

    protected int transitionAnimationPopEnter = NONE;
    protected int transitionAnimationPopExit = NONE;

    /**
     * Time of the last back press that showed the close toast; null until then.
     */
    private Date tryToClose = null;

    /**
     * Set through blockOnBackPress and reset to false at the start of init.
     */
    private boolean blockOnBackPress = false;

    /**
     * When false, back presses go straight to the platform with no double-press check.
     */
    protected boolean questionBeforeClose = true;

    protected final String TAG = this.getClass().getSimpleName();

    public AbstractActivity(final int layoutId) {
        this.layoutId = layoutId;
        this.viewContentId = 0;
    }

    public AbstractActivity(final int layoutId, final int viewContentId) {
        this.layoutId = layoutId;
        this.viewContentId = viewContentId;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init so initComponents can look up its views.
        this.setContentView(layoutId);
        getWindow().setBackgroundDrawable(null);
        this.init(savedInstanceState);
        // Runs after the init hooks, so animation ids a subclass assigns there survive when all
        // four are non-zero.
        this.setConfiguration();
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed switches so none runs after the activity is destroyed.
        switchContentHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Hooks run as components, fragments, listeners, then data; fragments receive the saved state
     * so a subclass can skip re-adding them after recreation.
     */
    protected void init(final Bundle savedInstanceState) {
        blockOnBackPress = false;

        this.initComponents();
        this.initFragments(savedInstanceState);
        this.initListeners();
        this.initData();
    }

    protected void setConfiguration() {
        if (useTransitionAnimation) {
            // A single zero resets all four: a subclass that sets only the enter animation still
            // gets the four slide defaults.
            if (transitionAnimationEnter == NONE || transitionAnimationExit == NONE || transitionAnimationPopEnter == NONE || transitionAnimationPopExit == NONE) {

                transitionAnimationEnter = R.anim.slide_in_from_right;
                transitionAnimationExit = R.anim.slide_out_to_left;

                transitionAnimationPopEnter = R.anim.slide_in_from_left;
                transitionAnimationPopExit = R.anim.slide_out_to_right;
            }
        }
    }

    abstract protected void initComponents();

    abstract protected void initFragments(final Bundle savedInstanceState);

    abstract protected void initListeners();

    abstract protected void initData();

    @Override
    public void onBackPressed() {

        // While blocked, the press is swallowed and neither the back stack nor the close timer
        // changes.
        if (blockOnBackPress) return;

        if (!questionBeforeClose) {
            super.onBackPressed();
            return;
        }

        // Popping a fragment never needs confirmation; only the last screen does.
        if (hasBackStack()) {
            super.onBackPressed();
            return;
        }

        // A second back press shortly after the first one closes the activity
        if (tryToClose != null) {
            // Whole seconds from integer division: 1900 ms gives 1 and closes, 2000 ms gives 2 and
            // restarts the timer, so the window is just under two seconds.
            long timeLapse = (new Date().getTime() - tryToClose.getTime()) / 1000;
            if (timeLapse <= 1) {
                super.onBackPressed();
                return;
            }
            tryToClose = null;
        }

        tryToClose = new Date();
        Toast.makeText(this, getString(R.string.message_close_app), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void switchContent(final AbstractFragment fragment) {
        setOrientation();
        // Goes through the overload that passes addToBackStack as false, so this switch never adds
        // a back-stack entry.
        switchContent(fragment, viewContentId, useTransitionAnimation);
    }

    @Override
    public void switchContent(final AbstractFragment fragment, boolean addBackStack) {
        setOrientation();
        switchContent(fragment, viewContentId, addBackStack, useTransitionAnimation);
    }

    @Override
    public void switchContent(final AbstractFragment fragment, final int idRes, boolean animation) {
        setOrientation();
        switchContent(fragment, idRes, false, animation);
    }

    @Override
    public void switchContent(final AbstractFragment fragment, final int idRes, boolean addToBackStack, boolean animation) {

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        setOrientation();
        // Both the activity flag and the caller's flag must be true.
        if (useTransitionAnimation && animation) {
            transaction.setCustomAnimations(transitionAnimationEnter, transitionAnimationExit, transitionAnimationPopEnter, transitionAnimationPopExit);
        }

        // The canonical class name is both the fragment tag and the back-stack entry name, so
        // instances of one class share it; Class.getCanonicalName returns null for anonymous and
        // local classes.
        final String tag = fragment.getClass().getCanonicalName();
        transaction.replace(idRes, fragment, tag);

        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }

        // commit is asynchronous; the delayed variants call executePendingTransactions afterwards
        // to apply it at once.
        transaction.commit();
    }

    @Override
    public void switchContent(final Class<? extends AbstractFragment> fragmentClass) {
        setOrientation();
        switchContent(fragmentClass, null, false);
    }

    @Override
    public void switchContent(final Class<? extends AbstractFragment> fragmentClass, final String name) {
        setOrientation();
        switchContent(fragmentClass, name, false);
    }

    @Override
    public void switchContent(final Class<? extends AbstractFragment> fragmentClass, final boolean addToBackStack) {
        setOrientation();
        switchContent(fragmentClass, null, addToBackStack);
    }

    @Override
    public void switchContent(final Class<? extends AbstractFragment> fragmentClass, final String name, final boolean addToBackStack) {
        setOrientation();
        switchContent(fragmentClass, name, addToBackStack, null);
    }

    @Override
    public void switchContent(final Class<? extends AbstractFragment> fragmentClass, final String name, final String valueStr, final boolean addToBackStack) {
        setOrientation();

        Bundle b = new Bundle();
        // The string goes into the arguments under the key VALUE_STR, even when it is null.
        b.putString("VALUE_STR", valueStr);

        switchContent(fragmentClass, name, addToBackStack, b);
    }

    @Override
    public void switchContent(final Class<? extends AbstractFragment> fragmentClass, final String name, final Long valueLong, final boolean addToBackStack) {
        setOrientation();

        Bundle b = new Bundle();
        // Bundle.putLong takes a primitive, so a null valueLong throws NullPointerException while
        // unboxing; the menu-item path only calls this with a non-null value.
        b.putLong("VALUE_LONG", valueLong);

        switchContent(fragmentClass, name, addToBackStack, b);
    }

    @Override
    public void switchContent(final BasicMenuItem basicMenuItem) {
        setOrientation();
        switchContent(basicMenuItem, false);
    }

    @Override
    public void switchContent(final BasicMenuItem basicMenuItem, final boolean addToBackStack) {
        setOrientation();
        // Precedence is a bundle, then a string StringUtils.hasValue accepts, then a long, else no
        // arguments; only the first present one is passed.
        if (basicMenuItem.getBundle() != null) {
            switchContent(basicMenuItem.getFragmentClass(), basicMenuItem.getName(), addToBackStack, basicMenuItem.getBundle());
        } else if (StringUtils.hasValue(basicMenuItem.getValueStr())) {
            switchContent(basicMenuItem.getFragmentClass(), basicMenuItem.getName(), basicMenuItem.getValueStr(), addToBackStack);
        } else if (basicMenuItem.getValueLong() != null) {
            switchContent(basicMenuItem.getFragmentClass(), basicMenuItem.getName(), basicMenuItem.getValueLong(), addToBackStack);
        } else {
            switchContent(basicMenuItem.getFragmentClass(), basicMenuItem.getName(), addToBackStack);
        }
    }

    @Override
    public void switchContent(final Class<? extends AbstractFragment> fragmentClass, final String name, final boolean addToBackStack, final Bundle bundle) {
        setOrientation();
        try {
            // Class.newInstance needs an accessible no-argument constructor; this and any
            // exception from the nested switch, the commit included, is caught and printed, so a
            // failed switch leaves the screen unchanged.
            final AbstractFragment fragment = fragmentClass.newInstance();

            if (StringUtils.hasValue(name)) {
                fragment.setName(name);
            }

            if (bundle != null) {
                fragment.setArguments(bundle);
            }

            switchContent(fragment, addToBackStack);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchContentDelay(final Class<? extends AbstractFragment> fragmentClass, final int delay, final boolean animate, final boolean cleanStack, final boolean addToBackStack) {
        setOrientation();

        // Cancels any earlier delayed switch so only the latest request runs.
        switchContentHandler.removeCallbacksAndMessages(null);
        switchContentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The shared static flag stays set until after executePendingTransactions, so it
                // is still on while this transaction runs.
                if (!animate)
                    FragmentUtils.sDisableFragmentAnimations = true;

                if (cleanStack)
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // Uses the class-and-boolean overload, so the fragment gets no name and no
                // arguments.
                switchContent(fragmentClass, addToBackStack);
                getSupportFragmentManager().executePendingTransactions();

                if (!animate)
                    FragmentUtils.sDisableFragmentAnimations = false;
            }
        }, delay);
    }

    @Override
    public void switchContentDelay(final AbstractFragment fragment, final int delay, final boolean animate, final boolean cleanStack, final boolean addToBackStack) {
        setOrientation();

        switchContentHandler.removeCallbacksAndMessages(null);
        switchContentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!animate)
                    FragmentUtils.sDisableFragmentAnimations = true;

                if (cleanStack)
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                switchContent(fragment, addToBackStack);
                getSupportFragmentManager().executePendingTransactions();

                if (!animate)
                    FragmentUtils.sDisableFragmentAnimations = false;
            }
        }, delay);
    }

    @Override
    public void clearFragmentStack() {
        // popBackStackImmediate pops synchronously, so the count drops on each pass and the loop
        // ends at zero entries.
        while (hasBackStack())
            getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void activityEffectTransition() {
        activityEffectTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void activityEffectTransition(int enterAnim, int exitAnim) {
        // Has effect when called right after startActivity or finish.
        overridePendingTransition(enterAnim, exitAnim);
    }

    protected boolean hasBackStack() {
        return getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public void hideKeyboard() {
        // Looked up once and cached for later keyboard calls.
        if (inputManager == null)
            inputManager = (InputMethodManager) this.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);

        // With no focused view or no window token, there is nothing to hide the keyboard from.
        if (getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null)
            return;

        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showKeyboard() {
        if (inputManager == null)
            inputManager = (InputMethodManager) this.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);

        if (getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null)
            return;

        // SHOW_IMPLICIT asks for the keyboard as an implicit request, not one the user made
        // explicitly.
        inputManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void executeIntent(final Intent target, int title, int messageProblem) {
        // Always opens a chooser titled with the given string resource, even when only one app
        // matches.
        final Intent intent = Intent.createChooser(target, getString(title));
        try {
            startActivity(intent);

        } catch (ActivityNotFoundException ex) {
            // No app handles the intent: the messageProblem string is shown; any other failure is
            // only printed.
            Toast.makeText(this, getString(messageProblem), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void blockOnBackPress(final boolean block) {
        blockOnBackPress = block;
    }

    // Reads the tablet flag; the requested orientation is currently left unchanged
    private void setOrientation() {
        getResources().getBoolean(R.bool.isTablet);
    }
}
