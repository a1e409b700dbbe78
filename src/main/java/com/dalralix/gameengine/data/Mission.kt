package com.dalralix.gameengine.data

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.gameengine.mission_moderators.MissionModerator

/**
 * A mission's identity, title, prerequisites and feature flags. Each start and completion
 * announcement id is null when none is made.
 */
interface Mission
{
    val identifier: String

    val title: String

    val titlePrefix: String?

    val prerequisites: Prerequisites

    /**
     * Announcement to make when the mission starts, if any.
     */
    val startAnnouncementId: Int?

    /**
     * Announcement to make when the mission completes, if any.
     */
    val completionAnnouncementId: Int?

    val isEndless: Boolean

    val missionDetails: MissionDetails

    fun allowsRandomChases(): Boolean

    fun allowsAds(): Boolean

    fun supportsTriggeredChases(): Boolean

    // Star-projected, so callers get a moderator without knowing its type argument.
    fun createModerator(): MissionModerator<*>

    fun countsForProgression(): Boolean

    fun showProgress(): Boolean

    fun providesMaterials(): Boolean
}
