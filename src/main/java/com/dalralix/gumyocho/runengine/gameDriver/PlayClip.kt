/*
 * Game command to play a localized clip of a given clip type, with an optional title, spoiler-free
 * title, summary, exercise and short code.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord

/**
 * The parent action id is nullable here, so a clip can be issued with no parent action.
 */
data class PlayClip(
    override val commandId: String,
    override val parentActionId: String?,
    val clipType: GycClipEventRecord.ClipType,
    val asset: LocalizedAsset,
    val title: LocalizedString?,
    val titleNoSpoilers: LocalizedString?,
    val summary: LocalizedString?,
    val exercise: Identifier.NcsDocument?,
    val shortCode: String?
): GameCommand
