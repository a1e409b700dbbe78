/*
 * Model for a row with a fixed title and a caption stream supplied by the caller, passed straight
 * through as caption.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController

import io.reactivex.Observable

class StatisticsSimpleModel(title: String?, caption: Observable<String>): StatisticsItemModel(StatisticsFragmentController.StatisticsAdapter.ViewType.SIMPLE, 2) {
    override val caption = caption
    init {
        this.title = title
    }
}
