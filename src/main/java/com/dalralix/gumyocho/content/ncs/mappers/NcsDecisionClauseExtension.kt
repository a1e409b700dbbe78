/*
 * Turns a tree of network transport decision clauses into the matching tree of domain decision
 * clauses. One recursive extension function does the whole mapping by a type switch on the
 * transport clause. The and, or and not branches call the function again on their subclauses, so
 * the result has the same nesting as the input. The leaf branches convert raw transport values
 * into domain types: seconds become durations, metres become a distance, day names become
 * day-of-week values, month numbers become months, percentages and amounts become floats, and
 * string ids become document identifiers. Operator strings are passed to the domain operator
 * lookup.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ncs.network.transport.ActionFinishedClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.ActionStartedClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.AlwaysClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.AndClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.DayOfWeekClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.DayOfYearClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.DefenceAtLeastClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.DistanceClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.DurationClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeCompletedClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeDecisionClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.MoraleAtLeastClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsDecisionClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NeverClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NotClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.OrClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.PopulationAtLeastClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.PopulationClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.SceneCompletedClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.StructureBuiltClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.UnlockedTrophiesClauseDTO
import com.dalralix.gumyocho.content.ncs.network.transport.UnlockedTrophyCountClauseDTO
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.decisions.DecisionClauseActionFinished
import com.dalralix.gumyocho.models.decisions.DecisionClauseActionStarted
import com.dalralix.gumyocho.models.decisions.DecisionClauseAlways
import com.dalralix.gumyocho.models.decisions.DecisionClauseAnd
import com.dalralix.gumyocho.models.decisions.DecisionClauseDayOfWeek
import com.dalralix.gumyocho.models.decisions.DecisionClauseDayOfYear
import com.dalralix.gumyocho.models.decisions.DecisionClauseDefencePercentage
import com.dalralix.gumyocho.models.decisions.DecisionClauseDistance
import com.dalralix.gumyocho.models.decisions.DecisionClauseDuration
import com.dalralix.gumyocho.models.decisions.DecisionClauseEpisodeCompleted
import com.dalralix.gumyocho.models.decisions.DecisionClauseEpisodeDecision
import com.dalralix.gumyocho.models.decisions.DecisionClauseMoralePercentage
import com.dalralix.gumyocho.models.decisions.DecisionClauseNever
import com.dalralix.gumyocho.models.decisions.DecisionClauseNot
import com.dalralix.gumyocho.models.decisions.DecisionClauseOr
import com.dalralix.gumyocho.models.decisions.DecisionClausePopulation
import com.dalralix.gumyocho.models.decisions.DecisionClausePopulationAtLeast
import com.dalralix.gumyocho.models.decisions.DecisionClauseSceneCompleted
import com.dalralix.gumyocho.models.decisions.DecisionClauseStructureBuilt
import com.dalralix.gumyocho.models.decisions.DecisionClauseUnlockedTrophies
import com.dalralix.gumyocho.models.decisions.DecisionClauseUnlockedTrophyCount
import com.dalralix.gumyocho.models.decisions.DecisionOperator
import com.dalralix.gumyocho.models.decisions.NcsDecisionClause
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.models.units.DistanceUnit

import java.time.DayOfWeek
import java.util.Locale

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.datetime.Month

/**
 * The tree is walked depth first, so a clause like And(Not(Always), Never) is built from the
 * inside out. Errors from any nested clause stop the whole conversion, because nothing here
 * catches them. A day name outside the seven listed values throws IllegalArgumentException. Case
 * is ignored, so "Friday" and "FRIDAY" both become "friday" and then FRIDAY. Lower-casing uses
 * Locale.ROOT so that the device language cannot change the letters. A null secondsAgo stays null
 * because of the safe call; 90 seconds becomes a 1m30s duration. For trophies, repeated ids
 * collapse into one entry of the LinkedHashSet, which keeps the order in which each id first
 * appears. Month(month) takes a month number, so 3 gives MARCH.
 */
fun NcsDecisionClauseDTO.toDocument(): NcsDecisionClause {
    // The when is used as the function's return value and has no else branch. It therefore
    // compiles only if every transport clause type is covered. Adding a new transport subtype
    // fails the build until a branch for it is added here.
    return when (this) {
        // Always and never are matched by equality rather than with is, so they are single object
        // instances. Each maps straight to the domain singleton of the same meaning. Neither has
        // any fields to convert, and neither recurses.
        AlwaysClauseDTO -> DecisionClauseAlways
        // Never is matched as a bare object in the same way as always. It produces the fixed
        // domain clause that, going by its name, is the opposite of always. No data is read from
        // the transport object.
        NeverClauseDTO -> DecisionClauseNever
        is AndClauseDTO -> DecisionClauseAnd(subclauses.map { it.toDocument() })
        is OrClauseDTO -> DecisionClauseOr(subclauses.map { it.toDocument() })
        is NotClauseDTO -> DecisionClauseNot(subclause.toDocument())

        // Day names are matched case-insensitively
        is DayOfWeekClauseDTO -> DecisionClauseDayOfWeek(
            when (day.lowercase(Locale.ROOT)) {
                "monday" -> DayOfWeek.MONDAY
                "tuesday" -> DayOfWeek.TUESDAY
                "wednesday" -> DayOfWeek.WEDNESDAY
                "thursday" -> DayOfWeek.THURSDAY
                "friday" -> DayOfWeek.FRIDAY
                "saturday" -> DayOfWeek.SATURDAY
                "sunday" -> DayOfWeek.SUNDAY
                else -> throw IllegalArgumentException(
                    "Uncrecognzed date in DayOfWeekClauseDTO: $day"
                )
            }
        )
        is DayOfYearClauseDTO -> DecisionClauseDayOfYear(
            Month(month), day
        )
        is ActionFinishedClauseDTO -> DecisionClauseActionFinished(
            actionId, secondsAgo?.toDuration(DurationUnit.SECONDS)
        )
        is ActionStartedClauseDTO -> DecisionClauseActionStarted(
            actionId, secondsAgo?.toDuration(DurationUnit.SECONDS)
        )
        is SceneCompletedClauseDTO -> DecisionClauseSceneCompleted(sceneId)
        is EpisodeDecisionClauseDTO -> DecisionClauseEpisodeDecision(identifier)
        is EpisodeCompletedClauseDTO -> DecisionClauseEpisodeCompleted(
            Identifier.NcsDocument(episode)
        )
        is DistanceClauseDTO -> DecisionClauseDistance(metres.toDistance(DistanceUnit.METERS))
        is DurationClauseDTO -> DecisionClauseDuration(seconds.toDuration(DurationUnit.SECONDS))
        is PopulationClauseDTO -> DecisionClausePopulation(
            count, DecisionOperator.forString(operator)
        )
        is StructureBuiltClauseDTO -> DecisionClauseStructureBuilt(
            Identifier.NcsDocument(structure), atLeastLevel
        )
        is DefenceAtLeastClauseDTO -> DecisionClauseDefencePercentage(percent.toFloat())
        is MoraleAtLeastClauseDTO -> DecisionClauseMoralePercentage(percent.toFloat())
        is PopulationAtLeastClauseDTO -> DecisionClausePopulationAtLeast(amount.toFloat())
        is UnlockedTrophiesClauseDTO -> DecisionClauseUnlockedTrophies(
            trophies.mapTo(LinkedHashSet()) { Identifier.NcsDocument(it) }
        )
        is UnlockedTrophyCountClauseDTO -> DecisionClauseUnlockedTrophyCount(
            amount, DecisionOperator.forString(operator)
        )
    }
}
