/*
 * Declares the fragment navigation an implementing activity offers: replacing the shown fragment,
 * optionally adding it to the back stack, with a tag, explicit animation resources, or one of
 * three named preset transitions.
 */
package com.vallaren.miss.universe.missu.activities.interfaces;

import android.support.v4.app.Fragment;

public interface IFragmentTransactionSupported {
    void replaceFragment(Fragment fragment, boolean addToBackStack);
    void replaceFragment(Fragment fragment, boolean addToBackStack, String tag);
    void replaceFragment(Fragment fragment, boolean addToBackStack, int enterAnimation, int exitAnimation);
    /**
     * The last two animation arguments are used when the transaction is popped from the back
     * stack.
     */
    void replaceFragment(Fragment fragment, boolean addToBackStack, int enterAnimation, int exitAnimation, int popEnterAnimation, int popExitAnimation);
    void navigateToFragmentWithFades(Fragment fragment, boolean addToBackStack);
    void navigateToFragmentFromLeft(Fragment fragment, boolean addToBackStack);
    void navigateToFragmentFromRight(Fragment fragment, boolean addToBackStack);
    void navigateToFragmentFromRight(Fragment fragment, boolean addToBackStack, String tag);
}
