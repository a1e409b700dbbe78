/*
 * Builds a titled scene that carries story pickups, an optional chase delay and an optional pickup
 * table. Artefact and supply pickups are merged into one list during construction. The pickup
 * table name is resolved through the content manager's repositories in the same step.
 */
package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.gameengine.content.ScriptedCollectable
import com.dalralix.zombiesrunclient.content.pickuptable.ZombiePickupTable
import com.dalralix.zombiesrunclient.content_refactor.ContentManager

class StoryScene(
        identifier: String,
        audioAsset: AudioAsset,
        prerequisites: Prerequisites,
        preCompletionTitle: String,
        postCompletionTitle: String,
        pickupTable: String?,
        triggerAfterChaseDelay: Double?,
        playerShortCode: String?,
        postCompletionShortSummary: String,
        artefacts: List<ScriptedArtefactPickup>,
        supplies: List<ScriptedSupplyPickup>,
        manager: ContentManager) : TitledScene(identifier, audioAsset, prerequisites, preCompletionTitle, postCompletionTitle) {
    /**
     * Falls back to the scene identifier when no short code is given, so identifier "s1" with a
     * null short code gives "s1".
     */
    val playerShortCode = playerShortCode ?: identifier
    val postCompletionShortSummary = postCompletionShortSummary
    /**
     * Seeded with the artefacts here, then the supplies are appended in init, so the list holds
     * artefacts first and supplies after them.
     */
    private val mPickups = ArrayList<ScriptedCollectable<*>>(artefacts)
    val pickupTable : ZombiePickupTable?
    override fun getPickups(): List<ScriptedCollectable<*>> = mPickups

    override fun getTriggerChaseAfterDelay(): Double? = mTriggerChaseAfterDelay
    private val mTriggerChaseAfterDelay: Double? = triggerAfterChaseDelay

    init {
        mPickups.addAll(supplies)
        // This pickupTable is the constructor's string parameter, which shadows the property; a
        // null name leaves the property null.
        if(null != pickupTable) {
            this.pickupTable = manager.pickupTableRepository.getPickupTable(pickupTable, manager.supplyRepository)
        } else {
            this.pickupTable = null
        }
    }
}
