package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsPersonalBest
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController
import io.reactivex.Observable

class PersonalBestSectionModel(val personalBests : List<StatisticsPersonalBest>) : StatisticsItemModel(StatisticsFragmentController.StatisticsAdapter.ViewType.PERSONAL_BEST, 2) {

    /**
     * Never assigned in this class, so this section has no caption.
     */
    override val caption: Observable<String>? = null
}
