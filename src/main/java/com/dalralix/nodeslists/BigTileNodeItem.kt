/*
 * Data for one big tile in a nodes list; sortDate may be null.
 */
package com.dalralix.nodeslists

import com.dalralix.gumyocho.models.content.Identifier

import kotlinx.datetime.Instant

internal data class BigTileNodeItem(
    val identifier: Identifier.NcsDocument,
    val label: String,
    val artwork: Identifier.NcsAsset,
    val locked: Boolean,
    val sortDate: Instant?,
)
