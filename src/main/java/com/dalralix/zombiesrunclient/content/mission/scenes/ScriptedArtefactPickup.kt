/*
 * Wraps an artefact pickup script as a single-item collectable. The script's code is resolved to
 * an artefact through the application's content repository, and a missing time becomes a zero
 * delay.
 */
package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.gameengine.content.ScriptedCollectable
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.content.artefact.Artefact
import com.dalralix.zombiesrunclient.content.mission.scripts.ScriptedArtefactPickupScript

class ScriptedArtefactPickup(script: ScriptedArtefactPickupScript) : ScriptedCollectable<Artefact> {
    override val quantity = 1
    override val code = script.code
    /**
     * Null when the code is null or when the environment, content manager or repository is absent.
     */
    override val pickup = code?.let {
        MainApplication.environment?.contentManager?.artefactRepository?.getArtefact(it)
    }
    override val delay = script.time ?: 0.0
}
