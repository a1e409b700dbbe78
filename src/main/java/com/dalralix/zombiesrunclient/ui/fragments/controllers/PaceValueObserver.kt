/*
 * Turns an observed pair of seconds and distance into a pace and writes it into a text view as a
 * pace time, in the unit chosen by usingKm. The speed handed to getPaceFromSpeed is distance
 * divided by seconds.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Pair
import android.widget.TextView
import com.dalralix.coreutils.observable.Observer
import com.dalralix.zombiesrunclient.ui.viewcontrollers.PaceViewController
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter

class PaceValueObserver(private val usingKm: Boolean,
                        private val paceValueView: TextView) : Observer<Pair<Double, Double>> {

    override fun observe(pair: Pair<Double, Double>) {
        val seconds = pair.first
        val distance = pair.second

        // A zero duration shows a zero pace
        val paceFromSpeed = if (seconds == 0.0) 0.0 else PaceViewController.getPaceFromSpeed(distance / seconds, usingKm)
        // The pace is scaled by 60 before being formatted as seconds; for example, a pace of 5.5
        // becomes 330.
        paceValueView.text = NumberFormatter.secondsToPaceTime(paceFromSpeed * 60)
    }
}
