package com.dalralix.models

/**
 * Kinds of episode setting: journey, tracking, music, chases and duration.
 */
enum class EpisodeSettingType {
    JOURNEY,
    TRACKING,
    MUSIC,
    CHASES,
    DURATION
}
