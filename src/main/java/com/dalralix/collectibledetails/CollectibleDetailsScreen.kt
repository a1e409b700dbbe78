/*
 * Renders one collectible's details by collecting the state of a view model keyed by the
 * collectible id into CollectibleDetailView, and the back arrow calls navigateBack.
 */
package com.dalralix.collectibledetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.uitheme.CollectibleDetailView
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun CodexDetailsScreen(
    modifier: Modifier,
    collectibleId: String,
    viewModel: CollectibleDetailsViewModel = getViewModel { parametersOf(collectibleId) },
    navigateBack: () -> Unit,
) {
    // Collection pauses while the lifecycle is below started, and the first frame shows the view
    // model's current, possibly default, state.
    val state by viewModel.state.collectAsStateWithLifecycle()

    CollectibleDetailView(
        modifier = modifier,
        image = state.assetDescriptor.let {
            // The image is a composable slot, so CollectibleDetailView supplies the modifier and
            // content scale.
            @Composable { modifier: Modifier, contentScale: ContentScale ->
                ImageLoaderView(
                    descriptor = it,
                    modifier = modifier,
                    contentScale = contentScale,
                )
            }
        },
        description = state.description,
        title = state.title,
        idText = state.idText,
        onArrowPressed = navigateBack,
    )
}
