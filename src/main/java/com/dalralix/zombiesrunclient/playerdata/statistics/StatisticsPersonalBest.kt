/*
 * Immutable value pairing a personal-best type with its integer value and date; as a data class it
 * compares by value.
 */
package com.dalralix.zombiesrunclient.playerdata.statistics

import com.dalralix.gameengine.tracking.PersonalBestKeeper

import java.util.Date

data class StatisticsPersonalBest (

        val type: PersonalBestKeeper.PersonalBestType,
        val value: Int,
        val date: Date
)
