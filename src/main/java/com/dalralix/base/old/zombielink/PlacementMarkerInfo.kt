/*
 * Pairs the structure being placed with a live flow of its screen position.
 */
package com.dalralix.base.old.zombielink

import com.dalralix.gumyocho.models.content.NcsStructure

import kotlinx.coroutines.flow.Flow

class PlacementMarkerInfo(
    val structure: NcsStructure,
    val position: Flow<FloatArray> // screen position [x, y]
)
