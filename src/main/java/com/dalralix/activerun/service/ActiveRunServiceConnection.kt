/*
 * Binds to ActiveRunService and lets callers send run commands and observe its state without
 * handling the binding themselves. The bound service is held in a state flow. Each suspend command
 * first waits for a non-null service, so calls made before onServiceConnected suspend until it
 * arrives. bindService must run for any command to finish, and unbindService clears the held
 * service again.
 */
package com.dalralix.activerun.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.dalralix.activerun.service.utils.ActiveRunServiceBinder
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.runengine.Distance
import com.dalralix.gumyocho.runengine.GumyochoEngineState
import com.dalralix.gumyocho.runengine.Pace
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import kotlin.time.Duration

class ActiveRunServiceConnection : ServiceConnection, KoinComponent {
    /**
     * Null means not bound, or that the binder received was not an ActiveRunServiceBinder.
     */
    private val serviceStateFlow = MutableStateFlow<ActiveRunService?>(null)

    // Emits the service once it has been connected
    private val serviceFlow =
        serviceStateFlow.filterNotNull()
            .take(1)

    /**
     * Suspends with no timeout until a service is stored, so a caller waits indefinitely if
     * binding never succeeds.
     */
    private suspend fun getService() = serviceFlow.first()

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // The safe cast stores null for any other binder type, which leaves every waiting command
        // suspended.
        serviceStateFlow.update { (service as? ActiveRunServiceBinder)?.service }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Clearing the service makes later commands wait for a reconnect instead of reaching a
        // lost service.
        serviceStateFlow.update { null }
    }

    /**
     * Each collector waits for the first stored service and then relays its runEngineFlow. Because
     * of take(1), a later reconnect does not switch an existing collection to the new service.
     */
    val runEngineState: Flow<GumyochoEngineState>
        get() = serviceFlow.flatMapConcat { service ->
            service.runEngineFlow
        }

    suspend fun onPrepare(episode: Identifier.NcsDocument, shouldResume: Boolean) = getService().onPrepare(episode, shouldResume)

    suspend fun onStart() = getService().onStart()
    suspend fun onPrepareAndStart(episode: Identifier.NcsDocument, shouldResume: Boolean) =
        getService().onPrepareAndStart(
            episode,
            shouldResume
        )

    suspend fun onPause() = getService().onPause()
    suspend fun onResume() = getService().onResume()

    suspend fun onSkipMusicTrack() = getService().onSkipMusicTrack()
    suspend fun onReplayClip() = getService().onReplayClip()

    suspend fun onStop(): GycRunRecord? = getService().onStop()

    suspend fun addDistance(distance: Distance) = getService().addDistance(distance)

    suspend fun addDuration(duration: Duration) = getService().addDuration(duration)

    suspend fun skipPlayingClip() = getService().skipClip()

    suspend fun startRandomChase() = getService().startRandomChase()

    suspend fun updatePace(pace: Pace) = getService().updatePace(pace)

    fun bindService() {
        val context: Context = get()
        context.bindService(
            Intent(context, ActiveRunService::class.java),
            this,
            Context.BIND_AUTO_CREATE
        )
    }

    fun unbindService() {
        val context: Context by inject()
        context.unbindService(this)
        // Android calls onServiceDisconnected only for unexpected loss, so a normal unbind must
        // clear the service here.
        serviceStateFlow.update { null }
    }

    suspend fun startCountdown(duration: Duration) = getService().startCountDown(duration)

    suspend fun stopCountdown() = getService().stopCountDown()

    /**
     * The service lookup is deferred until collection. Since that flow emits once, flatMapLatest
     * simply relays that service's countdownValue.
     */
    fun getCountDownValue(): Flow<Int?> = suspend { getService() }.asFlow().flatMapLatest { service ->
        service.countdownValue
    }
}
