/*
 * Builds one layered bitmap from a list of image descriptors and exposes it as a state flow. The
 * init block collects getBitmap. That flow combines the asset-path flow of every descriptor and
 * decodes each path, then draws the layers on a background dispatcher at the top-left of one
 * canvas scaled to expectedWidth. Until the first non-empty result arrives, uiState holds a 1x1
 * placeholder bitmap.
 */
package com.dalralix.assetloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ImageBitmapLoaderViewModel(
    private val descriptors: List<ImageAssetDescriptor>,
    private val expectedWidth: Float
) : ViewModel(), KoinComponent {

    private val assetLoader: AssetLoader by inject()

    private val emptyBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    private val _uiState =  MutableStateFlow(emptyBitmap)

    /**
     * Shared eagerly in viewModelScope, so observers get the placeholder at once and then each
     * later composite.
     */
    val uiState = _uiState
        .asStateFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyBitmap)


    /**
     * Emits again whenever any descriptor's path changes. A null path or a file that fails to
     * decode is skipped, and results with no layers are dropped, so the previous bitmap stays in
     * place.
     */
    private fun getBitmap() =
        combine(*descriptors.map { assetLoader.getAssetPath(it) }.toTypedArray()) { list ->
            list.mapNotNull { if(it != null) BitmapFactory.decodeFile(it.path) else null }
        }
            .filter { it.isNotEmpty() }
            .map {

            // The layers are drawn onto a canvas as large as the widest and tallest of them
            val outlineBitmap = it.fold(Pair(1, 1)) { acc, bitmap ->
                Pair(max(acc.first, bitmap.width), max(acc.second, bitmap.height))
            }.let {
                scaleBitmap(expectedWidth, Bitmap.createBitmap(it.first, it.second, Bitmap.Config.ARGB_8888))
            }


            Canvas(outlineBitmap).apply {
                it.forEach {
                    if (!it.isRecycled)
                        // Layers are drawn in descriptor order, so later descriptors paint over
                        // earlier ones.
                        drawBitmap(scaleBitmap(expectedWidth, it),0f,0f, Paint())
                }
            }


            outlineBitmap
        }
            .flowOn(Dispatchers.Default)

    init{
        viewModelScope.launch {
            getBitmap().collect {
                _uiState.value = it
            }
        }
    }

    private fun scaleBitmap(expectedWidth: Float, bmp: Bitmap): Bitmap  {
        // For example, expectedWidth 300 and a 150x100 bitmap give scale 2 and a 300x200 result.
        val scale = expectedWidth / bmp.width
        if (scale == 1f)
            return bmp

        // Bitmaps one pixel wide, such as a canvas left at the fold's starting size, are returned
        // unscaled.
        if (bmp.width == 1)
            return bmp

        return Bitmap.createScaledBitmap(bmp, (bmp.width * scale).toInt(), (bmp.height * scale).toInt(), true)
    }

}
