package com.dalralix.activerun

import android.annotation.SuppressLint
import android.location.Location
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

@SuppressLint("MissingPermission")
internal suspend fun ProducerScope<Location>.emitLastLocation(
    reducer: ActiveRunReducer,
) {
    val client = LocationServices.getFusedLocationProviderClient(reducer.context)
    client.lastLocation.addOnSuccessListener { location: Location? ->
        if (location != null) sendAndClose(location = location) else close()
    }.addOnFailureListener {
        close()
    }.addOnCanceledListener {
        close()
    }
    // Keeps the producer open until a task listener closes it or the collector cancels; no listener
    // is removed on close.
    awaitClose(NoOpBlock)
}
