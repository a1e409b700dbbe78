/*
 * Chooses the stream of interval-invalid description resource ids. Non-interval missions get a new
 * stream holding an empty box. Interval missions get the model's own description stream.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModel

class IntervalInvalidDescriptionMapper(private val model: MissionScreenModel) : Mapper<Boolean, Observable<Box<Int>>> {
    override fun map(isInterval: Boolean): Observable<Box<Int>> {
        return if (!isInterval) Observable(Box<Int>(null)) else model.intervalInvalidDescription
    }
}
