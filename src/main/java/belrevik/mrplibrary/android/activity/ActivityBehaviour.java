/*
 * Navigation and window operations that AbstractActivity provides to its screens: replacing the
 * fragment in a container in many argument shapes, delayed replacement, clearing the back stack,
 * activity transitions, soft keyboard control, launching intents through a chooser, and blocking
 * back presses. Overloads differ only in which of fragment, class, name, value, bundle, container,
 * back-stack and animation settings the caller supplies.
 */
package belrevik.mrplibrary.android.activity;

import android.content.Intent;
import android.os.Bundle;

import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.menu.BasicMenuItem;

public interface ActivityBehaviour {

    void switchContent(final AbstractFragment fragment);

    /**
     * idRes is the container view whose current fragment is replaced; in AbstractActivity this
     * overload never adds a back-stack entry.
     */
    void switchContent(final AbstractFragment fragment, final int idRes, final boolean animations);

    void switchContent(final AbstractFragment fragment, final int idRes, final boolean addToBackStack, final boolean animations);

    void switchContent(final AbstractFragment fragment, final boolean addToBackStack);

    void switchContent(final Class<? extends AbstractFragment> fragmentClass);

    void switchContent(final Class<? extends AbstractFragment> fragmentClass, final String name);

    /**
     * valueStr becomes the fragment's argument under the key VALUE_STR in AbstractActivity.
     */
    void switchContent(final Class<? extends AbstractFragment> fragmentClass, final String name, final String valueStr, final boolean addToBackStack);

    void switchContent(final Class<? extends AbstractFragment> fragmentClass, final String name, final Long valueLong, final boolean addToBackStack);

    void switchContent(final Class<? extends AbstractFragment> fragmentClass, final boolean addToBackStack);

    void switchContent(final Class<? extends AbstractFragment> fragmentClass, final String name, final boolean addToBackStack);

    /**
     * The bundle, when non-null, becomes the new fragment's arguments.
     */
    void switchContent(final Class<? extends AbstractFragment> fragmentClass, final String name, final boolean addToBackStack, final Bundle bundle);

    void switchContent(final BasicMenuItem basicMenuItem);

    void switchContent(final BasicMenuItem basicMenuItem, final boolean addToBackStack);

    /**
     * delay is in milliseconds; cleanStack empties the back stack before the new fragment is
     * shown.
     */
    void switchContentDelay(final Class<? extends AbstractFragment> fragmentClass, final int delay, final boolean animate, final boolean cleanStack, final boolean addToBackStack);

    void switchContentDelay(final AbstractFragment fragment, final int delay, final boolean animate, final boolean cleanStack, final boolean addToBackStack);

    /**
     * Pops the back-stack entries synchronously until none remain.
     */
    void clearFragmentStack();

    void activityEffectTransition();

    void activityEffectTransition(final int enterAnim, final int exitAnim);

    void hideKeyboard();

    void showKeyboard();

    void executeIntent(final Intent target, final int title, final int messageProblem);

    /**
     * While true, back presses do nothing in AbstractActivity.
     */
    void blockOnBackPress(final boolean block);
}
