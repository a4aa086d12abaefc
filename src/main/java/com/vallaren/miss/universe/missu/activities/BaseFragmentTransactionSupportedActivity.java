/*
 * Base for activities that swap screens as fragments in one container. Every public replace and
 * navigate variant funnels into the private seven-argument replaceFragment. That method sets the
 * four animations, replaces the container's content under an optional tag, optionally pushes the
 * transaction onto the back stack under the same tag, and commits. Subclasses supply only the
 * container id. Both the current and the top fragment are looked up in that container.
 */
package com.vallaren.miss.universe.missu.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.interfaces.IFragmentTransactionSupported;

/**
 * Activity that shows its screens as fragments in one container, replacing them with or without animations.
 */
public abstract class BaseFragmentTransactionSupportedActivity extends BaseFontsSupportedActivity
        implements IFragmentTransactionSupported {

    /**
     * 0 in an animation slot of setCustomAnimations means that slot has no animation.
     */
    private static final int NO_ANIMATION = 0;

    /**
     * @return the id of the view that holds the fragments
     */
    protected abstract int getFragmentContainerId();

    /**
     * @return the fragment now in the container
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getFragmentContainerId());
    }

    /**
     * @return the fragment in the container when the back stack holds a fragment to go back from, else null
     */
    public Fragment getTopFragment() {
        // With an empty back stack the container holds the root screen, which this reports as
        // null.
        return getSupportFragmentManager().getBackStackEntryCount() > 0 ? getCurrentFragment() : null;
    }

    @Override
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        replaceFragment(fragment, addToBackStack, null, NO_ANIMATION, NO_ANIMATION, NO_ANIMATION, NO_ANIMATION);
    }

    @Override
    public void replaceFragment(Fragment fragment, boolean addToBackStack, String tag) {
        replaceFragment(fragment, addToBackStack, tag, NO_ANIMATION, NO_ANIMATION, NO_ANIMATION, NO_ANIMATION);
    }

    @Override
    public void replaceFragment(Fragment fragment, boolean addToBackStack, int enterAnimation, int exitAnimation) {
        replaceFragment(fragment, addToBackStack, null, enterAnimation, exitAnimation, NO_ANIMATION, NO_ANIMATION);
    }

    @Override
    public void replaceFragment(Fragment fragment, boolean addToBackStack, int enterAnimation, int exitAnimation,
                                int popEnterAnimation, int popExitAnimation) {
        replaceFragment(fragment, addToBackStack, null, enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
    }

    @Override
    public void navigateToFragmentWithFades(Fragment fragment, boolean addToBackStack) {
        // The same fade is used for entry and for Back, so going back fades too.
        replaceFragment(fragment, addToBackStack, android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void navigateToFragmentFromLeft(Fragment fragment, boolean addToBackStack) {
        // The pop animations reverse the entry: the new screen slides in from the left, and Back
        // slides it out to the left again.
        replaceFragment(fragment, addToBackStack, android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void navigateToFragmentFromRight(Fragment fragment, boolean addToBackStack) {
        navigateToFragmentFromRight(fragment, addToBackStack, null);
    }

    @Override
    public void navigateToFragmentFromRight(Fragment fragment, boolean addToBackStack, String tag) {
        // Mirror of navigateToFragmentFromLeft: the app's right-hand slides play on entry and the
        // platform's left-hand slides play on Back.
        replaceFragment(fragment, addToBackStack, tag, R.anim.slide_in_right, R.anim.slide_out_left,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void replaceFragment(Fragment fragment, boolean addToBackStack, String tag, int enterAnimation,
                                 int exitAnimation, int popEnterAnimation, int popExitAnimation) {
        // setCustomAnimations comes before replace because animations apply only to operations
        // added after them in the transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)
                .replace(getFragmentContainerId(), fragment, tag);
        if (addToBackStack) {
            // With a null tag the back stack entry is unnamed.
            transaction.addToBackStack(tag);
        }
        // Must run before the activity saves its state, or commit throws. The replace is carried
        // out later on the main thread, not at this call.
        transaction.commit();
    }
}
