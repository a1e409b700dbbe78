/*
 * Exposes the supply and artefact unlocked-id streams of a PlayerCodexUnlocksController, each
 * captured once at construction.
 */
package com.dalralix.zombiesrunclient.playerdata.unlocks

import io.reactivex.Observable

class CodexUnlocksSignal internal constructor(controller: PlayerCodexUnlocksController) {
    val unlockedSupplies: Observable<Set<String>> = controller.suppliesController.unlockedIds
    val unlockedArtefacts: Observable<Set<String>> = controller.artefactsController.unlockedIds
}
