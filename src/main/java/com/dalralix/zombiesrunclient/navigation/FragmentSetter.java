/*
 * Navigation contract: implementers replace, push or pop the shown DelegatedFragment and can reset
 * the stack to home.
 */
package com.dalralix.zombiesrunclient.navigation;

import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment;

public interface FragmentSetter {

    void goBack();

    void setCurrentFragment(DelegatedFragment fragment, boolean clearBackStack);
    void goToFragment(DelegatedFragment fragment, boolean useBackStack);
    void resetFragmentStackToHome();
}
