package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsPersonalBest
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController
import io.reactivex.Observable

class PersonalBestSectionModel(val personalBests : List<StatisticsPersonalBest>) : StatisticsItemModel(StatisticsFragmentController.StatisticsAdapter.ViewType.PERSONAL_BEST) {

    override fun getCaption(): Observable<String>? {
        return caption;
    }

    /**
     * Never assigned in this class, so getCaption returns null for this section.
     */
    private var caption: Observable<String>? = null;
}
