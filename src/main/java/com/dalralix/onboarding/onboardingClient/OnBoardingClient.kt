/*
 * Exposes whether the device's default network is available as a Flow of Booleans. Each collection
 * registers its own default-network callback with the system ConnectivityManager. The callback
 * sends true when a network becomes available and false when it is lost or unavailable. The
 * callback is unregistered when collection stops, and repeated equal values are dropped.
 */
package com.dalralix.onboarding.onboardingClient

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OnBoardingClient : KoinComponent {

    /**
     * Resolved lazily from Koin on first read, which happens when the flow starts collecting.
     */
    private val applicationContext: Context by inject()

    val isConnectedToNetwork: Flow<Boolean> = callbackFlow {
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // trySend does not suspend inside the system callback, so no coroutine context is
                // needed here.
                trySend(true)
            }

            override fun onUnavailable() {
                super.onUnavailable()
                trySend(false)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                trySend(false)
            }
        }

        // If the service is missing, nothing is registered and the flow emits nothing until
        // cancelled.
        val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        cm?.registerDefaultNetworkCallback(networkCallback)

        // Keeps the producer open until the collector cancels, then releases the callback so the
        // registration does not leak.
        awaitClose {
            cm?.unregisterNetworkCallback(networkCallback)
        }
    }.distinctUntilChanged()
}
