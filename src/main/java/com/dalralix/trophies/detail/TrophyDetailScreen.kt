/*
 * Shows one trophy's detail: it collects the view model's state with lifecycle awareness and draws
 * the themed trophy detail only once the state holds a trophy. The system back gesture and the
 * on-screen back button both end in onNavigateBack.
 */
package com.dalralix.trophies.detail

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.trophies.ChatBubbleEmote
import com.dalralix.uitheme.trophies.TrophyDetail
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun TrophyDetailScreen(
    modifier : Modifier = Modifier,
    trophyDetailId : String,
    viewModel : TrophyDetailViewModel = koinViewModel { parametersOf(trophyDetailId) },
    onNavigateBack : () -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()

    val trophy = state.trophy

    // While trophy is null, which is the state's default, only the back handler is active.
    if (trophy != null) {
        // Missing default texts become empty strings, and the emote is mapped by name with
        // valueOf, which throws IllegalArgumentException for any name that ChatBubbleEmote lacks.
        ZrxTheme.TrophyDetail(
            title = trophy.name.default ?: "",
            image = { modifier, contentScale, alignment ->
                trophy.artwork.default?.let {
                    // With no default artwork id, the image slot stays empty; otherwise that id is
                    // loaded as a full-width WebP.
                    ImageLoaderView(
                        descriptor = ImageAssetDescriptor(
                            identifier = it,
                            sizeProfile = ImageSizeProfile.FULL_WIDTH,
                            format = NcsImageFormat.WEBP
                        ),
                        modifier = modifier,
                        contentScale = contentScale,
                        alignment = alignment
                    )
                }

            },
            description = trophy.shortDescription.default ?: "",
            chatBubbleText = trophy.trophyCommentary.text.default ?: "",
            chatBubbleEmote = ChatBubbleEmote.valueOf(trophy.trophyCommentary.emote.name),
            backOnClick = { onNavigateBack() }
        )
    }

    BackHandler {
        onNavigateBack()
    }
}
