package com.dalralix.gumyocho.content.repositories

/**
 * The 5K mission scripts that the app ships, as the JSON that FiveKRepository decodes: a collection with no
 * missions.
 */
internal val gumyochoPodcast: String = """{"version":0,"missions":[]}"""
