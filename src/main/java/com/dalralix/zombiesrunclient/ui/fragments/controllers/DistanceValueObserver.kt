/*
 * Writes each observed distance in meters into a text view, formatted in the major unit chosen by
 * usingKm.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.widget.TextView
import com.dalralix.coreutils.observable.Observer
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter

class DistanceValueObserver(private val distanceValueView: TextView, private val usingKm: Boolean) : Observer<Double> {
    override fun observe(value: Double?) {
        // A null value is shown as zero meters.
        distanceValueView.text = NumberFormatter.metersAsMajorUnit(value ?: 0.0, usingKm)
    }
}
