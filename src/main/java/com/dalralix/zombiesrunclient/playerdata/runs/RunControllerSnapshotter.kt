/*
 * Publishes a run as a stream of snapshots: the constructor seeds a BehaviorSubject with the run
 * and no metrics, and updateMetrics persists new metrics through RunMetricsController before
 * emitting a rebuilt snapshot that carries them.
 */
package com.dalralix.zombiesrunclient.playerdata.runs

import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.gameengine.data.RunMetricsSnapshot

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Manages changes to RoutelessRun and its RunMetricsController.
 *
 * On each update, emits a RunSnapshot representing the updated values.
 */
class RunControllerSnapshotter(
        run: RoutelessRun,
        private val metricsController: RunMetricsController
) {

    /**
     * A BehaviorSubject replays its latest value, so each new subscriber at once gets the current
     * snapshot.
     */
    private val subject = BehaviorSubject.create<RoutelessRun>()

    init {
        subject.onNext(RunSnapshot(run, null))
    }

    val current: RoutelessRun?
        get() = subject.value

    fun getRun(): Observable<RoutelessRun> {
        // hide() stops callers from casting the result back to a subject and emitting into it.
        return subject.hide()
    }

    fun getMetrics(): Observable<RunMetricsSnapshot> {
        // The seed snapshot has null metrics and is dropped here, so subscribers see metrics only
        // after the first updateMetrics call.
        return subject.filter { snapshot -> snapshot.metrics != null }
                .map { snapshot -> snapshot.metrics }
    }

    fun updateMetrics(snapshot: RunMetricsSnapshot) {
        metricsController.update(snapshot)

        // The metrics are already persisted by this point, so an empty subject skips only the
        // emission.
        val run = subject.value
                ?: return

        subject.onNext(RunSnapshot(run.summary, snapshot, run.events, null))
    }
}
