/*
 * Once the share image is ready, builds an intent for ShareActivity and starts it from the given
 * context. The intent carries the run's title and text, optional map and banner URIs, elapsed
 * time, distance or steps, pace, supplies, evaded chases and an optional mission player code.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.content.Intent
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ShareActivity
import com.dalralix.zombiesrunclient.ui.viewcontrollers.PaceViewController
import com.dalralix.zombiesrunclient.utils.RunShareItem
import com.dalralix.zombiesrunclient.utils.ShareImageCallback
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter

internal class ShareReadyCallback(private val context: Context,
                                  private val shareItem: RunShareItem,
                                  private val environment: Environment,
                                  private val missionPlayerCode: String?
) : ShareImageCallback {
    override fun onShareImageReady() {
        val startShareActivityIntent = Intent(context, ShareActivity::class.java)
        startShareActivityIntent.putExtra(Intent.EXTRA_SUBJECT, shareItem.shareTitle)
        startShareActivityIntent.putExtra(Intent.EXTRA_TEXT, shareItem.shareString)

        val run = shareItem.run.metrics

        // Map and banner URIs are optional; an absent one adds no extra.
        if (shareItem.mapUri != null) {
            startShareActivityIntent.putExtra(ShareActivity.EXTRA_MAP_URI, shareItem.mapUri)
        }

        if (shareItem.bannerUri != null) {
            startShareActivityIntent.putExtra(ShareActivity.EXTRA_BANNER_URI, shareItem.bannerUri)
        }

        // Any unit other than IMPERIAL counts as kilometres, so only IMPERIAL gives miles.
        val isUsingKm = environment.playerManager.runSettings.distanceUnit != RunSettings.UNIT_STANDARD.IMPERIAL
        // The same unpaused duration is sent as the time value and used as the divisor for pace
        // below.
        val elapsed = run.unpausedDuration
        startShareActivityIntent.putExtra(ShareActivity.EXTRA_TIME_VALUE, elapsed)

        // A missing distance or step metric counts as zero.
        val meters = run.distance?.siValue ?: 0.0
        val stepCount = run.steps?.siValue ?: 0.0
        // Runs with steps but no distance share the step count instead
        if (stepCount > 0 && meters == 0.0) {
            // For example, 5400.0 steps with 0.0 metres sends "5400" with the steps label and no
            // pace extra.
            startShareActivityIntent.putExtra(ShareActivity.EXTRA_DISTANCE_VALUE, stepCount.toLong().toString())
            startShareActivityIntent.putExtra(ShareActivity.EXTRA_DISTANCE_LABEL, context.getString(R.string.run_steps_label))
        } else {
            startShareActivityIntent.putExtra(ShareActivity.EXTRA_DISTANCE_VALUE, NumberFormatter.metersAsMajorUnit(meters, isUsingKm))
            startShareActivityIntent.putExtra(ShareActivity.EXTRA_DISTANCE_LABEL, if (isUsingKm) context.getString(R.string.run_distance_label_km) else context.getString(R.string.run_distance_label_mi))
            // Pace is derived from average speed, which is metres divided by the unpaused
            // duration.
            startShareActivityIntent.putExtra(ShareActivity.EXTRA_PACE_VALUE, PaceViewController.getPaceFromSpeed(meters / elapsed, isUsingKm))
        }

        startShareActivityIntent.putExtra(ShareActivity.EXTRA_SUPPLIES_VALUE, shareItem.run.summary.supplies)
        startShareActivityIntent.putExtra(ShareActivity.EXTRA_EVADED_VALUE, shareItem.run.summary.successfulChases)
        // The meta extra is added only when a mission player code was given.
        if (missionPlayerCode != null) {
            startShareActivityIntent.putExtra(ShareActivity.EXTRA_META, missionPlayerCode)
        }

        context.startActivity(startShareActivityIntent)
    }
}
