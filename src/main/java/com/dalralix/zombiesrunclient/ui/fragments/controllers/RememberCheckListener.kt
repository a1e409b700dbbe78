/*
 * Click listener that copies a checkbox's checked state into the shouldRemember source. The
 * clicked view must be a CheckBox, or the cast throws.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import android.widget.CheckBox
import com.dalralix.coreutils.observable.Source

internal class RememberCheckListener(
        private val shouldRemember: Source<Boolean>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        shouldRemember.put((view as CheckBox).isChecked)
    }
}
