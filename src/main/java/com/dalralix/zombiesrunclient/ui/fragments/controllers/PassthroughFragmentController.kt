/*
 * Wraps an already-built DelegatedFragment so it can be used wherever a FragmentController is
 * expected. getFragment returns the wrapped fragment unchanged, getRootLayoutId returns 0, and
 * loadContent does nothing. The tag "startup" gets the initial-screen name; any other tag is
 * reported as "Passthrough: " followed by the tag.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

class PassthroughFragmentController : FragmentController {

    private val fragment : DelegatedFragment
    val tag: String

    constructor (environment: Environment, tag: String, fragment: DelegatedFragment): super(environment, tag) {
        this.tag = tag
        this.fragment = fragment
    }

    /**
     * Returns the stored instance as is, without calling super's getFragment.
     */
    override fun getFragment(): DelegatedFragment {
        return fragment
    }

    override fun getScreenName(context: Context): String {
        return when (tag) {
            "startup" -> context.getString(R.string.screenname_initial)
            else -> "Passthrough: $tag"
        }
    }

    override fun getRootLayoutId(): Int =
        0

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {

    }
}
