/*
 * Forwards each new note string to onNoteChanged with the captured view model.
 */
package com.dalralix.episodedetail

internal class NoteChangedLambda(private val model: EpisodeDetailViewModel) : Function1<String, Unit> { override fun invoke(note: String): Unit { onNoteChanged(model, note) } }
