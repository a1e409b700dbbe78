/*
 * Model for a progress row two columns wide, holding a color, a completed count out of a total,
 * and a completion flag; its caption is one fixed string such as 3/10.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import androidx.annotation.ColorRes

import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController

import io.reactivex.Observable

class StatisticsProgressModel (title: String, @ColorRes val colorId: Int, val totalIds: Int, val totalCompleted: Int, val isCompleted: Boolean)
    : StatisticsItemModel(
        StatisticsFragmentController.StatisticsAdapter.ViewType.PROGRESS,
        2) {
    init {
        this.title = title
    }

    override val caption: Observable<String>? = Observable.just("$totalCompleted/$totalIds")
}
