package com.dalralix.zombiesrunclient;

import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment;

/**
 * Interface to set fragments and handle back behaviour
 */
public interface FragmentSetter
{
    void resetFragmentStackToHome();
    void goBack();
    void setCurrentFragment(DelegatedFragment fragment, boolean shouldAddToBackStack);
}
