/*
 * Holds one finished mission play as an immutable run event with start and end times, the
 * completion flag, materials awarded, mission id and story flag, all read back through
 * MissionEvent getters. The companion supplies the event stream by wrapping a
 * MissionEventGenerator.
 */
package com.dalralix.zombiesrunclient.data.events

import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.data.events.Event
import com.dalralix.gameengine.data.events.EventTime
import com.dalralix.gameengine.data.events.RunEventSnapshot
import com.dalralix.gameengine.datasource.ProgressProvider
import com.dalralix.gameengine.gamestate.GameState

class MissionPlayRunEventSnapshot @JvmOverloads constructor(
    startTime: EventTime,
    endTime: EventTime,
    private val isCompleted: Boolean,
    private val materialsAwarded: Int,
    private val missionIdentifier: String,
    private val isStory: Boolean?,
    private val isCompletionEvent: Boolean? = false
) : RunEventSnapshot(startTime, endTime), MissionEvent {
  override fun getMaterialsAwarded(): Int = materialsAwarded
  override fun getMissionIdentifier(): String = missionIdentifier
  override fun isCompleted(): Boolean = isCompleted
  override fun isCompletionEvent(): Boolean? = isCompletionEvent
  override fun isStory(): Boolean? = isStory

  companion object {
    /**
     * Each call builds a new generator, so each caller gets its own mapped chain over the same
     * game state.
     */
    fun createObservable(gameState: GameState, progressProvider: ProgressProvider): Observable<Event?>
        = MissionEventGenerator(gameState, progressProvider).observable
  }
}
