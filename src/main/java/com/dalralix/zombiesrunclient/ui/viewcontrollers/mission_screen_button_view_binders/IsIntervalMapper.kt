/*
 * Reports whether the selected mission is an interval mission by a type check. Subclasses of
 * IntervalMission also count.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.zombiesrunclient.content.mission.mission_types.IntervalMission
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier

object IsIntervalMapper : Mapper<MissionSpecifier, Boolean> {
    override fun map(input: MissionSpecifier): Boolean {
        return input.mission is IntervalMission
    }
}
