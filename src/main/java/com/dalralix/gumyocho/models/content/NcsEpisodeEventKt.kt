/*
 * Adds a String extension that resolves an action channel through
 * EpisodeEventActionChannel.forString.
 */
@file:JvmName("NcsEpisodeEventKt")

package com.dalralix.gumyocho.models.content

public fun String.toEngineEventActionChannel(): EpisodeEventActionChannel =
    EpisodeEventActionChannel.forString(this)
