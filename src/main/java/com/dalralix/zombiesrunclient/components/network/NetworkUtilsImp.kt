/*
 * Reports whether the default network has internet capability, as a cold Flow. Each collector
 * registers its own callback and first emits the current state. distinctUntilChanged drops
 * repeats, such as a true from onAvailable right after an initial true.
 */
package com.dalralix.zombiesrunclient.components.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.dalralix.models.utils.NetworkUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Connectivity from the system's ConnectivityManager: the current state, then each change. */
class NetworkUtilsImp(private val context: Context) : NetworkUtils {

    override fun isConnectedToNetwork(): Flow<Boolean> = callbackFlow {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        fun connected() = manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { trySend(true) }
            // Losing one network may leave another active, so the state is read again instead of
            // sending false.
            override fun onLost(network: Network) { trySend(connected()) }
        }
        trySend(connected())
        manager.registerDefaultNetworkCallback(callback)
        awaitClose { manager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
