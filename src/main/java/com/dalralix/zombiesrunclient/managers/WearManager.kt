/*
 * Connects the phone side of a run to paired wear devices through the Wearable API. It lists the
 * connected nodes, registers message listeners, sends one-off messages to each connected node, and
 * writes urgent data items at fixed paths. Each Play services Task is wrapped in an RxJava Maybe
 * or Completable. A Task failure is logged and turned into an empty completion rather than an
 * error. Run payloads are RunUpdate objects, built from the live GameState during a run or from a
 * finished RoutelessRun at the end, and each one copies the shared isMetric flag.
 */
package com.dalralix.zombiesrunclient.managers

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.PutDataRequest
import com.google.android.gms.wearable.Wearable
import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.gameengine.gamestate.GameState
import com.dalralix.zombiesrunclient.wear.run.RunUpdate
import io.reactivex.Completable
import io.reactivex.Maybe

class WearManager {
    /**
     * Copied into every RunUpdate when it is built, so a change only shows up in updates sent
     * afterwards.
     */
    var isMetric = false

    fun addListener(context: Context, listener: WearMessageListener) {
        Wearable.getMessageClient(context).addListener(listener)
    }

    /**
     * Emits the node list once on success, or completes empty after logging a failure; the
     * completion listener's later onComplete is ignored by an emitter that has already terminated.
     */
    fun connectedNodes(context: Context) = Maybe.create<List<Node>> {
        Wearable.getNodeClient(context).connectedNodes.addOnSuccessListener { nodes ->
            it.onSuccess(nodes)
        }.addOnFailureListener { ex ->
            Log.w(TAG, "Failure while retrieving connected nodes", ex)
            it.onComplete()
        }.addOnCompleteListener { _ ->
            it.onComplete()
        }
    }

    /**
     * Emits true only when at least one node is connected; if the node lookup failed, nothing is
     * emitted and the Maybe just completes.
     */
    fun hasConnection(context: Context) = connectedNodes(context).map { it.isNotEmpty() }

    /**
     * Only NameNotFoundException is caught, so a missing package gives false while any other
     * exception from getPackageInfo propagates to the caller.
     */
    fun isWearAvailable(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo("com.google.android.wearable.app", 128)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.i(TAG, "Wearable.app not found")
            false
        }
    }

    fun removeListener(context: Context, listener: WearMessageListener) {
        Wearable.getMessageClient(context).removeListener(listener)
    }

    /**
     * Success emits the stored DataItem; a failure completes empty, so callers using ignoreElement
     * see completion either way.
     */
    private fun sendData(context: Context, request: PutDataRequest) = Maybe.create<DataItem> { emitter ->
        val dataItemTask = Wearable.getDataClient(context).putDataItem(request)
        dataItemTask.addOnSuccessListener {
            emitter.onSuccess(it)
        }.addOnFailureListener { ex ->
            Log.w(TAG, "Failure while sending data ${request.uri}", ex)
            emitter.onComplete()
        }.addOnCompleteListener { emitter.onComplete() }
    }

    /**
     * With no explicit payload, a single byte of 1 is sent, so receivers should read the path
     * rather than the data for these signals.
     */
    private fun sendMessage(context: Context, messageType: String, data: ByteArray = byteArrayOf(1)) =
        connectedNodes(context)
            .flatMapCompletable { nodes ->
                val msgClient = Wearable.getMessageClient(context)
                // Sends to all nodes at once and drops per-node failures, so the Completable
                // completes even when some sends fail, and right away when no nodes are connected.
                Maybe.merge(nodes.map {
                    Maybe.create<Int> { emitter ->
                        msgClient.sendMessage(it.id, messageType, data).addOnSuccessListener { result ->
                            emitter.onSuccess(result)
                        }.addOnFailureListener { ex ->
                            Log.w(TAG, "Failure while sending message type:$messageType", ex)
                            emitter.onComplete()
                        }.addOnCompleteListener { emitter.onComplete() }
                    }
                }).ignoreElements()
            }

    fun sendCountdownStartTask(context: Context, countdownSeconds: Byte): Completable {
        // The countdown travels as one signed byte, so only values up to 127 survive unchanged.
        return sendMessage(context, "/countdown/start", byteArrayOf(countdownSeconds))
    }

    fun sendCountdownUpdateTask(context: Context, countdownValue: Byte): Completable {
        // A data item at a fixed path replaces the previous value there, so the watch sees the
        // latest countdown rather than a queue.
        val request = PutDataRequest.create("/countdown/update")
        request.setUrgent()
        request.data = byteArrayOf(countdownValue)
        return sendData(context, request).ignoreElement()
    }

    fun sendRunClearTask(context: Context) = sendMessage(context, "/run/clear")

    fun sendRunEndTask(context: Context, localId: String, title: String, runRecord: RoutelessRun): Completable {
        // Built from the stored run record with status 3 (stopped), not from live game state.
        val message = createRunUpdate(localId, title, runRecord)
        val request = PutDataMapRequest.create("/run/complete")
        request.setUrgent()
        message.toDataMap(request.dataMap)
        return sendData(context, request.asPutDataRequest()).ignoreElement()
    }

    fun sendRunStartTask(context: Context) = sendMessage(context, "/run/start")

    fun sendRunUpdateTask(
        context: Context,
        gameState: GameState,
        chaseDistanceRemaining: Double?,
        chaseZombiesDistance: Double?,
    ): Completable {
        // Chase distances are attached only when the state is in a chase and both values are
        // non-null.
        val update = createRunUpdate(gameState, chaseDistanceRemaining, chaseZombiesDistance)
        val request = PutDataMapRequest.create("/run/update")
        request.setUrgent()
        update.toDataMap((request.dataMap))
        return sendData(context, request.asPutDataRequest()).ignoreElement()
    }

    private fun createRunUpdate(gameState: GameState): RunUpdate {
        val runUpdate = RunUpdate()
        // Any of these current values may be null; null leaves the RunUpdate default untouched
        // instead of writing zero.
        val isChase = gameState.isInChase.current
        val totalSupplies = gameState.totalSupplyCount.current
        val totalSteps = gameState.totalSteps.current
        val distance = gameState.distanceTravelled.current
        runUpdate.elapsed = gameState.chronometer.elapsedTime
        runUpdate.isMetric = isMetric
        runUpdate.isChase = isChase ?: false
        runUpdate.speed = gameState.metersPerSecond
        if (null != totalSupplies) {
            runUpdate.suppliesCount = totalSupplies
        }
        if (null != totalSteps) {
            runUpdate.steps = totalSteps.toLong()
        }
        if (null != distance) {
            runUpdate.distance = distance.currentValue
        }
        // Paused is checked first, so a state that is both paused and stopped reports 2.
        val isPaused = gameState.isPaused.current ?: false
        val isStopped = gameState.isStopped.current ?: false
        // 2 = paused, 3 = stopped, 1 = running
        runUpdate.status = if (isPaused) 2
        else if (isStopped) 3
        else 1
        return runUpdate
    }

    private fun createRunUpdate(
        gameState: GameState,
        chaseDistanceRemaining: Double?,
        chaseZombieDistance: Double?,
    ): RunUpdate {
        val update = createRunUpdate(gameState)
        // For example, with isChase false, distances of 120.0 and 30.0 are dropped and the
        // defaults stay.
        if (update.isChase) {
            if (null != chaseDistanceRemaining && null != chaseZombieDistance) {
                update.chaseDistanceRemaining = chaseDistanceRemaining
                update.chaseZombieDistance = chaseZombieDistance
            }
        }
        return update
    }

    private fun createRunUpdate(
        localId: String,
        title: String,
        routelessRun: RoutelessRun,
    ): RunUpdate {
        val update = RunUpdate()
        update.localId = localId
        update.title = title
        // Uses the unpaused duration, so time spent paused is left out of elapsed.
        update.elapsed = routelessRun.metrics.unpausedDuration
        update.isMetric = isMetric
        update.suppliesCount = routelessRun.summary.supplies
        update.status = 3
        routelessRun.metrics.distance?.siValue?.let { update.distance = it.toDouble() }
        // Steps go through Double and are truncated to Long, so 1234.9 becomes 1234.
        routelessRun.metrics.steps?.siValue?.let { update.steps = it.toDouble().toLong() }
        return update
    }

    /**
     * The same instance passed to addListener must be passed to removeListener to unregister it.
     */
    interface WearMessageListener : MessageClient.OnMessageReceivedListener

    companion object {
        const val TAG = "WearManager"
    }

}
