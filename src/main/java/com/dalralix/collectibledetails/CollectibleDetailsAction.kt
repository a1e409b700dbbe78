/*
 * Actions of the collectible details screen: appearing with a collectible id, leaving view, and
 * the loaded artefact arriving.
 */
package com.dalralix.collectibledetails

import com.dalralix.gumyocho.models.content.NcsArtefact

sealed class CollectibleDetailsAction {
    class OnAppear(val collectibleId: String) : CollectibleDetailsAction()
    object OnViewGone : CollectibleDetailsAction()
    class CollectibleLoaded(val artefact: NcsArtefact) : CollectibleDetailsAction()
}
