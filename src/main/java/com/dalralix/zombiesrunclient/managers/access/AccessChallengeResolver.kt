package com.dalralix.zombiesrunclient.managers.access

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiesrunclient.playerdata.prerequisites.VisibilityPrerequisitiesEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.MembershipPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier

import io.reactivex.Flowable

/**
 * Responsible for calculating what challenges, if any, need to be met for
 * the current user to get access to a given mission.
 */
internal object AccessChallengeResolver {
    /**
     * Determine the full chain of challenges required for the current user to access the supplied mission.
     * @param specifier: a specifier object describing the mission it's attempting to access.
     * @return a flowable ultimately emitting a list of all extant challenges to be met before content can be unlocked.
     */
    fun determineChallenges(specifier: Flowable<MissionSpecifier>
                           ) : Flowable<List<AccessChallenge>> {
        // The first level whose prerequisites yield a non-null list wins, even when that list is
        // empty, so lower levels are skipped.
        return specifier.map { arg ->
            // Highest priority prerequisitities are those on the mission itself.
            challenge(arg.mission.authPrerequisites)?.let { return@map it }

            // Slightly lower priority prerequisites are those on the section.
            if (arg.section?.authPrerequisites != null) {
                challenge(arg.section.authPrerequisites)?.let {
                    return@map it
                }
            }

            // Next come the prerequisites on the list.
            if (arg.list?.authPrerequisites != null) {
                challenge(arg.list.authPrerequisites)?.let { return@map it }
            }

            // Lowest priority prerequisites are those on the category.
            // If nothing applies, it's assumed there's no reason the mission cannot be unlocked.
            challenge(arg.category.authPrerequisites) ?: emptyList()
        }
    }

    /**
     * Null lets the caller fall through to the next level; an empty list ends the search with no
     * challenges.
     */
    private fun challenge(prereqs: Prerequisites?) : List<AccessChallenge>? {
        if (prereqs == null) {
            // Allow passing through nulls to reduce noise in callers.
            return null
        }

        // Returning empty rather than null here stops lower-priority levels from being consulted.
        if (!prereqs.all.isEmpty() && !prereqs.none.isEmpty()) {
            // We don't support combined all / none traits, so
            // just pass back an empty list.
            return emptyList()
        }

        // Only "any" entries become challenges, so prerequisites with only "all" or only "none"
        // fall through like null.
        if (prereqs.any.isEmpty()) {
            // If for whatever reason we have no requirements to unlock,
            // assume everything is fine.
            return null
        }

        try {
            val challenges = mutableListOf<AccessChallenge>()
            for (expr in prereqs.any) {
                when {
                    expr.criterion == VisibilityPrerequisitiesEvaluator.cCriterionMembershipLevel && expr.argument is String -> {
                        val level = MembershipPrerequisiteEvaluator.getLevelFromString(expr.argument as String)
                        challenges.add(AccessChallenge(AccessChallenge.Type.MEMBERSHIP_LEVEL, level))
                    }
                    expr.criterion == "unlocked" -> {
                        challenges.add(AccessChallenge(AccessChallenge.Type.UNLOCK))
                    }
                    else -> {
                        // One unrecognised criterion discards the whole list, including challenges
                        // already collected, and ends the search with no challenges.
                        throw UnknownPrereqError()
                    }
                }
            }
            return challenges
        } catch (error: UnknownPrereqError) {
            // Unknown criteria yield no challenges at all.
            return emptyList()
        }
    }

    private class UnknownPrereqError : Exception()
}
