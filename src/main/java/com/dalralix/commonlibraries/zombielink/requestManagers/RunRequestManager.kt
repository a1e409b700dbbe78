/*
 * Wraps each remote run call of RunService in RxJava types, so the network work runs on the IO
 * scheduler and results arrive on the Android main thread. Every method follows the same chain:
 * call the service, set subscribeOn and observeOn, then turn any error into a ZombieLinkException,
 * so callers see only that exception type from these calls. The batch methods deleteRuns and
 * getRuns send one service call per id through flatMap, capped by the concurrency limit from
 * ZombieLinkRequestManager. The only shared state is the service instance taken from the client at
 * construction.
 */
package com.dalralix.commonlibraries.zombielink.requestManagers

import com.dalralix.commonlibraries.zombielink.ZombieLinkClient
import com.dalralix.commonlibraries.zombielink.endpoints.RunService
import com.dalralix.commonlibraries.zombielink.transport.ZombieLinkException
import com.dalralix.commonlibraries.zombielink.transport.run.RaceEntryInfoTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunInfoTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunMetricsTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunRacePreferencesTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunTransport
import com.dalralix.commonlibraries.zombielink.transport.run.UnlockablesInfoTransport

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RunRequestManager(client: ZombieLinkClient) : ZombieLinkRequestManager() {

    /**
     * Fetched once from the client when the manager is built and reused by every method. Because
     * it is an internal var, code in the same module can replace it, and later calls then use the
     * new instance.
     */
    internal var service: RunService = client.getService(RunService::class.java, RunService.getType())

    /**
     * Each constant carries the string handed to the service's unlockables calls, so SUPPLY passes
     * "supplies" and ARTEFACT passes "artefacts".
     */
    enum class UNLOCKABLE_TYPE constructor(val endpoint: String) {
        SUPPLY("supplies"),
        ARTEFACT("artefacts");
    }

    fun createRun(run: RunTransport): Maybe<RunTransport> {
        // Error mapping sits after observeOn, so the wrapped ZombieLinkException reaches the
        // caller on the main thread, just like a normal result.
        return service.create(run)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }
    }

    fun deleteRun(remoteRunId: Long): Completable {
        return service.delete(remoteRunId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Completable.error(ZombieLinkException(throwable)) }
    }

    fun deleteRuns(runIds: Set<Long>): Completable {
        // Each id gets its own delete, subscribed on the IO scheduler, so up to the concurrency
        // limit of deletes run at once. The first failure ends the whole Completable with that
        // ZombieLinkException and cancels deletes still in flight. An empty set completes at once.
        return Completable.fromPublisher(Flowable.fromIterable(runIds)
                .subscribeOn(Schedulers.io())
                .flatMap({ runId ->
                    service.delete(runId)
                            .subscribeOn(Schedulers.io())
                            .onErrorResumeNext { throwable: Throwable -> Completable.error(ZombieLinkException(throwable)) }
                            .toFlowable<Any>()
                }, getMAX_CONCURRENCY())
                .observeOn(AndroidSchedulers.mainThread()))
    }

    /**
     * Each read of this property builds a new chain. defaultIfEmpty turns an empty response into
     * an empty list, so subscribers get a success with no items instead of completion without a
     * value.
     */
    val get5KRunInfosTransport: Maybe<List<RunInfoTransport>>
        get() = service.get5kRuns()
                .defaultIfEmpty(ArrayList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }

    /**
     * Uses the same empty-list fallback as get5KRunInfosTransport, but asks the service for all
     * runs.
     */
    val getRunInfosTransport: Maybe<List<RunInfoTransport>>
        get() = service.getRuns()
                .defaultIfEmpty(ArrayList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }

    fun getRaces(): Maybe<List<RaceEntryInfoTransport>> {
        return service.getRaceElegibility()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }
    }

    fun getRun(runId: Long): Maybe<RunTransport> {
        return service.getRun(runId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }
    }

    fun getRuns(runIds: Set<Long>): Flowable<RunTransport> {
        // Runs arrive in the order their requests finish, not the order of runIds. For ids {1, 2,
        // 3}, run 3 may come first. An id whose lookup comes back empty adds nothing, and one
        // failing lookup ends the stream with a ZombieLinkException.
        return Flowable.fromIterable(runIds)
                .flatMap<RunTransport>({ runId ->
                    service.getRun(runId)
                            .subscribeOn(Schedulers.io())
                            .onErrorResumeNext { throwable: Throwable -> Maybe.error<RunTransport>(ZombieLinkException(throwable)) }
                            .toFlowable()
                }, getMAX_CONCURRENCY())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getUnlockables(type: UNLOCKABLE_TYPE): Maybe<UnlockablesInfoTransport> {
        return service.getUnlockables(type.endpoint)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }
    }

    fun upateRunRacePreferences(remoteRunId: Long, prefs: RunRacePreferencesTransport): Maybe<RunRacePreferencesTransport> {
        return service.updateRunRacePreferences(remoteRunId, prefs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }
    }

    fun updateRun(remoteRunId: Long, run: RunTransport): Maybe<RunInfoTransport> {
        // The server's reply is read as a RunInfoTransport, not as the full RunTransport that was
        // sent.
        return service.update(remoteRunId, run)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }
    }

    fun updateRunMetrics(remoteRunId: Long, metricsTransport: RunMetricsTransport): Maybe<RunInfoTransport> {
        // Only the metrics are sent, yet the reply is the same RunInfoTransport shape that
        // updateRun returns.
        return service.updateMetrics(remoteRunId, metricsTransport)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }
    }

    fun updateUnlockables(type: UNLOCKABLE_TYPE, info: UnlockablesInfoTransport): Maybe<UnlockablesInfoTransport> {
        // Uses the same endpoint string as getUnlockables for the given type, so a read and a
        // write of one type hit the same resource.
        return service.updateUnlockables(type.endpoint, info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }
    }

    companion object {

        private const val TAG = "RunRequestManager"
    }

}
