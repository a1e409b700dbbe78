package com.dalralix.lightbox

import androidx.compose.runtime.Composable
import com.dalralix.uitheme.LightboxViewState
import kotlinx.coroutines.CoroutineScope

sealed interface LightboxAction {
    data class OnAppear(val scope: CoroutineScope): LightboxAction
    data object OnViewGone: LightboxAction
}

class LightboxState

/**
 * LightboxState has no fields, so this always yields a default view state.
 */
@Composable
fun LightboxState.mapToViewState(): LightboxViewState {
    return LightboxViewState()
}
