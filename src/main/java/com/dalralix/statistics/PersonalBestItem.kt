/*
 * Pairs each personal-best distance type with a theme color and a string-resource title for
 * statistics display. Constants are named after their color, not their distance, so code that
 * needs a given distance should look it up through type rather than by constant name.
 */
package com.dalralix.statistics

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.dalralix.gumyocho.models.playerdata.GycStatisticsRecord.PersonalBestType
import com.dalralix.uitheme.zrxBlueSettings
import com.dalralix.uitheme.zrxGreenBright
import com.dalralix.uitheme.zrxSupplyYellow
import com.dalralix.uitheme.zrxSupplyOrange
import com.dalralix.uitheme.zrxGreenLight
import com.dalralix.uitheme.zrxRedFlamingo
import com.selbevo.uitheme.R

/**
 * Declaration order puts one mile before one kilometre, so iterating entries does not run from
 * shortest to longest distance.
 */
enum class PersonalBestItem(
    val color: Color,
    val type: PersonalBestType,
    @StringRes val title: Int
) {
    BLUE(
        color = Color.zrxBlueSettings,
        type = PersonalBestType.OneMile,
        title = R.string.statistics_bests1mi
    ),
    GREEN(
        color = Color.zrxGreenBright,
        type = PersonalBestType.OneKm,
        title = R.string.statistics_bests1k
    ),
    YELLOW(
        color = Color.zrxSupplyYellow,
        type = PersonalBestType.FiveKm,
        title = R.string.statistics_bests5k
    ),
    ORANGE(
        color = Color.zrxSupplyOrange,
        type = PersonalBestType.TenKm,
        title = R.string.statistics_bests10k
    ),
    /**
     * Named TEAL but drawn with zrxGreenLight, so the constant's name does not match its color
     * token.
     */
    TEAL(
        color = Color.zrxGreenLight,
        type = PersonalBestType.HalfMarathon,
        title = R.string.statistics_bestsHalfMarathon
    ),
    RED(
        color = Color.zrxRedFlamingo,
        type = PersonalBestType.Marathon,
        title = R.string.statistics_bestsMarathon
    )
}
