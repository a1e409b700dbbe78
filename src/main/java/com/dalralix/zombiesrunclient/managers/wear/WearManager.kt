/*
 * Sends run state from the phone to connected Wear devices and registers listeners for messages
 * coming back. One-off events (countdown start, run start, run clear) go as messages to each
 * nearby connected node. Countdown ticks, live run updates and completed-run summaries go through
 * the data layer as urgent data items. Every send runs in a coroutine launched from a new scope,
 * so the public methods return at once and failures are only logged. The Wearable clients are
 * created lazily, and the shared wearAPIAvailable flag, once cleared by a node lookup, stops later
 * sends and listener registrations.
 */
package com.dalralix.zombiesrunclient.managers.wear

import android.content.Context
import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.NodeClient
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.PutDataRequest
import com.google.android.gms.wearable.Wearable
import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.gameengine.gamestate.GameState
import com.dalralix.zombiesrunclient.wear.run.RunUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.asDeferred
import kotlinx.coroutines.tasks.await

/**
 * Manages communication with a connected Wear device (if there is one)
 */
class WearManager(context: Context) {
    /**
     * Copied into every RunUpdate built here, live or completed, so changing it only affects
     * updates built afterwards.
     */
    var isMetric = false

    interface WearMessageListener : MessageClient.OnMessageReceivedListener

    /**
     * Used only for outgoing messages; listeners are registered on a separate client obtained from
     * the caller's context.
     */
    private val messageClient: MessageClient by lazy {
        val wearableOptions =
            Wearable.WearableOptions.Builder().build()

        Wearable.getMessageClient(context, wearableOptions)
    }

    private val nodeClient: NodeClient by lazy { Wearable.getNodeClient(context) }

    private val dataClient: DataClient by lazy { Wearable.getDataClient(context) }

    /**
     * Are the wear APIs available? Set to false once looking up the connected nodes reports that the API isn't
     * connected on this device, after which no further calls to the wear APIs are attempted.
     */
    private var wearAPIAvailable = true

    /**
     * Gets the nodes currently connected to this device.
     */
    private val connectedNodes: Task<List<Node>>
        get() = nodeClient.connectedNodes

    /**
     * Is there a connected wear device that we can potentially send messages to?
     *
     * @return boolean indicating whether there is a wearable device connected
     */
    suspend fun wearIsConnected(): Boolean {
        // Once the flag is cleared, this returns false without querying the node client again.
        if (!wearAPIAvailable) {
            return false
        }

        return try {
            // True when at least one node is connected, whether or not it is nearby, unlike the
            // filter in sendMessage.
            connectedNodes.await().isNotEmpty()
        } catch (ex: Exception) {
            Log.d(TAG, "Failed to get connected nodes", ex)

            // Only API_NOT_CONNECTED disables the APIs for this instance; any other failure
            // returns false this time, and the next call retries.
            if (ex is ApiException && ex.statusCode == CommonStatusCodes.API_NOT_CONNECTED) {
                wearAPIAvailable = false
            }

            false
        }
    }

    fun addListener(context: Context, listener: WearMessageListener) {
        // Registration happens later on a background coroutine, and is skipped entirely if no node
        // is connected at that moment.
        CoroutineScope(Dispatchers.Default).launch {
            if (wearIsConnected()) {
                Wearable.getMessageClient(context).addListener(listener)
            }
        }
    }

    fun removeListener(context: Context, listener: WearMessageListener) {
        // Removal is attempted whatever the connection state; any exception is logged at verbose
        // level and swallowed.
        try {
            Wearable.getMessageClient(context).removeListener(listener)
        } catch (ex: Exception) {
            Log.v(TAG, "Exception removing message listener", ex)
        }
    }

    fun sendCountdownStart(countdownSeconds: Byte) {
        // The countdown is sent as a one-byte payload, so it must fit in a Byte (-128 to 127).
        sendMessageNow("/zra/countdown/start", byteArrayOf(countdownSeconds))
    }

    fun sendRunStart() {
        sendMessageNow("/zra/run/start")
    }

    fun sendRunClear() {
        sendMessageNow("/zra/run/clear")
    }

    /**
     * Events without data of their own send the default single byte 1 as their payload.
     */
    private fun sendMessageNow(path: String, data: ByteArray = byteArrayOf(1)) {
        CoroutineScope(Dispatchers.IO).launch {
            sendMessage(path, data)
        }
    }

    private suspend fun sendMessage(path: String, data: ByteArray = byteArrayOf(1)) {
        if (!wearAPIAvailable) {
            return
        }

        try {
            val nodeList = connectedNodes.await()

            // Only nearby nodes are messaged; with two connected nodes and one nearby, one send is
            // made. awaitAll throws on the first failed send, and that failure is logged under
            // this path.
            nodeList.filter { it.isNearby }.map { node ->
                messageClient.sendMessage(node.id, path, data).asDeferred()
            }.awaitAll()
        } catch (ex: Exception) {
            Log.d(TAG, "Failed to send message: $path", ex)
        }
    }

    /**
     * When the run has completed, the data about it is put in the Wear data layer.
     *
     * @param localId   game id that was assigned to the run.
     * @param title     run title
     * @param runRecord Details of what happened during the run
     */
    fun sendRunEnd(localId: String, title: String, runRecord: RoutelessRun) {
        val runUpdate = createRunUpdate(localId, title, runRecord)

        val putDataMapReq = PutDataMapRequest.create("/zra/run/complete")
        // Asks the data layer to deliver the item right away rather than batching it.
        putDataMapReq.setUrgent()

        val map = putDataMapReq.dataMap
        // The map must be filled before asPutDataRequest is called below, because the request is
        // built from its contents at that point.
        runUpdate.toDataMap(map)

        CoroutineScope(Dispatchers.IO).launch {
            sendData(putDataMapReq.asPutDataRequest())
        }
    }

    fun sendCountdownUpdate(countdownValue: Byte) {
        // Countdown ticks carry a raw one-byte payload rather than a data map.
        val putDataReq = PutDataRequest.create("/zra/countdown/update")
        putDataReq.setUrgent()
        putDataReq.setData(byteArrayOf(countdownValue))

        CoroutineScope(Dispatchers.IO).launch {
            sendData(putDataReq)
        }
    }

    fun sendRunUpdate(
        gameState: GameState,
        chaseDistanceRemaining: Double?,
        chaseZombiesDistance: Double?
    ) {
        val runUpdate = createRunUpdate(gameState, chaseDistanceRemaining, chaseZombiesDistance)

        val putDataMapReq = PutDataMapRequest.create("/zra/run/update")
        putDataMapReq.setUrgent()

        val map = putDataMapReq.dataMap
        runUpdate.toDataMap(map)

        CoroutineScope(Dispatchers.IO).launch {
            sendData(putDataMapReq.asPutDataRequest())
        }
    }

    private suspend fun sendData(request: PutDataRequest): DataItem? {
        // Goes through wearIsConnected, so an API_NOT_CONNECTED result here also disables later
        // sends. Returns null when nothing is connected or the put fails; the callers here ignore
        // the result.
        if (!wearIsConnected()) {
            return null
        }

        return try {
            dataClient.putDataItem(request).await()
        } catch (ex: Exception) {
            Log.d(TAG, "Failed to put data item: ${request.uri}", ex)
            null
        }
    }

    private fun createRunUpdate(gameState: GameState): RunUpdate {
        val build = RunUpdate()

        // A null current value is treated as not in a chase, and the same holds for the paused
        // check below.
        val inChase = gameState.isInChase.current == true
        val suppliesCount = gameState.totalSupplyCount.current?.toInt()
        val steps = gameState.totalSteps?.current?.toInt()
        val distance = gameState.distanceTravelled?.current

        build.setElapsed(gameState.chronometer.elapsedTime)
        build.setMetric(isMetric)
        build.setChase(inChase)
        build.setSpeed(gameState.metersPerSecond)

        // Optional fields are set only when the game state has a value, so missing ones keep the
        // RunUpdate defaults.
        if (suppliesCount != null) {
            build.setSuppliesCount(suppliesCount)
        }

        if (steps != null) {
            build.setSteps(steps.toLong())
        }

        if (distance != null) {
            build.setDistance(distance.currentValue)
        }

        val isPaused = gameState.isPaused.current == true
        val isStopped = gameState.isStopped.current

        // Status: 1 running, 2 paused, 3 stopped
        when {
            // Paused wins over stopped: a state that is both paused and stopped reports 2.
            isPaused -> build.setStatus(2)
            isStopped == true -> build.setStatus(3)
            else -> build.setStatus(1)
        }

        return build
    }

    private fun createRunUpdate(
        gameState: GameState,
        chaseDistanceRemaining: Double?,
        chaseZombieDistance: Double?
    ): RunUpdate {
        val build = createRunUpdate(gameState)

        // Chase distances are attached only in a chase with both values known. For example, a
        // chase with 120.0 remaining and a null zombie distance sets neither value.
        if (build.isChase && chaseDistanceRemaining != null && chaseZombieDistance != null) {
            build.setChaseDistanceRemaining(chaseDistanceRemaining)
            build.setChaseZombieDistance(chaseZombieDistance)
        }

        return build
    }

    private fun createRunUpdate(
        localId: String,
        title: String,
        routelessRun: RoutelessRun
    ): RunUpdate {
        val build = RunUpdate()
        build.setLocalId(localId)
        build.setTitle(title)
        // Elapsed time for a finished run uses the unpaused duration, not the wall-clock span.
        build.setElapsed(routelessRun.metrics.unpausedDuration)
        build.setMetric(isMetric)

        val suppliesCount = routelessRun.summary.supplies
        build.setSuppliesCount(suppliesCount)

        // Completed runs are reported as stopped
        val completed = 3
        build.setStatus(completed)

        // Distance and steps are taken from their siValue and skipped when the metric is absent.
        val distanceValue = routelessRun.metrics.distance?.siValue
        if (distanceValue != null) {
            build.setDistance(distanceValue)
        }

        val stepsValue = routelessRun.metrics.steps?.siValue
        if (stepsValue != null) {
            build.setSteps(stepsValue.toLong())
        }

        return build
    }

    companion object {
        const val TAG = "WearManager"
    }
}
