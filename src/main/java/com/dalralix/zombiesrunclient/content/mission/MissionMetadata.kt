/*
 * Holds a mission's display text, player codes and two prerequisite sets, which ZombieMission
 * reads through its getters.
 */
package com.dalralix.zombiesrunclient.content.mission

import com.dalralix.coreutils.prerequisites.Prerequisites

/**
 * Metadata about a mission
 */
class MissionMetadata(
        val title: String,
        val playerCode: String,
        val playerShortCode: String,
        val prerequisites: Prerequisites,
        val authPrerequisites: Prerequisites,
        val teaser: String,
        val shareText: String?,
        summary: String?,
        nonSpoilerSummary: String,
        val lengthName: String)
{
    /**
     * A null or empty summary is replaced by nonSpoilerSummary, so this value is never null
     * despite its type; for example, summary "" yields the non-spoiler text.
     */
    val summary: String? = if (summary == null || summary.isEmpty()) nonSpoilerSummary else summary
}
