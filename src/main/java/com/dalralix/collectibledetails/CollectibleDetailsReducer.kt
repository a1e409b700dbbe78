/*
 * Reduces collectible details actions. On appearing, it looks up the artefact document named by
 * the collectible id and, when one is found, sends it back as a loaded action. That action then
 * fills the state with the artefact's id, image, title and caption. Leaving view and any other
 * action give no effect.
 */
package com.dalralix.collectibledetails

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsArtefact
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import kotlinx.coroutines.flow.flow
import org.koin.core.component.get

/**
 * Loads the artefact named by the route's collectible id (its zpName) once and shows it.
 */
class CollectibleDetailsReducer : BaseReducer<CollectibleDetailsState, CollectibleDetailsAction>() {

    override fun reduceTraced(
        state: Mutable<CollectibleDetailsState>,
        action: CollectibleDetailsAction,
    ): Effect<CollectibleDetailsAction> = when (action) {
        is CollectibleDetailsAction.OnAppear -> Effect {
            flow {
                // The id is read as the document name of an artefact. A document that is missing
                // or isn't an artefact emits nothing, so the flow ends empty and the state is
                // unchanged.
                val identifier = Identifier.NcsDocument.fromZP(NcsSchema.Artefact, action.collectibleId)
                (get<NcsDocumentRepository>().selectSuspending(identifier) as? NcsArtefact)?.let {
                    emit(CollectibleDetailsAction.CollectibleLoaded(it))
                }
            }
        }

        is CollectibleDetailsAction.CollectibleLoaded -> state.mutateWithoutEffects {
            val artefact = action.artefact
            // A missing default name or caption becomes an empty string; the document name fills
            // both id and idText.
            copy(
                id = artefact.identifier.zpName,
                assetDescriptor = artefact.artwork.default?.let {
                    // Only the default artwork is used, shown full width as WebP; with no default
                    // artwork the descriptor stays null.
                    ImageAssetDescriptor(it, ImageSizeProfile.FULL_WIDTH, NcsImageFormat.WEBP)
                },
                title = artefact.name.default ?: "",
                description = artefact.caption.default ?: "",
                idText = artefact.identifier.zpName,
            )
        }

        else -> noEffect()
    }
}
