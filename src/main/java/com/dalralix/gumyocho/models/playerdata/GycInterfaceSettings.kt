/*
 * Holds a player's interface preferences as an immutable, serializable record covering language,
 * measurement units, privacy, warnings and external service use, with a default for each so a
 * fresh player needs no setup.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.EnergyUnit
import com.dalralix.gumyocho.models.units.MassUnit
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, decoding stored data that lacks a field fills in that
 * default, and since all fields are val, changes are made through the data class copy rather than
 * by mutation.
 */
@Serializable
data class GycInterfaceSettings(
    val language: NcsLanguage = NcsLanguage.ENGLISH,

    val distanceUnit: DistanceUnit = DistanceUnit.KILOMETERS,
    val energyUnit: EnergyUnit = EnergyUnit.KILOJOULE,
    val massUnit: MassUnit = MassUnit.KILOGRAM,

    val shareUsernameForRace: Boolean = false,

    val ignoreWarningEmptyPlaylist: Boolean = false,
    val ignoreWarningTracking: Boolean = false,

    val shouldUseGooglePlayGames: Boolean = false,
    val shouldUseGoogleFit: Boolean = false
): GycSettingRecords
