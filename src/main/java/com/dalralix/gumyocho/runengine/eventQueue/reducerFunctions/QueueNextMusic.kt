/*
 * Picks the next playable track from the music playlist and turns it into an action candidate for
 * the event queue. A single state mutation advances musicTrackIndex and sets currentMusicTrack. It
 * also records the chosen track in a local variable, which the code after the mutation reads to
 * build an EpisodeEventMusicAction from the updated state. When no track is chosen, the index may
 * still move and an empty effect is returned.
 */
package com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventMusicAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.music.MusicTrack
import com.dalralix.gumyocho.runengine.eventQueue.AddActionCandidate
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueState
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.emptyEffect

internal fun queueNextMusic(
    state: Mutable<EventQueueState>,
    logger: Logger,
): Effect<EventQueueActions> {
    // Written inside the mutate lambda and read after it. It is set only on the path where the
    // playlist is non-null.
    var selectedMusicTrack: MusicTrack? = null
    state.mutate inputCurrentState@{ let { currentState ->
        //Check if there is an internal playlist, and if anything is currently playing on that channel
        if (!currentState.shouldQueueMusicTracks ||
            currentState.musicPlaylist == null || currentState.currentMusicTrack != null
        ) {
            logger.d { "QueueNextMusicTrack: Not internal, No playlist ${currentState.musicPlaylist}, Or already playing:${currentState.currentMusicTrack}" }
            // Does nothing while a track is playing. Another track is queued only after
            // currentMusicTrack is cleared.
            return@inputCurrentState currentState
        }
        //Check which music track list to work with - raw, or shuffled
        val trackList = if (currentState.shuffleMusicTracks)
            currentState.musicPlaylist.shuffledTracks else currentState.musicPlaylist.tracks
        // An empty list turns queueing off, so later calls stop at the first guard.
        if (trackList.isEmpty()) return@inputCurrentState currentState.copy(
            shouldQueueMusicTracks = false
        )

        if (currentState.musicTrackIndex < trackList.size) {
            val newIndex = currentState.musicTrackIndex + 1
            val candidateIndex: Int
            // coerceAtLeast(0) lets a negative start index begin at the first track. For example,
            // index -1 gives newIndex 0, and with three tracks the candidate is entry 0.
            val candidateTrack = if (newIndex.coerceAtLeast(0) < trackList.size) {
                candidateIndex = newIndex.coerceAtLeast(0)
                trackList[candidateIndex]
            } else {
                // The first playable track only decides whether looping happens. The candidate is
                // always entry 0, and it is checked for playability below.
                val looped = if (currentState.loopMusicTracks) trackList.firstOrNull { it.canPlay() } else null
                if (looped != null) {
                    logger.d { "QueueNextMusicTrack: Looping playlist" }
                    candidateIndex = 0
                    trackList[candidateIndex]
                } else {
                    // End of playlist reached: index moves past the end and no track is selected
                    logger.d { "QueueNextMusicTrack: End of playlist" }
                    // The index is set to size. Later calls then fail the index < size test and
                    // return the state unchanged until the index changes.
                    candidateIndex = trackList.size
                    null
                }
            }
            logger.d { "QueueNextMusicTrack: candidateTrack($candidateIndex) (title=${candidateTrack?.title})" }
            if (candidateTrack != null && candidateTrack.canPlay()) {
                selectedMusicTrack = candidateTrack
                return@inputCurrentState currentState.copy(
                    musicTrackIndex = candidateIndex,
                    currentMusicTrack = candidateTrack
                )
            }
            logger.d { "QueueNextMusicTrack: candidateTrack($candidateIndex) (title=${candidateTrack?.title}) is unplayable" }
            // An unplayable candidate still advances the index and clears the current track, so
            // the next call tries the following entry.
            selectedMusicTrack = null
            return@inputCurrentState currentState.copy(
                musicTrackIndex = candidateIndex,
                currentMusicTrack = null
            )
        } else {
            logger.d { "QueueNextMusicTrack: trackList.size:${trackList.size}, musicTrackIndex:${currentState.musicTrackIndex} " }
            return@inputCurrentState currentState
        }
    } }

    // Reads the mutated state, so musicTrackIndex here is the index just chosen.
    return selectedMusicTrack?.let { musicTrack ->
        val nextMusicAction = state().let {
            val channel = if (it.musicIsBlocking)
                EpisodeEventActionChannel.MusicBlocking else EpisodeEventActionChannel.Music
            // The id joins playlist id, track index and track id. Queuing the same track at
            // another position gives a different id.
            EpisodeEventMusicAction(
                id = "${it.musicPlaylist!!.playlistId}_${it.musicTrackIndex}_${musicTrack.id}",
                channel = channel,
                episode = it.currentEpisode?.episode?.identifier ?: Identifier.NcsDocument.fromZP(
                    NcsSchema.Episode,
                    "unknown"
                ),
                track = musicTrack,
                volume = it.musicVolumeMultiplier,
            )
        }
        AddActionCandidate(nextMusicAction).asEffect()
    } ?: emptyEffect()
}
