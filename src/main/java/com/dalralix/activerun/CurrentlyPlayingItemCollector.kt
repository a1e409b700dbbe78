/*
 * Turns each exercise value from an upstream flow into a CurrentlyPlayingItem that describes the
 * clip in a CurrentEventIsClip action, then passes it to the downstream collector. The clip type
 * picks both a heading and a body text, and the exercise is passed through unchanged.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsExercise
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.selbevo.uitheme.R

import java.util.Locale

import kotlinx.coroutines.flow.FlowCollector

class CurrentlyPlayingItemCollector<T>(
    val that: FlowCollector<ActiveRunAction.CurrentlyPlayingItem>,
    val action: ActiveRunAction,
    val context: ActiveRunReducer,
) : FlowCollector<T> {

    /**
     * The action is cast to CurrentEventIsClip on every emit, so any other action type throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Upstream values must be NcsExercise or null; anything else throws ClassCastException.
        value as NcsExercise?
        action as ActiveRunAction.CurrentEventIsClip

        // Advert and Scene use the spoiler-free title in the default locale, which is null if
        // absent. Recap clips use fixed strings, and other types get empty text.
        val title = when (action.playingClip.clipType) {
            GycClipEventRecord.ClipType.Advert -> action.playingClip.titleNoSpoilers?.value(
                Locale.getDefault()
            )

            GycClipEventRecord.ClipType.Scene -> action.playingClip.titleNoSpoilers?.value(
                Locale.getDefault()
            )

            GycClipEventRecord.ClipType.NextOn -> context.context.getString(R.string.mission_nextOn)
            GycClipEventRecord.ClipType.PreviouslyOn -> context.context.getString(R.string.mission_previouslyOn)
            else -> ""
        }

        // Scene and both recap types share the transmission heading.
        val prefix = when (action.playingClip.clipType) {
            GycClipEventRecord.ClipType.Scene,
            GycClipEventRecord.ClipType.NextOn,
            GycClipEventRecord.ClipType.PreviouslyOn -> context.context.getString(R.string.global_incomingTransmission)

            GycClipEventRecord.ClipType.Advert -> context.context.getString(R.string._todo_advert)
            else -> ""
        }

        // The heading goes into the title field and the clip title into the text field.
        that.emit(
            ActiveRunAction.CurrentlyPlayingItem(
                title = prefix,
                text = title,
                exercise = value,
            )
        )
    }
}
