/*
 * Model for a header row that carries only a title; its caption is null, so no text stream is
 * bound.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController

import io.reactivex.Observable

class StatisticsSimpleHeaderModel(title: String?) : StatisticsItemModel(StatisticsFragmentController.StatisticsAdapter.ViewType.SIMPLE_HEADER, 2) {
    override val caption: Observable<String>? = null
    
    init {
        this.title = title
    }
    
}
