/*
 * Renders the image for an ImageAssetDescriptor in Compose, showing a bundled error vector when
 * there is no descriptor. A non-null descriptor gets a view model from a factory that Koin builds
 * with the descriptor as its parameter. The view model's state becomes the data of a Coil
 * ImageRequest. That request is enqueued on the shared image loader and also drawn by AsyncImage.
 */
package com.dalralix.assetloader

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.Coil
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import org.koin.compose.getKoin
import org.koin.core.parameter.parametersOf

/**
 * The ImageLoaderView loads images from different [ImageAssetDescriptor]
 */
@Composable
fun ImageLoaderView(
    descriptor: ImageAssetDescriptor?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale,
    alignment: Alignment = Alignment.Center,
    alpha: Float = DefaultAlpha,
    allowHardware: Boolean = true
) {
    // A null descriptor never reaches Koin or Coil; the error icon takes the same modifier,
    // alignment, scale and alpha, so it fills the same layout slot.
    if (descriptor == null) {
        Image(
            // Implicit access to resources
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_baseline_error_24),
            contentDescription = null,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = null
        )
    } else {
        ImageNonNullDescriptorLoaderView(
            descriptor,
            modifier = modifier,
            contentScale = contentScale,
            alignment = alignment,
            alpha = alpha,
            allowHardware = allowHardware
        )
    }
}

/**
 * The view model is keyed by descriptor.toString(), so descriptors with equal strings share one
 * instance in the same owner, and the factory is only used when that instance is first created.
 */
@Composable
fun ImageNonNullDescriptorLoaderView(
    descriptor: ImageAssetDescriptor,
    modifier: Modifier = Modifier,
    contentScale: ContentScale,
    alignment: Alignment,
    alpha: Float,
    allowHardware: Boolean
) {

    // Explicitly inject the ViewModelFactory with the descriptor as its parameter
    val viewModelFactory: ImageLoaderViewModelFactory = getKoin().get(ImageLoaderViewModelFactory::class, parameters = {
        parametersOf(descriptor)
    })
    // Create the ViewModel using the custom factory
    val viewModel: ImageLoaderViewModel =
        androidx.lifecycle.viewmodel.compose.viewModel(
            key = descriptor.toString(),
            factory = viewModelFactory
        )

    // Collection runs only while the lifecycle is at least STARTED, and each new value recomposes
    // this function and rebuilds the request.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // You can load different kinds of data into the ImageRequest. In this case, we built a VM that collect over a Flow and returns an image Uri
    val request = ImageRequest.Builder(context)
        .size(Size.ORIGINAL)
        .data(uiState.value)
        .memoryCacheKey(descriptor.identifier.ref)
        .placeholderMemoryCacheKey(descriptor.identifier.ref)
        .memoryCachePolicy(CachePolicy.WRITE_ONLY)
        .allowHardware(allowHardware)
        .build()

    // This runs on every recomposition, separately from the load that AsyncImage starts itself.
    Coil.imageLoader(context).enqueue(request)


    // Passing the built request as the model keeps the cache keys, the WRITE_ONLY memory policy
    // and the hardware flag for this load.
    AsyncImage(
        model = request,
        contentDescription = null,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha
    )
}
