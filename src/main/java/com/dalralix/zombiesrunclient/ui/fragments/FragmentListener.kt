package com.dalralix.zombiesrunclient.ui.fragments

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

/**
 * A general interface for handling all the callbacks from a delegated fragment (or delegate)
 */
interface FragmentListener {
    fun onBackPressed()

    /**
     * DelegatedFragment ignores this result and skips super when a listener is set.
     */
    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater): Boolean

    fun onDestroy()

    fun onOptionsItemSelected(item: MenuItem): Boolean

    fun onResume()

    fun onRevealFromBackStack()

    /**
     * view is the content frame that holds the inflated layout.
     */
    fun onViewCreated(fragment: DelegatedFragment, view: View, context: Context)

    fun onViewDestroyed()
}
