/*
 * Maps a list of artefact identifiers to the artefact repository's stream of matching artefacts,
 * for use as the flat-mapping step of an RxJava chain.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.artefact.Artefact

import io.reactivex.Flowable
import io.reactivex.functions.Function

private class ArtefactsFlowMapper(private val mEnvironment: Environment) : Function<List<String>, Flowable<List<Artefact>>> {
    @Throws(Exception::class)
    override fun apply(items: List<String>): Flowable<List<Artefact>> {
        // Converting to a set drops duplicate identifiers, so an identifier listed twice is
        // requested only once.
        return mEnvironment.contentManager.artefactRepository
            .getArtefactsFlow(items.toSet())
    }
}
