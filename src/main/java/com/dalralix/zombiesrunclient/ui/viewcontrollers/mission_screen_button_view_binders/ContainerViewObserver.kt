/*
 * Replaces whatever the container holds with each observed view, so it shows at most the latest
 * one.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.view.View
import android.view.ViewGroup

import com.dalralix.coreutils.observable.Observer

internal class ContainerViewObserver<T>(
    private val container: ViewGroup
) : Observer<View> {

    override fun observe(v: View?) {
        container.removeAllViews()
        container.addView(v)
    }

}
