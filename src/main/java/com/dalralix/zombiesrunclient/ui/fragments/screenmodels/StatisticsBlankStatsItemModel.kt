/*
 * Statistics list item of the STATS view type with no caption; it passes 1 to the
 * StatisticsItemModel constructor.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController
import io.reactivex.Observable

/**
 * Blank stats item without a caption
 */
class StatisticsBlankStatsItemModel : StatisticsItemModel(StatisticsFragmentController.StatisticsAdapter.ViewType.STATS, 1) {
    override val caption: Observable<String>?
        get() = null
}
