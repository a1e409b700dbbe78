/*
 * Shows one race image at full size with its title and description, wrapped in a back button that
 * navigates back. It reads the view model's state as a lifecycle-aware flow and draws nothing
 * until that state holds an image.
 */
package com.dalralix.virtualraces.imageDetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.BackButton
import com.dalralix.uitheme.VRImageView
import com.dalralix.uitheme.ZrxTheme
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun VirtualRaceImageDetailScreen(
    modifier: Modifier = Modifier,
    viewModel: VirtualRaceImageDetailViewModel = koinViewModel(),
    onNavigate: (ZrxMainDestination, String?, Boolean) -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered per onNavigate so the back callback keeps the same identity across recompositions
    // and is rebuilt only when the navigation lambda changes.
    val onBack: () -> Unit = remember(onNavigate) {
        {
            onNavigate(ZrxMainDestination.NavigateBack, null, false)
        }
    }
    BackButton(onBack = onBack) {
        // While image is null, nothing is drawn inside the back button; otherwise the image is
        // loaded by its asset ref at original size in WebP.
        state.image?.let {
            ZrxTheme.VRImageView(
                modifier = modifier,
                imageView = { mod, contentScale ->
                    ImageLoaderView(
                        ImageAssetDescriptor(
                            Identifier.NcsAsset(it.image.ref),
                            ImageSizeProfile.ORIGINAL,
                            NcsImageFormat.WEBP
                        ),
                        mod,
                        contentScale
                    )
                },
                title = it.title,
                description = it.description,
            )
        }
    }
}
