package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModel

/**
 *
 * Static class which returns true when the contents of two MissionScreenModels are the same
 *
 */
object MissionScreenModelContentsMatch :
    Function2<MissionScreenModel, MissionScreenModel, Boolean> {
    override fun invoke(lhs: MissionScreenModel, rhs: MissionScreenModel): Boolean {
        // Same equality as MissionScreenModelItemsMatch: contents match exactly when the models
        // are equal.
        return lhs == rhs
    }
}
