/*
 * Builds the header section shown to unsubbed users. Both its title and its intro text are filled
 * with the current month's full name in the app's default locale. No caption stream is provided.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.content.Context

import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController

import io.reactivex.Observable

import java.text.SimpleDateFormat
import java.util.Date

class StatisticsUnsubbedHeaderModel(context: Context)
    : StatisticsItemModel(StatisticsFragmentController.StatisticsAdapter.ViewType.UNSUBBED_HEADER, 2) {

    /**
     * The caption stays null because the setter is private and never used, so a view holder gets
     * no value stream from this model.
     */
    override var caption: Observable<String>? = null
        private set

    val introText: String

    init {
        // The pattern "MMMM" yields the full month name, such as "March".
        val monthFormat = SimpleDateFormat("MMMM", ZRConstants.DEFAULT_LOCALE)
        val titleFormat = context.getString(R.string.statistics_unsubbed_section_title)
        // A single `Date` means title and intro name the same month. Both are fixed at
        // construction and do not change if the model outlives that month.
        val now = Date()

        title = String.format(titleFormat, monthFormat.format(now))

        val introFormat = context.getString(R.string.statistics_unsubbed_preamble)
        introText = String.format(introFormat, monthFormat.format(now))
    }
}
