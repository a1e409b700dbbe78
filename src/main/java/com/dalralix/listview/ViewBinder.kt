/*
 * Fills a row view; empty is a shared, reassignable binder that does nothing.
 */
package com.dalralix.listview

import android.view.View

interface ViewBinder {
    fun bind(view: View)

    companion object {
        var empty: ViewBinder = object : ViewBinder {
            override fun bind(view: View) = Unit
        }
    }
}
