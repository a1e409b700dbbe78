// Stand-in for capturable's CaptureController and rememberCaptureController.
package dev.shreyaspatil.capturable.controller

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.channels.Channel

/** Asks its Capturable for a picture of what it draws. */
class CaptureController internal constructor() {
    internal val requests = Channel<Unit>(Channel.CONFLATED)

    fun capture() {
        requests.trySend(Unit)
    }
}

@Composable
fun rememberCaptureController() = remember { CaptureController() }
