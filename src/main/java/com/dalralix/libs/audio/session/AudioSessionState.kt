package com.dalralix.libs.audio.session

/**
 * The audio session the engine holds: whether it is active and how other apps' audio mixes in.
 */
data class AudioSessionState(val isActive: Boolean, val mixInMode: MIX_IN_MODE) {
    enum class MIX_IN_MODE {
        /** other audio keeps playing, lowered */
        DUCK,

        /** other audio stops while the session is active */
        BLOCK
    }
}
