/*
 * Holds no data, so mapping always yields a default LightboxViewState.
 */
package com.dalralix.lightbox

import androidx.compose.runtime.Composable
import com.dalralix.uitheme.LightboxViewState
class LightboxState

@Composable
fun LightboxState.mapToViewState(): LightboxViewState {
    return LightboxViewState()
}
