/*
 * View extensions that show content when given a non-null value, setting it and making the view
 * VISIBLE. Otherwise they only set visibility to hiddenVisibility, GONE by default, and leave any
 * previous content in place.
 */
package com.dalralix.zombiesrunclient.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView

fun TextView.setTextOrHide(resourceId: Int?, hiddenVisibility: Int = View.GONE) {
    resourceId?.apply {
        setText(this)
        visibility = View.VISIBLE
    } ?: apply {
        visibility = hiddenVisibility
    }
}

fun TextView.setTextOrHide(string: String?, hiddenVisibility: Int = View.GONE) {
    string?.apply {
        text = string
        visibility = View.VISIBLE
    } ?: apply {
        visibility = hiddenVisibility
    }
}

fun ImageView.setImageResourceOrHide(resourceId: Int?, hiddenVisibility: Int = View.GONE) {
    resourceId?.apply {
        setImageResource(this)
        visibility = View.VISIBLE
    } ?: apply {
        visibility = hiddenVisibility
    }
}
