/*
 * Emits a single Header built from a localized description, a banner asset identifier and the
 * logo's default asset.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Header>.emitHeader(
    description: LocalizedString?,
    bannerIdentifier: Identifier.NcsAsset,
    logoIdentifier: LocalizedAsset,
) {
    // A null description, or one without default text, yields an empty string rather than null.
    emit(
        Header(
            description?.default.orEmpty(),
            bannerIdentifier,
            logoIdentifier.default,
        )
    )
}
