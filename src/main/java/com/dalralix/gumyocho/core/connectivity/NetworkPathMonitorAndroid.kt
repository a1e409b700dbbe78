/*
 * Turns Android connectivity callbacks for the system default network into NetworkPath values,
 * both as a shared stream and as a one-off query. Each callback updates one ActiveNetwork snapshot
 * held inside the flow and sends its derived path again, so the stream reflects the latest mix of
 * availability, blocking and capabilities. The callback is registered when sharing starts and
 * removed in awaitClose once sharing stops.
 */
package com.dalralix.gumyocho.core.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.shareIn

class NetworkPathMonitorAndroid(
    private val context: Context
) : NetworkPathMonitor {

    /**
     * Shared on the main dispatcher with a replay of one, so a late collector first receives the
     * most recent path. WhileSubscribed stops the upstream once no collectors remain, which
     * unregisters the callback.
     */
    override val networkPath: Flow<NetworkPath> = channelFlow<NetworkPath> {

        val scope: ProducerScope<NetworkPath> = this

        // This state belongs to one upstream run: after sharing stops and restarts, it starts
        // again as unavailable with no capabilities.
        var networkValue = ActiveNetwork()

        val listener = object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                // Capabilities are kept as they were. After the first onAvailable, while no
                // capabilities are known yet, the emitted path is NoConnection until
                // onCapabilitiesChanged arrives.
                networkValue = networkValue.copy(isAvailable = true)
                scope.trySend(networkValue.networkPath)
            }

            override fun onLost(network: Network) {
                networkValue = networkValue.copy(isAvailable = false, networkCapabilities = null)
                scope.trySend(networkValue.networkPath)
            }

            override fun onUnavailable() {
                networkValue = networkValue.copy(isAvailable = false, networkCapabilities = null)
                scope.trySend(networkValue.networkPath)
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                networkValue = networkValue.copy(networkCapabilities = networkCapabilities)
                scope.trySend(networkValue.networkPath)
            }

            override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
                networkValue = networkValue.copy(isBlocked = blocked)
                scope.trySend(networkValue.networkPath)
            }

        }

        val connectivityManager = getConnectivityManager()
        // If the system service is missing, no callback is registered and the flow never emits.
        connectivityManager?.registerDefaultNetworkCallback(listener)

        awaitClose {
            getConnectivityManager()?.unregisterNetworkCallback(listener)
        }

    }.shareIn(
        CoroutineScope(Dispatchers.Main),
        SharingStarted.WhileSubscribed(),
        1
    )

    private fun getConnectivityManager(): ConnectivityManager? {
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    /**
     * Treats the active network as available and unblocked. With no active network, the
     * capabilities lookup gives null and the result is NoConnection.
     */
    override suspend fun currentNetworkPath(): NetworkPath {
        return getConnectivityManager()?.let {
            ActiveNetwork(
                networkCapabilities = it.getNetworkCapabilities(it.activeNetwork),
                isAvailable = true,
                isBlocked = false
            )
        }?.networkPath ?: NoConnection
    }

    private data class ActiveNetwork(
        val networkCapabilities: NetworkCapabilities? = null,
        val isAvailable: Boolean = false,
        val isBlocked: Boolean = false
    ) {

        /**
         * Wi-Fi is checked first, so a network that reports both Wi-Fi and cellular transport maps
         * to WifiConnection. Any other transport that lacks NET_CAPABILITY_NOT_METERED becomes
         * UnknownConnection with isExpensive true.
         */
        val networkPath: NetworkPath
            get() {
                if (
                    !isAvailable ||
                    isBlocked ||
                    networkCapabilities == null
                ) {
                    return NoConnection
                }
                return when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        WifiConnection
                    }

                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        ExpensiveCellConnection
                    }

                    else -> {
                        UnknownConnection(
                            isExpensive = !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                        )
                    }
                }
            }


    }
}
