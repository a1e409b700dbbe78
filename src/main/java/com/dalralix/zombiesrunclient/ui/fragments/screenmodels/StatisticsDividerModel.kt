/*
 * Statistics list item of the DIVIDER view type with no caption; it passes 2 to the
 * StatisticsItemModel constructor.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController
import io.reactivex.Observable

/**
 * divider line in the statistics list
 */
class StatisticsDividerModel : StatisticsItemModel(StatisticsFragmentController.StatisticsAdapter.ViewType.DIVIDER, 2) {
    override val caption: Observable<String>?
        get() = null
}
