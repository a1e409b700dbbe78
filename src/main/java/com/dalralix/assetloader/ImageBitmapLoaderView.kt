/*
 * Shows an image whose data comes from a ViewModel built for a list of image descriptors and a
 * target width. A factory is taken from Koin's root scope with those two values as parameters and
 * handed to the ViewModel lookup. The ViewModel's uiState is collected and passed straight to
 * Coil's AsyncImage as the request data. The request's memory cache keys come from the
 * descriptors' identifier refs.
 */
package com.dalralix.assetloader

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import org.koin.compose.getKoin
import org.koin.core.parameter.parametersOf

@Composable
fun ImageBitmapLoaderView(descriptors: List<ImageAssetDescriptor>, expectedWidth: Float, modifier: Modifier = Modifier, contentScale: ContentScale) {
    val koin = getKoin()

    // The descriptors and width reach the factory as Koin injection parameters, and the factory is
    // looked up again on every composition.
    val modelFactory = koin.scopeRegistry.rootScope.get<ImageBitmapLoaderViewModelFactory>(qualifier = null) { parametersOf(descriptors, expectedWidth) }
    // Keyed by the whole descriptor list and the expected width, so an equal list and width reuse the
    // existing ViewModel without calling the factory again.
    val viewModel: ImageBitmapLoaderViewModel = viewModel(key = descriptors.joinToString{ it.toString() } + "|" + expectedWidth, factory = modelFactory)
    // Collection runs only while the lifecycle is at least STARTED, and reading value below
    // recomposes the image when the state changes.
    val imageBitmapState = viewModel.uiState.collectAsStateWithLifecycle()
    
    val ctx = LocalContext.current
    val updateRefs = descriptors.map{ it.identifier.ref }
    // The refs are joined with the default ", " separator, so refs a and b give the key "a, b".
    val cacheKey = updateRefs.joinToString{ it }

    AsyncImage(
        modifier = modifier,
        model =
            ImageRequest.Builder(ctx)
                .size(Size.ORIGINAL)
                .data(imageBitmapState.value)
                .memoryCacheKey(cacheKey)
                .placeholderMemoryCacheKey(cacheKey)
                .memoryCachePolicy(CachePolicy.WRITE_ONLY)
                .build(),
        contentDescription = null,
        alignment = Alignment.Center,
        contentScale = contentScale,
        alpha = 1F
    )
}
