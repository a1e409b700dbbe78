/*
 * Offers one location without suspending, then closes the producer's channel.
 */
package com.dalralix.activerun

import android.location.Location
import kotlinx.coroutines.channels.ProducerScope

internal fun ProducerScope<Location>.sendAndClose(location: Location) {
    trySend(location)
    close()
}
