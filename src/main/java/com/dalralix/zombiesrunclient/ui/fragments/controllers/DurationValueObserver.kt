/*
 * Writes each observed duration in seconds into a text view using the pace-time formatter; a null
 * value is shown as zero seconds.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.widget.TextView
import com.dalralix.coreutils.observable.Observer
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter

class DurationValueObserver(private val durationValueView: TextView) : Observer<Double> {
    override fun observe(value: Double?) {
        durationValueView.text = NumberFormatter.secondsToPaceTime(value ?: 0.0)
    }
}
