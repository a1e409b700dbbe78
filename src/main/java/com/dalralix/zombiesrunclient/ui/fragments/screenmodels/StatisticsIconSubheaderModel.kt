/*
 * Holds the title and an optional drawable resource for an icon subheader row in the statistics
 * list, and it has no caption stream.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import androidx.annotation.DrawableRes
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController
import io.reactivex.Observable

class StatisticsIconSubheaderModel(title: String?,
                                   @DrawableRes iconId: Int?)
    : StatisticsItemModel(StatisticsFragmentController.StatisticsAdapter.ViewType.PROGRESS_HEADER, 2) {

    override var caption: Observable<String>? = null
    @DrawableRes
    val iconResourceId : Int?
    init {
        // Stores the title in the title property of the base model.
        this.title = title
        iconResourceId = iconId
    }
}
