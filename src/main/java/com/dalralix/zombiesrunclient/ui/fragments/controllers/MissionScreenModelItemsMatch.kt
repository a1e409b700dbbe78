package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModel

/**
 *
 * Static class which returns true when two MissionScreenModels match
 *
 */
object MissionScreenModelItemsMatch : Function2<MissionScreenModel, MissionScreenModel, Boolean> {
    override fun invoke(lhs: MissionScreenModel, rhs: MissionScreenModel): Boolean {
        // This uses full equality, the same as the contents check. A changed model therefore
        // counts as a different item, not an update of the same one.
        return lhs == rhs
    }
}
