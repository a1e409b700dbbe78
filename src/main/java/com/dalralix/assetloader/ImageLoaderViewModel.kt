/*
 * Exposes the file location of one image asset as UI state. On creation it collects the injected
 * loader's path flow for the given descriptor in the view model scope and copies each non-null Uri
 * into a state flow that starts as null.
 */
package com.dalralix.assetloader

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ImageLoaderViewModel(descriptor: ImageAssetDescriptor) : ViewModel(), KoinComponent {
    private val assetLoader: AssetLoader by inject()

    private val _uiState = MutableStateFlow<Uri?>(null)
    val uiState: StateFlow<Uri?> = _uiState
        .asStateFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        viewModelScope.launch {
            assetLoader.getAssetPath(descriptor).collect {
                // Null emissions are dropped, so a Uri once published is kept rather than cleared.
                if (it != null) {
                    _uiState.value = it
                }
            }
        }
    }
}
