/*
 * Writes each observed step count into a text view as a decimal string; the value must not be
 * null.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.widget.TextView
import com.dalralix.coreutils.observable.Observer

class StepsValueObserver(private val stepsValueView: TextView) : Observer<Int> {
    override fun observe(value: Int?) {
        stepsValueView.text = value!!.toString()
    }
}
