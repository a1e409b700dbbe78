/*
 * Base for titled scenes placed at a cue value that subclasses supply; each also carries an
 * optional chase delay and a pickup table. The table name is resolved once, during construction,
 * through the content manager's pickup table repository with its supply repository. A null name
 * leaves the table null without any lookup.
 */
package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.zombiesrunclient.content.pickuptable.ZombiePickupTable
import com.dalralix.zombiesrunclient.content_refactor.ContentManager

abstract class FixedPositionScene(identifier: String, audioAsset: AudioAsset, prerequisites: Prerequisites, preCompletionTitle: String, postCompletionTitle: String, pickupTable: String?, triggerAfterChaseDelay: Double?, manager: ContentManager) : TitledScene(identifier, audioAsset, prerequisites, preCompletionTitle, postCompletionTitle) {

    abstract val cue: Double
    val pickupTable: ZombiePickupTable?
    private val mTriggerChaseAfterDelay:Double?

    init {
        mTriggerChaseAfterDelay = triggerAfterChaseDelay
        if (pickupTable != null) {
            this.pickupTable = manager.pickupTableRepository.getPickupTable(pickupTable, manager.supplyRepository)
        } else this.pickupTable = null
    }

    override fun getTriggerChaseAfterDelay(): Double? {
        return this.mTriggerChaseAfterDelay
    }
}
