package com.dalralix.gumyocho.models.playerdata

import kotlinx.serialization.Serializable

/**
 * Which player plays music during a run.
 */
@Serializable
enum class GycMusicMode {
    External,
    Internal,
    AppleMusic
}
