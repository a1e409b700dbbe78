/*
 * Displays one referenced image in the shared lightbox view. The screen gets its view model from
 * Koin and collects the view model's state. It passes the lightbox view a lambda that loads the
 * asset at original size as WebP, 225 dp tall and full width, using the content scale the view
 * chooses.
 */
package com.dalralix.lightbox

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.uitheme.LightboxView
import com.dalralix.uitheme.ZrxTheme
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun LightboxScreen(
    ncsAssetRef: String,
    paddingValues: PaddingValues,
    onNavigateBack: () -> Unit
) {
    // koinViewModel reuses the instance held by the current ViewModelStoreOwner, so recomposition
    // does not create a new view model or send OnAppear again.
    val viewModel: LightboxViewModel = koinViewModel()
    // Collection pauses while the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The same ncsAssetRef is passed to the view and used to build the image identifier. The
    // height and width are applied after the modifier that the view supplies.
    ZrxTheme.LightboxView(ncsAssetRef = ncsAssetRef, imageView = { mod, scale ->
        ImageLoaderView(
            descriptor = ImageAssetDescriptor(
                identifier = Identifier.NcsAsset(ncsAssetRef),
                sizeProfile = ImageSizeProfile.ORIGINAL,
                format = NcsImageFormat.WEBP
            ),
            modifier = mod.height(225.dp).fillMaxWidth(),
            contentScale = scale
        )
    }, modifier = Modifier.padding(paddingValues), viewState = state.mapToViewState(), onNavigateBack = onNavigateBack)
}
