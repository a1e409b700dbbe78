/*
 * Pairs two string resource ids for a tutorial step; popupText may be null.
 */
package com.dalralix.uitheme.trophies

import androidx.annotation.StringRes

data class TrophyCabinetTutorial(
    @StringRes val chatGirlText: Int,
    @StringRes val popupText: Int?,
)
