package com.dalralix.episodedetail

/**
 * Every note edit, empty text included, is forwarded directly to onNoteChanged.
 */
internal class NoteChangedLambda(private val model: EpisodeDetailViewModel) : Function1<String, Unit> { override fun invoke(arg0: String): Unit { onNoteChanged(model, arg0) } }
