/*
 * Describes one season episode for display: its document and banner identifiers, localized texts
 * and whether it was ever played or completed.
 */
package com.dalralix.nodeslists

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString

internal data class SeasonEpisode(
    val identifier: Identifier.NcsDocument,
    val banner: Identifier.NcsAsset,
    val title: LocalizedString,
    val subtitle: LocalizedString?,
    val hasEverCompleted: Boolean,
    val hasEverPlayed: Boolean,
)
