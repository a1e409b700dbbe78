/*
 * Logs any error from the auth flow sync process at error level under the controller's tag, with
 * its stack trace.
 */
package com.dalralix.zombiesrunclient.zombielink

import android.util.Log
import io.reactivex.functions.Consumer

internal object LogSyncErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Log.e(PlayerZombieLinkController.TAG, "ERROR in auth flow sync process", e)
    }

}
