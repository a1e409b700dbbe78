package com.dalralix.gumyocho.models.playerdata

import kotlinx.serialization.Serializable

/**
 * The kind of one interval training activity.
 */
@Serializable
enum class GycIntervalTrainingActivityType {
    Walk,
    Jog,
    Sprint
}
