package com.dalralix.zombiesrunclient.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

/** An Abstract class that implements some convenience things for Fragments */
abstract class AbstractFragment(@LayoutRes layoutId: Int, tag: String, title: String? = null) :
    DelegatedFragment(layoutId, tag, title, null) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Records the screen with analytics every time a view is created, before the superclass
        // handles it. The class name is sent with the screen name, under the fragment's tag.
        MainApplication.environment.analyticsManager.trackScreenChange(requireActivity(), fragmentTag, getScreenName(view.context), this::class.simpleName)
        super.onViewCreated(view, savedInstanceState)
    }

    /** Used for Analytics */
    protected abstract fun getScreenName(context: Context): String
}
