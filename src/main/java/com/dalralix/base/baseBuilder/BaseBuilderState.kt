/*
 * Immutable state of the base builder; every field defaults to null, and copy makes changed
 * states.
 */
package com.dalralix.base.baseBuilder

import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.models.content.NcsStructure

data class BaseBuilderState(
    val base: ResolvedBase? = null,
    val selectedBuildingToAdd: NcsStructure? = null,
    val expandBaseDialogInfo: ExpandBaseDialogInfo? = null
)
