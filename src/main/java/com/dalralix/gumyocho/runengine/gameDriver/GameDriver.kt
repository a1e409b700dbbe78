/*
 * Dispatches each GameCommand by its concrete type to an abstract suspending handler that a
 * subclass implements. The driver adds duplicate detection in debug builds and a single completion
 * listener. In debug builds, every executed command id is recorded so that a repeat can be logged,
 * and that record is wiped once an EndedWorkout has been handled. StartedEpisode has no handler of
 * its own: it is reported as finished straight away. Completion is forwarded to the listener
 * through finishedCommand.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.AppInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class GameDriver: KoinComponent{

    private val log by injectLogger("GameDriver")
    private val appInfo: AppInfo by inject()

    /**
     * Holds the ids of commands run since the last EndedWorkout. Ids are only added when
     * appInfo.isDebug is true, so in other builds the set stays empty and the clear in execute has
     * no effect.
     */
    private val commandIds = mutableSetOf<String>()

    fun interface OnCompletionListener{
        fun onCompletion(command: GameCommand)
    }

    /**
     * Only one listener is kept. Each call to setOnCompletionListener replaces the previous one,
     * and passing null stops notifications.
     */
    private var _listener: OnCompletionListener? = null
    internal fun setOnCompletionListener(listener: OnCompletionListener?){
        _listener = listener
    }

    internal suspend fun execute(cmd: GameCommand) {
        if(appInfo.isDebug) {
            // A repeat is only logged, not rejected. For example, a second command with id "a"
            // logs a warning and is then dispatched again like any other.
            if (commandIds.contains(cmd.commandId)) {
                log.w { "Duplicated execution of GameCommand(${cmd.commandId})" }
            }
            commandIds.add(cmd.commandId)
        }

        when(cmd){
            is AnnounceHalfway -> executeAnnounceHalfway(cmd)
            is AnnounceMetrics -> executeAnnounceMetrics(cmd)
            is AnnounceNextEpisode -> executeStartedNextEpisode(cmd)
            is AnnounceText -> executeAnnounceText(cmd)
            is ChaseFailure -> executeChaseFailure(cmd)
            is ChaseStart -> executeChaseStart(cmd)
            is ChaseSuccess -> executeChaseSuccess(cmd)
            is ChaseUpdate -> executeChaseUpdate(cmd)
            is CompletedEpisode -> executeCompletedEpisode(cmd)
            is PausedWorkout -> executePausedWorkout(cmd)
            is PickupArtefact -> executePickupArtefact(cmd)
            is PickupSupplies -> executePickupSupplies(cmd)
            is PlayClip -> executePlayClip(cmd)
            is PlayMusic -> executePlayMusic(cmd)
            is ResumedWorkout -> executeResumedWorkout(cmd)
            is StartedWorkout -> executeStartedWorkout(cmd)
            is StartedEpisode -> finishedCommand(cmd)
            is EndedWorkout -> {
                executeEndedWorkout(cmd)
                // Clearing happens only after executeEndedWorkout returns. If that handler throws,
                // the recorded ids survive into the next workout and may trigger spurious
                // duplicate warnings.
                commandIds.clear()
            }
        }
    }

    /**
     * Subclasses that override this without calling super will stop the listener from being
     * notified.
     */
    open fun finishedCommand(command: GameCommand){
        _listener?.onCompletion(command)
    }

    abstract suspend fun debugSkip()
    abstract suspend fun musicSkip()
    abstract suspend fun restartPlayingClip()

    abstract suspend fun executeStartedWorkout(command: StartedWorkout)
    abstract suspend fun executePausedWorkout(command: PausedWorkout)
    abstract suspend fun executeResumedWorkout(command: ResumedWorkout)
    abstract suspend fun executeEndedWorkout(command: EndedWorkout)

    abstract suspend fun executePlayClip(command: PlayClip)
    abstract suspend fun executePlayMusic(command: PlayMusic)
    abstract suspend fun executeAnnounceText(command: AnnounceText)
    abstract suspend fun executePickupArtefact(command: PickupArtefact)
    abstract suspend fun executePickupSupplies(command: PickupSupplies)
    abstract suspend fun executeAnnounceHalfway(command: AnnounceHalfway)
    abstract suspend fun executeAnnounceMetrics(command: AnnounceMetrics)
    abstract suspend fun executeChaseFailure(command: ChaseFailure)
    abstract suspend fun executeChaseStart(command: ChaseStart)
    abstract suspend fun executeChaseSuccess(command: ChaseSuccess)
    abstract suspend fun executeChaseUpdate(command: ChaseUpdate)
    abstract suspend fun executeStartedNextEpisode(command: AnnounceNextEpisode)
    abstract suspend fun executeCompletedEpisode(command: CompletedEpisode)


}
