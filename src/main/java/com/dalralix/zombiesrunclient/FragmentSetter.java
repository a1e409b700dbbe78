package com.dalralix.zombiesrunclient;

import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment;

/**
 * Interface to set fragments and handle back behaviour
 */
public interface FragmentSetter
{
    void resetFragmentStackToHome();
    void goBack();
    /**
     * Shows the fragment over the back stack, or in place of the whole stack when clearBackStack is set.
     */
    void setCurrentFragment(DelegatedFragment fragment, boolean clearBackStack);
}
