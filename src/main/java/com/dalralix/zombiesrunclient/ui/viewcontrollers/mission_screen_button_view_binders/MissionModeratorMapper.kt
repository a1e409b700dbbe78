/*
 * Maps a selected mission to a moderator by calling the mission's createModerator each time map
 * runs. The moderator's type argument is left as a star projection.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.gameengine.mission_moderators.MissionModerator
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier

object MissionModeratorMapper : Mapper<MissionSpecifier, MissionModerator<*>> {
    override fun map(input: MissionSpecifier): MissionModerator<*> {
        return input.mission.createModerator()
    }
}
