// Stand-in for capturable's Capturable: records its content in a Compose graphics layer and hands that out as a bitmap.
package dev.shreyaspatil.capturable

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import dev.shreyaspatil.capturable.controller.CaptureController
import kotlinx.coroutines.CancellationException

/** Shows [content]; on each [CaptureController.capture], [onCaptured] gets its picture or the error. */
@Composable
fun Capturable(
    controller: CaptureController,
    onCaptured: (ImageBitmap?, Throwable?) -> Unit,
    content: @Composable () -> Unit,
) {
    val layer = rememberGraphicsLayer()
    val callback by rememberUpdatedState(onCaptured)
    LaunchedEffect(controller, layer) {
        for (request in controller.requests) {
            val bitmap = try {
                layer.toImageBitmap()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback(null, e)
                continue
            }
            callback(bitmap, null)
        }
    }
    Box(Modifier.drawWithContent {
        layer.record { this@drawWithContent.drawContent() }
        drawLayer(layer)
    }) {
        content()
    }
}
