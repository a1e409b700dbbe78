/*
 * A no-argument click action that passes the captured view model and document identifier to
 * onDocumentClick.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.content.Identifier

internal class DocumentClickLambda(private val model: EpisodeDetailViewModel, private val document: Identifier.NcsDocument) : Function0<Unit> { override fun invoke(): Unit { onDocumentClick(model, document) } }
