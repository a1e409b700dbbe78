/*
 * Picks the interval invalid-reason stream. A false flag gets a new stream holding NONE. A true
 * flag gets the reason the binder companion derives from the model.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModel

class IntervalValidRunMapper(private val model: MissionScreenModel) : Mapper<Boolean, Observable<UnlockedMissionButtonViewBinder.INTERVAL_INVALID_REASON>> {
    override fun map(isInterval: Boolean): Observable<UnlockedMissionButtonViewBinder.INTERVAL_INVALID_REASON> {
        // The same flag also decides, in IntervalInvalidDescriptionMapper, between an empty box
        // and the model's description.
        return if (!isInterval) Observable(UnlockedMissionButtonViewBinder.INTERVAL_INVALID_REASON.NONE) else UnlockedMissionButtonViewBinder.Companion.getIntervalInvalidReason(model)
    }
}
