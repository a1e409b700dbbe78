/*
 * Turns game-state observables into mission play events for a run. The start of the last started
 * mission is stamped with the wall clock and the chronometer's elapsed time. It is then joined
 * with the last completed mission and the stopped flag. Each joined value maps to one of three
 * results: a completed snapshot, an incomplete snapshot, or null. A completed snapshot's materials
 * depend on how often the progress provider says the mission was completed.
 */
package com.dalralix.zombiesrunclient.data.events

import com.dalralix.coreutils.Dlog
import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.data.events.Event
import com.dalralix.gameengine.data.events.EventTime
import com.dalralix.gameengine.data.events.StateChange
import com.dalralix.gameengine.datasource.ProgressProvider
import com.dalralix.gameengine.gamestate.GameState
import java.util.Date

class MissionEventGenerator(gameState: GameState, progressProvider: ProgressProvider): Dlog.LogControllable {
  /**
   * The start time is built in this map from the current date and the chronometer, and it becomes
   * the snapshot's start time, while the end time is taken later when the event is built.
   */
  private val startStateObs = gameState
      .lastStartedMission
      .map { mission -> StateChange(mission, EventTime(Date(), gameState.chronometer.elapsedTime)) }
  
  val observable : Observable<Event?> = startStateObs
      .join(gameState
      .lastCompletedMission)
      .join(gameState.isStopped).map { arg ->
        val stuff = arg.first
        val wasStopped = arg.second
        val stateChange = stuff.first
        val lastEndedMissionBox = stuff.second
        val startedMission = stateChange.value
        val lastEndedMission = lastEndedMissionBox.value
  
        Dlog.d(this@MissionEventGenerator, "> startedMission ${startedMission!!.identifier} lastEndedMission ${lastEndedMission?.identifier}")

        val completed: Boolean
        // If stopped, there are three cases: no ended mission gives incomplete, the same id gives
        // null, and a different id gives incomplete. If not stopped, only a matching id gives
        // completed, and anything else gives null.
        if (wasStopped) {
          if (lastEndedMission == null) {
            completed = false
            Dlog.d(this@MissionEventGenerator, "> no last completed mission; did not complete")
          } else if (startedMission.identifier == lastEndedMission.identifier) {
            Dlog.d(this@MissionEventGenerator, "> game ended on the same mission without completing; returning null")
            return@map null /*TODO: don't create RunEvent*/
          } else {
            completed = false
            Dlog.d(this@MissionEventGenerator, "> game ended on different mission without completing; did not complete")
          }
        } else if (lastEndedMission == null || startedMission.identifier != lastEndedMission.identifier) {
          Dlog.w(this@MissionEventGenerator,"> ended mission ${lastEndedMission?.identifier} doesn't match started mission ${startedMission.identifier}")
          return@map null /*TODO: don't create RunEvent*/
        } else {
          Dlog.d(this@MissionEventGenerator,"> completed mission")
          completed = true
        }
        
        val lastStartedMissionId = startedMission.identifier
        return@map if (completed) {
          val progress = progressProvider.getMissionProgressSnapshot(lastStartedMissionId)
          val timesCompleted = progress.timesCompleted
          Dlog.i(this@MissionEventGenerator, "> complete MissionPlayEvent: last started id $lastStartedMissionId\n> times completed: $timesCompleted")
          // For example, a materials-providing mission with timesCompleted 1 awards 2, and from 3
          // completions on it awards 0. A mission that doesn't provide materials always awards 0.
          val materialsAwarded: Int = when {
            startedMission.providesMaterials() -> when (timesCompleted) {
              0 -> 3
              1 -> 2
              2 -> 1
              else -> 0
            }
            else -> 0
          }
  
          MissionPlayRunEventSnapshot(stateChange.time, EventTime(Date(), gameState.chronometer.elapsedTime), true, materialsAwarded, lastStartedMissionId, startedMission.countsForProgression())
        } else {
          Dlog.i(this@MissionEventGenerator, "> incomplete MissionPlayEvent: last started id $lastStartedMissionId")
          // The isStory slot gets countsForProgression here, as on the completed
          // path.
          MissionPlayRunEventSnapshot(stateChange.time, EventTime(Date(), gameState.chronometer.elapsedTime), false, 0, lastStartedMissionId, startedMission.countsForProgression())
        }
      }
  /**
   * The flag lives in the companion, so setLogging switches logging for every generator at once.
   */
  override fun isLoggingEnabled(): Boolean = DLOG
  
  companion object {
    private var DLOG = false
    fun setLogging(log: Boolean) {
      DLOG = log
    }
  }
}
