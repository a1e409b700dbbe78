package com.dalralix.base.old.fragment.helper

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

/**
 * Callbacks a DelegatedFragment forwards from its lifecycle and menu. The fragment ignores the
 * Boolean from onCreateOptionsMenu, but returns the result of onOptionsItemSelected to the
 * framework as its own.
 */
interface FragmentListener {

    /**
     * Called when the fragment is revealed after back has been pressed
     */
    fun onRevealFromBackStack()

    /**
     * Called during onCreateView after the view is loaded
     */
    fun onViewCreated(fragment: DelegatedFragment, view: View, context: Context)

    /**
     * Called when the view has been destroyed
     */
    fun onViewDestroyed()


    /**
     * Called when the fragment is resumed
     */
    fun onResume()

    /**
     * Called when the fragment is destroyed
     */
    fun onDestroy()

    /**
     * Called when the back button is pressed
     */
    fun onBackPressed()

    /**
     * Called when the fragment is inflating the toolbar options menu
     */
    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater): Boolean

    /**
     * Called In response to user interaction with the toolbar
     */
    fun onOptionsItemSelected(item: MenuItem): Boolean
}
