/*
 * Shows or hides a row from a boolean stream; hiding uses INVISIBLE, so the row keeps its layout
 * space.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View

import io.reactivex.functions.Consumer

private class RowVisibilityConsumer(private val row: View) : Consumer<Boolean> {
    @Throws(Exception::class)
    override fun accept(isVisible: Boolean) {
        row.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }
}
